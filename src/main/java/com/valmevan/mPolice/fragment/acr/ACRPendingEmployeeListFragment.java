/*
 * Fetches the pending employee records for the logged-in user's id and shows them in a vertical
 * list. onCreateView inflates the layout, hides the row view, sets a fixed heading and starts one
 * POST request. Volley's listener parses the JSON reply into EmployeePendingModel objects and
 * hands them to ACRPendingEmployeeListAdapter. An empty result or a parse failure shows the
 * no-records text instead. The list and adapter are rebuilt on each successful response, so the
 * fields hold only the latest result.
 */
package com.valmevan.mPolice.fragment.acr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.ACRPendingEmployeeListAdapter;
import com.valmevan.mPolice.models.EmployeePendingModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACRPendingEmployeeListFragment extends Fragment {
    TextView  tvNoRecords, tvHeading;
    RecyclerView recyclerView;
    ACRPendingEmployeeListAdapter adapter;
    LinearLayout row;
    /**
     * Replaced with a new list on each successful response. It stays null until then and is read
     * only inside the response listener.
     */
    private ArrayList<EmployeePendingModel> employeeModelArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= AppUtils.SetLanguageView(getContext(),inflater,container,R.layout.acr_pending_count_fragment);
         tvNoRecords=v.findViewById(R.id.tvNoRecords);
        recyclerView=v.findViewById(R.id.recyclerView);
        tvHeading=v.findViewById(R.id.tvHeading);
        row=v.findViewById(R.id.row);
        row.setVisibility(View.GONE);
        tvHeading.setText("Pending Process Employee List");

        // The request is asynchronous, so onCreateView returns the view at once. The list or the
        // no-records text appears only when the response or error listener runs later.
        getPendingEmployeeListAPICall();
        return v;
    }

    private void getPendingEmployeeListAPICall() {

        // The POST body comes from getParams below. Volley delivers the response string to
        // onResponse on the main thread, which is why the views can be changed there directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms-api.example/hrms_webservices/twenty_ten/acr_get_pending_list.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a success value equal to "1", in any letter case, fills the list. Any
                    // other value leaves the views as the layout set them. A missing success or
                    // data key throws and lands in the catch.
                    if (obj.getString("success").equalsIgnoreCase("1")) {
                        JSONArray array = obj.getJSONArray("data");
                        employeeModelArrayList = new ArrayList<>();
                        String ptId,fkFormMaster,fkEmpMaster,middleName,fkEntiesId;
                        String emp_id;
                        // getString throws for any absent key, including the keys whose values are
                        // read and discarded. So one record missing any of them sends the whole
                        // response to the catch, and no rows are shown. Numbers and other JSON
                        // values come back in their string form.
                        for (int j=0;j<array.length();j++){
                            JSONObject rec=array.getJSONObject(j);
                            ptId=rec.getString("pt_id");
                            fkFormMaster=rec.getString("fk_form_master");
                            rec.getString("fk_process_group_by");
                            String empFirstName=rec.getString("emp_firstname");
                            middleName=rec.getString("emp_middlename");
                            String empLastName=rec.getString("emp_lastname");
                            rec.getString("process_status");
                            fkEmpMaster=rec.getString("fk_emp_master");
                            rec.getString("parent_id");
                            fkEntiesId=rec.getString("fk_enties_id");
                           rec.getString("fk_current_form_master");

                           rec.getString("created_by");
                           rec.getString("created_date");
                           rec.getString("forward_to");
                           rec.getString("forwarded_to_unit");
                           rec.getString("notification_status");
                           rec.getString("read_status");
                           emp_id=rec.getString("empid");
                           String sevarthNo=rec.getString("sevarth_number");
                           String pmName=rec.getString("pm_name");
                            String processCode=rec.getString("process_code");
                            String stepCode=rec.getString("step_code");
                        rec.getString("sm_name");
                        String desNme=rec.getString("desig_name");
                            // Only these thirteen parsed values are copied into the model, so the
                            // adapter can use no other field of the record.
                            EmployeePendingModel model=new EmployeePendingModel();
                          model.setPm_name(pmName);
                          model.setStep_code(stepCode);
                          model.setEmp_firstname(empFirstName);
                          model.setEmp_middlename(middleName);
                          model.setEmp_lastname(empLastName);
                          model.setSevarth_number(sevarthNo);
                          model.setDesig_name(desNme);
                          model.setFk_emp_master(fkEmpMaster);
                          model.setFk_enties_id(fkEntiesId);
                          model.setProcess_code(processCode);
                          model.setEmpid(emp_id);
                          model.setPt_id(ptId);
                          model.setFk_form_master(fkFormMaster);
                          employeeModelArrayList.add(model);

                        }

                        // An empty data array gives size 0 and shows the no-records text. A
                        // non-empty one gets a fresh adapter and a LinearLayoutManager, which
                        // stacks the rows vertically.
                        if (employeeModelArrayList.size() == 0) {
                            tvNoRecords.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            tvNoRecords.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            adapter = new ACRPendingEmployeeListAdapter(getContext(), employeeModelArrayList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                } catch (Exception e) {
                    // A parse failure dismisses the progress dialog and logs the error. The
                    // list is hidden and the no-records text is shown.
                    MyCustomProgressDialog.dismissDialog(getContext());
                    tvNoRecords.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only dismisses the dialog and logs it. Visibility is not
                // changed, so the screen keeps its layout defaults.
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these pairs into the POST body. The user id is read from
                // shared preferences when Volley asks for the body, not when onCreateView runs.
                Map<String, String> params = new LinkedHashMap<>(1);

                params.put("login_user_id", SharedPrefUtil.getUserId(getContext()));

                return params;
            }
        };

        // Adding the request to the app-wide queue held by ApplicationData is what sends it.
        // Volley then calls back exactly one of the two listeners above.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

}
