package com.garreza.glowlist.ADMIN_MODULE.admin_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order created or changed by the booking calls.
 */
public class AppointmentData {

    @SerializedName("order_id")
    @Expose
    private String order_id;

    /**
     * Null when the reply has no "order_id", since Gson leaves absent fields unset.
     */
    public String getOrder_id() {
        return order_id;
    }
}
