package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/get_pages: "data" holds the page text.
 */
public class AboutResponse {

    /**
     * Null when the reply carries no "data", so check it before calling getContent.
     */
    @SerializedName("data")
    @Expose
    private AboutData data;

    public AboutData getData() {
        return data;
    }
}
