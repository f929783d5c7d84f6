package com.garreza.glowlist.ADMIN_MODULE.admin_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "order" of api/add_appointment: the total to pay.
 */
public class OrderData {

    /**
     * Text as sent, so the total shows with the server's own formatting.
     */
    @SerializedName("order_total")
    @Expose
    private String order_total;

    public String getOrder_total() {
        return order_total;
    }
}
