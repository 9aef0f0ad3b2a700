/*
 * Lets the user request a transport van for chosen panchanama records. Each resume fetches the
 * vehicle list, which fills the van drop-down, and the panchanama list, which builds a searchable
 * multi-select dialog. Picking a van fills the sevarth field and the van fields; pressing OK in
 * the dialog stores comma-joined panchanama ids and numbers. Confirm runs isValid and then posts
 * everything with the timestamp taken in onCreate, closing the screen on success. All three
 * requests go through one lazily created Volley queue that onDestroy stops.
 */
package com.valmevan.mPolice.ems.muddemaal_carkoon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.ArrayAdapterForVanNumbers;
import com.valmevan.mPolice.ems.model.PanchanamaData;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.VehicleDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignTransportActivity extends AppCompatActivity {


    /**
     * sevarthNo is filled from the chosen vehicle's sevarth number and can also be typed into;
     * panchIdsDrop only displays the comma-joined panchanama numbers and opens the dialog when
     * tapped.
     */
    private TextInputEditText sevarthNo, panchIdsDrop;
    private Profile profile;
    private AutoCompleteTextView vanDetails;
    private Button confirmBtn;
    private ProgressBar progressBar;
    /**
     * Set from the chosen vehicle's vehicle_id and sent as requested_vehicle_id. It stays 0 until
     * a van is picked, but isValid blocks submission before that.
     */
    private int selectedVanId;
    private int selectId;
    /**
     * The chosen van's vehicle number. It is only written by the drop-down's item listener, so it
     * doubles as the "a van was picked" flag that isValid checks.
     */
    private String selectedDetails;
    private String vanOffName;
    private String vanSevarthNo;
    private boolean isConfirmed = false;
    /**
     * Captured once in onCreate, so requested_date is the time the screen opened, not the time
     * Confirm was pressed.
     */
    String currentDateTime;
    /**
     * Both stay null until the dialog's OK is pressed; isValid treats a null selectedPanchId as
     * "no selection made".
     */
    StringBuilder selectedPanchId, selectedPanchNo;
    /**
     * Shared by all three requests and created on first use by getRequestQueue.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(),null,R.layout.activity_assign_transport2));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        panchIdsDrop = findViewById(R.id.at_van_panch_ids);
        confirmBtn = findViewById(R.id.at_van_confirm_btn);
        sevarthNo = findViewById(R.id.at_van_sevarth_no);
        vanDetails = findViewById(R.id.at_van_details_drop);
        progressBar = findViewById(R.id.progress);
        Date c = new Date();
        // Locale.US keeps the digits ASCII whatever the device language, giving a 24-hour
        // "year-month-day hour:minute:second" string the server receives as-is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        currentDateTime = df.format(c);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless isValid passes; otherwise a single generic toast covers
                // every missing field.
                if (isValid())
                    submitDataToServer();
                else
                    Utils.createToast(AssignTransportActivity.this, "All Fields Are mandatory!");
            }
        });



        panchIdsDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showMultiselectNew only builds and stores the dialog without showing it, so a
                // tap shows it once it exists; the first tap before that only starts a fetch that
                // builds it.
                if (panchIdDialog != null) {
                    panchIdDialog.show();
                } else
                    getPanchnamaList();
            }
        });
    }

    /**
     * Replaced each time showMultiselectNew runs, which happens after every successful panchanama
     * fetch, including the one started by onResume.
     */
    private AlertDialog panchIdDialog;

    /**
     * Builds, but does not show, a dialog listing the given records with a search box and multiple
     * choice. Selection is kept in a set of records rather than in positions, so it survives
     * filtering, and OK turns it into the two comma-joined builders.
     */
    private void showMultiselectNew(List<PanchanamaData> typeList) {
        final List<PanchanamaData> filteredItems = new ArrayList<>();
        // Copied so filtering can clear and refill this list, which backs the adapter, while
        // typeList keeps the full set for every new query.
        filteredItems.addAll(typeList);

        AlertDialog.Builder bu = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.custom_item, null);
        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        UsersAdapter adapter = new UsersAdapter(this, filteredItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Local to this build, so each rebuilt dialog starts with nothing ticked, while
        // selectedPanchId and selectedPanchNo keep the last OK result until OK is pressed again.
        Set<PanchanamaData> selectedItems = new HashSet<>(); // Store selected items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In multiple-choice mode the ListView has already toggled the row's checked state
                // when this listener runs, so the state read here is the new one.
                boolean isChecked = listView.isItemChecked(i); // Get the checked state of the item
                if (isChecked) {
                    selectedItems.add(filteredItems.get(i)); // Add the item to selectedItems
                } else {
                    // The item shown at i is removed by value.
                    selectedItems.remove(filteredItems.get(i)); // Remove the item from selectedItems
                }
            }

        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty implementation
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is case-insensitive substring on the panchanama number; for example
                // "ab" matches "PAB-3". Records with a null or empty number never match a
                // non-empty query.
                String query = charSequence.toString().toLowerCase();
                filteredItems.clear();

                if (TextUtils.isEmpty(query)) {
                    filteredItems.addAll(typeList);
                } else {
                    for (PanchanamaData data : typeList) {
                        if (data.getPanchnama_number() != null && !data.getPanchnama_number().isEmpty() &&
                                data.getPanchnama_number().toLowerCase().contains(query)) {
                            filteredItems.add(data);
                        }
                    }
                }

                // The ListView stores checked state per position, not per record, so after the
                // list shifts each visible row is re-checked from selectedItems; without this,
                // ticks would stay on the old positions and land on other records.
                adapter.notifyDataSetChanged();
                for (int j = 0; j < filteredItems.size(); j++) {
                    listView.setItemChecked(j, selectedItems.contains(filteredItems.get(j)));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty implementation
            }
        });


        bu.setView(view);
        bu.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Fresh builders each time, so pressing OK again replaces the earlier selection
                // instead of appending to it.
                selectedPanchId = new StringBuilder();
                selectedPanchNo = new StringBuilder();
                // Both builders walk the same set in one loop, so the n-th id and the n-th number
                // belong to the same record, though the set's iteration order need not match list
                // order.
                for (PanchanamaData selectedItem : selectedItems) {

                    String selectedItemIDValue = String.valueOf(selectedItem.getId());
                    selectedPanchId.append(String.valueOf(selectedItemIDValue)).append(",");
                    selectedPanchNo.append(selectedItem.getPanchnama_number()).append(",");
                }

                // Remove the trailing comma from the StringBuilder if there are selected items
                if (!selectedItems.isEmpty()) {
                    // For ids 7 and 12 the builder holds "7,12," and this leaves "7,12". With
                    // nothing ticked both builders stay empty but non-null, which isValid still
                    // accepts.
                    selectedPanchId.deleteCharAt(selectedPanchId.length() - 1);
                    selectedPanchNo.deleteCharAt(selectedPanchNo.length() - 1);
                }
                panchIdsDrop.setText(selectedPanchNo.toString());
                dialogInterface.dismiss();
            }
        });

        bu.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        panchIdDialog = bu.create();
    }


    /**
     * Shows each record's panchanama number in the platform's multiple-choice row; the check mark
     * comes from the ListView's checked positions, not from the adapter.
     */
    public class UsersAdapter extends ArrayAdapter<PanchanamaData> {

        public UsersAdapter(Context context, List<PanchanamaData> users) {
            super(context, android.R.layout.simple_list_item_multiple_choice, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PanchanamaData panchanamaData = getItem(position);
            ViewHolder holder;
            View view;

            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
                holder.name = view.findViewById(android.R.id.text1);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(panchanamaData.getPanchnama_number());

            return view;
        }

        private class ViewHolder {
            TextView name;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are reloaded on every resume; the panchanama fetch also rebuilds the dialog,
        // dropping any ticks not yet confirmed with OK.
        getVehicleDetails();
        getPanchnamaList();
    }

    /**
     * Posts the user's profile identity and device id and turns the response's data array into
     * records for the dialog. The success flag picks between building the dialog and showing the
     * server message, and any JSON error falls back to a generic toast.
     */
    private void getPanchnamaList() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/ems_get_panchanama_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {

                    JSONObject jsonResponse = new JSONObject(response);
                    Integer success = jsonResponse.optInt("success", 0);
                    String message = jsonResponse.optString("message", "");
                    // getJSONArray throws when "data" is missing. That happens before the success
                    // check, so a generic error is shown below instead of the server message.
                    JSONArray jsonArray = jsonResponse.getJSONArray("data");
                    // Only an exact success value of 1 counts; a missing flag reads as 0 through
                    // optInt and shows the message instead.
                    if (success == 1) {

                        List<PanchanamaData> panchnamadata = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject postObj = jsonArray.getJSONObject(i);
                            int id = postObj.optInt("id", 0);
                            // Entries are kept only when their "obj" key is absent or null.
                            if (postObj != null && postObj.isNull("obj")) {
                                // getString throws when the key is missing, failing the whole
                                // response, and Android's org.json returns a JSON null as the text
                                // "null", which is why that literal is filtered along with empty
                                // numbers.
                                if (postObj.getString("panchnama_number") != null
                                        && !postObj.getString("panchnama_number").isEmpty()
                                        && !postObj.getString("panchnama_number").equals("null")) {
                                    panchnamadata.add(new PanchanamaData(postObj.getString("panchnama_number"), postObj.optInt("id", 0)));

                                }
                            }

                        }

                        // An empty result still builds a dialog, which then shows an empty list.
                        showMultiselectNew(panchnamadata);


                    } else {
                        Utils.createToast(AssignTransportActivity.this, message.toString());
                    }
                } catch (JSONException jsonException) {
                    Utils.createToast(AssignTransportActivity.this, "Something went wrong, Please try again!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(AssignTransportActivity.this, String.valueOf(error));
            }
        }) {
            // Sent as a form-encoded body, matching getBodyContentType below.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                // the POST parameters:
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(AssignTransportActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Adding request to volley request queue

        getRequestQueue().add(stringRequest);
    }

    /**
     * Posts the van request with the profile's identity, the chosen van's officer and id, the van
     * number, the screen-open timestamp and the comma-joined panchanama ids. It relies on isValid
     * having run, since it reads selectedPanchId directly.
     */
    private void submitDataToServer() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://service.example/hrms_webservices/twenty_ten/ems_add_request_for_vehicle.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");

                            if (success == 1) {
                                Utils.createToast(AssignTransportActivity.this, "Request For Van Added Successfully , " +
                                        "Van Officer Will Contact you soon!");

                                // The screen closes only on success; on a failure flag it stays
                                // open with the entered values so the user can retry.
                                AssignTransportActivity.this.finish();

                            } else {
                                Utils.createToast(AssignTransportActivity.this, message);
                            }

                        } catch (JSONException jsonException) {
                            // A malformed body is reported with a message.
                            Utils.createToast(AssignTransportActivity.this, "Something went wrong, Please try again!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Utils.createToast(AssignTransportActivity.this, error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                // the POST parameters:
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token", profile.getDevice_token());
                params.put("sevarth_no", profile.getUsername());
                params.put("requested_officer_sevarth_no", vanSevarthNo);
                params.put("requested_vehicle_officer", vanOffName);
                params.put("requested_vehicle_id", String.valueOf(selectedVanId));
                params.put("requested_date", currentDateTime);
                params.put("van_number", selectedDetails);
                // Ids only; the numbers in selectedPanchNo serve just for display in panchIdsDrop.
                params.put("panchanama_ids", selectedPanchId.toString());
                // Every new request is sent as not yet acknowledged.
                params.put("acknowledge", "0");
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };


        // Each call uses the request queue shared by this screen.
        getRequestQueue().add(postRequest);
    }

    /**
     * Passes only when the sevarth field is non-empty, a van was picked from the drop-down and
     * the panchanama dialog was confirmed with OK.
     * Typing into the van field alone never sets selectedDetails.
     */
    private boolean isValid() {
        if (sevarthNo.getText().toString() != null && !TextUtils.isEmpty(sevarthNo.getText().toString())) {
            // The sevarth field may have been typed by hand, but selectedDetails can only come
            // from a drop-down pick.
            if (selectedDetails != null && !TextUtils.isEmpty(selectedDetails.toString()) && selectedPanchId != null)
                return true;
        }
        return false;
    }


    /**
     * Loads the vehicles the profile may request and wires the van drop-down so that a pick fills
     * the fields submitDataToServer sends. A profile without a device token stops here with a
     * login prompt and no request.
     */
    private void getVehicleDetails() {
        if (profile.getDevice_token() == null) {
            Utils.createToast(this, "Something went wrong, Please login again!");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Utils.createToast(this, "Loading Vehicles Details , Please Wait!");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/ems_get_vehicles_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    // Read before the success check, so a response without "data" ends in the
                    // generic toast even when the server sent its own message.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<VehicleDetails> vehicleDetails = new ArrayList<>();
                    List<String> vehicleNumbers = new ArrayList<>();

                    // A successful response with an empty array also falls to the else branch and
                    // shows the server message, which may be empty.
                    if (success == 1 && jsonArray.length() > 0) {
                        // Iterate through the JSON array and create Vehicle objects
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject vehicleObject = jsonArray.getJSONObject(i);
                            int id = vehicleObject.optInt("id", 0);
                            int vehicleId = vehicleObject.optInt("vehicle_id", 0);
                            String vehicleNumber = vehicleObject.optString("vehicle_number", "");
                            String name = vehicleObject.optString("name", "");
                            String sevarth_no = vehicleObject.optString("sevarth_number", "");

                            VehicleDetails vehicle = new VehicleDetails(id, vehicleId, vehicleNumber, name, sevarth_no);
                            vehicleDetails.add(vehicle);
                            vehicleNumbers.add(vehicleNumber); // Populate vehicleNumbers
                        }

                        // Setup the vehicle number drop-down
                        ArrayAdapterForVanNumbers arrayAdapterForVanNumbers = new ArrayAdapterForVanNumbers(AssignTransportActivity.this, vehicleDetails);

                        vanDetails.setAdapter(arrayAdapterForVanNumbers);

                        // The listener is attached again on every reload, replacing the previous
                        // one, so it always reads from the current adapter.
                        vanDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Taken from the adapter at the clicked position, which refers to
                                // the filtered list the drop-down is showing rather than to the
                                // original index in vehicleDetails.
                                VehicleDetails selectedVehicle = (VehicleDetails) parent.getItemAtPosition(position);

                                // Update the sevarthNo TextInputEditText with the vehicle's sevarthNo
                                String sevarthNumber = selectedVehicle.getSevarth_number();
                                // Overwrites anything typed into the sevarth field, so after a
                                // pick it always shows the van officer's number or is cleared.
                                sevarthNo.setText(sevarthNumber != null ? sevarthNumber : "");

                                // A null number leaves the previous selectedDetails in place,
                                // unlike the officer fields below, which are reset to null.
                                if (selectedVehicle.getVehicleNumber() != null) {
                                    selectedDetails = selectedVehicle.getVehicleNumber();
                                }
                                // Set van officer sevarth number
                                if (selectedVehicle.getSevarth_number() != null) {
                                    vanSevarthNo = selectedVehicle.getSevarth_number();
                                } else
                                    vanSevarthNo = null;
                                // Set van officer name
                                if (selectedVehicle.getName() != null) {
                                    vanOffName = selectedVehicle.getName();
                                } else
                                    vanOffName = null;

                                selectedVanId = selectedVehicle.getVehicle_id();
                                selectId = selectedVehicle.getId();
                            }
                        });
                    } else
                        Utils.createToast(AssignTransportActivity.this, message.toString());


                } catch (JSONException jsonException) {
                    // As in submitDataToServer, a malformed body is reported with a message.
                    Utils.createToast(AssignTransportActivity.this, "Something went wrong, Please try again!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (error != null && error.networkResponse != null) {
                    byte[] htmlBodyBytes = error.networkResponse.data;
                }
                Utils.createToast(AssignTransportActivity.this, String.valueOf(error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                // the POST parameters:
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                // Falls back to the token kept by SharedPrefUtil when the profile has none.
                if (profile.getDevice_token() != null)
                    params.put("device_token", profile.getDevice_token());
                else
                    params.put("device_token", SharedPrefUtil.getToken(AssignTransportActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Adding request to volley request queue

        getRequestQueue().add(stringRequest);
    }

    /**
     * Created on first use and then reused, so every request from this screen shares one queue and
     * can be stopped together.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if some request was made, so stopping is skipped when none was.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
