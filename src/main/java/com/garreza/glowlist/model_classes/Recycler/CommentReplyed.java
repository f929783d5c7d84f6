/*
 * Only the answered user's full name is mapped; Gson skips every other key of the "reply_to"
 * object.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user a reply answers ("reply_to").
 */
public class CommentReplyed {

    @SerializedName("user_fullname")
    @Expose
    private String user_fullname;

    public String getUser_fullname() {
        return user_fullname;
    }
}
