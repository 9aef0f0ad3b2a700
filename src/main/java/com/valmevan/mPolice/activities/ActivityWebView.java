/*
 * Loads the URL in the static webUrl into a WebView with JavaScript enabled, so a caller must set
 * webUrl before starting this activity. A non-cancelable progress dialog covers each page load,
 * and after a page finishes a print button sends the current page to the system print service.
 */
package com.valmevan.mPolice.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.R;

public class ActivityWebView extends AppCompatActivity {
	  WebView web;
	  public static String webUrl;
	  FloatingActionButton btnPrint;
	  ProgressDialog loadingDialog;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_web_view);
	    
	    // Create a WebView object specifying the ID in our XML layout
	     web = findViewById(R.id.web);
	    // Enable Javascript
	    web.getSettings().setJavaScriptEnabled(true);
	    
	    btnPrint =findViewById(R.id.fab_print); 
	    btnPrint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				printPDF(v);
			}
		});
	    // Force links and redirects to open in the WebView instead of in a browser
	    
	    web.setWebViewClient(new WebViewClient(){
	    	
	    	  // Creating the dialog here shows it immediately. It is also stored in loadingDialog
	    	  // so onDestroy can dismiss it if it is still up.
	    	  final ProgressDialog pd = loadingDialog = ProgressDialog.show(ActivityWebView.this,"", getResources().getString(R.string.please_wait_while_loading), true);
		        @Override
		        public void onPageStarted(WebView view, String url, Bitmap favicon) {
		            super.onPageStarted(view, url, favicon);
		            pd.setCancelable(false);
		            pd.show();
		        }
		    @Override
		         public boolean shouldOverrideUrlLoading(WebView view, String url) {
		             // Returning false lets this WebView load link targets itself.
		             return false; 
		         }
	    	@Override
	    	public void onPageFinished(WebView view, String url) {
	    		pd.dismiss();
	    		
	    		// Printing becomes available after any page finishes, including redirects.
	    		btnPrint.setVisibility(View.VISIBLE); 
	    	}
	    	
	    });
	     
	    // Load a webpage
	    web.loadUrl(webUrl);
	  }

	  @Override
	  protected void onDestroy() {
	    // The dialog is dismissed before super.onDestroy so it is not left attached to a window
	    // that is going away.
	    if (loadingDialog != null && loadingDialog.isShowing()) {
	      loadingDialog.dismiss();
	    }
	    super.onDestroy();
	  }
	  
	  private void createWebPrintJob(WebView webView) {

		    // Get a PrintManager instance
		    PrintManager printManager = (PrintManager) this
		        .getSystemService(Context.PRINT_SERVICE);

		    // Get a print adapter instance
		    PrintDocumentAdapter printAdapter = webView
		        .createPrintDocumentAdapter();

		    // Create a print job with name and adapter instance
		    String jobName = getString(R.string.app_name) + " Print Test";
		    // The adapter renders whatever page the WebView currently shows, with default print
		    // attributes and a job named after the app.
		    printManager.print(jobName, printAdapter,
		        new PrintAttributes.Builder().build());
		  }
		 
		  public void printPDF(View w) {
			  createWebPrintJob(web);
		  }
		
		}
