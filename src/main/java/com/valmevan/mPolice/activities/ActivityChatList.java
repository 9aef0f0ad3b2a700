/*
 * Builds the messenger list by merging two stored record lists, saved contacts and conversations,
 * then sorting them by last message time and filtering them by the action-bar search text.
 * loadChatList rebuilds chatList from preferences, and showList derives shownList from it. A
 * change to the stored records therefore appears only after loadChatList runs: on create, on
 * resume, on the "update-chatList" broadcast, on return from the add screen, and after the server
 * contact list arrives. The two web calls in onCreate fill the stored contacts and the role and
 * unit lists that the add screen receives.
 */
package com.valmevan.mPolice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.ContactListAdapter;
import com.valmevan.mPolice.fragment.FragmentAddContacts;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messenger home: the user's chat contacts, latest conversation first. A row opens ActivityChat
 * with the contact record as extra "vals"; the add button opens FragmentAddContacts to search
 * employees and add them. Contacts and conversations are kept in the "info" preferences under
 * uid + "chat_contacts" and uid + "chat_users", records joined by Common.str_divider.
 */
public class ActivityChatList extends MyActivity {

    private ListView list_chatlist;
    private TextViewVerdana txt_empty;
    private EditText search;
    private SharedPreferences pref;
    private String uid;
    /**
     * Holds all merged records in sorted order. shownList is the subset that matches the search,
     * and it is what the adapter and row clicks use.
     */
    private final ArrayList<String> chatList = new ArrayList<>();
    private final ArrayList<String> shownList = new ArrayList<>();
    /**
     * These role and unit entries go to the add-contacts screen. They stay empty until the
     * CityDesignationList call succeeds, so opening that screen earlier passes it empty lists.
     */
    private ArrayList<String> roles = new ArrayList<>(), units = new ArrayList<>();

