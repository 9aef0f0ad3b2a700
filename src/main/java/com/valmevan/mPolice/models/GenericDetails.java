/*
 * Bundles two ids, a text and a public selection flag that defaults to false.
 */
package com.valmevan.mPolice.models;

public class GenericDetails {

    public String _strParentId;
    public String _strChildId;
    public String _strText;
    public boolean isSelected;
}
