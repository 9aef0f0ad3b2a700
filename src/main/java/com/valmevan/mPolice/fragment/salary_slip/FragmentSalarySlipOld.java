/*
 * Shows one month's salary slip for the logged-in employee: the user types a month and a year, Go
 * validates them, and the fragment posts the employee id and a padded "MM-YYYY" string to the
 * server. ValidateFields both checks the input and stores the parsed values in monthInt and
 * yearInt, which the caller then reads, so it must run first. The response listener collects
 * allowance and deduction pairs into two string builders, and setData turns them into one inflated
 * row per pair. When the stored print flag is 1, a second button opens the slip in WebViewActivity
 * instead, using the same validation.
 */
package com.valmevan.mPolice.fragment.salary_slip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.WebViewActivity;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class FragmentSalarySlipOld extends Fragment implements OnClickListener {

	/**
	 * tv_month_year is the month input and tv_year the year input; both are read as text and
	 * parsed as integers by ValidateFields.
	 */
	private EditText tv_month_year, tv_year;
	private TextView tv_GPFDCPSACNumber, tv_gross_sal, tv_name_designation,
			tv_net_salary_amt, tv_sevarth_buckle, tv_remarks, tv_unit,
			tv_total_deduction, tv_sub_unit;
	/**
	 * curr_year is set once in init; monthInt and yearInt are written by ValidateFields and read
	 * right after it by both the print and Go paths.
	 */
	private int curr_year, monthInt, yearInt;
	private Calendar c;
	/**
	 * Reused for every request and emptied at the start of each successful response, so entries
	 * from an earlier slip are not carried over.
	 */
	private StringBuilder sbAllowance, sbDeduction;
	/**
	 * month_year is written in getSalarySlipData before the request is queued and is read later by
	 * getParams when Volley builds the POST body.
	 */
	private String month_year, strAllowanceTot, strDeductionTot;
	private TextView data_not_available;

	private LinearLayout ll_earnings, ll_ded;
	private ScrollView sv_form;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = AppUtils.SetLanguageView(getMyActivity(), inflater,
				container, R.layout.salary_slip_new);

		// Change Actionbar text
		Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.salary_slip);

		init(view);

		// The print button is made visible only when the stored flag equals exactly 1; any other
		// value leaves it as the layout defines it.
		if (SharedPrefUtil.getPrintSS(getMyActivity()) == 1) {
			final Button btn_print = (Button) view
					.findViewById(R.id.btn_print_ss);
			btn_print.setVisibility(View.VISIBLE);

			btn_print.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tv_month_year.getText().toString().isEmpty())
						Toast.makeText(getMyActivity(),
								getMyActivity().getString(R.string.select_month),
								Toast.LENGTH_SHORT).show();
					else if (tv_year.getText().toString().isEmpty())
						Toast.makeText(getMyActivity(),
								getMyActivity().getString(R.string.select_year),
								Toast.LENGTH_SHORT).show();
					else {
						// A result of 1 means monthInt and yearInt now hold the parsed input, e.g.
						// month 3 and year 2020 give "&month=3&year=2020"; unlike the POST path,
						// the month is not zero-padded here.
						if (ValidateFields() == 1) {
							// The static field is assigned before startActivity, so it already
							// holds this month's URL when the new activity is launched.
							WebViewActivity.webUrl = "https://portal.example/mobile-view/view-salary-slip"
									+ "?"
									+ "sevarth_number="
									+ SharedPrefUtil.getSevarthId(getMyActivity())
									+ "&month="
									+ monthInt
									+ "&year="
									+ yearInt;
							Intent i = new Intent(getMyActivity(),
									WebViewActivity.class);
							i.putExtra("title", "Salary Slip");
							startActivity(i);
						}
					}
				}
			});
		}

		// On a fresh view the month field is empty, so both the form and the "no data" label are
		// hidden and only the inputs show.
		if (tv_month_year.getText().toString().isEmpty()) {
			data_not_available.setVisibility(View.GONE);
			sv_form.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Binds every view field and takes one Calendar snapshot; c and curr_year are not refreshed
	 * later, so the date checks use the time the view was created.
	 */
	private void init(View view) {
		sbAllowance = new StringBuilder();
		sbDeduction = new StringBuilder();
		ll_earnings = view.findViewById(R.id.ll_earnings);
		ll_ded = view.findViewById(R.id.ll_ded);

		c = Calendar.getInstance();
		curr_year = c.get(Calendar.YEAR);
		Log.v("year", String.valueOf(curr_year));
		tv_month_year = view.findViewById(R.id.tv_month_year);
		tv_year = view.findViewById(R.id.tv_year);
		tv_remarks = view.findViewById(R.id.tv_remarks);

		// The fragment is the listener for both the month field and Go, but onClick reacts only to
		// the Go button's id.
		tv_month_year.setOnClickListener(this);

		Button bt_go = view.findViewById(R.id.bt_go);

		bt_go.setOnClickListener(this);

		tv_gross_sal = view.findViewById(R.id.tv_gross_sal); // totalAllowance
		tv_total_deduction = (TextView) view
				.findViewById(R.id.tv_total_deduction); // total deduction

		tv_name_designation = (TextView) view
				.findViewById(R.id.tv_name_designation);
		tv_sevarth_buckle = (TextView) view
				.findViewById(R.id.tv_sevarth_buckle);
		tv_unit = view.findViewById(R.id.tv_unit); // city
		tv_sub_unit = view.findViewById(R.id.tv_sub_unit); // PoliceStation

		tv_GPFDCPSACNumber = (TextView) view
				.findViewById(R.id.tv_gpf_dcps_ac_number);
		tv_net_salary_amt = view.findViewById(R.id.tv_net_salary_amt); // net salary

		sv_form = view.findViewById(R.id.sv_form);

		data_not_available = view.findViewById(R.id.data_not_available);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns null once the fragment is detached, which is why the response catch block checks it
	 * before touching the UI.
	 */
	private ActivityMain getMyActivity() {
		return (ActivityMain) getActivity();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_go) {
			hideKeyboard(v);
			// The form is hidden before any check, so an earlier slip is not left on screen while
			// a new one loads or when the input is rejected.
			sv_form.setVisibility(View.GONE);
			if (AppUtils.isConnectedToNetwork(getMyActivity())) {
				if (tv_month_year.getText().toString().isEmpty())
					Toast.makeText(getMyActivity(),
							getMyActivity().getString(R.string.select_month),
							Toast.LENGTH_SHORT).show();
				else if (tv_year.getText().toString().isEmpty())
					Toast.makeText(getMyActivity(),
							getMyActivity().getString(R.string.select_year),
							Toast.LENGTH_SHORT).show();
				else {
					if (ValidateFields() == 1) {
						getSalarySlipData(monthInt, yearInt);
					}
				}
			} else
				Toast.makeText(getMyActivity(),
						getMyActivity().getString(R.string.please_check_internet_connection),
						Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns 1 when the month and year pass every rule and 0 after showing a toast; e.g. month 13
	 * fails the first rule, year 999 fails the second (fewer than four digits), and a year after
	 * the current one also fails.
	 */
	public int ValidateFields() {
		String month = tv_month_year.getText().toString();
		String year = tv_year.getText().toString();

		monthInt = Integer.parseInt(month);
		yearInt = Integer.parseInt(year);
		if (monthInt > 12 || monthInt == 0) {
			Toast.makeText(getMyActivity(),
					getMyActivity().getString(R.string.enter_valid_month),
					Toast.LENGTH_SHORT).show();

			return 0;
		} else if (yearInt == 0 || String.valueOf(yearInt).length() < 4
				|| yearInt > curr_year) {

			Toast.makeText(getMyActivity(),
					getMyActivity().getString(R.string.enter_valid_year),
					Toast.LENGTH_SHORT).show();
			return 0;
		} else if (monthInt > c.get(Calendar.MONTH) && yearInt >= curr_year) {
			Toast.makeText(getMyActivity(),
					getMyActivity().getString(R.string.enter_less_month),
					Toast.LENGTH_LONG).show();
			return 0;
		} else
			return 1;
	}

	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void getSalarySlipData(final int month, final int year) {
		MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

		// Server expects the month zero-padded to two digits, e.g. "07-2016"
		if (String.valueOf(month).length() == 1)
			month_year = "0" + month + "-" + year;
		else
			month_year = month + "-" + year;

		// Volley delivers both listeners on the main thread, so they can update the views
		// directly.
		StringRequest saveRequest = new StringRequest(Request.Method.POST,
				"https://portal.example/hrms_webservices/twenty_ten/emp_salary_slip_new_23july.php",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String jsonLoginString) {
						MyCustomProgressDialog.dismissDialog(getMyActivity());
						try {
							// Cleared here rather than per request so that a failed or rejected
							// request leaves the last built text untouched.
							sbAllowance.setLength(0);
							sbDeduction.setLength(0);
							JSONObject jsonObj = new JSONObject(jsonLoginString);

							// A missing "success" or "message" key throws here, and the catch
							// below hides the form.
							String status_code = jsonObj
									.getString("success");
							String errorMsg = jsonObj
									.getString("message");

							// Any status other than "1" shows the server's message as a toast and
							// switches to the "no data" label.
							if (status_code.equalsIgnoreCase("1")) {
								sv_form.setVisibility(View.VISIBLE);
								data_not_available.setVisibility(View.GONE);
								JSONObject jsonData = jsonObj
										.getJSONObject("data");

								// Each total is optional; when a section or key is absent, its
								// TextView is not updated and keeps its earlier text, whereas
								// remarks and gpf_no below are always set.
								if (jsonData.has("AL_Total")) {
									JSONObject jsonAL_Total = jsonData
											.getJSONObject("AL_Total");
									if (jsonAL_Total.has("Gross Salary")) {
										strAllowanceTot = jsonAL_Total
												.getString("Gross Salary");
										tv_gross_sal
												.setText(strAllowanceTot);
									}

								}

								if (jsonData.has("DED_Total")) {
									JSONObject jsonDED_Total = jsonData
											.getJSONObject("DED_Total");
									if (jsonDED_Total.has("Total Deduction")) {
										strDeductionTot = jsonDED_Total
												.getString("Total Deduction");
										tv_total_deduction
												.setText(strDeductionTot);
									}

								}

								if (jsonData.has("NET_SALARY")) {
									JSONObject jsonNet_Salary = jsonData
											.getJSONObject("NET_SALARY");
									if (jsonNet_Salary.has("Net Salary"))
										tv_net_salary_amt
												.setText(jsonNet_Salary
														.getString("Net Salary"));
								}

								if (jsonData.has("remarks")) {
									String strRemarks = jsonData
											.getString("remarks");
									tv_remarks.setText(strRemarks);
								} else
									tv_remarks.setText("");

								if (jsonData.has("gpf_no"))
									tv_GPFDCPSACNumber.setText(jsonData
											.getString("gpf_no"));
								else
									tv_GPFDCPSACNumber.setText(getMyActivity()
											.getString(R.string.NA));
								if(jsonData.has("Allowances"))
								{
									// Allowance
									JSONObject jsonAllowances = jsonData.getJSONObject("Allowances");
									Iterator<String> temp = jsonAllowances.keys();
									while (temp.hasNext()) 
									{

										String key = temp.next();
										System.out.print("\n" + key);
										if (jsonAllowances.has(key)) 
										{
											// Builds "name~amount;" entries, e.g.
											// {"DA":"1200","HRA":"800"} becomes
											// "DA~1200;HRA~800;", which setData splits back apart.
											sbAllowance.append(key)
											.append("~")
											.append(jsonAllowances
													.optString(key))
													.append(";");
										}
									} // close allowance
								}
								
								if(jsonData.has("DEDUCTION"))
								{

									// deduction
									JSONObject jsonDeductions = jsonData.getJSONObject("DEDUCTION");
									Iterator<String> temp = jsonDeductions.keys();
									while (temp.hasNext()) 
									{

										String key = temp.next();
										if (jsonDeductions.has(key)) 
										{

											sbDeduction.append(key)
											.append("~")
											.append(jsonDeductions
													.optString(key))
													.append(";");

										}

									}
								}

								// Runs only after both builders are filled, because setData
								// rebuilds both lists from scratch.
								setData(sbAllowance, sbDeduction);

							} else {
								Toast.makeText(getMyActivity(), errorMsg,
										Toast.LENGTH_SHORT).show();
								data_not_available.setVisibility(View.VISIBLE);
								sv_form.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							// If the fragment has been detached, the UI update is skipped because
							// getMyActivity() is null.
							if (getMyActivity() == null) return;
							sv_form.setVisibility(View.GONE);
							data_not_available.setVisibility(View.VISIBLE);
							Toast.makeText(getMyActivity(),
									"Error occurred while retrieving data. Please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure hides the form and shows the "no data" label,
						// just as a parse failure does.
						try {
							MyCustomProgressDialog
							.dismissDialog(getMyActivity());
							sv_form.setVisibility(View.GONE);
							data_not_available.setVisibility(View.VISIBLE);
							Toast.makeText(
									getMyActivity(),
									"Error occurred while retrieving data. Please try again later",
									Toast.LENGTH_SHORT).show();
							error.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The body holds the stored sevarth id and the padded period, e.g.
				// sevarth_number=<id>&month_year=07-2016.
				final Map<String, String> map = new LinkedHashMap<>(1);
				map.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
				map.put("month_year", month_year);

				return map;
			}
		};

		ApplicationData.getInstance().addToRequestQueue(saveRequest);
	}

	// Entries are "name~amount" pairs separated by ';'
	private void setData(StringBuilder AlTotal, StringBuilder DedTot) {		

		// Fills the header from stored user details, then adds one row per entry to each list.
		String strAllowance = AlTotal.toString();
		String strDeduction = DedTot.toString();

		try
		{

			tv_name_designation.setText(SharedPrefUtil.getFullUserName(getMyActivity()));

			// The buckle number is shown only when it is neither empty nor the text "null"; e.g.
			// id S1 with buckle 12 shows "S1  (12 )", otherwise only the id.
			if(!SharedPrefUtil.getBuckleNo(getMyActivity()).equalsIgnoreCase("null")&&!SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()){
				tv_sevarth_buckle.setText(SharedPrefUtil.getSevarthId(getMyActivity())+"  ("+SharedPrefUtil.getBuckleNo(getMyActivity())+" )");
			}else{
				tv_sevarth_buckle.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
			}

			tv_unit.setText(SharedPrefUtil.getcityname(getMyActivity()));
			tv_sub_unit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));

			// Old rows are removed first so that a second Go does not append a new slip under the
			// previous one.
			ll_earnings.removeAllViews();
			ll_ded.removeAllViews();

			if (strAllowance.length() > 0) {
				// split drops the trailing empty piece, so "DA~1200;HRA~800;" gives two rows.
				String[] a_section = strAllowance.split(";");

				for (String an_a_section : a_section) {
					View row = getMyActivity().getLayoutInflater().inflate(
							R.layout.dynamic_tv_layout, null);
					TextView one = row.findViewById(R.id.tv_dy_One);
					TextView two = row.findViewById(R.id.tv_dy_two);

					// Using limit -1 keeps an empty amount, so "HRA~" gives name "HRA" and a blank
					// amount instead of a one-element array; an entry without "~" still adds a row
					// with both texts left as inflated.
					if (an_a_section.contains("~")) {
						one.setText(an_a_section.split("~")[0]);
						two.setText(an_a_section.split("~", -1)[1]);
					}
					ll_earnings.addView(row, LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}

			// Deductions follow the same row rules as allowances, but rows go into the deduction
			// container.
			if (strDeduction.length() > 0) {
				String[] d_section = strDeduction.split(";");

				for (String aD_section : d_section) {
					View row = getMyActivity().getLayoutInflater().inflate(
							R.layout.dynamic_tv_layout, null);
					TextView one = row.findViewById(R.id.tv_dy_One);
					TextView two = row.findViewById(R.id.tv_dy_two);
					if (aD_section.contains("~")) {
						one.setText(aD_section.split("~")[0]);
						two.setText(aD_section.split("~", -1)[1]);
					}
					ll_ded.addView(row, LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * The title is set again on every resume, e.g. after coming back from the web view.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Change Actionbar text
		Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.salary_slip);
	}
}
