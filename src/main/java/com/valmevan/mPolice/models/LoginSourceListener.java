/*
 * Callback contract: three hooks, each handed one string by its caller.
 */
package com.valmevan.mPolice.models;

public interface LoginSourceListener {

    public void onSuccess(String response);

    public void onError(String message);

    public void handleData(String data);
}
