/*
 * Wraps a JSON response whose salooninfo array Gson decodes into a list of Salooninfo objects; the
 * list is null when that key is absent.
 */
package com.garreza.glowlist.model_classes.Recycler;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataModel {
    @SerializedName("salooninfo")
    private ArrayList<Salooninfo> salooninfoArrayList;

    public ArrayList<Salooninfo> getSalooninfoArrayList() {
        return salooninfoArrayList;
    }

    public void setSalooninfoArrayList(ArrayList<Salooninfo> salooninfoArrayList) {
        this.salooninfoArrayList = salooninfoArrayList;
    }

}
