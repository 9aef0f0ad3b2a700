/*
 * Lists the user's training schedule entries fetched with the flag accept. On view creation it
 * records today's date and posts the stored sevarth id, that date and the flag to a web service,
 * then shows the returned TrainingPojo array in a RecyclerView. setRecAdapter toggles an
 * empty-state label and builds a fresh adapter whose item clicks open FragmentTrainingView with
 * the chosen entry. A floating button clears and reloads the list when the network is connected,
 * and otherwise shows a connection toast. The response callback, the adapter and the click
 * handlers all share one list field.
 */
package com.valmevan.mPolice.fragment.training_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.TrainingViewAdapter;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

public class FragmentTrainingApproved extends Fragment implements View.OnClickListener {

    private RecyclerView rv_training;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton fab;
    private ArrayList<TrainingPojo> trainingPojoList;
    private TextViewVerdana data_not_available_train;
    private TrainingViewAdapter adapter;
    /**
     * Today's date in yyyy-MM-dd form, filled by getCurrentDate and sent as curr_date, so it must
     * be set before getTrainingData runs.
     */
    private String strDate;
    /**
     * Passed as the first argument of the web service call on the first load; refreshes from the
     * button pass true instead.
     */
    boolean progress = false;

    public FragmentTrainingApproved() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_train_approved);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);

        rv_training = view.findViewById(R.id.rv_training_apr);
        layoutManager = new LinearLayoutManager(getMyActivity());
        rv_training.setLayoutManager(layoutManager);

        fab = view.findViewById(R.id.refresh_fab_train_apr);
        fab.setOnClickListener(this);

        data_not_available_train = view.findViewById(R.id.data_not_available_train);
        // Called only for its side effect of filling strDate; the returned string is not used
        // here.
        getCurrentDate();
        getTrainingData(progress);

        // The list is always empty at this point, so the label starts visible and stays so until
        // setRecAdapter sees rows.
        trainingPojoList = new ArrayList<>();
        if (trainingPojoList.size() == 0) {
            data_not_available_train.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Formats the current time in the app locale as a four-digit year, month and day joined by
     * dashes, and stores it in strDate. It returns that same date passed through
     * AppUtils.convertDateyyyymmddToddmmyyyy.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        strDate = simpleDateFormat.format(calendar.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strDate);
    }

    private void getTrainingData(boolean progress) {
        int method = Request.Method.POST;
        String url = "https://hrms-portal.example/hrms_webservices/twenty_ten/emp_training_sche_dtls.php";
        // LinkedHashMap keeps the three parameters in insertion order; the initial capacity of 1
        // only sizes the table, which grows as keys are added.
        HashMap<String, String> requestParamMap = new LinkedHashMap<>(1);
        requestParamMap.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        requestParamMap.put("curr_date", strDate);
        requestParamMap.put("type_flag", "accept");
        CallWebservice.getWebservice(progress, getMyActivity(), method, url, requestParamMap, new VolleyResponseListener<TrainingPojo>() {
            @Override
            public void onResponse(TrainingPojo[] resposeObject, String resp) {
                // An empty array or a null first element leaves the current list and view
                // untouched. Otherwise the old rows are replaced by the whole array, in the order
                // the server sent them.
                if (resposeObject.length > 0 && resposeObject[0] != null) {
                    if (trainingPojoList.size() > 0) {
                        trainingPojoList.clear();
                    }
                    Collections.addAll(trainingPojoList, resposeObject);
                    setRecAdapter();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Returns early when the fragment is detached, since the toast and the label need
                // a live host.
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                data_not_available_train.setVisibility(View.VISIBLE);
            }
        }, TrainingPojo[].class);

    }

    /**
     * Shows the label when the list is empty. It hides the label when there are rows and the label
     * is currently shown, and isShown also requires every ancestor to be visible. Each call
     * creates a new adapter over the same list object.
     */
    private void setRecAdapter() {
        if (trainingPojoList.size() == 0) {
            data_not_available_train.setVisibility(View.VISIBLE);
        } else {
            if (trainingPojoList.size() > 0 && data_not_available_train.isShown()) {
                data_not_available_train.setVisibility(View.GONE);
            }
        }
        adapter = new TrainingViewAdapter(getMyActivity(), "status", trainingPojoList, new TrainingViewAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentTrainingView fragmentTrainingView = new FragmentTrainingView();
                // Reads from the shared list at click time, so the entry matches the list's
                // current contents.
                TrainingPojo pojo = trainingPojoList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("apprLst", pojo);
                fragmentTrainingView.setArguments(bundle);

                // Replaces whatever is in parent_view and adds the change to the back stack, so
                // Back returns to the training tabs.
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentTrainingView).addToBackStack(null).commit();
            }
        });

        rv_training.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_fab_train_apr:
                // A non-empty list means setRecAdapter has already run, so adapter is set when
                // notifyDataSetChanged is called below.
                if (trainingPojoList.size() > 0) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        // Clearing first empties the visible rows while the reload is in flight;
                        // the empty label is not shown again here.
                        trainingPojoList.clear();
                        adapter.notifyDataSetChanged();
                        getTrainingData(true);
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else if (Utility.isNetworkConnected(getMyActivity())) {
                    getTrainingData(true);
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restores the title each time this fragment resumes, including after Back from the detail
        // screen.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);
    }
}
