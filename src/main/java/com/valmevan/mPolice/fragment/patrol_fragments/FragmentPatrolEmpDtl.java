/*
 * Lets the user pick a from-date and a to-date, checks both and their order, and then posts them
 * with the sevarth number of the employee passed in the "empData" argument to the patrol book web
 * service. Returned records fill a RecyclerView through ViewPatrolBkAdapter. Each date is held
 * twice: strFDate and strTDate keep yyyy-MM-dd for the request, and the two text views show
 * dd-MM-yyyy, which ValidateFields and calculateDays read. The date pickers, the Go button and the
 * alert dialog all share these fields, so a range check runs after each pick and again before the
 * request is sent.
 */
package com.valmevan.mPolice.fragment.patrol_fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.ViewPatrolBkAdapter;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.EmpPojo;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroEmpPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

public class FragmentPatrolEmpDtl extends Fragment implements View.OnClickListener {
    private RecyclerView empRecycler;
    private ArrayList<EmpPojo> dataPojos;
    /**
     * Values passed as status to selectDatePicker; its switch uses them to decide which date field
     * the picked day fills.
     */
    private final int FDate =0, TDate = 1;
    private TextViewVerdana tvfrmdt,tvtodt;
    /**
     * Dates in yyyy-MM-dd form that are sent to the service; they stay null until a day is picked.
     */
    private String strFDate, strTDate;
    private TextViewVerdana txtsvrt,txtname;
    private LinearLayout llheadersvrt;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View patrolView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_patrol_emp_dtl);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);

        empRecycler = patrolView.findViewById(R.id.empRecycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        empRecycler.setLayoutManager(layoutManager);
        initView(patrolView);
        // The fragment must be created with arguments holding an "empData" parcelable, or this
        // line throws.
        PatroEmpPojo empArgumentData= getArguments().getParcelable("empData");
        try {
            // When the employee shown is the logged-in user (a case-insensitive match on sevarth
            // number), the employee header is hidden. Otherwise it shows the number and
            // "name(designation)". A null argument throws inside the try and is only printed.
            if (empArgumentData.getSevarth_number().equalsIgnoreCase(SharedPrefUtil.getSevarthId(getMyActivity()))){
                llheadersvrt.setVisibility(View.GONE);
            }
            else {
                txtsvrt.setText(empArgumentData.getSevarth_number());
                txtname.setText(empArgumentData.getFullname()+"("+empArgumentData.getDesignation_name()+")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return patrolView;
    }

    private void  initView(View view){
        llheadersvrt = view.findViewById(R.id.llheadersvrt);
        dataPojos = new ArrayList<>();
        txtsvrt = view.findViewById(R.id.txtsvrt);
        txtname = view.findViewById(R.id.txtname);
        Button bt_go_patr = view.findViewById(R.id.bt_go_patr);
        tvfrmdt = view.findViewById(R.id.tv_from_date_patrol);
        tvtodt = view.findViewById(R.id.tv_to_date_patrol);
        tvfrmdt.setOnClickListener(this);
        tvtodt.setOnClickListener(this);
        bt_go_patr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_go_patr:
                // The request is sent only if both dates are present, the device is online and the
                // inclusive day count is at least 1. A same-day range counts as 1 and passes.
                if (ValidateFields()==1){
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        // The stored strings are yyyy-MM-dd, so they are converted to dd-MM-yyyy,
                        // which is the only format calculateDays parses.
                        if (calculateDays(AppUtils.convertDateyyyymmddToddmmyyyy(strFDate),AppUtils.convertDateyyyymmddToddmmyyyy (strTDate)) <=0) {
                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                        } else {
                            getEmpData();
                        }
                    } else {
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.tv_from_date_patrol:
                hideKeyboard(v);
                selectDatePicker(getActivity(), FDate);
                break;

            case R.id.tv_to_date_patrol:
                hideKeyboard(v);
                selectDatePicker(getActivity(), TDate);
                break;


        }
    }

    private void getEmpData(){
        PatroEmpPojo empArgumentData= getArguments().getParcelable("empData");
        String URL ="https://hrms.example/hrms_webservices/twenty_ten/view_patrol_book.php";

        // A LinkedHashMap keeps the three POST fields in insertion order. The initial capacity of
        // 1 simply grows.
        final HashMap<String, String> param = new LinkedHashMap<>(1);
        param.put("sevarth_number",empArgumentData.getSevarth_number());
        param.put("from_date",strFDate);
        param.put("to_date",strTDate);
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, URL, param, new VolleyResponseListener<EmpPojo>() {
            @Override
            public void onResponse(EmpPojo[] responseObj, String message) {
                // Only the first element is checked. A non-null first record means the whole array
                // replaces the list.
                if (responseObj[0] != null) {

                    // Clearing first makes each search replace the previous results rather than
                    // add to them.
                    if (!dataPojos.isEmpty()){
                        dataPojos.clear();
                    }
                    Collections.addAll(dataPojos, responseObj);
                    showDetails(dataPojos);
                }
                else {
                    // Only the backing list is emptied here. The adapter already set on the
                    // RecyclerView is not notified.
                    dataPojos.clear();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
            }
        }, EmpPojo[].class);
    }

    private void showDetails(ArrayList<EmpPojo> empPojosCurr) {
        // A new adapter is built over the same list on each successful response.
        ViewPatrolBkAdapter empItemAdapter= new ViewPatrolBkAdapter(getMyActivity(),empPojosCurr);
        empRecycler.setAdapter(empItemAdapter);
        empItemAdapter.notifyDataSetChanged();

    }

    public  void hideKeyboard(View v) {
        InputMethodManager in = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }



    // Inclusive number of days between two dd-MM-yyyy dates, or -1 if either can't be parsed
    public float calculateDays(String dateEarly, String dateLater) {
        float difference;
        try {
            Date startDate = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(dateEarly);
            Date endDate = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(dateLater);
            // The millisecond gap is divided as a long, so part days are dropped before the float
            // conversion. For example, a 345600000 ms gap gives 4, plus 1, which is 5. When the
            // to-date is one day before the from-date, the result is 0.
            difference = (endDate.getTime() - startDate.getTime()) / 86400000L + 1;
        } catch (ParseException e) {
            e.printStackTrace();
            difference = -1;
        }
        return difference;
    }
    private void selectDatePicker(Context context, final int status) {
        // The dialog opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                final Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based, as Calendar.MONTH is, so monthOfYear is set
                // unchanged.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (status) {
                    case FDate:
                        strFDate= AppUtils.formatDateForDisplay(myCalendar.getTime(),"yyyy-MM-dd");
                        if (strFDate != null) {
                            tvfrmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strFDate));
                        }
                        String fromdate = tvfrmdt.getText().toString();
                        String todate = tvtodt.getText().toString();
                        // After a from-date is picked, the user is prompted for a to-date if none
                        // is set yet.
                        if (todate.isEmpty()){
                            Toast.makeText(getMyActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
                        }
                        // The range is rechecked on the display strings. A bad range raises the
                        // alert, which clears the to-date.
                        if (!fromdate.isEmpty() && !todate.isEmpty()) {
                            if (calculateDays(fromdate, todate) <=0) {
                                CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                            }
                        }

                        break;
                    case TDate:
                        strTDate= AppUtils.formatDateForDisplay(myCalendar.getTime(),"yyyy-MM-dd");
                        if (strTDate != null) {
                            tvtodt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strTDate));
                        }
                        String fromDate = tvfrmdt.getText().toString();
                        String toDate = tvtodt.getText().toString();
                        if (!fromDate.isEmpty() && !toDate.isEmpty()) {
                            if (calculateDays(fromDate, toDate) <=0) {
                                CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                            }
                        }
                        else {
                            // The toast names whichever field is still empty, checking the
                            // from-date first.
                            Toast.makeText(getMyActivity(), fromDate.isEmpty() ? R.string.select_from_date : R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // For the to-date picker, days before the displayed from-date are disabled. No limit is
        // set when the from-date text gives no date.
        if (status == TDate) {
            Date minDate = AppUtils.toDate(tvfrmdt.getText().toString().trim(),"dd-MM-yyyy");

            if (minDate != null) {
                datePicker.getDatePicker().setMinDate(minDate.getTime());
            }
        }


        datePicker.show();
    }

    private void CreateAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        // The dialog can't be cancelled, so only OK closes it. OK clears the to-date text, and
        // ValidateFields then blocks Go until a new to-date is picked.
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tvtodt.setText("");
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
    /**
     * Returns 1 when both displayed dates are present. Otherwise it shows a toast for the first
     * empty field, checking the from-date first, and returns 0.
     */
    public int ValidateFields() {
        String fromdate = tvfrmdt.getText().toString();
        String todate = tvtodt.getText().toString();
        if (fromdate.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (todate.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
            return 0;
        }

        return 1;
    }
    private ActivityMain getMyActivity(){
        // The host activity must be an ActivityMain, or this cast throws.
        return (ActivityMain) getActivity();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on resume so that it is restored when returning to this fragment.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.Patrol_Book);
    }
}
