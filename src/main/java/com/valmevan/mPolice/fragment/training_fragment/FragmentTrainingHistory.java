/*
 * Shows the user's training history. On view creation it posts the stored sevarth id with the flag
 * history to a web service and fills a RecyclerView from the returned TrainingPojo array. Unlike
 * the other two list screens, it sends no date and always passes true as the first argument of the
 * call. setRecAdapter toggles an empty-state label and builds a new adapter each time, and item
 * clicks open FragmentTrainingView with the chosen entry. A floating button empties the list,
 * redraws it and fetches again when the network is connected.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

public class FragmentTrainingHistory extends Fragment implements View.OnClickListener {

    private RecyclerView rv_training;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton fab;
    private ArrayList<TrainingPojo> trainingPojoList;
    private TextViewVerdana data_not_available_train;
    private TrainingViewAdapter adapter;

    public FragmentTrainingHistory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_train_history);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);

        rv_training = view.findViewById(R.id.rv_training_hist);
        layoutManager = new LinearLayoutManager(getMyActivity());
        rv_training.setLayoutManager(layoutManager);

        fab = view.findViewById(R.id.refresh_fab_hist);
        fab.setOnClickListener(this);

        data_not_available_train = view.findViewById(R.id.data_not_available_hist);
        // The list is created before the request is sent. Because it starts empty, the label
        // starts visible.
        trainingPojoList = new ArrayList<>();
        if (trainingPojoList.size() == 0) {
            data_not_available_train.setVisibility(View.VISIBLE);
        }

        // Called after the list and label are in place, since the response callback fills the list
        // and setRecAdapter reads the label.
        getTrainingData();


        return view;
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    private void getTrainingData() {
        int method = Request.Method.POST;
        String url = "https://hrms-portal.example/hrms_webservices/twenty_ten/emp_training_history.php";
        // Insertion order of the two parameters is kept; the capacity of 1 only sizes the initial
        // table.
        HashMap<String, String> requestParamMap = new LinkedHashMap<>(1);
        requestParamMap.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        requestParamMap.put("type_flag", "history");
        CallWebservice.getWebservice(true, getMyActivity(), method, url, requestParamMap, new VolleyResponseListener<TrainingPojo>() {
            @Override
            public void onResponse(TrainingPojo[] resposeObject, String resp) {
                // An empty array or a null first element keeps the previous rows; otherwise they
                // are replaced by the full array in server order.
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
                // Any exception while showing the toast, such as one from a missing Context after
                // detach, is printed instead of thrown.
                try {
                    Toast.makeText(getMyActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, TrainingPojo[].class);

    }

    /**
     * Shows the label for an empty list and hides it only when there are rows and it is currently
     * shown on screen. It then installs a new adapter over the shared list in history mode.
     */
    private void setRecAdapter() {
        if (trainingPojoList.size() == 0) {
            data_not_available_train.setVisibility(View.VISIBLE);
        } else {
            if (trainingPojoList.size() > 0 && data_not_available_train.isShown()) {
                data_not_available_train.setVisibility(View.GONE);
            }
        }
        adapter = new TrainingViewAdapter(getMyActivity(), "history", trainingPojoList, new TrainingViewAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentTrainingView fragmentTrainingView = new FragmentTrainingView();
                // Reads the tapped entry from the shared list at click time.
                TrainingPojo pojo = trainingPojoList.get(position);
                Bundle bundle = new Bundle();
                // The entry travels under the key histList, which differs from the keys the other
                // two list screens use for the same detail fragment.
                bundle.putSerializable("histList", pojo);
                fragmentTrainingView.setArguments(bundle);

                // Swaps parent_view's content and records the change on the back stack, so Back
                // returns to the tabs.
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentTrainingView).addToBackStack(null).commit();
            }
        });
        rv_training.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_fab_hist:
                if (trainingPojoList.size() > 0) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        // Calling setRecAdapter on the emptied list shows the empty label and
                        // installs an empty adapter before the new request goes out.
                        trainingPojoList.clear();
                        setRecAdapter();
                        getTrainingData();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else if (Utility.isNetworkConnected(getMyActivity())) {
                    getTrainingData();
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
        // Restores the training title on each resume, including after returning from the detail
        // screen.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);
    }

}
