/*
 * Wraps the JSON "stylers" object as a raw map; Gson stores nested objects as maps, arrays as
 * lists and numbers as Double.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class StylersModel {

    @SerializedName("stylers")
    private HashMap<String, Object> stylers;

    public HashMap<String, Object> getStylers() {
        return stylers;
    }

    public void setStylers(HashMap<String, Object> stylers) {
        this.stylers = stylers;
    }
}
