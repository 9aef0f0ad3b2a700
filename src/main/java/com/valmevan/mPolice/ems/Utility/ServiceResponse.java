package com.valmevan.mPolice.ems.Utility;

/**
 * Answer of a JSON service call made through ServiceUtil: success is 1 when the call worked.
 */
public class ServiceResponse {

    private Integer success;
    private String message;

    public Integer getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
