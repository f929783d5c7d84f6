package com.garreza.glowlist.model_classes;

/**
 * Reply of api/get_locations. Nothing calls it, so no field is mapped.
 */
public class LocationResponse {
}
