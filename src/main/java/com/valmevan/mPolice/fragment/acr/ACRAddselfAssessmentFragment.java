/*
 * Lets the user enter one self-assessment entry and post it to the server. When the view is
 * created, a list of codes is requested for the stored user id. The user picks a year, which fills
 * an April-to-March period, picks a code from that list, types a description and a count, and
 * confirms a declaration before anything is sent. The loaded list (acrSubUnitArrayList) and the
 * chosen code id (acrCodeID) are shared by the network callback, the picker dialog and the submit
 * call. So the order is: load, pick, confirm, then submit. A successful save pops this fragment
 * off the back stack.
 */
package com.valmevan.mPolice.fragment.acr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.ACRSubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACRAddselfAssessmentFragment extends Fragment {
    TextViewVerdana edtYear;
    TextViewVerdana edt_fromdate;
    TextViewVerdana edt_ToDate;
    private TextInputEditText tvCode;
    EditTextVerdana tvcount;
    EditTextVerdana tvDescription;
    Button btnSubmit;
    /**
     * Set by getACRCodeAPICall. It stays null until the first response whose success is "1", and
     * while it is null the code field does not open a picker.
     */
    ArrayList<ACRSubUnitModel> acrSubUnitArrayList;
    /**
     * Id of the code chosen in setSpinner. It is sent as the code parameter, and submitAPICall
     * will not send anything without it.
     */
    String acrCodeID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View  view = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.acr_add_self_assessment_fragment);
        edtYear = view.findViewById(R.id.edtYear);
        edt_fromdate = view.findViewById(R.id.edt_fromdate);
        edt_ToDate = view.findViewById(R.id.edt_ToDate);
        tvCode = view.findViewById(R.id.tvCode);
        tvcount = view.findViewById(R.id.tvcount);

        tvDescription = view.findViewById(R.id.tvDescription);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        edtYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearPickerDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the declaration dialog. submitAPICall runs only from that dialog's
                // positive button.
                getDialog();
            }
        });
        // Started as soon as the view exists, so the code list is ready by the time the user taps
        // the code field.
        getACRCodeAPICall();
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the list has loaded, or after it came back empty, do nothing.
                if (acrSubUnitArrayList != null && acrSubUnitArrayList.size() > 0)
                    setSpinner(acrSubUnitArrayList);
            }
        });
        return view;
    }

    /**
     * Returns without a message or a request if the year, description, count or code is empty. In
     * the shown code edtYear is filled only by the year picker, which sets both dates in the same
     * step, so the dates are not checked separately.
     */
    private void submitAPICall() {

        if (edtYear.getText().toString().equalsIgnoreCase("")) {
            return;
        }

        if (tvDescription.getText().toString().equalsIgnoreCase("")) {
            return;
        }
        if (tvcount.getText().toString().equalsIgnoreCase("")) {
            return;
        }

        if (acrCodeID == null || acrCodeID.equalsIgnoreCase("")) {
            return;
        }

        // The progress dialog is dismissed by both the success and the error listener, so it does
        // not stay up after a reply or a failure.
        MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://hrms.example/hrms_webservices/twenty_ten/acr_insert_per_entry.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());

                            JSONObject json = new JSONObject(response);
                            // Only a "success" of "1" closes this screen. Any other value leaves
                            // the form open with a message. A missing key or a non-JSON body throws
                            // and lands in the catch below.
                            if (json.getString("success").equalsIgnoreCase("1")) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else if (getContext() != null) {
                                Toast.makeText(getContext(), "Unable to save. Please try again.", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Unable to save. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the progress dialog. The form keeps its
                // contents, so the user can confirm again.
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads these parameters when it builds the request body, so they reflect
                // the field contents at send time.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                // The same fixed type value is sent with every entry from this screen.
                params.put("type", "W");
                params.put("year", edtYear.getText().toString());
                params.put("from_date", edt_fromdate.getText().toString());
                params.put("to_date", edt_ToDate.getText().toString());
                params.put("code", acrCodeID);
                params.put("description", tvDescription.getText().toString());
                params.put("count", tvcount.getText().toString());
                return params;
            }
        };

        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private void getACRCodeAPICall() {
        MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://hrms.example/hrms_webservices/twenty_ten/acr_get_per_code.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());

                            JSONObject json = new JSONObject(response);
                            // Any value other than "1" leaves the previous list in place without a
                            // message. On the first load that means the list stays null.
                            if (json.getString("success").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                // A fresh list replaces the old one, so reloading never duplicates
                                // entries. Because it is assigned before the loop, a parse failure
                                // part-way through leaves the items read so far in the field.
                                acrSubUnitArrayList = new ArrayList<ACRSubUnitModel>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getString throws if an item lacks id or title. That abandons
                                    // the remaining items and shows the load-error toast.
                                    String id = jsonObject.getString("id");
                                    String title = jsonObject.getString("title");

                                    ACRSubUnitModel acrSubUnitModel = new ACRSubUnitModel();
                                    acrSubUnitModel.setId(id);
                                    acrSubUnitModel.setTitle(title);

                                    acrSubUnitArrayList.add(acrSubUnitModel);
                                }
                            }
                        } catch (Exception e) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            e.printStackTrace();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Unable to load codes. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Load failures only dismiss the dialog. The list keeps its previous value, so the
                // picker works only if an earlier load succeeded.
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }


    /**
     * Shows the codes as a single-choice list in a dialog. The adapter works on a copy, but the OK
     * handler reads checked states by index from the passed list, which is the same field with the
     * same order, so the positions line up.
     */
    private void setSpinner(ArrayList<ACRSubUnitModel> acrSubUnitArrayList) {

        List<ACRSubUnitModel> listDataList = new ArrayList<>(acrSubUnitArrayList);;

        ArrayAdapter<ACRSubUnitModel> myadapter;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.custom_subunit, null);
        final TextView editTextSearch = convertView.findViewById(R.id.editTextSearch);
        final ListView listView = convertView.findViewById(R.id.listView);
        editTextSearch.setText(getContext().getString(R.string.select_qualification));
        myadapter = new ArrayAdapter<ACRSubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, listDataList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Each row shows the model's title instead of its default text.
                textView.setText(getItem(position).getTitle());
                return textView;
            }
        };
        listView.setAdapter(myadapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(convertView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets every item's selected flag from the list's checked state. With single
                // choice at most one item is checked, so tvCode and acrCodeID take that item.
                // Pressing OK with nothing checked clears all flags and keeps the previously
                // chosen code.
                for (int i = 0; i < acrSubUnitArrayList.size(); i++) {
                    boolean isSelected = listView.isItemChecked(i);
                    acrSubUnitArrayList.get(i).setSelected(isSelected);
                    if (isSelected) {
                        tvCode.setText("" + acrSubUnitArrayList.get(i).getTitle());
                        acrCodeID = acrSubUnitArrayList.get(i).getId();
                    }

                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The declaration must be accepted before submitting. The negative button has no listener and
     * just closes the dialog.
     */
    private void getDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage("मी माझ्या वर्षभरातील कामकाजाची माहिती वरीलप्रमाणे सादर करीत आहे."+
                        "ती सत्य आहे."+
                        "माहिती चुकीची आढळल्यास मी शिक्षेस पात्र राहिल.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        submitAPICall();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Offers the years from a century back up to the current year, starting at the current year.
     * The chosen year is the end of an April-to-March period.
     */
    private void showYearPickerDialog() {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);

        // Create a NumberPicker for selecting years
        final NumberPicker yearPicker = new NumberPicker(getContext());
        yearPicker.setMinValue(currentYear - 100); // Define a range of 100 years
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);
        // With wrapping off, scrolling past the current year does not jump round to the oldest
        // year.
        yearPicker.setWrapSelectorWheel(false);

        // Build the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Year");
        builder.setView(yearPicker);

        builder.setPositiveButton("OK", (dialog, which) -> {
            int selectedYear = yearPicker.getValue();
            String selectedDate = String.valueOf(selectedYear);

            // Update the EditText fields
            edtYear.setText(selectedDate);

            // For a chosen year Y the period runs from 01-04-(Y-1) to 31-03-Y. It is stored as
            // dd-MM-yyyy text, and that text is what submitAPICall sends as from_date and to_date.
            Calendar fromDateCalendar = Calendar.getInstance();
            fromDateCalendar.set(selectedYear - 1, Calendar.APRIL, 1); // 1st April of the previous year

            Calendar toDateCalendar = Calendar.getInstance();
            toDateCalendar.set(selectedYear, Calendar.MARCH, 31); // 31st March of the selected year

            // Format the dates appropriately
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Locale.ENGLISH fixes the formatting locale, so the text does not depend on the
            // device's language setting.
            String fromDate = sdf.format(fromDateCalendar.getTime());
            String toDate = sdf.format(toDateCalendar.getTime());

            edt_fromdate.setText(fromDate);
            edt_ToDate.setText(toDate);
        });

        builder.setNegativeButton("Cancel", null);

        // Show the dialog
        builder.show();
    }

}
