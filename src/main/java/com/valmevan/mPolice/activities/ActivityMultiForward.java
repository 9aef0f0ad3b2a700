/*
 * Lets the user pick several chat recipients and forwards one or more messages to each of them.
 * onCreate builds multiList from the contact rows saved in preferences and swaps in matching
 * chat-user rows, and list taps toggle recipient ids in ids. The send button writes every message
 * into each recipient's local history, queues it in Common.offline, calls the web service and
 * refreshes that recipient's row in the chat user list. onSuccess handles "SendChat" replies by
 * storing the server's copy of the message. The fields count and success are shared by the send
 * handler and onSuccess, and either one finishes the activity once they match.
 */
package com.valmevan.mPolice.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.MultiFwdAdapter;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.DownloadDocTask;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class ActivityMultiForward extends MyActivity {

	private ListView list_multi_fwd;
	private LinearLayout ll_fwd;
	private EditText search;
	private ImageView img_send;
	private TextViewVerdana txt_empty, txt_selected;

	/**
	 * Holds the first divider-separated field of each selected row. A tap adds the field if it is
	 * absent and removes it if it is present.
	 */
	public ArrayList<String> ids = new ArrayList<String>();
	/**
	 * Each fwd entry carries the message text in field 0 and the attachment in field 1. multiList
	 * is the merged recipient list that the adapter filters.
	 */
	private ArrayList<String> multiList = new ArrayList<String>(),
			users = new ArrayList<String>(), contacts = new ArrayList<String>(),
			fwd = new ArrayList<String>();
	public SharedPreferences pref;
	public String uid;
	/**
	 * count is recipients times messages. success is incremented by both the send loop and
	 * onSuccess.
	 */
	private int count = 0, success = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_fwd);

		pref = getSharedPreferences("info", MODE_PRIVATE);
		// uid prefixes every preference key used here, so stored chats are kept per user. An empty
		// string is the default when no id is saved.
		uid = pref.getString("user_id", "");

		Common.setActionBar(this, "Forward to...");
		setTitle("Forward to...");

		// The search box lives in the action bar's custom view, so Common.setActionBar must run
		// first. requireNonNull throws if there is no support action bar.
		search = Objects.requireNonNull(getSupportActionBar()).getCustomView().findViewById(R.id.edit_cust_action_search);

		//Read messages to forward and the chat contacts
		if (!Common.ChkNull(getIntent().getStringExtra("fwd_msg"), "").equals("")) {
			// Without the extra, fwd stays empty, count becomes 0 and the send button does
			// nothing.
			fwd = Common.toList(getIntent().getStringExtra("fwd_msg"));
		}
		multiList.clear();
		if (!pref.getString(uid + "chat_contacts", "").equals(""))
			contacts = Common.toList(pref.getString(uid + "chat_contacts", ""));
		for (int i = 0; i < contacts.size(); i++)
			multiList.add(contacts.get(i));
		if (!pref.getString(uid + "chat_users", "").equals("")) {
			users = Common.toList(pref.getString(uid + "chat_users", ""));
			// For each chat user, the first contact row with the same first field
			// (case-insensitive) is replaced by the user row. Users with no matching contact are
			// not added. For example, contact "12|…" becomes user row "12|…" in place.
			for (int i = 0; i < users.size(); i++)
				for (int j = 0; j < multiList.size(); j++)
					if (users.get(i).split(Common.str_divider)[0].equalsIgnoreCase(multiList.get(j).split(Common.str_divider)[0])) {
						multiList.set(j, users.get(i));
						break;
					}
		}

		//Set views
		txt_empty = findViewById(R.id.txt_multi_fwd_empty);
		list_multi_fwd = findViewById(R.id.list_multi_fwd);
		ll_fwd = findViewById(R.id.ll_fwd);
		img_send = findViewById(R.id.img_fwd_send);
		txt_selected = findViewById(R.id.txt_fwd_selected);

		//Set Adapter
		list_multi_fwd.setAdapter(new MultiFwdAdapter(ActivityMultiForward.this, multiList, search.getText().toString(), list_multi_fwd, txt_empty));

		list_multi_fwd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is keyed on the first field of the adapter item, so tapping the same
				// person twice deselects them and clears the highlight.
				if (ids.contains(list_multi_fwd.getAdapter().getItem(position).toString().split(Common.str_divider)[0]))
				{
					ids.remove(list_multi_fwd.getAdapter().getItem(position).toString().split(Common.str_divider)[0]);
					view.setBackgroundResource(android.R.color.transparent);
				} else {
					ids.add(list_multi_fwd.getAdapter().getItem(position).toString().split(Common.str_divider)[0]);
					view.setBackgroundResource(R.color.list_selected_bg_color);
				}
				// The forward bar appears only while something is selected. For example, two picks
				// show "2 Selected".
				if (ids.size() > 0) {
					ll_fwd.setVisibility(View.VISIBLE);
					txt_selected.setText(ids.size() + " Selected");
				} else ll_fwd.setVisibility(View.GONE);
			}
		});

		//Send Messages
		img_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, 3 recipients and 2 messages give count 6.
				count = ids.size() * fwd.size();
				success = 0;
				for (int i = 0; i < ids.size(); i++)
					for (int k = 0; k < fwd.size(); k++) {

						String _id = ids.get(i);
						String str_users = uid + "chat_users";
						String _dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
						// Single quotes are escaped with a backslash before storing and sending,
						// and onSuccess reverses this. Each fwd entry needs at least two fields,
						// or the index-1 access below throws.
						String _msg = Common.ChkNull(fwd.get(k).toString().split(Common.str_divider)[0], "").replaceAll("'", "\\\\'").trim();
						String _attach = Common.ChkNull(fwd.get(k).toString().split(Common.str_divider)[1], "null");

						ArrayList<String> msgs = new ArrayList<String>();
						if (!pref.getString(uid + _id + "chats", "").equals(""))
							msgs = Common.toList(pref.getString(uid + _id + "chats", ""));

						// Pending local row: "true", chat id "0", text, attachment, date, status
						// "-1". The same string identifies the entry in Common.offline and
						// Common.wscall.
						String _msgs = "true" + Common.str_divider + "0" + Common.str_divider + _msg + Common.str_divider + _attach + Common.str_divider + _dt + Common.str_divider + "-1";
						// The key is "<id>~<row>", and a duplicate key is not queued twice. The
						// whole offline list is re-saved on each add.
						if (!Common.offline.contains(_id + "~" + _msgs)) {
							Common.offline.add(_id + "~" + _msgs);
							pref.edit().putString(uid + "offline", Common.toString(Common.offline)).apply();
						}

						msgs.add(_msgs);
						pref.edit().putString(uid + _id + "chats", Common.toString(msgs)).apply();

						String data = "";
						// Finds the recipient's row so its first five fields can be reused. If no
						// row is found, nothing is sent and success is not incremented for this
						// pair.
						for (int j = 0; j < multiList.size(); j++)
							if (multiList.get(j).split(Common.str_divider)[0].equalsIgnoreCase(_id)) {
								data = multiList.get(j);
								break;
							}
						if (!data.equals("")) {
							// Keeps the recipient's first five fields and replaces the
							// last-message fields with chat id "0", the text, the date and "0".
							data = data.split(Common.str_divider)[0] + Common.str_divider
									 + data.split(Common.str_divider)[1] + Common.str_divider
									 + data.split(Common.str_divider)[2] + Common.str_divider
									 + data.split(Common.str_divider)[3] + Common.str_divider
									 + data.split(Common.str_divider)[4] + Common.str_divider
									 + "0" + Common.str_divider
									 + _msg + Common.str_divider
									 + _dt + Common.str_divider
									 + "0";
							// Each recipient's copy is sent; Common.wscall marks it in flight so a
							// redraw of the chat does not hand it to the web service again.
							if (Common.offline.contains(_id + "~" + _msgs)) {
								HashMap<String, String> params = new HashMap<String, String>(1);
								params.put("sender_id", "U_" + uid);
								params.put("receiver_id", "U_" + _id);
								params.put("message", _msg);
								// A "null" attachment is sent as an empty string. A local path
								// (not starting with "http") is replaced by
								// Common.generateByteArrayString of the file. A URL is passed
								// unchanged.
								if (!_attach.equalsIgnoreCase("null")) {
									if (!_attach.startsWith("http"))
										_attach = Common.generateByteArrayString(new File(_attach));
								} else {
									_attach = "";
								}
								params.put("attachment", _attach);

								Common.wscall.add(_msgs);
								// Passes the recipient's first five fields, the history list and
								// the index of the row just appended, tagged "SendChat".
								Common.callWebService(ActivityMultiForward.this, pref, uid, _id, data.split(Common.str_divider)[0] + Common.str_divider + data.split(Common.str_divider)[1] + Common.str_divider + data.split(Common.str_divider)[2] + Common.str_divider + data.split(Common.str_divider)[3] + Common.str_divider + data.split(Common.str_divider)[4], msgs, msgs.size() - 1, _msgs, params, "https://chat.example/hrms_webservices/twenty_ten/wsSendChat.php", "SendChat");
							}

							ArrayList<String> chatUsers = new ArrayList<String>();
							if (!pref.getString(str_users, "").equals("")) {
								chatUsers = Common.toList(pref.getString(str_users, ""));
							}
							int _indx = -1;
							for (int j = 0; j < chatUsers.size(); j++) {
								if (chatUsers.get(j).toString().split(Common.str_divider)[0].equalsIgnoreCase(_id)) {
									_indx = j;
									break;
								}
							}
							// A non-negative _indx already implies a non-empty list. A recipient
							// not yet in chat users is appended.
							if (_indx >= 0 && chatUsers.size() > 0) {
								chatUsers.set(_indx, data);
							} else {
								chatUsers.add(data);
							}

							pref.edit().putString(str_users, Common.toString(chatUsers)).apply();
							// The local save counts as one finished pair, so finish() can run
							// before any server reply arrives.
							success++;
							if (count == success) {
								Toast.makeText(ActivityMultiForward.this, "All Messages Forwarded Successfully!!", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
			}
		});

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refilters the full multiList on every edit. ids is untouched, so selections
				// persist across searches.
				list_multi_fwd.setAdapter(new MultiFwdAdapter(ActivityMultiForward.this, multiList, search.getText().toString(), list_multi_fwd, txt_empty));
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		Common.isActiveTopNewsList = true;
		super.onStart();
	}

    @Override
    public void onSuccess(String result, String tag) {
        super.onSuccess(result, tag);
        // The tag is split on ";", and its second part is read as the recipient id.
        if (tag.split(";")[0].equals("SendChat")) {
            if (result != null && result.length () > 0) {
                String _id = tag.split(";")[1];
                String str_users= uid + "chat_users";
                String _dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
                try {
                    JSONObject jobj = new JSONObject(result);
                    // A message of "[]" means the recipient is not registered. A result of 0 shows
                    // the server's message text. Any other result parses the message object.
                    if (!jobj.getString("message").equalsIgnoreCase("[]")) {
                        if (jobj.getInt("result") != 0) {
                            jobj = jobj.getJSONObject("message");
							ArrayList<String> msgs = new ArrayList<String>();
							if (!pref.getString(uid+_id+"chats", "").equals(""))
								msgs = Common.toList(pref.getString(uid+_id+"chats", ""));
							// Stores the server copy with its chat_id and status "1", with escaped
							// quotes restored. Missing fields become "null".
							msgs.add("true"+Common.str_divider
									+Common.ChkNull(jobj, "chat_id", "null")+Common.str_divider
									+Common.ChkNull(jobj, "msg", "null").replaceAll("\\\\'", "'")+Common.str_divider
									+Common.ChkNull(jobj, "attachment", "null")+Common.str_divider
									+_dt+Common.str_divider
									+"1"
							);
							pref.edit().putString(uid+_id+"chats", Common.toString(msgs)).apply();

							//Attachment
							if (!Common.ChkNull(jobj, "attachment", "null").equals("null")) {
								String str = Common.ChkNull(jobj, "attachment", "null");
								// Takes the last path segment as the file name, so
								// ".../docs/a.pdf" gives "a.pdf". The serial executor runs these
								// downloads one at a time.
								String name = str.split("/")[str.split("/").length - 1];
								new DownloadDocTask(ActivityMultiForward.this, uid, name, null).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, str);
							}

							//Update UserList
							String userRow = "";
							for (int i = 0; i < multiList.size (); i++)
								if (multiList.get(i).toString().split(Common.str_divider)[0].equalsIgnoreCase(_id)) {
									userRow = multiList.get(i).toString();
									break;
								}
							if (!userRow.equals("")) {
								// Same layout as the row built on send, but with the server's
								// chat_id and text.
								userRow = userRow.split(Common.str_divider)[0]+Common.str_divider
										+userRow.split(Common.str_divider)[1]+Common.str_divider
										+userRow.split(Common.str_divider)[2]+Common.str_divider
										+userRow.split(Common.str_divider)[3]+Common.str_divider
										+userRow.split(Common.str_divider)[4]+Common.str_divider
										+ Common.ChkNull(jobj, "chat_id", "null")+ Common.str_divider
										+ Common.ChkNull(jobj, "msg", "null").replaceAll("\\\\'", "'")+ Common.str_divider
										+ _dt+ Common.str_divider
										+ "0"
								;
								ArrayList<String> data = new ArrayList<String>();
								if (!pref.getString(str_users, "").equals("")) {
									data = Common.toList(pref.getString(str_users, ""));
								}
								int _indx = -1;
								for (int i = 0; i < data.size(); i++) {
									if (data.get(i).toString().split(Common.str_divider)[0].equalsIgnoreCase(_id)) {
										_indx = i;
										break;
									}
								}
								if (_indx >= 0 && data.size() > 0) {
									data.set(_indx, userRow);
								} else {
									data.add(userRow);
								}
								pref.edit().putString(str_users, Common.toString(data)).apply();

								//Finish once all messages are forwarded
								success++;
								if (count == success){
									Toast.makeText(ActivityMultiForward.this, "All Messages Forwarded Successfully!!", Toast.LENGTH_SHORT).show();
									finish();
								}
                            }
                        } else Toast.makeText(this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(this, "User Not Registered for Messaging", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Parse errors are only printed, so nothing is shown to the user and success
                    // is not incremented.
                    e.printStackTrace();
                }
            }
        }
    }
}
