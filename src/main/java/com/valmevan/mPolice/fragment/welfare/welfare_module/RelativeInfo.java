/*
 * Immutable once built: the constructor takes all four values and there are no setters, so a
 * change means a new object.
 */
package com.valmevan.mPolice.fragment.welfare.welfare_module;

import java.io.Serializable;

/**
 * A relative added to a Maha-darshan request: name, age, birth date (yyyy-MM-dd) and relation.
 */
public class RelativeInfo implements Serializable {
    private String name;
    /**
     * age is stored as given, not derived from birthdate, so the two may not agree.
     */
    private String age;
    private String birthdate;
    private String relation;

    public RelativeInfo(String name, String age, String birthdate, String relation) {
        this.name = name;
        this.age = age;
        this.birthdate = birthdate;
        this.relation = relation;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getRelation() {
        return relation;
    }
}
