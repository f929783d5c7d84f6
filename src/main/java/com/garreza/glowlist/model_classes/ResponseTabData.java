package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.DataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/get_businesses: "data" holds the "salooninfo" list.
 */
public class ResponseTabData {

    /**
     * Null when the reply carries no "data".
     */
    @SerializedName("data")
    @Expose
    private DataModel data;

    public DataModel getData() {
        return data;
    }
}
