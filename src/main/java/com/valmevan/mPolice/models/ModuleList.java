/*
 * Gson-filled menu entry: a name and an int status, 0 when absent.
 */
package com.valmevan.mPolice.models;

import com.google.gson.annotations.SerializedName;

public class ModuleList {

    @SerializedName("menu_name")
    public String menu_name;
    @SerializedName("status")
    public int status;
}
