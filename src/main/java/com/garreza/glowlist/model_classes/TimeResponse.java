package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.TimeData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/get_time_slot: the morning, afternoon and evening slots of one day.
 */
public class TimeResponse {

    /**
     * A missing "response" reads as false.
     */
    @SerializedName("response")
    @Expose
    private boolean response;

    /**
     * Null when no slots come back, so check it before reading any part of the day.
     */
    @SerializedName("data")
    @Expose
    private TimeData data;

    public boolean isResponse() {
        return response;
    }

    public TimeData getData() {
        return data;
    }
}
