/*
 * Gson builds one CustomerData for each element of the reply's data array. If the key is absent,
 * getData returns null, not an empty list.
 */
package com.garreza.glowlist.ADMIN_MODULE.admin_response;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.CustomerData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of salonapi/customers.
 */
public class CustomersResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<CustomerData> data;

    public ArrayList<CustomerData> getData() {
        return data;
    }
}
