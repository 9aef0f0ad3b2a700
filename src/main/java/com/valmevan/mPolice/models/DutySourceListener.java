/*
 * Callback contract: two onResponse overloads deliver results, onError a failure message.
 */
package com.valmevan.mPolice.models;

public interface DutySourceListener {
    void onResponse(String intDutyStatus, String str);
    void onResponse(Object[] objParams);
    void onError(String strError);
}
