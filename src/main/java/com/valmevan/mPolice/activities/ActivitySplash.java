/*
 * Runs the launch screen and decides where the app goes next. It stores the installed version
 * name, then asks the server for the latest version when a network is available and compares major
 * and minor numbers. The result can be an update dialog that cannot be dismissed. Otherwise it
 * goes on to startThread, which, for a user with a stored session and city, first loads the unit's
 * enabled modules. Every path, including network and parse failures, ends in handleSessionForApp,
 * which schedules background jobs for a logged-in user and opens the main or login screen.
 */
package com.valmevan.mPolice.activities;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.location_utils.TrackLocationService;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {
    /**
     * Set when the version response carries a non-zero update_flag. It keeps the update dialog
     * from offering a way past it and keeps onResume from moving on.
     */
    boolean forceupdate;
	String app_url;
	String version_name;
	int version_success;
	/**
	 * Counts onResume calls. The first one comes during the initial launch, and later ones mean
	 * the user came back to this screen.
	 */
	int resumeCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		try {
			Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e1) {
			try {

				e1.printStackTrace();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}


		// Saves the installed version name to shared preferences through getCurrentVersion. The
		// returned value is not used here.
		getCurrentVersion();
		setContentView(R.layout.activity_splash);
		// Without a network the version check is skipped and the flow goes straight to the session
		// and module step.
		if (Utility.isNetworkConnected(this))
			getVersionUpdate();
		else
			startThread();
	}


	private String getCurrentVersion() {
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String verName = pinfo.versionName;
		SharedPrefUtil.setAppVersion(this, verName);
		return verName;
	}


	private void handleSessionForApp() {
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		// A non-empty stored user_id means a session is saved. Only then are the data-collection
		// and optional location jobs scheduled.
		if (!"".equals(sp.getString("user_id", ""))) {
			AppUtils.scheduleJobForDataCollection(10L);
			// the location job, for users whose login turned location tracking on (saved with the session); it schedules its next run itself
			if (SharedPrefUtil.getProfile(this, ProfileConstant.KEY_LOCATION_TRACKING) == 1) {
				// setOverrideDeadline(0) asks the JobScheduler to run the location job right away.
				getSystemService(JobScheduler.class).schedule(new JobInfo.Builder(SConst.JOB_ID_FOR_LOCATION,
						new ComponentName(this, TrackLocationService.class)).setOverrideDeadline(0).build());
			}
		}

		Class nextActivity = !"".equals(sp.getString("user_id", "")) ? ActivityMain.class : ActivityLogin.class;
		Intent intent = new Intent(ActivitySplash.this, nextActivity);
		// Clearing the task removes the splash screen from the back stack, so back from the next
		// screen does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// These extras tell the next screen that it was opened from the launch screen and not from
		// a fresh login.
		intent.putExtra("source", 1);
		intent.putExtra("isLogin", false);

		startActivity(intent);
		finish();
	}

	public void startThread() {
		// If there is no user_id or no city id, it waits 1.5 seconds on a background thread and
		// then routes. Otherwise it fetches the unit's module settings before routing.
		if("".equals( getSharedPreferences("info",MODE_PRIVATE).getString("user_id",""))|| AppUtils.isEmpty(SharedPrefUtil.getcityid(this)))
		{
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Placed in finally so routing still happens if the sleep is interrupted.
					handleSessionForApp();
				}
			}
		};
		thread.start();
		}
		else getUnitModules();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		if (resumeCount > 1 && !forceupdate) {
			handleSessionForApp();
		}
	}

	private void getUnitModules() {

		StringRequest strRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/unit_wise_module_selection.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObj = new JSONObject(response);
							JSONArray moduleArray = jsonObj.getJSONArray("data");

							// Get a token type.
							Type moduleListType = new TypeToken<List<ActivityLogin.ModuleList>>() {
							}.getType();
							// Get the GSON object and convert.
							ArrayList<ActivityLogin.ModuleList> modules = new Gson().fromJson(moduleArray.toString(), moduleListType);

							for (int i = 0; i < modules.size(); i++) {
								ActivityLogin.ModuleList module = modules.get(i);
								// Each module's status is saved under its menu name, and matching
								// names also update the static flag of the same meaning in
								// ProfileConstant. Names that match nothing are only saved.
								SharedPrefUtil.setProfile(ActivitySplash.this, module.menu_name, module.status);
								if(module.menu_name.equals("DUTY_MODULE"))
									ProfileConstant.DUTY_PROFILE =module.status;
								if(module.menu_name.equals("LEAVE_MODULE"))
									ProfileConstant.LEAVE_PROFILE =module.status;
								if(module.menu_name.equals("SERVICE_SHEET_MODULE"))
									ProfileConstant.SERVICE_SHEET_PROFILE =module.status;

								if(module.menu_name.equals("SAMADHAN_MODULE"))
									ProfileConstant.SAMADHAN_PROFILE =module.status;
								if(module.menu_name.equals("WELFARE_MODULE"))
									ProfileConstant.WELFARE_PROFILE =module.status;

								if(module.menu_name.equals("SALARY_SLIP_MODULE"))
									ProfileConstant.SALARY_SLIP_PROFILE =module.status;

								if(module.menu_name.equals("MESSAGE_MODULE"))
									ProfileConstant.MESSAGE_PROFILE =module.status;
								if(module.menu_name.equals("CHAT_MODULE"))
									ProfileConstant.CHAT_PROFILE =module.status;
								if(module.menu_name.equals("TRANSFER_MODULE"))
									ProfileConstant.TRANSFER_PROFILE =module.status;
								if(module.menu_name.equals("FILE_MODULE"))
									ProfileConstant.FILE_PROFILE =module.status;
								if(module.menu_name.equals("VIDEO_STORE_MODULE"))
									ProfileConstant.VIDEO_STORE_PROFILE =module.status;
								if(module.menu_name.equals("ASSET_MODULE"))
									ProfileConstant.ASSET_PROFILE =module.status;
								if(module.menu_name.equals("PATROL_BOOK_MODULE"))
									ProfileConstant.PATROL_BOOK_PROFILE =module.status;
								if(module.menu_name.equals("TRAINING_MODULE"))
									ProfileConstant.TRAINING_PROFILE =module.status;
								if(module.menu_name.equals("KIT_BOOK_MODULE"))
									ProfileConstant.KIT_BOOK_PROFILE =module.status;
								if(module.menu_name.equals("OR_MODULE"))
									ProfileConstant.OR_PROFILE =module.status;
								if(module.menu_name.equals("DAILY_BULLETIN_MODULE"))
									ProfileConstant.DAILY_BULLETIN =module.status;
								if(module.menu_name.equals("JOB_MODULE"))
									ProfileConstant.JOB_PROFILE =module.status;
								if(module.menu_name.equals("VISITOR_MODULE"))
									ProfileConstant.VISITOR_PROFILE =module.status;
								if(module.menu_name.equals("EVENT_CALENDAR_MODULE"))
									ProfileConstant.EVENT_CALENDAR_MODULE =module.status;
								if(module.menu_name.equals("TAPAL_MODULE"))
									ProfileConstant.TAPAL_PROFILE =module.status;
								if(module.menu_name.equals("TimeSheetAllowed"))
									ProfileConstant.TIME_SHEET_PROFILE =module.status;
								if(module.menu_name.equals("QUIECK_BYTE_MODULE"))
									ProfileConstant.QUICK_BYTE_PROFILE =module.status;
								if(module.menu_name.equals("QUICK_BYTE_ANALYTICS_MODULE"))
									ProfileConstant.QUICK_BYTE_ANALYTICS =module.status;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after success and after any parse error alike, so a bad response
						// still lets the app continue with the flags already stored.
						handleSessionForApp();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request also moves on to routing, leaving module flags as they were.
				handleSessionForApp();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new LinkedHashMap<>(1);

				// The server picks the modules by the user's stored city id.
				params.put("city_id",SharedPrefUtil.getcityid(ActivitySplash.this));
				return params;
			}
		};
		ApplicationData.getInstance().addToRequestQueue(strRequest);

	}

	public void getVersionUpdate() {

		try {
			MyCustomProgressDialog.showDialog(ActivitySplash.this, getString(R.string.please_wait));
			StringRequest strReq = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/checkAppVersion.php", response -> {

				MyCustomProgressDialog.dismissDialog(ActivitySplash.this);

				try {

					JSONObject jsonObject = new JSONObject(response);
					// The assignment keeps the server's success value. Any value other than 1 is
					// stored as 0, and then version and url are not read.
					if ((version_success = jsonObject.getInt("success")) == 1) {
						version_name = jsonObject.getString("version");
						app_url = jsonObject.getString("url");
					} else
						version_success = 0;
					if (jsonObject.has("update_flag")) {

						if (jsonObject.getInt("update_flag") != 0)
							forceupdate = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// processVersion also runs when parsing threw, using whatever version_success held
				// at that point.
				processVersion(version_success);

			}, e -> {
				MyCustomProgressDialog.dismissDialog(ActivitySplash.this);
				// A network error skips the version comparison and routes immediately.
				handleSessionForApp();
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<>(1);
					params.put("device_id", SharedPrefUtil.getSuperKey(ActivitySplash.this));
					params.put("os_type", "android");
					params.put("app_name", "mpolice");

					return params;
				}

			};

			ApplicationData.getInstance().addToRequestQueue(strReq);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void processVersion(int version_success) {

		try {
			if (version_success == 1)
			{
				PackageInfo pinfo = null;
				try {
					pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String verName = pinfo.versionName;
				// throws for version names that are not plain numbers, which ends in the catch below
				Double.toString(Double.parseDouble(verName));
				int clientMajor, server_major, clientMinor, servMinor;
				boolean newVersionAvailable = false;
				// Splits "major.minor" at the first dot. For client "2.5" and server "2.7", the
				// majors match and 7 > 5, so an update is offered. For client "2.10" and server
				// "3.0", the client major is lower, so an update is also offered. The minor
				// numbers are compared as integers, so "2.10" counts as newer than "2.9".
				clientMajor = Integer.parseInt(verName.substring(0, verName.indexOf(".")));
				clientMinor = Integer.parseInt(verName.substring(verName.indexOf(".") + 1));
				server_major = Integer.parseInt(version_name.substring(0, version_name.indexOf(".")));
				servMinor = Integer.parseInt(version_name.substring(version_name.indexOf(".") + 1));

				// A server major lower than the client's, or an equal or lower minor within the
				// same major, leaves newVersionAvailable false.
				if (clientMajor == server_major && servMinor > clientMinor)
				{
					newVersionAvailable = true;
				} else {
					if (clientMajor < server_major)
						newVersionAvailable = true;
				}

				if (newVersionAvailable) {
					AlertDialog.Builder ab = new AlertDialog.Builder(this);

					ab.setMessage(R.string.a_newer_version);
					if (!forceupdate) {
						ab.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel dismisses the optional update and carries on to the next
								// screen.
								handleSessionForApp();
								dialog.cancel();
							}
						});

						ab.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
								try {
									// Tries the Play Store app first through a market: URI. If no
									// app handles it, it falls back to opening the store web page.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (android.content.ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								}
							}
						});
					} else {
						ab.setPositiveButton(R.string.update_veriosn, new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (android.content.ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								}
							}

						});
					}
					final AlertDialog alert = ab.create();
					// The dialog cannot be dismissed with back or an outside touch, so only its
					// buttons close it.
					alert.setCancelable(false);
					// Shows the dialog only while this activity is still alive, because the
					// response can arrive after it has started finishing.
					if (!isFinishing()) {
						alert.show();
						if (forceupdate)
							alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
								final String appPackageName = getPackageName();
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (android.content.ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								}
							});
					}

				} else startThread();


			} else
				startThread();
		} catch (Exception e) {
			// Any failure in the comparison, such as a version name with more than one dot, still
			// routes the user on without an update prompt.
			handleSessionForApp();
			e.printStackTrace();
		}
	}
}
