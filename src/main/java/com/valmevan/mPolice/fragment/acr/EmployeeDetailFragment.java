/*
 * Loads one employee's details and duty entries from a remote service and shows them on screen.
 * When the view is created, the fragment reads a user_id argument and posts it with Volley. On a
 * successful reply it parses the employee header fields and the duty array, binds the list to a
 * RecyclerView, and switches between the list and a no-records label. Parse and network failures
 * only dismiss the progress dialog and log the error.
 */
package com.valmevan.mPolice.fragment.acr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.EmployeeDutyAdapter;
import com.valmevan.mPolice.models.EmpDutyModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeDetailFragment extends Fragment {

    /**
     * Header labels filled from emp_data; edtBuckleNo is a TextView and is only written to here,
     * never read.
     */
    TextView tvSevarthNo,tvEmpName,tvDesignation,edtBuckleNo,
            tvNoRecords;
    RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on every successful response, so the adapter never shares a list
     * with an earlier request.
     */
    private ArrayList<EmpDutyModel> employeeModelArrayList;
    EmployeeDutyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the AppUtils helper rather than directly through the
        // inflater.
        View view = AppUtils.SetLanguageView(getContext(),inflater,container,R.layout.employee_detail_fragment);

         tvSevarthNo=view.findViewById(R.id.tvSevarthNo);
         tvEmpName=view.findViewById(R.id.tvEmpName);
         tvDesignation=view.findViewById(R.id.tvDesignation);
         edtBuckleNo=view.findViewById(R.id.edtBuckleNo);
         recyclerView=view.findViewById(R.id.recyclerView);
         tvNoRecords=view.findViewById(R.id.tvNoRecords);

        employeeModelArrayList=new ArrayList<>();
        // The fragment must be created with an arguments Bundle holding "user_id"; without one,
        // getArguments() returns null and this line throws.
        String user_id=getArguments().getString("user_id");
        // The request is sent on every view creation, and the views are filled in asynchronously
        // once the reply arrives.
        getEmployeeDetailAPICall(user_id);
        return view;
    }
    /**
     * Posts user_id and fills the views from the JSON reply, which is expected to hold success,
     * data.emp_data and data.duty_data.
     */
    private void getEmployeeDetailAPICall(final String user_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/hrms_webservices/twenty_ten/acr_view_detail.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try{
                            JSONObject jsonObject=new JSONObject(response);
                            String result=jsonObject.getString("success");
                            // Only a success value equal to "1" (in any letter case) updates the
                            // screen; any other value leaves the views as they were, with no
                            // message.
                            if(result.equalsIgnoreCase("1")){
                                JSONObject dataObject=jsonObject.getJSONObject("data");
                                // getString and getJSONObject throw when a key is missing, so one
                                // absent field skips the whole update and goes to the catch block.
                                JSONObject empData=dataObject.getJSONObject("emp_data");
                                String id=empData.getString("id");
                                String salute=empData.getString("salute");
                                String emp_firstname=empData.getString("emp_firstname");
                                String emp_middlename=empData.getString("emp_middlename");
                                String emp_lastname=empData.getString("emp_lastname");
                                String buckle_no=empData.getString("buckle_no");
                                String sevarth_number=empData.getString("sevarth_number");
                                String designation_name=empData.getString("designation_name");

                                employeeModelArrayList=new ArrayList<>();
                                JSONArray dutyArray=dataObject.getJSONArray("duty_data");
                                // Each duty object becomes one EmpDutyModel, keeping the order of
                                // the array.
                                for (int array=0;array<dutyArray.length();array++){
                                    JSONObject jsonObject1=dutyArray.getJSONObject(array);
                                    String id1=jsonObject1.getString("id");
                                    String entry_date=jsonObject1.getString("entry_date");
                                    String from_time=jsonObject1.getString("from_time");
                                    String to_time=jsonObject1.getString("to_time");
                                    String description=jsonObject1.getString("description");
                                    String long_name=jsonObject1.getString("long_name");
                                    EmpDutyModel empDutyModel=new EmpDutyModel();
                                    empDutyModel.setId(id1);
                                    empDutyModel.setEntry_date(entry_date);
                                    empDutyModel.setDescription(description);
                                    empDutyModel.setFrom_time(from_time);
                                    empDutyModel.setTo_time(to_time);
                                    empDutyModel.setLong_name(long_name);
                                    employeeModelArrayList.add(empDutyModel);
                                }
                                // An empty duty_data array shows the no-records label and hides
                                // the list; the adapter is only created when there is at least one
                                // entry.
                                if (employeeModelArrayList.size()==0){
                                    tvNoRecords.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else {
                                    tvNoRecords.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter=new EmployeeDutyAdapter(getContext(),employeeModelArrayList);
                                    LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                }
                                tvSevarthNo.setText(sevarth_number);
                                tvDesignation.setText(designation_name);
                                edtBuckleNo.setText(buckle_no);
                                // The middle name is parsed but not shown; for example, salute S,
                                // first name F and last name L display as "S F L".
                                tvEmpName.setText(salute+" "+emp_firstname+" "+emp_lastname);
                            }
                        } catch (Exception e) {
                            // Any JSON or parsing failure ends here, dismissing the progress
                            // dialog so it does not stay on screen.
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors get the same treatment as a parse failure: the dialog is
                // closed and nothing else changes on screen.
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new LinkedHashMap<>(1);
                params.put("user_id", user_id);
                return params;
            }
        };
        // The request goes onto the shared queue held by the ApplicationData singleton.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
}
