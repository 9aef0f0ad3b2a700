/*
 * Loads the signed-in employee's quick-byte forms with status=0 and lists them in a RecyclerView.
 * onCreateView sets up the list and calls getQBPendingList, which shows a progress dialog and
 * sends a Volley GET carrying the id from SharedPrefUtil. The response listener turns each entry
 * into a QBPending, splitting schedule_end_date into a date and a time, then binds a new
 * QBPendingAdapter over the data field. Tapping a row whose schedule_status is "1" stores its
 * fa_id in SharedPrefUtil and swaps in FragmentQBPendingForm; any other row gets a blocking alert
 * instead. A failure flag from the server or a network error hides the list and shows a no-item
 * panel with a message.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentQBPendingList extends Fragment {

    private View root_view;
    private RecyclerView recyclerView;
    /**
     * Rows behind the adapter; the click handler indexes this list by adapter position, so it must
     * stay the same list the adapter was built with.
     */
    private ArrayList<QBPending> data = new ArrayList<>();
    private QBPendingAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_quick_byte_form_list, parent, false);
        recyclerView = root_view.findViewById(R.id.RecyclerView_formListId);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Fetching from onCreateView means the list reloads every time the view is recreated,
        // including when the user comes back from the form via the back stack.
        getQBPendingList();

        return root_view;
    }

    /**
     * Called once per view creation; the UI is updated only inside the Volley callbacks, which
     * Volley delivers on the main thread.
     */
    private void getQBPendingList() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        // This URL differs from the submitted list's only in status=0, versus status=1 there.
        String URL = "https://app.example/quick-byte/qb-get-form-list?emp_id=" + SharedPrefUtil.getSevarthId(getMyActivity()) + "&status=0";
        // A fresh list keeps a reload from appending to rows from an earlier fetch.
        data = new ArrayList<>();

        StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing before parsing closes the dialog whether or not the parse below
                // throws.
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);

                    // getString throws if either key is missing; the catch below then leaves data
                    // empty, but an adapter is still bound after it.
                    String success = jsonObjectResponse.getString("success");
                    String message = jsonObjectResponse.getString("message");

                    // getString turns a numeric 1 into "1", so the flag passes whether the server
                    // sends it as a number or a string.
                    if (success.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            QBPending qbPending = new QBPending();
                            // optString gives "" for a missing key, so a row with gaps is still
                            // added rather than ending the loop.
                            qbPending.setFa_id(jsonObject.optString("fa_id"));
                            qbPending.setFm_name(jsonObject.optString("fm_name"));
                            qbPending.setRequest_by(jsonObject.optString("request_by"));
                            qbPending.setDescriptions(jsonObject.optString("descriptions"));
                            qbPending.setCreated_date(jsonObject.optString("created_date"));
                            qbPending.setSchedule_status(jsonObject.optString("schedule_status"));

                            // schedule_end_date normally holds a date and a time separated by a space.
                            // With no space, the end time is left empty and the row is still shown.
                            String endDateTime = jsonObject.optString("schedule_end_date");
                            // For a value "D T" this yields endDate "D" and endTime "T". An empty
                            // or missing value splits to [""], so both fields end up empty.
                            // Anything after a second space is dropped.
                            String[] parts = endDateTime.split(" ");
                            String endDate = parts[0];
                            String endTime = parts.length > 1 ? parts[1] : "";

                            qbPending.setSchedule_end_date(endDate);
                            qbPending.setSchedule_end_time(endTime);

                            data.add(qbPending);
                        }

                    } else {
                        // Only this branch shows the no-item panel. data stays empty here, so the
                        // adapter below has no rows.
                        showNoItemView(true, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is built after the try block, so it is bound even after a parse
                // error, holding whatever rows were added before the error.
                adapter = new QBPendingAdapter(data, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Only the exact status "1" (any letter case) opens the form. An empty or
                        // other value shows the alert.
                        if (data.get(position).getSchedule_status().equalsIgnoreCase("1")) {
                            SharedPrefUtil.setQBPendingFormId(getMyActivity(), data.get(position).getFa_id());
                            FragmentQBPendingForm fragment = new FragmentQBPendingForm();
                            // The replace goes on the back stack, so Back returns to this list and
                            // triggers a fresh fetch.
                            getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                            builder.setTitle("Alert");
                            builder.setMessage("End time is over so you are not eligible to fill this form");
                            // Making the alert not cancelable means only the Ok button closes it.
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }

                    }
                });
                recyclerView.setAdapter(adapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The fragment may have been detached before the error arrived. getString and the
                // views need an attached fragment, so the method stops here.
                if (getMyActivity() == null) return;
                // A VolleyError can carry no message, so a generic string resource is used as the
                // fallback.
                showNoItemView(true, error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong));
            }
        });

        // The request goes on the app-wide Volley queue kept by ApplicationData.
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
        // Returns null once the fragment is detached. Callers in the callbacks rely on that to
        // notice detachment.
        return (ActivityMain) getActivity();
    }

    /**
     * The message is set whether show is true or false. show only switches which of the list and
     * the no-item panel is visible.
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
