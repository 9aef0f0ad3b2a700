/*
 * Lets a van officer choose one or more destinations and a van number, then registers them with
 * the server and opens VanDashActivity on success. onCreate starts ListAPI, which fills a checkbox
 * list whose adapter pushes the current selection back into vanTypeToSend. It also sets up a QR
 * scanner that copies a van_number value from a JSON payload into the text field. Submitting calls
 * ApiCall only when at least one destination is selected. The camera is released on pause, after
 * each decode and on cancel, and restarted on resume if the scanner overlay is open.
 */
package com.valmevan.mPolice.ems.van_officer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.OnClickListernerData;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.VanPreAdapter;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VanPreActivity extends AppCompatActivity {
    Button scanButton;
    private CodeScanner codeScanner;
    private FrameLayout scannerLayout;
    private TextInputEditText editText;
    RecyclerView recyclerView;
    Button button;
    ImageView scanQr;
    private Profile profile;
    /**
     * Replaced by whatever list the adapter callback passes in; it starts empty, so tapping submit
     * before any selection only shows the checkbox toast.
     */
    List<String> vanTypeToSend = new ArrayList<String>();

    /**
     * ListAPI appends destination names here in server order without clearing, and the adapter is
     * built over this same list.
     */
    ArrayList<String> listData = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(this, getLayoutInflater(), null, R.layout.activity_pre_van));

        recyclerView = findViewById(R.id.recyclerview_van);
        button = findViewById(R.id.button);
        scannerLayout = findViewById(R.id.scnner_layout);
        scanQr = findViewById(R.id.item_qr);
        editText = findViewById(R.id.van_no);
        profile = Utils.getSharedPrefsJson(this, Profile.class, Config.USER_PROFILE);
        // The destination list fills in asynchronously while the rest of onCreate sets up the
        // scanner and buttons.
        ListAPI();
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The handler touches views and shows toasts, so it is posted to the main thread
                // instead of running on the decoder's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String scannedValue = result.getText();
                        try {
                            // The QR text must be a JSON object such as {"van_number":"12"}, which
                            // puts "12" in the field; plain text throws and shows
                            // unable_to_scan_qr.
                            JSONObject jsonObject = new JSONObject(scannedValue);
                            // A key holding JSON null is rejected here, and an empty string is
                            // rejected by the check below, both with the same toast.
                            if (jsonObject.has("van_number") && !jsonObject.isNull("van_number")) {
                                String vanNumber = jsonObject.optString("van_number", "");
                                if (vanNumber != null && !vanNumber.isEmpty()) {
                                    editText.setText("" + vanNumber);
                                } else {
                                    Utils.createToast(VanPreActivity.this, "Scan correct QR code");
                                }
                            } else {
                                Utils.createToast(VanPreActivity.this, "Scan correct QR code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(VanPreActivity.this, getString(R.string.unable_to_scan_qr));
                        }
                        // The scanner overlay closes and the camera is released after every scan
                        // attempt, whether or not it succeeded.
                        scannerLayout.setVisibility(View.GONE);
                        codeScanner.releaseResources();
                    }
                });
            }
        });

        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview restarts it, which matters after a decode or pause has
                // released the camera.
                codeScanner.startPreview();
            }
        });

        scanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is made visible before the preview starts, and onResume relies on
                // this visibility to decide whether to restart the camera.
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
            }
        });

        scanButton = findViewById(R.id.scanButton);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeScanner.startPreview();
            }
        });
        Button cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel releases the camera and hides the overlay, the same end state as after a
                // scan.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The van number is not checked, so an empty field is sent as an empty van_number.
                String van_no = editText.getText().toString();
                // submit only when at least one destination checkbox is checked
                if (!vanTypeToSend.isEmpty()) {
                    ApiCall(van_no, vanTypeToSend);
                } else {
                    Toast.makeText(VanPreActivity.this, "Please select checkbox", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getSupportActionBar().setTitle(getResources().getString(R.string.ems_dashboard));
        setSubLabel();
    }

    public void setSubLabel() {
        try {
            LinearLayout ll = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            // The name/designation subtitle is shown only when non-empty; any exception, such as a
            // null view, is caught and logged so the screen still opens.
            String empTitle = Utils.setSubTitleAllEmsScreen(VanPreActivity.this);
            if (empTitle != null && !empTitle.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + empTitle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ListAPI() {
        // GETs the destination names with no parameters and adds each element's "name" from the
        // "data" array to listData.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://hrms.example/hrms_webservices/twenty_ten/get_destionations_van_officer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Response: " + response);
                // Convert response to JSONObject
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // getInt throws when "success" is missing, which lands in the catch and shows
                    // something_went_wrong before any adapter is set.
                    int status = jsonObject.getInt("success");
                    if (status == 1) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            String name = obj.getString("name");

                            // Add the string data object to the listData
                            listData.add(name);
                        }
                    }
                    // The layout manager and adapter are set even when status is not 1, giving an
                    // empty checkbox list in that case.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    // Pass the listData to the constructor of the VanPreAdapter
                    VanPreAdapter adapter = new VanPreAdapter(VanPreActivity.this, listData, new OnClickListernerData() {
                        @Override
                        public void onClick(List<String> vanTypeToSend) {
                            // Each selection change overwrites the activity's list, so the submit
                            // button always sees the adapter's latest selection.
                            VanPreActivity.this.vanTypeToSend = vanTypeToSend;
                        }
                    });
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.createToast(VanPreActivity.this, getString(R.string.something_went_wrong));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Error: " + error.getLocalizedMessage());
                Utils.createToast(VanPreActivity.this, getString(R.string.something_went_wrong));
            }
        });
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


    private void ApiCall(String van_no, List<String> vanTypeToSend) {
        StringRequest str = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/add_van_officer_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "success" defaults to 0 and shows the server message,
                            // which may be empty.
                            Integer success = jsonObject.optInt("success", 0);
                            String message = jsonObject.optString("message", "");
                            if (success == 1) {
                                // This activity is not finished, so back from VanDashActivity
                                // returns to this form.
                                Intent intent = new Intent(VanPreActivity.this, VanDashActivity.class);
                                startActivity(intent);

                            } else {
                                Utils.createToast(VanPreActivity.this, message);
                            }
                        } catch (JSONException e) {
                            Utils.createToast(VanPreActivity.this, getString(R.string.something_went_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(VanPreActivity.this, getString(R.string.something_went_wrong));
                if (error != null && error.networkResponse != null) {
                    if (error != null) {
                        if (error.networkResponse != null) {
                            byte[] data = error.networkResponse.data;
                        }
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The selected destinations are joined with commas, e.g. ["FSL","Court"] becomes
                // "FSL,Court"; the button guard keeps this list non-empty.
                String joinedString = String.join(",", vanTypeToSend);

                Map<String, String> params = new HashMap<>(1);
                // Profile fields, the van number and the joined destinations are sent as form
                // fields matching the urlencoded content type below.
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_sub_unit_id", profile.getDepu_id());
                params.put("sevarth_number", profile.getUsername());
                params.put("van_number", van_no);
                params.put("destination", joinedString.toString());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        ApplicationData.getInstance().addToRequestQueue(str);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera released on pause starts again if the scanner was open.
        if (scannerLayout.getVisibility() == View.VISIBLE) {
            codeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so it is freed whenever the screen leaves
        // the foreground.
        codeScanner.releaseResources();
        super.onPause();
    }


}