    /**
     * Registered only between onResume and onPause, so broadcasts sent while the screen is hidden
     * are not received here; onResume reloads the list anyway.
     */
    private final BroadcastReceiver chatListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadChatList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatlist);

        pref = getSharedPreferences("info", MODE_PRIVATE);
        uid = pref.getString("user_id", "");

        Common.setActionBar(this, "Messenger");
        setTitle("Messenger");

        list_chatlist = findViewById(R.id.list_chatlist);
        txt_empty = findViewById(R.id.txt_list_chatlist_empty);

        list_chatlist.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ActivityChatList.this, ActivityChat.class);
            // position indexes shownList, the filtered list the adapter shows, so clicks open the
            // right record while a search is active.
            intent.putExtra("vals", shownList.get(position));
            startActivity(intent);
        });

        findViewById(R.id.fab).setOnClickListener(v -> openAddContacts());

        setupSearch();

        // Shows the stored lists at once; the web calls below may refresh them later.
        loadChatList();

        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_id", uid);
        // onSuccess compares against these tag strings to tell the two responses apart.
        Common.callWebService(this, null, params, IURL.GetContacts, "GetContacts");
        HashMap<String, String> listParams = new HashMap<>(1);
        listParams.put("user_id", uid);
        Common.callWebService(this, null, listParams, IURL.GetCityDesignationList, "CityDesignationList");
    }

    /**
     * The search box of the custom action bar filters the list by name. Common.setActionBar builds
     * a new bar each time, so this runs again when the add-contacts screen closes.
     */
    private void setupSearch() {
        // Cleared first so a search box from an earlier action bar is not kept when the new bar
        // has none.
        search = null;
        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
            search = getSupportActionBar().getCustomView().findViewById(R.id.edit_cust_action_search);
        }
        if (search != null) {
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showList();
                }
            });
        }
    }

    /**
     * Saved contacts, each replaced by its conversation row when there is one, then the
     * conversations with people not in the contacts; latest message first.
     */
    private void loadChatList() {
        chatList.clear();
        if (!pref.getString(uid + "chat_contacts", "").equals("")) {
            chatList.addAll(Common.toList(pref.getString(uid + "chat_contacts", "")));
        }
        if (!pref.getString(uid + "chat_users", "").equals("")) {
            ArrayList<String> users = Common.toList(pref.getString(uid + "chat_users", ""));
            for (String user : users) {
                // Field 0 of each record is the user id, and ids are compared ignoring case.
                String userId = user.split(Common.str_divider)[0];
                int index = -1;
                for (int j = 0; j < chatList.size(); j++) {
                    if (chatList.get(j).split(Common.str_divider)[0].equalsIgnoreCase(userId)) {
                        index = j;
                        break;
                    }
                }
                // A conversation replaces the contact row with the same id, so each person appears
                // once. Two conversation records with one id end up as one row: the first is
                // added, then the next pass finds it and overwrites it with the later record.
                if (index >= 0) {
                    chatList.set(index, user);
                } else {
                    chatList.add(user);
                }
            }
        }
        // "yyyy-MM-dd HH:mm:ss" sorts by text; records without a time go last.
        Collections.sort(chatList, (a, b) -> field(b, 7).compareTo(field(a, 7)));
        showList();
    }

    private void showList() {
        shownList.clear();
        // With no search box the text is empty and every record is shown. Matching is a
        // case-insensitive substring test on field 1, the name.
        String text = search != null ? search.getText().toString().trim().toLowerCase() : "";
        for (String record : chatList) {
            if (text.isEmpty() || field(record, 1).toLowerCase().contains(text)) {
                shownList.add(record);
            }
        }
        // A new adapter is built on every keystroke and on every reload; it also gets the view
        // shown when the list is empty.
        list_chatlist.setAdapter(new ContactListAdapter(this, shownList, list_chatlist, txt_empty));
    }

    private static String field(String record, int i) {
        // The limit of -1 keeps trailing empty fields so positions stay fixed. An index past the
        // end yields an empty string, which is why records without a time sort last.
        String[] fields = record.split(Common.str_divider, -1);
        return i < fields.length ? fields[i] : "";
    }

    private void openAddContacts() {
        FragmentAddContacts fragment = new FragmentAddContacts();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("roles", roles);
        bundle.putStringArrayList("units", units);
        fragment.setArguments(bundle);
        // The container is shown here and hidden again in onBackPressed when the fragment is
        // popped.
        findViewById(R.id.fl_chatlist_container).setVisibility(View.VISIBLE);
        // Added to the back stack so onBackPressed can tell from the stack count that the add
        // screen is open.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chatlist_container, fragment).addToBackStack("AddContacts").commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Popped immediately so the fragment is gone before the container is hidden and the
            // list is redrawn.
            getSupportFragmentManager().popBackStackImmediate();
            findViewById(R.id.fl_chatlist_container).setVisibility(View.GONE);
            setupSearch();
            // Contacts added on the search screen show up at once.
            loadChatList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only while this screen is in the foreground; onPause clears it.
        Common.isActiveChatUserList = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(chatListReceiver, new IntentFilter("update-chatList"));
        // On first start this repeats the load already done in onCreate.
        loadChatList();
    }

    @Override
    protected void onPause() {
        Common.isActiveChatUserList = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatListReceiver);
        super.onPause();
    }

    @Override
    public void onSuccess(String result, String tag) {
        super.onSuccess(result, tag);
        // Empty or null bodies are ignored. Malformed JSON or a missing "success" key throws, ends
        // in the catch below, and shows the user nothing.
        if (result == null || result.length() == 0) {
            return;
        }
        try {
            JSONObject root = new JSONObject(result);
            if (tag.equalsIgnoreCase("GetContacts")) {
                if (root.getInt("success") == 1) {
                    // data holds a JSON array encoded as a string, hence the second parse.
                    JSONArray data = new JSONArray(root.getString("data"));
                    ArrayList<String> contacts = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        // Same record layout as FragmentAddContacts builds from a search result.
                        contacts.add(Common.ChkNull(o, "id", "") + Common.str_divider
                                + Common.ChkNull(o, "emp_firstname", "") + " " + Common.ChkNull(o, "emp_lastname", "") + Common.str_divider
                                + Common.ChkNull(o, "profile_picture", "") + Common.str_divider
                                + Common.ChkNull(o, "desig_name", "") + Common.str_divider
                                + Common.ChkNull(o, "div_name", "") + Common.str_divider
                                + Common.str_divider + Common.str_divider
                                + "0000-00-00 00:00:00" + Common.str_divider
                                + "0");
                    }
                    // Replaces the stored contacts wholesale with the server list. Conversations
                    // are kept under their own key and merged in again on load.
                    pref.edit().putString(uid + "chat_contacts", Common.toString(contacts)).apply();
                    loadChatList();
                }
            } else if (tag.equalsIgnoreCase("CityDesignationList")) {
                if (root.getInt("success") == 1) {
                    // Entries are "id;name", as FragmentAddContacts reads them.
                    roles = new ArrayList<>();
                    units = new ArrayList<>();
                    JSONArray designations = root.optJSONArray("designation");
                    for (int i = 0; designations != null && i < designations.length(); i++) {
                        roles.add(Common.ChkNull(designations.getJSONObject(i), "id", "null") + ";" + Common.ChkNull(designations.getJSONObject(i), "name", "null"));
                    }
                    JSONArray cities = root.optJSONArray("city");
                    for (int i = 0; cities != null && i < cities.length(); i++) {
                        units.add(Common.ChkNull(cities.getJSONObject(i), "id", "null") + ";" + Common.ChkNull(cities.getJSONObject(i), "name", "null"));
                    }
                } else {
                    // Only this call reports a failure to the user; a GetContacts reply without
                    // success 1 is dropped silently.
                    Toast.makeText(this, root.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
