/*
 * Shows one employee's salary slip for a chosen month and year. When the view is built, the month
 * spinner is filled from a string array, and a POST keyed by the stored unit id fetches the year
 * list for the second spinner. The spinners' listeners write strMonth and strYear, which the Go
 * handler checks before posting the stored sevarth number with "MM-YYYY". The JSON reply is
 * flattened into "name~value;" strings that setData splits back into earning and deduction rows. A
 * print button, shown only when a stored flag is 1, opens the same month in a web view, and
 * another button swaps in the detail fragment.
 */
package com.valmevan.mPolice.fragment.salary_slip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.valmevan.mPolice.activities.ActivityWebView;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSalarySlip extends Fragment implements View.OnClickListener {
	private TextView tv_gross_sal,tv_total_deduction,tv_name_designation,tv_sevarth_buckle,tv_unit,tv_sub_unit,tv_net_salary_amt,tv_remarks,tv_GPFDCPSACNumber;
	/**
	 * Hold the allowance and deduction heads of the latest reply as "name~value;" entries; they
	 * are emptied at the start of each reply and read by setData.
	 */
	private StringBuilder sbAllowance,sbDeduction;
	/**
	 * Set only by the spinner listeners and never reset, so a value stays until another
	 * non-placeholder item is picked; null means nothing has been chosen yet.
	 */
	private String strMonth,strYear;
	/**
	 * Built just before the slip request and read later, when Volley asks for the POST body.
	 */
	private String month_year, strAllowanceTot, strDeductionTot;
	Button btnForm16;
	/**
	 * Selectors passed to setSpinner to choose which spinner it fills.
	 */
	private static int MONTHS = 0;
	private static int YEARS = 1;
	private ScrollView sv_form;
	private TextView data_not_available;
	private Spinner sp_month_year, sp_year;
	List<String> months,years;
	private Calendar c;
	private int curr_year, yearInt, monthInt;
	private LinearLayout ll_ded,ll_earnings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate and return the layout
		View v = AppUtils.SetLanguageView(getMyActivity(),inflater, container,
				R.layout.fragment_salary_slip);
		Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.salary_slip);
		init(v);

		// The print button stays hidden unless the stored print flag is 1.
		if(SharedPrefUtil.getPrintSS(getMyActivity()) == 1){
			Button btnPrintSalarySlip = v.findViewById(R.id.btn_print_ss);
			btnPrintSalarySlip.setVisibility(View.VISIBLE);
			btnPrintSalarySlip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.isEmpty(strMonth)) {
						Toast.makeText(getMyActivity(),
								getMyActivity().getString(R.string.select_month),
								Toast.LENGTH_SHORT).show();
					} else if (AppUtils.isEmpty(strYear)) {
						Toast.makeText(getMyActivity(),
								getMyActivity().getString(R.string.select_year),
								Toast.LENGTH_SHORT).show();
					} else if (ValidateFields() == 1) {

						// For March 2023 the spinners give "03" and "2023", so monthYear is
						// "03-2023", the same form the slip request posts.
						String monthYear = strMonth+"-"+strYear;
						// The page address goes through a static field of ActivityWebView rather
						// than the intent, so it must be set before the activity starts.
						ActivityWebView.webUrl = "https://portal.example/mobile-view/view-salary-slip?sevarth_number="+SharedPrefUtil.getSevarthId(getMyActivity())+"&month_year="+monthYear+"&month="+strMonth+"&year="+strYear;
						Intent inProfile = new Intent(getMyActivity(),
								ActivityWebView.class);
						inProfile.putExtra("title", "Salary Slip");
						inProfile.putExtra("print",1);
						startActivity(inProfile);
					}
				}
			});
		}

		return v;
	}

	private void init(View v) {
		// Index 0 of this array is treated as a placeholder: it is hidden in the drop-down and
		// ignored by the listener, and the month number is taken from the position.
		months = Arrays.asList(getResources().getStringArray(R.array.calendar_months_array));
		// Starts empty and is refilled in place by getYears; the year adapter wraps this same list
		// object.
		years = new ArrayList<>(1);
		sbAllowance = new StringBuilder();
		sbDeduction = new StringBuilder();
		ll_earnings= v.findViewById(R.id.ll_earnings);
		btnForm16= v.findViewById(R.id.btnForm16);
		ll_ded= v.findViewById(R.id.ll_ded);
		c = Calendar.getInstance();
		curr_year = c.get(Calendar.YEAR);
		Log.v("year", String.valueOf(curr_year));
		sp_month_year = v.findViewById(R.id.sp_month_year);
		sp_year = v.findViewById(R.id.sp_year);
		// The month spinner is ready at once; the year spinner gets an adapter only when the year
		// request answers.
		setSpinner(MONTHS);
		tv_remarks=v.findViewById(R.id.tv_remarks);

		Button proceed= v.findViewById(R.id.bt_go);
		proceed.setOnClickListener(this);
        tv_gross_sal=v.findViewById(R.id.tv_gross_sal);
		tv_total_deduction=v.findViewById(R.id.tv_total_deduction);
		tv_name_designation=v.findViewById(R.id.tv_name_designation);
		tv_sevarth_buckle=v.findViewById(R.id.tv_sevarth_buckle);
		tv_unit=v.findViewById(R.id.tv_unit);
		tv_sub_unit=v.findViewById(R.id.tv_sub_unit);
		tv_GPFDCPSACNumber =v.findViewById(R.id.tv_gpf_dcps_ac_number);
		tv_net_salary_amt=v.findViewById(R.id.tv_net_salary_amt);
		sv_form=v.findViewById(R.id.sv_form);
		data_not_available = v.findViewById(R.id.data_not_available);
		btnForm16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Replaces this fragment inside parent_view and adds the swap to the back stack,
                // so Back returns here.
                SalarySlipDetailFragment fragDetail=new SalarySlipDetailFragment();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view,fragDetail).addToBackStack(null).commit();
			}
		});
		// Runs each time the view is built, so returning from the back stack fetches the years
		// again.
		getYears();
	}

	private void getYears() {
		final Map<String, String> params = new HashMap<>(1);
		params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
		// The progress dialog shown here is dismissed by both the success and the error handler.
		MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

		StringRequest service = new StringRequest(Request.Method.POST,
				"https://portal.example/hrms_webservices/twenty_ten/get_salary_slip_year.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							MyCustomProgressDialog.dismissDialog(getMyActivity());
							JSONObject mJsonObject = new JSONObject(response);
							String success = mJsonObject.getString("success");

							// Clearing first keeps a repeated call from appending a second copy of
							// the years.
							years.clear();
							if (success.equalsIgnoreCase("1")) {

								JSONArray mJsonArray = mJsonObject.getJSONArray("data");
								// The placeholder must stay at index 0 because the year listener
								// skips position 0.
								years.add("Select Year");
								for (int idx = 0; idx < mJsonArray.length(); idx++) {

									JSONObject mData = mJsonArray.getJSONObject(idx);
									String strYear = mData.getString("year");
									years.add(strYear);
								}
								setSpinner(YEARS);
							}else{
								// A reply whose success is not "1" still yields a usable spinner:
								// the placeholder plus one fixed year.
								years.add("Select Year");
								years.add("2023");
								setSpinner(YEARS);
							}

						} catch (Exception e) {
							MyCustomProgressDialog.dismissDialog(getMyActivity());
							e.printStackTrace();
							// If the fragment has been detached there is no activity to build an
							// adapter with, so the handler stops here.
							if (getMyActivity() == null) return;
							years.clear();
							years.add("Select Year");
							years.add("2023");
							setSpinner(YEARS);

						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the year spinner never gets an adapter, so strYear
						// stays null and both Go and Print only show the select-year toast.
						MyCustomProgressDialog.dismissDialog(getMyActivity());
						error.printStackTrace();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when it builds the form body; the map holds only unit_id.
				return params;
			}
		};
		ApplicationData.getInstance().addToRequestQueue(service);
	}

	private void setSpinner(int month_year) {
		ArrayAdapter<String> mArrayAdapter;
		if(month_year == MONTHS) {
			mArrayAdapter = new ArrayAdapter<String>(getMyActivity(),
					android.R.layout.simple_spinner_item, months) {
				@Override
				public View getDropDownView(final int position, final View convertView,
											final ViewGroup parent) {
					View v;
					// hide the placeholder entry at position 0
					if (position == 0) {
						// The placeholder row is replaced by a zero-height, gone view so it cannot
						// be picked from the list, while the closed spinner can still show it as
						// the initial prompt.
						final TextView mTextView = new TextViewVerdana(getContext());
						v = mTextView;
						mTextView.setHeight(0);
						mTextView.setVisibility(View.GONE);
					} else {
						// Passing null instead of convertView forces a fresh row, so the hidden
						// placeholder view is never recycled and handed a real month, which would
						// leave that month invisible.
						v = super.getDropDownView(position, null, parent);
					}

					parent.setVerticalScrollBarEnabled(false);
					return v;
				}
			};
			mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_month_year.setAdapter(mArrayAdapter);
			sp_month_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
					// Position 0 leaves strMonth as it was. ArrayAdapter's item id is the
					// position, so the selected id is the month number when the months follow the
					// placeholder in calendar order: position 3 gives "3", padded to "03", while
					// position 11 stays "11".
					if (position > 0) {
						if (position < 10) {
							strMonth = "" + sp_month_year.getSelectedItemId();
							if (strMonth.length() == 1) {
								strMonth = "0" + sp_month_year.getSelectedItemId();
							}
						} else {
							strMonth = "" + sp_month_year.getSelectedItemId();
						}
					}
				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {
					//do nothing
				}
			});
		}

		if(month_year == YEARS){

			mArrayAdapter = new ArrayAdapter<String>(getMyActivity(),
					android.R.layout.simple_spinner_item, years) {
				@Override
				public View getDropDownView(final int position, final View convertView,
											final ViewGroup parent) {
					// As with the month list, convertView is ignored and a new row is built each
					// time; no row is hidden here, so the placeholder can be chosen but is skipped
					// by the listener.
					final View v = super.getDropDownView(position, null, parent);

					parent.setVerticalScrollBarEnabled(false);
					return v;
				}
			};
			mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_year.setAdapter(mArrayAdapter);
			sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
					if (position > 0) {
						// The year is the item text itself, such as "2023", not a number derived
						// from the position.
						strYear = years.get(position);
					}
				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {
					//do nothing
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	private ActivityMain getMyActivity() {
		// Returns null after the fragment is detached, which the response handlers test before
		// touching views; the cast assumes the host is ActivityMain.
		return (ActivityMain) getActivity();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.bt_go) {
			hideKeyboard(v);
			// The previous slip is hidden before validation, so it stays hidden when the check
			// fails or there is no network, until a successful reply shows it again.
			sv_form.setVisibility(View.GONE);
			if (AppUtils.isConnectedToNetwork(getMyActivity())) {

				if (AppUtils.isEmpty(strMonth)) {
					Toast.makeText(getMyActivity(),
							getMyActivity().getString(R.string.select_month),
							Toast.LENGTH_SHORT).show();
				} else if (AppUtils.isEmpty(strYear)) {
					Toast.makeText(getMyActivity(),
							getMyActivity().getString(R.string.select_year),
							Toast.LENGTH_SHORT).show();
				} else if (ValidateFields() == 1) {
					getSalarySlipData(monthInt, yearInt);
				}

			} else {
				Toast.makeText(getMyActivity(),
						getMyActivity().getString(R.string.please_check_internet_connection),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Returns 1 when both month and year are set, otherwise 0 after showing a toast for the first
	 * one missing.
	 */
	public int ValidateFields(){

		if (AppUtils.isEmpty(strMonth)) {
			Toast.makeText(getMyActivity(),
					getMyActivity().getString(R.string.select_month),
					Toast.LENGTH_SHORT).show();
			return 0;
		} else if (AppUtils.isEmpty(strYear)) {
			Toast.makeText(getMyActivity(),
					getMyActivity().getString(R.string.select_year),
					Toast.LENGTH_SHORT).show();
			return 0;
		}
		return 1;
	}

	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void getSalarySlipData(final int monthInt,
								   final int yearInt) {

		MyCustomProgressDialog.showDialog(getMyActivity(),getString(R.string.please_wait));

		// Stored in a field so getParams, which Volley calls later, posts the same value, for
		// example "03-2023".
		month_year = strMonth+"-"+strYear;
		StringRequest service = new StringRequest(Request.Method.POST,
				"https://portal.example/hrms_webservices/twenty_ten/emp_salary_slip_new_23july.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// The dialog is dismissed before parsing so it closes even when the JSON
						// is bad.
						MyCustomProgressDialog.dismissDialog(getMyActivity());
						try {
							// Both builders are emptied first; otherwise heads from the previous
							// month would be added to this month's rows.
							sbAllowance.setLength(0);
							sbDeduction.setLength(0);

							JSONObject mJsonObject = new JSONObject(response);
							String success = mJsonObject.getString("success");
							// Both success and message are required: if either key is missing,
							// getString throws and the catch shows the generic error.
							String message = mJsonObject.getString("message");

							if (success.equalsIgnoreCase("1")) {

								sv_form.setVisibility(View.VISIBLE);
								data_not_available.setVisibility(View.GONE);
								JSONObject dataObject = mJsonObject.getJSONObject("data");

								// Each total is optional; a missing section leaves its text view
								// with the text from any earlier slip, whereas remarks and the
								// account number below are reset.
								if(dataObject.has("AL_Total")){
									JSONObject AL_Total = dataObject.getJSONObject("AL_Total");

									if(AL_Total.has("Gross Salary")){
										strAllowanceTot = AL_Total.getString("Gross Salary");
										tv_gross_sal.setText(strAllowanceTot);
									}
								}
								if(dataObject.has("DED_Total")) {
									JSONObject DED_Total = dataObject.getJSONObject("DED_Total");

									if(DED_Total.has("Total Deduction")) {
										strDeductionTot = DED_Total.getString("Total Deduction");
										tv_total_deduction.setText(strDeductionTot);
									}
								}

								if(dataObject.has("NET_SALARY")) {
									JSONObject NET_SALARY = dataObject.getJSONObject("NET_SALARY");

									if (NET_SALARY.has("Net Salary")) {
										tv_net_salary_amt.setText(NET_SALARY.getString("Net Salary"));
									}
								}

								if(dataObject.has("remarks")) {
									String remarksStr= dataObject.getString("remarks");
									tv_remarks.setText(remarksStr);
								}else{
									tv_remarks.setText("");
								}

								// A missing account number shows the NA string rather than an
								// empty field.
								if(dataObject.has("gpf_no")) {
									tv_GPFDCPSACNumber.setText(dataObject.getString("gpf_no"));
								}else{
									tv_GPFDCPSACNumber.setText(getMyActivity().getString(R.string.NA));
								}

								if(dataObject.has("Allowances")) {
									JSONObject Allowances = dataObject.getJSONObject("Allowances");

									// Each allowance head becomes one "name~value;" entry, so
									// {"Pay":"1000","DA":"500"} becomes "Pay~1000;DA~500;". A name
									// or value containing ";" or "~" would be split into different
									// rows by setData.
									Iterator<String> it = Allowances.keys();
									while (it.hasNext()) {
										String key = it.next();
										System.out.print("\n" + key);
										if (Allowances.has(key)) {
											sbAllowance.append(key).append("~").append(Allowances.optString(key)).append(";");
										}

									}
								}
								if(dataObject.has("DEDUCTION")) {
									JSONObject DEDUCTION = dataObject.getJSONObject("DEDUCTION");

									// Deductions use the same encoding in a separate builder so
									// they fill their own list.
									Iterator<String> it2 = DEDUCTION.keys();
									while (it2.hasNext()) {
										String key = it2.next();
										if (DEDUCTION.has(key)) {
											sbDeduction.append(key).append("~").append(DEDUCTION.optString(key)).append(";");
										}
									}
								}
								// setData also fills the header fields from stored preferences,
								// not from this reply.
								setData(sbAllowance, sbDeduction);
							} else {
								// The server's message is shown as is, and the not-available view
								// replaces the form.
								Toast.makeText(getMyActivity(),message,Toast.LENGTH_SHORT).show();
								data_not_available.setVisibility(View.VISIBLE);
								sv_form.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A reply arriving after the fragment is detached is dropped before
							// any view is touched.
							if (getMyActivity() == null) return;
							sv_form.setVisibility(View.GONE);
							data_not_available.setVisibility(View.VISIBLE);
							Toast.makeText(getMyActivity(),"Error occurred while retrieving data. Please try again later",Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

                        // The whole error path is wrapped so that a failure while updating the
                        // screen is only printed.
                        try{
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            sv_form.setVisibility(View.GONE);
                            data_not_available.setVisibility(View.VISIBLE);
                            Toast.makeText(getMyActivity(),"Error occurred while retrieving data. Please try again later",Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Built when Volley asks for the body; the LinkedHashMap keeps sevarth_number
				// ahead of month_year.
				Map<String, String> params = new LinkedHashMap<>(1);
				params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
				params.put("month_year", month_year);
				return params;
			}
		};
		ApplicationData.getInstance().addToRequestQueue(service);
	}

	private void setData(StringBuilder sbAllowance2,
			StringBuilder sbDeduction2) {
		String strAllowance = sbAllowance2.toString();
		String strDeduction = sbDeduction2.toString();
		try {
			tv_name_designation.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
			// The buckle number is appended in brackets after the sevarth id only when it is
			// neither empty nor the literal text "null".
			if(!SharedPrefUtil.getBuckleNo(getMyActivity()).equalsIgnoreCase("null") && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
				tv_sevarth_buckle.setText(SharedPrefUtil.getSevarthId(getMyActivity()) + "  ("+SharedPrefUtil.getBuckleNo(getMyActivity())+" )");
			}else{
				tv_sevarth_buckle.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
			}

			
			tv_unit.setText(SharedPrefUtil.getcityname(getMyActivity()));
			tv_sub_unit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
			// Old rows are removed so a new month does not stack on top of the previous one.
			ll_earnings.removeAllViews();
			ll_ded.removeAllViews();
				
				// entries are "name~value" separated by ";"
				String[] headEarnings = strAllowance.split(";");
				// The length check matters because splitting an empty string yields one empty
				// element, which would add a blank row.
				if (strAllowance.length() > 0) {
					for (String s : headEarnings)
					{
										View v=getMyActivity().getLayoutInflater().inflate(R.layout.dynamic_tv_layout, null);
										TextView name=v.findViewById(R.id.tv_dy_One);
										TextView value=v.findViewById(R.id.tv_dy_two);
										// An entry without "~" still adds a row, showing the
										// layout's own text.
										if(s.contains("~"))
										{
											name.setText(s.split("~")[0]);
											// The -1 limit keeps an empty value: "Pay~" splits
											// into "Pay" and "", whereas a plain split would
											// return one element and index 1 would throw.
											value.setText(s.split("~", -1)[1]);
										}
							
				                        ll_earnings.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
				// Deductions are parsed the same way as earnings, with the same empty-string
				// guard, but go into their own list.
				String[] headDeductions = strDeduction.split(";");
				if (strDeduction.length() > 0) {
					for (String s : headDeductions)
					{
										View v=getMyActivity().getLayoutInflater().inflate(R.layout.dynamic_tv_layout, null);
										TextView name=v.findViewById(R.id.tv_dy_One);
										TextView value=v.findViewById(R.id.tv_dy_two);
										if(s.contains("~"))
										{
											name.setText(s.split("~")[0]);
											value.setText(s.split("~", -1)[1]);
										}
				                      ll_ded.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
				
			
		} catch (Exception e) {
			// Any failure stops the building, and rows already added stay on screen.
			e.printStackTrace();
		}

	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The title is set again on each resume as well as when the view is created.
	    Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.salary_slip);
	}

}
