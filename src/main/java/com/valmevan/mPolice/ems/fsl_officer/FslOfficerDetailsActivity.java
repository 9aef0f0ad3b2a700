/*
 * Lets the signed-in user request a vehicle. It loads the vehicle list into a dropdown and the
 * panchnama ids into a searchable multi-select dialog, then posts the chosen vehicle, its officer
 * and the chosen ids along with fields from the stored profile. onResume starts both loads. A
 * click in the vehicle dropdown stores the vehicle's number, id, officer name and sevarth number
 * in fields, and the dialog's OK button stores the joined ids in selectedPanchId. The confirm
 * button runs isValid over that shared state before calling submitDataToServer, which closes the
 * screen on success. All three requests go through one Volley queue created in onCreate and
 * stopped in onDestroy, and they share one progress bar.
 */
package com.valmevan.mPolice.ems.fsl_officer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.ArrayAdapterForVanNumbers;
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

public class FslOfficerDetailsActivity extends AppCompatActivity {

    /**
     * Read from shared preferences in onCreate. Its id, city id, depu id, username and device
     * token are sent as parameters by every request, so it must be loaded before onResume starts
     * the first fetch.
     */
    private Profile profile;
    private boolean isConfirmed = false;
    private TextInputEditText panchIdsDrop,sevarthNo;
    private Button confirmBtn;
    /**
     * selectedDetails holds the chosen vehicle number, and vanOffName and vanSevarthNo hold that
     * vehicle's officer. All three are set only by the vehicle dropdown's item click.
     * currentDateTime is fixed once in onCreate.
     */
    private String currentDateTime,selectedDetails,vanOffName,vanSevarthNo;
    private ProgressBar progressBar;
    private AutoCompleteTextView vanDetails;
    private AlertDialog panchIdDialog;
    /**
     * Stays null until the panchnama dialog's OK button is pressed. isValid relies on that null to
     * block submission.
     */
    private StringBuilder selectedPanchId;
    /**
     * Both are set by the vehicle dropdown's click. selectedVanId is sent with the request.
     */
    private Integer selectId,selectedVanId;
    /**
     * One queue serves the vehicle, panchnama and submit requests, so onDestroy can stop all of
     * them together.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_fsl_officer_details));
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        panchIdsDrop=findViewById(R.id.at_van_panch_ids);
        confirmBtn=findViewById(R.id.at_van_confirm_btn);
        sevarthNo=findViewById(R.id.at_van_sevarth_no);
        vanDetails=findViewById(R.id.at_van_details_drop);

        progressBar=findViewById(R.id.progress);
        requestQueue = Volley.newRequestQueue(this);
        // Get the current date and time
        Date date = new Date();

// Format it to the expected string format
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Locale.US keeps the digits and separators ASCII whatever the device language is. The
        // value is taken when the screen is created, not when Confirm is pressed, so a screen left
        // open sends its creation time as requested_date.
        String formattedDateTime = dateFormat.format(date);

        currentDateTime=formattedDateTime;



        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation checks the sevarth number field, the chosen vehicle number and that
                // the panchnama dialog was confirmed.
                if(isValid()){
                    submitDataToServer();
                }else{
                    Utils.createToast(FslOfficerDetailsActivity.this,"All Fields Are mandatory!");
                }
            }
        });



        // A dialog already built is reused, so the checks made earlier are still shown. Otherwise
        // the list is fetched again, and that fetch only builds the dialog without showing it, so
        // it opens on a later tap.
        panchIdsDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panchIdDialog != null) {
                    panchIdDialog.show();
                } else {
                    getPanchnamaList();
                }
            }
        });

    }

    /**
     * Runs on every return to the screen, not only the first. Each panchnama load replaces
     * panchIdDialog, which drops the checks in the old dialog, although selectedPanchId keeps the
     * last confirmed ids. Two requests share one progress bar, so the first response to arrive
     * hides it while the other may still be loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        getVehicleDetails();
        getPanchnamaList();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Builds the panchnama dialog and stores it in panchIdDialog without showing it. typeList is
     * the full set of ids. filteredList is what the adapter shows, and the search box rebuilds it.
     */
    private void showMultiselect(List<String> typeList) {
        // Create a copy of the original list to use as the data source for the ArrayAdapter
        List<String> filteredList = new ArrayList<>();
        filteredList.addAll(typeList);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_item, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, filteredList);
        listView.setAdapter(adapter);
        // Multiple-choice mode makes the ListView keep a checked state for each position and show
        // it with the row layout's check mark.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Holds the ids of the rows checked by the user. Being a HashSet, its iteration
        // order is not the click order.
        Set<String> selectedIds = new HashSet<>();

