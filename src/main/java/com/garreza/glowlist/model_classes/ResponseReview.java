package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.Model_Review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/get_reviews and salonapi/get_reviews: the reviews of one salon.
 */
public class ResponseReview {

    /**
     * Null, not an empty list, when the reply has no "data".
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Model_Review> data;

    public ArrayList<Model_Review> getData() {
        return data;
    }
}
