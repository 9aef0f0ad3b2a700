package com.valmevan.mPolice.ems.model;

/**
 * A name with its server id, as the evidence-type and panchanama drop-downs list them.
 */
public class EvidType {

    private String name;
    private int id;

    public EvidType(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
