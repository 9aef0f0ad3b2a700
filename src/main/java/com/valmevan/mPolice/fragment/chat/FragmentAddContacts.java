/*
 * Lets the user search employees by name, role, unit and sub-unit, and add chosen results to a
 * chat contact list kept per user in shared preferences. Role and unit dropdowns are built from
 * the fragment arguments. Sub-units are fetched from the server each time a unit is picked, and a
 * unit and sub-unit saved in SharedPrefUtil are preselected on first load. The search button
 * validates the four fields and posts a query. Every server reply comes back through onSuccess,
 * which branches on the request name, and the selection indexes are shared between the listeners,
 * the search handler and onSuccess.
 */
package com.valmevan.mPolice.fragment.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.adapters.CustomSpinnerAdapter;
import com.valmevan.mPolice.fragment.MyFragment;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAddContacts extends MyFragment {

    private TextViewVerdana empty;

    private LinearLayout ll_header;
    private TextInputLayout til_name, til_role, til_unit, til_subunit;

    private String uid;
    private SharedPreferences pref;
    private ActionMode mode;

    /**
     * Index of the last picked item in the role, unit and sub-unit adapters. A value of -1 means
     * nothing has been picked, and the search checks and id lookups use it to tell an empty choice
     * from a real one.
     */
    private int sel_role = -1, sel_unit = -1, sel_div = -1;

    /**
     * Dropdown lists hold "id;name" strings, as the split(";") calls show: part 0 is the id sent
     * to the server and part 1 is the label shown. contacts holds search results and sel_contacts
     * holds the members chosen for adding.
     */
    private ArrayList<String> contacts = new ArrayList<>(), sel_contacts = new ArrayList<>(), roles = new ArrayList<>(), units = new ArrayList<>(), subunits = new ArrayList<>();
    private String unitId;

    boolean isMultimode = false;
    /**
     * The first sub-unit reply clears this flag, so the saved police station is preselected only
     * once and not after every later unit change.
     */
    boolean firsttimeflag = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "info" preferences give the logged-in user id, or an empty string if none is stored.
        // That id is sent with searches and also keys the saved contact list.
        pref = getMyActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        uid = pref.getString("user_id", "");
        Common.setActionBar(getMyActivity(), "Search & Add Contacts");

        // When arguments are present they replace the empty role and unit lists. This has to
        // happen before onCreateView builds the dropdown adapters from these lists.
        if (getArguments() != null) {
            roles = getArguments().getStringArrayList("roles");
            units = getArguments().getStringArrayList("units");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_contacts, container, false);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("Search & Add Contacts");

        ll_header = view.findViewById(R.id.ll_add_contacts_filters_header);
        TextViewVerdana show = view.findViewById(R.id.txt_add_contact_filters_show);
        LinearLayout ll_details = view.findViewById(R.id.ll_add_contacts_filters_details);

        ImageView ivunitcancel = view.findViewById(R.id.unitcancel);
        ImageView ivsubunitcancel = view.findViewById(R.id.subunitcancel);
        ImageView ivnamecancel = view.findViewById(R.id.namecancel);
        ImageView ivrolecancel = view.findViewById(R.id.rolecancel);

        til_name = view.findViewById(R.id.til_add_contact_filters_name);
        til_role = view.findViewById(R.id.til_add_contact_filters_role);
        til_unit = view.findViewById(R.id.til_add_contact_filters_unit);
        til_subunit = view.findViewById(R.id.til_add_contact_filters_subunit);
        Button search = view.findViewById(R.id.btn_add_contact_filters_submit);

        empty = view.findViewById(R.id.txt_add_contacts_empty);

        // Any edit in the four fields clears every error message, so a stale validation error goes
        // away as soon as the user types.
        Objects.requireNonNull(til_name.getEditText()).addTextChangedListener(clear);
        Objects.requireNonNull(til_role.getEditText()).addTextChangedListener(clear);
        Objects.requireNonNull(til_unit.getEditText()).addTextChangedListener(clear);
        Objects.requireNonNull(til_subunit.getEditText()).addTextChangedListener(clear);

        // A tap opens the full dropdown at once instead of waiting for typed text.
        til_role.getEditText().setOnClickListener(showDropdown);
        til_unit.getEditText().setOnClickListener(showDropdown);
        til_subunit.getEditText().setOnClickListener(showDropdown);

        // On focus changes the hint switches between "Select X" and "X", so an empty, unfocused
        // field reads as a prompt.
        til_role.getEditText().setOnFocusChangeListener(hintChange);
        til_unit.getEditText().setOnFocusChangeListener(hintChange);
        til_subunit.getEditText().setOnFocusChangeListener(hintChange);

        ((AutoCompleteTextView) til_role.getEditText()).setAdapter(new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, roles, false));
        ((AutoCompleteTextView) til_unit.getEditText()).setAdapter(new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, units, true));

        // Clearing the unit also clears the sub-unit, because the sub-unit list belongs to the
        // chosen unit.
        ivunitcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_unit.getEditText().setText("");
                til_subunit.getEditText().setText("");
            }
        });

        ivrolecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_role.getEditText().setText("");
            }
        });

        ivsubunitcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_subunit.getEditText().setText("");
            }
        });

        ivnamecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_name.getEditText().setText("");
            }
        });

        ((AutoCompleteTextView) til_role.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utility.hideKeyboard(getMyActivity());
                sel_role = i;
                // Only the name part goes into the field. For example, item "7;Inspector" shows
                // "Inspector" while sel_role keeps the index.
                til_role.getEditText().setText(((AutoCompleteTextView) til_role.getEditText()).getAdapter().getItem(sel_role).toString().split(";")[1]);
            }
        });

        ((AutoCompleteTextView) til_unit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Focus moves on to the sub-unit field, then the sub-units of the chosen unit are
                // requested. The "DivisionList" branch of onSuccess handles the reply and replaces
                // the sub-unit adapter.
                til_subunit.getEditText().requestFocus();
                Utility.hideKeyboard(getMyActivity());
                sel_unit = i;
                til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                HashMap<String, String> map = new HashMap<>(1);
                unitId=  ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                map.put("city_id", ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0]);
                Common.callWebService(getMyActivity(), FragmentAddContacts.this, map, "https://api.example/hrms_webservices/twenty_ten/getUnitcitywise.php", "DivisionList");
            }
        });

        ((AutoCompleteTextView) til_subunit.getEditText()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                til_role.getEditText().requestFocus();
                Utility.hideKeyboard(getMyActivity());
                sel_div = i;
                til_subunit.getEditText().setText(((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(sel_div).toString().split(";")[1]);

            }
        });


        // If a city id and name are saved, the unit list is scanned for an item equal to
        // "id;name", ignoring case. For example, saved "12" and "North" match "12;North". The
        // match is selected exactly as a user pick would be, and its sub-units are requested.
        if (SharedPrefUtil.getcityname(getMyActivity()).length() > 0 && SharedPrefUtil.getcityid(getMyActivity()).length() > 0) {
            for (int i = 0; i < ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getCount(); i++) {
                if (((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(i).toString().equalsIgnoreCase((SharedPrefUtil.getcityid(getMyActivity()) + ";" + SharedPrefUtil.getcityname(getMyActivity())))) {
                    sel_unit = i;
                    til_unit.getEditText().setText(((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[1]);
                    HashMap<String, String> map = new HashMap<>(1);
                    unitId=  ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0];
                    map.put("city_id", ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(sel_unit).toString().split(";")[0]);
                    Common.callWebService(getMyActivity(), FragmentAddContacts.this, map, "https://api.example/hrms_webservices/twenty_ten/getUnitcitywise.php", "DivisionList");
                    break;

                }
            }
        }

        ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header tag flips between "show" and "hide". The icon, the visibility of the
                // details panel and the empty text then follow the new tag.
                ll_header.setTag(ll_header.getTag().toString().equalsIgnoreCase("show") ? "hide" : "show");
                show.setText(ll_header.getTag().toString().equalsIgnoreCase("show") ? R.string.icon_minus : R.string.icon_plus);
                ll_details.setVisibility(ll_header.getTag().toString().equalsIgnoreCase("show") ? View.VISIBLE : View.GONE);

                // Opening the filters hides the empty-result text.
                if (ll_header.getTag().toString().equalsIgnoreCase("show"))
                    empty.setVisibility(View.GONE);

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from the last attempt are cleared first. The checks run left to right and
                // stop at the first one that fails, so only that field shows an error.
                clearAll();
                if (Common.ChkVal(til_name, 1, false) && Common.ChkAutoComplete(til_role, sel_role, false) && Common.ChkAutoComplete(til_unit, sel_unit, true) && Common.ChkAutoComplete(til_subunit, sel_div, false)) {
                    HashMap<String, String> map = new HashMap<>(1);
                    // The role and sub-unit ids are sent as empty strings when nothing was picked
                    // or the field text was cleared.
                    map.put("user_id", uid);
                    map.put("search_keyword", til_name.getEditText().getText().toString());
                    map.put("designation_id", sel_role >= 0 && til_role.getEditText().getText().toString().length() > 0 ? (((AutoCompleteTextView) til_role.getEditText()).getAdapter().getItem(0).toString().split(";")[0]) : "");
                    map.put("unit_id", ((AutoCompleteTextView) til_unit.getEditText()).getAdapter().getItem(0).toString().split(";")[0]);
                    map.put("sub_unit_id", sel_div >= 0 && til_subunit.getEditText().getText().toString().length() > 0 ? (((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(0).toString().split(";")[0]) : "");
                    Common.callWebService(getMyActivity(), FragmentAddContacts.this, map, "https://api.example/hrms_webservices/twenty_ten/searchEmpUnitDesig.php", "SearchUsers");
                }
            }
        });
        return view;
    }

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

    @Override
    public void onSuccess(String result, String name) {
        super.onSuccess(result, name);
        // Each reply is routed by the request name given to Common.callWebService. A null or empty
        // result falls through every branch and is ignored.
        if (result != null && result.length() > 0 && name.equalsIgnoreCase("SearchUsers")) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("success") == 1) {
                    JSONArray arr = new JSONArray(obj.getString("data"));
                    contacts.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        // Each contact is one string of nine fields joined by Common.str_divider:
                        // id, full name, picture, designation, division name, two "null" fields, a
                        // zero timestamp and "0". A missing key becomes the text "null".
                        contacts.add(Common.ChkNull(arr.getJSONObject(i), "id", "null") + Common.str_divider + Common.ChkNull(arr.getJSONObject(i), "emp_firstname", "null") + " " + Common.ChkNull(arr.getJSONObject(i), "emp_lastname", "null") + Common.str_divider + Common.ChkNull(arr.getJSONObject(i), "profile_picture", "null") + Common.str_divider +
                                Common.ChkNull(arr.getJSONObject(i), "desig_name", "null") + Common.str_divider + Common.ChkNull(arr.getJSONObject(i), "div_name", "null") + Common.str_divider + "null" + Common.str_divider + "null" + Common.str_divider + "0000-00-00 00:00:00" + Common.str_divider + "0");
                    }
                    // Any open action mode is ended. Clicking the header toggles the filter panel,
                    // so if the panel was open it closes and the new results have room.
                    if (mode != null)
                        mode.finish();
                    ll_header.performClick();
                } else
                    Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Parse errors are only logged, and the lists keep whatever they already held.
                e.printStackTrace();
            }
        } else if(result != null && result.length() > 0 && name.equalsIgnoreCase("DivisionList")){
            try{
                JSONObject obj = new JSONObject(result);
                if(obj.getInt("success") == 1){
                    JSONArray arr = new JSONArray(obj.getString("data"));
                    // The sub-unit list is rebuilt from the reply in the same "id;name" form, and
                    // a new adapter is set, so the dropdown shows only the current unit's
                    // sub-units.
                    subunits.clear();
                    for(int i=0;i<arr.length();i++){
                        subunits.add(Common.ChkNull(arr.getJSONObject(i),"id","null")+";"+Common.ChkNull(arr.getJSONObject(i),"name","null"));
                    }
                    // The old sub-unit text belonged to the previous unit, so it is cleared. This
                    // also fires the clear watcher.
                    Objects.requireNonNull(til_subunit.getEditText()).setText("");
                    ((AutoCompleteTextView) til_subunit.getEditText()).setAdapter(new CustomSpinnerAdapter(getMyActivity(), android.R.layout.simple_spinner_dropdown_item, subunits, true));
                    if(firsttimeflag){
                        firsttimeflag=false;
                        // On the first reply only, the saved police station id and name are
                        // matched against "id;name" items, in the same way as the unit
                        // preselection.
                        if(SharedPrefUtil.getPoliceStation(getMyActivity()).length()>0  && SharedPrefUtil.getpolicestationId(getMyActivity()) .length()>0) {

                            for (int i = 0; i < ((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getCount(); i++) {
                                if (((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(i).toString().equalsIgnoreCase((SharedPrefUtil.getpolicestationId(getMyActivity()) + ";" + SharedPrefUtil.getPoliceStation(getMyActivity())))) {
                                    sel_div = i;
                                    til_subunit.getEditText().setText(((AutoCompleteTextView) til_subunit.getEditText()).getAdapter().getItem(sel_div).toString().split(";")[1]);
                                    break;
                                }
                            }

                        }
                    }

                }else{
                    Toast.makeText(getMyActivity(),obj.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        else if (result != null && result.length() > 0 && name.equalsIgnoreCase("AddContacts")) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("success") == 1) {
                    // Once the server confirms, the action mode is closed and dropped. The chosen
                    // members then move from the search results to the saved list.
                    mode.finish();
                    mode = null;

                    Toast.makeText(getMyActivity(), R.string.selected_member_are_added, Toast.LENGTH_SHORT).show();

                    ArrayList<String> mycontacts = new ArrayList<>();
                    // An empty stored value starts a new list. Otherwise the saved string is
                    // turned back into a list with Common.toList. The key is the user id followed
                    // by "chat_contacts", so each user on the device has a separate list.
                    if (!Objects.equals(pref.getString(uid + "chat_contacts", ""), ""))
                        mycontacts = Common.toList(pref.getString(uid + "chat_contacts", ""));

                    for (int i = 0; i < sel_contacts.size(); i++) {
                        mycontacts.add(sel_contacts.get(i));
                        // ArrayList.remove drops the first result string equal to the chosen one,
                        // so an added member leaves the results.
                        contacts.remove(sel_contacts.get(i));
                    }
                    // The merged list is written back as one string through Common.toString. apply
                    // stores it without blocking the UI thread.
                    pref.edit().putString(uid + "chat_contacts", Common.toString(mycontacts)).apply();

                    // The selection is emptied so the next add starts fresh.
                    sel_contacts.clear();

                } else
                    Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host must be an ActivityChatList, because this cast throws ClassCastException for any
     * other activity.
     */
    private ActivityChatList getMyActivity() {
        return ((ActivityChatList) getActivity());
    }

    final TextWatcher clear = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every text change in any of the four fields.
            clearAll();
        }
    };

    final View.OnClickListener showDropdown = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AutoCompleteTextView) view).showDropDown();
        }
    };

    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // The listener is attached to the inner edit text, and its grandparent is taken as the
            // TextInputLayout. For example, hint "Role" becomes "Select Role" when the empty field
            // loses focus, and goes back to "Role" on focus or when there is text.
            TextInputLayout til = (TextInputLayout) view.getParent().getParent();
            til.setHint(!b && ((EditText) view).getText().length() <= 0 ? ("Select " + Objects.requireNonNull(til.getHint()).toString()) : Objects.requireNonNull(til.getHint()).toString().replaceAll("Select ", ""));

        }
    };

    @Override
    public void onDetach() {
        // The action bar title is reset for the screen underneath before the fragment leaves its
        // activity.
        Common.setActionBar(getMyActivity(), "Messenger");
        super.onDetach();
    }
}
