package com.garreza.glowlist.model_classes;

/**
 * Reply of postLocationAddress. Nothing calls it, so no field is mapped.
 */
public class AddressResponse {
}
