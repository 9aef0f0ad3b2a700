/*
 * Scans a QR code with the camera, shows the decoded text and returns a result code with a
 * "message" extra to the caller. onCreate starts location updates and asks for camera permission.
 * onResume starts the camera through refreshScannerView, and onPause stops it. handleResult shows
 * the text together with the OK, Rescan and Cancel panel. OK returns the success code unless
 * _blnErrorWhileScan is set, while Cancel, Back and the up button return the cancel code. A
 * listener keeps the newest location from the network and GPS providers until onDestroy removes
 * it.
 */
package com.valmevan.mPolice.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.Constants;

import java.util.Objects;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ActivityScanQRCode extends AppCompatActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    /********************
     *  Private Members
     ********************/
    private String _strPointName, _strPointId;
    private ZXingScannerView _scannerView;
    private Button _btnCancel, _btnReScan, _btnOk, _btnFlashLight;
    /**
     * Seeded with the last known network location, which may be null, and then overwritten by
     * every update from either provider.
     */
    private Location _objCurrentLocation;
    private LocationManager _locationManager;
    private RelativeLayout _layoutScannerView;
    private boolean _blIsFlashOn;
    private TextView _txtResult, _txtDutyName, _txtDateTime;
    private ViewGroup _contentFrame;
    /**
     * Once set, OK returns the cancel code instead of success.
     */
    private boolean _blnErrorWhileScan;
    /**
     * Stops refreshScannerView from asking again on every resume after the user has already
     * answered.
     */
    private boolean _blnCameraPermissionAsked;
    private final LocationListener _locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            _objCurrentLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /********************
     *  Constants
     ********************/
    private static final int REQUEST_CAMERA = 1;
    /**
     * Request code for the location permission request below, distinct from REQUEST_CAMERA.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_qr_code);

        // Initialized Private members
        this._blnErrorWhileScan = false;

        /********************
         * Activity Settings
         ********************/
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Start GPS
        this.initialiseLocationUpdates();

        /********************
         *  Variable assignments
         *********************/
        this._contentFrame = findViewById(R.id.content_frame);
        this._txtResult = findViewById(R.id.txtResult);
        this._scannerView =  findViewById(R.id.zxscan);
        this._layoutScannerView = findViewById(R.id.layoutScannerview);
        this._btnOk =  findViewById(R.id.btnOk);
        this._btnOk.setOnClickListener(this);
        this._btnCancel = findViewById(R.id.btnCancelScan);
        this._btnCancel.setOnClickListener(this);
        this._btnReScan = findViewById(R.id.btnReScan);
        this._btnReScan.setOnClickListener(this);
        this._btnFlashLight = findViewById(R.id.btnFlash);
        this._btnFlashLight.setOnClickListener(this);
        this._txtDutyName = findViewById(R.id.txtDutyLocation);
        this._txtDateTime = findViewById(R.id.txtDateTime);

        // onResume also calls refreshScannerView, which requests the permission only if it has
        // not been asked yet.
        if(!this.checkPermission()) {
            // requestPermission sets _blnCameraPermissionAsked, so the refresh in onResume does
            // not ask a second time.
            this.requestPermission();
        }

        // Initialize flash on off
        this._blIsFlashOn = false;
    }

    /***
     * Method to go back on previous activity
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Uses this class's onBackPressed, so the up button sets the 1003 result.
                onBackPressed();
                break;
        }
        return true;
    }

    /***
     * initialiseLocationUpdates: Method to get the current Location of User
     */
    private void initialiseLocationUpdates(){

        // requireNonNull throws if the location service is unavailable.
        this._locationManager = (LocationManager) Objects.requireNonNull(getSystemService(Context.LOCATION_SERVICE));

        try {
            // The request goes out only when neither fine nor coarse location is held. Its reply
            // (code 2) falls outside the switch in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Request location updates
        try {
            // Minimum time 0 and minimum distance 0 deliver every fix. Without permission this
            // throws SecurityException, which is caught, so updates start only if permission was
            // already held when this runs.
            _locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, _locationListener);
            _locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, _locationListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Without permission the SecurityException is caught, and the location stays null
            // until the listener fires.
            _objCurrentLocation = _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

    }

    /***
     * Method to check whether Camera permission is Granted
     */

    private boolean checkPermission() {

        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

    }

    private void requestPermission() {

        this._blnCameraPermissionAsked = true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

    }


    /***
     * Method to respond on Permission granted event
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera reply is handled. Location replies reach no case.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0) {

                    // Only one permission is requested under this code, so only the first grant
                    // result is checked.
                    boolean cameraAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;

                    if (!cameraAccepted ){
                        Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access and camera", Toast.LENGTH_LONG).show();
                        // The rationale flag is true when the user denied the permission without
                        // choosing not to be asked again. Only then does the dialog let them
                        // request it once more.
                        boolean shouldProceed = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);

                        if (shouldProceed) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                    REQUEST_CAMERA);
                                        }
                                    });
                        }

                    }
                }
                break;
        }
    }


    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ActivityScanQRCode.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshScannerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground. onResume starts it again.
        this._scannerView.stopCamera();
    }

    private void refreshScannerView(){

        // Hides the result panel so each return to the screen begins with the live scanner.
        this._contentFrame.setVisibility(View.GONE);

        if(this.checkPermission()){

            if(this._scannerView == null) {
                this._scannerView = findViewById(R.id.zxscan);
            }
            this._layoutScannerView.setVisibility(View.VISIBLE);
            this._scannerView.setResultHandler(this);
            this._scannerView.startCamera();
        }else{

            // Without permission the scanner layout is shown, but the camera is not started.
            if(!this._blnCameraPermissionAsked) {
                requestPermission();
            }
            this._layoutScannerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Stop Scanner
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location callbacks so the listener does not outlive the activity.
        this._locationManager.removeUpdates(this._locationListener);
        try {
            this._scannerView.stopCamera();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Method to handle result of scanner
     */
    @Override
    public void handleResult(Result result) {

        // Shows the decoded text and reveals the panel holding the OK, Rescan and Cancel buttons.
        this._txtResult.setText(result.getText());

        this._contentFrame.setVisibility(View.VISIBLE);

    }

    /***
     * Method to show Error Message when QR Scanned details doest match with selected roster.
     */

    private void showErrorMessage(){

        // Hides Rescan and Cancel and leaves OK visible. Because the flag is set, OK then returns
        // the cancel code.
        this._blnErrorWhileScan = true;
        this._txtDutyName.setText(" QR Scanning details doesnot match with selected location. Please verify details.");
        this._txtDutyName.setTextColor(ContextCompat.getColor(this,R.color.dark_magenta));
        this._btnReScan.setVisibility(View.GONE);
        this._btnCancel.setVisibility(View.GONE);
        this._txtDateTime.setTextColor(Color.MAGENTA);

    }

    @Override
    public void onBackPressed() {
        // Back always returns the cancel code and calls finish() instead of super.onBackPressed(),
        // so the caller gets a result.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("message", "scan cancelled");
        setResult(Constants.QR_SCAN_RESULT_CODE_CANCEL, returnIntent);
        finish();
    }


    /***
     * OnClick Events
     */
    @Override
    public void onClick(View v) {

        //region Rescan
        if(v.equals(this._btnReScan)){

            // set the layout and start camera again
            this._contentFrame.setVisibility(View.GONE);
            try {

                // Stops the running preview before starting it again, so the camera is not opened
                // twice.
                if (this._scannerView != null) {
                    this._scannerView.stopCamera();
                }

                // Allocate view object
                if(this._scannerView == null) {
                    this._scannerView = findViewById(R.id.zxscan);
                }

                this._contentFrame.setVisibility(View.GONE);
                this._layoutScannerView.setVisibility(View.VISIBLE);

                // Re-registers this activity as the handler so the next decoded code reaches
                // handleResult.
                this._scannerView.setResultHandler(this);
                this._scannerView.startCamera();

            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        //endregion

        //region Cancel
        else if(v.equals(this._btnCancel)){

            Intent returnIntent = new Intent();
            returnIntent.putExtra("message","scan cancled");
            setResult(Constants.QR_SCAN_RESULT_CODE_CANCEL,returnIntent);
            finish();
        }
        //endregion

        //region OK
        else if(v.equals(this._btnOk)){

            // Success is returned only when no mismatch was flagged. Otherwise OK behaves like
            // Cancel.
            if(this._blnErrorWhileScan == false) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("message", "scan done");
                setResult(Constants.QR_SCAN_RESULT_CODE_SUCCESS, returnIntent);
            }
            else{
                Intent returnIntent = new Intent();
                returnIntent.putExtra("message", "scan cancelled");
                setResult(Constants.QR_SCAN_RESULT_CODE_CANCEL, returnIntent);
            }

            // finishing current activity
            finish();
        }
        //endregion

        //region Flash
        else if(v.equals(this._btnFlashLight)){

            try {
                // The flag tracks the torch locally. When turning on, a failing setFlash leaves
                // the flag false. When turning off, the flag is cleared before the call, so it
                // reads off even if the call fails.
                if (!this._blIsFlashOn) {
                    this._scannerView.setFlash(true);
                    this._blIsFlashOn = true;
                } else {
                    this._blIsFlashOn = false;
                    this._scannerView.setFlash(false);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        //endregion
    }
}
