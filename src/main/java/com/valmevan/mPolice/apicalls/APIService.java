/*
 * Declares one Retrofit method per server action; each returns a Call<String> that does nothing
 * until the caller executes or enqueues it, and the HashMap entries are sent as URL-encoded form
 * fields.
 */
package com.valmevan.mPolice.apicalls;

import com.valmevan.mPolice.util.IURL;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the activity register (relative to WebServiceCall's base URL) and of the
 * crime register (relative to WebServiceCallCrime's base URL). Every call form-posts the given map
 * and answers the body as text.
 */
public interface APIService {

    /**
     * The first six paths come from IURL constants, so changing an endpoint there changes it here;
     * the remaining paths are written inline.
     */
    @FormUrlEncoded
    @POST(IURL.GET_ACTIVITY_TYPE)
    Call<String> getActivityType(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(IURL.GET_ACTIVITY_LIST)
    Call<String> getActivityList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(IURL.REGISTER_ACTIVITY)
    Call<String> registerActivity(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(IURL.UPDATE_ACTIVITY)
    Call<String> updateActivity(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(IURL.GET_ORG_IND_NAMES)
    Call<String> getOrgIndiList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(IURL.GET_INDIVIDUAL_FOR_ORG)
    Call<String> getIndForOrg(@FieldMap HashMap<String, String> params);

    /**
     * A literal path; which host it reaches depends on the base URL of the Retrofit instance that
     * creates this interface.
     */
    @FormUrlEncoded
    @POST("get_city.php")
    Call<String> getCommissionarateList(@FieldMap HashMap<String, String> params);

    /**
     * The crime endpoints share the "crime/" prefix, resolved against the base URL of the Retrofit
     * instance in use.
     */
    @FormUrlEncoded
    @POST("crime/get_crime_list")
    Call<String> getCrimeList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("crime/get_crime_nature_list")
    Call<String> getCrimeNatureList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("crime/register_crime")
    Call<String> registerCrime(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("crime/update_crime")
    Call<String> updateCrime(@FieldMap HashMap<String, String> params);
}
