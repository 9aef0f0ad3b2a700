package com.valmevan.mPolice.ems.Utility;

/**
 * Body of a JSON service call made through ServiceUtil; the token goes out as the AuthToken
 * header. Requests with their own fields extend it.
 */
public class ServiceRequest {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
