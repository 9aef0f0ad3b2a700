/*
 * Lists the employee's salary documents for a chosen year. A request is sent as soon as the view
 * is created, with year "0" because no spinner choice has been made yet, and again on every Go tap
 * with whatever year the spinner last set. Each successful response builds a fresh list of
 * SalaryModel records and a new adapter, or shows the no-records label when the data array is
 * empty. The spinner offers a hint followed by every year from a stored start year up to the
 * current year.
 */
package com.valmevan.mPolice.fragment.salary_slip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.SalarySlipAdapter;
import com.valmevan.mPolice.models.SalaryModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalarySlipDetailFragment extends Fragment {
  RecyclerView recyclerView;
  TextView tvNoRecords;
  List<SalaryModel> salaryModels;
  SalarySlipAdapter adapter;
  ImageView ivAdd;
  /**
   * file_name is overwritten on each parsed record, so after a load it holds the last record's
   * name.
   */
  String file_name, path;
  private Spinner sp_year;
  List<String> years;
  Button bt_go;
  /**
   * Starts as "0" and changes only when a real year is picked; getParams reads it each time a
   * request body is built.
   */
  private String strYear;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.acr_grade_layout);

    ivAdd = view.findViewById(R.id.ivAdd);
    recyclerView = view.findViewById(R.id.recyclerView);
    tvNoRecords = view.findViewById(R.id.tvNoRecords);
    sp_year = view.findViewById(R.id.sp_year);
    bt_go = view.findViewById(R.id.bt_go);

    ivAdd.setVisibility(View.GONE);

    years = new ArrayList<>(1);
    strYear = "0";

    // This first call runs before setSpinner, so it always sends year "0".
    getSalaryDataAPICall();

    bt_go.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getSalaryDataAPICall();
      }
    });
    setSpinner();
    return view;
  }

  /**
   * Example: fromYear 2018 in 2021 gives ["Select Year", "2018", "2019", "2020", "2021"]; if
   * fromYear is after the current year, only the hint is returned.
   */
  private List<String> getYearsList(int fromYear) {
    Calendar calendar = Calendar.getInstance();
    int currentYear = calendar.get(Calendar.YEAR);
    List<String> years = new ArrayList<>();
    years.add("Select Year");
    for (int i = fromYear; i <= currentYear; i++) {
      years.add(String.valueOf(i));
    }
    return years;
  }

  private void setSpinner() {
    int fromYear = SharedPrefUtil.getSalaryFromYear(getActivity());
    years.add("Select Year");
    // The field is replaced by the freshly built list, which the spinner adapter and the selection
    // listener both use, so positions map directly to years.
    years = getYearsList(fromYear);

    ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, years);
    yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp_year.setAdapter(yearsAdapter);

    sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "Select Year" hint
        if (position > 0)
          strYear = years.get(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  private void getSalaryDataAPICall() {
    MyCustomProgressDialog.showDialog(getContext(), getString(R.string.please_wait));
    StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_emp_form_sixteen.php",
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {

            try {
              // The dialog is dismissed before parsing, and again in the catch, so it closes even
              // when the JSON is malformed.
              MyCustomProgressDialog.dismissDialog(getContext());
              JSONObject jsonObject = new JSONObject(response);
              String status = jsonObject.getString("success");
              // Any status other than "1" leaves the list and both views as they were.
              if (status.equalsIgnoreCase("1")) {

                // A new list each time, so results from a previous year are not mixed in.
                salaryModels = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject object = jsonArray.getJSONObject(i);
                  String id = object.getString("id");
                  String fk_emp_id = object.getString("fk_emp_id");
                  String finance_year = object.getString("finance_year");
                  file_name = object.getString("file_name");
                  String created_date = object.getString("created_date");
                  String path = object.getString("path");

                  SalaryModel model = new SalaryModel();
                  model.setId(id);
                  model.setFk_emp_id(fk_emp_id);
                  model.setFinance_year(finance_year);
                  model.setFile_name(file_name);
                  model.setPath(path);
                  model.setCreated_date(created_date);

                  salaryModels.add(model);
                }
                // An empty data array shows the no-records label and hides the list while keeping
                // its space (INVISIBLE, not GONE).
                if (salaryModels.size() == 0) {
                  tvNoRecords.setVisibility(View.VISIBLE);
                  recyclerView.setVisibility(View.INVISIBLE);

                } else {
                  tvNoRecords.setVisibility(View.GONE);
                  recyclerView.setVisibility(View.VISIBLE);
                  // A new adapter and layout manager are set on every non-empty load instead of
                  // updating the old adapter.
                  adapter = new SalarySlipAdapter(getContext(), salaryModels);
                  LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                  recyclerView.setLayoutManager(layoutManager);
                  recyclerView.setAdapter(adapter);
                }

              }
            } catch (Exception e) {
              MyCustomProgressDialog.dismissDialog(getContext());
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // A failed request only closes the dialog; the list and labels keep their previous state.
        MyCustomProgressDialog.dismissDialog(getContext());
        volleyError.printStackTrace();
      }
    })
    {
      @Override
      protected Map<String, String> getParams() {
        // Sends the stored user id and the selected year, e.g. emp_id=<id>&year=2020, or year=0
        // before any choice.
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("emp_id", SharedPrefUtil.getUserId(getContext()));
        params.put("year", strYear);
        return params;
      }
    };

    ApplicationData.getInstance().addToRequestQueue(request);
  }
}
