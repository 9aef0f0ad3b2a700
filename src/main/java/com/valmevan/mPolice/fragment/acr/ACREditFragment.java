/*
 * Shows an editable yearly report form for one employee, built from the employee, period, year and
 * form id passed in the fragment arguments. On creation it fills read-only fields from the
 * employee record and starts a POST that fills the reward and punishment counts. It also sets up
 * five spinners whose listeners turn each choice into a short code kept in a String field. Two
 * buttons open a web view screen for the same employee and period, differing only in the flag they
 * pass. Submitting asks for confirmation, checks that every choice and both free-text fields are
 * filled, then POSTs the codes and field texts; on success the form pops itself off the back
 * stack.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.CustomSpinAdapter;
import com.valmevan.mPolice.models.EmployeeModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ACREditFragment extends Fragment {

    /**
     * Employee read from the "employee" argument; its id keys both requests and both web view
     * screens.
     */
    EmployeeModel employeeModel;
    Spinner spPeople, spAbility, spGrading, spWork, spLawInfo;
    EditText edtAction;
    /**
     * Copied from the arguments in onCreateView. fromDate and toDate are also shown in edtFrom and
     * edt_report_to, and the submit request sends the text of those views rather than these
     * fields.
     */
    String fromDate, toDate, year, form_id;
    TextView edt_emp_name, edt_report_to, edtSubUnit, edtDesignation, edtBuckleNo, edtFrom, edtMajor, edtPunishment, edtMinor, edtReward, edtRequest;
    /**
     * Codes for the current spinner choices. Each is the empty string while its placeholder row is
     * selected, and submitFormAPICall treats empty as not chosen. Each holds null until that
     * spinner's listener has run once.
     */
    String strPeople, strAbility, strWork, strLawInfo, strGrade;
    Button btnViewDetail, btnViewPerformance, btnSubmit;
    /**
     * Display labels for the spinners. Index 0 of each is the placeholder, and each listener maps
     * the index, not the label, to the code that is sent.
     */
    private ArrayList<String> abilityList, relationPeopleList, gradingList, lawInfoList, workList;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public ACREditFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through AppUtils.SetLanguageView rather than the inflater directly. The button
        // handlers use the returned view to reach the hosting activity.
        View v = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.activity_acredit_data);

        spPeople = v.findViewById(R.id.spPeople);
        edtAction = v.findViewById(R.id.edtAction);
        edtRequest = v.findViewById(R.id.edtRequest);
        edt_emp_name = v.findViewById(R.id.edt_emp_name);
        btnViewDetail = v.findViewById(R.id.btnViewDetail);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        edtMajor = v.findViewById(R.id.edtMajor);
        edtMinor = v.findViewById(R.id.edtMinor);
        edtFrom = v.findViewById(R.id.edtFrom);
        edt_report_to = v.findViewById(R.id.edt_report_to);
        edtReward = v.findViewById(R.id.edtReward);
        edtPunishment = v.findViewById(R.id.edtPunishment);
        btnViewPerformance = v.findViewById(R.id.btnViewPerformance);
        edtFrom = v.findViewById(R.id.edtFrom);
        edtBuckleNo = v.findViewById(R.id.edtBuckleNo);

        edtSubUnit = v.findViewById(R.id.edtSubUnit);
        edtDesignation = v.findViewById(R.id.edtDesignation);
        spAbility = v.findViewById(R.id.spAbility);
        spWork = v.findViewById(R.id.spWork);
        spLawInfo = v.findViewById(R.id.spLawInfo);
        spGrading = v.findViewById(R.id.spGrading);

        abilityList = new ArrayList<>();
        relationPeopleList = new ArrayList<>();
        gradingList = new ArrayList<>();
        lawInfoList = new ArrayList<>();
        workList = new ArrayList<>();

        // getArguments() is expected to be non-null and to carry an EmployeeModel under
        // "employee"; without them the lines below throw.
        Bundle bundle = getArguments();
        employeeModel = (EmployeeModel) bundle.getSerializable("employee");
        fromDate = bundle.getString("from");
        toDate = bundle.getString("to");
        year = bundle.getString("year");
        form_id = bundle.getString("form_id");

        edtDesignation.setText(employeeModel.getDesig_name());
        edtBuckleNo.setText(employeeModel.getBuckle_no());
        edtFrom.setText(fromDate);
        edt_report_to.setText(toDate);
        edtSubUnit.setText(employeeModel.getUnit_name());
        // Joins first, middle and last names with single spaces; string concatenation would show a
        // null part as the text null.
        edt_emp_name.setText(employeeModel.getEmp_firstname() + " " + employeeModel.getEmp_middlename() + " " + employeeModel.getEmp_lastname());

        // Starts the reward and punishment fetch before the spinners are built. Volley delivers
        // its response later on the main thread, where it fills four read-only fields whose text
        // is sent again on submit.
        getEmpPunishmentDetails();

        // Index 0 is the placeholder hidden in the drop-down; setAbilitySpinner turns indices 1 to
        // 3 into the codes "1" to "3".
        abilityList.add(0, "Select Data");
        abilityList.add(1, "Good");
        abilityList.add(2, "Average");
        abilityList.add(3, "Poor");

        setAbilitySpinner(abilityList);

        relationPeopleList.add(0, "Select Data");
        relationPeopleList.add(1, "Helpful");
        relationPeopleList.add(2, "Neutral");
        relationPeopleList.add(3, "Not Helpful");

        setPeopleSpinner(relationPeopleList);

        // The label order here differs from the ability list. setWorkSpinner maps index 1, 2 and 3
        // to "N", "V" and "G", so Good at index 2 is sent as V.
        workList.add(0, "Select Data");
        workList.add(1, "Not Good");
        workList.add(2, "Good");
        workList.add(3, "Average");

        setWorkSpinner(workList);

        lawInfoList.add(0, "Select Data");
        lawInfoList.add(1, "Good");
        lawInfoList.add(2, "Average");
        lawInfoList.add(3, "Poor");

        setLawInfoSpinner(lawInfoList);

        // The labels are not in grade order, and setGradeSpinner maps by index: index 2 sends "B+"
        // and index 3 sends "A". When editing, keep these labels and that mapping in step.
        gradingList.add(0, "Select Data");
        gradingList.add(1, "Outstanding(A+)/अत्युकृष्ट(अ+)");
        gradingList.add(2, "Positively Good (B+)/निश्चित चांगला (बी+)");
        gradingList.add(3, "Very Good (A)/उत्कृष्ट (अ)");
        gradingList.add(4, "Nearing Very Good (A-)/जवळ जवळ उत्कृष्ट (अ-)");
        gradingList.add(5, "Good (B)/चांगला (ब)");
        gradingList.add(6, "Average (B-)/साधारण (ब-)");
        gradingList.add(7, "Below Average (C)/साधारणहून कमी (क)");

        setGradeSpinner(gradingList);

        // Submission always goes through the confirmation dialog first, and validation only runs
        // after the user confirms.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(view);
            }
        });

        // Opens the web view screen for this employee and period with flag "1". The
        // view-performance button below builds the same bundle with flag "2".
        btnViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DutyPerformanceWebviewFragment fragment = new DutyPerformanceWebviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("employee_id", employeeModel.getId());
                bundle.putString("from", fromDate);
                bundle.putString("to", toDate);
                bundle.putString("flag", "1");
                bundle.putString("dcpFlag", "1");
                fragment.setArguments(bundle);
                // Using replace with addToBackStack lets back navigation return to this form. Its
                // view is rebuilt then, which runs onCreateView and the punishment fetch again.
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.parent_view, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        btnViewPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DutyPerformanceWebviewFragment fragment = new DutyPerformanceWebviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("employee_id", employeeModel.getId());
                bundle.putString("from", fromDate);
                bundle.putString("to", toDate);
                bundle.putString("flag", "2");
                bundle.putString("dcpFlag", "1");
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.parent_view, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return v;
    }

    /**
     * Shows a yes/no dialog. Only yes calls submitFormAPICall; no just dismisses, since its
     * listener is null.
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
     * Every spinner setup follows this pattern: an adapter whose drop-down hides row 0, and a
     * listener that stores a code for the chosen row.
     */
    private void setAbilitySpinner(ArrayList<String> AbilityList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), AbilityList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                // Row 0 gets a zero-height TextView set to GONE, so the placeholder is not offered
                // in the open list. It can still show as the closed spinner's initial selection,
                // which comes from getView rather than this method.
                if (position == 0) {
                    TextView tv = new TextViewVerdana(ACREditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    // convertView is not passed on, so CustomSpinAdapter builds each real row
                    // fresh instead of reusing a recycled view, which could be the hidden
                    // placeholder.
                    view = super.getDropDownView(position, null, parent);
                }

                // Turns off the drop-down list's scroll bar each time a row is built.
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        spAbility.setAdapter(adapter);

        spAbility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Example: choosing Average at index 2 sets strAbility to "2". Going back to index
                // 0 clears it to empty, which submit rejects. The label read first is always
                // overwritten for indices 1 to 3.
                if (position > 0) {
                    strAbility = AbilityList.get(position);
                    if (position == 1) {
                        strAbility = "1";
                    } else if (position == 2) {
                        strAbility = "2";
                    } else if (position == 3) {
                        strAbility = "3";
                    }
                } else {
                    strAbility = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Same hidden-placeholder adapter as setAbilitySpinner, here for the relationship choice.
     */
    private void setPeopleSpinner(ArrayList<String> PeopleList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), PeopleList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    TextView tv = new TextViewVerdana(ACREditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        spPeople.setAdapter(adapter);

        spPeople.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Helpful at index 1, Neutral at 2 and Not Helpful at 3 become "1", "2" and "3".
                if (position > 0) {
                    strPeople = PeopleList.get(position);
                    if (position == 1) {
                        strPeople = "1";
                    } else if (position == 2) {
                        strPeople = "2";
                    } else if (position == 3) {
                        strPeople = "3";
                    }

                } else {
                    strPeople = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Same hidden-placeholder adapter, but this listener stores letter codes instead of digits.
     */
    private void setWorkSpinner(ArrayList<String> workList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), workList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    TextView tv = new TextViewVerdana(ACREditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        spWork.setAdapter(adapter);

        spWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // Example: picking Average at index 3 stores "G"; index 1 stores "N" and index 2
                // stores "V".
                if (position > 0) {
                    strWork = workList.get(position);
                    if (position == 1) {
                        strWork = "N";
                    } else if (position == 2) {
                        strWork = "V";
                    } else if (position == 3) {
                        strWork = "G";
                    }
                } else {
                    strWork = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Holds the value sent as crime_information; the submit request sends
     * law_and_crime_information as an empty string.
     */
    private void setLawInfoSpinner(ArrayList<String> lawList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), lawList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    TextView tv = new TextViewVerdana(ACREditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        spLawInfo.setAdapter(adapter);

        spLawInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Indices 1 to 3 map to "1" to "3" as in the ability spinner, whose labels are the
                // same.
                if (position > 0) {
                    strLawInfo = lawList.get(position);
                    if (position == 1) {
                        strLawInfo = "1";
                    } else if (position == 2) {
                        strLawInfo = "2";
                    } else if (position == 3) {
                        strLawInfo = "3";
                    }
                } else {
                    strLawInfo = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Same hidden-placeholder adapter over the seven grading labels.
     */
    private void setGradeSpinner(ArrayList<String> gradeList) {
        CustomSpinAdapter adapter = new CustomSpinAdapter(getContext(), gradeList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position == 0) {
                    TextView tv = new TextViewVerdana(ACREditFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    view = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        spGrading.setAdapter(adapter);

        spGrading.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The seven grades map by index to A+, B+, A, A-, B, B- and C, in that order;
                // index 0 clears the choice.
                if (position > 0) {
                    strGrade = gradeList.get(position);
                    if (position == 1) {
                        strGrade = "A+";
                    } else if (position == 2) {
                        strGrade = "B+";
                    } else if (position == 3) {
                        strGrade = "A";
                    } else if (position == 4) {
                        strGrade = "A-";
                    } else if (position == 5) {
                        strGrade = "B";
                    } else if (position == 6) {
                        strGrade = "B-";
                    } else if (position == 7) {
                        strGrade = "C";
                    }
                } else {
                    strGrade = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * POSTs user_id and year. When the reply has success "1", it copies four counts from the data
     * object into the read-only fields. Any other reply, parse error or network error leaves those
     * fields unchanged and only prints a stack trace.
     */
    private void getEmpPunishmentDetails() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://backend.example/hrms_webservices/twenty_ten/acr_get_emp_punishment_dtls.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The progress dialog helper is closed before parsing, so it is
                            // dismissed whether or not parsing succeeds.
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                String total_reward = jsonObjectData.getString("total_reward");
                                // These key spellings must match the server's JSON. getString
                                // throws if a key is absent, and because all four reads come
                                // before any setText, the catch then leaves every field unfilled.
                                String minar_punishment = jsonObjectData.getString("minar_punishment");
                                String major_reward = jsonObjectData.getString("major_reward");
                                String total_punishment = jsonObjectData.getString("total_punishment");

                                edtMajor.setText(major_reward);
                                edtPunishment.setText(total_punishment);
                                edtMinor.setText(minar_punishment);
                                edtReward.setText(total_reward);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // LinkedHashMap keeps the body in insertion order. The capacity of 1 is only a
                // starting size and grows as entries are added.
                HashMap<String, String> paramV = new LinkedHashMap<>(1);
                // Sends the employee's id as user_id here. The submit request instead sends the
                // logged-in user's id as user_id and this id as emp_id.
                paramV.put("user_id", employeeModel.getId());
                paramV.put("year", year);
                return paramV;
            }
        };
        // Queued on the shared application queue, so the response may arrive after the user has
        // left the form.
        ApplicationData.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Checks the choices and texts in a fixed order and stops at the first gap with a toast, so at
     * most one message shows per attempt. Only after all seven checks pass is the progress dialog
     * shown and the request queued.
     */
    private void submitFormAPICall(View view) {
        if (strPeople.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select Relationship with people", Toast.LENGTH_SHORT).show();
            return;
        }
        if (strAbility.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select Physical ability", Toast.LENGTH_SHORT).show();
            return;
        }
        if (strWork.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select work initiative", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only empty text is rejected here. Text of only spaces passes, but it is trimmed to empty
        // in the request body.
        if (edtAction.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please enter action on crime", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edtRequest.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please enter Request", Toast.LENGTH_SHORT).show();
            return;
        }
        if (strLawInfo.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select Law and crime information", Toast.LENGTH_SHORT).show();
            return;
        }
        if (strGrade.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please select Grading", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after validation, so the early returns above never leave a dialog open. Every
        // response path below dismisses it.
        MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://backend.example/hrms_webservices/twenty_ten/acr_form_submit.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject jsonObject = new JSONObject(response);
                            // On "1" the form closes by popping the back stack. Any other value,
                            // or an unparsable body, leaves the form open and shows a message.
                            // getActivity() assumes the fragment is still attached when the
                            // response arrives.
                            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                showSubmitFailed();
                            }
                        } catch (Exception ex) {
                            // The catch dismisses too, so an exception anywhere in the try still
                            // closes the dialog before the failure message appears.
                            MyCustomProgressDialog.dismissDialog(getContext());
                            ex.printStackTrace();
                            showSubmitFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Network and server errors close the dialog and show the same failure
                        // message as a rejected or unreadable reply.
                        MyCustomProgressDialog.dismissDialog(getContext());
                        e.printStackTrace();
                        showSubmitFailed();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Fields are sent in this order. The unit id is a fixed value, and several keys
                // are always sent empty.
                HashMap<String, String> paramV = new LinkedHashMap<>(1);
                paramV.put("user_id", SharedPrefUtil.getUserId(getContext()));
                paramV.put("emp_id", employeeModel.getId());
                paramV.put("form_id", form_id);
                paramV.put("unit_id", "19841");
                paramV.put("period_of_report_role", "");
                // The period and the four counts are read from the displayed views and trimmed.
                // The counts are whatever the punishment fetch last filled in, or the layout's
                // initial text if it filled nothing.
                paramV.put("period_of_report_from", edtFrom.getText().toString().trim());
                paramV.put("period_of_report_to", edt_report_to.getText().toString().trim());
                paramV.put("relationship_with_the_people", strPeople);
                paramV.put("physical_ability", strAbility);
                paramV.put("work_initiatives", strWork);
                paramV.put("total_reward", edtReward.getText().toString().trim());
                paramV.put("total_punishment", edtPunishment.getText().toString().trim());
                paramV.put("serious_punishment", edtMajor.getText().toString().trim());
                paramV.put("minor_punishment", edtMinor.getText().toString().trim());
                paramV.put("crime_information", strLawInfo);
                paramV.put("activity_in_the_year", edtAction.getText().toString().trim());
                paramV.put("law_and_crime_information", "");
                paramV.put("grading", strGrade);
                paramV.put("request", edtRequest.getText().toString().trim());
                paramV.put("knowledge_about_arms", "");
                paramV.put("practice_firing", "");
                paramV.put("intervening_period", "");
                paramV.put("srl_no", "");
                paramV.put("year", year);
                return paramV;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Checks getContext() because this runs from network callbacks, which can fire after the
     * fragment is detached, when the context is null.
     */
    private void showSubmitFailed() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "Report could not be submitted, please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
