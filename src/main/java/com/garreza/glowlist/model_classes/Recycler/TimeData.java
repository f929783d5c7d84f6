/*
 * Groups a day's time slots into morning, afternoon and evening lists, keyed by the JSON names
 * "morning", "afternoon" and "evening". Gson fills each list with TimeSlots objects. If a key is
 * absent from the response, its list stays null rather than empty, so callers must check for null
 * before iterating.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeData {

    /**
     * Only the key matters when mapping, not the order in which the fields are declared.
     */
    @SerializedName("evening")
    private ArrayList<TimeSlots> timeSlotsEvening;

    @SerializedName("morning")
    private ArrayList<TimeSlots> timeSlotsMorning;

    @SerializedName("afternoon")
    private ArrayList<TimeSlots> timeSlotsAfternoon;

    public ArrayList<TimeSlots> getTimeSlotsEvening() {
        return timeSlotsEvening;
    }

    public void setTimeSlotsEvening(ArrayList<TimeSlots> timeSlotsEvening) {
        this.timeSlotsEvening = timeSlotsEvening;
    }

    public ArrayList<TimeSlots> getTimeSlotsMorning() {
        return timeSlotsMorning;
    }

    public void setTimeSlotsMorning(ArrayList<TimeSlots> timeSlotsMorning) {
        this.timeSlotsMorning = timeSlotsMorning;
    }

    public ArrayList<TimeSlots> getTimeSlotsAfternoon() {
        return timeSlotsAfternoon;
    }

    public void setTimeSlotsAfternoon(ArrayList<TimeSlots> timeSlotsAfternoon) {
        this.timeSlotsAfternoon = timeSlotsAfternoon;
    }
}
