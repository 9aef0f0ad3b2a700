/*
 * Shows the warehouse's document or application records as a list that can be acted on. The list
 * is fetched again on every onResume, is parsed from the response's "data" array into
 * WarehouseDocumentModule objects, and is handed to a new adapter. That adapter's callback sends
 * each row tap to onRowAction. A "view" tap opens the details screen. A "verify" or "pickup" tap
 * asks for confirmation and then posts a status update. On success, the status update patches the
 * one model and its row in place instead of reloading. The profile read in onCreate supplies the
 * user ids, and screen_flag goes into both requests, the adapter and the details intent.
 */
package com.valmevan.mPolice.ems.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.MyCustomProgressDialog;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.WarehouseDROApplicationListAdapter;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.WarehouseDocumentModule;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the warehouse's document release orders or applications (extra "screen_flag":
 * "document" or "application"). A row opens its details; its buttons verify the document and,
 * once verified, mark it picked up.
 */
public class WarehouseDROApplicationListActivity extends AppCompatActivity {

    private RecyclerView rcv;
    private ProgressBar progressBar;
    private ImageView noData;
    private Profile profile;
    /**
     * Keeps the default "document" unless the intent carries a non-null, non-empty "screen_flag".
     * Only the exact value "application" gets the application title. Any other value, such as
     * "document", gets the document release order title.
     */
    private String screen_flag = "document";
    /**
     * Starts as an empty list, so the clear() in the no-data branch works even before a load has
     * succeeded. Each successful load replaces it with the list Gson builds.
     */
    private List<WarehouseDocumentModule> documentModels = new ArrayList<>();
    /**
     * Built again on each non-empty load. The verify and pick-up success path updates rows through
     * it.
     */
    private WarehouseDROApplicationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_visit_request_new));

        // Read once here. Its id, unit id, subunit id and device token become the list request
        // parameters.
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);

        String flag = getIntent().getStringExtra("screen_flag");
        if (flag != null && !flag.isEmpty()) {
            screen_flag = flag;
        }

        // getSupportActionBar() is used without a null check, so the activity's theme has to
        // supply an action bar.
        getSupportActionBar().setTitle(screen_flag.equals("application")
                ? getResources().getString(R.string.application)
                : getResources().getString(R.string.document_release_order));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rcv = findViewById(R.id.visit_rcv);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.no_data);

        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.setHasFixedSize(false);

        setSubLabel();
    }

    /**
     * Sets the name and designation line only when Utils returns non-empty text; otherwise that
     * view keeps its layout visibility. Any exception is caught and logged, so a layout without
     * these views does not crash onCreate.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String nameDesignation = Utils.setSubTitleAllEmsScreen(WarehouseDROApplicationListActivity.this);
            if (nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a status changed on the details screen shows here.
        getDocumentList();
    }

    /**
     * Shows the spinner and queues a form-encoded POST, and both listeners hide the spinner again.
     * The response decides between building a fresh adapter and showing the no-data image.
     */
    private void getDocumentList() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Config.ems_get_document_data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Hides the no-data image up front; only the failure branches make it visible
                // again.
                noData.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.optInt("success", 0);
                    String message = jsonObject.optString("message", "");
                    JSONArray data = jsonObject.optJSONArray("data");
                    // A list is built only when success is 1 and "data" has at least one element.
                    // For example, success 1 with an empty array falls to the else branch. That
                    // branch clears the list, detaches the adapter, shows the no-data image and
                    // toasts the server message.
                    if (success == 1 && data != null && data.length() > 0) {
                        // The TypeToken carries the generic ArrayList element type that Java
                        // erases, so that Gson maps each JSON object onto a
                        // WarehouseDocumentModule.
                        documentModels = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<WarehouseDocumentModule>>() {
                        }.getType());
                        // The callback passes the row position, the action string and that row's
                        // model straight through to onRowAction.
                        adapter = new WarehouseDROApplicationListAdapter(documentModels, WarehouseDROApplicationListActivity.this,
                                new WarehouseDROApplicationListAdapter.Callback() {
                                    @Override
                                    public void onClick(View v, int position, String type, WarehouseDocumentModule model) {
                                        onRowAction(position, type, model);
                                    }
                                }, screen_flag);
                        rcv.setAdapter(adapter);
                    } else {
                        documentModels.clear();
                        rcv.setAdapter(null);
                        noData.setVisibility(View.VISIBLE);
                        Utils.createToast(WarehouseDROApplicationListActivity.this, message);
                    }
                } catch (JSONException e) {
                    // If the JSON does not parse, the no-data image is shown, but an adapter set
                    // by an earlier load stays attached.
                    noData.setVisibility(View.VISIBLE);
                    Utils.createToast(WarehouseDROApplicationListActivity.this, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                // On a network or HTTP failure, the spinner is hidden, the no-data image is shown
                // and the error text is toasted. The old list is left untouched.
                Utils.createToast(WarehouseDROApplicationListActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These are sent as a form body, which is why getBodyContentType declares
                // URL-encoded form data.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", profile.getDepu_id());
                params.put("device_token", profile.getDevice_token());
                params.put("screen_flag", screen_flag);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // The request goes on the app-wide Volley queue, which delivers the listeners on the main
        // thread, so they can touch views directly.
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Accepts the action strings "view", "verify" and "pickup"; any other string does nothing.
     */
    private void onRowAction(final int position, String type, final WarehouseDocumentModule model) {
        if (type.equals("view")) {
            Intent intent = new Intent(WarehouseDROApplicationListActivity.this, WarehouseDocumentApplicationViewActivity.class);
            // The model id goes out as a string under the key "evidence_id", together with this
            // screen's flag, so the details screen reads from the server.
            intent.putExtra("evidence_id", String.valueOf(model.getId()));
            intent.putExtra("screen_flag", screen_flag);
            intent.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
            startActivity(intent);
        } else if (type.equals("verify") || type.equals("pickup")) {
            // Verify sends status "1" and pick-up sends "2". The same string is checked again in
            // the response to choose which flag to set.
            final String status = type.equals("verify") ? "1" : "2";
            new AlertDialog.Builder(this)
                    .setTitle(type.equals("verify") ? "Verify" : "Pick Up")
                    .setMessage(type.equals("verify") ? "Do you want to verify this document?" : "Do you want to pick up this document?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        dialog.dismiss();
                        doVerifyAndPickUpByStatus(status, position, model);
                    })
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                    .create().show();
        }
    }

    /**
     * Shows a blocking progress dialog, and both the success and error listeners dismiss it before
     * doing anything else.
     */
    private void doVerifyAndPickUpByStatus(final String status, final int position, final WarehouseDocumentModule model) {
        MyCustomProgressDialog.showDialog(this, "Please wait while updating!");
        StringRequest request = new StringRequest(Request.Method.POST, Config.ems_document_verify_pickup_status, response -> {
            MyCustomProgressDialog.dismissDialog(this);
            try {
                JSONObject jsonObject = new JSONObject(response);
                int success = jsonObject.optInt("success", 0);
                String message = jsonObject.optString("message", "");
                // The server message is toasted whether or not success is 1.
                Utils.createToast(this, "" + message);
                // On success, only the flag for this action is set to 1. For example, status "2"
                // sets pickup_status to 1 and leaves verify_status as it was. Then only that row
                // is refreshed, and the full list waits for the next onResume.
                if (success == 1) {
                    if (status.equals("1")) {
                        model.setVerify_status(1);
                    } else {
                        model.setPickup_status(1);
                    }
                    adapter.setModelPosition(position, model);
                }
            } catch (JSONException e) {
                Utils.createToast(this, "Please Try Again,Unable To load data" + e.toString());
            }
        }, error -> {
            MyCustomProgressDialog.dismissDialog(this);
            Utils.createToast(this, error.toString());
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                // Sends only the status, the document id and the screen flag, without the profile
                // ids that the list request carries.
                Map<String, String> map = new HashMap<>();
                map.put("status", status);
                map.put("document_id", String.valueOf(model.getId()));
                map.put("screen_flag", screen_flag);
                return map;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
