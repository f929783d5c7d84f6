/*
 * Gson fills both fields from the reply's "response" and "error" keys; a missing "response" leaves
 * the primitive at false.
 */
package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/change_password.
 */
public class ChngPasswordResponse {

    @SerializedName("response")
    @Expose
    private boolean response;

    @SerializedName("error")
    @Expose
    private String error;

    public boolean isResponse() {
        return response;
    }

    public String getError() {
        return error;
    }
}
