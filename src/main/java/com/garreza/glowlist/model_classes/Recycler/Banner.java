package com.garreza.glowlist.model_classes.Recycler;

/**
 * One banner image of the salon details pager: its position and its image URL.
 */
public class Banner {
    /**
     * Stored but never read, because only the image has a getter.
     */
    private int id;
    private String image;

    public Banner(int id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
