/*
 * Scans a QR code with the camera, parses its text as JSON into a QRCodePOJO and accepts it only
 * when its duty point ID equals the "pointId" extra. It then shows a success or failure overlay.
 * Camera permission gates the preview: onCreate requests it, onRequestPermissionsResult and
 * onResume start the preview, and onPause releases the camera. Network and GPS fixes keep
 * _objCurrentLocation current in the background. After a good scan, OK returns a success intent
 * carrying the point name, a +5:30 date and time and the latest location, while Cancel returns a
 * cancel code with a message.
 */
package com.valmevan.mPolice.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.Constants;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.models.QRCodePOJO;
import com.valmevan.mPolice.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/*
 * Activity for Qr Code Scanning.
 */
public class CodeScannerActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {

    /**
     * Camera permission request code; it differs from the location request code 1 so
     * onRequestPermissionsResult can route each answer.
     */
    private static final int RC_PERMISSION = 10;
    /**
     * True once the camera permission is known to be granted; onResume starts the preview only
     * when it is set, so a denied permission leaves the scanner idle.
     */
    private boolean mPermissionGranted;

    // To avoid flashing Camera Screen
    public static int CAMERA_RELEASED = 0;

    private String strCrimeNo;
    /**
     * Latest fix from either provider, seeded from the last known network location; while it is
     * null the success intent carries no latitude or longitude.
     */
    private Location _objCurrentLocation;
    private String _strPointName;
    /**
     * Expected duty point ID from the "pointId" extra; nextStepAfterScan calls equals on it, so
     * the caller must supply it.
     */
    private String _strPointId;
    /**
     * _blnErrorWhileScan holds the outcome of the latest scan and is read when OK is pressed.
     */
    private boolean _blnErrorWhileScan,_blIsFlashOn;
    private Button _btnFlashLight,_btnCancel, _btnReScan,_btnOk;
    /**
     * Result overlay: made visible by showScanResult and hidden again by Re-scan.
     */
    private ViewGroup _contentFrame;

    private TextView _txtResult,_txtDutyName,_txtDateTime;
    private ImageView _imgResult;
    /**
     * This is the variable used to access the GPS
     */
    private LocationManager _locationManager;