        // Set the item click listener for the ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView toggles the row's checked state before
                // calling this listener, so isItemChecked already gives the new state.
                if (listView.isItemChecked(position)) {
                    // Ids are tracked by value rather than by position, because filtering changes
                    // which id sits at each position.
                    selectedIds.add(filteredList.get(position));
                } else {
                    selectedIds.remove(filteredList.get(position));
                }
            }
        });

        // Add TextWatcher to the EditText for filtering the ListView
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter the ListView items based on the search text
                String searchText = s.toString().toLowerCase();
                filteredList.clear();
                if (TextUtils.isEmpty(searchText)) {
                    filteredList.addAll(typeList);
                } else {
                    for (String item : typeList) {
                        if (item.toLowerCase().contains(searchText)) {
                            filteredList.add(item);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The ListView remembers checks by position, so they are reapplied from
                // selectedIds after each filter. Example: with ids [5,12,15] and 12 checked at
                // position 1, typing "15" leaves [15] and unchecks position 0. Clearing the search
                // restores [5,12,15], and position 1 is checked again.
                for (int i = 0; i < filteredList.size(); i++) {
                    listView.setItemChecked(i, selectedIds.contains(filteredList.get(i)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Join the selected ids into a comma separated list
                selectedPanchId = new StringBuilder();
                // Each checked id is appended as stored.
                for (String ids : selectedIds) {
                    selectedPanchId.append(ids).append(",");
                }
                // Removes the trailing comma, as in "3,7," becoming "3,7". If nothing is checked,
                // the result is an empty but non-null string, which isValid accepts.
                if (!selectedIds.isEmpty()) {
                    selectedPanchId.deleteCharAt(selectedPanchId.length() - 1);
                }
                panchIdsDrop.setText(selectedPanchId.toString());
                dialog.dismiss();
            }
        });
        // Cancel leaves the field and selectedPanchId unchanged. The checks made in this session
        // stay in selectedIds, so a later OK on the same dialog includes them.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Replaces any earlier dialog. The old dialog's selectedIds goes with it.
        panchIdDialog = builder.create();
    }

    /**
     * Fetches the panchnama ids as a form-encoded POST and passes them to showMultiselect. It
     * stops early with a toast when the profile has no device token.
     */
    private void getPanchnamaList() {
        if (profile.getDevice_token()==null || TextUtils.isEmpty(profile.getDevice_token())) {
            Utils.createToast(this, "Unable To Load Data, Please Login Again!");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/ems_get_panchanama_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "success" defaults to 0 and goes to the else branch, which shows
                    // the server's message.
                    Integer success = jsonObj.optInt("success",0);
                    String message = jsonObj.optString("message","");
                    // A response without a "data" array throws here before success is checked. The
                    // catch below shows the exception in a toast.
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (success == 1) {

                        List<String> sectionList = new ArrayList<>();

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject legalDetailsObject = jsonArray.getJSONObject(index);

                            // Only each entry's numeric "id" is used. An entry without one shows
                            // up as "0".
                            String sectionName = String.valueOf(legalDetailsObject.optInt("id", 0));
                            sectionList.add(sectionName);

                        }



                        //multiselect
                        showMultiselect(sectionList);

                    } else {
                        Utils.createToast(FslOfficerDetailsActivity.this , message.toString());
                    }
                } catch (JSONException e) {
                    Utils.createToast(FslOfficerDetailsActivity.this , e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(FslOfficerDetailsActivity.this , error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token",profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(FslOfficerDetailsActivity.this));

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Posts the vehicle request using the shared state that isValid checked. On success it shows a
     * confirmation toast and finishes the activity. On failure it stays open with a toast, so the
     * user can retry.
     */
    private void submitDataToServer() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/ems_add_request_for_vehicle.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");

                    if (success == 1) {

                        Utils.createToast(FslOfficerDetailsActivity.this , getString(R.string.request_for_van_added_successfully_van_officer_will_contact_you_soon));
                        FslOfficerDetailsActivity.this.finish();

                    } else {
                        Utils.createToast(FslOfficerDetailsActivity.this , message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is reported to the user.
                    Utils.createToast(FslOfficerDetailsActivity.this , e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Utils.createToast(FslOfficerDetailsActivity.this , error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token",profile.getDevice_token());
                params.put("sevarth_no", profile.getUsername());
                // These two come from the chosen dropdown entry and are set to null when that
                // entry has no officer sevarth number or name.
                params.put("requested_officer_sevarth_no", vanSevarthNo);
                params.put("requested_vehicle_officer", vanOffName);
                // selectedVanId is assigned by the same dropdown click that sets selectedDetails,
                // so after isValid passes it holds the chosen vehicle's id.
                params.put("requested_vehicle_id", String.valueOf(selectedVanId));
                // This is the time set in onCreate, not the moment of submission.
                params.put("requested_date",currentDateTime);
                params.put("van_number",selectedDetails);
                // isValid passed, so the panchnama dialog's OK button has been pressed.
                params.put("panchanama_ids",selectedPanchId.toString());
               // Sent as the fixed value "0" with every request.
               params.put("acknowledge","0");
                return params;
            }

            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };

        requestQueue.add(stringRequest);
    }
    /**
     * Returns true only when the sevarth field has text, a vehicle number has been chosen and the
     * panchnama OK button has been pressed at least once.
     */
    private boolean isValid() {
        // The dropdown click fills this field from the chosen vehicle's officer, so an entry
        // without a sevarth number leaves it empty and fails here.
        if (sevarthNo.getText().toString() == null || TextUtils.isEmpty(sevarthNo.getText().toString())) {
            return false;
        }
        if(selectedDetails == null || TextUtils.isEmpty(selectedDetails.toString()) || selectedPanchId == null){
            return false;
        }
        return true;
    }
    /**
     * Loads the vehicles as a form-encoded POST and binds them to the dropdown. Unlike
     * getPanchnamaList, it sends even when the device token is empty.
     */
    private void getVehicleDetails() {

        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/ems_get_vehicles_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.optInt("success", 0);

                    String message = jsonObject.optString("message", "");
                    // Reading "data" with getJSONArray throws when the key is absent, before
                    // success is checked. The catch below turns that into a toast.
                    JSONArray dataArray=jsonObject.getJSONArray("data");

                    List<VehicleDetails> vanList = new ArrayList<>();

                    List<String>vanNumbersList = new ArrayList<>();

                    // A success of 1 with an empty array also takes the else branch and shows the
                    // server's message.
                    if (success == 1 && dataArray.length()>0) {
                            for(int i=0;i<dataArray.length();i++){
                                JSONObject ob=dataArray.getJSONObject(i);
                                int id=ob.optInt("id",0);
                                int vehicleId=ob.optInt("vehicle_id",0);
                                String vehicleNumber=ob.optString("vehicle_number","");
                                String name=ob.optString("name","");
                                String sevarthNumber=ob.optString("sevarth_number","");

                                vanList.add(new VehicleDetails(id,vehicleId,vehicleNumber,name,sevarthNumber));
                                vanNumbersList.add(vehicleNumber);
                            }

                            // The adapter is built from the VehicleDetails objects, and those same
                            // objects come back from getItemAtPosition in the click listener.
                            ArrayAdapterForVanNumbers adapter = new ArrayAdapterForVanNumbers(FslOfficerDetailsActivity.this, vanList);
                            vanDetails.setAdapter(adapter);

                            // Each load installs a new listener alongside the new adapter, so
                            // clicks always read from the latest list.
                            vanDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    VehicleDetails details = (VehicleDetails) parent.getItemAtPosition(position);
                                    // Fills the visible sevarth field that isValid checks. An
                                    // entry with no sevarth number clears it.
                                    sevarthNo.setText(details.getSevarth_number() != null ? details.getSevarth_number() : "");
                                    // When the chosen entry has no vehicle number, selectedDetails
                                    // keeps the previous selection's value. The officer fields, by
                                    // contrast, are reset to null.
                                    if(details.getVehicleNumber() !=null){
                                        selectedDetails = details.getVehicleNumber();
                                    }
                                    if(details.getSevarth_number()!=null){
                                        vanSevarthNo = details.getSevarth_number();
                                    }else{
                                        vanSevarthNo = null;
                                    }
                                    if(details.getName() !=null){
                                        vanOffName = details.getName();
                                    }else{
                                        vanOffName = null;
                                    }
                                    selectedVanId = details.getVehicle_id();
                                    selectId = details.getId();
                                }
                            });

                    } else {
                        Utils.createToast(FslOfficerDetailsActivity.this , message.toString());

                    }
                } catch (JSONException e) {
                    // As in the submit request, a body that is not JSON is reported to the user.
                    Utils.createToast(FslOfficerDetailsActivity.this , e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // The error is shown to the user. The response body is read but not shown.
                Utils.createToast(FslOfficerDetailsActivity.this , error.toString());
                if (error != null && error.networkResponse != null) {
                    NetworkResponse networkResponse = error.networkResponse;
                    byte[] errorKey = networkResponse.data;

                }
            }
        })

        {

            // Sends the same identifying fields as the panchnama request, including the device id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);

                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token",profile.getDevice_token());
                params.put("device_id", Utils.getDeviceId(FslOfficerDetailsActivity.this));

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);
    }
}
