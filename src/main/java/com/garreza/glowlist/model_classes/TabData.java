package com.garreza.glowlist.model_classes;

/**
 * One category tab: its id (the tab's tag, "0" for all) and its title. Built by hand from the
 * api/get_categories map, not by Gson.
 */
public class TabData {
    /**
     * "0" selects all categories, so no real category may use that id.
     */
    private String id;
    private String title;

    public TabData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
