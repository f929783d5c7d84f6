package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Reply of api/services_by_category. "data" is an object keyed by integer strings whose values
 * hold a "category" and its "services", so it is kept as a raw map.
 */
public class ResponseServices {

    /**
     * Gson fills an Object map with nested maps and lists, and every JSON number arrives as a
     * Double.
     */
    @SerializedName("data")
    @Expose
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
