package com.garreza.glowlist.model_classes;

import com.garreza.glowlist.model_classes.Recycler.ReplyDatas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of api/get_replies and salonapi/get_replies: the replies to one review.
 */
public class AllReplyesResp {

    /**
     * Null, not an empty list, when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ReplyDatas> data;

    public ArrayList<ReplyDatas> getData() {
        return data;
    }
}
