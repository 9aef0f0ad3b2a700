/*
 * Shows summons crime records fetched from a web service for a from/to date range, with a search
 * box that narrows the loaded records by CR number. Each request posts the unit, sub-unit and
 * employee ids from shared preferences plus the two yyyy-MM-dd dates through the application's
 * Volley queue. The response handler refills one shared list in place and switches the visibility
 * of the list, the search box and a no-records label. The date labels hold the selected range; the
 * date pickers write to them and to a fragment-scoped view model, and the range check reads them
 * back. Tapping an item with the summons flag set opens a close screen for that record.
 */
package com.valmevan.mPolice.fragment.pairavi;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.SummonCrimeDataAdapater;
import com.valmevan.mPolice.models.MyViewModel;
import com.valmevan.mPolice.models.SummonsCrimeData;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the date labels and buttons, and crimeOnClick is the item
 * callback from OnclickListernerOnCrime.
 */
public class FragmentSummonsCrimeData extends Fragment implements OnclickListernerOnCrime, View.OnClickListener {

    /**
     * Both labels hold dates as yyyy-MM-dd text, and request building, range checks and picker
     * limits all read that text back, so anything written here must keep that format.
     */
    private TextViewVerdana _tvFromDate, _tvToDate;
    private RecyclerView rvSummonsCrimeData;
    private SummonCrimeDataAdapater summonCrimeDataAdapter;
    /**
     * Full unfiltered result set: cleared and refilled on each successful response, and filter
     * always reads from it, so clearing the search text brings every record back.
     */
    private ArrayList<SummonsCrimeData> summonsCrimeDataArrayList;
    EditText editTextSearch;
    private LinearLayout linearLayout;
    private TextView _btnSendCrime, tvNoRecords;
    /**
     * Epoch millis; initViews sets it to the current instant, and the END_DATE picker resets it to
     * midnight today before comparing.
     */
    private long currentDate;
    private boolean isCurrentDate;
    /**
     * Action codes passed to selectDatePicker to choose which label the chosen date goes to and
     * which picker limit applies.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;

    /**
     * Last range used for requests; initViews sets both to today when online, and onViewCreated
     * requests with them, so offline they are still empty strings.
     */
    private String strSdate = "", strEdt = "";

