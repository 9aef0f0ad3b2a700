/*
 * Shows the assets allotted to the signed-in user. On creation, if the network is up, it posts the
 * user's stored sevarth number to fetch the asset items and fills a spinner whose first entry is a
 * hint. Picking a real item stores its id in strID and loads that item's totals (issued, consumed,
 * returned, balance) into a summary card. Tapping one of the three view links then posts the same
 * id with a type and lists the matching detail rows in the RecyclerView under a header.
 */
package com.valmevan.mPolice.fragment.assets_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.valmevan.mPolice.adapters.AssetAllottedAdapter;
import com.valmevan.mPolice.models.AssetsAllottedModule;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the three view links share one onClick that branches on the
 * view id.
 */
public class FragmentAssetAllotted extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Summary rows from the latest item-details response; cleared at the start of each
     * getAssetDetails call and again on its error.
     */
    private List<AssetsAllottedModule> assetsAllottedModulesList;
    private TextViewVerdana tv_is_qty, tv_consumed, tv_returned, tv_pending, tv_view_cons, tv_view_issue, tv_view_return,
            data_not_available, tv_unit, tv_header;
    private CardView parent_card;
    private AssetAllottedAdapter adapter;
    /**
     * Detail rows for the latest issue, consume or returned request, handed to a new
     * AssetAllottedAdapter; cleared at the start of each getData call.
     */
    private ArrayList<AssetPojo> assetList;
    /**
     * The spinner shows entries by position, and onItemSelected reads idList at that same
     * position, so nameList and idList must stay aligned index for index, starting with the hint
     * at 0.
     */
    private ArrayList<String> nameList;
    private ArrayList<String> idList;
    private Spinner itemSpinner;
    /**
     * Id of the item last picked in the spinner; it stays empty until a real item is chosen, and
     * onClick ignores taps while it is empty.
     */
    private String strID = "";
    private LinearLayout ll_heading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_asset_alloted);
        // The title is set here and again in onResume, so it is restored when the user comes back
        // to this fragment.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.asset_allotted);
        assetsAllottedModulesList = new ArrayList<>();
        assetList = new ArrayList<>();
        recyclerView = root.findViewById(R.id.recView);
        LinearLayoutManager manager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(manager);

        // Must run before the network check below, because the offline branch shows
        // data_not_available, which initView looks up.
        initView(root);

        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getSpinnerData();
        } else {
            data_not_available.setVisibility(View.VISIBLE);
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
        }
        return root;
    }

    /**
     * Looks up every view the callbacks touch and routes the three view links to onClick; the
     * detail heading starts hidden and is shown only once getData gets rows.
     */
    private void initView(View root) {

        data_not_available = root.findViewById(R.id.data_not_available);
        nameList = new ArrayList<>();
        idList = new ArrayList<>();
        itemSpinner = root.findViewById(R.id.item_spinner);
        tv_view_cons = root.findViewById(R.id.tv_view_cons);
        tv_view_issue = root.findViewById(R.id.tv_view_issue);
        tv_view_return = root.findViewById(R.id.tv_view_return);
        parent_card = root.findViewById(R.id.parent_card_asset);
        tv_is_qty = root.findViewById(R.id.tv_is_qty);
        tv_unit = root.findViewById(R.id.tv_unit);
        tv_consumed = root.findViewById(R.id.tv_consumed);
        tv_returned = root.findViewById(R.id.tv_returned);
        tv_pending = root.findViewById(R.id.tv_pending);
        tv_header = root.findViewById(R.id.tv_header);
        ll_heading = root.findViewById(R.id.ll_header);

        tv_view_cons.setOnClickListener(this);
        tv_view_issue.setOnClickListener(this);
        tv_view_return.setOnClickListener(this);
        ll_heading.setVisibility(View.GONE);
    }

    /**
     * Casts the host activity, so this fragment relies on being hosted by ActivityMain; once
     * detached, getActivity returns null and so does this.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    /**
     * Empties both spinner lists so a repeat call does not append to old entries, shows a progress
     * dialog, then queues a POST whose response fills the lists and the spinner.
     */
    private void getSpinnerData() {

        if (nameList.size() > 0) {
            nameList.clear();
        }
        if (idList.size() > 0) {
            idList.clear();
        }

        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_assets_item.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    // The hint and an empty id go in at index 0 before any server data, so spinner
                    // position 0 is never a real item; onItemSelected skips it and getDropDownView
                    // hides it.
                    nameList.add(0, getMyActivity().getString(R.string.select_item));
                    idList.add(0, "");
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");
                    // Success is signalled by the string "1"; any other value hides the unit label
                    // and spinner, shows the no-data view and toasts the server message.
                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1.has("item_id")) {
                                idList.add(jsonObject1.getString("item_id"));
                            }
                            if (jsonObject1.has("item_name")) {
                                nameList.add(jsonObject1.getString("item_name"));
                            }
                            tv_unit.setVisibility(View.VISIBLE);
                            itemSpinner.setVisibility(View.VISIBLE);
                            setSpinner(nameList);
                        }
                    } else {
                        tv_unit.setVisibility(View.GONE);
                        itemSpinner.setVisibility(View.GONE);
                        data_not_available.setVisibility(View.VISIBLE);
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    data_not_available.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                error.printStackTrace();
                // The dialog is dismissed first; the early return skips the Toast when the
                // fragment has been detached and there is no activity to show it on.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams to build the POST form body; the only field is the stored
                // sevarth number.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                return params;
            }
        };

        // The request goes on the app-wide Volley queue, so the spinner is filled later in
        // onResponse, not before this method returns.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends the sevarth number and item id, with a null or empty id sent as an empty item_id; for
     * example, picking an item whose id is "12" posts item_id=12. The reply is requested as an
     * AssetsAllottedModule array.
     */
    private void getAssetDetails(String id) {
        if (assetsAllottedModulesList.size() > 0) {
            assetsAllottedModulesList.clear();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        if (id != null && !id.equalsIgnoreCase("")) {
            params.put("item_id", id);
        } else {
            params.put("item_id", "");
        }
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/getassets.php", params, new VolleyResponseListener<AssetsAllottedModule>() {
            @Override
            public void onResponse(AssetsAllottedModule[] dataObj, String message) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // Only the first element is checked for null; when it is present, every returned
                // row is added and the summary card is shown.
                if (dataObj[0] != null) {
                    Collections.addAll(assetsAllottedModulesList, dataObj);
                    parent_card.setVisibility(View.VISIBLE);
                    setCardData(assetsAllottedModulesList);
                }
                // The no-data view is hidden only when rows arrived; otherwise it keeps whatever
                // visibility it had.
                if (assetsAllottedModulesList.size() > 0) {
                    data_not_available.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                // Clearing the list and hiding the card keeps a summary for a previously chosen
                // item from staying on screen after a failed load.
                assetsAllottedModulesList.clear();
                parent_card.setVisibility(View.GONE);
                data_not_available.setVisibility(View.VISIBLE);
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }, AssetsAllottedModule[].class);
    }

    /**
     * Each row writes into the same four text views, so with several rows the last one wins. A
     * null or empty field shows NA and hides that field's view link; INVISIBLE keeps the link's
     * space in the layout. For example, issue "5" with consumed "" shows 5 with its issue link,
     * and NA with the consume link hidden. Balance has no link.
     */
    private void setCardData(List<AssetsAllottedModule> assets) {
        for (int i = 0; i < assets.size(); i++) {
            AssetsAllottedModule assetsAllottedModule = assets.get(i);

            if (assetsAllottedModule.getIssue() != null && !assetsAllottedModule.getIssue().isEmpty()) {
                tv_view_issue.setVisibility(View.VISIBLE);
                tv_is_qty.setText(assetsAllottedModule.getIssue());
            } else {
                tv_view_issue.setVisibility(View.INVISIBLE);
                tv_is_qty.setText(getMyActivity().getString(R.string.NA));
            }

            if (assetsAllottedModule.getConsumed() != null && !assetsAllottedModule.getConsumed().isEmpty()) {
                tv_view_cons.setVisibility(View.VISIBLE);
                tv_consumed.setText(assetsAllottedModule.getConsumed());
            } else {
                tv_view_cons.setVisibility(View.INVISIBLE);
                tv_consumed.setText(getMyActivity().getString(R.string.NA));
            }

            if (assetsAllottedModule.getReturned() != null && !assetsAllottedModule.getReturned().isEmpty()) {
                tv_view_return.setVisibility(View.VISIBLE);
                tv_returned.setText(assetsAllottedModule.getReturned());
            } else {
                tv_view_return.setVisibility(View.INVISIBLE);
                tv_returned.setText(getMyActivity().getString(R.string.NA));
            }

            if (assetsAllottedModule.getBalance() != null && !assetsAllottedModule.getBalance().isEmpty()) {
                tv_pending.setText(assetsAllottedModule.getBalance());
            } else {
                tv_pending.setText(getMyActivity().getString(R.string.NA));
            }
        }
    }

    /**
     * The type is "issue", "consume" or "returned" as passed from onClick, and it also chooses the
     * header text. Each reply builds a fresh adapter over assetList rather than updating the old
     * one.
     */
    public void getData(String type, String id) {
        if (assetList.size() > 0) {
            assetList.clear();
        }
        HashMap<String, String> map = new LinkedHashMap<>(1);
        map.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        map.put("type", type);//issue/consume/returned
        map.put("item_id", id);
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/asset_item_dtl.php", map, new VolleyResponseListener<AssetPojo>() {
            @Override
            public void onResponse(AssetPojo[] dataObj, String message) {
                // Only the first element is checked for null before all rows are added and the
                // list, heading and header are shown.
                if (dataObj[0] != null) {
                    Collections.addAll(assetList, dataObj);
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_heading.setVisibility(View.VISIBLE);
                    tv_header.setVisibility(View.VISIBLE);
                    // The type is matched case-insensitively against each of the three values; an
                    // unmatched type leaves the header text as it was.
                    if (type.equalsIgnoreCase("issue")) {
                        tv_header.setText(getMyActivity().getString(R.string.issued_q));
                    }
                    if (type.equalsIgnoreCase("consume")) {
                        tv_header.setText(getMyActivity().getString(R.string.consumed));
                    }
                    if (type.equalsIgnoreCase("returned")) {
                        tv_header.setText(getMyActivity().getString(R.string.returned));
                    }
                    adapter = new AssetAllottedAdapter(getMyActivity(), assetList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The recycler is hidden only when no rows are held; because assetList was cleared
                // when the request started, it is normally empty here.
                if (assetList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }
                tv_header.setVisibility(View.GONE);
                ll_heading.setVisibility(View.GONE);
                Toast.makeText(getMyActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }, AssetPojo[].class);
    }

    /**
     * Builds the adapter over the list passed in, which is nameList itself, so position i in the
     * spinner lines up with idList index i.
     */
    private void setSpinner(ArrayList<String> itemNames) {
        ArrayAdapter<String> valueAdapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, itemNames) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                // Position 0 is the hint; a zero-height, gone view keeps it out of the open
                // drop-down while the closed spinner can still show it as the starting selection.
                if (position == 0) {
                    // Hide the hint item in the dropdown list
                    TextViewVerdana tv = new TextViewVerdana(getContext());
                    mView = tv;
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                } else {
                    // convertView is passed as null so a recycled zero-height hint view is never
                    // reused to draw a real item.
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;

            }
        };
        valueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemSpinner.setAdapter(valueAdapter);
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the hint, so selecting it, including the spinner's first selection
                // when the adapter is set, loads nothing.
                if (i > 0) {
                    strID = idList.get(i);

                    // An id of "0" and any other id take the same steps: hide the detail list,
                    // heading and card, then reload the summary if the network is up.
                    if (strID.equalsIgnoreCase("0")) {
                        recyclerView.setVisibility(View.GONE);
                        ll_heading.setVisibility(View.GONE);
                        parent_card.setVisibility(View.GONE);

                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getAssetDetails("0");
                        } else {
                            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ll_heading.setVisibility(View.GONE);
                        parent_card.setVisibility(View.GONE);

                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getAssetDetails(strID);
                        } else {
                            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three cases differ only in the type string passed to getData. The outer network
        // check shows a Toast when offline, and the inner one shows an alert dialog.
        switch (v.getId()) {
            case R.id.tv_view_cons:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    // strID is empty until a real item is picked in the spinner, so taps before
                    // that do nothing.
                    if (strID != null && !strID.isEmpty()) {
                        ll_heading.setVisibility(View.GONE);
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getData("consume", strID);
                        } else {
                            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_view_issue:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (strID != null && !strID.isEmpty()) {
                        ll_heading.setVisibility(View.GONE);
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getData("issue", strID);
                        } else {
                            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_view_return:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (strID != null && !strID.isEmpty()) {
                        ll_heading.setVisibility(View.GONE);
                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                            getData("returned", strID);
                        } else {
                            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection), getString(R.string.check_internet_connection));
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.asset_allotted);
    }
}
