/*
 * Shows a web page inside this screen's WebView, choosing one of two sources from the launching
 * intent. For most destinations it opens an employee service-sheet page, built from the passed
 * sevarth number and user id. For the broadcast-attachment destination it opens the passed file
 * URL through the Google Docs viewer. MyBrowser keeps every link inside the same WebView and shows
 * a non-cancelable progress dialog while each page loads. onDestroy closes that dialog and
 * destroys the WebView.
 */
package com.valmevan.mPolice.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Objects;

public class ActivityServiceSheet extends AppCompatActivity {

	private WebView myWebView;
	private MyBrowser myBrowser;
	private String sevarthNo, userId;
	private String fileName;
	private int destination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_sheet);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		if (intent.hasExtra("id")) {
			userId = intent.getStringExtra("id");
		}

		if (intent.hasExtra("selectedSevarth")) {
			sevarthNo = intent.getStringExtra("selectedSevarth");
		}

		if (intent.hasExtra("destination"))
			destination = intent.getIntExtra("destination",SConst.SERVIC_SHEET);

		if (intent.hasExtra("fileName"))
			fileName = intent.getStringExtra("fileName");

		// set name and designation
		TextViewVerdana name_designation = findViewById(R.id.name_designation);
		name_designation.setText(SharedPrefUtil.getFullUserName(getApplicationContext()) + "  (" + SharedPrefUtil.getDesignation(getApplicationContext()) + ")");

		myWebView = findViewById(R.id.webview);
		WebSettings settings = myWebView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		myBrowser = new MyBrowser();
		myWebView.setWebViewClient(myBrowser);
		myWebView.getSettings().setDomStorageEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		String url = null;
		if (destination != SConst.BROADCAST_ATTACHMENT) {
			Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.service_sheet);
			url = "https://portal.example/mobile-view/employee?sevarthNo=" + sevarthNo + "&id=" + userId;
		} else {
			Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.messages);

			if (intent.hasExtra("url"))
				url = "https://docs.google.com/viewer?url=" + Uri.encode(intent.getStringExtra("url"), ":/");

			MyCustomProgressDialog.showDialog(ActivityServiceSheet.this, "Loading file " + fileName + " \nPlease wait...");
		}

		myWebView.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Calls the superclass directly, skipping this class's override, so the Up arrow
			// leaves the screen even when the WebView has pages to go back to. The method returns
			// true for every item.
			super.onBackPressed();
		}
		return true;
	}


	@Override
	public void onBackPressed() {

		// The hardware back key first walks back through the WebView's page history and closes the
		// activity only when there is none.
		if (myWebView.canGoBack()) {
			myWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private class MyBrowser extends WebViewClient {

		/**
		 * ProgressDialog.show displays the dialog as soon as MyBrowser is constructed in onCreate,
		 * so it is already visible before the first page starts.
		 */
		final ProgressDialog pd = ProgressDialog.show(ActivityServiceSheet.this, "", getResources().getString(R.string.please_wait_while_processing), true);
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start makes the dialog non-cancelable, so the user cannot dismiss it while
			// a page is loading.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads every clicked link in this same WebView, and returning true tells the WebView
			// that the app has handled the navigation.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pd.dismiss();
			// Also closes the "Loading file" dialog that onCreate shows for attachments.
			MyCustomProgressDialog.dismissDialog(ActivityServiceSheet.this);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sets the title again from destination each time the screen returns to the foreground,
		// using the same rule as onCreate.
		if (destination != SConst.BROADCAST_ATTACHMENT) {
			Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.service_sheet);
		} else {
			Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.messages);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-visible progress dialog before the activity goes away, so its window
		// does not outlive the activity.
		if (myBrowser != null && myBrowser.pd.isShowing()) {
			myBrowser.pd.dismiss();
		}
		if (myWebView != null) {
			// Destroys the WebView to release its resources, and the null assignment makes any
			// later check skip it.
			myWebView.destroy();
			myWebView = null;
		}
	}

}
