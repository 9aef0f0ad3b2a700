package com.valmevan.mPolice.models;

/**
 * A marital status choice, as t_dd_marital_status returns it.
 */
public class MarritalStatus {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
