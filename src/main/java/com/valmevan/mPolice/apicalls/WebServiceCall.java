/*
 * Sends requests to one web-service base URL and hands each raw text reply to a
 * WebCallResponseListener. Each public method takes the caller's parameter map, builds a fresh
 * OkHttpClient and Retrofit instance, calls one APIService method and enqueues it, returning
 * before any reply arrives. A reply whose body can be read reaches listener.onResponse as plain
 * text, with the literal "success" and an IConstant request-type tag that lets one listener tell
 * replies apart. A network or conversion failure, or a body that cannot be read, reaches
 * listener.onError with a single generic message. Only getActivityList posts its callbacks through
 * the main Looper and closes the progress dialog on failure.
 */
package com.valmevan.mPolice.apicalls;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.constants.IConstant;
import com.valmevan.mPolice.util.MyCustomProgressDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WebServiceCall {

    /**
     * Reassigned on every getInstance call, so it holds only the most recently created object.
     */
    private static WebServiceCall _webcall;
    /**
     * Holds the body text of the latest successful reply on this object; a callback writes it just
     * before passing the same string to the listener.
     */
    private String webResult;

    /**
     * Returns a new object on every call rather than a cached one, so separate callers never share
     * webResult.
     */
    public static WebServiceCall getInstance() {
        _webcall = new WebServiceCall();
        return _webcall;
    }

    /**
     * Read and connect timeouts are 1200 seconds each, that is 20 minutes, so a slow server is
     * waited on a long time before onFailure runs. Each request gets its own client and therefore
     * its own connection pool.
     */
    private static OkHttpClient providesOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .readTimeout(1200, TimeUnit.SECONDS)
                .connectTimeout(1200, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Requests the organisation and individual list with the given parameters. It returns as soon
     * as the call is enqueued, and the result reaches the listener later, tagged
     * REQUEST_TYPE_GET_ORG_IND_LIST.
     */
    public void getOrgIndiList(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            // Retrofit tries converters in the order they are added. Registering scalars before
            // Gson means the Call<String> body is returned as plain text instead of being parsed
            // by Gson.
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            // Retrofit generates the APIService implementation from its annotations, so the
            // endpoint path and HTTP method of each call are defined on that interface.
            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getOrgIndiList(hashMap);
            // enqueue runs the request on OkHttp background threads and returns at once; exactly
            // one of onResponse or onFailure runs later.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string

                        if (response != null) {
                            // An HTTP error status still arrives in onResponse, but with a null
                            // body. Because body() is dereferenced inside the try, the resulting
                            // NullPointerException is caught and turned into an onError call.
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_ORG_IND_LIST);
                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError("Error occurred while processing your request.");
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Runs on connection errors, timeouts and body conversion errors. The
                    // Throwable is dropped, so the listener only ever sees the generic message.
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            // Only exceptions thrown while building the client or enqueuing reach this point. They
            // are printed and the listener is never called, so the caller gets no callback in that
            // case.
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as getOrgIndiList, but through service.getActivityType, with replies tagged
     * REQUEST_TYPE_GET_ACTIVITY_TYPE.
     */
    public void getActivityType(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getActivityType(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_ACTIVITY_TYPE);
                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }

                    } catch (Exception e) {
                        // A null body, for example on an error status, is reported through
                        // onError.
                        e.printStackTrace();
                        listener.onError("Error occurred while processing your request.");
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an activity registration through service.registerActivity and passes the reply text on
     * unparsed.
     */
    public void registerActivity(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.registerActivity(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_REGISTER_ACTIVITY);
                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError("Error occurred while processing your request.");
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an activity update through service.updateActivity, using the same client settings,
     * converters and error handling as the other methods.
     */
    public void updateActivity(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.updateActivity(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string

                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_REGISTER_ACTIVITY);

                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }

                    } catch (Exception e) {
                        listener.onError("Error occurred while processing your request.");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches individuals through service.getIndForOrg. Unlike the other methods, it tests the
     * body itself, so an error status with no body goes straight to the else branch instead of
     * through the catch.
     */
    public void getIndividualList(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getIndForOrg(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response.body() != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_INDIVIDUAL_LIST);

                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }

                    } catch (Exception e) {
                        listener.onError("Error occurred while processing your request.");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the activity list. This is the only method that routes its callbacks through the
     * main Looper, which is what lets onFailure touch the progress dialog.
     */
    public void getActivityList(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    // the listener touches views: its callbacks run on the main thread, as Retrofit does on a device
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getActivityList(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_ACTIVITY_LIST);
                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError("Error occurred while processing your request.");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The dialog is closed on ApplicationData.mMainContext before the error is
                    // reported. The onResponse path, including its catch, does not close it here.
                    MyCustomProgressDialog.dismissDialog(ApplicationData.mMainContext);
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the list through service.getCommissionarateList and tags replies
     * REQUEST_TYPE_GET_CP_SP_LIST.
     */
    public void getCommissionerateList(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/hrms_webservices/twenty_ten/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getCommissionarateList(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_CP_SP_LIST);
                        } else {
                            listener.onError("Error occurred while processing your request.");
                        }
                    } catch (Exception ex) {
                        // A null body is reported through onError.
                        ex.printStackTrace();
                        listener.onError("Error occurred while processing your request.");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
