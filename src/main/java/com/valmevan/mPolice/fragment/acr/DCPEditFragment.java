/*
 * Shows one employee's pending report for a reviewing officer and collects that officer's
 * decision. The employee model comes in through the fragment arguments, and a load request fills
 * the read-only fields from the server. The two spinner listeners turn each choice into the code
 * string kept in strApprove or strGrade. The submit button asks for confirmation, checks those
 * codes and the assessment text, and then posts everything back. The period dates from the load
 * response are also handed to DutyPerformanceWebviewFragment by the two view buttons, so those
 * buttons pass null dates until the response has arrived.
 */
package com.valmevan.mPolice.fragment.acr;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.CustomSpinAdapter;
import com.valmevan.mPolice.models.EmployeePendingModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class DCPEditFragment extends Fragment {
    Spinner spApproval;
    EmployeePendingModel employeeModel;
    /**
     * These views are declared as TextView even where the name starts with edt, and only code in
     * this class writes to them; most are filled by the load response in getApproveDataAPICall.
     */
    TextView tvLawInfo, tvGrading, tvPeople, tvDutyDates, tvReportFrom, tvReportTo, edtSubUnit, edtBuckleNo, edtWorkInitiative, edtPhysicalAbility,
            edtMinor, edtMajor, edtPunishment, edtReward, edtAction, edtRequest, edtFrom, edt_report_to, edtDesignation, edt_emp_name;
    /**
     * This is the only field the reviewer types into, and its trimmed text is sent as
     * "assessment".
     */
    EditText edtModifyAssessment;
    Spinner spGrading;

    Button btnViewDetail, btnViewPerformance;
    private ArrayList<String> gradingList, approveList;
    /**
     * These hold the codes sent to the server rather than the labels shown, and they are "" while
     * the placeholder row is selected, which submitFormAPICall rejects.
     */
    String strGrade, strApprove;
    Button btnSubmit;
    /**
     * These are set from the load response and read by the two view buttons, so they stay null
     * until that response succeeds.
     */
    String period_of_report_from, period_of_report_to;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.dcp_edit_frgament);

        spApproval = view.findViewById(R.id.spApproval);
        edtWorkInitiative = view.findViewById(R.id.edtWorkInitiative);
        edtPhysicalAbility = view.findViewById(R.id.edtPhysicalAbility);
        edtReward = view.findViewById(R.id.edtReward);
        btnViewPerformance = view.findViewById(R.id.btnViewPerformance);
        btnViewDetail = view.findViewById(R.id.btnViewDetail);
        edtPunishment = view.findViewById(R.id.edtPunishment);
        tvReportFrom = view.findViewById(R.id.tvReportFrom);
        tvReportTo = view.findViewById(R.id.tvReportTo);
        tvPeople = view.findViewById(R.id.tvPeople);
        spGrading = view.findViewById(R.id.spGrading);
        tvGrading = view.findViewById(R.id.tvGrading);
        edtAction = view.findViewById(R.id.edtAction);
        edtMajor = view.findViewById(R.id.edtMajor);
        edtMinor = view.findViewById(R.id.edtMinor);
        edtRequest = view.findViewById(R.id.edtRequest);
        tvDutyDates = view.findViewById(R.id.tvDutyDates);
        edt_emp_name = view.findViewById(R.id.edt_emp_name);
        tvLawInfo = view.findViewById(R.id.tvLawInfo);
        edtDesignation = view.findViewById(R.id.edtDesignation);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        edtBuckleNo = view.findViewById(R.id.edtBuckleNo);
        edtSubUnit = view.findViewById(R.id.edtSubUnit);
        edt_report_to = view.findViewById(R.id.edt_report_to);
        edtFrom = view.findViewById(R.id.edtFrom);
        gradingList = new ArrayList<>();
        edtModifyAssessment = view.findViewById(R.id.edtModifyAssessment);
        approveList = new ArrayList<>();

        // The caller must supply an EmployeePendingModel under "employee"; with no arguments
        // bundle, getArguments() returns null and this line throws.
        employeeModel = (EmployeePendingModel) getArguments().getSerializable("employee");
        edtDesignation.setText(employeeModel.getDesig_name());
        // Only the first and last names are joined, with a single space between them.
        edt_emp_name.setText(employeeModel.getEmp_firstname() + " " + employeeModel.getEmp_lastname());

        //Spinner
        approveList.add(0, "Select Data");
        approveList.add(1, "No/Appeal");
        approveList.add(2, "Yes");
        setApprovalSpinner(approveList);

        // The listener in setGradeSpinner maps by position, not by label, so moving or inserting a
        // row here changes the grade code sent for it.
        gradingList.add(0, "Select Data");
        gradingList.add(1, "Outstanding(A+)/अत्युकृष्ट(अ+)");
        gradingList.add(2, "Positively Good (B+)/निश्चित चांगला (बी+)");
        gradingList.add(3, "Very Good (A)/उत्कृष्ट (अ)");
        gradingList.add(4, "Nearing Very Good (A-)/जवळ जवळ उत्कृष्ट (अ-)");
        gradingList.add(5, "Good (B)/चांगला (ब)");
        gradingList.add(6, "Average (B-)/साधारण (ब-)");
        gradingList.add(7, "Below Average (C)/साधारणहून कमी (क)");
        setGradeSpinner(gradingList);

        // The request is asynchronous, so the fields below stay empty until its response arrives;
        // it runs again each time the view is recreated.
        getApproveDataAPICall();

        // Submission always goes through the confirmation dialog; validation happens only after
        // the user confirms.
        btnSubmit.setOnClickListener(v -> {
            getDialog(view);
        });

        // Flag "1" selects the duty report page, and dcpFlag "0" tells the target fragment to use
        // the dates exactly as received instead of reformatting them.
        btnViewDetail.setOnClickListener(view1 -> {
            Fragment fragment = new DutyPerformanceWebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("employee_id", employeeModel.getEmpid());
            bundle.putString("from", period_of_report_from);
            bundle.putString("to", period_of_report_to);
            bundle.putString("flag", "1");
            bundle.putString("dcpFlag", "0");
            fragment.setArguments(bundle);
            ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.parent_view, fragment).addToBackStack(null).commit();
        });

        // This handler is the same as the one above except that flag "2" selects the detail page.
        btnViewPerformance.setOnClickListener(view12 -> {
            Fragment fragment = new DutyPerformanceWebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("employee_id", employeeModel.getEmpid());
            bundle.putString("from", period_of_report_from);
            bundle.putString("to", period_of_report_to);
            bundle.putString("flag", "2");
            bundle.putString("dcpFlag", "0");
            fragment.setArguments(bundle);
            ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.parent_view, fragment).addToBackStack(null).commit();
        });

        return view;
    }

    /**
     * The adapter collapses the placeholder row in the dropdown, and the listener turns the
     * selected position into a short grade code stored in strGrade.
     */
    private void setGradeSpinner(ArrayList<String> gradingList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), gradingList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                // Returning a zero-height, GONE view keeps "Select Data" visible in the closed
                // spinner but leaves it out of the open list.
                if (position == 0) {
                    TextViewVerdana tv = new TextViewVerdana(DCPEditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    // A null convertView is passed so that the collapsed placeholder view is never
                    // reused as a real row.
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        spGrading.setAdapter(adapter);
        spGrading.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is stored first and then replaced by its code; for example, position 3
                // gives "A" and position 2 gives "B+". Position 0 resets the value to "", so going
                // back to the placeholder clears an earlier choice.
                if (position > 0) {
                    strGrade = gradingList.get(position);

                    if (position == 1)
                        strGrade = "A+";
                    else if (position == 2)
                        strGrade = "B+";
                    else if (position == 3)
                        strGrade = "A";
                    else if (position == 4)
                        strGrade = "A-";
                    else if (position == 5)
                        strGrade = "B";
                    else if (position == 6)
                        strGrade = "B-";
                    else if (position == 7)
                        strGrade = "C";
                } else
                    strGrade = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * This uses the same placeholder-hiding adapter as the grade spinner, and the listener here
     * stores a numeric approval code in strApprove.
     */
    private void setApprovalSpinner(ArrayList<String> approveList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), approveList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                if (position == 0) {
                    TextViewVerdana tv = new TextViewVerdana(DCPEditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        spApproval.setAdapter(adapter);
        spApproval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 (No/Appeal) gives "0" and position 2 (Yes) gives "1"; the placeholder
                // gives "", which blocks submission.
                if (position > 0) {
                    strApprove = approveList.get(position);

                    if (position == 1) {
                        strApprove = "0";
                    } else if (position == 2) {
                        strApprove = "1";
                    }
                } else
                    strApprove = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Choosing Yes calls submitFormAPICall; choosing No only closes the dialog.
     */
    private void getDialog(View view) {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage("Are you sure you want to submit?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        submitFormAPICall(view);

                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * The checks run in order: approval, assessment text, then grading. The first one that fails
     * shows its toast and returns before any request or progress dialog is created.
     */
    private void submitFormAPICall(View view) {

        if (strApprove.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select Approval", Toast.LENGTH_SHORT).show();
            return;
        } else if (edtModifyAssessment.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please enter Assessment.", Toast.LENGTH_SHORT).show();
            return;
        } else if (strGrade.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select grading.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The progress dialog opened here is closed in the success path, the parse-failure
            // path and the network-error path.
            MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
            StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://acr-service.example/hrms_webservices/twenty_ten/acr_form_submit_2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String volleyResponse) {
                            try {
                                MyCustomProgressDialog.dismissDialog(getContext());
                                JSONObject object = new JSONObject(volleyResponse);
                                // Only "1" closes the screen by popping the back stack; any other
                                // value dismisses the progress dialog and leaves the form open
                                // with no message.
                                if (object.getString("success").equalsIgnoreCase("1")) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            } catch (Exception e) {
                                MyCustomProgressDialog.dismissDialog(getContext());
                                e.printStackTrace();
                                if (getContext() != null)
                                    Toast.makeText(getContext(), "Could not confirm submission. Please check before trying again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(getContext());
                    error.printStackTrace();
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Submission failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // LinkedHashMap keeps the form fields in insertion order; the capacity of 1 is
                    // only a starting size, and the map grows as entries are added.
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                    params.put("emp_id", employeeModel.getEmpid());
                    params.put("form_id", employeeModel.getFk_form_master());
                    params.put("process_code", employeeModel.getProcess_code());
                    params.put("step_code", employeeModel.getStep_code());
                    params.put("pt_id", employeeModel.getPt_id());
                    params.put("entr_id", employeeModel.getFk_enties_id());
                    // The review period is read from the text views filled by the load response,
                    // so if that response never arrived these values are whatever text the views
                    // hold.
                    params.put("period_of_review_from", edtFrom.getText().toString().trim());
                    params.put("period_of_review_to", edt_report_to.getText().toString().trim());
                    params.put("review_approval", strApprove);
                    params.put("assessment", edtModifyAssessment.getText().toString().trim());
                    params.put("review_grading", strGrade);
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(volleyRequest);
        }
    }

    /**
     * Posts the employee's master, entity and process identifiers. When the response reports
     * "success" as "1", the fragment stores the report period and writes the returned values into
     * the display fields.
     */
    private void getApproveDataAPICall() {
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://acr-service.example/hrms_webservices/twenty_ten/acr_get_data_for_approve.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String volleyResponse) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject object = new JSONObject(volleyResponse);
                            // Each getString throws if its key is missing, which jumps to the
                            // catch block. The period fields are assigned before the later reads,
                            // so a missing later key can leave them set while every view stays
                            // empty.
                            if (object.getString("success").equalsIgnoreCase("1")) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                String emp_id = jsonObject.getString("emp_id");
                                String designation_master_id = jsonObject.getString("designation_master_id");
                                String sevarth_number = jsonObject.getString("sevarth_number");
                                String emp_firstname = jsonObject.getString("emp_firstname");
                                String emp_middlename = jsonObject.getString("emp_middlename");
                                String emp_lastname = jsonObject.getString("emp_lastname");
                                String desig_name = jsonObject.getString("desig_name");
                                String unit_master_id = jsonObject.getString("unit_master_id");
                                String buckle_no = jsonObject.getString("buckle_no");
                                String unit_name = jsonObject.getString("unit_name");
                                String dist_cd = jsonObject.getString("dist_cd");
                                String access_level = jsonObject.getString("access_level");

                                period_of_report_from = jsonObject.getString("period_of_report_from");
                                period_of_report_to = jsonObject.getString("period_of_report_to");
                                String relationship_with_the_people = jsonObject.getString("relationship_with_the_people");
                                String physical_ability = jsonObject.getString("physical_ability");
                                String total_reward = jsonObject.getString("total_reward");
                                String total_punishment = jsonObject.getString("total_punishment");
                                String serious_punishment = jsonObject.getString("serious_punishment");
                                String minor_punishment = jsonObject.getString("minor_punishment");
                                String work_initiatives = jsonObject.getString("work_initiatives");
                                String request = jsonObject.getString("request");
                                String grading = jsonObject.getString("grading");
                                String crime_information = jsonObject.getString("crime_information");
                                String activity_in_the_year = jsonObject.getString("activity_in_the_year");

                                // The same period is written to the fields that submitFormAPICall
                                // reads and to the labels shown at the top.
                                edtFrom.setText(period_of_report_from);
                                edt_report_to.setText(period_of_report_to);
                                tvReportFrom.setText(period_of_report_from);
                                tvReportTo.setText(period_of_report_to);
                                edtPhysicalAbility.setText(physical_ability);
                                edtWorkInitiative.setText(work_initiatives);
                                edtBuckleNo.setText(buckle_no);
                                edtSubUnit.setText(unit_name);
                                edtMinor.setText(minor_punishment);
                                edtMajor.setText(serious_punishment);
                                edtReward.setText(total_reward);
                                edtPunishment.setText(total_punishment);
                                tvPeople.setText(relationship_with_the_people);
                                tvGrading.setText(grading);
                                edtAction.setText(activity_in_the_year);
                                tvLawInfo.setText(crime_information);
                                edtRequest.setText(request);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are also only logged, with no toast or retry.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These three values come unchanged from the employee model passed in the
                // arguments.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("emp_master", employeeModel.getFk_emp_master());
                params.put("enties_id", employeeModel.getFk_enties_id());
                params.put("process_code", employeeModel.getProcess_code());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(volleyRequest);
    }
}
