/*
 * An id and name pair fixed at construction, with no setters.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class ActionModel implements Serializable {
    private String id;
    private String name;

    public ActionModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returning name means any view that renders items with toString, such as an ArrayAdapter,
     * shows the name while the id stays on the object.
     */
    @Override
    public String toString() {
        return name;
    }
}
