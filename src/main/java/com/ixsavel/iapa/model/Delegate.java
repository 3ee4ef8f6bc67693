package com.ixsavel.iapa.model;

import java.io.Serializable;

/**
 * One delegate row from get_delegates.php; Serializable because Deligates hands the list to
 * SearchResultActivity in an Intent.
 */
public class Delegate implements Serializable {
    private String id;
    private String name;
    private String location;
    private String regId;
    private int color;

    public Delegate(String id, String name, String location, String regId, int color) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.regId = regId;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getRegId() {
        return regId;
    }

    public int getColor() {
        return color;
    }
}