    private MyViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crime_data, container, false);

        initViews(view);
        // The fragment itself is the owner, so the stored dates survive recreation of this
        // fragment; they overwrite the today values that initViews just put in the labels, and a
        // second request is made with them.
        viewModel = new ViewModelProvider(FragmentSummonsCrimeData.this).get(MyViewModel.class);
        if (viewModel != null) {
            String strFromDate = viewModel.getFromDate();
            String strToDate = viewModel.getTodate();

            _tvFromDate.setText(strFromDate);
            _tvToDate.setText(strToDate);
            getCrimeDataList(false, _tvFromDate.getText().toString(), _tvToDate.getText().toString());
        }
        return view;
    }

    private void initViews(View view) {
        rvSummonsCrimeData = view.findViewById(R.id.rv_summons_crime_data);
        // Created before any request so the response handler and filter always have a list to work
        // on.
        summonsCrimeDataArrayList = new ArrayList<>(1);

        linearLayout = view.findViewById(R.id.mainll);
        editTextSearch = view.findViewById(R.id.editTextSearch);
        _tvFromDate = view.findViewById(R.id.dp_from_date);
        _tvToDate = view.findViewById(R.id.dp_to_date);
        _tvFromDate.setOnClickListener(this);
        _tvToDate.setOnClickListener(this);
        _btnSendCrime = view.findViewById(R.id.btnSendCrime);
        tvNoRecords = view.findViewById(R.id.tvNoRecords);
        _btnSendCrime.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // Includes the time of day; the END_DATE branch later replaces it with midnight.
        currentDate = calendar.getTime().getTime();

        // Only fetches when connected; otherwise an alert is shown and the labels keep whatever
        // text the layout gave them.
        if (Utility.isNetworkConnected(getMyActivity())) {
            strSdate = getCurrentDate();
            strEdt = strSdate;

            _tvFromDate.setText(strSdate);
            _tvToDate.setText(strEdt);
            getCrimeDataList(false, strSdate, strEdt);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection),
                    getString(R.string.check_internet_connection));
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String userInput = s.toString();
                // Runs on every keystroke, so the list narrows as the user types.
                filter(userInput);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Formats the present moment with the app locale as yyyy-MM-dd, the same pattern calculateDays
     * and the pickers parse.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Issues another request with strSdate and strEdt after the view exists.
        if (Utility.isNetworkConnected(getMyActivity())) {
            getCrimeDataList(false, strSdate, strEdt);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection),
                    getString(R.string.check_internet_connection));
        }
    }

    /**
     * Builds the form parameters, optionally shows a progress dialog, and queues a POST; results
     * are applied asynchronously by the response handler, and every call here passes false for the
     * dialog flag.
     */
    private void getCrimeDataList(boolean isshow, String strStDt, String strEdDt) {

        // LinkedHashMap keeps the parameters in insertion order; the initial capacity of 1 just
        // grows as entries are added.
        Map<String, String> stringStringMap = new LinkedHashMap<>(1);
        stringStringMap.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
        stringStringMap.put("sub_unit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        stringStringMap.put("emp_id", SharedPrefUtil.getUserId(getMyActivity()));
        stringStringMap.put("start_date", strStDt);
        stringStringMap.put("end_date", strEdDt);
        // The dialog is dismissed in both handlers under the same flag, so showing and dismissing
        // stay paired.
        if (isshow) {
            MyCustomProgressDialog.showDialog(getMyActivity(),
                    getString(R.string.please_wait));
        }
        String url = "https://app.example/hrms_webservices/twenty_ten/get_summons_crime.php";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    if (isshow) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing success or message key throws and lands in the catch, leaving
                        // the list as it was.
                        String status = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        if (status.equalsIgnoreCase("1")) {
                            // Cleared before filling so a new range replaces the old results
                            // rather than appending to them.
                            summonsCrimeDataArrayList.clear();
                            JSONArray data = jsonObject.getJSONArray("data");
                            // If a record lacks any of these keys, the loop is abandoned. The list
                            // then holds only the earlier records, and the catch refreshes the views.
                            for (int count = 0; count < data.length(); count++) {
                                JSONObject crimedataObj = data.getJSONObject(count);
                                String id = crimedataObj.getString("id");
                                String police_station = crimedataObj.getString("police_station");
                                String cr_number = crimedataObj.getString("cr_number");
                                String ssc_rcc_number = crimedataObj.getString("ssc_rcc_number");
                                String created_date = crimedataObj.getString("created_date");
                                String unit_name = crimedataObj.getString("unit_name");
                                String c_name = crimedataObj.getString("c_name");
                                String case_status = crimedataObj.getString("case_status");
                                String ps_name = crimedataObj.getString("ps_name");

                                SummonsCrimeData summonsCrimeData = new SummonsCrimeData();
                                summonsCrimeData.setId(id);
                                summonsCrimeData.setPolice_station(police_station);
                                summonsCrimeData.setCr_number(cr_number);
                                summonsCrimeData.setSsc_rcc_number(ssc_rcc_number);
                                summonsCrimeData.setCreated_date(created_date);
                                summonsCrimeData.setUnit_name(unit_name);
                                summonsCrimeData.setC_name(c_name);
                                summonsCrimeData.setCase_status(case_status);
                                summonsCrimeData.setPs_name(ps_name);

                                summonsCrimeDataArrayList.add(summonsCrimeData);
                            }
                            // With rows, a fresh adapter and layout manager are attached each time
                            // over the same shared list; with none, only the no-records label is
                            // shown.
                            if (summonsCrimeDataArrayList != null && summonsCrimeDataArrayList.size() > 0) {
                                tvNoRecords.setVisibility(View.GONE);
                                editTextSearch.setVisibility(View.VISIBLE);
                                rvSummonsCrimeData.setVisibility(View.VISIBLE);
                                summonCrimeDataAdapter = new SummonCrimeDataAdapater(getActivity(), summonsCrimeDataArrayList);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                rvSummonsCrimeData.setLayoutManager(linearLayoutManager);
                                rvSummonsCrimeData.setAdapter(summonCrimeDataAdapter);
                                summonCrimeDataAdapter.notifyDataSetChanged();
                            } else {
                                tvNoRecords.setVisibility(View.VISIBLE);
                                rvSummonsCrimeData.setVisibility(View.GONE);
                                editTextSearch.setVisibility(View.GONE);
                            }
                        } else if (status.equalsIgnoreCase("2")) {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                            summonsCrimeDataArrayList.clear();
                            if (summonCrimeDataAdapter != null) {
                                summonCrimeDataAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(getMyActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();
                        } else if (status.equalsIgnoreCase("0")) {
                            Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (summonCrimeDataAdapter != null) {
                            summonCrimeDataAdapter.notifyDataSetChanged();
                        }
                    }
                },
                error -> {
                    if (isshow) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return stringStringMap;
            }
        };

        // Volley delivers the response or error later on the main thread, where the views are
        // updated.
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    /**
     * Case-insensitive substring match on the CR number over the full list, handed to the adapter;
     * for example "12" matches both "CR/120" and "cr-012", and an empty string matches every
     * record because contains("") is true.
     */
    private void filter(String text) {
        ArrayList<SummonsCrimeData> filteredlist = new ArrayList<>();
        for (SummonsCrimeData item : summonsCrimeDataArrayList) {
            if (item.getCr_number().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(item);
            }
        }
        summonCrimeDataAdapter.filterList(filteredlist);
    }

    /**
     * Throws ClassCastException if the host activity is not ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public void crimeOnClick(int position, boolean isSummonsFlag) {
        if (isSummonsFlag) {
            FragmentManager fraCrimeDataManager = getActivity().getSupportFragmentManager();
            SummonsCloseFragment summonsCloseFragment = new SummonsCloseFragment();
            Bundle args = new Bundle();
            args.putSerializable("summons", summonCrimeDataAdapter.getItem(position));
            summonsCloseFragment.setArguments(args);
            fraCrimeDataManager.beginTransaction().replace(R.id.parent_view, summonsCloseFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Validates the label range, saves it as the current range and refetches when online.
            case R.id.btnMessages:
                float days = calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim());
                // A same-day range gives 1 and passes; a reversed range gives 0 or less, and an
                // unparsable date gives -1, both stopping with an alert.
                if (days <= 0.0) {
                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                    return;
                }
                strSdate = _tvFromDate.getText().toString();
                strEdt = _tvToDate.getText().toString();
                if (Utility.isNetworkConnected(getMyActivity())) {
                    getCrimeDataList(false, strSdate, strEdt);
                } else {
                    MyCustomProgressDialog.showAlertDialogMessage(getMyActivity(), getString(R.string.no_enternet_connection),
                            getString(R.string.check_internet_connection));
                }
                break;

            // Fetches straight from the label text, without the range check, the connectivity
            // check or updating strSdate and strEdt.
            case R.id.btnSendCrime:
                getCrimeDataList(false, _tvFromDate.getText().toString(), _tvToDate.getText().toString());
                break;
            case R.id.dp_from_date:
                selectDatePicker(getMyActivity(), START_DATE);
                break;

            case R.id.dp_to_date:
                selectDatePicker(getMyActivity(), END_DATE);
                break;

            default:
                break;
        }

    }

    /**
     * Opens a date picker preset to today; on selection it writes the date to the chosen label,
     * warns about an empty or reversed range without undoing the choice, and stores the date in
     * the view model so onCreateView can restore it.
     */
    private void selectDatePicker(Context context, int action) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yr, int month, int dayOfMonth) {
                // Only the date fields are replaced, so the time of day stays from getInstance;
                // the month from DatePicker is zero-based like Calendar.MONTH.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, yr);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.DATE, dayOfMonth);
                switch (action) {
                    case START_DATE:
                        _tvFromDate.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd"));

                        // Both tests check for the same empty text.
                        if (_tvFromDate.getText().toString().isEmpty() ||
                                _tvFromDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(linearLayout, getString(R.string.please_select_from_date));
                        } else {
                            if (_tvToDate.getText().toString().isEmpty() ||
                                    _tvToDate.getText().toString().equals("")) {
                                AppUtils.showSnackBar(linearLayout, getString(R.string.please_select_to_date));
                            } else {
                                float days = calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim());
                                if (days <= 0.0) {
                                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                }
                            }
                        }
                        // Stored so the label survives recreation of the fragment, since
                        // onCreateView reads it back.
                        viewModel.setFromDate(_tvFromDate.getText().toString());
                        break;

                    case END_DATE:
                        _tvToDate.setText(AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd"));
                        if (_tvFromDate.getText().toString().isEmpty() ||
                                _tvFromDate.getText().toString().equals("")) {
                            AppUtils.showSnackBar(linearLayout, getString(R.string.please_select_from_date));
                        } else {
                            if (_tvToDate.getText().toString().isEmpty() ||
                                    _tvToDate.getText().toString().equals("")) {
                                AppUtils.showSnackBar(linearLayout, getString(R.string.please_select_to_date));
                            } else {
                                float days = calculateDays(_tvFromDate.getText().toString().trim(), _tvToDate.getText().toString().trim());
                                if (days <= 0.0) {
                                    CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date));
                                }
                            }
                        }

                        // Milliseconds are not cleared, so a pick of today stays at or just past
                        // midnight and the comparison below treats it as today.
                        newDate.set(Calendar.HOUR_OF_DAY, 0);
                        newDate.set(Calendar.MINUTE, 0);
                        newDate.set(Calendar.SECOND, 0);

                        Date date = null;
                        try {
                            // Parsing today's formatted date yields midnight today, replacing the
                            // time-of-day value set in initViews.
                            date = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(getCurrentDate());
                            currentDate = date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        viewModel.setTodate(_tvToDate.getText().toString());

                        // True when the picked to-date is today or later, for example today at
                        // 00:00:00 plus leftover milliseconds against midnight today.
                        if (newDate.getTime().getTime() >= currentDate) {
                            isCurrentDate = true;
                        } else {
                            isCurrentDate = false;
                        }

                        break;

                    default:
                        break;

                }
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The from picker cannot go past the current to-date and the to picker cannot go before
        // the from-date; when toDate yields null no limit is set.
        if (action == START_DATE) {
            Date date = AppUtils.toDate(_tvToDate.getText().toString().trim(), "yyyy-MM-dd");
            if (date != null) {
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            }

        }
        if (action == END_DATE) {
            Date date = AppUtils.toDate(_tvFromDate.getText().toString().trim(), "yyyy-MM-dd");
            if (date != null) {
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }

        }


        datePickerDialog.show();
    }

    // Inclusive number of days between the two dates; -1 if either cannot be parsed.
    public float calculateDays(String startDate, String endDate) {
        // Each parse needs the full yyyy-MM-dd pattern; any text that does not parse ends in the
        // -1 return.
        try {
            Date strStartDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(startDate);
            Date strEndDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(endDate);


            long difference = strEndDate.getTime() - strStartDate.getTime();
            // Float division keeps partial days: the same date gives 0 / 86400000 + 1 = 1, and a
            // to-date one day earlier gives -1 + 1 = 0, which the callers reject.
            return (difference / (1000f * 60 * 60 * 24)) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Shows a modal alert that cannot be cancelled by tapping outside or Back, so only the OK
     * button closes it.
     */
    private void CreateAlert(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getMyActivity());
        dialog.setCancelable(false);
        dialog.setTitle(R.string.alert);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }



}
