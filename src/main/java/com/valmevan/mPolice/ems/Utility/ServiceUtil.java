/*
 * Builds Volley POST requests whose body is a request object turned into JSON by Gson, and adds an
 * AuthToken header whenever that object carries a token. Failures are reported to the user as
 * toasts, and parsed responses count as successful only when their success flag is 1. Dates travel
 * as epoch milliseconds in both directions through the paired serializer and deserializer
 * registered in gsonBuilder. getStringRequest adds the base URL and a retry policy, then delegates
 * to getRequest, which serializes the body only when Volley asks for it.
 */
package com.valmevan.mPolice.ems.Utility;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ServiceUtil {

    /**
     * The listener hides the progress bar if one was given, reads the HTTP status when the server
     * answered, and picks the message from it. Only a 401 gets the logout message; every other
     * status, for example 500, and errors with no response at all, such as timeouts, get the
     * network message.
     */
    public static Response.ErrorListener createMyReqErrorListener(final ProgressBar progressBar, final Activity context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
                String msg;
                Integer errorCode = null;
                // Any exception while reading the status is swallowed and leaves errorCode null,
                // which leads to the generic network message.
                try {
                    if (error != null && error.networkResponse != null){
                        errorCode = error.networkResponse.statusCode;
                    }
                }catch (Exception e1){

                }
                System.out.println("Error in executing service call .. " + error + " code " + errorCode);
                if (errorCode != null && errorCode.intValue() == 401){
                    msg = "Unauthenticated request. Please logout and try again..";
                }else{
                    msg = "Error connecting server! Please check your network connection ..";
                }
                Utils.createToast(context, msg);
            }
        };
    }

    /**
     * subUrl is appended to a base that already ends in "/", so "login" becomes
     * ".../twenty_ten/login". With a 10000 ms timeout, one retry and a backoff multiplier of 1,
     * Volley gives the first attempt 10 s and the retry 20 s.
     */
    public static StringRequest getStringRequest(final String subUrl, Response.Listener<String> listener, Response.ErrorListener errorListener, ServiceRequest req){
        String url = "https://api.example/hrms_webservices/twenty_ten/" + subUrl;
        StringRequest request = getRequest(url, listener, errorListener, req);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        return request;
    }

    /**
     * Despite its name, method is the full URL. The body is built inside getBody at send time, so
     * changes made to the request object after this call but before dispatch are still sent. A
     * no-argument getBytes uses the platform charset, which is UTF-8 on Android and matches the
     * declared content type.
     */
    public static StringRequest getRequest(final String method, Response.Listener<String> listener, Response.ErrorListener errorListener, final ServiceRequest request){
        System.out.print("Calling method " + method);
        StringRequest stringReq = new StringRequest(Request.Method.POST, method,
                listener, errorListener) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                String json = ServiceUtil.toJson(request);
                System.out.println("Method -- " + method);
                return json.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The AuthToken header is added only when a token is present; otherwise the
                // request goes out with no auth header at all.
                if (request.getToken() != null){
                    params.put("AuthToken", request.getToken());
                }
                return params;
            }
        };
        return stringReq;
    }

    /**
     * Same as getRequest except that the header step also tolerates a null request object; the
     * body step does not check for null.
     */
    public static StringRequest getRequestWithAuth(final String method, Response.Listener<String> listener, Response.ErrorListener errorListener, final ServiceRequest request){
        System.out.print("Calling method " + method);
        StringRequest stringReq = new StringRequest(Request.Method.POST, method,
                listener, errorListener) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                String json = ServiceUtil.toJson(request);
                System.out.println("Method -- " + method);
                return json.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if (request != null && request.getToken() != null){
                    params.put("AuthToken", request.getToken());
                }
                return params;
            }
        };
        return stringReq;
    }

    /**
     * A new Gson is built on every call; if serialization throws, the stack trace is printed and
     * null is returned.
     */
    public static String toJson(Object obj){
        try {
            System.out.println("Convering to JSON");
            return gsonBuilder().toJson(obj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each adapter handles one direction, so registering both gives Date a serializer and a
     * deserializer that share the epoch-millisecond format.
     */
    public static Gson gsonBuilder(){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDateDeserializer());
        builder.registerTypeAdapter(Date.class, new JsonDateSerializer());
        return builder.create();
    }

    /**
     * Returns true only when success is exactly 1; a null response, a null success field, or any
     * other value such as 0 or 2 gives false.
     */
    public static boolean isResponseOk(ServiceResponse response){
        if (response != null && response.getSuccess() != null
                && response.getSuccess().intValue() == 1){
            return true;
        }
        return false;
    }

    /**
     * Expects a JSON primitive whose text is a number of milliseconds since the epoch; a formatted
     * date string makes Long.parseLong throw NumberFormatException, which is not caught here.
     */
    public static class JsonDateDeserializer implements JsonDeserializer<Date> {

        @Override
        public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            String jsonDate = json.getAsJsonPrimitive().getAsString();
            long epoch = Long.parseLong(jsonDate);
            Date d = new Date(epoch);
            // Round-trip through the format to drop milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Format and parse both use UTC, which has no repeated hours, so only the milliseconds change:
            // 1700000000123 becomes 1700000000000.
            String dateFormatted = sdf.format(d);
            // If parsing fails, d keeps the unrounded value built from epoch, milliseconds
            // included.
            try {
                d =  sdf.parse(dateFormatted);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.print("Date --- " + d);
            return d;
        }
    }

    public static class JsonDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(final Date src, final Type typeOfSrc, final JsonSerializationContext context) {
            // Writes the date as a numeric JSON primitive, for example 1700000000123, which is the
            // form the deserializer reads back; a null date yields a Java null.
            return  src == null ? null : new JsonPrimitive(src.getTime());
        }
    }

    /**
     * With a 10000 ms timeout, three retries and multiplier 1, each retry doubles the timeout,
     * giving up to four attempts of 10, 20, 40 and 80 s, compared with the single retry used by
     * getStringRequest.
     */
    public static void addRetryPolicy(JsonObjectRequest request) {
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1));
    }


}
