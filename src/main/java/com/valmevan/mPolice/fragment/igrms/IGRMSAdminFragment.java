/*
 * Shows a searchable list of pending cases fetched from a web service, and links to the
 * add-grievance, assigned-case and case-action screens. onCreateView reads an optional user id,
 * starts the fetch, and builds the adapter over caseList. The fetch response replaces caseList and
 * hands it to the adapter, and each search keystroke filters caseList into a new list for the
 * adapter. RemarkDialog stores the entered text in strRemark and then calls asignCase, which posts
 * a close request that reads that field and refetches the list on a parsed reply.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.AdminListAdapter;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGRMSAdminFragment extends Fragment {
    /**
     * Full, unfiltered result of the last fetch. A successful response swaps in a new list object,
     * and filter always scans this list rather than what the adapter currently shows.
     */
    ArrayList<CaseModel> caseList;
    AdminListAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SearchView _searchView;
    /**
     * Optional user id taken from the arguments. When it is non-empty it replaces the stored user
     * id in the fetch, and it is always sent as io_id by asignCase.
     */
    private String strId;
    /**
     * Shared hand-off between RemarkDialog and the request parameters built in asignCase.
     */
    String strRemark;

    /**
     * getActivity returns null once the fragment is detached, so callbacks that arrive late can
     * see null here; the fetch's catch block checks for it before showing a toast.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_igrms_admin);

        // strId is set only when the key is present. Otherwise it stays null and the fetch falls
        // back to the stored user id.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("strId")) {
                strId = args.getString("strId");
            }
        }
        FloatingActionButton addGrievance = view.findViewById(R.id.add_grieva);
        addGrievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment myFragment = new AddGrievanceFragment();
                // Replace plus back stack: pressing back recreates this view, which runs
                // onCreateView again and so fetches the list again.
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, myFragment).addToBackStack(null).commit();
            }
        });
        TextView btn_assigned_grievance = view.findViewById(R.id.btn_assigned_grievance);
        btn_assigned_grievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment myFragment = new AssignedCaseFragment();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, myFragment).addToBackStack(null).commit();
            }
        });
        recyclerView = view.findViewById(R.id.rvListViews);
        // Starts empty so the adapter built in setAdapter has a list before any data arrives.
        caseList = new ArrayList<>(1);
        // Volley delivers responses on the main thread, so onResponse cannot run until this method
        // returns; by then setAdapter has created the adapter that onResponse uses.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getCaseDetails();
        else
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        layoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(layoutManager);
        setAdapter();

        _searchView = view.findViewById(R.id.sv_grievance);

        _searchView.setQueryHint("Search Here");
        _searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra because the list is already filtered on every
                // keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query matches every case, because contains("") is true, so clearing the
                // box restores the full list.
                filter(newText);
                return false;
            }
        });

        return view;
    }

    private void getCaseDetails() {
        // Both the success and error listeners dismiss this dialog.
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_pending_case_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A reply missing "success" or "message" throws here. The catch below logs
                    // it and shows a short message after the progress dialog closes.
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    // Cleared before the branch. On failure the list stays empty, so later
                    // searches find nothing while the view is hidden.
                    caseList.clear();
                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Type listType = new TypeToken<ArrayList<CaseModel>>() {
                        }.getType();
                        // Gson builds a new list object, so caseList is reassigned rather than
                        // refilled. The adapter has to be given the new reference through setData.
                        caseList = new Gson().fromJson(jsonArray.toString(), listType);
                        adapter.setData(caseList);

                        // A success reply with an empty data array hides the list instead of
                        // showing an empty view.
                        if (caseList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);

                        // Two toasts in a row: the fixed text and then the server's own message.
                        Toast.makeText(getMyActivity(), "No Pending Cases !!!", Toast.LENGTH_SHORT).show();

                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (getMyActivity() != null) {
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so no toast appears and the list keeps whatever
                // it showed before.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                // Example: strId null or "" sends the stored user id, while strId "42" sends "42".
                if (strId != null && !strId.isEmpty()) {
                    params.put("user_id", strId);
                } else {
                    params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                }
                params.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                return params;
            }
        };
        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the application-wide queue, whereas asignCase builds its own queue.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    private void setAdapter() {
        // Built over the still-empty caseList. Data only appears once onResponse calls setData.
        adapter = new AdminListAdapter(getMyActivity(), caseList, new AdminListAdapter.onItemClicklListener() {
            @Override
            public void onItemClick(View view, CaseModel model, String action) {
                // "assign" and "layout" open the same CaseActionFragment with the same arguments.
                // Any other action is ignored.
                if (action.equalsIgnoreCase("assign")) {
                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                    // The model reaches CaseActionFragment twice: through the constructor and
                    // serialized under "case" in the arguments.
                    Fragment fragment = new CaseActionFragment(model);
                    Bundle args = new Bundle();
                    args.putString("case_id", model.getCase_id());
                    args.putString("case_no", model.getCaseNo());
                    // case_status carries the model's is_allocated value.
                    args.putString("case_status", model.getIs_allocated());
                    args.putSerializable("case", model);
                    fragment.setArguments(args);

                    fragmentManager.beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                } else if (action.equalsIgnoreCase("layout")) {
                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                    Fragment fragment = new CaseActionFragment(model);
                    Bundle args = new Bundle();
                    args.putString("case_id", model.getCase_id());
                    args.putString("case_no", model.getCaseNo());
                    args.putString("case_status", model.getIs_allocated());
                    args.putSerializable("case", model);
                    fragment.setArguments(args);

                    fragmentManager.beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                }
            }
        }, false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void RemarkDialog(String caseId, String dtl_id) {
        Dialog dialogDesc = new Dialog(getMyActivity());
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons dismiss
        // it.
        dialogDesc.setCancelable(false);
        dialogDesc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDesc.setContentView(R.layout.description_dialog);

        Window window = dialogDesc.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText editText_desc = dialogDesc.findViewById(R.id.editText_desc);
        editText_desc.setHint("Enter Remark");
        TextViewVerdana tv_header = dialogDesc.findViewById(R.id.tv_header);
        tv_header.setText("Enter Remark for closure");
        Button button_desc = dialogDesc.findViewById(R.id.button_desc);
        Button button_no = dialogDesc.findViewById(R.id.button_no);

        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected. A remark made of spaces passes this
                // check.
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.enter_remark));
                } else {
                    dialogDesc.dismiss();
                    // Must be set before asignCase. Volley reads strRemark in getParams when the
                    // request is sent, not when it is created.
                    strRemark = editText_desc.getText().toString();
                    asignCase(caseId, dtl_id);
                }
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the remark and sends no request.
                strRemark = "";
                dialogDesc.dismiss();
            }
        });
        dialogDesc.show();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void asignCase(String case_id, String dtl_id) {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/close_case.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A reply missing "success" or "message" throws here, and the catch then skips
                    // the refresh below.
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");

                    // Reloads the pending list after any parseable reply, whatever its success
                    // value. This replaces caseList and drops the current search filter.
                    getCaseDetails();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                params.put("case_id", case_id);
                // io_id is the strId argument given to this fragment, not the logged-in user id
                // sent as created_by.
                params.put("io_id", strId);
                params.put("dtl_id", dtl_id);
                params.put("remark", strRemark);
                return params;
            }
        };

        // A new queue is created on every call instead of using the shared one from
        // ApplicationData.
        final RequestQueue requestQueue = Volley.newRequestQueue(getMyActivity());

        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * A case is kept when the query appears, ignoring case, in its created date, case type, status
     * name, reporter name or, when present, forward-to unit. For example "pend" keeps a case whose
     * status is "Pending". The result goes only to the adapter, so caseList keeps every case for
     * the next keystroke.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<CaseModel> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (CaseModel s : caseList) {
            //if the existing elements contains the search input
            if (s.getCreated_date().toLowerCase().contains(text.toLowerCase()) || s.getCase_type().toLowerCase().contains(text.toLowerCase()) || s.getStatus_name().toLowerCase().contains(text.toLowerCase()) || s.getReporter_name().toLowerCase().contains(text.toLowerCase())
                    || (s.getForward_to_unit() != null) && s.getForward_to_unit().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        adapter.filterList(filterdNames);
    }
}
