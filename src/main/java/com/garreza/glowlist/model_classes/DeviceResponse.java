package com.garreza.glowlist.model_classes;

/**
 * Reply of api/set_device. Nothing in it is read.
 */
public class DeviceResponse {
}
