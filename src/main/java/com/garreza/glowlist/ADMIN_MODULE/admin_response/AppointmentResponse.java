/*
 * Gson fills the four fields from the reply JSON by their serialized names. Because response is a
 * primitive boolean, a missing key leaves it false. Data, order and error stay null when their
 * keys are absent.
 */
package com.garreza.glowlist.ADMIN_MODULE.admin_response;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.AppointmentData;
import com.garreza.glowlist.ADMIN_MODULE.admin_model.OrderData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/add_appointment and api/add_appointmentV2: the orders created and their total.
 */
public class AppointmentResponse {

    @SerializedName("response")
    @Expose
    private boolean response;

    @SerializedName("data")
    @Expose
    private ArrayList<AppointmentData> data;

    @SerializedName("order")
    @Expose
    private OrderData order;

    @SerializedName("error")
    @Expose
    private String error;

    public boolean isResponse() {
        return response;
    }

    public ArrayList<AppointmentData> getData() {
        return data;
    }

    public OrderData getOrder() {
        return order;
    }

    public String getError() {
        return error;
    }
}
