/*
 * Runs the form that creates a calendar event and posts it to the event web service. Loading
 * starts with the unit list; confirming units fetches their sub-units, and confirming sub-units
 * fetches profiles. Each step fills a master list that a dialog shows through a filtered copy.
 * Each confirmed pick is stored as comma-separated id and name strings in fields that the save
 * request reads later. Date and time dialogs fill four text views and can chain into each other.
 * Save checks the fields in a fixed order, then posts everything through one lazily created Volley
 * queue that is stopped when the activity is destroyed.
 */
package com.valmevan.mPolice.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.CustomProfileListAdapter;
import com.valmevan.mPolice.adapters.CustomSubUnitAdapter;
import com.valmevan.mPolice.adapters.CustomUnitAdapter;
import com.valmevan.mPolice.fragment.eventcalc.ActivityEventCalendar;
import com.valmevan.mPolice.models.ProfileListModel;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.models.UnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the four date/time views and the save button in its own onClick; the three
 * selector fields use anonymous listeners set in initIds.
 */
public class AddEventActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both flags serve the date pickers and the time pickers: 0 means the start fields and 1 the
     * end fields. They are constant variables, so they can be used as switch case labels.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;

    /**
     * Shown when the save request starts and hidden again on both its success and error callbacks.
     */
    private ProgressBar progressBar;
    /**
     * The three selector fields are display-only: each shows the ", "-joined names chosen in its
     * dialog.
     */
    private TextInputEditText txtEditTextUnitName;
    private TextInputEditText txtEditTextSubUnitName;
    private TextInputEditText txtEditTextProfileName;

    private TextView tvStartDate, tvEndDate, tvStartTime, tvEndTime;
    private TextInputEditText txDescription, txTitle, txType, txLocation;
    private Button btnSave;

    /**
     * Each builder stays null until its dialog's OK is pressed, and is then rebuilt from scratch
     * as "a, b, c" with no trailing separator. Save treats a null unit builder as "nothing chosen"
     * and sends null sub-unit or role builders as empty strings.
     */
    private StringBuilder selectedProfileIds, selectedProfileNames,selectedProfileRoleCodes;
    private StringBuilder selectedUnitIds, selectedUnitNames;
    private StringBuilder selectedSUBUnitIds, selectedSUbUnitNames;

    /**
     * These master lists are reassigned, not refilled, when a response arrives, so a dialog that
     * already copied the old list keeps showing the old items.
     */
    private ArrayList<SubUnitModel> subUnitList = new ArrayList<>();
    private ArrayList<UnitModel> unitModelArrayList = new ArrayList<>();
    private ArrayList<ProfileListModel> profileListModelArrayList = new ArrayList<>();

    private String strSelectedPSId = "";
    /**
     * One field is shared by the unit, sub-unit and profile dialogs. Each show method overwrites
     * it, and the OK and Cancel handlers dismiss whatever it holds when they are clicked.
     */
    private AlertDialog dialog, dialog1;

    /**
     * Created on first use by getRequestQueue and released in onDestroy; every request in this
     * activity goes through it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);

        // Must come after setContentView, since initIds looks up views in the inflated layout and
        // then starts the first network request.
        initIds();

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its cache and network dispatchers. Clearing the field means a
        // later getRequestQueue call would build a fresh queue instead of reusing a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Built with the application context, so the queue does not hold a reference to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Binds views, wires listeners, sets up the action bar and starts the unit fetch; the sub-unit
     * and profile lists are fetched later, as selections are confirmed.
     */
    private void initIds() {

        txtEditTextUnitName = findViewById(R.id.txtEditTextPSName);
        txtEditTextSubUnitName = findViewById(R.id.txtEditTextCrNo);
        txtEditTextProfileName = findViewById(R.id.txtEditTextPanchanamaNo);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        txTitle = findViewById(R.id.et_title);
        txType = findViewById(R.id.et_type);
        txLocation = findViewById(R.id.et_location);
        txDescription = findViewById(R.id.et_description);
        btnSave = findViewById(R.id.btn_save);
        progressBar = findViewById(R.id.progress);

        // Making the fields non-focusable stops the soft keyboard from opening and lets the first
        // tap reach the click listener, so the fields act as buttons that open the selection
        // dialogs.
        txtEditTextUnitName.setFocusable(false);
        txtEditTextUnitName.setClickable(true);
        txtEditTextSubUnitName.setFocusable(false);
        txtEditTextSubUnitName.setClickable(true);
        txtEditTextProfileName.setFocusable(false);
        txtEditTextProfileName.setClickable(true);

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setTitle("Add Event");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPrefUtil.getUserId(this);
        // Asynchronous: until the response arrives the unit list is empty, so the guard in the
        // unit field's click listener ignores taps.
        getUnitList();

        txtEditTextUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once the unit request has filled the list; before that, or
                // after an empty reply, a tap does nothing.
                if (unitModelArrayList != null && unitModelArrayList.size() > 0) {
                    ShowUnitList();
                }
            }
        });
        txtEditTextSubUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (unitModelArrayList != null && unitModelArrayList.size() > 0) {
                    ShowSubUnitList();
                }
            }
        });

        txtEditTextProfileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The profile list is filled only by getProfileList, which runs after a sub-unit
                // OK, so this field stays inert until then.
                if (profileListModelArrayList != null && profileListModelArrayList.size() > 0) {
                    ShowProfileList();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the id the framework gives the action-bar up arrow.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a searchable multi-select dialog over a copy of the profile list. The copy holds the
     * same model objects as the master list, so selection flags set through the adapter are stored
     * on the shared objects and survive filtering. OK rebuilds the three parallel strings of
     * names, sub-profile ids and role codes from the selected items.
     */
    private void ShowProfileList() {

        // A shallow copy: the adapter shows and filters this list, while the master list stays
        // whole so each search can rebuild from it.
        List<ProfileListModel> tmpProfileListModelArrayList = new ArrayList<>(profileListModelArrayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout_subunit, null);

        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        Button select_all = dialogView.findViewById(R.id.select_all);
        Button select_cancel = dialogView.findViewById(R.id.select_cancel);
        Button select_ok = dialogView.findViewById(R.id.select_ok);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerViewFilterList);
        recyclerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        editTextSearch.setHint("select Profile");

        CustomProfileListAdapter filterValueAdapter = new CustomProfileListAdapter(this, tmpProfileListModelArrayList);
        recyclerView.setAdapter(filterValueAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match on the role name; an empty query matches every
                // item, which restores the full list.
                String searchTerms = s.toString();
                searchTerms = searchTerms.toLowerCase();

                // The copy is cleared and rebuilt from the master list on every keystroke, so
                // results keep the master order.
                tmpProfileListModelArrayList.clear();

                for (ProfileListModel modelSelection : profileListModelArrayList) {

                    if ((modelSelection.getRole_name().toLowerCase()).contains(searchTerms)) {
                        tmpProfileListModelArrayList.add(modelSelection);
                    }
                }

                if (filterValueAdapter != null) {
                    filterValueAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every master item, including those hidden by the current filter. The
                // adapter's copy shares these objects, so the refresh shows them as checked.
                for (int i = 0; i < profileListModelArrayList.size(); i++) {
                    profileListModelArrayList.get(i).setSelected(true);
                }
                filterValueAdapter.notifyDataSetChanged();
            }
        });

        select_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the search fires onTextChanged at once, which refills the copy with
                // every master item. The loop below therefore collects selections from the whole
                // list, not just the filtered view.
                editTextSearch.setText("");

                // Fresh builders on each OK make a new confirmation replace the previous selection
                // rather than add to it.
                selectedProfileIds = new StringBuilder();
                selectedProfileNames = new StringBuilder();
				selectedProfileRoleCodes = new StringBuilder();
                txtEditTextProfileName.setText("");

                if (tmpProfileListModelArrayList != null) {
                    if (tmpProfileListModelArrayList.size() > 0) {

                        for (int i = 0; i < tmpProfileListModelArrayList.size(); i++) {

                            boolean selected = tmpProfileListModelArrayList.get(i).isSelected();
                            tmpProfileListModelArrayList.get(i).setSelected(selected);
                            if (selected) {

                                // An entry whose role name is exactly "Select All" is left out of
                                // all three strings even when checked.
                                if (!tmpProfileListModelArrayList.get(i).getRole_name().equals("Select All")) {
                                    strSelectedPSId = tmpProfileListModelArrayList.get(i).getSubProfileId();
                                    selectedProfileNames.append(tmpProfileListModelArrayList.get(i).getRole_name()).append(", ");
                                    selectedProfileIds.append(tmpProfileListModelArrayList.get(i).getSubProfileId()).append(", ");
                                    selectedProfileRoleCodes.append(tmpProfileListModelArrayList.get(i).getRole_code()).append(", ");
                                }
                            }
                        }
                    }
                }

                // Trims the trailing ", " left by the loop; for picks A and B the text "A, B, "
                // (length 6) becomes "A, B" through delete(4, 6). The three builders receive
                // appends for the same items, so checking only the names length is enough to know
                // the other two also end in ", ".
                if (selectedProfileNames.length() > 0) {
                    selectedProfileNames.delete(selectedProfileNames.length() - 2, selectedProfileNames.length());
                    selectedProfileIds.delete(selectedProfileIds.length() - 2, selectedProfileIds.length());
					selectedProfileRoleCodes.delete(selectedProfileRoleCodes.length() - 2, selectedProfileRoleCodes.length());
                }

                // With nothing selected the builder is empty, so the field is cleared.
                txtEditTextProfileName.setText("" + selectedProfileNames.toString());

                dialog.dismiss();

            }
        });

        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        dialog = builder.create();

        dialog.show();
    }

    /**
     * Same dialog pattern as the profile picker, over the sub-unit list and matched by sub-unit
     * name, with no "Select All" exclusion. OK joins the selected names and ids and then requests
     * the profiles for the chosen units and sub-units.
     */
    private void ShowSubUnitList() {

        List<SubUnitModel> tmpSubUnitList = new ArrayList<>(subUnitList);

        AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout_subunit, null);

        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        Button select_all = dialogView.findViewById(R.id.select_all);
        Button select_cancel = dialogView.findViewById(R.id.select_cancel);
        Button select_ok = dialogView.findViewById(R.id.select_ok);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerViewFilterList);
        recyclerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        editTextSearch.setHint("Sub Unit name");

        CustomSubUnitAdapter filterValueAdapter = new CustomSubUnitAdapter(this, tmpSubUnitList);
        recyclerView.setAdapter(filterValueAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchTerms = s.toString();
                searchTerms = searchTerms.toLowerCase();

                tmpSubUnitList.clear();

                for (SubUnitModel modelSelection : subUnitList) {
                    // Matching is case-insensitive, and an empty query keeps every sub-unit.
                    if ((modelSelection.getSubUnit_name().toLowerCase()).contains(searchTerms)) {
                        tmpSubUnitList.add(modelSelection);
                    }
                }

                if (filterValueAdapter != null) {
                    filterValueAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks all master sub-units, hidden ones included; the copy shares the objects,
                // so the adapter reflects the change.
                for (int i = 0; i < subUnitList.size(); i++) {
                    subUnitList.get(i).setSelected(true);
                }
                filterValueAdapter.notifyDataSetChanged();
            }
        });

        select_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextSearch.setText("");

                // Rebuilt on each OK, so a later confirmation replaces the earlier sub-unit
                // choice.
                selectedSUbUnitNames = new StringBuilder();
                selectedSUBUnitIds = new StringBuilder();
                txtEditTextSubUnitName.setText("");

                if (tmpSubUnitList != null) {
                    if (tmpSubUnitList.size() > 0) {

                        for (int i = 0; i < tmpSubUnitList.size(); i++) {

                            boolean selected = tmpSubUnitList.get(i).isSelected();
                            tmpSubUnitList.get(i).setSelected(selected);
                            if (selected) {
                                strSelectedPSId = tmpSubUnitList.get(i).getId();
                                selectedSUbUnitNames.append(tmpSubUnitList.get(i).getSubUnit_name()).append(", ");
                                selectedSUBUnitIds.append(tmpSubUnitList.get(i).getId()).append(", ");
                            }
                        }
                    }
                }

                if (selectedSUbUnitNames.length() > 0) {
                    selectedSUbUnitNames.delete(selectedSUbUnitNames.length() - 2, selectedSUbUnitNames.length());
                    selectedSUBUnitIds.delete(selectedSUBUnitIds.length() - 2, selectedSUBUnitIds.length());
                }

                txtEditTextSubUnitName.setText("" + selectedSUbUnitNames.toString());

                // The builder was assigned just above, so the profile request is sent on every OK,
                // with an empty sub-unit value when nothing is picked.
                if (selectedSUBUnitIds != null) {
                    // Uses the unit ids built by the unit dialog's OK; before that OK an empty
                    // unit is sent.
                    getProfileList(selectedUnitIds, selectedSUBUnitIds);
                }

                dialog.dismiss();

            }
        });

        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        dialog = builder.create();

        dialog.show();
    }

    /**
     * Posts the unit and sub-unit id strings and, on success with a non-empty data array, replaces
     * the profile master list with the Gson-parsed models. Any other reply shows the server
     * message as a toast.
     */
    private void getProfileList(StringBuilder selectedUnitId, StringBuilder selectedSubUnitId) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_profile_event.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Clearing first means that any failure below leaves the profile list
                            // empty, so the profile field ignores taps until a later request
                            // succeeds.
                            profileListModelArrayList.clear();

                            JSONObject apiResponse = new JSONObject(response);
                            Integer status = apiResponse.getInt("success");
                            String message = apiResponse.getString("message");
                            // getString and getJSONArray throw when the key is absent, so a reply
                            // with no "message" or no "data" jumps to the catch before the status
                            // is checked.
                            JSONArray jsonArray = apiResponse.getJSONArray("data");
                            if (status == 1) {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<ProfileListModel>>() {
                                    }.getType();
                                    // Replaces the list object instead of filling the cleared one;
                                    // any dialog opened earlier keeps its own copy of the old
                                    // items.
                                    profileListModelArrayList = gson.fromJson(jsonArray.toString(), listType);

                                } else {
                                    Toast.makeText(AddEventActivity.this, "" + message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AddEventActivity.this, "" + message.toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);

                params.put("unit", selectedUnitId == null ? "" : selectedUnitId.toString());
                // The sub-unit builder is always set before this method is called, so only the
                // unit builder needs the null check above.
                params.put("subunit", selectedSubUnitId.toString());
                return params;
            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Same dialog pattern over the unit list, matched by unit name. OK joins the chosen unit names
     * and ids and immediately requests the sub-units for those ids.
     */
    private void ShowUnitList() {

        List<UnitModel> templist = new ArrayList<>(unitModelArrayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout_subunit, null);

        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        Button select_all = dialogView.findViewById(R.id.select_all);
        Button select_cancel = dialogView.findViewById(R.id.select_cancel);
        Button select_ok = dialogView.findViewById(R.id.select_ok);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerViewFilterList);
        recyclerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        editTextSearch.setHint("Unit name");

        CustomUnitAdapter filterValueAdapter = new CustomUnitAdapter(this, templist);
        recyclerView.setAdapter(filterValueAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchTerms = s.toString();
                searchTerms = searchTerms.toLowerCase();

                templist.clear();

                for (UnitModel modelSelection : unitModelArrayList) {
                    if ((modelSelection.getUnit_name().toLowerCase()).contains(searchTerms)) {
                        templist.add(modelSelection);
                    }
                }

                if (filterValueAdapter != null) {
                    filterValueAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < unitModelArrayList.size(); i++) {
                    unitModelArrayList.get(i).setSelected(true);
                }
                filterValueAdapter.notifyDataSetChanged();
            }
        });

        select_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the search refills the copy with every unit through the text watcher,
                // so the loop below reads selections across the full list.
                editTextSearch.setText("");

                selectedUnitNames = new StringBuilder();
                selectedUnitIds = new StringBuilder();
                txtEditTextUnitName.setText("");

                if (templist != null) {
                    if (templist.size() > 0) {

                        for (int i = 0; i < templist.size(); i++) {

                            boolean selected = templist.get(i).isSelected();
                            templist.get(i).setSelected(selected);
                            if (selected) {
                                strSelectedPSId = templist.get(i).getId();
                                selectedUnitNames.append(templist.get(i).getUnit_name()).append(", ");
                                selectedUnitIds.append(templist.get(i).getId()).append(", ");
                            }
                        }
                    }
                }

                if (selectedUnitNames.length() > 0) {
                    selectedUnitNames.delete(selectedUnitNames.length() - 2, selectedUnitNames.length());
                    selectedUnitIds.delete(selectedUnitIds.length() - 2, selectedUnitIds.length());
                }

                txtEditTextUnitName.setText("" + selectedUnitNames.toString());

                // The builder was just assigned, so a sub-unit request is sent on every OK, with
                // an empty unit_id when no unit is checked.
                if (selectedUnitIds != null) {
                    getSUBUnitList(selectedUnitIds);
                }

                dialog.dismiss();

            }
        });

        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        dialog = builder.create();

        dialog.show();
    }

    /**
     * Posts the joined unit ids and, on success with data, replaces the sub-unit master list;
     * otherwise it shows the server message. The list is cleared before parsing, so a failure
     * leaves it empty.
     */
    private void getSUBUnitList(StringBuilder selectedUnitId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/getSubUnitList.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            subUnitList.clear();

                            JSONObject apiResponse = new JSONObject(response);
                            Integer status = apiResponse.getInt("success");
                            String message = apiResponse.getString("message");
                            JSONArray jsonArray = apiResponse.getJSONArray("data");
                            if (status == 1) {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<SubUnitModel>>() {
                                    }.getType();
                                    subUnitList = gson.fromJson(jsonArray.toString(), listType);

                                } else {
                                    Toast.makeText(AddEventActivity.this, "" + message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AddEventActivity.this, "" + message.toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);

                // Sends the ids as joined by the unit dialog, for example "3, 7" for two picks.
                params.put("unit_id", selectedUnitId.toString());
                return params;
            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Posts the stored user id and fills the unit master list on success with data. A server
     * failure shows its message, while a malformed reply or network error shows the generic error
     * string.
     */
    private void getUnitList() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/getUnitList.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            unitModelArrayList.clear();

                            JSONObject apiResponse = new JSONObject(response);
                            Integer status = apiResponse.getInt("success");
                            String message = apiResponse.getString("message");
                            // A missing "data" key throws here and reaches the catch, which shows
                            // the generic error string even when success is 1.
                            JSONArray jsonArray = apiResponse.getJSONArray("data");
                            if (status == 1) {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<UnitModel>>() {
                                    }.getType();
                                    unitModelArrayList = gson.fromJson(jsonArray.toString(), listType);

                                } else {
                                    Toast.makeText(AddEventActivity.this, "" + message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AddEventActivity.this, "" + message.toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // The list was cleared at the top of the try, so after this error the
                            // unit field ignores taps.
                            Toast.makeText(AddEventActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddEventActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);

                // Prefixing with "" turns the id into a String, and a null id becomes the text
                // "null".
                params.put("user_id", "" + SharedPrefUtil.getUserId(AddEventActivity.this));
                return params;
            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * The four date and time views and the save button share this handler; the switch picks the
     * action by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_start_date:
                selectDatePicker(START_DATE);
                break;
            case R.id.tv_end_date:
                selectDatePicker(END_DATE);
                break;
            // The time pickers reuse the date flags to choose between the start and end fields.
            case R.id.tv_start_time:
                selectTimePicker(START_DATE);
                break;
            case R.id.tv_end_time:
                selectTimePicker(END_DATE);
                break;
            case R.id.btn_save:

                // Checks run in this order and stop at the first failure, showing one toast. The
                // unit check tests only for null, so after any unit OK, even one with nothing
                // selected, it passes and an empty unit string is sent.
                if (selectedUnitIds == null)
                    Toast.makeText(this, "Please select the unit", Toast.LENGTH_SHORT).show();
                else if (txTitle.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the title", Toast.LENGTH_SHORT).show();
                else if (txType.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the type", Toast.LENGTH_SHORT).show();
                else if (txLocation.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the location", Toast.LENGTH_SHORT).show();
                else if (txDescription.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the description", Toast.LENGTH_SHORT).show();
                else if (tvStartDate.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the start date", Toast.LENGTH_SHORT).show();
                else if (tvStartTime.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the start time", Toast.LENGTH_SHORT).show();
                else if (tvEndDate.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the end date", Toast.LENGTH_SHORT).show();
                else if (tvEndTime.getText().toString().isEmpty())
                    Toast.makeText(this, "Please enter the end time", Toast.LENGTH_SHORT).show();
                else
                    addEventCall(v);

                break;
        }
    }

    /**
     * Posts every form value plus the joined selections. A reply with success 1 shows the message,
     * opens the event calendar and finishes this activity; any other reply, parse error or network
     * error shows a snackbar anchored on the clicked save button.
     */
    private void addEventCall(View v) {

        // Shown here and hidden at the top of both callbacks, so it covers exactly the time the
        // request is in flight.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/add_event_calender.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject apiResponse = new JSONObject(response);
                            // optInt and optString fall back to 0 and "", so a reply with no
                            // success or message field counts as a failure instead of throwing;
                            // only a body that is not a JSON object reaches the catch.
                            int status = apiResponse.optInt("success", 0);
                            String message = apiResponse.optString("message", "");

                            // The value is unused; optJSONArray gives null when the reply has no
                            // "data" array, so the status alone decides the outcome.
                            apiResponse.optJSONArray("data");
                            if (status == 1) {

                                Toast.makeText(AddEventActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                                // finish() after starting the calendar removes this form from the
                                // back stack, so back does not return to a submitted form.
                                Intent i = new Intent(AddEventActivity.this, ActivityEventCalendar.class);
                                startActivity(i);
                                finish();

                            } else {
                                // The snackbar needs a view to anchor on, which is why the clicked
                                // button is carried through from onClick.
                                AppUtils.showSnackBar(v, message.toString());
                            }

                        } catch (JSONException e) {
                            AppUtils.showSnackBar(v, e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showSnackBar(v, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>(1);

                // Volley calls getParams when it builds the request body, so the values are read
                // from the views at that point.
                params.put("title", txTitle.getText().toString());
                params.put("type", txType.getText().toString());
                params.put("description", txDescription.getText().toString());
                params.put("location", txLocation.getText().toString());
                // Dates go out as yyyy-MM-dd, as set by selectDatePicker, and times as 12-hour
                // text with AM/PM, as set by selectTimePicker.
                params.put("start_date", tvStartDate.getText().toString());
                params.put("end_date", tvEndDate.getText().toString());
                params.put("end_time", tvEndTime.getText().toString());
                params.put("start_time", tvStartTime.getText().toString());
                // Validation guarantees this builder is non-null here; the sub-unit and role
                // builders may still be null if their dialogs were never confirmed.
                params.put("share_with_unit", selectedUnitIds.toString());
                params.put("share_with_subunit", selectedSUBUnitIds == null ? "" : selectedSUBUnitIds.toString());
                params.put("share_with_designation", selectedProfileRoleCodes == null ? "" : selectedProfileRoleCodes.toString());
                params.put("emp_id", SharedPrefUtil.getUserId(AddEventActivity.this));

                return params;
            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

        };

        getRequestQueue().add(stringRequest);

    }

    /**
     * Shows a date dialog opened at today. The chosen date is written as yyyy-MM-dd to the start
     * or end field, and the start and end dates are then compared with calculateDays.
     */
    private void selectDatePicker(int flag) {
        // Captured by the listener, so the picked year, month and day overwrite today's values
        // while the current time of day stays, which is harmless because only the date is
        // formatted.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (flag) {
                    case START_DATE:
                        // A start date is kept even when it falls after an existing end date; in
                        // that case only a warning appears.
                        tvStartDate.setText(AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd"));
                        if (!AppUtils.isEmpty(tvEndDate.getText().toString())) {
                            // A result of 0 or less covers both an end before the start and a
                            // parse failure (-1); the same day gives 1 and passes.
                            if (calculateDays(tvStartDate.getText().toString().trim(), tvEndDate.getText().toString().trim()) <= 0) {
                                AppUtils.showSnackBar(view, getString(R.string.to_date_should_be_greater_than_from_date));
                            }
                        } else {
                            // With no end date yet, choosing the start date chains straight into
                            // the start time picker.
                            selectTimePicker(START_DATE);
                        }
                        break;
                    case END_DATE:
                        tvEndDate.setText(AppUtils.formatDateForDisplay(calendar.getTime(), "yyyy-MM-dd"));
                        // The end date can only be checked against a start date, so an empty start
                        // field skips the comparison and shows the snackbar below.
                        if (!tvStartDate.getText().toString().isEmpty() && !tvStartDate.getText().toString().equals("")) {
                            if (calculateDays(tvStartDate.getText().toString().trim(),
                                    tvEndDate.getText().toString().trim()) <= 0) {
                                Toast.makeText(AddEventActivity.this, getString(R.string.to_date_should_be_greater_than_from_date), Toast.LENGTH_SHORT).show();
                                // An end date before the start is cleared, so a rejected end date
                                // cannot be saved.
                                tvEndDate.setText("");
                            } else {
                                selectTimePicker(END_DATE); // select time
                            }
                        } else {
                            // The end date stays in its field here even though no start date
                            // exists to compare it with.
                            AppUtils.showSnackBar(view, getString(R.string.please_select_from_date));
                        }
                        break;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * Shows a 12-hour time dialog opened at the current time in the app locale, turns the chosen
     * hour and minute into "hh:mm AM/PM" text and writes it to the start or end field by flag.
     */
    public void selectTimePicker(final int flaf) {

        // Only the initial hour and minute shown by the dialog come from this calendar.
        final Calendar c = Calendar.getInstance(AppUtils.getAppLocale());
        TimePickerDialog dialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar
                , new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try {
                    // Built without zero padding, for example "9:5" for 09:05. The HH:mm parser
                    // still accepts single digits and reads it as 09:05.
                    final String inTime = hourOfDay + ":" + minute;
                    SimpleDateFormat sdf24Hour = new SimpleDateFormat("HH:mm");
                    Date m24HDate = null;
                    try {
                        m24HDate = sdf24Hour.parse(inTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Uses the US locale, so the digits and the AM/PM marker are the same whatever
                    // the device language.
                    SimpleDateFormat sdf12Hour = new SimpleDateFormat("hh:mm aa", Locale.US);
                    // For example, 14:30 from the dialog becomes "02:30 PM" and 0:0 becomes "12:00
                    // AM".
                    String timeIn12H = sdf12Hour.format(m24HDate);
                    switch (flaf) {
                        case START_DATE:
                            tvStartTime.setText(timeIn12H);
                            break;
                        case END_DATE:
                            tvEndTime.setText(timeIn12H);
                            break;
                    }
                    String fromTime = tvStartTime.getText().toString().trim();
                    String toTime = tvEndTime.getText().toString().trim();

                    if (!fromTime.isEmpty() && !toTime.isEmpty()) {
                        calculateTimeDiff();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        dialog.setTitle("Select Time");
        dialog.show();
    }

    /**
     * Inclusive day count between two yyyy-MM-dd dates. The same day gives 1, the next day 2 and
     * the day before 0. A parse failure returns -1, so callers treat any result <= 0 as an end
     * before the start. The difference is rounded to whole days, so a daylight-saving change
     * does not make the count fractional.
     */
    public float calculateDays(String firstDate, String secondDate) {
        float days = -1;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
            Date firstDateObj = dateFormat.parse(firstDate);
            Date secondDateObj = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(secondDate);
            long nonRoundedDifference = secondDateObj.getTime() - firstDateObj.getTime();
            // The divisor 1000f makes the division floating-point, so Math.round gives the nearest
            // whole day. For example, a 23-hour span across a clock change is about 0.96 days,
            // which rounds to 1 and then becomes 2 after the +1.
            days = Math.round(nonRoundedDifference / (1000f * 60 * 60 * 24)) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    private void calculateTimeDiff() {
    }
}
