package com.garreza.glowlist.model_classes.Recycler;

/**
 * A location entry. Only declared as a list type; nothing fills or reads it.
 */
public class LocationModel {
}
