/*
 * Shows the duty allocations for one chosen date and sends a tapped duty either to an in/out
 * screen or to a detail screen. onCreateView sets the date field to today and calls getDutyList,
 * which posts the user's Sevarth ID and that date to a web service. The reply refills
 * DutyMasterList in place, and the adapter shares that list, so the RecyclerView shows the new
 * rows once the adapter is attached again. The date picker only changes myCalendar and the label;
 * the Go button clears the list and fetches again, and so does any return from the detail
 * activity.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityWebView;
import com.valmevan.mPolice.activities.DutyDetailsActivity;
import com.valmevan.mPolice.adapters.DutyMasterAdapter;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class FragmentDutyMaster extends Fragment implements View.OnClickListener{

    private DutyMasterAdapter dutyMasterAdapter;
    /**
     * The same list object is given to the adapter, so it must be cleared and refilled in place
     * and never replaced, or the adapter keeps showing the old rows.
     */
    private List<DutyPOJO> DutyMasterList;
    private EditText edt_fromdate;
    /**
     * Holds the selected date: it starts at the current time, sets the date picker's starting day
     * and is formatted into edt_fromdate.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private ConstraintLayout dutyMasterMain;
    private RecyclerView Rvdutymaster;
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the location prompt comes back each time until both permissions
        // are granted.
        checkAndRequestPermissions();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(),inflater, container, R.layout.fragment_duty_master);
        dutyMasterMain = view.findViewById(R.id.dutyMasterMain);
        Rvdutymaster = view.findViewById(R.id.Rvdutymaster);
        edt_fromdate = view.findViewById(R.id.edt_fromdate);
        Button btnDutyChart = view.findViewById(R.id.btnDutyChart);
        // The chart button is shown when either stored flag equals 1; any other values hide it.
        if ((SharedPrefUtil.getShowDutyChart(getMyActivity()) == 1) || (SharedPrefUtil.getIsEnCharge(getMyActivity()) == 1)) {

            btnDutyChart.setVisibility(View.VISIBLE);
            btnDutyChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String cityID = SharedPrefUtil.getcityid(getMyActivity());
                    String unitID = SharedPrefUtil.getUserDeputedUnitID(getMyActivity());
                    String sevarthNo = SharedPrefUtil.getSevarthId(getMyActivity());
                    // The city, unit and Sevarth values are added to the URL as they are, and both
                    // date parameters are left empty.
                    String webUrl = "https://dutyportal.example/mobile-view/print-duty-report?city_id=" + cityID + "&unit_id=" + unitID + "&sevarth_number=" + sevarthNo + "&duty_from_date=&duty_to_date=";
                    // The URL is passed through a static field on ActivityWebView instead of the
                    // intent, so it must be set before the activity starts.
                    ActivityWebView.webUrl = webUrl;
                    Intent intent = new Intent(getMyActivity(), ActivityWebView.class);
                    intent.putExtra("title", "Duty Chart");
                    startActivity(intent);
                }
            });
        } else {
            btnDutyChart.setVisibility(View.GONE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
        // Formats as two-digit day, two-digit month and four-digit year joined by hyphens, the
        // same as updateLabel. getDutyList sends this text as the date, so the field must be
        // filled before the fetch.
        edt_fromdate.setText("" + sdf.format(myCalendar.getTime()));

        try {
            if (Utility.isNetworkConnected(getMyActivity())) {
                getDutyList();
            } else {
                AppUtils.showSnackBar(dutyMasterMain, getString(R.string.please_check_internet_connection));

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        DutyMasterList = new ArrayList<>();
        Rvdutymaster.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        Rvdutymaster.setLayoutManager(linearLayoutManager);
        Button btn_go = view.findViewById(R.id.btn_go);

        btn_go.setOnClickListener(this);
        edt_fromdate.setOnClickListener(this);
        // The click listener looks up rows by position in DutyMasterList, so positions stay valid
        // only while that list matches what the adapter shows.
        dutyMasterAdapter = new DutyMasterAdapter(getMyActivity(), DutyMasterList, new DutyMasterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                DutyPOJO dutyPOJO = DutyMasterList.get(position);

                // Stores the tapped duty in the app-wide singleton so other screens can read it;
                // getDutyList and the Go button clear that singleton when the list is reset.
                ApplicationData.getInstance().setDutyPOJO(dutyPOJO);

                try {
                    String dateStr = AppUtils.convertDateyyyymmddToddmmyyyy(dutyPOJO.getDuty_date());
                    String timeStr = dutyPOJO.getDuty_from_time();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    format.parse(dateStr + " " + timeStr);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // A sub type of 0 opens FragmentInOut with the duty as its argument; any other
                // value opens DutyDetailsActivity.
                if (dutyPOJO.getSub_type()==0){
                    FragmentInOut fragmentInOut=new FragmentInOut();
                    Bundle bundles=new Bundle();
                    bundles.putSerializable("dutymaster", dutyPOJO);
                    fragmentInOut.setArguments(bundles);

                    // Replaces whatever is in parent_view and adds the change to the back stack,
                    // so Back returns to this list.
                    getFragmentManager().beginTransaction().replace(R.id.parent_view,fragmentInOut)
                            .addToBackStack(null).commit();
                }else{
                    DutyPOJO selectedDuty = DutyMasterList.get(position);

                    selectedDuty.setDutyPoints(selectedDuty.getDutyPoints());
                    ApplicationData.getInstance().setDutyPOJO(selectedDuty);

                    Intent intent = new Intent(getActivity(), DutyDetailsActivity.class);

                    intent.putExtra("dutyStatus", selectedDuty.getDutyStatus());
                    intent.putExtra("duty", 3);
                    intent.putExtra("duty_type", selectedDuty.getDutyType());
                    intent.putExtra("duty_sub_type", selectedDuty.getSub_type());
                    intent.putExtra("dutyName", selectedDuty.getDutyName());
                    intent.putExtra("allocated_duty", selectedDuty);
                    // Request code 21 is not checked in onActivityResult; any return from this
                    // activity reloads the list.
                    startActivityForResult(intent, 21);
                }

            }
        });

        return view;
    }

    /**
     * Builds a list of only the location permissions not yet granted and asks for them together
     * with request code 1. Nothing is requested when both are already granted.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getMyActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            int requestCode = 1;
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);

        }
    }

    /**
     * Sends the date exactly as it appears in edt_fromdate, so a date picked but not followed by
     * Go is still sent on the next call from another path.
     */
    public void getDutyList() {
        // LinkedHashMap keeps the parameters in the order they are added.
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("user_id", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("date", edt_fromdate.getText().toString());
        CallWebservice.getWebservice(true,getActivity(),Request.Method.POST,
                "https://dutyportal.example/hrms_webservices/twenty_ten/get_duty_allocated.php", params, new VolleyResponseListener<DutyPOJO>() {
            @Override
            public void onResponse(DutyPOJO[] responseData, String message) {

                // For a non-empty reply, the old rows and the singleton are cleared and the new
                // rows appended, but only if the first element is not null. The adapter is
                // attached again in both cases, so the RecyclerView rebinds from the list.
                if (responseData.length > 0) {


                    if (responseData[0] != null) {


                        if(!DutyMasterList.isEmpty())
                        {
                            DutyMasterList.clear();
                            ApplicationData.getInstance().clearData();
                            Rvdutymaster.setAdapter(null);
                        }
                        Collections.addAll(DutyMasterList, responseData);
                    }
                    Rvdutymaster.setAdapter(dutyMasterAdapter);
                } else {
                    // For an empty reply the list itself is left as it is, but the adapter is
                    // detached, so no rows are shown.
                    dutyMasterAdapter.notifyDataSetChanged();
                    Rvdutymaster.setAdapter(null);

                }
            }

            @Override
            public void onError(String error) {
                AppUtils.showSnackBar(dutyMasterMain, error);
            }

        }, DutyPOJO[].class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches do the same thing: whatever the result, the list reloads and the progress
        // dialog is dismissed.
        if(resultCode == (Activity.RESULT_OK))
        {
            getDutyList();
            MyCustomProgressDialog.dismissDialog(getContext());
        }
        else
        {
            getDutyList();
            MyCustomProgressDialog.dismissDialog(getContext());
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_go) {
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {

                    // Clearing the list and detaching the adapter before the request keeps old
                    // rows from showing, or from being tapped, while the new request is running.
                    if (!DutyMasterList.isEmpty()) {
                        DutyMasterList.clear();
                        ApplicationData.getInstance().clearData();
                        Rvdutymaster.setAdapter(null);
                    }
                    getDutyList();

                } else {
                    AppUtils.showSnackBar(dutyMasterMain, getString(R.string.please_check_internet_connection));
                }
        } else if (id == R.id.edt_fromdate) {
            // Opens the picker on myCalendar's date; Calendar.MONTH is zero-based, the same as the
            // picker's month argument.
            new DatePickerDialog(getMyActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Picking a date only updates myCalendar and the label; the list is fetched again only when Go
     * is pressed.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
        edt_fromdate.setText("" + sdf.format(myCalendar.getTime()));
    }
    /**
     * The host must be ActivityMain; any other activity makes this cast throw.
     */
    private ActivityMain getMyActivity(){
        return (ActivityMain) getActivity();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Throws a NullPointerException if the host activity has no support action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.dutymaster);

    }
}
