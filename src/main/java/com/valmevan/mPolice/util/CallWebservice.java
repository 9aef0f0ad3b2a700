package com.valmevan.mPolice.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.IConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a form to the backend through the app's Volley queue and hands the answer to a
 * VolleyResponseListener. The answer is the backend's JSON object: "success" "1" means done, and
 * its "data" (an array, or one object) is parsed with Gson into the model array; any other
 * "success" is a refusal reported with its "message".
 */
public class CallWebservice {

    private static final String TAG = "CallWebservice";
    private static final int TIMEOUT_MS = 60000;

    public static <T> void getWebservice(final boolean showProgress, final Context context, int method, final String url,
                                         final Map<String, String> params, final VolleyResponseListener<T> listener,
                                         final Class<T[]> responseClass) {
        if (showProgress && context != null) {
            MyCustomProgressDialog.showDialog(context, context.getString(R.string.please_wait));
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showProgress) {
                    MyCustomProgressDialog.dismissDialog(context);
                }
                if (isFinishing(context)) {
                    return;
                }
                T[] data;
                String message;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.optString(IConstant.RESPONSE_MESSAGE, "");
                    if (!IConstant.RESPONSE_SUCCESS.equals(jsonObject.optString(IConstant.RESPONSE_KEY))) {
                        listener.onError(message.isEmpty() && context != null ? context.getString(R.string.something_went_wrong) : message);
                        return;
                    }
                    data = parseData(jsonObject.opt(IConstant.RESPONSE_INFO), responseClass);
                } catch (Exception e) {
                    Log.e(TAG, url + ": " + e);
                    listener.onError(context != null ? context.getString(R.string.something_went_wrong) : e.toString());
                    return;
                }
                listener.onResponse(data, message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress) {
                    MyCustomProgressDialog.dismissDialog(context);
                }
                if (isFinishing(context)) {
                    return;
                }
                listener.onError(errorMessage(context, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> form = new LinkedHashMap<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Volley refuses a null value, so a missing one is sent empty
                        form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                return form;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] parseData(Object data, Class<T[]> responseClass) {
        Gson gson = new Gson();
        if (data instanceof JSONArray) {
            return gson.fromJson(data.toString(), responseClass);
        }
        if (data instanceof JSONObject) {
            Class<?> itemClass = responseClass.getComponentType();
            T[] one = (T[]) Array.newInstance(itemClass, 1);
            one[0] = (T) gson.fromJson(data.toString(), itemClass);
            return one;
        }
        return (T[]) Array.newInstance(responseClass.getComponentType(), 0);
    }

    private static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static String errorMessage(Context context, VolleyError error) {
        if (context == null) {
            return String.valueOf(error);
        }
        if (error instanceof NoConnectionError) {
            return context.getString(R.string.please_check_internet_connection);
        }
        if (error instanceof TimeoutError) {
            return context.getString(R.string.something_went_wrong);
        }
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            try {
                JSONObject jsonObject = new JSONObject(new String(networkResponse.data, "UTF-8"));
                String message = jsonObject.optString(IConstant.RESPONSE_MESSAGE, "");
                if (!message.isEmpty()) {
                    return message;
                }
            } catch (Exception ignored) {
            }
        }
        return context.getString(R.string.something_went_wrong);
    }
}
