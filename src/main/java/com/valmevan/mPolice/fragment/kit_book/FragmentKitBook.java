/*
 * Shows the signed-in employee's kit book as a spinner of issued items above a list of kit
 * entries. On creation, if a network is available, getSpinnerData posts the sevarth number from
 * shared preferences, and the reply fills nameList and idList, which are parallel lists indexed by
 * spinner position. Picking a position above 0 passes the matching id to getKitBookDetails. That
 * method fetches KitBookPojo records through CallWebservice into kitList and shows them in the
 * RecyclerView through a new KitAdapter. Each fetch reuses the same three lists, clearing them
 * first.
 */
package com.valmevan.mPolice.fragment.kit_book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.valmevan.mPolice.adapters.KitAdapter;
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
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentKitBook extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Shared backing list for KitAdapter, refilled in place on every detail fetch.
     */
    private ArrayList<KitBookPojo> kitList;
    private KitAdapter kitAdapter;
    private TextViewVerdana tv_unit,data_not_available;
    private Spinner itemSpinner;
    /**
     * Kept in step by position: nameList.get(i) is the label and idList.get(i) is the id sent for
     * spinner position i.
     */
    private ArrayList<String> nameList,idList;
    /**
     * Id of the most recently picked spinner entry.
     */
    private String strID = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(),inflater,container,R.layout.fragment_kit_book);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.kit_book);
        tv_unit = view.findViewById(R.id.tv_unit);

        recyclerView = view.findViewById(R.id.recView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(layoutManager);

        kitList = new ArrayList<>();
        nameList = new ArrayList<>();
        idList = new ArrayList<>();
        itemSpinner = view.findViewById(R.id.item_spinner);
        data_not_available = view.findViewById(R.id.data_not_available);

        // Without a network the item list is never requested, so the spinner stays unpopulated and
        // only the no-data label and a toast appear.
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
        {
            getSpinnerData();

        }else
        {
            data_not_available.setVisibility(View.VISIBLE);
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.please_check_internet_connection),Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    private void getSpinnerData()
    {
        // Clearing first keeps a repeated call from appending a second hint row and a duplicate
        // set of items.
        if(nameList.size()>0)
            nameList.clear();

        if(idList.size()>0)
            idList.clear();
        MyCustomProgressDialog.showDialog(getMyActivity(),getMyActivity().getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/items_for_kit_book.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    // Fixed rows come first: the hint at 0 with an empty id and "select all" at 1
                    // with id "0", so the first server item lands at position 2 in both lists.
                    nameList.add(0, getMyActivity().getString(R.string.select_item));
                    idList.add(0, "");
                    nameList.add(1, "select all");
                    idList.add(1, "0");


                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");

                    // Any success value other than "1" (case-insensitive) hides the spinner and
                    // shows the server's message.
                    if (success.equalsIgnoreCase("1"))
                    {
                        tv_unit.setVisibility(View.VISIBLE);
                        itemSpinner.setVisibility(View.VISIBLE);
                        data_not_available.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // An entry lacking one of the two keys adds to only one list, which
                            // shifts every later name against its id.
                            if (jsonObject1.has("id"))
                            {
                                idList.add(jsonObject1.getString("id"));
                            }

                            if (jsonObject1.has("item_name"))
                            {
                                nameList.add(jsonObject1.getString("item_name"));
                            }

                            // Called once per item, so the adapter is rebuilt on each pass and the
                            // last call holds the full list; with an empty data array no adapter
                            // is ever set.
                            setSpinner(nameList);
                        }
                    }else
                    {
                        tv_unit.setVisibility(View.GONE);
                        itemSpinner.setVisibility(View.GONE);
                        data_not_available.setVisibility(View.VISIBLE);
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    data_not_available.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                tv_unit.setVisibility(View.GONE);
                itemSpinner.setVisibility(View.GONE);
                data_not_available.setVisibility(View.VISIBLE);
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                volleyError.printStackTrace();
                // The toast is skipped once the fragment is detached and has no host activity.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), volleyError.getMessage() != null ? volleyError.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));

                return params;
            }
        };

        // Volley delivers the response and error callbacks on the main thread, so they can touch
        // views directly.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }
    /**
     * Sends the sevarth number and item id; a null or empty id is sent as "", and "0" is used for
     * "select all".
     */
    private void getKitBookDetails(boolean isProgressReq,String strItemID)
    {
        if (kitList.size()>0)
            kitList.clear();

        HashMap<String,String> params = new HashMap<>();
        params.put("sevarth_number",SharedPrefUtil.getSevarthId(getMyActivity()));
        if (strItemID == null || strItemID.equalsIgnoreCase(""))
        {
            params.put("item_id","");
        }else
        {
            params.put("item_id",strItemID);
        }
        
        // The KitBookPojo[].class argument sets the element type of the array passed to
        // onResponse.
        CallWebservice.getWebservice(isProgressReq, getMyActivity(), Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/employee_kit_book.php",
                params, new VolleyResponseListener<KitBookPojo>() {
            @Override
            public void onResponse(KitBookPojo[] response,String message) {

                MyCustomProgressDialog.dismissDialog(getMyActivity());

                // Data is judged present from the first element alone, and the whole array is
                // copied into kitList.
                if (response[0] != null)
                {
                    Collections.addAll(kitList, response);
                    kitAdapter = new KitAdapter(getMyActivity(),kitList);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(kitAdapter);
                    kitAdapter.notifyDataSetChanged();
                }

                // The no-data label is hidden only when rows arrived; otherwise its visibility is
                // left unchanged.
                if (kitList.size()>0)
                {
                    data_not_available.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String message) {

                // On failure the list is emptied and hidden, so rows from an earlier item do not
                // stay on screen.
                kitList.clear();
                recyclerView.setVisibility(View.GONE);
                data_not_available.setVisibility(View.VISIBLE);
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();

            }
        },KitBookPojo[].class);

    }

    /**
     * Builds the spinner over the given labels, hiding the hint row in the drop-down so it shows
     * only while nothing has been chosen.
     */
    private void setSpinner(ArrayList<String> spinnerList)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter <String> (getMyActivity(), android.R.layout.simple_spinner_item, spinnerList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v;
                // Row 0 gets a zero-height, GONE view, so the hint takes no space in the open
                // list.
                if (position == 0) {
                    // Hide the "select item" hint from the drop-down list
                    TextViewVerdana tv = new TextViewVerdana(getMyActivity());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    v = tv;
                }
                else {
                    // Passing null instead of convertView keeps a recycled zero-height hint view
                    // from being reused for a real row.
                    v = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return v;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        itemSpinner.setAdapter(adapter);
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so the spinner's initial selection of the hint never
                // triggers a request.
                if (i > 0)
                {
                    strID = idList.get(i).toString();
                    // Both branches send strID as the item id; picking "select all" at position 1
                    // sends "0".
                    if (strID.equalsIgnoreCase("0"))
                    {
                        getKitBookDetails(true,"0");
                    }else
                    {
                        getKitBookDetails(true, strID);
                    }



                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again whenever the fragment returns to the foreground.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.kit_book);
    }
    /**
     * Returns null once the fragment is detached; the cast assumes the host is an ActivityMain.
     */
    private ActivityMain getMyActivity()
    {
        return (ActivityMain)getActivity();
    }
}
