/*
 * Lists self-assessment records for the logged-in user and opens a form fragment to add one.
 * onCreateView inflates the layout, starts one POST request with the user id and wires up the add
 * icon. The response listener parses each record's eight string fields into a SelfAssessmentModel
 * and hands the list to ACRSelfAssessmentAdapter. When the list is empty it shows the no-records
 * text instead. The add icon swaps ACRAddselfAssessmentFragment into the parent container on the
 * back stack. Pressing back recreates this view, so onCreateView runs again and fetches the list
 * anew.
 */
package com.valmevan.mPolice.fragment.acr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.ACRSelfAssessmentAdapter;
import com.valmevan.mPolice.models.SelfAssessmentModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACRSelfAssessmentFragment extends Fragment {
    /**
     * Rebuilt on each successful response and null until the first one arrives.
     */
    private ArrayList<SelfAssessmentModel> gradeModelArrayList;
    TextView tvNoRecords;
    RecyclerView recyclerView;
    ImageView ivAdd;
    ACRSelfAssessmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.acr_grade_layout);
        tvNoRecords = v.findViewById(R.id.tvNoRecords);
        recyclerView = v.findViewById(R.id.recyclerView);
        ivAdd = v.findViewById(R.id.ivAdd);
        // The request is asynchronous, so the view is returned before any data exists. The
        // listener fills the list later.
        getSelfAssessmentList();

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACRAddselfAssessmentFragment addSelfAssessmentFragment = new ACRAddselfAssessmentFragment();
                // Relies on the clicked view's context being an AppCompatActivity. Any other
                // context type throws ClassCastException here.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                // replace removes the current fragment from parent_view, and addToBackStack
                // records the transaction. Back then pops the add form and restores this list.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, addSelfAssessmentFragment).addToBackStack(null).commit();

            }
        });
        return v;
    }

    private void getSelfAssessmentList() {
        // Volley runs this POST from its queue and calls onResponse on the main thread with the
        // raw response body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms-api.example/hrms_webservices/twenty_ten/acr_emp_performence_dtls.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a success value of "1", in any letter case, fills the list. Any other
                    // value leaves the views unchanged.
                    if (obj.getString("success").equalsIgnoreCase("1")) {
                        JSONArray array = obj.getJSONArray("data");
                        gradeModelArrayList = new ArrayList<>();
                        String id, from_date, to_date, description, count, title, year, code;
                        // getString throws when a key is absent. So a single record missing any of
                        // the eight keys sends the whole response to the catch, and nothing is
                        // shown. Non-string JSON values such as numbers come back in their string
                        // form.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject rec = array.getJSONObject(j);
                            id = rec.getString("id");
                            from_date = rec.getString("from_date");
                            to_date = rec.getString("to_date");
                            description = rec.getString("description");
                            count = rec.getString("count");
                            title = rec.getString("title");
                            year = rec.getString("year");
                            code = rec.getString("code");

                            SelfAssessmentModel model = new SelfAssessmentModel();
                            model.setId(id);
                            model.setFrom_date(from_date);
                            model.setTo_date(to_date);
                            model.setDescription(description);
                            model.setCount(count);
                            model.setTitle(title);
                            model.setYear(year);
                            model.setCode(code);
                            gradeModelArrayList.add(model);
                        }

                        // An empty data array shows the no-records text. Otherwise a new adapter
                        // and a vertical LinearLayoutManager replace any earlier ones on the
                        // RecyclerView.
                        if (gradeModelArrayList.size() == 0) {
                            tvNoRecords.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tvNoRecords.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            adapter = new ACRSelfAssessmentAdapter(getContext(), gradeModelArrayList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);

                        }
                    }

                } catch (Exception e) {
                    // A parse failure here dismisses the dialog and logs, but it changes no
                    // visibility. The views keep whatever state the layout or an earlier response
                    // gave them.
                    MyCustomProgressDialog.dismissDialog(getContext());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only dismisses the dialog and logs it. The list and
                // no-records views are left as they are.
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The user id is sent under the key user_id, and Volley form-encodes it into the
                // POST body.
                Map<String, String> params = new LinkedHashMap<>(1);

                params.put("user_id", SharedPrefUtil.getUserId(getContext()));

                return params;
            }
        };

        // Adding the request to the shared queue in ApplicationData is what sends it. One of the
        // two listeners above runs when it completes.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

}
