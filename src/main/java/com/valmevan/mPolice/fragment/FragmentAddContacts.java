/*
 * Lets the user search employees by name, role, unit and sub-unit, then check results and add them
 * to a per-user contact list kept in shared preferences. Role and unit dropdowns are filled from
 * the fragment arguments. Picking a unit, or the saved city when the view opens, sends a
 * "DivisionList" request whose reply fills the sub-unit dropdown. Submit sends "SearchUsers", and
 * the multi-choice action mode on the result list sends "AddContacts". All three replies return
 * through onSuccess, keyed by tag, and share the selection fields, the mode reference and
 * sel_contacts.
 */
package com.valmevan.mPolice.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.adapters.ContactListAdapter;
import com.valmevan.mPolice.adapters.CustomSpinnerAdapter;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAddContacts extends MyFragment {
	LinearLayout ll_header;
	SharedPreferences pref;
	TextInputLayout til_name, til_role, til_unit, til_subunit;
	ListView list_contacts;
	TextViewVerdana empty;
	ImageView unitcancel, subunitcancel, namecancel, rolecancel;
	/**
	 * Each id is the part before ";" in the chosen dropdown entry. Unit_id is sent with every
	 * search; Role_id and Div_id are sent only when their sel_ index is set and the field still
	 * holds text.
	 */
	String uid, Unit_id, Role_id, Div_id;
	/**
	 * Adapter positions of the last dropdown picks, with -1 meaning none. Clearing a field by
	 * typing or with a cancel icon does not reset them, which is why the search parameters also
	 * check the field text.
	 */
	int sel_role = -1, sel_unit = -1, sel_div = -1;
	/**
	 * contacts holds the rows of the current search and sel_contacts the rows being added. roles
	 * and units come from the arguments, and subunits is rebuilt on each DivisionList reply.
	 */
	ArrayList<String> contacts = new ArrayList<>(), sel_contacts = new ArrayList<>(), roles = new ArrayList<>(), units = new ArrayList<>(), subunits = new ArrayList<>();
	/**
	 * Kept so that a new search or a successful add can close the open action mode; it is null
	 * when no mode is active.
	 */
	ActionMode mode;
	boolean isMultimode = false;

    /**
     * The saved police station is preselected only on the first DivisionList reply, so later unit
     * changes leave the sub-unit empty.
     */
    boolean firsttimeflag=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
		// The empty-string default applies when no id is stored; uid also prefixes the preference
		// key of the saved contact list.
		uid = pref.getString("user_id", "");
		Common.setActionBar(getMyActivity(), "Search & Add Contacts");
		// Without arguments the role and unit dropdowns keep their empty lists.
		if (getArguments() != null) {
			roles = getArguments().getStringArrayList("roles");
			units = getArguments().getStringArrayList("units");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_add_contacts, container, false);
		getMyActivity().getSupportActionBar().setTitle("Search & Add Contacts");
		ll_header = inflate.findViewById(R.id.ll_add_contacts_filters_header);
		final TextViewVerdana show = inflate.findViewById(R.id.txt_add_contact_filters_show);
		final LinearLayout ll_details = inflate.findViewById(R.id.ll_add_contacts_filters_details);
		unitcancel = inflate.findViewById(R.id.unitcancel);
		subunitcancel = inflate.findViewById(R.id.subunitcancel);
		namecancel = inflate.findViewById(R.id.namecancel);
		rolecancel = inflate.findViewById(R.id.rolecancel);
		til_name = inflate.findViewById(R.id.til_add_contact_filters_name);
		til_role = inflate.findViewById(R.id.til_add_contact_filters_role);
		til_unit = inflate.findViewById(R.id.til_add_contact_filters_unit);
		til_subunit = inflate.findViewById(R.id.til_add_contact_filters_subunit);
		Button btn_submit = inflate.findViewById(R.id.btn_add_contact_filters_submit);
		empty = inflate.findViewById(R.id.txt_add_contacts_empty);
		list_contacts = inflate.findViewById(R.id.list_add_contacts);

		// Any edit to one of the four fields clears every error marker, so errors shown after a
		// submit disappear once the user types.
		til_name.getEditText().addTextChangedListener(clear);
		til_role.getEditText().addTextChangedListener(clear);
        til_unit.getEditText().addTextChangedListener(clear);
        til_subunit.getEditText().addTextChangedListener(clear);
		// A tap opens the dropdown at once instead of waiting for typed text.
		til_role.getEditText().setOnClickListener(showDropdown);
		til_unit.getEditText().setOnClickListener(showDropdown);
		til_subunit.getEditText().setOnClickListener(showDropdown);
        til_role.getEditText().setOnFocusChangeListener(hintChange);
        til_unit.getEditText().setOnFocusChangeListener(hintChange);
        til_subunit.getEditText().setOnFocusChangeListener(hintChange);

        ((AutoCompleteTextView) til_role.getEditText()).setAdapter(new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, roles, false));
        ((AutoCompleteTextView) til_unit.getEditText()).setAdapter(new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, units, true));

        // Sub-unit entries belong to a unit, so clearing the unit clears the sub-unit too.
        unitcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_unit.getEditText().setText("");
                til_subunit.getEditText().setText("");
            }
        });
        rolecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_role.getEditText().setText("");
            }
        });
        subunitcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_subunit.getEditText().setText("");
            }
        });
        namecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_name.getEditText().setText("");
            }
        });


		((AutoCompleteTextView) til_role.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
				Utility.hideKeyboard(getMyActivity());
				// Entries have the form "id;label": the id goes to Role_id and the field shows
				// only the label. For example, "12;Alpha" gives Role_id "12" and the text "Alpha".
				sel_role = i;
                Role_id = ((AutoCompleteTextView) til_role.getEditText()).getAdapter().getItem(sel_role).toString().split(";")[0];
                til_role.getEditText().setText(((AutoCompleteTextView) til_role.getEditText()).getAdapter().getItem(sel_role).toString().split(";")[1]);
			}
		});

		((AutoCompleteTextView) til_unit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                ((AutoCompleteTextView)  til_subunit.getEditText()).requestFocus();
				Utility.hideKeyboard(getMyActivity());
				sel_unit = i;
                til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                HashMap<String, String> param = new HashMap<>(1);
			    // The unit id is sent as city_id, and onSuccess fills the sub-unit dropdown when
			    // the "DivisionList" reply arrives.
			    Unit_id =((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().toString().split(";")[0];
                param.put("city_id", Unit_id);
                Common.callWebService(getMyActivity(), FragmentAddContacts.this, param, "https://backend.example/hrms_webservices/twenty_ten/getUnitcitywise.php", "DivisionList");
			}
		});

        ((AutoCompleteTextView) til_subunit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                ((AutoCompleteTextView) til_role.getEditText()).requestFocus();
                Utility.hideKeyboard(getMyActivity());
                sel_div= i;
                Div_id = ((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(sel_div).toString().split(";")[0];
                til_subunit.getEditText().setText(((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(sel_div).toString().split(";")[1]);
            }
        });


		// When a city id and name are saved, the unit entry equal to "id;name" (ignoring case) is
		// selected and its sub-units are requested, just as a user pick would do. For example,
		// saved id "5" and name "North" match the entry "5;north".
		if (SharedPrefUtil.getcityname(getMyActivity()).length()>0&&SharedPrefUtil.getcityid(getMyActivity()).length()>0) {
			for (int j = 0; j < ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getCount(); j++) {
				if (((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(j).toString().equalsIgnoreCase(SharedPrefUtil.getcityid(getActivity()) + ";" + SharedPrefUtil.getcityname(getActivity()))) {
					sel_unit = j;
					til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);

					HashMap<String, String> param = new HashMap<>(1);
                    Unit_id =((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().toString().split(";")[0];
                    param.put("city_id", ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().toString().split(";")[0]);
					Common.callWebService(getMyActivity(), this, param, "https://backend.example/hrms_webservices/twenty_ten/getUnitcitywise.php", "DivisionList");

					break;
				}
			}
		}

		// The header tag switches between "show" and "hide". The icon and the details panel follow
		// it, and showing the filters hides the results and the empty text.
		show.setText(R.string.icon_minus);
		ll_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_header.setTag(ll_header.getTag().toString().equalsIgnoreCase("show") ? "hide" : "show");
				show.setText(ll_header.getTag().toString().equalsIgnoreCase("show") ? R.string.icon_minus : R.string.icon_plus);
				ll_details.setVisibility(ll_header.getTag().toString().equalsIgnoreCase("show") ? View.VISIBLE : View.GONE);
				if (ll_header.getTag().toString().equalsIgnoreCase("show")) {
					list_contacts.setVisibility(View.GONE);
					empty.setVisibility(View.GONE);
				}
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearAll();
				// The checks run in order (name, role, unit, sub-unit), and && stops at the first
				// failure, so later fields are not checked.
				if (Common.ChkVal(til_name, 1, false) && Common.ChkAutoComplete(til_role, sel_role, false) && Common.ChkAutoComplete(til_unit, sel_unit, true) && Common.ChkAutoComplete(til_subunit, sel_div, false)) {
					HashMap<String, String> param = new HashMap<>(1);
					param.put("user_id", uid);
					param.put("search_keyword", til_name.getEditText().getText().toString());
                    // Role and sub-unit are optional and are sent as "" when not picked or when
                    // their text was cleared.
                    param.put("designation_id", sel_role >= 0 && til_role.getEditText().getText().toString().length() > 0 ? Role_id : "");
                    param.put("unit_id", Unit_id);
                    param.put("sub_unit_id", sel_div >= 0 && til_subunit.getEditText().getText().toString().length() > 0 ? Div_id : "");
					Common.callWebService(getMyActivity(), FragmentAddContacts.this, param, "https://backend.example/hrms_webservices/twenty_ten/searchEmpUnitDesig.php", "SearchUsers");
				}
			}
		});

		list_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Outside action mode, a plain tap checks the row.
				if (!isMultimode)
					list_contacts.setItemChecked(i, true);
			}
		});

		list_contacts.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			@Override
			public void onItemCheckedStateChanged(android.view.ActionMode actionMode, int i, long l, boolean b) {
				// Every callback stores the current mode so that onSuccess can finish it later.
				mode = actionMode;
				actionMode.setTitle(list_contacts.getCheckedItemCount() + " Selected");
			}

			@Override
			public boolean onCreateActionMode(android.view.ActionMode actionMode, Menu menu) {
				mode = actionMode;
				// Ids 100 and 101 are the ones matched in onActionItemClicked.
				menu.add(1, 100, 100, "Add to Contacts").setIcon(R.drawable.add_contact).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(1, 101, 101, "Select All").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(android.view.ActionMode actionMode, Menu menu) {
				// Entering the mode collapses the filters if they are showing, which keeps the
				// results visible. Returning false tells the framework the menu was not changed.
				isMultimode = true;
				mode = actionMode;
				if (ll_header.getTag().toString().equalsIgnoreCase("show")) {
					ll_header.performClick();
				}
				return false;
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode actionMode, MenuItem menuItem) {
				mode = actionMode;
				switch (menuItem.getItemId()) {
					case 100:
						sel_contacts.clear();
						// The checked-position array can hold false entries for rows that were
						// unchecked, so only true values count. The ids before the divider are
						// joined with commas; rows with ids "4" and "9" give "4,9". sel_contacts
						// keeps the whole rows, which are saved once the reply succeeds.
						SparseBooleanArray sparseBooleanArray = list_contacts.getCheckedItemPositions();
						String ids = "";
						for (int j = 0; j < sparseBooleanArray.size(); j++) {
							if (sparseBooleanArray.valueAt(j)) {
								sel_contacts.add(list_contacts.getAdapter().getItem(sparseBooleanArray.keyAt(j)).toString());
								ids += (ids.length() > 0 ? "," : "") + list_contacts.getAdapter().getItem(sparseBooleanArray.keyAt(j)).toString().split(Common.str_divider)[0];
							}
						}
						HashMap<String, String> param = new HashMap<>(1);
						param.put("user_id", uid);
						param.put("contact_ids", ids);
						Common.callWebService(getMyActivity(), FragmentAddContacts.this, param, "https://backend.example/hrms_webservices/twenty_ten/addContactEmployee.php", "AddContacts");
						break;
					case 101:
						// The menu title holds the toggle state. "Select All" checks every row and
						// changes the title to "Select None", which unchecks every row.
						Boolean b = menuItem.getTitle().equals("Select All") ? true : false;
						menuItem.setTitle(menuItem.getTitle().equals("Select All") ? "Select None" : "Select All");
						for (int j = 0; j < list_contacts.getAdapter().getCount(); j++) {
							if (b) {
								sel_contacts.add(list_contacts.getAdapter().getItem(j).toString());
							} else if (!b && sel_contacts.contains(list_contacts.getAdapter().getItem(j).toString())) {
								sel_contacts.remove(list_contacts.getAdapter().getItem(j).toString());
							}
							list_contacts.setItemChecked(j, b);
						}
						break;
					default:
						return false;
				}
				return true;
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode actionMode) {
				// Clearing the reference stops a later reply from finishing a mode that has
				// already closed.
				mode = null;
				isMultimode = false;
			}
		});

		return inflate;
	}

	/**
	 * Removes the error text and the space reserved for it from all four fields.
	 */
	public void clearAll() {
		til_name.setError(null);
		til_name.setErrorEnabled(false);
		til_role.setError(null);
		til_role.setErrorEnabled(false);
		til_unit.setError(null);
		til_unit.setErrorEnabled(false);
        til_subunit.setError(null);
        til_subunit.setErrorEnabled(false);
	}

	final TextWatcher clear = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			clearAll();
		}
	};

	final View.OnClickListener showDropdown = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((AutoCompleteTextView) v).showDropDown();
		}
	};

	final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			// The field is assumed to sit two levels below its TextInputLayout. When the field is
			// focused or holds text, "Select " is dropped from the hint; when it is empty and
			// unfocused, "Select " is added. For example, "Role" becomes "Select Role" when empty
			// and unfocused.
			TextInputLayout t = (TextInputLayout) view.getParent().getParent();
			t.setHint((b || ((EditText) view).getText().length() > 0) ? t.getHint().toString().replaceAll("Select ", "") : "Select " + t.getHint().toString());
		}
	};

	@Override
	public void onSuccess(String output, String tag) {
		super.onSuccess(output, tag);
		// Each reply is a JSON object. A success value of 1 means "data" holds a JSON array
		// string; any other value toasts "message". Parse errors are printed and the reply is
		// ignored.
		if (output != null && output.length() > 0 && tag.equalsIgnoreCase("SearchUsers")) {
			try {
				JSONObject root = new JSONObject(output);
				if (root.getInt("success") == 1) {
					JSONArray jarr = new JSONArray(root.getString("data"));
					contacts.clear();
					for (int i = 0; i < jarr.length(); i++) {
						// Rows are joined with Common.str_divider in this order: id, full name,
						// picture, designation, division, two empty fields, a fixed timestamp
						// literal and "0". Case 100 takes the id from the first part.
						contacts.add(Common.ChkNull(jarr.getJSONObject(i), "id", "") + Common.str_divider +
								Common.ChkNull(jarr.getJSONObject(i), "emp_firstname", "") + " " + Common.ChkNull(jarr.getJSONObject(i), "emp_lastname", "") + Common.str_divider +
								Common.ChkNull(jarr.getJSONObject(i), "profile_picture", "") + Common.str_divider +
								Common.ChkNull(jarr.getJSONObject(i), "desig_name", "") + Common.str_divider +
                                Common.ChkNull(jarr.getJSONObject(i), "div_name", "") + Common.str_divider +
								Common.str_divider + Common.str_divider +
								"0000-00-00 00:00:00" + Common.str_divider +
								"0");
					}
					// New rows make the old checked positions meaningless, so any open mode is
					// closed. The header click toggles the panel, which collapses the filters when
					// they were open for the submit.
					if (mode != null)
						mode.finish();
					ll_header.performClick();
					list_contacts.setAdapter(new ContactListAdapter(getMyActivity(), contacts, list_contacts, empty));
				} else {
					Toast.makeText(getActivity(), root.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(output != null && output.length() > 0&&tag.equalsIgnoreCase("DivisionList")){
            try {
				JSONObject root = new JSONObject(output);
				if (root.getInt("success") == 1) {
					JSONArray jarr = new JSONArray(root.getString("data"));
					subunits.clear();
					for (int i = 0; i < jarr.length(); i++) {
                        // Missing fields become the text "null", so each entry still splits into
                        // an id and a label.
                        subunits.add(Common.ChkNull(jarr.getJSONObject(i), "id", "null") + ";" + Common.ChkNull(jarr.getJSONObject(i), "name", "null"));
					}
                    // The old sub-unit text is cleared before the new list replaces the adapter.
                    til_subunit.getEditText().setText("");
                    ((AutoCompleteTextView) til_subunit.getEditText()).setAdapter(new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, subunits, true));

                    // Preselect the user's own police station the first time the list loads
                    if (firsttimeflag) {
                        firsttimeflag = false;
                        if (SharedPrefUtil.getPoliceStation(getActivity()).length() > 0 && SharedPrefUtil.getpolicestationId(getActivity()).length() > 0) {
							for (int j = 0; j < ((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getCount(); j++) {
								// The same "id;name" matching as for the saved city, here against
								// the saved police station.
								if (((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(j).toString().equalsIgnoreCase(SharedPrefUtil.getpolicestationId(getActivity()) + ";" + SharedPrefUtil.getPoliceStation(getActivity()))) {
                                    sel_div = j;
                                    Div_id = ((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(sel_div).toString().split(";")[0];
									til_subunit.getEditText().setText(((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(sel_div).toString().split(";")[1]);
                                    break;
								}
							}
						}
                    }


				} else {
					Toast.makeText(getActivity(), root.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (output != null && output.length() > 0 && tag.equalsIgnoreCase("AddContacts")) {
			try {
				JSONObject root = new JSONObject(output);
				if (root.getInt("success") == 1) {
					// An "AddContacts" request is only sent from the action mode, but the mode
					// may already have been dismissed.
					if (mode != null)
						mode.finish();
					// Cleared here as well, because finishing the mode may not have run
					// onDestroyActionMode yet.
					mode = null;
					Toast.makeText(getMyActivity(), R.string.selected_member_are_added, Toast.LENGTH_SHORT).show();
					ArrayList<String> savedContacts = new ArrayList<>();
					// With no saved value, an empty list is used rather than parsing "".
					if (!pref.getString(uid + "chat_contacts", "").equals("")) {
						savedContacts = Common.toList(pref.getString(uid + "chat_contacts", ""));
					}
					// Added rows move from the result list into the saved list. remove drops the
					// first equal string from contacts.
					for (int j = 0; j < sel_contacts.size(); j++) {
						savedContacts.add(sel_contacts.get(j));
						contacts.remove(sel_contacts.get(j));
					}
					// commit writes synchronously, so the saved list is stored before the list
					// view is rebuilt.
					pref.edit().putString(uid + "chat_contacts", Common.toString(savedContacts)).commit();
					list_contacts.setAdapter(new ContactListAdapter(getMyActivity(), contacts, list_contacts, empty));
					sel_contacts.clear();
				} else {
					Toast.makeText(getActivity(), root.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ActivityChatList getMyActivity() {
		// The cast fails with ClassCastException if the host is a different activity.
		return (ActivityChatList) getActivity();
	}

	@Override
	public void onDetach() {
		// Restores the host's action bar title when the fragment leaves.
		Common.setActionBar(getMyActivity(), "Messenger");
		super.onDetach();
	}
}
