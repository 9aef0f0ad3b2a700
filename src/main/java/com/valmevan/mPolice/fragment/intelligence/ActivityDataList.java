/*
 * Lists the user's recorded activities and lets a daily report be added to, or edited in, any of
 * them. onCreate ties a ShowListAdapter to the shared activityList and then calls getActivityList.
 * That method posts the user id and sevarth number through WebServiceCall, which answers through
 * onResponse or onError on this listener. onResponse refills the list in place. A tap on a row
 * opens a dialog whose submit goes to saveDailyReport, which uses a Volley request on the app-wide
 * queue. A successful save closes the dialog and calls getActivityList again, so the list and its
 * reports are reloaded from the server.
 */
package com.valmevan.mPolice.fragment.intelligence;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.DailyReportAdapter;
import com.valmevan.mPolice.adapters.ShowListAdapter;
import com.valmevan.mPolice.apicalls.WebCallResponseListener;
import com.valmevan.mPolice.apicalls.WebServiceCall;
import com.valmevan.mPolice.constants.IConstant;
import com.valmevan.mPolice.models.ActivityItems;
import com.valmevan.mPolice.models.DailyReportModel;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The IMS activity register: lists the activities recorded for the user (getActivityList through
 * WebServiceCall). A tap on an activity opens its daily reports, where a report for today can be
 * added and an existing one edited.
 */
public class ActivityDataList extends AppCompatActivity implements WebCallResponseListener {

    /**
     * The list is final and changed only in place, so the adapter always holds this same instance.
     * Each change must be followed by notifyDataSetChanged.
     */
    private final ArrayList<ActivityItems> activityList = new ArrayList<>();
    private ShowListAdapter activityAdapter;
    private TextView tvNoRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ims_activity);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvNoRecords = findViewById(R.id.tvNoRecords);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click lambda reads activityList when the tap happens, so the position indexes
        // whatever the list holds at that moment.
        activityAdapter = new ShowListAdapter(this, activityList, (view, position) -> showDailyReports(activityList.get(position)));
        recyclerView.setAdapter(activityAdapter);
        getActivityList();
    }

    private void getActivityList() {
        // When offline, the method returns before any progress dialog is shown, and the list and
        // tvNoRecords are left as they are.
        if (!Utility.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPrefUtil.getUserId(this));
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(this));
        // The progress dialog is shown before the call, and both onResponse and onError dismiss
        // it.
        MyCustomProgressDialog.showDialog(this, getString(R.string.please_wait));
        WebServiceCall.getInstance().getActivityList(params, this);
    }

    @Override
    public void onResponse(String response, String status, int requestType) {
        MyCustomProgressDialog.dismissDialog(this);
        // The dialog is dismissed before this check, so any response closes it. Responses to other
        // request types change nothing else.
        if (requestType != IConstant.REQUEST_TYPE_GET_ACTIVITY_LIST) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The list is cleared before parsing. A failed or unsuccessful response therefore
            // leaves it empty and shows tvNoRecords instead of old rows. For example, a reply with
            // a non-success status and a message shows that message as a toast, and the screen
            // shows no records.
            activityList.clear();
            // Rows are loaded only when the status matches and the info key holds a JSON array. If
            // that key is missing or not an array, optJSONArray returns null and control goes to
            // the message branch.
            if (IConstant.RESPONSE_SUCCESS.equals(jsonObject.optString(IConstant.RESPONSE_KEY))
                    && jsonObject.optJSONArray(IConstant.RESPONSE_INFO) != null) {
                List<ActivityItems> items = new Gson().fromJson(jsonObject.getJSONArray(IConstant.RESPONSE_INFO).toString(),
                        new TypeToken<List<ActivityItems>>() {}.getType());
                activityList.addAll(items);
            } else if (!jsonObject.optString(IConstant.RESPONSE_MESSAGE).isEmpty()) {
                Toast.makeText(this, jsonObject.optString(IConstant.RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
        // This runs after every branch, including the catch, so the empty view and the adapter
        // always match the final list.
        tvNoRecords.setVisibility(activityList.isEmpty() ? View.VISIBLE : View.GONE);
        activityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        MyCustomProgressDialog.dismissDialog(this);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the activity's daily reports. Submit adds a report dated today, or, after the edit icon
     * of a report was tapped, updates that report.
     */
    private void showDailyReports(ActivityItems item) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_daily_report);
        // A null reports list is replaced with a new empty list so that the adapter always gets a
        // non-null list. This new list is not stored back on the item.
        ArrayList<DailyReportModel> reports = item.getReports_data() != null ? item.getReports_data() : new ArrayList<>();
        EditText etDescription = dialog.findViewById(R.id.et_description);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);
        RecyclerView rvReportList = dialog.findViewById(R.id.rvReportList);
        // A one-element array serves as a mutable holder, because lambdas can capture only
        // effectively final locals. A null value means submit adds a new report.
        final Integer[] editedId = {null};
        rvReportList.setLayoutManager(new LinearLayoutManager(this));
        rvReportList.setAdapter(new DailyReportAdapter(this, reports, (view, position, id, date) -> {
            // The adapter passes id and date as well, but only the id is kept. The text is taken
            // from the report at that position.
            editedId[0] = id;
            etDescription.setText(reports.get(position).getDescriptions());
        }));
        btnSubmit.setOnClickListener(v -> {
            String description = etDescription.getText().toString().trim();
            // Input is trimmed first, so text made only of spaces counts as empty, and the dialog
            // stays open with an error shown on the field.
            if (description.isEmpty()) {
                etDescription.setError(getString(R.string.please_enter_remark));
                return;
            }
            // editedId is read at click time, so an edit tap made at any point before submit
            // decides add versus update.
            saveDailyReport(item, editedId[0], description, dialog);
        });
        dialog.show();
    }

    private void saveDailyReport(ActivityItems item, Integer reportId, String description, Dialog dialog) {
        if (!Utility.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        MyCustomProgressDialog.showDialog(this, getString(R.string.please_wait));
        // The URL is chosen from reportId alone: null posts to the add endpoint, and any id posts
        // to the update endpoint.
        String url = reportId == null ? IURL.DAILY_REPORT : IURL.UPDATE_DAILY_REPORT;
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            // Volley delivers this callback on the main thread, so the dialog and toasts can be
            // used directly.
            MyCustomProgressDialog.dismissDialog(this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The server message is shown whatever the status. Only on success is the dialog
                // closed and the list reloaded, so a failed save keeps the dialog and its text for
                // another try.
                Toast.makeText(this, jsonObject.optString(IConstant.RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                if (IConstant.RESPONSE_SUCCESS.equals(jsonObject.optString(IConstant.RESPONSE_KEY))) {
                    dialog.dismiss();
                    getActivityList();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Volley errors, such as no connection or an HTTP error status, end here with a
            // generic toast.
            MyCustomProgressDialog.dismissDialog(this);
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SharedPrefUtil.getUserId(ActivityDataList.this));
                params.put("activity_id", String.valueOf(item.getActivityId()));
                params.put("descriptions", description);
                if (reportId == null) {
                    // A new report is dated today by the device clock as year-month-day.
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                    params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
                } else {
                    // An update sends the report id instead of a date, so the stored date is not
                    // changed by this request.
                    params.put("id", String.valueOf(reportId));
                }
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow in the action bar is handled as Back, which closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
