/*
 * A mutable pair of a menu label and an int image id, filled through setters; imageId is stored as
 * the caller gives it.
 */
package com.valmevan.mPolice.models;

/**
 * A dashboard tile: its label and icon.
 */
public class UserAccess {
    private String menuName;
    private int imageId;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
