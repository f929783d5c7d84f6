package com.garreza.glowlist.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of api/get_pages: one info page's text.
 */
public class AboutData {

    /**
     * Null when the reply has no "content" key.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
