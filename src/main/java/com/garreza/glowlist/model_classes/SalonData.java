package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One salon of the name search: the text shown and filtered on, and the salon's id.
 */
public class SalonData {

    @SerializedName("content")
    @Expose
    private String content;

    /**
     * The salon id as text, so compare it as a string.
     */
    @SerializedName("bus_id")
    @Expose
    private String bus_id;

    public String getContent() {
        return content;
    }

    public String getBus_id() {
        return bus_id;
    }
}
