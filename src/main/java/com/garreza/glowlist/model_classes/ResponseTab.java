package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Reply of api/get_categories. "data" is an object keyed by integer strings whose values are
 * {"id","title"} maps, so it is kept as a raw map.
 */
public class ResponseTab {

    /**
     * Each value comes back as a nested map, so cast it before reading "id" and "title".
     */
    @SerializedName("data")
    @Expose
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
