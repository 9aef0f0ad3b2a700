/*
 * Shows the unread broadcast messages in a RecyclerView whose adapter wraps this fragment's own
 * list. A fetch clears and refills that list in place and then calls notifyDataSetChanged.
 * getUnreadMessages posts the sevarth number and builds NotificationHistory objects from whatever
 * fields each JSON entry has. The first load, from onCreateView, shows a progress dialog, while
 * reloads triggered through refreshUnreadPage in onResume run without one. A row click stores the
 * list in ApplicationData._lstUnreadNotificationHistory and passes the row's position and fields
 * to BroadCastMessageView.
 */
package com.valmevan.mPolice.fragment.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.BroadCastMessageView;
import com.valmevan.mPolice.adapters.EmailDataAdapter;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inbox tab of the broadcast messages not read yet. A row opens BroadCastMessageView, which marks
 * the message read and sets refreshUnreadPage so that this list reloads on return.
 */
public class FragmentUnreadMessages extends Fragment {

    /**
     * Static, shared with the other inbox tabs. When it is 1, onResume reloads the list.
     */
    public static int refreshUnreadPage = 0;

    /**
     * The adapter and ApplicationData hold this same list by reference. After onCreateView it is
     * only cleared and refilled in place, so both always see the current rows.
     */
    private ArrayList<NotificationHistory> list;
    private EmailDataAdapter emailDataAdapter;
    /**
     * On this tab, where no date range is shown, this view serves as the empty-list message.
     */
    private TextViewVerdana tvDateRange;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_message);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        // Reset because the fetch below already loads fresh data. A flag left at 1 would start a
        // second load in the onResume that follows.
        refreshUnreadPage = 0;
        RecyclerView rvUnreadList = view.findViewById(R.id.all_msg_list);
        tvDateRange = view.findViewById(R.id.tvDateRange);
        // Unread messages come as one list: no paging and no date range here.
        view.findViewById(R.id.btnAllNext).setVisibility(View.GONE);
        view.findViewById(R.id.btnAllPrevious).setVisibility(View.GONE);
        view.findViewById(R.id.dp_from_date).setVisibility(View.GONE);
        view.findViewById(R.id.dp_to_date).setVisibility(View.GONE);
        view.findViewById(R.id.btnMessages).setVisibility(View.GONE);

        rvUnreadList.setHasFixedSize(true);
        rvUnreadList.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        rvUnreadList.addItemDecoration(new DividerItemDecoration(getMyActivity(), DividerItemDecoration.VERTICAL));
        rvUnreadList.setItemAnimator(new DefaultItemAnimator());

        emailDataAdapter = new EmailDataAdapter(list, 0, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the same list the adapter displays, so it matches the row that
                // was tapped.
                NotificationHistory history = list.get(position);
                if (!Utility.isNetworkConnected(getMyActivity())) {
                    MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                }
                // The whole list is passed through a static field instead of the Intent, and the
                // position extra is the row's index in that list.
                ApplicationData._lstUnreadNotificationHistory = list;
                Intent intent = new Intent(getActivity(), BroadCastMessageView.class);
                intent.putExtra("title", history.getTitle());
                intent.putExtra("desc", 1);
                intent.putExtra("position", position);
                intent.putExtra("msg_flag", 0);
                intent.putExtra("message", history.getMessage());
                intent.putExtra("msgDate", history.getCreatedAt());
                intent.putExtra("file_name", history.getFile_name());
                intent.putExtra("messageBy", history.getMessage_by());
                intent.putExtra("tt", history.getTt());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        rvUnreadList.setAdapter(emailDataAdapter);

        // Without a network no request is made, so the list stays empty and only an alert appears.
        if (Utility.isNetworkConnected(getMyActivity())) {
            getUnreadMessages(true);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before fetching, so a later onResume does not reload again. Without a
        // network the flag is still cleared and the old rows remain.
        if (refreshUnreadPage == 1) {
            refreshUnreadPage = 0;
            if (Utility.isNetworkConnected(getMyActivity())) {
                getUnreadMessages(false);
            }
        }
        // The title is set on every resume, which restores it after another screen has changed it.
        getMyActivity().getSupportActionBar().setTitle(R.string.email_inbox);
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    private void getUnreadMessages(final boolean isshow) {
        // isshow is true only for the first load, so quiet reloads neither show nor dismiss the
        // progress dialog.
        if (isshow)
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        // The map is built once, before the request, and getParams returns that same map.
        final Map<String, String> params = new HashMap<>(1);
        params.put("sevarthNo", SharedPrefUtil.getSevarthId(getMyActivity()));

        StringRequest request = new StringRequest(Request.Method.POST, IURL.GET_UNREAD_MESSAGES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jResult = new JSONObject(response);
                    String result = jResult.getString("success");
                    String msg = jResult.getString("message");
                    // The list is cleared only after success and message have been read. A
                    // malformed reply keeps the old rows, while any readable reply, even a
                    // failure, empties the list first.
                    list.clear();
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jResult.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            NotificationHistory history = new NotificationHistory();
                            // Every field is optional, and a missing key leaves its setter
                            // uncalled. getLong or getInt on a non-numeric value throws into the
                            // catch, which ends the parse for all remaining entries.
                            if (jObj.has("srl_no"))
                                history.setSrlNumber(jObj.getString("srl_no"));
                            if (jObj.has("message_id"))
                                history.setId(jObj.getLong("message_id"));
                            if (jObj.has("message"))
                                history.setMessage(jObj.getString("message"));
                            if (jObj.has("title"))
                                history.setTitle(jObj.getString("title"));
                            if (jObj.has("created_at"))
                                history.setCreatedAt(jObj.getString("created_at"));
                            if (jObj.has("file_name"))
                                history.setFile_name(jObj.getString("file_name"));
                            if (jObj.has("message_by"))
                                history.setMessage_by(jObj.getString("message_by"));
                            if (jObj.has("msg_flag"))
                                history.setMsg_flag(jObj.getInt("msg_flag"));
                            if (jObj.has("tt"))
                                history.setTt(jObj.getString("tt"));
                            if (jObj.has("msgimportantflag"))
                                history.setMsgimportantflag(jObj.getString("msgimportantflag"));
                            list.add(history);
                        }
                        // The text is set in every case but is visible only when the data array
                        // produced no rows.
                        tvDateRange.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        tvDateRange.setText("There is no unread messages.");
                    } else if (result.equalsIgnoreCase("2")) {
                        // Result "2" shows the empty message without reading any data array.
                        tvDateRange.setVisibility(View.VISIBLE);
                        tvDateRange.setText("There is no unread messages.");
                    } else {
                        // Any other result shows the server's message as a toast over the now
                        // empty list.
                        Toast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                    // This runs for every readable reply, so the adapter picks up the cleared or
                    // refilled list.
                    emailDataAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isshow)
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                volleyError.printStackTrace();
                // After a request error the list and the adapter are left as they were.
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }
}
