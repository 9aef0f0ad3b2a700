/*
 * Shows a leave encashment form for the current financial year, looks up the approving officer
 * through a web service, and posts the application. onCreateView reads the balance, leave type,
 * pay and cumulative flags from the fragment arguments and writes the last two onto the activity's
 * shared leaveRequest object. getApprovalName computes the April-to-March period, writes it into
 * the date views and sends it with the lookup, whose reply stores the approver id.
 * makeLeaveRequest will not post until that id is set, and it reads the dates back from the views,
 * so the lookup must finish first.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_application;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.OfficerName;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLeaveEncashment extends Fragment implements View.OnClickListener {

    private Button _btnCancel, _btnSubmit;
    private TextViewVerdana _txtApprovalName;
    private EditTextVerdana _edtRemark;
    /**
     * The approval id stays null until the lookup returns a non-null first officer, and
     * makeLeaveRequest checks it before sending anything.
     */
    private String _strLeaveApprovalId, _strLeaveType;
    /**
     * Parsed from the "balance" argument, shown as the day count and sent back as l_balance.
     */
    private Float _strLeaveBalance;
    private EditTextVerdana _txtTotalDays;
    private TextViewVerdana _txtToDate, _txtFromDate;
    private LinearLayout llLeaveEnacashMent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v_Leave_Encashment = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragement_enacashment_form);

        _txtApprovalName = v_Leave_Encashment.findViewById(R.id.txt_approval);
        _edtRemark = v_Leave_Encashment.findViewById(R.id.etRemark);
        _btnCancel = v_Leave_Encashment.findViewById(R.id.btncancel);
        _btnSubmit = v_Leave_Encashment.findViewById(R.id.btnSubmitForm);
        _txtToDate = v_Leave_Encashment.findViewById(R.id.txtTodate);
        _txtFromDate = v_Leave_Encashment.findViewById(R.id.txtFromdate);

        _btnSubmit.setOnClickListener(this);
        _btnCancel.setOnClickListener(this);

        llLeaveEnacashMent = v_Leave_Encashment.findViewById(R.id.llLeaveEncash);

        Bundle bundle = this.getArguments();

        // These fields are filled only when the "balance" key is present. requireNonNull throws if
        // that key maps to null, and parseFloat throws NumberFormatException on non-numeric text.
        if (bundle.containsKey("balance")) {
            _strLeaveBalance = Float.parseFloat(Objects.requireNonNull(bundle.getString("balance")));
            _strLeaveType = bundle.getString("leavetype");
            // Pay and cumulative flags are stored on the static leaveRequest object held by
            // ActivityMain, not on this fragment.
            ActivityMain.leaveRequest.setWithpay(bundle.getString("pay"));
            ActivityMain.leaveRequest.setIs_cumulative(bundle.getString("cumulative"));
        }

        _txtTotalDays = v_Leave_Encashment.findViewById(R.id.edTotalnoofDays);
        // The Float is shown as text, so a balance of "12.5" shows "12.5" and a balance of "10"
        // shows "10.0".
        _txtTotalDays.setText(String.valueOf(_strLeaveBalance));

        // Runs after the date views are bound, because getApprovalName writes the period into
        // them.
        getApprovalName();

        return v_Leave_Encashment;
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Sends this user's id, division and sub-division with type "approval" and lvtype "44", plus
     * the computed financial-year range. The first officer returned becomes the approver.
     */
    private void getApprovalName() {
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("division", SharedPrefUtil.getcityid(getMyActivity()));
        params.put("subdivision", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        params.put("type", "approval");
        params.put("lvtype", "44");


        // Financial year runs from 1 April to 31 March
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int currentYear = year;
        int nextYear = year;
        int currentmonth = c.get(Calendar.MONTH);
        // Calendar months are zero-based, with APRIL equal to 3. In January of year Y, currentYear
        // becomes Y-1 and the range is 01-04-(Y-1) to 31-03-Y. In May of year Y, nextYear becomes
        // Y+1 and the range is 01-04-Y to 31-03-(Y+1).
        if (currentmonth >= Calendar.APRIL) {
            nextYear = nextYear + 1;
        } else if (currentmonth < Calendar.APRIL) {
            currentYear = currentYear - 1;
        }


        // The dates are built as dd-MM-yyyy strings. The same text is shown, sent here as
        // lfrom/lto, and later read back from the views as from_date/to_date.
        String marchYear = "31" + "-" + "03" + "-" + nextYear;
        String aprilYear = "01" + "-" + "04" + "-" + currentYear;
        _txtFromDate.setText(aprilYear);
        _txtToDate.setText(marchYear);
        params.put("lfrom", aprilYear);
        params.put("lto", marchYear);

        // The helper parses the reply into an OfficerName array before calling the listener below.
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://leave-portal.example/hrms_webservices/twenty_ten/get_approval_name.php", params, new VolleyResponseListener<OfficerName>() {

            @Override
            public void onResponse(OfficerName[] response, String message) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // Only the first officer is used. An empty array, or a null first element, shows
                // the not-found toast instead, and in the null case the shown name is cleared.
                if (response.length > 0) {
                    if (response[0] != null) {
                        List<OfficerName> officerNames = new ArrayList<>(1);
                        officerNames.addAll(Arrays.asList(response));
                        _strLeaveApprovalId = officerNames.get(0).getId();
                        _txtApprovalName.setText(officerNames.get(0).getName());
                    } else {
                        Toast.makeText(getMyActivity(), "Approve name data not found ", Toast.LENGTH_SHORT).show();
                        _txtApprovalName.setText("");
                    }
                } else
                    Toast.makeText(getMyActivity(), "Approve name data not found ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                // The name is cleared but _strLeaveApprovalId keeps any earlier value, so with no
                // earlier success the submit still refuses.
                Toast.makeText(getMyActivity(), "Something went wrong ", Toast.LENGTH_SHORT).show();
                _txtApprovalName.setText("");
            }
        }, OfficerName[].class);
    }


    @Override
    public void onClick(View v) {

        // Dispatches on view id; only the submit and cancel buttons register this listener.
        switch (v.getId()) {
            case R.id.btnSubmitForm:
                makeLeaveRequest();
                break;

            case R.id.btncancel:
                getMyActivity().onBackPressed();
                break;
        }
    }

    private void makeLeaveRequest() {
        // Blocks submission until the approval lookup has succeeded. In that case no dialog is
        // shown and no request is queued.
        if (_strLeaveApprovalId == null) {
            Toast.makeText(getMyActivity(), "Approve name data not found ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the success and error listeners dismiss this dialog.
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");


        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://leave-portal.example/hrms_webservices/twenty_ten/applyForLeave.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {


                            // Expects a JSON object with "success" and "message" strings. A
                            // non-JSON body or a missing key throws, is caught below and shows the
                            // generic error.
                            JSONObject jsonObject = new JSONObject(response);
                            String strSuccess = jsonObject.getString("success");
                            String strMSG = jsonObject.getString("message");

                            // "1" means accepted. The optional "data" field, empty when absent, is
                            // shown as the transaction id.
                            if (strSuccess.equalsIgnoreCase("1")) {
                                String transactionId = jsonObject.optString("data");

                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.leave_applied_successfully) + getString(R.string.your_transaction_id_is) + " " + transactionId);
                                // The dialog cannot be cancelled, so the user must press OK, which
                                // also closes the form.
                                builder.setCancelable(false);

                                builder.setPositiveButton(R.string.ok, (dialog, id) -> {
                                    dialog.dismiss();
                                    getMyActivity().onBackPressed();
                                });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            } else {
                                // On a refusal, the server's own message is shown in a snackbar on
                                // the form layout.
                                AppUtils.showSnackBar(llLeaveEnacashMent, strMSG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            AppUtils.showSnackBar(llLeaveEnacashMent, getString(R.string.something_went_wrong));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        // Returns before getString when the fragment is detached, because
                        // getString then throws IllegalStateException.
                        if (getActivity() == null)
                            return;
                        AppUtils.showSnackBar(llLeaveEnacashMent, getString(R.string.something_went_wrong));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new LinkedHashMap<>(1);
                MyData.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));
                MyData.put("user_roll", "2");
                // These are the dates that getApprovalName wrote into the views.
                MyData.put("from_date", _txtFromDate.getText().toString());
                MyData.put("to_date", _txtToDate.getText().toString());
                MyData.put("reason", "");
                MyData.put("remark", _edtRemark.getText().toString());
                MyData.put("leaveAddress1", "");
                MyData.put("leavecoutry", "");
                MyData.put("leavestate", "");
                MyData.put("leaveAddress2", "");
                MyData.put("leavestation", "");
                MyData.put("LVfaxNo", "");
                MyData.put("lvtel1", "");
                MyData.put("lvtel2", "");
                MyData.put("lvemail", "");
                MyData.put("lvwebsite", "");
                // The leave type comes from the arguments and the approver from the lookup. Most
                // address and contact fields go blank, and application_type and halfday are fixed.
                MyData.put("lvtype", _strLeaveType);
                MyData.put("application_type", "F");
                MyData.put("weeklyoff", "");
                MyData.put("halfday", "N");
                MyData.put("no_of_days", "");
                MyData.put("handover_id", "");
                MyData.put("charge_handover_to", "");
                MyData.put("leaveIncharge_id", _strLeaveApprovalId);
                MyData.put("is_cumulative", "");
                MyData.put("withpay", "");
                MyData.put("leavesubtype", "");
                // The Float is sent as text, e.g. "10.0" for a whole balance.
                MyData.put("l_balance",""+String.valueOf(_strLeaveBalance));
                // An empty JSON array, serialized as "[]".
                MyData.put("leave_array", String.valueOf(new JSONArray()));
                return MyData;
            }
        };

        // Queued on the app-wide queue; the listeners above run on the main thread when the
        // request completes.
        ApplicationData.getInstance().addToRequestQueue(postRequest);
    }
}
