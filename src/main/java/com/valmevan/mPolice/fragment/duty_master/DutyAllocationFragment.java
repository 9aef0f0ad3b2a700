/*
 * Lists the duties allocated to the user for a chosen date and opens a duty's details on tap. The
 * date field starts at today. The date picker only changes the text, and the Go button re-reads it
 * and POSTs it with user and version data to fetch a DutyPOJO array. That array replaces
 * _lstDutyPOJO, which the adapter shares. When the screen resumes after a duty was marked finished
 * in ApplicationData, onResume removes that duty from the list and appends it to the JSON history
 * kept in ApplicationData. Location permission is requested when the view is created.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.DutyDetailsActivity;
import com.valmevan.mPolice.adapters.CurrentDutyAdapter;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.OnItemClickListener;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class DutyAllocationFragment extends Fragment implements OnItemClickListener {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private EditText _dutyDate;
    private Button _btnGetDuty;
    private String _strDutyDate;
    private ArrayList<DutyPOJO> _lstDutyPOJO;
    private CurrentDutyAdapter _rvAdapterCurrentDuty;
    private RecyclerView _rvDutyList;
    private TextView _txtNoDutyAssigned;
    /**
     * Holds the selected date; it starts at the current time and seeds the picker's initial year,
     * month and day.
     */
    private Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);

            updateLabel();
        }

    };

    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2001;

    private void updateLabel() {
        // The label uses a two-digit day, a two-digit month and a four-digit year, joined by
        // dashes in the app locale. This matches the text written in onCreateView and sent as the
        // "date" parameter.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, AppUtils.getAppLocale());

        _dutyDate.setText(sdf.format(myCalendar.getTime()));
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_duty, viewGroup, false);
        _lstDutyPOJO = new ArrayList<>();
        _dutyDate = inflate.findViewById(R.id.edt_fromdate);
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, AppUtils.getAppLocale());
        _dutyDate.setText(sdf.format(myCalendar.getTime()));

        // Reading today's text here means the automatic getDutyList call below requests today's
        // duties.
        _strDutyDate = _dutyDate.getText().toString();

        _dutyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getMyActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        _txtNoDutyAssigned = inflate.findViewById(R.id.txtNoDutyAssigned);
        _dutyDate = inflate.findViewById(R.id.edt_fromdate);
        _btnGetDuty = inflate.findViewById(R.id.btn_go);
        _btnGetDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _strDutyDate = _dutyDate.getText().toString();
                // An empty date sets an error on the field instead of sending a request.
                if (!AppUtils.isEmpty(_strDutyDate)) {
                    getDutyList();
                } else {
                    _dutyDate.setError("Please select Date");
                }
            }
        });
        getDutyList();
        _rvDutyList = inflate.findViewById(R.id.rvDutyList);
        RecyclerView.LayoutManager myLayoutManager = new LinearLayoutManager(getActivity());
        _rvDutyList.setLayoutManager(myLayoutManager);
        _rvAdapterCurrentDuty = new CurrentDutyAdapter(_lstDutyPOJO, this);
        // Marks the coming onResume as the first one after creation, so it skips finished-duty
        // handling.
        _blnFromCreate = true;
        requestPermission();
        return inflate;
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    private void requestPermission() {
        try {
            // The request is made only when both fine and coarse location are missing; either
            // grant alone is enough.
            if (ActivityCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
                // While both location permissions are still denied, the request is made again with
                // the same code.
                if (ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                }
        }
    }

    private void getDutyList() {
        Map<String, String> params = new HashMap<>();
        // user_id carries the sevarth id, not the user id. os_version is built from the SDK level,
        // so level 30 sends "Android 30".
        params.put("user_id", SharedPrefUtil.getSevarthId(getActivity()));
        params.put("date", _strDutyDate);
        params.put("app_version", SharedPrefUtil.getAppVersion(getMyActivity()));
        params.put("os_version", "Android " + Build.VERSION.SDK_INT);
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/get_duty_allocated.php", params, new VolleyResponseListener<DutyPOJO>() {
            @Override
            public void onResponse(DutyPOJO[] response, String message) {
                if (response != null && response.length > 0) {
                    // A null or empty response clears the list and shows the "no duty" text.
                    if (response.length > 0) {
                        _txtNoDutyAssigned.setVisibility(View.GONE);
                        DutyPOJO[] lstDutyPOJOS = response;
                        // If the first element is null, the old list is kept, but the adapter is
                        // still refreshed and shown with it.
                        if (lstDutyPOJOS[0] != null) {
                            _txtNoDutyAssigned.setVisibility(View.GONE);
                            if (!_lstDutyPOJO.isEmpty()) {
                                _lstDutyPOJO.clear();
                            }
                            // The list is cleared and refilled in place, because the adapter is
                            // given this same list object.
                            Collections.addAll(_lstDutyPOJO, lstDutyPOJOS);
                        }
                        _rvAdapterCurrentDuty.setData(_lstDutyPOJO);
                        _rvDutyList.setVisibility(View.VISIBLE);
                        _rvDutyList.setAdapter(_rvAdapterCurrentDuty);
                        _rvAdapterCurrentDuty.notifyDataSetChanged();
                    }
                } else {
                    if (!_lstDutyPOJO.isEmpty()) {
                        _lstDutyPOJO.clear();
                    }
                    _rvDutyList.setVisibility(View.GONE);
                    _txtNoDutyAssigned.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                // A failed call clears the list and shows the no-duty text, the same as an empty
                // response.
                if (!_lstDutyPOJO.isEmpty()) {
                    _lstDutyPOJO.clear();
                }
                _rvDutyList.setVisibility(View.GONE);
                _txtNoDutyAssigned.setVisibility(View.VISIBLE);
            }
        }, DutyPOJO[].class);

    }

    /**
     * True only between onCreateView and the first onResume that follows it.
     */
    private boolean _blnFromCreate;

    @Override
    public void onResume() {
        super.onResume();
        if (!_blnFromCreate) {
            if (ApplicationData.getInstance().isDutyFinish()) {
                String finishedDutyID = ApplicationData.getInstance().getFinishedDutyId();
                int size = _lstDutyPOJO.size();
                DutyPOJO finishedDuty = null;
                for (int k = 0; k < size; k++) {
                    // Only the first duty whose id matches is removed; the loop stops there.
                    if (_lstDutyPOJO.get(k).getDutyId().equals(finishedDutyID)) {
                        finishedDuty = _lstDutyPOJO.get(k);
                        _lstDutyPOJO.remove(k);
                        break;
                    }
                }
                if (finishedDuty != null) {
                    ArrayList<DutyPOJO> _lstDutyHistoryPOJO = new ArrayList<>(1);
                    String strDutyHistoryData = ApplicationData.getInstance().getHistoryData();
                    // With no stored history, the list starts empty, so the first finished duty
                    // produces a one-element JSON array.
                    if (strDutyHistoryData != null) {
                        DutyPOJO[] lstDutyPOJO = new GsonBuilder().create().fromJson(strDutyHistoryData, DutyPOJO[].class);
                        Collections.addAll(_lstDutyHistoryPOJO, lstDutyPOJO);
                    }

                    _lstDutyHistoryPOJO.add(finishedDuty);
                    String json = new Gson().toJson(_lstDutyHistoryPOJO);
                    try {
                        // Only store the history if it parses as a JSON array
                        new JSONArray(json);
                        ApplicationData.getInstance().setHistoryData(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The pending points and the finish flag are reset even when no duty matched, so a
                // stale flag is not handled twice.
                ApplicationData.getInstance().resetPendingPoint();
                _rvAdapterCurrentDuty.setData(_lstDutyPOJO);
                _rvAdapterCurrentDuty.notifyDataSetChanged();
                ApplicationData.getInstance().setDutyFinish(false);
            }
        }
        // Cleared on every resume, so each resume after the first checks for a finished duty.
        _blnFromCreate = false;
    }

    /**
     * Opening the details stores the tapped duty in ApplicationData and also passes it and its
     * status, type, sub type and name as extras, with the "duty" extra fixed at 3. Any exception
     * is printed and nothing is opened.
     */
    @Override
    public void onItemClick(View view, int position) {

        DutyPOJO duty = _lstDutyPOJO.get(position);
        try {
            duty.setDutyPoints(duty.getDutyPoints());
            ApplicationData.getInstance().setDutyPOJO(duty);
            Intent _intent = new Intent(getActivity(), DutyDetailsActivity.class);
            _intent.putExtra("dutyStatus", duty.getDutyStatus());
            _intent.putExtra("duty", 3);
            _intent.putExtra("duty_type", duty.getDutyType());
            _intent.putExtra("duty_sub_type", duty.getSub_type());
            _intent.putExtra("dutyName", duty.getDutyName());
            _intent.putExtra("allocated_duty", duty);
            startActivity(_intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
