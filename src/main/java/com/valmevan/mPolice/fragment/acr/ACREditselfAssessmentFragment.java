/*
 * Lets the user edit one existing self-assessment entry. The form is filled from a
 * SelfAssessmentModel passed in the arguments, and a list of selectable codes is fetched from the
 * server as soon as the view is created. Tapping the year opens a year picker that also fills the
 * from and to dates. Tapping the code opens a single-choice list built from the fetched codes,
 * which updates both the shown title and acrCodeID. Submit asks for confirmation, checks that the
 * fields are filled, then posts the edited values with the record id, and pops this fragment off
 * the back stack when the server reports success.
 */
package com.valmevan.mPolice.fragment.acr;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.ACRSubUnitModel;
import com.valmevan.mPolice.models.SelfAssessmentModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACREditselfAssessmentFragment extends Fragment {

    TextViewVerdana edtYear;
    TextViewVerdana edt_fromdate;
    TextViewVerdana edt_ToDate;
    private TextInputEditText tvCode;
    EditTextVerdana tvDescription;
    EditTextVerdana tvcount;
    Button btnSubmit;
    /**
     * Entry being edited; its id is sent as record_id on update, so the saved record that changes
     * is always the one passed in the arguments.
     */
    SelfAssessmentModel selfAssessmentModel;
    /**
     * Code id sent as emp_acr_info_master_id; it starts as the entry's own code and is replaced
     * whenever a checked code is confirmed in the picker.
     */
    String acrCodeID;
    /**
     * Codes from the server; this stays null until the code request succeeds, and tapping the code
     * field does nothing until then.
     */
    ArrayList<ACRSubUnitModel> acrSubUnitArrayList;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.acr_add_self_assessment_fragment);
        edtYear=view.findViewById(R.id.edtYear);
        edt_fromdate=view.findViewById(R.id.edt_fromdate);
        edt_ToDate=view.findViewById(R.id.edt_ToDate);
        tvCode=view.findViewById(R.id.tvCode);
        tvcount=view.findViewById(R.id.tvcount);
        tvDescription=view.findViewById(R.id.tvDescription);
        btnSubmit=view.findViewById(R.id.btnSubmit);
        // Requires the arguments bundle to hold a SelfAssessmentModel under this key. The date
        // fields below keep the saved values and change only when a new year is picked.
        selfAssessmentModel = (SelfAssessmentModel) getArguments().getSerializable("SelfAssessmentModel");
        edt_fromdate.setText(selfAssessmentModel.getFrom_date());
        edt_ToDate.setText(selfAssessmentModel.getTo_date());
        tvcount.setText(selfAssessmentModel.getCount());
        tvDescription.setText(selfAssessmentModel.getDescription());
        edtYear.setText(selfAssessmentModel.getYear());
        tvCode.setText(selfAssessmentModel.getTitle());
        acrCodeID = selfAssessmentModel.getCode();
        edtYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPickerDialog();
            }
        });
        // Fetched right away so the code list can be ready before the user taps the code field; it
        // uses the same progress dialog helper as submit.
        getACRCodeAPICall();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog();
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no list loaded (request pending, failed or returned no rows) the tap is
                // ignored rather than opening an empty picker.
                if (acrSubUnitArrayList != null && acrSubUnitArrayList.size() > 0)
                    setSpinner(acrSubUnitArrayList);
            }
        });

        return view;
    }

    /**
     * Shows a fixed confirmation statement; only the positive button leads to submitAPICall, while
     * the negative one just closes the dialog.
     */
    private void getDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage("मी माझ्या वर्षभरातील कामकाजाची माहिती वरीलप्रमाणे सादर करीत आहे.ती सत्य आहे.माहिती चुकीची आढळल्यास मी शिक्षेस पात्र राहिल.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        submitAPICall();

                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Each empty required field ends the method silently, with no message and no request. All four
     * checks run before the progress dialog is shown, so an early return never leaves that dialog
     * open.
     */
    private void submitAPICall() {

        if(edtYear.getText().toString().equalsIgnoreCase(""))
        {
            return;
        }
        if(tvDescription.getText().toString().equalsIgnoreCase(""))
        {
            return;
        }
        if(tvcount.getText().toString().equalsIgnoreCase(""))
        {
            return;
        }
        if(acrCodeID.equalsIgnoreCase(""))
        {
            return;
        }

        MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
        StringRequest postResponse = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/acr_emp_performence_update.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Only a success value of 1 closes the screen. Any other value
                            // dismisses the progress dialog and leaves the form as it is with no
                            // message. A body that is not JSON or lacks success lands in the catch
                            // and shows the error toast.
                            if (jsonObject1.getString("success").equalsIgnoreCase("1")) {

                                getActivity().getSupportFragmentManager().popBackStack();
                            }


                        } catch (Exception ex) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            ex.printStackTrace();
                            showSubmitError();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getContext());
                error.printStackTrace();
                showSubmitError();
            }
        }) {
            // Volley calls this when it builds the request body, so the values are read from the
            // views and fields at send time, after the checks above; LinkedHashMap keeps the keys
            // in the order written.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);


                params.put("user_id", SharedPrefUtil.getUserId(getContext()));
                // record_id identifies which saved entry the server updates; it comes only from
                // the passed model and cannot be changed on this screen.
                params.put("record_id", selfAssessmentModel.getId());
                params.put("year", edtYear.getText().toString());
                params.put("from_date", edt_fromdate.getText().toString());
                params.put("to_date", edt_ToDate.getText().toString());
                params.put("description", tvDescription.getText().toString());
                params.put("emp_acr_info_master_id", acrCodeID);
                params.put("count", tvcount.getText().toString());
                return params;

            }
        };
        // Queued on the app-wide request queue; the listeners run later, after this method has
        // returned.
        ApplicationData.getInstance().addToRequestQueue(postResponse);
    }

    private void showSubmitError() {
        // The response can arrive after the fragment is detached, when getContext returns null;
        // the toast is skipped in that case.
        if (getContext() != null) {
            Toast.makeText(getContext(), "Update failed. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts only the user id. On a success value of 1 it builds acrSubUnitArrayList as id/title
     * pairs in server order. On a request error or any other success value the earlier list, or
     * null, is kept and no message is shown.
     */
    private void getACRCodeAPICall() {
        MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
        StringRequest postResponse = new StringRequest(Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/acr_get_per_code.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.getString("success").equalsIgnoreCase("1")) {
                                String id;
                                String title;
                                JSONArray myJsonArray = jsonObject1.getJSONArray("data");
                                // A new list is created instead of clearing the old one, so a
                                // picker already open on the previous list keeps working with that
                                // list.
                                acrSubUnitArrayList = new ArrayList<>();
                                for (int i = 0; i < myJsonArray.length(); i++) {
                                    JSONObject post = myJsonArray.getJSONObject(i);

                                    // getString throws if a row lacks id or title; the catch then
                                    // skips the rest, leaving acrSubUnitArrayList holding only the
                                    // rows read so far.
                                    id = post.getString("id");
                                    title = post.getString("title");
                                    ACRSubUnitModel acrSubUnitModel = new ACRSubUnitModel();
                                    acrSubUnitModel.setId(id);

                                    acrSubUnitModel.setTitle(title);
                                    acrSubUnitArrayList.add(acrSubUnitModel);
                                }
                            }

                        } catch (Exception ex) {
                            MyCustomProgressDialog.dismissDialog(getContext());
                            ex.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        ApplicationData.getInstance().addToRequestQueue(postResponse);
    }

    /**
     * Shows the codes as a single-choice list in a dialog. The adapter works on a copy while the
     * OK handler walks the passed list by index, which lines up because the copy has the same
     * order and size.
     */
    private void setSpinner(final ArrayList<ACRSubUnitModel> acrSubUnitArrayList) {
        ArrayList<ACRSubUnitModel> subUnitListCopy = new ArrayList<ACRSubUnitModel>(acrSubUnitArrayList);

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.custom_subunit, null);
        TextView editTextSearch = convertView.findViewById(R.id.editTextSearch);
        ListView lv = convertView.findViewById(R.id.listView);
        editTextSearch.setText(getContext().getString(R.string.select_qualification));
        ArrayAdapter<ACRSubUnitModel> adapter = new ArrayAdapter<ACRSubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, subUnitListCopy) {

            // Overridden so each row shows the title rather than the model's toString text.
            public View getView(int position, android.view.View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ACRSubUnitModel item = getItem(position);
                view.setText(item.getTitle());
                return view;
            }
        };

        lv.setAdapter(adapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        alertDialog.setView(convertView);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface alertDialog, int id) {
                // Every item's selected flag is rewritten from the list's checked state. With
                // single choice at most one row is checked, and that row sets tvCode and
                // acrCodeID. If nothing is checked, for example when OK is pressed straight away,
                // both keep their earlier values.
                for (int i = 0; i < acrSubUnitArrayList.size(); i++) {
                    boolean checked = lv.isItemChecked(i);
                    acrSubUnitArrayList.get(i).setSelected(checked);
                    if (checked) {
                        tvCode.setText("" + acrSubUnitArrayList.get(i).getTitle());
                        acrCodeID = acrSubUnitArrayList.get(i).getId();
                    }

                }
                alertDialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface alertDialog, int id) {

                alertDialog.dismiss();
            }
        });


        android.app.AlertDialog alertDialog2 = alertDialog.create();
        alertDialog2.show();
    }

    /**
     * Offers 101 years, from currentYear - 100 up to the current year, starting on the current
     * year; confirming sets the year text and derives both period dates from it.
     */
    private void showYearPickerDialog() {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);

        NumberPicker numberPicker = new NumberPicker(getContext());
        numberPicker.setMinValue(currentYear - 100);
        numberPicker.setMaxValue(currentYear);
        numberPicker.setValue(currentYear);
        // Without this the wheel would scroll past the current year round to the oldest one.
        numberPicker.setWrapSelectorWheel(false);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Select Year");
        builder.setView(numberPicker);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedYear = numberPicker.getValue();
                String selectedDate = String.valueOf(selectedYear);
                edtYear.setText(selectedDate);

                // Calculate "From Date" and "To Date"
                Calendar fromDateCalendar = Calendar.getInstance();
                // Picking year Y gives the period 01-04-(Y-1) to 31-03-Y, which ends in the chosen
                // year.
                fromDateCalendar.set(selectedYear - 1, Calendar.APRIL, 1); // April 1st

                // Calendar.set changes only the date parts; the current time of day stays but is
                // dropped by the date-only format below.
                Calendar toDateCalendar = Calendar.getInstance();
                toDateCalendar.set(selectedYear, Calendar.MARCH, 31); // March 31st

                // Format both dates as dd-MM-yyyy
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String fromDate = dateFormat.format(fromDateCalendar.getTime());
                String toDate = dateFormat.format(toDateCalendar.getTime());

                // Set the formatted dates to the corresponding TextViews
                edt_fromdate.setText(fromDate);
                edt_ToDate.setText(toDate);
            }
        });

        // Cancel leaves the year and both dates unchanged.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

}
