package com.garreza.glowlist.model_classes.Recycler;

/**
 * One stylist, built by hand from an entry of the "stylers" map (see StylersModel). All values
 * stay text as sent.
 */
public class ModelStylers {
    /**
     * Only id, name, designation and photo_url have getters. The other values are kept but cannot
     * be read from outside this class.
     */
    private String id;
    private String bus_id;
    private String user_id;
    private String mobile_no;
    private String photo;
    private String working_hours;
    private String name;
    private String designation;
    private String photo_url;

    /**
     * Nine String parameters in this fixed order; a swapped argument still compiles, so keep call
     * sites aligned with it.
     */
    public ModelStylers(String id, String bus_id, String user_id, String mobile_no, String photo, String working_hours, String name, String designation, String photo_url) {
        this.id = id;
        this.bus_id = bus_id;
        this.user_id = user_id;
        this.mobile_no = mobile_no;
        this.photo = photo;
        this.working_hours = working_hours;
        this.name = name;
        this.designation = designation;
        this.photo_url = photo_url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
