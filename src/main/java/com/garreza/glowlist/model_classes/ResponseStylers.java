package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.StylersModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/get_stylers: "data" holds the "stylers" map.
 */
public class ResponseStylers {

    /**
     * Null when the reply carries no "data".
     */
    @SerializedName("data")
    @Expose
    private StylersModel data;

    public StylersModel getData() {
        return data;
    }
}
