/*
 * Lists the signed-in employee's job postings or training courses, fetched by POST with the stored
 * sevarth id, and opens a detail screen for a tapped row. init wires both RecyclerViews and their
 * adapters before checkalljobs runs, so the job request always starts when the view is created.
 * The two buttons recolour themselves and then call checkalljobs or checkappliedjobs. Each loader
 * empties its own list at once and fills it only on status "2", then shows its RecyclerView and
 * hides the other. The job adapter holds joblist from construction, while the training adapter
 * starts with null and receives traininglist on the first status "2" training response.
 */
package com.valmevan.mPolice.fragment.job;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.TrainingApplication;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows jobs and trainings on one screen. Two buttons switch between them, and only one
 * RecyclerView is visible at a time. Each reload empties its own list at once; which list is
 * visible changes only when a response with status "2" arrives.
 */
public class JobBroadcast_fragment extends Fragment {
    /**
     * btn_all loads jobs and btn_applied loads trainings; the tapped button turns white and the
     * other gets the fixed parsed color.
     */
    private Button btn_all, btn_applied;
    private RecyclerView jobrecycle, trainingrecycle;
    MyPreferenceManager Sharedpref;
    ProgressDialog progress;
    private JobListViewAdapter joblistadapter;
    private TrainingListViewAdapter trainingListViewAdapter;
    /**
     * Both lists are created once and never reassigned, so an adapter holding one of these
     * references sees every clear and addAll made here.
     */
    private List<JobApplication> joblist = new ArrayList<>();
    /**
     * traininglist becomes the training adapter's list only when setData is called from a status
     * "2" training response.
     */
    private List<TrainingApplication> traininglist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.job_broadcast_fragment, container, false);
        // The title is set through getMyActivity, so this fragment must be hosted by
        // JobBroadcastActivity or the cast throws ClassCastException.
        getMyActivity().getSupportActionBar().setTitle("Open Jobs Positions");
        // init must run before checkalljobs, because checkalljobs calls notifyDataSetChanged on
        // joblistadapter, which init creates.
        init(view);
        checkalljobs();
        btn_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_applied.setTextColor(Color.WHITE);
                btn_all.setTextColor(Color.parseColor("#c2c4c4"));
                // The applied button loads the training list, not a filtered job list.
                checkappliedjobs();
            }
        });
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_all.setTextColor(Color.WHITE);
                btn_applied.setTextColor(Color.parseColor("#c2c4c4"));
                checkalljobs();
            }
        });
        return view;
    }

    private void checkalljobs() {
        // Clearing and notifying before the request empties the job rows on screen at once; if the
        // response is not status "2", they stay empty.
        joblist.clear();
        joblistadapter.notifyDataSetChanged();
        // The request body holds one field, the sevarth id read through SharedPrefUtil.
        HashMap<String, String> mapjob = new LinkedHashMap<String, String>(1);
        mapjob.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));

        Log.v("mPolice_LOG", "https://hrms.example/hrms_webservices/twenty_ten/get_emp_job_details.php");
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_emp_job_details.php", mapjob, new VolleyResponseListener<JobApplication>() {
            @Override
            public void onResponse(JobApplication[] object, String status) {
                // Statuses "0" and "1" only show a toast; the list stays cleared and which
                // RecyclerView is visible does not change.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), "Your Job enrollment status not approve yet .", Toast.LENGTH_LONG).show();
                } else if (status.equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), "You are not enrolled for Job .", Toast.LENGTH_LONG).show();
                } else if (status.equalsIgnoreCase("2")) {
                    // Only the first element's type is checked before the whole array is appended.
                    if (object[0] instanceof JobApplication) {
                        Collections.addAll(joblist, object);
                        // Visibility switches only here, so the job list appears after a
                        // successful response, even though btn_all was recoloured when it was
                        // tapped.
                        jobrecycle.setVisibility(View.VISIBLE);
                        trainingrecycle.setVisibility(View.GONE);
                        joblistadapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Errors are logged and shown in a toast; joblist stays empty from the clear at
                // the start of this method.
                Log.v("tag", msg);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }, JobApplication[].class);
    }

    private void checkappliedjobs() {
        // Before the first status "2" training response the adapter's list is null, so this notify
        // shows no rows. After it, the adapter holds this same list, and the rows vanish at once.
        traininglist.clear();
        trainingListViewAdapter.notifyDataSetChanged();
        HashMap<String, String> mapjob = new LinkedHashMap<String, String>(1);
        mapjob.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));

        Log.v("mPolice_LOG", "https://hrms.example/hrms_webservices/twenty_ten/get_emp_training_details.php");
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/get_emp_training_details.php", mapjob, new VolleyResponseListener<TrainingApplication>() {
            @Override
            public void onResponse(TrainingApplication[] object, String status) {
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), "Your training enrollment status not approve yet .", Toast.LENGTH_LONG).show();
                } else if (status.equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), "You are not enrolled for training .", Toast.LENGTH_LONG).show();
                } else if (status.equalsIgnoreCase("2")) {
                    if (object[0] instanceof TrainingApplication) {
                        Collections.addAll(traininglist, object);
                        trainingrecycle.setVisibility(View.VISIBLE);
                        jobrecycle.setVisibility(View.GONE);
                        // setData hands the adapter the same traininglist reference and calls
                        // notifyDataSetChanged, so later clears in this method reach the adapter.
                        trainingListViewAdapter.setData(traininglist);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Log.v("tag", msg);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }, TrainingApplication[].class);
    }

    private void init(View view) {
        Sharedpref = new MyPreferenceManager(getActivity());
        btn_applied = view.findViewById(R.id.btn_applied);
        btn_all = view.findViewById(R.id.btn_all);
        progress = new ProgressDialog(getMyActivity());
        jobrecycle = view.findViewById(R.id.rv_job);
        joblistadapter = new JobListViewAdapter(joblist, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position comes from bind time; if joblist has been cleared since, get throws
                // IndexOutOfBoundsException, which the empty catch below swallows.
                try {
                    if (joblist != null) {
                        JobApplication jobApplication = joblist.get(position);
                        Fragment frag = null;
                        Bundle bundle = null;
                        frag = new JobApply_by_selection_fragment();
                        bundle = new Bundle();
                        // The tapped JobApplication goes to JobApply_by_selection_fragment as a
                        // Parcelable under the key "jobdetails".
                        bundle.putParcelable("jobdetails", jobApplication);
                        frag.setArguments(bundle);
                        // Replacing parent_view and adding to the back stack lets Back return
                        // here; onCreateView then runs again and reloads jobs.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, frag).addToBackStack(null).commit();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException ex) {
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        jobrecycle.setLayoutManager(mLayoutManager);
        jobrecycle.setItemAnimator(new DefaultItemAnimator());
        jobrecycle.setAdapter(joblistadapter);

        //---------------------------------------------Training Section-------------------------------------------//

        trainingrecycle = view.findViewById(R.id.rv_training);
        LinearLayoutManager mLayoutManagertraining = new LinearLayoutManager(getActivity());
        trainingrecycle.setLayoutManager(mLayoutManagertraining);
        trainingrecycle.setItemAnimator(new DefaultItemAnimator());
        trainingListViewAdapter = new TrainingListViewAdapter(null, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // Rows are read from traininglist, which matches the adapter's data only after
                    // setData; "trainingdetails" is the key TrainingApply_by_selection_fragment
                    // reads.
                    if (traininglist != null) {
                        TrainingApplication trainingApplication = traininglist.get(position);
                        Fragment frag = null;
                        Bundle bundle = null;
                        frag = new TrainingApply_by_selection_fragment();
                        bundle = new Bundle();
                        bundle.putParcelable("trainingdetails", trainingApplication);
                        frag.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, frag).addToBackStack(null).commit();
                    } else {
                        Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException ex) {
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });

        trainingrecycle.setAdapter(trainingListViewAdapter);
    }

    /**
     * Casts the host activity to JobBroadcastActivity to reach its support action bar.
     */
    private JobBroadcastActivity getMyActivity() {
        return (JobBroadcastActivity) getActivity();
    }

}
