/*
 * Lists the signed-in employee's quick-byte forms with status=1 in a RecyclerView. It follows the
 * pending list's flow without a progress dialog and without schedule fields. onCreateView sets up
 * the list and calls getQBSumittedList, whose Volley response fills the data field with
 * QBSubmitted rows and binds a QBSubmittedAdapter. Tapping any row stores its fa_id through
 * SharedPrefUtil.setQBSubmittedFormId and replaces this screen with FragmentQBSubmittedForm, which
 * builds its request URL from that id. A failure flag or a network error shows the no-item panel
 * with a message.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentQBSubmittedList extends Fragment {

    private View root_view;
    private RecyclerView recyclerView;
    /**
     * Rows behind the adapter; the click handler indexes this list by adapter position.
     */
    private ArrayList<QBSubmitted> data = new ArrayList<>();
    private QBSubmittedAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_qbsubmitted_list, parent, false);
        recyclerView = root_view.findViewById(R.id.RecyclerViewSubmitted);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Fetching from onCreateView reloads the list each time the view is recreated, such as
        // when the user returns from a form with Back.
        getQBSumittedList();

        return root_view;
    }

    private void getQBSumittedList() {
        // The only difference from the pending list's URL is status=1 instead of status=0. No
        // progress dialog is shown while it loads.
        String URL = "https://app.example/quick-byte/qb-get-form-list?emp_id=" + SharedPrefUtil.getSevarthId(getMyActivity()) + "&status=1";
        // A fresh list keeps a reload from appending to the previous rows.
        data = new ArrayList<>();

        StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);

                    String success = jsonObjectResponse.getString("success");
                    String message = jsonObjectResponse.getString("message");

                    // getString turns a numeric 1 into "1", so either form of the flag is
                    // accepted. A missing key throws and is caught below.
                    if (success.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            QBSubmitted qbSubmitted = new QBSubmitted();
                            // optString gives "" for a missing key, so an incomplete row is still
                            // listed.
                            qbSubmitted.setFa_id(jsonObject.optString("fa_id"));
                            qbSubmitted.setFm_name(jsonObject.optString("fm_name"));
                            qbSubmitted.setRequest_by(jsonObject.optString("request_by"));
                            qbSubmitted.setDescriptions(jsonObject.optString("descriptions"));
                            qbSubmitted.setCreated_date(jsonObject.optString("created_date"));
                            qbSubmitted.setSubmission_date(jsonObject.optString("submission_date"));

                            data.add(qbSubmitted);
                        }

                    } else {
                        // data stays empty here, so the adapter bound below shows no rows.
                        showNoItemView(true, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is bound after the try block, so it is set even after a parse error,
                // holding the rows parsed up to that point.
                adapter = new QBSubmittedAdapter(getActivity(), data, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        // The id must be stored before the transaction, because the form fragment
                        // reads it from SharedPrefUtil when it builds its request.
                        SharedPrefUtil.setQBSubmittedFormId(getMyActivity(), data.get(position).getFa_id());

                        FragmentQBSubmittedForm fragment = new FragmentQBSubmittedForm();
                        // The replace is added to the back stack, so Back returns here and
                        // triggers a refetch.
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

                    }
                });
                recyclerView.setAdapter(adapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error may arrive after detachment. getString and the views need an attached
                // fragment, so the method returns early.
                if (getMyActivity() == null) return;
                // VolleyError may have no message, so the generic string resource is the fallback.
                showNoItemView(true, error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong));
            }
        });

        ApplicationData.getInstance().addToRequestQueue(strReq);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * The message is always set; show only chooses whether the list or the no-item panel is
     * visible.
     */
    private void showNoItemView(boolean show, String message) {

        View lyt_no_item = root_view.findViewById(R.id.lyt_no_item_category);
        ((TextView) root_view.findViewById(R.id.no_item_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }

    }
}
