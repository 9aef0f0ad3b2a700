package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * A file picked for a grievance action: its display name and its content as base64.
 */
public class AttachmentModel implements Serializable {
    private String name;
    private String base64Url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBase64Url() {
        return base64Url;
    }

    public void setBase64Url(String base64Url) {
        this.base64Url = base64Url;
    }
}
