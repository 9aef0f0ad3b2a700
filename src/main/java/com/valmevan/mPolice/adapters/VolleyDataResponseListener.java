package com.valmevan.mPolice.adapters;

/**
 * Callback for a single result or an array of results, each with a request tag, or an error
 * message.
 */
public interface VolleyDataResponseListener<T> {

    void onResponse(T response, String tag);

    void onResponse(T[] response, String tag);

    void onError(String error);

}
