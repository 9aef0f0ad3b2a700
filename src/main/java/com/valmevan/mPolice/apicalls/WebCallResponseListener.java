package com.valmevan.mPolice.apicalls;

/**
 * Answer of a WebServiceCall/WebServiceCallCrime request: the raw response text, a status word and
 * the request type (IConstant.REQUEST_TYPE_*) telling which request answered; or an error message.
 */
public interface WebCallResponseListener {
    void onResponse(String response, String status, int requestType);

    void onError(String error);
}
