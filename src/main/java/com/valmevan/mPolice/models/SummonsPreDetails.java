/*
 * Holds one witness row, linked by summons_pre_fk_id, with name, mobile, address, village and a
 * remark; it declares no accessors.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class SummonsPreDetails implements Serializable {
    private int pre_dtl_id;
    private int summons_pre_fk_id;
    private String witness_name;
    private String witness_mobile;
    private String witness_address;
    private String village_name;
    private String village_id;
    private String remark;
}
