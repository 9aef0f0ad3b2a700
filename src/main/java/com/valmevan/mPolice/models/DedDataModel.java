/*
 * Holds id, fk_emp_id and amt_remark as text; only amt_remark can be read back, the other two have
 * setters only.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class DedDataModel implements Serializable {
    private String id;
    private String fk_emp_id;
    private String amt_remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setFk_emp_id(String fk_emp_id) {
        this.fk_emp_id = fk_emp_id;
    }

    public String getAmt_remark() {
        return amt_remark;
    }

    public void setAmt_remark(String amt_remark) {
        this.amt_remark = amt_remark;
    }
}
