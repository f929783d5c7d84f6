/*
 * Only the "response" flag is mapped, and Gson leaves it false when the reply omits the key.
 */
package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/update_profile.
 */
public class ProfileResponse {

    @SerializedName("response")
    @Expose
    private boolean response;

    public boolean isResponse() {
        return response;
    }
}
