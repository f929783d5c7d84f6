package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One review written by the customer, as listed by api/get_allreviews. "employee" is null when
 * the review names no staff member.
 */
public class ReviewDatas {

    @SerializedName("bus_title")
    @Expose
    private String bus_title;

    @SerializedName("reviews")
    @Expose
    private String reviews;

    /**
     * Text as sent, so parse it before any arithmetic.
     */
    @SerializedName("ratings")
    @Expose
    private String ratings;

    @SerializedName("service")
    @Expose
    private String service;

    /**
     * Check this for null before calling getName, because a review without a named staff member
     * leaves it unset.
     */
    @SerializedName("employee")
    @Expose
    private ReviewEmployee employee;

    public String getBus_title() {
        return bus_title;
    }

    public String getReviews() {
        return reviews;
    }

    public String getRatings() {
        return ratings;
    }

    public String getService() {
        return service;
    }

    public ReviewEmployee getEmployee() {
        return employee;
    }
}
