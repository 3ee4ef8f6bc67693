/*
 * Mutable record of an exhibitor entry with four text fields and an int color, set in the
 * constructor and exposed through getter and setter pairs.
 */
package com.ixsavel.iapa.model;

public class ExhibitorNew {
    private String id;
    private String firmName;
    /**
     * Size and allocation space are kept as raw strings; no method here parses them as numbers.
     */
    private String size;
    private String allocationSpace;
    /**
     * The -1 default never survives construction, because the only constructor overwrites color
     * with its argument.
     */
    private int color = -1;

    public ExhibitorNew(String id, String firmName, String size, String allocationSpace, int color) {
        this.id = id;
        this.firmName = firmName;
        this.size = size;
        this.allocationSpace = allocationSpace;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAllocationSpace() {
        return allocationSpace;
    }

    public void setAllocationSpace(String allocationSpace) {
        this.allocationSpace = allocationSpace;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
