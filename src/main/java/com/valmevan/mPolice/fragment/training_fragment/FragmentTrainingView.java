/*
 * Shows the details of one training schedule in one of three modes, picked by which key the
 * fragment's arguments carry: an open schedule the user can apply for, an approval-list entry that
 * can be accepted or rejected, or a history entry whose feedback state is fetched. Each mode
 * copies fields from a serialized TrainingPojo into the text views, turns the comma-separated
 * attachment string into RecyclerView rows, and sets which rows and buttons show. Every mode posts
 * the schedule id to the server for the designation text, and history mode also asks whether
 * feedback was submitted. Button clicks go through onClick to POST requests on the shared
 * ApplicationData queue, whose success dialogs go back.
 */
package com.valmevan.mPolice.fragment.training_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.FileDocListAdapter;
import com.valmevan.mPolice.models.FileModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTrainingView extends Fragment implements View.OnClickListener {

    /**
     * Attachment rows shown by FileDocListAdapter; the constructor creates the list once, so the
     * adapter and the set*Data methods share the same instance.
     */
    ArrayList<FileModel> fileModelArrayList;
    RecyclerView rvRecyclerView;
    private FileDocListAdapter fileDocListAdapter;
    private TextViewVerdana tv_subname, tv_srl_no, tv_org_by, tv_obj, tv_frmdt, tv_to_dt, tv_venue, tv_fees, tv_desg,
            tv_applyby, tv_elig, tv_accpt_by, tv_status, tv_cat, tv_feed;
    private LinearLayout ll_elg, ll_acpt_rej, ll_accpt_by, ll_status, ll_feedback, ll_feed, ll_desg, ll_lstdt, ll_fees;
    /**
     * Holds the designation from the last entry of the server's data array, since each entry
     * overwrites it in turn.
     */
    private String desgn;
    /**
     * Raw "data" value from the feedback-check response; only getFeedFlag writes it.
     */
    private String strFeedFlag;
    private Button applyBtn, accptBtn, rejBtn, feedBtn, cancelBtn;
    /**
     * onCreateView sets only one of these three, matching the argument key it finds. Each click
     * handler reads the one for its mode: apply uses pojo, accept and reject use apprLst, feedback
     * uses histLst.
     */
    private TrainingPojo pojo, apprLst, histLst;
    /**
     * File names split from the attachment string; each set*Data call replaces it.
     */
    ArrayList<String> filesArray;

    public FragmentTrainingView() {
        fileModelArrayList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getMyActivity casts to ActivityMain, so this fragment must be hosted by that activity or
        // this line and the title line below fail.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_train_view);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);
        // Must run before any set*Data method, because those write straight into the view fields
        // looked up here.
        initView(view);
        Bundle bundle = getArguments();
        // The key order matters: "apprLst" wins over "pojo", and a bundle with neither falls
        // through to history mode, which reads the key "histList". The arguments bundle must be
        // present, since it is read without a null check.
        if (bundle.containsKey("apprLst")) {
            apprLst = (TrainingPojo) bundle.getSerializable("apprLst");
            setApprData();

        } else if (bundle.containsKey("pojo")) {
            pojo = (TrainingPojo) bundle.getSerializable("pojo");
            setData();
        } else {
            histLst = (TrainingPojo) bundle.getSerializable("histList");
            setHistData();
        }
        return view;
    }

    /**
     * Binds every view field from the inflated layout and registers this fragment as the single
     * click listener for the five buttons, which onClick tells apart by view id.
     */
    private void initView(View view) {
        tv_subname = view.findViewById(R.id.tv_subname);
        tv_srl_no = view.findViewById(R.id.tv_sr_no);
        tv_org_by = view.findViewById(R.id.tv_org_by);
        tv_obj = view.findViewById(R.id.tv_obj);
        tv_frmdt = view.findViewById(R.id.tv_frmdt);
        tv_to_dt = view.findViewById(R.id.tv_to_dt);
        tv_venue = view.findViewById(R.id.tv_venue);
        tv_applyby = view.findViewById(R.id.tv_applyby);
        tv_fees = view.findViewById(R.id.tv_fees);
        tv_desg = view.findViewById(R.id.tv_desg);
        tv_elig = view.findViewById(R.id.tv_elig);
        tv_accpt_by = view.findViewById(R.id.tv_accpt_by);
        tv_status = view.findViewById(R.id.tv_status);
        tv_cat = view.findViewById(R.id.tv_cat);
        tv_feed = view.findViewById(R.id.tv_feed);
        rvRecyclerView = view.findViewById(R.id.rv_recyclerview);
        ll_acpt_rej = view.findViewById(R.id.ll_acpt_rej);
        ll_lstdt = view.findViewById(R.id.ll_lstdt);
        ll_fees = view.findViewById(R.id.ll_fees);
        ll_desg = view.findViewById(R.id.ll_desg);
        ll_elg = view.findViewById(R.id.ll_elig);
        ll_accpt_by = view.findViewById(R.id.ll_accpt_till);
        ll_status = view.findViewById(R.id.ll_status);
        ll_feedback = view.findViewById(R.id.ll_feedback);
        ll_feed = view.findViewById(R.id.ll_feed);
        applyBtn = view.findViewById(R.id.applyBtn);
        accptBtn = view.findViewById(R.id.accptBtn);
        rejBtn = view.findViewById(R.id.rejectBtn);
        feedBtn = view.findViewById(R.id.feedbackBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        applyBtn.setOnClickListener(this);
        accptBtn.setOnClickListener(this);
        rejBtn.setOnClickListener(this);
        feedBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Open-schedule mode. For example, an attachment of "a.pdf,b.pdf" gives two rows, each with
     * path host prefix + pdf_path + name, so pdf_path must supply any separators. When the
     * attachment is null no adapter is attached. Acceptance-date, status and accept/reject rows
     * are hidden, and the apply button stays as laid out.
     */
    private void setData() {
        String fileData = pojo.getAttachment();
        String[] fileNames;
        if (fileData != null) {
            // String.split drops trailing empty strings but keeps inner and leading ones, and it
            // keeps spaces. So "a.pdf," gives one row, while ",a.pdf" or "a.pdf, b.pdf" yield
            // names carrying an empty string or a leading space.
            fileNames = fileData.split(",");
            filesArray = new ArrayList<>(Arrays.asList(fileNames));
            for (int i = 0; i < filesArray.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setFileName(filesArray.get(i).toString());
                // The host, pdf_path and file name are joined with no separator added between
                // them.
                fileModel.setFilePath("https://training-portal.example" + pojo.getPdf_path() + filesArray.get(i).toString());
                // Rows are appended to the list owned by this fragment instance and are not
                // cleared in this method.
                fileModelArrayList.add(fileModel);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(layoutManager);
            fileDocListAdapter = new FileDocListAdapter(getMyActivity(), fileModelArrayList);
            rvRecyclerView.setAdapter(fileDocListAdapter);
            fileDocListAdapter.notifyDataSetChanged();
        }
        // The request is asynchronous. tv_desg is first filled from pojo below, and the server's
        // designation replaces it when the response arrives on the main thread.
        getDesignation(pojo.getSchedule_id());
        cancelBtn.setVisibility(View.VISIBLE);
        ll_accpt_by.setVisibility(View.GONE);
        ll_status.setVisibility(View.GONE);
        ll_acpt_rej.setVisibility(View.GONE);
        tv_subname.setText(pojo.getSubject_name());
        tv_srl_no.setText(pojo.getSrl_no());
        tv_org_by.setText(pojo.getTraing_organize_by());
        tv_obj.setText(pojo.getTrainging_objective());
        tv_frmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getFrom_date()));
        tv_to_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getTo_date()));
        tv_applyby.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getLst_date_of_app()));
        tv_venue.setText(pojo.getVenue_name());
        tv_fees.setText(pojo.getTrainging_fees());
        tv_desg.setText(pojo.getDesignation_name());
        tv_elig.setText(pojo.getTrainging_eligiblity());
        // Category codes are compared case-insensitively. A code matching none of the three leaves
        // tv_cat with its layout text.
        if (pojo.getTraining_category().equalsIgnoreCase("oc")) {
            tv_cat.setText(getMyActivity().getString(R.string.other_training));
        } else if (pojo.getTraining_category().equalsIgnoreCase("CC")) {
            tv_cat.setText(getMyActivity().getString(R.string.comp_training));
        } else if (pojo.getTraining_category().equalsIgnoreCase("PC")) {
            tv_cat.setText(getMyActivity().getString(R.string.proffessional_train));
        }

    }

    /**
     * Approval-list mode. It hides the apply button and the last-date row, shows the acceptance
     * date, and uses the status flag to choose both the status label and whether the accept/reject
     * row appears.
     */
    private void setApprData() {
        String fileData = apprLst.getAttachment();
        String[] fileNames;
        if (fileData != null) {
            fileNames = fileData.split(",");
            filesArray = new ArrayList<>(Arrays.asList(fileNames));
            for (int i = 0; i < filesArray.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setFileName(filesArray.get(i).toString());
                fileModel.setFilePath("https://training-portal.example" + apprLst.getPdf_path() + filesArray.get(i).toString());
                fileModelArrayList.add(fileModel);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(layoutManager);
            fileDocListAdapter = new FileDocListAdapter(getMyActivity(), fileModelArrayList);
            rvRecyclerView.setAdapter(fileDocListAdapter);
            fileDocListAdapter.notifyDataSetChanged();
        }
        cancelBtn.setVisibility(View.VISIBLE);
        getDesignation(apprLst.getSchedule_id());
        applyBtn.setVisibility(View.GONE);
        tv_accpt_by.setText(AppUtils.convertDateyyyymmddToddmmyyyy(apprLst.getAcceptance_date()));
        tv_subname.setText(apprLst.getSubject_name());
        tv_srl_no.setText(apprLst.getSrl_no());
        tv_org_by.setText(apprLst.getTraing_organize_by());
        tv_obj.setText(apprLst.getTrainging_objective());
        tv_frmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(apprLst.getFrom_date()));
        tv_to_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(apprLst.getTo_date()));
        tv_venue.setText(apprLst.getVenue_name());
        tv_fees.setText(apprLst.getTrainging_fees());
        tv_desg.setText(apprLst.getDesignation_name());
        tv_elig.setText(apprLst.getTrainging_eligiblity());
        // Only flag "1" makes ll_status visible explicitly; the other flags set the text and rely
        // on the row's layout visibility. Only flag "6" shows the accept/reject buttons. A flag
        // not listed leaves the status text and buttons as laid out.
        if (apprLst.getStatus_flag().equalsIgnoreCase("1")) {
            ll_status.setVisibility(View.VISIBLE);
            tv_status.setText(R.string.applied);
            ll_acpt_rej.setVisibility(View.GONE);
        } else if (apprLst.getStatus_flag().equalsIgnoreCase("6")) {
            tv_status.setText(R.string.sp_approval);
            ll_acpt_rej.setVisibility(View.VISIBLE);
        } else if (apprLst.getStatus_flag().equalsIgnoreCase("3")) {
            tv_status.setText(R.string.candidate_acceptance);
            ll_acpt_rej.setVisibility(View.GONE);
        } else if (apprLst.getStatus_flag().equalsIgnoreCase("4")) {
            tv_status.setText(R.string.candidate_rejection);
            ll_acpt_rej.setVisibility(View.GONE);
        } else if (apprLst.getStatus_flag().equalsIgnoreCase("5")) {
            tv_status.setText(R.string.forward_to_sp);
            ll_acpt_rej.setVisibility(View.GONE);
        } else if (apprLst.getStatus_flag().equalsIgnoreCase("7")) {
            tv_status.setText(R.string.not_attended);
            ll_acpt_rej.setVisibility(View.GONE);
        }
        if (apprLst.getTraining_category().equalsIgnoreCase("oc")) {
            tv_cat.setText(getMyActivity().getString(R.string.other_training));
        } else if (apprLst.getTraining_category().equalsIgnoreCase("CC")) {
            tv_cat.setText(getMyActivity().getString(R.string.comp_training));
        } else if (apprLst.getTraining_category().equalsIgnoreCase("PC")) {
            // This branch passes the resource id directly rather than resolving the string first,
            // which TextView.setText also accepts.
            tv_cat.setText(R.string.proffessional_train);
        }
        ll_lstdt.setVisibility(View.GONE);
    }

    /**
     * History mode. Both requests are queued before the views are filled, but Volley delivers
     * responses on the main thread after this method returns. So the server designation still
     * replaces designation_name, and the feedback row stays as laid out until getFeedFlag answers.
     */
    private void setHistData() {

        getDesignation(histLst.getSchedule_id());
        getFeedFlag(histLst.getSchedule_id());

        String fileData = histLst.getAttachment();
        String[] fileNames;
        if (fileData != null) {
            fileNames = fileData.split(",");
            filesArray = new ArrayList<>(Arrays.asList(fileNames));
            // Unlike the other two modes, this clears earlier rows first, so re-running it does
            // not duplicate attachments.
            fileModelArrayList.clear();
            for (int i = 0; i < filesArray.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setFileName(filesArray.get(i).toString());
                fileModel.setFilePath("https://training-portal.example" + histLst.getPdf_path() + filesArray.get(i).toString());
                fileModelArrayList.add(fileModel);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(layoutManager);
            fileDocListAdapter = new FileDocListAdapter(getMyActivity(), fileModelArrayList);
            rvRecyclerView.setAdapter(fileDocListAdapter);
            fileDocListAdapter.notifyDataSetChanged();
        }

        // The apply, accept/reject and status rows are hidden here. The feedback row and button
        // are set only by the getFeedFlag response.
        applyBtn.setVisibility(View.GONE);
        ll_acpt_rej.setVisibility(View.GONE);
        ll_status.setVisibility(View.GONE);
        tv_accpt_by.setText(AppUtils.convertDateyyyymmddToddmmyyyy(histLst.getAcceptance_date()));
        tv_subname.setText(histLst.getSubject_name());
        tv_srl_no.setText(histLst.getSrl_no());
        tv_org_by.setText(histLst.getTraing_organize_by());
        tv_obj.setText(histLst.getTrainging_objective());
        tv_frmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(histLst.getFrom_date()));
        tv_to_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(histLst.getTo_date()));
        tv_venue.setText(histLst.getVenue_name());
        tv_fees.setText(histLst.getTrainging_fees());
        tv_desg.setText(histLst.getDesignation_name());
        tv_elig.setText(histLst.getTrainging_eligiblity());
        ll_lstdt.setVisibility(View.GONE);
        if (histLst.getTraining_category().equalsIgnoreCase("oc")) {
            tv_cat.setText(getMyActivity().getString(R.string.other_training));
        } else if (histLst.getTraining_category().equalsIgnoreCase("CC")) {
            tv_cat.setText(getMyActivity().getString(R.string.comp_training));
        } else if (histLst.getTraining_category().equalsIgnoreCase("PC")) {
            tv_cat.setText(getMyActivity().getString(R.string.proffessional_train));
        }

    }

    //designation for training
    public void getDesignation(final String schedule) {
        // Posts schedule_id as a form field. When "success" is "1", it walks the "data" array and
        // writes each "designation" into tv_desg, so with several entries the last one shows. Any
        // other success value leaves the text unchanged. A parse failure or missing key shows the
        // generic error toast.
        StringRequest requestWs = new StringRequest(Request.Method.POST,
                "https://training-portal.example/hrms_webservices/twenty_ten/desig_for_training.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // getMyActivity returns null once the fragment is detached, so a late response
                // exits here without touching views or creating a toast with a null context.
                if (getMyActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            desgn = jsonObject1.getString("designation");
                            tv_desg.setText(desgn);
                            Log.v("string", desgn);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getMyActivity() == null) return;
                // Volley errors such as timeouts can carry no message, so the generic string
                // resource is used then.
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // LinkedHashMap keeps insertion order, so the form body lists parameters in the
                // order they are put.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("schedule_id", schedule);
                return params;
            }
        };

        // Adding request to request queue
        ApplicationData.getInstance().addToRequestQueue(requestWs);
    }

    //check for feedback
    public void getFeedFlag(final String schedule) {

        // Sends the stored sevarth number and the schedule id. On success "1" it reveals the
        // feedback row and reports whether feedback exists. Any other success value leaves the
        // feedback row and button as laid out.
        StringRequest requestWs = new StringRequest(Request.Method.POST,
                "https://training-portal.example/hrms_webservices/twenty_ten/emp_training_feedback.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getMyActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    // a response without a message is treated as malformed
                    jsonObject.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        strFeedFlag = jsonObject.getString("data");
                        // Only "yes", in any case, counts as submitted and hides the feedback
                        // button. Any other value, including an empty string, shows "not
                        // submitted" and offers the feedback button.
                        if (strFeedFlag != null && strFeedFlag.equalsIgnoreCase("yes")) {
                            ll_feed.setVisibility(View.VISIBLE);
                            tv_feed.setText("submitted");
                            feedBtn.setVisibility(View.GONE);
                            cancelBtn.setVisibility(View.VISIBLE);
                        } else {
                            ll_feed.setVisibility(View.VISIBLE);
                            tv_feed.setText("not submitted");
                            feedBtn.setVisibility(View.VISIBLE);
                            cancelBtn.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                // The sevarth id is read from shared preferences when Volley builds the body,
                // which happens after queueing rather than at this call.
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("schedule_id", schedule);
                return params;
            }
        };

        // Adding request to request queue
        ApplicationData.getInstance().addToRequestQueue(requestWs);
    }

    /**
     * Returns null when the fragment is not attached, which is why the response handlers check it
     * before touching views.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Apply, accept and reject first check connectivity and only show a toast when offline.
        // Feedback and cancel act locally without that check.
        switch (v.getId()) {
            case R.id.applyBtn:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    applyForCourse();
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.accptBtn:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    acceptanceForCourse("yes");
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rejectBtn:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    acceptanceForCourse("no");
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.feedbackBtn:
                // Replaces parent_view with the feedback screen and adds a back-stack entry, so
                // pressing back returns to this fragment and onResume restores the title.
                FragmentTrainingFeedback trainingFeedback = new FragmentTrainingFeedback();
                FragmentManager fm = getMyActivity().getSupportFragmentManager();
                Bundle bundle = new Bundle();
                // Reads histLst, which only history mode sets, so this case depends on the
                // feedback button being reachable only from that mode.
                bundle.putString("schedule_id", histLst.getSchedule_id());
                bundle.putString("training_category", histLst.getTraining_category());
                trainingFeedback.setArguments(bundle);
                fm.beginTransaction().replace(R.id.parent_view, trainingFeedback).addToBackStack(null).commit();
                break;
            case R.id.cancelBtn:
                // Goes back the same way the success dialogs do. As the last case it needs no
                // break.
                getMyActivity().onBackPressed();
        }
    }

    //apply for training
    private void applyForCourse() {
        // The progress dialog is shown before queueing, and the success, parse-failure and error
        // paths each dismiss it. Only success "1" shows a non-cancelable dialog with the server
        // message whose OK goes back. Other success values just close the progress dialog with no
        // message.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest requestWs = new StringRequest(Request.Method.POST,
                "https://training-portal.example/hrms_webservices/twenty_ten/emp_train_sch_reponse.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The progress dialog is dismissed before parsing, so the result dialog or
                    // error toast is not left behind it.
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getMyActivity());
                        dialog.setMessage(message);
                        // Not cancelable, so the user must press OK, which both closes the dialog
                        // and leaves this screen.
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getMyActivity().onBackPressed();
                            }
                        });
                        AlertDialog a = dialog.create();
                        a.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                // Uses pojo, which only open-schedule mode sets, matching the apply button being
                // hidden in the other two modes.
                params.put("schedule_id", pojo.getSchedule_id());
                return params;
            }
        };

        // Adding request to request queue
        ApplicationData.getInstance().addToRequestQueue(requestWs);

    }

    //acceptance of course
    private void acceptanceForCourse(final String strResponse) {
        // Sends the user's accept or reject choice for the approval-list schedule. Success values
        // "1" and "2" both show the server message in a non-cancelable dialog whose OK goes back.
        // Any other value only closes the progress dialog.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest requestWs = new StringRequest(Request.Method.POST,
                "https://training-portal.example/hrms_webservices/twenty_ten/emp_final_training_resp.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Closing the progress dialog first keeps the result dialog or toast from
                    // opening beneath it.
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    if (success.equalsIgnoreCase("1")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getMyActivity());
                        dialog.setMessage(message);
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getMyActivity().onBackPressed();
                            }
                        });
                        AlertDialog a = dialog.create();
                        a.show();

                    } else if (success.equalsIgnoreCase("2")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getMyActivity());
                        dialog.setMessage(message);
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getMyActivity().onBackPressed();
                            }
                        });
                        AlertDialog a = dialog.create();
                        a.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                // Uses apprLst, which only approval-list mode sets. That is also the only mode
                // that can show the accept/reject row, for flag "6".
                params.put("schedule_id", apprLst.getSchedule_id());
                // onClick passes only "yes" or "no". Any other value would send the request with
                // no "response" field at all.
                if (strResponse.equalsIgnoreCase("yes")) {
                    params.put("response", "yes");
                } else if (strResponse.equalsIgnoreCase("no")) {
                    params.put("response", "no");
                }
                return params;
            }
        };

        // Adding request to request queue
        ApplicationData.getInstance().addToRequestQueue(requestWs);
    }

    /**
     * Sets the action-bar title again whenever this fragment returns to the foreground, for
     * example after the feedback screen is popped off the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);
    }
}
