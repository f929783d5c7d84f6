/*
 * Gson fills the four text fields from the coupon object inside CouponResponse's "data"; nothing
 * here parses them, so every value stays text as sent.
 */
package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A valid coupon, as returned by api/get_coupon.
 */
public class CouponData {

    @SerializedName("coupon_code")
    @Expose
    private String coupon_code;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Kept as a string, so any arithmetic on it must parse it first; discount_type is returned
     * alongside it uninterpreted.
     */
    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("discount_type")
    @Expose
    private String discount_type;

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_type() {
        return discount_type;
    }
}
