package com.valmevan.mPolice.models;

import java.io.Serializable;

/**
 * One unit of the local unit store: its id and its name.
 */
public class IdNameList implements Serializable {

    private long id;
    private String name;

    public IdNameList(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
