package com.valmevan.mPolice.fragment.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One help document of a welfare scheme, as get_welfare_policy answers it.
 */
public class HelpPdf implements Serializable {
    @SerializedName("document_name")
    private String document_name;
    @SerializedName("document_link")
    private String document_link;

    public String getDocument_name() {
        return document_name;
    }

    public String getDocument_link() {
        return document_link;
    }
}
