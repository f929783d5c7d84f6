package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.ReviewDatas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/get_allreviews: the reviews written by one customer.
 */
public class CustReviewsResp {

    /**
     * Null, not empty, when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ReviewDatas> data;

    public ArrayList<ReviewDatas> getData() {
        return data;
    }
}
