/*
 * Shows a time-sheet chart in a WebView for a chosen city, unit, month and year. On creation the
 * stored access level decides how city and unit are chosen: level "0" loads cities from a web
 * service and then loads units for the chosen city, level "1" takes the city from preferences and
 * loads its units, and level "2" takes both from preferences. Spinner listeners and preference
 * reads keep selectedCityID and selectedUnitID current, with "0" meaning nothing chosen. Pressing
 * Go checks the network and the month and year fields, and ValidateFields stores the parsed
 * numbers. It then builds a query URL from those four values and the stored user number and loads
 * it, while a MyBrowser client shows a progress dialog during each page load.
 */
package com.valmevan.mPolice.fragment.time_sheet_chart;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTimeSheet extends Fragment {

    /**
     * Month and year text inputs. Go checks them as strings first, then ValidateFields parses them
     * to integers.
     */
    private EditTextVerdana tv_month_year, tv_year;
    private Spinner spinner_city, spinner_unit;
    /**
     * IDs sent in the chart URL. "0" means no selection; a placeholder spinner row or a "0" unit
     * response puts it back.
     */
    private String
            selectedCityID = "0",
            selectedUnitID = "0";
    /**
     * Parallel lists where index i of a name list matches index i of its ID list. Index 0 of each
     * holds a placeholder ("NA" for the ID), so spinner positions above 0 map straight to real
     * IDs.
     */
    private ArrayList<String>
            cityNameList,
            cityIdList,
            unitNameList,
            unitIdList;
    /**
     * Set only by ValidateFields, so the URL built right after a passing validation uses the
     * values just parsed.
     */
    private int monthInt, yearInt;
    /**
     * Device year taken when the view is created. If it is Y, ValidateFields rejects an entry of
     * Y+1.
     */
    private int curr_year;
    /**
     * Looked up and configured again on each valid Go press. It stays null until the first one,
     * which onDestroy checks.
     */
    private WebView myWebView;
    /**
     * Replaced on each valid Go press. Each new client opens its own progress dialog as soon as it
     * is built.
     */
    private MyBrowser myBrowser;

    @Override
    public View onCreateView(LayoutInflater inflater_main, ViewGroup container, Bundle savedInstanceState) {
        View rootView = AppUtils.SetLanguageView(getMyActivity(),inflater_main, container, R.layout.layout_time_sheet);
        // Read once here. Its value picks which of the three branches below sets up the city and
        // unit controls.
        String accessLevel = SharedPrefUtil.getAccessLevel(getMyActivity());

        spinner_city = rootView.findViewById(R.id.spinner_city);
        spinner_unit = rootView.findViewById(R.id.spinner_unit);

        EditTextVerdana et_city = rootView.findViewById(R.id.et_city);
        EditTextVerdana et_unit = rootView.findViewById(R.id.et_unit);

        tv_month_year = rootView.findViewById(R.id.tv_month_year);
        tv_year = rootView.findViewById(R.id.tv_year);

        Button bt_go = rootView.findViewById(R.id.bt_go);

        Calendar calendar = Calendar.getInstance();
        curr_year = calendar.get(Calendar.YEAR);

        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before any validation message or chart load.
                hideKeyboard(v);
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    // Checks run in order: network, empty month, empty year, then ValidateFields.
                    // The first failure shows one toast and nothing is loaded.
                    if (Objects.requireNonNull(tv_month_year.getText()).toString().isEmpty()) {
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.select_month), Toast.LENGTH_SHORT).show();
                    }
                        else if (Objects.requireNonNull(tv_year.getText()).toString().isEmpty()) {
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.select_year), Toast.LENGTH_SHORT).show();

                    }
                        else if (ValidateFields() == 1) {
                        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getResources().getString(R.string.time_sheet));
                        // The WebView comes from the root view captured by this listener. It gets
                        // JavaScript, hardware layering, high render priority, automatic images
                        // and built-in zoom.
                        myWebView = rootView.findViewById(R.id.webViewTimeSheet);
                        myWebView.getSettings().setJavaScriptEnabled(true);
                        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        // Building MyBrowser shows its progress dialog at once, because its dialog
                        // field is created with ProgressDialog.show.
                        myWebView.setWebViewClient(myBrowser = new MyBrowser());
                        myWebView.getSettings().setLoadsImagesAutomatically(true);
                        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        myWebView.getSettings().setBuiltInZoomControls(true);

                        // The month goes in as the parsed int, so an entry of "03" is sent as 3.
                        // City and unit IDs are "0" when none was chosen.
                        String PPG_time_sheet_url = "https://hrms-portal.example/mobile-view/timesheet-graph?" +
                                "cityId=" + selectedCityID +
                                "&unitId=" + selectedUnitID +
                                "&year=" + yearInt +
                                "&month=" + monthInt +
                                "&sevarth_number=" + SharedPrefUtil.getSevarthId(getMyActivity());
                        myWebView.loadUrl(PPG_time_sheet_url);
                    }
                } else {
                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Level "0": both spinners are shown and cities are fetched. Choosing a city in that
        // spinner then fetches its units.
        if (accessLevel.equalsIgnoreCase("0")) {
            spinner_city.setVisibility(View.VISIBLE);
            spinner_unit.setVisibility(View.VISIBLE);
            et_city.setVisibility(View.GONE);
            et_unit.setVisibility(View.GONE);

            getCity();
        }

        // Level "1": the city comes from preferences and is shown as text. Only the unit spinner
        // is filled, from that city's units.
        if (accessLevel.equalsIgnoreCase("1")) {
            spinner_city.setVisibility(View.GONE);
            spinner_unit.setVisibility(View.VISIBLE);
            et_city.setVisibility(View.VISIBLE);
            et_city.setText(SharedPrefUtil.getcityname(getMyActivity()));
            et_unit.setVisibility(View.GONE);

            selectedCityID = SharedPrefUtil.getcityid(getMyActivity());
            getUnitById(selectedCityID);
        }

        // Level "2": no server calls are made; city and unit names and IDs come straight from
        // preferences. Any other level matches no branch and leaves both IDs at "0".
        if (accessLevel.equalsIgnoreCase("2")) {
            spinner_city.setVisibility(View.GONE);
            spinner_unit.setVisibility(View.GONE);
            et_city.setVisibility(View.VISIBLE);
            et_unit.setVisibility(View.VISIBLE);
            et_city.setText(SharedPrefUtil.getcityname(getMyActivity()));
            et_unit.setText(SharedPrefUtil.getUserDeputedUnitName(getMyActivity()));

            selectedCityID = SharedPrefUtil.getcityid(getMyActivity());
            selectedUnitID = SharedPrefUtil.getUserDeputedUnitID(getMyActivity());
        }

        return rootView;
    }

    /**
     * Returns 1 when valid, or 0 after showing a toast. Month 0 or above 12 is rejected, e.g.
     * "13". Year 0 is rejected, as is a year with fewer than four digits as printed by
     * String.valueOf (e.g. "999") or one after curr_year. Callers must make sure both fields are
     * non-empty, as the Go listener does. Text that Integer.parseInt cannot read throws
     * NumberFormatException.
     */
    public int ValidateFields() {
        String month = Objects.requireNonNull(tv_month_year.getText()).toString();
        String year = Objects.requireNonNull(tv_year.getText()).toString();

        monthInt = Integer.parseInt(month);
        yearInt = Integer.parseInt(year);

        if ((monthInt == 0 || monthInt > 12)){
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_valid_month), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (yearInt == 0 || String.valueOf(yearInt).length() < 4 || yearInt > curr_year) {
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_valid_year), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if(yearInt > curr_year){
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_less_month), Toast.LENGTH_LONG).show();
            return 0;
        }
        else {
            return 1;
        }

    }

    /**
     * Casts the host activity. getActivity gives null once the fragment is detached, which the
     * network callbacks test for.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        /*change title header*/
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getResources().getString(R.string.time_sheet));
    }

    /**
     * Rebuilds the city lists with the placeholder at index 0, then posts the user number to the
     * city service. On success each city_name and city_id is appended and the spinner is bound. A
     * "0" flag shows the server message, and a parse or network error shows a generic toast. No
     * city spinner adapter is set until a success response arrives.
     */
    private void getCity() {
        cityNameList = new ArrayList<>();
        cityNameList.add(getString(R.string.select_unit));
        cityIdList = new ArrayList<>();
        cityIdList.add("NA");

        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hrms-portal.example/hrms_webservices/twenty_ten/get_city_with_access_level.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            // The dialog is dismissed first. The callback then returns early if
                            // the fragment has left its activity, since the toasts and spinner
                            // below need that activity.
                            if (getMyActivity() == null) return;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                // The flag is compared as a string. Only "1" and "0" are handled,
                                // and any other value changes nothing.
                                if (success.equalsIgnoreCase("1")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Name and ID are appended in the same pass, which keeps both
                                    // lists aligned behind the placeholder.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject cityObject = jsonArray.getJSONObject(i);
                                        cityNameList.add(cityObject.getString("city_name"));
                                        cityIdList.add(cityObject.getString("city_id"));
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
                            if (getMyActivity() == null) return;
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }) {
                // Volley sends this map as form fields in the POST body.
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
     * Resets the unit lists to the placeholder and binds that at once. This way the unit spinner
     * does not keep the previous city's units while the request runs. The adapter gets a copy, so
     * the appends below go to a list it does not hold, and the spinner is bound again on a "1" or
     * "0" response. The parameter shadows the field of the same name; every call here passes that
     * field.
     */
    private void getUnitById(String selectedCityID) {
        unitNameList = new ArrayList<>();
        unitNameList.add(getString(R.string.select_sub_unit));
        unitIdList = new ArrayList<>();
        unitIdList.add("NA");
        // Binding here also replaces the unit listener, and the new one reads the freshly reset
        // unitIdList.
        setSpinnerUnit(new ArrayList<>(unitNameList));

        if (Utility.isNetworkConnected(getMyActivity())) {
            MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hrms-portal.example/hrms_webservices/twenty_ten/get_unit_with_access_level.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            if (getMyActivity() == null) return;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                if (success.equalsIgnoreCase("1")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Units are appended after the placeholder, keeping the name
                                    // and ID indexes paired.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject unitObject = jsonArray.getJSONObject(i);
                                        unitNameList.add(unitObject.getString("subunit_name"));
                                        unitIdList.add(unitObject.getString("subunit_id"));
                                    }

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
                            if (getMyActivity() == null) return;
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                    // city_id is the method parameter captured by this anonymous request class.
                    params.put("city_id", selectedCityID);
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds city names and installs a listener that keeps selectedCityID in step with the chosen
     * row. A real city starts a unit fetch. The placeholder clears both IDs and resets the unit
     * spinner without a request.
     */
    private void setSpinnerCity(ArrayList<String> cityNameList) {
        ArrayAdapter<String> city_spinner_adapter = new ArrayAdapter<String>(
                getMyActivity(),
                android.R.layout.simple_spinner_item,
                cityNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView makes each row a new view rather than a
                // reused one. The dropdown's vertical scrollbar is turned off on every row
                // request.
                View mView = super.getDropDownView(position, null, parent);
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };

        city_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city.setAdapter(city_spinner_adapter);
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // The position indexes both lists. Position 2 is the second city returned,
                    // because index 0 is the placeholder.
                    selectedCityID = cityIdList.get(position);
                    getUnitById(selectedCityID);
                } else {
                    selectedCityID = "0";

                    // New lists are created rather than cleared, so no adapter built from the old
                    // lists changes.
                    unitNameList = new ArrayList<>();
                    unitNameList.add(getString(R.string.select_sub_unit));
                    unitIdList = new ArrayList<>();
                    unitIdList.add("NA");
                    selectedUnitID = "0";

                    setSpinnerUnit(unitNameList);

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Same pattern as the city spinner, but only selectedUnitID changes, with the placeholder row
     * mapping to "0".
     */
    private void setSpinnerUnit(ArrayList<String> unitNameList) {
        ArrayAdapter<String> unit_spinner_adapter = new ArrayAdapter<String>(
                getMyActivity(),
                android.R.layout.simple_spinner_item,
                unitNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Same fresh-view and no-scrollbar dropdown behavior as the city adapter.
                View mView = super.getDropDownView(position, null, parent);
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };

        unit_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_unit.setAdapter(unit_spinner_adapter);
        spinner_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selectedUnitID = unitIdList.get(position);
                } else {
                    selectedUnitID = "0";
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Uses the window token of the given view, here the Go button, to close the soft keyboard.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dismisses the latest client's dialog if it is still up, then clears history and cache,
     * destroys the WebView and drops the reference. Both are null-checked because Go may never
     * have passed validation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBrowser != null && myBrowser.pd.isShowing()) {
            myBrowser.pd.dismiss();
        }
        if (myWebView != null) {
            myWebView.clearHistory();
            myWebView.clearCache(true);
            myWebView.destroy();
            myWebView = null;
        }
    }

    /**
     * WebViewClient that keeps every link inside this WebView and ties a non-cancelable progress
     * dialog to page loads. The dialog is shown on each page start and dismissed on each page
     * finish.
     */
    private class MyBrowser extends WebViewClient {
        /**
         * Created and shown when the client is constructed, using the fragment's activity and
         * resources, so the client must be built while the fragment is attached.
         */
        final ProgressDialog pd = ProgressDialog.show(getMyActivity(), "", getResources().getString(R.string.please_wait_while_processing), true);

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation in this WebView instead
            // of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pd.dismiss();
        }
    }
}
