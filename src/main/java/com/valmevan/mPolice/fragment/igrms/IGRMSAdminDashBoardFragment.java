/*
 * Loads the pending cases for today's date and shows a three-tab pager whose tab selection and
 * page position follow each other. onCreateView takes three ViewModels from the activity's
 * ViewModelProvider and sets both date fields to today. It starts the fetch when online, then
 * builds the tabs and the IGRMSTabAdapter pager on the child fragment manager. The fetch result
 * goes only into AllStatusViewModel, together with the date range, so it reaches other code only
 * through that activity-scoped ViewModel. onDestroy clears all three ViewModels, because they
 * outlive this fragment.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.IGRMSTabAdapter;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.viewmodels.AllStatusViewModel;
import com.valmevan.mPolice.viewmodels.ClosedStatusViewModel;
import com.valmevan.mPolice.viewmodels.WPStatusViewModel;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGRMSAdminDashBoardFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    View view;
    /**
     * All three come from the activity's ViewModelProvider, so they are shared with anything else
     * using that scope and survive this fragment.
     */
    AllStatusViewModel caseAllStatusViewModel;
    WPStatusViewModel caseAllStatusViewModelWP;
    ClosedStatusViewModel closedStatusViewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    ArrayList<CaseModel> caseList;
    private TextView tvAssignedGrievance;
    /**
     * Both dates use the dd-MM-yyyy text that getCurrentDate produces and are set to the same day,
     * so the request covers a single day.
     */
    private String strId, strSdate = "", strEdt = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_igrms_admin_dash);
        tabLayout = view.findViewById(R.id.tabLayout_igrms);
        // Makes the activity's name_designation view visible while this screen is shown.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);

        caseList = new ArrayList<>();
        caseAllStatusViewModel = new ViewModelProvider(requireActivity()).get(AllStatusViewModel.class);
        caseAllStatusViewModelWP = new ViewModelProvider(requireActivity()).get(WPStatusViewModel.class);
        closedStatusViewModel = new ViewModelProvider(requireActivity()).get(ClosedStatusViewModel.class);

        tvAssignedGrievance = view.findViewById(R.id.btn_assigned_grievance);

        // requireNonNull throws a NullPointerException if the activity has no support action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setHomeButtonEnabled(true);

        strSdate = getCurrentDate();
        strEdt = strSdate;

        // The fetch only writes to the ViewModel, not to views, so it can start before the tabs
        // and pager below exist.
        if (AppUtils.isConnectedToNetwork(getActivity())) {
            callWorkInProgressListList();
        } else {
            Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }

        // Three tabs are added before the adapter is created because tabLayout.getTabCount()
        // supplies its page count of 3.
        tabLayout.addTab(tabLayout.newTab().setText(("Tab1")));
        tabLayout.addTab(tabLayout.newTab().setText(("Tab2")));
        tabLayout.addTab(tabLayout.newTab().setText(("Tab3")));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getMyActivity().getResources().getColor(R.color.colorPrimaryDark));

        viewPager = view.findViewById(R.id.pager_igrms);

        tvAssignedGrievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignedCaseFragment assignedCaseFragment = new AssignedCaseFragment();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, assignedCaseFragment).addToBackStack(null).commit();
            }
        });

        //Creating our pager adapter
        IGRMSTabAdapter adapter = new IGRMSTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getMyActivity());
        //Adding adapter to pager
        viewPager.setAdapter(adapter);
        // Keeps the tab row in step with swipes and relabels the selected tab from string
        // resources: 0 pending, 1 work in progress, 2 closed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Setting the page it is already on, with smooth scrolling off, leaves the pager
                // where it is.
                viewPager.setCurrentItem(position, false);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                if (position == 0) {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.pending_status);
                } else if (position == 1) {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.work_in_progress);
                } else if (position == 2) {
                    Objects.requireNonNull(tabLayout.getTabAt(position)).setText(R.string.closed_progress);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Posted so it runs after the current layout pass; setupWithViewPager rebuilds the tabs
        // from the pager's adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        //adding OnTabSelectedListener to get notified when a tab is selected
        tabLayout.addOnTabSelectedListener(this);
        return view;
    }

    /**
     * Formats the current time as two-digit day, two-digit month and four-digit year with US
     * locale digits, the format sent as from_date and to_date.
     */
    private String getCurrentDate() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return df.format(c);
    }

    /**
     * Posts unit_id, user_id, sub_unit_id and the date range to the same pending-case endpoint
     * that GrievanceListFragment uses, under a progress dialog that either callback dismisses.
     */
    private void callWorkInProgressListList() {
        MyCustomProgressDialog.showDialog(getActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/get_pending_case_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getActivity());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String statusCode = jObj.getString("success");
                            jObj.getString("message");
                            // Any error inside this try, not only JSON parsing, is caught, logged
                            // and reported. The ViewModels then keep their previous values.
                            caseList.clear();
                            // Any status other than "1" leaves the ViewModel untouched and shows
                            // no message.
                            if (statusCode.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                Type listType = new TypeToken<List<CaseModel>>() {
                                }.getType();
                                caseList = new Gson().fromJson(jsonArray.toString(), listType);
                                // An empty result writes nothing, so the ViewModel keeps whatever
                                // it held before and only a toast is shown.
                                if (caseList.size() > 0) {
                                    //Binding data to View Model
                                    caseAllStatusViewModel.setCase(caseList);
                                    // The range is stored with the cases so readers of the
                                    // ViewModel know which days the list covers.
                                    caseAllStatusViewModel.setStartDate(strSdate);
                                    caseAllStatusViewModel.setEndDate(strEdt);
                                } else
                                    Toast.makeText(getActivity(), "No Cases found!!!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fragment may have detached while parsing, so the toast needs an
                            // activity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyCustomProgressDialog.dismissDialog(getActivity());
                        error.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new LinkedHashMap<>(1);
                // unit_id comes from SharedPrefUtil.getcityid, separate from the deputed sub-unit
                // id sent below.
                param.put("unit_id", SharedPrefUtil.getcityid(getActivity()));
                // A null or empty strId sends the stored user id.
                if (strId==null || strId.isEmpty()) {
                    param.put("user_id", SharedPrefUtil.getUserId(getActivity()));
                } else {
                    param.put("user_id", strId);
                }
                param.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getActivity()));
                param.put("from_date", strSdate);
                param.put("to_date", strEdt);
                return param;
            }
        };
        // Allows 50000 ms per attempt, five times the timeout used in GrievanceListFragment, with
        // default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Together with onPageSelected this keeps tabs and pages in step in both directions.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here because the activity-scoped ViewModels would otherwise give the next
        // instance of this screen the previous lists and dates.
        caseAllStatusViewModel.clearData();
        closedStatusViewModel.clearData();
        caseAllStatusViewModelWP.clearData();
    }

    private ActivityMain getMyActivity() {
        // The cast fails with ClassCastException for any host other than ActivityMain, and the
        // result is null once the fragment is detached.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
