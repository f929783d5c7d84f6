package com.garreza.glowlist.ADMIN_MODULE.admin_model;

/**
 * The "business" object of the login payload (Data). None of its fields are read.
 */
public class AdminBusiness {
}
