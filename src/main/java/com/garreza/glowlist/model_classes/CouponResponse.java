package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/get_coupon. "data" is null when the coupon is not valid, and "message" then
 * says why.
 */
public class CouponResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Check this for null before reading any coupon field.
     */
    @SerializedName("data")
    @Expose
    private CouponData data;

    public String getMessage() {
        return message;
    }

    public CouponData getData() {
        return data;
    }
}
