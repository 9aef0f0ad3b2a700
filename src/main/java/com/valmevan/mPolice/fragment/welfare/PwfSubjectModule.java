/*
 * Plain holder that Gson fills from the JSON keys given in each @SerializedName, so a Java field
 * can be renamed freely while the annotation key must keep matching the server's key. Being
 * Serializable, a scheme can be put whole into an Intent or Bundle extra.
 */
package com.valmevan.mPolice.fragment.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One welfare scheme of the list get_public_welfare_schemes answers.
 */
public class PwfSubjectModule implements Serializable {
    @SerializedName("const_id")
    private String const_id;
    @SerializedName("scheme_id")
    private String scheme_id;
    @SerializedName("scheme_names")
    private String scheme_names;
    @SerializedName("reference")
    private String reference;

    public String getConst_id() {
        return const_id;
    }

    public void setConst_id(String const_id) {
        this.const_id = const_id;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getScheme_names() {
        return scheme_names;
    }

    public void setScheme_names(String scheme_names) {
        this.scheme_names = scheme_names;
    }

    public String getReference() {
        return reference;
    }
}