    private CodeScanner mCodeScanner;

    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_scanner);

            CodeScannerView scannerView = findViewById(R.id.scanner);
            mCodeScanner = new CodeScanner(this, scannerView);
            // The decode callback posts to the UI thread because nextStepAfterScan updates views.
            mCodeScanner.setDecodeCallback(new DecodeCallback() {
                @Override
                public void onDecoded(@NonNull final Result result) {
                    runOnUiThread(() -> nextStepAfterScan(result));
                }
            });
            // Scanner errors only show a toast; the overlay and the result flag stay unchanged.
            mCodeScanner.setErrorCallback(error -> runOnUiThread(() ->
                    Toast.makeText(CodeScannerActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()));

            mPermissionGranted = true;
            // If the camera is not yet granted, the preview waits for the permission callback, and
            // mPermissionGranted stays false so onResume does not start it first.
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
            } else {
                mPermissionGranted = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION);
            }

            // Duty Point ID
            _strPointId =     getIntent().getStringExtra("pointId");
            // The point name is only passed back, as "dutyName", in the success intent.
            _strPointName =   getIntent().getStringExtra("dutyPoint");

            // Location updates start before the views are bound, so fixes can arrive while the
            // user is still aiming the camera.
            initialiseLocationUpdates();

            _contentFrame = this.findViewById(R.id.content_frame);

            _txtResult = findViewById(R.id.txtResult);
            _imgResult = findViewById(R.id.imgResult);

            _btnOk = findViewById(R.id.btnOk);
            _btnOk.setOnClickListener(this);

            _btnCancel = findViewById(R.id.btnCancelScan);
            _btnCancel.setOnClickListener(this);

            _btnReScan = findViewById(R.id.btnReScan);
            _btnReScan.setOnClickListener(this);

            _txtDutyName = findViewById(R.id.txtDutyLocation);

            _txtDateTime = findViewById(R.id.txtDateTime);

    }

    private void setResultForskip(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("message", "scan cancelled");
        setResult(Constants.QR_SCAN_RESULT_CODE_CANCEL, resultIntent);
    }

    private void initialiseLocationUpdates() {
        // requireNonNull throws at once if the location service is unavailable, instead of failing
        // later in requestLocationUpdates.
        _locationManager = (LocationManager) Objects.requireNonNull(this.getSystemService(Context.LOCATION_SERVICE));

        try {
            // Permission is requested only when neither fine nor coarse location is granted. The
            // request is asynchronous, so the registration below can throw a SecurityException on
            // first launch; it is caught, and onRequestPermissionsResult calls this method again
            // after a grant.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION , Manifest.permission.ACCESS_COARSE_LOCATION }, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();

        }

        try
        {
            // Zero minimum time and distance deliver every fix from both providers, and each one
            // overwrites _objCurrentLocation, so whichever provider reported last wins.
            _locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            // Seeds the location so a quick scan can still report coordinates before any fresh fix
            // arrives.
            Location lastKnown = _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastKnown != null) {
                _objCurrentLocation = lastKnown;
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }

    }

    /**
     * Any exception from Gson, for example on text that is not JSON, is handled like a mismatched
     * point ID: the failure overlay shows "Invalid QR Code." and the error flag is set. Text that
     * parses but names another duty point fails the same way.
     */
    private void nextStepAfterScan(Result result) {
        if (result != null && result.getText() != null) {

            QRCodePOJO objQRCodePOJO = null;

                try {
                    String strJSONData = result.getText();
                    Gson gson = new Gson();
                    objQRCodePOJO = gson.fromJson(strJSONData, QRCodePOJO.class);
                } catch (Exception exception) {
                    exception.printStackTrace();

                    objQRCodePOJO = null;
                }


            if(objQRCodePOJO == null )
            {
                _blnErrorWhileScan = true;
                showScanResult(" Invalid QR Code." ,0);
           }
            else if(!_strPointId.equals(objQRCodePOJO.getDutyPointId())) {
                _blnErrorWhileScan = true;
                showScanResult(" Invalid QR Code." ,0);
            } else {
                _blnErrorWhileScan = false;
                if(ProfileConstant.DUTY_PICTURE != 0) {
                    showScanResult(" QR scanned successfully." ,1);

                } else {
                    showScanResult(" QR scanned successfully." ,1);
                }
            }

            // The scan time is shown for both outcomes.
            _txtDateTime.setText(Utility.getCurrentDateTime());

        }
    }

    /**
     * A status of 1 means success; any other value shows the failure layout. Success shows only OK
     * with the selfie hint, while failure shows Re-scan and Cancel and hides OK and the duty text.
     */
    private void showScanResult(String strMessage, int status) {
        _txtResult.setText(strMessage);
        if (status != 1) {
            _contentFrame.setVisibility(View.VISIBLE);
            _imgResult.setImageResource(R.drawable.ic_cross);
            _txtDutyName.setVisibility(View.GONE);
            _btnReScan.setVisibility(View.VISIBLE);
            _btnCancel.setVisibility(View.VISIBLE);
            _btnOk.setVisibility(View.GONE);
        } else {
            _contentFrame.setVisibility(View.VISIBLE);
            _imgResult.setImageResource(R.drawable.ic_success);
            _txtDutyName.setVisibility(View.VISIBLE);
            _txtDutyName.setText("Press \"OK\" For Selfie.");
            _btnOk.setVisibility(View.VISIBLE);
            _btnReScan.setVisibility(View.GONE);
            _btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by comparing the clicked view with the stored fields; a cancel
        // always returns QR_SCAN_RESULT_CODE_CANCEL with a "message" extra.
        if (view.equals(_btnReScan)) {
            // Hides the overlay and restarts the preview; the result flag stays as it was until the next scan.
            _contentFrame.setVisibility(View.GONE);
            mCodeScanner.startPreview();
        } else if (view.equals(_btnCancel)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("message", "scan cancelled");
            setResult(Constants.QR_SCAN_RESULT_CODE_CANCEL, resultIntent);
            finish();
        } else if (view.equals(_btnOk)) {
            // OK returns success only when the last scan matched; otherwise it returns the same
            // cancel result as the Cancel button.
            if(!_blnErrorWhileScan)
                showSuccessMessage();
            else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("message", "scan cancelled");
                setResult(Constants.QR_SCAN_RESULT_CODE_CANCEL, resultIntent);
            }
            finish();
        }
    }

    /**
     * Builds the success result. Date and time come from a calendar fixed at GMT+5:30, with both
     * formatters set to that zone, so the device time zone does not matter. Example: 18:45 UTC
     * gives the next day's date and the time "24:15", because "kk" numbers hours 1 to 24.
     * Coordinates are added only when a fix exists, and location updates are then stopped. Any
     * exception is printed and the activity still finishes.
     */
    private void showSuccessMessage() {
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("message", "scan done");
            resultIntent.putExtra("dutyName", _strPointName);
            // Getting current Date Time
            Calendar calendar1 = new GregorianCalendar(TimeZone.getTimeZone("GMT+5:30"));

            // Getting Current Date
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            df.setTimeZone(calendar1.getTimeZone());
            String strCurrentDate = df.format(calendar1.getTime());

            // Getting Current Time
            SimpleDateFormat tf = new SimpleDateFormat("kk:mm", Locale.US);
            tf.setTimeZone(calendar1.getTimeZone());
            String strCurrentTime = tf.format(calendar1.getTime());

            resultIntent.putExtra("date", strCurrentDate);
            resultIntent.putExtra("time", strCurrentTime);

            /*
             * Retrieving Current Location from Location Object */
            if(_objCurrentLocation != null) {
                // "" + double gives the default decimal string; for example, 19.076 becomes
                // "19.076".
                resultIntent.putExtra("latitude", "" + _objCurrentLocation.getLatitude());
                resultIntent.putExtra("longitude", "" + _objCurrentLocation.getLongitude());
            }

            // To avoid flashing Camera Screen
            CAMERA_RELEASED = 1;
            // The success code is set only after all extras are in the intent.
            setResult(Constants.QR_SCAN_RESULT_CODE_SUCCESS, resultIntent);

            try
            {
                // Stops fixes now that the coordinates are recorded; onDestroy removes them again
                // inside its own try.
                _locationManager.removeUpdates(this);
            }catch (Exception exception)
            {
                exception.printStackTrace();
            }

        }catch (Exception exception)
        {
            exception.printStackTrace();
        }

        finish();
    }

    private void showErrorMessage() {
        _blnErrorWhileScan = true;
        _txtDutyName.setText(" QR Scanning details does not match with selected location. Please verify details.");
        _txtDutyName.setTextColor(getResources().getColor(R.color.white, null));
        _btnReScan.setVisibility(View.GONE);
        _btnCancel.setVisibility(View.GONE);
        _txtDateTime.setTextColor(Color.MAGENTA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request starts the preview; a location grant registers the location updates.
        if (requestCode == RC_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                mCodeScanner.startPreview();
            } else {
                mPermissionGranted = false;
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // Either fine or coarse location is enough; the break keeps updates from being
            // registered twice when both are granted.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    initialiseLocationUpdates();
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first launch without permission this is skipped, and the permission callback starts
        // the preview instead.
        if (mPermissionGranted) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera on every pause frees it while the screen is hidden; onResume opens
        // it again through startPreview.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try
        {
            // Stops updates so the manager no longer calls back into a destroyed activity; any
            // exception is only printed.
            _locationManager.removeUpdates(this);
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the stored one with no accuracy check, so a network fix can replace a
        // GPS fix.
        _objCurrentLocation = location;
    }
}
