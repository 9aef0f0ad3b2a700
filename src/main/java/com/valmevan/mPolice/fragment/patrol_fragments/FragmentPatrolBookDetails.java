/*
 * Lets the user pick a sub-unit and lists its employees. For a user flagged in shared preferences
 * as having multiple units, it first loads deputation units into spinner_multi. Choosing one
 * stores it as the temporary unit and loads that unit's sub-units. Other users get the sub-units
 * of their deputed unit or police station straight away. Sub-units fill unitSpinner, and choosing
 * one loads its employees into empList, shown through EmpDetailAdapter. Tapping an employee opens
 * FragmentPatrolEmpDtl. unitList and unitNameList are built in parallel, so a spinner position
 * indexes both.
 */
package com.valmevan.mPolice.fragment.patrol_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.EmpDetailAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroEmpPojo;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroUnitPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPatrolBookDetails extends Fragment implements AdapterView.OnItemSelectedListener {
    private RecyclerView empRecycler;
    private EmpDetailAdapter adapter;
    private ArrayList<PatroEmpPojo> empList;
    private ArrayList<PatroUnitPojo> unitList;
    private Spinner unitSpinner;
    private ArrayList<String> unitNameList;
    private String policeStationId;
    private LinearLayout ll_headings;
    private TextViewVerdana tv_subunit, tv_unit;
    private Spinner spinner_multi;
    private ArrayList<String> deputationNameList, deputationIdList;
    private String selectedDeputedUnitID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = AppUtils.SetLanguageView(getMyActivity(), inflater,
                container, R.layout.fragment_patrol_book_details);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
        // unitSpinner has to be found before initView, which registers this fragment as its
        // selection listener.
        unitSpinner = view.findViewById(R.id.spinner_patr);
        spinner_multi = view.findViewById(R.id.spinner_multi);
        initView(view);
        empList.clear();
        unitList.clear();
        unitNameList.clear();

        // The adapter holds the empList instance itself; later code only clears and refills that
        // list, then notifies, so the reference must never be replaced.
        adapter = new EmpDetailAdapter(empList, new EmpDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String employee_name) {
                FragmentPatrolEmpDtl fragment = new FragmentPatrolEmpDtl();
                Bundle bundle = new Bundle();
                bundle.putParcelable("empData", empList.get(position));
                fragment.setArguments(bundle);
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
            }
        });

        empRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Multi-unit users go through the deputation list first. Everyone else gets sub-units
        // right away, without a progress dialog, if a network is available.
        if (SharedPrefUtil.getIsMultipleUnit(getMyActivity()))
            getUnitAlloted();
        else if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getUnits("", false);
        else
            Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();

        return view;
    }

    private void initView(final View view) {
        empList = new ArrayList<>();
        unitList = new ArrayList<>();
        unitNameList = new ArrayList<>();
        empRecycler = view.findViewById(R.id.empRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        empRecycler.setLayoutManager(linearLayoutManager);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_subunit = view.findViewById(R.id.tv_subunit);
        unitSpinner.setOnItemSelectedListener(this);
        ll_headings = view.findViewById(R.id.ll_headings);
    }

    /**
     * An empty or null unitId picks the sub_unit parameter from the user's own data: the deputed
     * unit ID if it is non-empty, otherwise the police station ID. Any other unitId is used only
     * as a flag. The value actually sent is the temporary unit ID stored in preferences, which the
     * deputation spinner writes just before calling here.
     */
    private void getUnits(String unitId, final boolean showprogress) {
        unitNameList.clear();
        LinkedHashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        if (unitId == null || unitId.equalsIgnoreCase(""))
            if (SharedPrefUtil.getUserDeputedUnitID(getMyActivity()) != null && !SharedPrefUtil.getUserDeputedUnitID(getMyActivity()).equalsIgnoreCase(""))
                params.put("sub_unit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
            else
                params.put("sub_unit", SharedPrefUtil.getpolicestationId(getMyActivity()));
        else
            params.put("sub_unit", SharedPrefUtil.getLeaveTempUnitId(getMyActivity()));
        CallWebservice.getWebservice(showprogress, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/subunit_under_loginsubunit.php", params, new VolleyResponseListener<PatroUnitPojo>() {

            @Override
            public void onResponse(PatroUnitPojo[] data, String message) {
                // The dialog is dismissed here only when the caller asked for a progress dialog;
                // the initial non-multi-unit load passes false.
                if (showprogress)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (data[0] != null) {
                    if (!unitList.isEmpty()) {
                        unitList.clear();
                    }
                    try {
                        // With several sub-units, a "select sub unit" placeholder with ID "0" goes
                        // first and the data follow in order; for example, three results give four
                        // entries, and spinner position 2 maps to the second result. A single
                        // result is stored alone at index 0 with no placeholder.
                        if (data.length > 1) {
                            PatroUnitPojo selectSubunit = new PatroUnitPojo();
                            selectSubunit.setId("0");
                            selectSubunit.setUnit_name(getMyActivity().getString(R.string.select_sub_unit));
                            unitList.add(selectSubunit);
                            unitNameList.add(getMyActivity().getString(R.string.select_sub_unit));
                            for (PatroUnitPojo element : data) {
                                unitList.add(element);
                                unitNameList.add(element.getUnit_name());
                            }
                        } else {
                            for (PatroUnitPojo element : data) {
                                unitList.add(0, element);
                                unitNameList.add(0, element.getUnit_name());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The sub-unit label and spinner stay hidden until at least one name has been
                    // loaded.
                    if (!unitNameList.isEmpty()) {
                        tv_subunit.setVisibility(View.VISIBLE);
                        unitSpinner.setVisibility(View.VISIBLE);
                        setSpinner("unit", unitNameList);
                    }
                }
            }

            @Override
            public void onError(String message) {
                try {
                    if (showprogress)
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                }
            }
        }, PatroUnitPojo[].class);
    }

    private void setSpinner(String level, ArrayList<String> spinnerVal) {
        // The "unit" level fills unitSpinner, and "multi_unit" fills spinner_multi and wires its
        // own selection listener; any other level does nothing.
        if (level.equalsIgnoreCase("unit")) {
            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), spinnerVal) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    // The placeholder entry at position 0 is hidden in the drop-down
                    if (position == 0) {
                        TextViewVerdana textView = new TextViewVerdana(FragmentPatrolBookDetails.this.getContext());
                        mView = textView;
                        // Zero height plus GONE makes the placeholder row take no space in the
                        // opened list.
                        textView.setHeight(0);
                        textView.setVisibility(View.GONE);
                    } else {
                        // A null convertView stops the zero-height placeholder view from being
                        // recycled for a real row.
                        mView = super.getDropDownView(position, null, parent);
                    }

                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            unitSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // With one entry there is no placeholder, and onItemSelected ignores position 0, so
            // that sole sub-unit's employees are loaded directly here.
            if (spinnerVal.size() == 1) {
                getPatrolDetails(unitList.get(0).getId());
            }
        } else if (level.equalsIgnoreCase("multi_unit")) {
            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), spinnerVal) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView;
                    // The placeholder entry at position 0 is hidden in the drop-down
                    if (position == 0) {
                        TextViewVerdana textView = new TextViewVerdana(FragmentPatrolBookDetails.this.getContext());
                        mView = textView;
                        textView.setHeight(0);
                        textView.setVisibility(View.GONE);
                    } else {
                        mView = super.getDropDownView(position, null, parent);
                    }

                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }
            };
            spinner_multi.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            spinner_multi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the "select unit" placeholder, whose ID is "NA", so it
                    // triggers nothing.
                    if (position > 0) {
                        // The old sub-unit and employee views are hidden until new data comes in.
                        // getUnits shows the sub-unit spinner again, and getPatrolDetails shows
                        // the headings and list.
                        ll_headings.setVisibility(View.GONE);
                        tv_subunit.setVisibility(View.GONE);
                        unitSpinner.setVisibility(View.INVISIBLE);
                        empRecycler.setVisibility(View.INVISIBLE);
                        unitList.clear();
                        selectedDeputedUnitID = deputationIdList.get(position);
                        SharedPrefUtil.setLeaveTempUnitName(getMyActivity(), deputationNameList.get(position));
                        // This must be stored before getUnits runs, because getUnits reads the
                        // temporary unit ID from preferences rather than from its argument.
                        SharedPrefUtil.setLeaveTempUnitId(getMyActivity(), deputationIdList.get(position));
                        getUnits(selectedDeputedUnitID, true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Clears the list and refreshes first, so the previous sub-unit's employees vanish while this
     * request, which shows no progress dialog, is pending.
     */
    private void getPatrolDetails(String subUnitId) {
        empList.clear();
        adapter.notifyDataSetChanged();
        LinkedHashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("sub_unit", subUnitId);

        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/unit_wise_emp.php", params, new VolleyResponseListener<PatroEmpPojo>() {


            @Override
            public void onResponse(PatroEmpPojo[] data, String message) {

                // A null first element is treated as "no employees", and the list is emptied.
                if (data[0] != null) {
                    if (!empList.isEmpty()) {
                        empList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Collections.addAll(empList, data);
                    ll_headings.setVisibility(View.VISIBLE);
                    empRecycler.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    empList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                empList.clear();
            }
        }, PatroEmpPojo[].class);
    }

    /**
     * Returns 0 and shows a toast when the placeholder ID "0" is the current sub-unit, and 1
     * otherwise. policeStationId is only assigned in onItemSelected.
     */
    public int ValidateFields() {
        if (policeStationId.equalsIgnoreCase("0")) {
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_select_subunit), Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Hides the soft keyboard for the window that the given view is attached to.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // The spinner position indexes unitList directly, because names and units were added
            // to their lists in the same order.
            policeStationId = unitList.get(position).getId();
            if (policeStationId != null && !policeStationId.isEmpty()) {
                empList.clear();
                getPatrolDetails(policeStationId);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getUnitAlloted() {
        // Both lists start with a placeholder, "select unit" paired with "NA", so index i in the
        // name list always matches index i in the ID list.
        deputationNameList = new ArrayList<>();
        deputationNameList.add(getString(R.string.select_unit));
        deputationIdList = new ArrayList<>();
        deputationIdList.add("NA");
        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            // This request is sent as a plain StringRequest with its own progress dialog, and the
            // JSON is parsed by hand rather than through CallWebservice.
            StringRequest deputationRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/deputation_unitlist.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String status_res = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        // A "success" of "1" appends each unit's name and ID and shows the unit
                        // spinner, and "0" shows the server's message. Any other value leaves the
                        // screen unchanged.
                        if (status_res.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject unitObject = jsonArray.getJSONObject(i);
                                deputationNameList.add(unitObject.getString("unit_name"));
                                deputationIdList.add(unitObject.getString("unit_id"));
                            }

                            tv_unit.setVisibility(View.VISIBLE);
                            spinner_multi.setVisibility(View.VISIBLE);
                            setSpinner("multi_unit", deputationNameList);
                        } else if (status_res.equalsIgnoreCase("0")) {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    // The toast needs a live activity, so nothing is shown once the fragment has
                    // been detached.
                    if (getMyActivity() == null) return;
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }
            };
            // The request goes onto the application-wide request queue, which owns and sends it.
            ApplicationData.getInstance().addToRequestQueue(deputationRequest);
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is restored on every resume, including when the user returns from the employee
        // detail screen through the back stack.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
    }
}
