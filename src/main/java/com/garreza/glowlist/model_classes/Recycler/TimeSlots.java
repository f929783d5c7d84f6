/*
 * Describes a single bookable slot: its label, whether it is already booked and its integer time
 * token. Gson sets the fields directly through reflection when parsing the lists in TimeData.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.SerializedName;

public class TimeSlots {

    @SerializedName("is_booked")
    private boolean is_booked;

    @SerializedName("slot")
    private String slot;

    @SerializedName("time_token")
    private int time_token;

    /**
     * The parameter order (slot, is_booked, time_token) differs from the field order, so
     * positional calls must follow this signature. Gson does not use this constructor.
     */
    public TimeSlots(String slot, boolean is_booked, int time_token) {
        this.slot = slot;
        this.is_booked = is_booked;
        this.time_token = time_token;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public boolean isIs_booked() {
        return is_booked;
    }

    public void setIs_booked(boolean is_booked) {
        this.is_booked = is_booked;
    }

    public int getTime_token() {
        return time_token;
    }

    public void setTime_token(int time_token) {
        this.time_token = time_token;
    }
}
