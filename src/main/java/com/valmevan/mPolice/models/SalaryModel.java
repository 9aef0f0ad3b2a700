/*
 * A record of one salary file for an employee and finance year, with the file's name, creation
 * date and path. id and fk_emp_id have setters only. The other four fields have both getters and
 * setters, so they can be read back and changed.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class SalaryModel implements Serializable {
    private String id;
    private String fk_emp_id;
    private String finance_year;
    private String file_name;
    private String created_date;
    /**
     * Kept exactly as received; this class neither checks nor resolves the path.
     */
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setFk_emp_id(String fk_emp_id) {
        this.fk_emp_id = fk_emp_id;
    }

    public String getFinance_year() {
        return finance_year;
    }

    public void setFinance_year(String finance_year) {
        this.finance_year = finance_year;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
