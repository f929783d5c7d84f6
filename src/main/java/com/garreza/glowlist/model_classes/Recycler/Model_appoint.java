package com.garreza.glowlist.model_classes.Recycler;

/**
 * A name and a description, as shown by Adapterbook.
 */
public class Model_appoint {
    /**
     * Nothing in this class assigns these fields, so they stay null unless set by reflection.
     */
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
