package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/login, api/signup and salonapi/login. "data" is the logged-in user; it is null
 * when the login fails.
 */
public class Example {

    /**
     * A missing "response" reads as false.
     */
    @SerializedName("response")
    @Expose
    private boolean response;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Check this for null before reading the user, because a failed login leaves it unset.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
