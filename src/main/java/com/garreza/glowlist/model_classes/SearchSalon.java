package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/get_busness_search: the salon names offered by the search box.
 */
public class SearchSalon {

    /**
     * Null, not empty, when the reply has no "data".
     */
    @SerializedName("data")
    @Expose
    private ArrayList<SalonData> data;

    public ArrayList<SalonData> getData() {
        return data;
    }
}
