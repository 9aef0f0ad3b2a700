/*
 * Sends crime-record requests to a second base URL, separate from the one WebServiceCall uses, and
 * hands each raw text reply to a WebCallResponseListener. Each of the four public methods builds a
 * new OkHttpClient and Retrofit instance, calls one APIService method with the caller's parameter
 * map and enqueues it, returning before the reply arrives. A readable body goes to onResponse with
 * "success" and an IConstant request type. A network or conversion failure, or a null body that
 * throws inside the try, goes to onError with a single generic message.
 */
package com.valmevan.mPolice.apicalls;

import com.valmevan.mPolice.constants.IConstant;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WebServiceCallCrime {

    private static WebServiceCallCrime _webcall;
    private String webResult;

    /**
     * Creates a fresh object on every call; the static field only keeps the latest one.
     */
    public static WebServiceCallCrime getInstance() {
        _webcall = new WebServiceCallCrime();
        return _webcall;
    }

    /**
     * Uses the same 1200-second read and connect timeouts as WebServiceCall, and the client is
     * built anew for each request.
     */
    private static OkHttpClient providesOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .readTimeout(1200, TimeUnit.SECONDS)
                .connectTimeout(1200, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Fetches the crime list with the given parameters and tags the reply
     * REQUEST_TYPE_GET_CRIME_LIST.
     */
    public void getCrimeList(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {

            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            // The base URL ends in a slash, which Retrofit requires for relative endpoint paths.
            // The scalars converter comes first so the String body is taken as raw text.
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/API_DEV/index.php/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getCrimeList(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            // A null body, as on an error status, throws here; the catch below
                            // turns it into onError.
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_CRIME_LIST);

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
            // Failures during setup are only printed, and the listener gets no callback.
            ex.printStackTrace();
        }
    }

    /**
     * Fetches crime nature entries through service.getCrimeNatureList and tags replies
     * REQUEST_TYPE_GET_CRIME_NATURE_LIST.
     */
    public void getCrimeNatureList(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {
            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/API_DEV/index.php/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.getCrimeNatureList(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_GET_CRIME_NATURE_LIST);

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
     * Submits a new crime record through service.registerCrime. The server's reply text is passed
     * on unparsed, tagged REQUEST_TYPE_REGISTER_CRIME.
     */
    public void registerCrime(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {
            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/API_DEV/index.php/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.registerCrime(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_REGISTER_CRIME);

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
     * Submits changes to a crime record through service.updateCrime and tags replies
     * REQUEST_TYPE_UPDATE_CRIME.
     */
    public void updateCrime(HashMap<String, String> hashMap, final WebCallResponseListener listener) {
        try {
            OkHttpClient providesOkHttpClientBuilder = providesOkHttpClientBuilder();

            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://hrms.example/API_DEV/index.php/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(providesOkHttpClientBuilder)
                    .build();

            APIService service = retrofit.create(APIService.class);

            Call<String> call = service.updateCrime(hashMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // json response conver to string
                        if (response != null) {
                            webResult = response.body().toString();
                            listener.onResponse(webResult, "success", IConstant.REQUEST_TYPE_UPDATE_CRIME);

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
                    // The cause in t is not passed on, so a timeout and a refused connection look
                    // the same to the listener.
                    listener.onError("Error occurred while processing your request.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
