package com.valmevan.mPolice.util;

/**
 * Answer of a CallWebservice request: onResponse with the "data" of a successful answer parsed
 * into the model array and the server's message, onError with the message of a refusal or of the
 * failure.
 */
public interface VolleyResponseListener<T> {

    void onResponse(T[] response, String message);

    void onError(String message);
}
