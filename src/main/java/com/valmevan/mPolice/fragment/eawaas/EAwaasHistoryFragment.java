/*
 * Fetches the user's application history from the server, shows it as a list, and routes each row
 * either to the detail screen or to the Track tab. onViewCreated reads the stored profile, sets up
 * the list view and sends a POST whose parameters come from that profile; the response replaces
 * the model list and a fresh adapter is attached. Row callbacks arrive through
 * EAwaasHistoryAdapter.Callback. onClicked serializes the model into an intent extra, while
 * onTrackClicked finds the Track fragment in the host activity's pager and passes it the record's
 * srl_no. The pending request is kept so it can be cancelled when the view goes away.
 */
package com.valmevan.mPolice.fragment.eawaas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.EAwaasHistoryAdapter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.models.EAwaasHistoryModel;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EAwaasHistoryFragment extends Fragment implements EAwaasHistoryAdapter.Callback {

    private EAwaasHistoryAdapter eAwaasHistoryAdapter;

    private RecyclerView recyclerView;

    private ViewPager viewPagerEAwaas;

    /**
     * Replaced, not refilled, by each successful response, which is why the adapter is rebuilt
     * afterwards.
     */
    private ArrayList<EAwaasHistoryModel> eAwaasHistoryModels = new ArrayList<>();

    /**
     * Must be loaded before getTrackHistory, because getParams reads its ids when the request is
     * sent.
     */
    private Profile profile;

    private ProgressDialog pd = null;

    /**
     * Kept so onDestroyView can cancel the request still in flight.
     */
    private StringRequest historyRequest;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_awaas_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        profile = Utils.getSharedPrefsJson(requireActivity(), Profile.class,
                Config.USER_PROFILE);

        initView(view);

        setListener();

        getTrackHistory();
    }

    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        // No adapter is set here; the list stays empty until a response arrives and
        // initRecyclerWithAdapter runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setHasFixedSize(false);

    }

    public void initRecyclerWithAdapter() {
        // Builds a new adapter each time, over the list object current at that moment.
        eAwaasHistoryAdapter = new EAwaasHistoryAdapter(requireActivity(), eAwaasHistoryModels, this);
        recyclerView.setAdapter(eAwaasHistoryAdapter);
    }

    public void setListener() {

    }

    public void showProgressDialog() {
        pd = new ProgressDialog(requireActivity());
        pd.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the user waits until a response or an error dismisses it.
        pd.setCancelable(false);
        pd.show();
    }

    public void hideProgressDialog() {
        // Guarded so that repeated calls, from the catch block and onDestroyView, do nothing once
        // the dialog is gone.
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    public void getTrackHistory() {
        if (Utility.isNetworkConnected(requireActivity())) {
            showProgressDialog();
            StringRequest request = new StringRequest(Request.Method.POST,
                    "https://portal.example/hrms_webservices/twenty_ten/e_awas_get_history.php",
                    new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgressDialog();
                    // Cleared first so a response whose success is not "1" ends with an empty list
                    // on screen.
                    eAwaasHistoryModels.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        // getString throws when "message" is absent, so such a response goes to
                        // the catch block even when success is "1".
                        jsonObject.getString("message");
                        if (success.equalsIgnoreCase("1")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            String dataArrayString = data.toString();
                            // The TypeToken carries the generic element type, so Gson builds
                            // EAwaasHistoryModel objects rather than maps.
                            java.lang.reflect.Type listType = new TypeToken<ArrayList<EAwaasHistoryModel>>() {
                            }.getType();
                            eAwaasHistoryModels = new Gson().fromJson(dataArrayString, listType);
                        }
                        // Runs for both "1" and other success values; a parse failure skips it, so
                        // any earlier adapter stays in place.
                        initRecyclerWithAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error closes the dialog and shows a message. The list stays as
                    // it was.
                    hideProgressDialog();
                    Utils.createToast(requireActivity(), getString(R.string.something_went_wrong));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_user_id", profile.getId());
                    params.put("login_subunit_id", profile.getDepu_id());
                    return params;
                }
            };
            historyRequest = request;
            // Queued on the app-wide Volley queue, which delivers both callbacks on the main
            // thread.
            ApplicationData.getInstance().addToRequestQueue(request);
        } else {
            // Offline, only a toast is shown and no adapter is attached.
            Utils.createToast(requireActivity(), getString(R.string.check_internet_connection));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled Volley request delivers neither callback, so the handlers never touch the
        // list or the dialog after the view is gone.
        if (historyRequest != null) {
            historyRequest.cancel();
        }
        hideProgressDialog();
    }

    @Override
    public void onClicked(EAwaasHistoryModel model) {
        if (model != null) {
            Intent intent = new Intent(requireActivity(), EAwaasHistoryDetailActivity.class);
            // Stored under "selectedObject", the key that
            // EAwaasHistoryDetailActivity.loadIntentData reads back.
            intent.putExtra("selectedObject", new Gson().toJson(model));
            startActivity(intent);
        }
    }

    @Override
    public void onTrackClicked(EAwaasHistoryModel model) {
        loadTrackTab(model);
    }

    public void loadTrackTab(EAwaasHistoryModel eAwaasHistoryModel) {
        try {
            // Nothing happens unless the record has a non-empty srl_no.
            if (eAwaasHistoryModel != null &&
                    eAwaasHistoryModel.getSrl_no() != null && !eAwaasHistoryModel.getSrl_no().isEmpty()) {
                viewPagerEAwaas = getActivity().findViewById(R.id.viewPagerEAwaas);
                // The pager adapter tags its fragments "android:switcher:<pagerId>:<position>"; the Track tab follows History
                EAwaasTrackFragment eAwaasTrackFragment =
                        (EAwaasTrackFragment) requireActivity().getSupportFragmentManager().findFragmentByTag
                                ("android:switcher:" + R.id.viewPagerEAwaas + ":" + (viewPagerEAwaas.getCurrentItem() + 1));
                // The Track fragment receives the serial number as a string before its page is
                // shown.
                eAwaasTrackFragment.onTrackClicked("" + eAwaasHistoryModel.getSrl_no());
                // With History at position 1, the lookup above used position 2, so this shows the
                // fragment that was just updated.
                viewPagerEAwaas.setCurrentItem(2);
            }
        } catch (Exception e) {
            // A missing pager or Track fragment throws here and is only logged; the tab then stays
            // unchanged.
            e.printStackTrace();
        }
    }
}
