package com.garreza.glowlist.model_classes;

/**
 * Reply of api/reply and salonapi/reply. Callers only check that a body arrived.
 */
public class ReplyResponse {
}
