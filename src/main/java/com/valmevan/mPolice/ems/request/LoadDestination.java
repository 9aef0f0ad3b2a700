/*
 * Posts the user's identity fields to the destination-list endpoint and passes the reply to a
 * caller-supplied callback without parsing it; a Volley error calls onFailedResponse instead.
 */
package com.valmevan.mPolice.ems.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the list of evidence destinations (FSL, warehouse, court …) for the logged-in EMS user
 * and hands the raw answer ({success, message, data: [{id, name}]}) to the callback.
 */
public class LoadDestination {

    /**
     * onSuccessResponse gets the raw body even when its success flag is 0; onFailedResponse
     * carries no error detail.
     */
    public interface Callback {
        void onSuccessResponse(String response);

        void onFailedResponse();
    }

    /**
     * A void method with the class's name, not a constructor: callers write new
     * LoadDestination().LoadDestination(context, callback). The profile is read once, when the
     * call is made.
     */
    public void LoadDestination(final Context context, final Callback callback) {
        final Profile profile = Utils.getSharedPrefsJson(context, Profile.class, Config.USER_PROFILE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_destination_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailedResponse();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Without a saved profile, only device_id is sent.
                if (profile != null) {
                    params.put("user_id", profile.getId());
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_subunit_id", profile.getDepu_id());
                    params.put("sevarth_no", profile.getUsername());
                    params.put("device_token", profile.getDevice_token());
                }
                params.put("device_id", Utils.getDeviceId(context));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
