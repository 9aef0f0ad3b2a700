/*
 * Lets the user pick whose service sheet to open: their own, or another employee chosen through a
 * city, unit and employee chain of spinners. Own mode fills the selection from saved preferences,
 * while other mode uses the saved access level to decide which levels are fixed and which are
 * loaded by POST requests. Each finished request fills name and id lists side by side and rebinds
 * a spinner, whose selection listener stores the chosen id and starts loading the next level. The
 * selected ids live in shared fields that ValidateFields checks before the Go button starts
 * ActivityServiceSheet.
 */
package com.valmevan.mPolice.fragment.service_sheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityServiceSheet;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentServiceSheetMain extends Fragment {
    /**
     * Text views show a fixed city, unit or employee name when the matching spinner is hidden for
     * the current mode and access level.
     */
    private TextViewVerdana tv_city, tv_unit, tv_emp;
    private Spinner spinner_city, spinner_unit, spinner_emp;
    /**
     * Lists are parallel pairs (cityNameList with cityIdList, unitNameList with unitIdList,
     * nameList with nameIdList and sevarthList), and index 0 of each always holds a prompt or
     * "NA". Spinner position therefore maps straight to the id at the same index; for example
     * names [prompt, "A"] with ids ["NA", "17"] turn position 1 into id "17".
     */
    private ArrayList<String> cityNameList, cityIdList, unitNameList, unitIdList, nameList, nameIdList, sevarthList;
    /**
     * "0" marks an id that is not chosen, and ValidateFields rejects it; "NA" marks a missing
     * sevarth number.
     */
    private String selectedCityID = "0", selectedUnitID = "0", selectedNameID = "0", selectedSevarth = "NA";
    /**
     * Read from preferences in onCreateView; setOtherData only acts on "0", "1" or "2".
     */
    private String accessLevel = "NA";

    public FragmentServiceSheetMain() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView, so the host must already be an
        // ActivityMain (see getMyActivity).
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_service_sheet_main);
        accessLevel = SharedPrefUtil.getAccessLevel(getMyActivity());
        ((RadioGroup) view.findViewById(R.id.radioAccessLevel)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id can be -1 when the group is cleared, and then there is no button
                // to look up, so both the null check and the id check guard this case.
                RadioButton button = group.findViewById(checkedId);
                if (button != null && checkedId > -1) {
                    // The choice is made by comparing the button label with the "own" string
                    // resource, so any other button, whatever its text, switches to other mode.
                    if (button.getText().equals(getResources().getString(R.string.own)))
                        setOwnData();
                    else
                        setOtherData();
                }
            }
        });
        spinner_city = view.findViewById(R.id.spinner_city);
        spinner_unit = view.findViewById(R.id.spinner_unit);
        spinner_emp = view.findViewById(R.id.spinner_emp);
        tv_city = view.findViewById(R.id.tv_city);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_emp = view.findViewById(R.id.tv_emp);
        ((Button) view.findViewById(R.id.bt_go)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidateFields shows its own toast when a choice is missing, so the click does
                // nothing more on 0.
                if (ValidateFields() == 1) {
                    Intent intent = new Intent(getMyActivity(), ActivityServiceSheet.class);
                    // ActivityServiceSheet receives destination SERVIC_SHEET, the chosen employee id
                    // and that employee's sevarth number.
                    intent.putExtra("destination", SConst.SERVIC_SHEET);
                    // In own mode this is the user's own id from preferences; in other mode it is
                    // the id picked in the employee spinner.
                    intent.putExtra("id", selectedNameID);
                    intent.putExtra("selectedSevarth", selectedSevarth);
                    startActivity(intent);
                }
            }
        });
        // Must run after the spinner and text view fields are assigned, because setOwnData changes
        // their visibility and text; own mode is therefore the starting state.
        setOwnData();
        return view;
    }

    /**
     * Method To Set OtherData
     */
    private void setOtherData() {
        // Level "0" may pick any city: all three spinners are shown and the chain starts with the
        // city list.
        if (accessLevel.equalsIgnoreCase("0")) {
            spinner_city.setVisibility(View.VISIBLE);
            spinner_unit.setVisibility(View.VISIBLE);
            spinner_emp.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.GONE);
            tv_unit.setVisibility(View.GONE);
            tv_emp.setVisibility(View.GONE);
            getCity();
        }
        // Level "1" is tied to its saved city, so the city is shown as text, its id is stored, and
        // the chain starts at the unit list.
        if (accessLevel.equalsIgnoreCase("1")) {
            spinner_city.setVisibility(View.GONE);
            spinner_unit.setVisibility(View.VISIBLE);
            spinner_emp.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText(SharedPrefUtil.getcityname(getMyActivity()));
            tv_unit.setVisibility(View.GONE);
            tv_emp.setVisibility(View.GONE);
            selectedCityID = SharedPrefUtil.getcityid(getMyActivity());
            getUnitById(selectedCityID);
        }
        // Level "2" only changes the screen when the saved en-charge flag is 1; otherwise the
        // views and selection stay as own mode left them.
        if (accessLevel.equalsIgnoreCase("2")) {
            if (SharedPrefUtil.getIsEnCharge(getMyActivity()) == 1) {
                spinner_city.setVisibility(View.GONE);
                spinner_unit.setVisibility(View.GONE);
                spinner_emp.setVisibility(View.VISIBLE);
                tv_city.setVisibility(View.VISIBLE);
                tv_city.setText(SharedPrefUtil.getcityname(getMyActivity()));
                tv_unit.setVisibility(View.VISIBLE);
                tv_unit.setText(SharedPrefUtil.getDeputedUnitName(getMyActivity()));
                tv_emp.setVisibility(View.GONE);
                selectedCityID = SharedPrefUtil.getcityid(getMyActivity());
                // City and unit come from preferences, and only employees are loaded.
                // selectedUnitID keeps the deputed unit id that setOwnData stored earlier, which
                // is also the id passed here.
                getEmpById(SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
            }
        }
    }

    /**
     * Method To Set OwnData
     */
    private void setOwnData() {
        // Hides every spinner and the city and unit text, leaving only the user's own name
        // visible.
        spinner_city.setVisibility(View.GONE);
        spinner_unit.setVisibility(View.GONE);
        spinner_emp.setVisibility(View.GONE);
        tv_city.setVisibility(View.GONE);
        tv_unit.setVisibility(View.GONE);
        tv_emp.setVisibility(View.VISIBLE);
        tv_city.setText(SharedPrefUtil.getcityname(getMyActivity()));
        tv_unit.setText(SharedPrefUtil.getUserDeputedUnitName(getMyActivity()));
        tv_emp.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        // All four selection fields are set from preferences so that ValidateFields passes without
        // any spinner choice, unless a saved value is itself "0".
        selectedNameID = SharedPrefUtil.getUserId(getMyActivity());
        selectedSevarth = SharedPrefUtil.getSevarthId(getMyActivity());
        selectedUnitID = SharedPrefUtil.getUserDeputedUnitID(getMyActivity());
        selectedCityID = SharedPrefUtil.getcityid(getMyActivity());
    }

    /**
     * Method To Get Unit Data By CityId, Data Will Set In Spinner UnitName
     */
    private void getUnitById(final String selectedCityID) {
        // Both lists are rebuilt from their prompt entries on each call, so units of an earlier
        // city never remain.
        unitNameList = new ArrayList<String>();
        unitNameList.add(getString(R.string.select_sub_unit));

        unitIdList = new ArrayList<String>();
        unitIdList.add("NA");
        // Binds a copy that holds only the prompt while the request runs. Because ArrayAdapter
        // keeps the list it is given, appending to unitNameList in the response cannot change the
        // adapter that is already on screen.
        setSpinnerUnit(new ArrayList<String>(unitNameList));
        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/getUnits.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed first, so it closes whether parsing succeeds
                            // or throws.
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                // Only "1" fills the lists; "0" shows the server message and
                                // leaves the spinner with just the prompt. Any other value changes
                                // nothing, and a missing key or malformed JSON ends in the catch.
                                if (success.equalsIgnoreCase("1")) {
                                    JSONObject jsonData;
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonData = jsonArray.getJSONObject(i);
                                        unitNameList.add(jsonData.getString("unit_name"));
                                        unitIdList.add(jsonData.getString("id"));
                                    }
                                    // Rebinding creates a new adapter and listener; the new
                                    // listener's position 0 branch clears the unit and employee
                                    // choice.
                                    setSpinnerUnit(unitNameList);
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                                    setSpinnerUnit(unitNameList);
                                    selectedUnitID = "0";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            // The fragment may have left its activity before the reply arrives, so
                            // the toast is skipped when there is no activity.
                            if (getMyActivity() == null) return;
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // LinkedHashMap sends the form fields in the order they are put.
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("cityId", selectedCityID);
                    // Each request in this class sends the logged-in user's sevarth number, not
                    // the selected employee's.
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method To Set Unit In Spinner
     */
    private void setSpinnerUnit(final ArrayList<String> list) {
        // The three setSpinner methods build the same kind of adapter: each dropdown row is
        // inflated fresh (convertView is passed as null) and the dropdown's vertical scroll bar is
        // turned off.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_unit.setAdapter(adapter);
        spinner_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so only real rows are looked up in unitIdList.
                if (position > 0) {
                    selectedUnitID = unitIdList.get(position);
                    getEmpById(selectedUnitID);
                } else {
                    // Choosing the prompt clears the unit, employee and sevarth selection and
                    // resets the employee spinner to its prompt only, so no employee from an
                    // earlier unit can stay selected.
                    selectedUnitID = "0";
                    selectedNameID = "0";
                    selectedSevarth = "NA";
                    nameList = new ArrayList<String>();
                    nameList.add(getResources().getString(R.string.select_emp));
                    nameIdList = new ArrayList<String>();
                    nameIdList.add("NA");
                    sevarthList = new ArrayList<String>();
                    sevarthList.add("NA");
                    setSpinnerName(nameList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Method To Get Emp Data By Unit ID
     */
    private void getEmpById(final String UnitID) {
        // The three parallel lists are rebuilt together so their indexes stay aligned with the
        // spinner positions.
        nameList = new ArrayList<>();
        nameList.add(getResources().getString(R.string.select_emp));

        nameIdList = new ArrayList<>(1);
        nameIdList.add("NA");

        sevarthList = new ArrayList<>(1);
        sevarthList.add("NA");
        // A copy is bound while loading, for the same reason as in getUnitById.
        setSpinnerName(new ArrayList<String>(nameList));

        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/unit_subunit_wise_emp.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equalsIgnoreCase("1")) {
                                    JSONObject jsonData;
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonData = jsonArray.getJSONObject(i);
                                        // Each row adds one entry to all three lists in the same
                                        // iteration; a row missing one of the keys throws before
                                        // its name is shown.
                                        nameList.add(jsonData.getString("emp_name"));
                                        nameIdList.add(jsonData.getString("id"));
                                        sevarthList.add(jsonData.getString("sevarth_number"));
                                    }
                                    setSpinnerName(nameList);
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                                    setSpinnerName(nameList);
                                    // With no employees the choice is reset to "0", so
                                    // ValidateFields stops at the employee check.
                                    selectedNameID = "0";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            if (getMyActivity() == null) return;
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    // The server's "unit" field receives the city id field, and "sub_unit"
                    // receives the unit id passed in; for a unit chosen under city "5", unit "5"
                    // and sub_unit are sent.
                    params.put("unit", selectedCityID);
                    params.put("sub_unit", UnitID);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method To Set Name In Spinner
     */
    private void setSpinnerName(final ArrayList<String> nameList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, nameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_emp.setAdapter(adapter);
        spinner_emp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // The same position indexes nameIdList and sevarthList, which relies on the
                    // three lists being filled together.
                    selectedNameID = nameIdList.get(position);
                    selectedSevarth = sevarthList.get(position);
                } else {
                    // Choosing the prompt leaves the unit as it was and only clears the employee,
                    // so validation then fails at the employee step.
                    selectedNameID = "0";
                    selectedSevarth = "NA";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Method To Get City List Data
     */
    private void getCity() {
        // The city prompt uses the "select unit" string, matching the message ValidateFields shows
        // when no city is chosen.
        cityNameList = new ArrayList<>();
        cityNameList.add(getString(R.string.select_unit));

        cityIdList = new ArrayList<>();
        cityIdList.add("NA");
        // Unlike the unit and employee loaders, the city spinner is not rebound before the
        // request, so it is only filled once a reply with success "1" arrives.
        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_city_with_access_level.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equalsIgnoreCase("1")) {
                                    JSONObject jsonData;
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonData = jsonArray.getJSONObject(i);
                                        cityNameList.add(jsonData.getString("city_name"));
                                        cityIdList.add(jsonData.getString("city_id"));
                                    }
                                    setSpinnerCity(cityNameList);
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyCustomProgressDialog.dismissDialog(getMyActivity());
                                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method To Set City In Spinner
     */
    private void setSpinnerCity(final ArrayList<String> nameList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getMyActivity(), android.R.layout.simple_spinner_item, nameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city.setAdapter(adapter);
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a real city starts loading its units; choosing the prompt resets the
                // city and unit choice and shows a unit spinner with only its prompt.
                if (position > 0) {
                    selectedCityID = cityIdList.get(position);
                    getUnitById(selectedCityID);
                } else {
                    // The employee spinner is left untouched here; its selection clears only when
                    // the rebound unit spinner reports its prompt position.
                    selectedCityID = "0";
                    unitNameList = new ArrayList<String>();
                    unitNameList.add(getString(R.string.select_sub_unit));
                    unitIdList = new ArrayList<String>();
                    unitIdList.add("NA");
                    selectedUnitID = "0";
                    setSpinnerUnit(unitNameList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Checks the three ids in chain order and reports only the first that is still "0". It returns
     * 1 when city, unit and employee are all set; the sevarth number is not checked.
     */
    public int ValidateFields() {
        if (selectedCityID.equalsIgnoreCase("0")) {
            Toast.makeText(getMyActivity(), getResources().getString(R.string.select_unit), Toast.LENGTH_LONG).show();
            return 0;
        } else if (selectedUnitID.equalsIgnoreCase("0")) {
            Toast.makeText(getMyActivity(), getResources().getString(R.string.select_sub_unit), Toast.LENGTH_LONG).show();
            return 0;
        } else if (selectedNameID.equalsIgnoreCase("0")) {
            Toast.makeText(getMyActivity(), getResources().getString(R.string.select_emp), Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
    }

    private ActivityMain getMyActivity() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // ActivityMain, and the result is null once the fragment is detached.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws if the host activity has no support action bar, rather than
        // failing silently.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.service_sheet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
