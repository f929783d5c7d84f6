/*
 * Gson fills both strings from a reply's comment object; created_at is not parsed here, so a
 * screen that shows it must convert the text itself.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text of one reply; "created_at" is "yyyy-MM-dd HH:mm:ss".
 */
public class CommentData {

    @SerializedName("comments")
    @Expose
    private String comments;

    @SerializedName("created_at")
    @Expose
    private String created_at;

    public String getComments() {
        return comments;
    }

    public String getCreated_at() {
        return created_at;
    }
}
