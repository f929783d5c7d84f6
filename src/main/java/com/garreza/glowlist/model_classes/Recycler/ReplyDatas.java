/*
 * Target type for Gson, mapping the JSON keys data, user, reply_to and salon onto fields. Gson
 * creates the object with the no-argument constructor and fills the fields directly by reflection.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.SerializedName;

public class ReplyDatas {

    @SerializedName("data")
    private CommentData data;
    @SerializedName("user")
    private CommentUser user;
    @SerializedName("reply_to")
    private CommentReplyed reply_to;
    /**
     * The JSON key salon lands in salon_name. Renaming the field keeps parsing working, but
     * changing the annotation value breaks it.
     */
    @SerializedName("salon")
    private String salon_name;

    public ReplyDatas() {
    }

    public CommentData getData() {
        return data;
    }

    public void setData(CommentData data) {
        this.data = data;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public CommentReplyed getReply_to() {
        return reply_to;
    }

    public void setReply_to(CommentReplyed reply_to) {
        this.reply_to = reply_to;
    }

    public String getSalon_name() {
        return salon_name;
    }

    public void setSalon_name(String salon_name) {
        this.salon_name = salon_name;
    }
}
