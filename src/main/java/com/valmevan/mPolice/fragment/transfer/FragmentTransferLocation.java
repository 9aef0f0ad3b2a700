/*
 * Lets a user choose three preferred transfer sub-units and send them to the server. When the view
 * is created, init wires three auto-complete fields and the submit button. If a network is
 * present, getDropdownList then posts the user's class and sevarth number, fills TransferList with
 * the returned entries, and setTransferSpinner hands that list to all three fields. Picking a
 * suggestion looks up its id in TransferList and stores it in the matching preffered_id field.
 * onClick refuses to submit until all three ids are non-empty, and SubmitTransferLocation then
 * posts them with the stored transfer id and leaves the screen on success.
 */
package com.valmevan.mPolice.fragment.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.Transfer;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentTransferLocation extends Fragment implements View.OnClickListener {

    private AutoCompleteTextView prefferd_subunit1, prefferd_subunit2, prefferd_subunit3;
    /**
     * An empty id means no unit has been picked in that field yet; onClick tests exactly this
     * value to block submission.
     */
    private String preffered_id1 = "";
    private String preffered_id2 = "";
    private String preffered_id3 = "";
    /**
     * Stays null until init replaces it with an empty list, which happens before any request or
     * item click can read it.
     */
    private ArrayList<Transfer> TransferList = null;

    public FragmentTransferLocation() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_transfer_location);
        init(v);
        if (Utility.isNetworkConnected(getMyActivity())) {
            getDropdownList();
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }
        return v;
    }

    private void init(View view) {
        prefferd_subunit1 = view.findViewById(R.id.prefferd_subunit1);
        prefferd_subunit2 = view.findViewById(R.id.prefferd_subunit2);
        prefferd_subunit3 = view.findViewById(R.id.prefferd_subunit3);

        prefferd_subunit1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item's text form is matched against each entry's value, and the
                // first equal entry wins. Duplicate values therefore resolve to the earliest id,
                // and if nothing matches, preffered_id1 keeps its previous value. Typing text
                // without picking a suggestion never changes the id.
                String value = String.valueOf(parent.getItemAtPosition(position));
                for (int i = 0; i < TransferList.size(); i++) {
                    if (TransferList.get(i).getValue().equals(value)) {
                        preffered_id1 = TransferList.get(i).getId();
                        break;
                    }
                }
            }
        });
        prefferd_subunit2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = String.valueOf(parent.getItemAtPosition(position));
                for (int i = 0; i < TransferList.size(); i++) {
                    if (TransferList.get(i).getValue().equals(value)) {
                        preffered_id2 = TransferList.get(i).getId();
                        break;
                    }
                }
            }
        });
        prefferd_subunit3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = String.valueOf(parent.getItemAtPosition(position));
                for (int i = 0; i < TransferList.size(); i++) {
                    if (TransferList.get(i).getValue().equals(value)) {
                        preffered_id3 = TransferList.get(i).getId();
                        break;
                    }
                }
            }
        });
        Button btn_go = view.findViewById(R.id.btn_submit);
        btn_go.setOnClickListener(this);
        // Each onCreateView runs init and so starts with a fresh empty list, so dropdown entries
        // do not pile up when the view is rebuilt.
        TransferList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The ids are checked in order 1, 2, 3, and only the first empty one is reported. With
            // no network the click does nothing at all.
            case R.id.btn_submit: {
                if (Utility.isNetworkConnected(getMyActivity())) {

                    if (preffered_id1.equals("")) {
                        Toast.makeText(getMyActivity(), R.string.please_select_valid_preferred_1, Toast.LENGTH_LONG).show();
                    } else if (preffered_id2.equals("")) {
                        Toast.makeText(getMyActivity(), R.string.please_select_valid_preferred_2, Toast.LENGTH_LONG).show();
                    } else if (preffered_id3.equals("")) {
                        Toast.makeText(getMyActivity(), R.string.please_select_valid_preferred_3, Toast.LENGTH_LONG).show();
                    } else {
                        SubmitTransferLocation();
                    }
                }
            }
        }

    }


    private void getDropdownList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("empClass", SharedPrefUtil.getUserClass(getMyActivity()));
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        // The LinkedHashMap sends the two parameters in insertion order. The response is parsed as
        // a Transfer array and passed to the listener below.
        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getTransferDropDownList.php", params,
                new VolleyResponseListener<Transfer>() {
                    @Override
                    public void onResponse(Transfer[] pojo, String Message) {
                        // The response can arrive after the fragment has left its activity;
                        // returning early avoids touching a missing context.
                        if (getMyActivity() == null) {
                            return;
                        }
                        // The list is filled only when the first element is present. It gets a
                        // placeholder with an empty id at index 0, then the server entries in their
                        // received order.
                        if (pojo.length > 0 && pojo[0] != null) {

                            Transfer transfer = new Transfer();
                            transfer.setId("");
                            transfer.setValue("Select Unit");
                            TransferList.add(transfer);

                            for (Transfer receivedTransfer : pojo) {
                                transfer = new Transfer();
                                transfer.setId(receivedTransfer.getId());
                                transfer.setValue(receivedTransfer.getValue());
                                TransferList.add(transfer);
                            }
                        }
                        // Runs even when nothing was added, so the fields then get an adapter over
                        // an empty list and show no suggestions.
                        setTransferSpinner();
                    }

                    @Override
                    public void onError(String Message) {
                        if (getMyActivity() == null) {
                            return;
                        }
                        Toast.makeText(getMyActivity(), Message, Toast.LENGTH_LONG).show();
                    }
                }, Transfer[].class);
    }

    private void setTransferSpinner() {
        // One adapter is shared by all three fields, so they all offer the same entries, including
        // the placeholder at index 0.
        ArrayAdapter<Transfer> adapter = new ArrayAdapter<>(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, TransferList);
        // attaching data adapter to the dropdowns
        prefferd_subunit1.setAdapter(adapter);
        // A threshold of 1 makes suggestions appear after the first typed character.
        prefferd_subunit1.setThreshold(1);

        prefferd_subunit2.setAdapter(adapter);
        prefferd_subunit2.setThreshold(1);

        prefferd_subunit3.setAdapter(adapter);
        prefferd_subunit3.setThreshold(1);
    }

    private void SubmitTransferLocation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("empClass", SharedPrefUtil.getUserClass(getMyActivity()));
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("location1", preffered_id1);
        params.put("location2", preffered_id2);
        params.put("location3", preffered_id3);
        // transId comes from SharedPrefUtil rather than from this screen, so it must already be
        // stored before submitting.
        params.put("transId", SharedPrefUtil.getTransferId(getMyActivity()));
        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/storePreferedLocations.php", params, new VolleyResponseListener<Transfer>() {
            @Override
            public void onResponse(Transfer[] pojo, String Message) {
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), Message, Toast.LENGTH_LONG).show();
                // After a successful save the screen closes through the activity's back handling.
                // On error the user stays here with the choices intact, so the submission can be
                // retried.
                getMyActivity().onBackPressed();

            }

            @Override
            public void onError(String Message) {
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), Message, Toast.LENGTH_LONG).show();
            }
        }, Transfer[].class);

    }

    /**
     * Returns null once the fragment is detached, which is why every callback checks it first. The
     * cast assumes the host is always an ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
