/*
 * Runs a camera QR scanner and shows the decoded text with today's date in a result panel, so the
 * user can confirm it and open the tracking screen. onCreateView binds the views and asks for
 * camera permission; refreshScannerView, called from onResume, starts the camera, and onPause and
 * onDestroy stop it. handleResult stores the scanned text in _strPointName and shows
 * _contentFrame, which the rescan button hides again before it restarts the camera. The OK button
 * passes _strPointName to FragmentETapalTrack in ACKNOWLEDGE mode. _blnCameraPermissionAsked is
 * shared between onCreateView and refreshScannerView so the permission prompt is not sent twice.
 */
package com.valmevan.mPolice.fragment.etapal;

import static android.Manifest.permission.CAMERA;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.Result;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Acts as both the scanner's result handler and the click listener for all four buttons, and
 * onClick tells the buttons apart by comparing the clicked view.
 */
public class FragmentScanQRCode extends Fragment
        implements ZXingScannerView.ResultHandler, View.OnClickListener {
    /**
     * Request code sent with the camera permission request; onRequestPermissionsResult acts only
     * when the same code comes back.
     */
    private static final int REQUEST_CAMERA = 1;
    private ZXingScannerView _scannerView;
    private View _fragmentView;
    private ViewGroup _contentFrame;
    private TextView _txtResult;
    private Button _btnOk, _btnCancel, _btnReScan, _btnFlashLight;
    private RelativeLayout _layoutScannerView;
    private TextView _txtScanResult;
    /**
     * Error flag is set only by showErrorMessage; the flash flag mirrors the torch state set
     * through the scanner view.
     */
    private boolean _blnErrorWhileScan, _blIsFlashOn, _blnCameraPermissionAsked;
    /**
     * _strPointName holds the last decoded text and stays null until handleResult runs.
     */
    private String _strPointName, _strPointId;
    private TextView _txtDateTime;

    public FragmentScanQRCode() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _fragmentView = AppUtils.SetLanguageView(getMyActivity(), inflater, container,
                R.layout.activity_scan_qr_code);
        // A new view starts with no scan error shown.
        _blnErrorWhileScan = false;
        _contentFrame = _fragmentView.findViewById(R.id.content_frame);
        _txtResult = _fragmentView.findViewById(R.id.txtResult);
        _scannerView = _fragmentView.findViewById(R.id.zxscan);
        _layoutScannerView = _fragmentView.findViewById(R.id.layoutScannerview);
        _btnOk = _fragmentView.findViewById(R.id.btnOk);
        _btnOk.setOnClickListener(this);
        _btnCancel = _fragmentView.findViewById(R.id.btnCancelScan);
        _btnCancel.setOnClickListener(this);
        _btnReScan = _fragmentView.findViewById(R.id.btnReScan);
        _btnReScan.setOnClickListener(this);
        _btnFlashLight = _fragmentView.findViewById(R.id.btnFlash);
        _btnFlashLight.setOnClickListener(this);
        _txtScanResult = _fragmentView.findViewById(R.id.txtDutyLocation);
        _txtDateTime = _fragmentView.findViewById(R.id.txtDateTime);
        // onResume asks again only if it has not been asked yet.
        if (!checkPermission()) {
            requestPermission();
        }
        _blIsFlashOn = false;
        return _fragmentView;
    }

    private boolean checkPermission() {
        // True only when the camera permission is currently granted; a denied or never-requested
        // permission gives false.
        return (ContextCompat.checkSelfPermission(getMyActivity(), CAMERA) ==
                PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        // The flag is set before the request, so the onResume that follows the system dialog does
        // not send a second request.
        _blnCameraPermissionAsked = true;
        requestPermissions(new String[]{CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An interrupted permission request returns an empty results array, which this
                // check ignores.
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraAccepted) {
                        Toast.makeText(getMyActivity(), "Permission Denied, You cannot access and camera", Toast.LENGTH_LONG).show();
                        // This returns true only after a denial without "don't ask again", so the
                        // OK dialog can re-request; otherwise only the toast is shown.
                        if (shouldShowRequestPermissionRationale(CAMERA)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions(new String[]{CAMERA}, REQUEST_CAMERA);
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getMyActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScannerView();
    }

    private void refreshScannerView() {
        // Each resume starts in scanning mode with the result panel hidden.
        _contentFrame.setVisibility(View.GONE);
        if (checkPermission()) {
            if (_scannerView == null) {
                _scannerView = _fragmentView.findViewById(R.id.zxscan);
            }
            _layoutScannerView.setVisibility(View.VISIBLE);
            // The handler must be set before startCamera so that decoded codes reach handleResult.
            _scannerView.setResultHandler(this);
            _scannerView.startCamera();
        } else {
            // Without permission the camera is not started; if the permission is granted later,
            // the next onResume passes the check above and starts it.
            if (!_blnCameraPermissionAsked) {
                requestPermission();
            }
            _layoutScannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the fragment leaves the foreground; onResume starts it
        // again.
        _scannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This can run after onPause has already stopped the camera, and the try keeps a
            // failure during teardown from propagating.
            _scannerView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Gives a four-digit year, two-digit month and two-digit day joined by hyphens, formatted
        // with the app's locale.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        return mdformat.format(calendar.getTime());
    }

    @Override
    public void handleResult(Result rawResult) {
        final String result = rawResult.getText();
        // Kept so that the OK button can send the scanned text as the ticket number.
        _strPointName = result;
        _contentFrame.setVisibility(View.VISIBLE);
        _txtScanResult.setText("Scanning result " + result);
        _txtDateTime.setText(getCurrentDate());
    }

    private void showErrorMessage() {
        // Marks the scan as failed and hides the rescan and cancel buttons, then colours the
        // message and date text.
        _blnErrorWhileScan = true;
        _txtScanResult.setText(" QR Scanning details doesnot match with selected location. Please verify details.");
        _txtScanResult.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.dark_magenta));
        _btnReScan.setVisibility(View.GONE);
        _btnCancel.setVisibility(View.GONE);
        _txtDateTime.setTextColor(Color.MAGENTA);
    }

    private ActivityMain getMyActivity(){
        // Requires the host activity to be ActivityMain, otherwise the cast throws
        // ClassCastException.
        return ((ActivityMain)getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(_btnReScan)) {
            _contentFrame.setVisibility(View.GONE);
            try {
                // Stops any running preview first, so the camera is not started twice.
                if (_scannerView != null) {
                    _scannerView.stopCamera();
                }
                if (_scannerView == null) {
                    _scannerView = _fragmentView.findViewById(R.id.zxscan);
                }
                _contentFrame.setVisibility(View.GONE);
                _layoutScannerView.setVisibility(View.VISIBLE);
                _scannerView.setResultHandler(this);
                _scannerView.startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.equals(_btnCancel)) {
            // Cancel leaves through the activity's own back handling.
            getMyActivity().onBackPressed();
        } else if (v.equals(_btnOk)) {
            FragmentETapalTrack tapalTrack = new FragmentETapalTrack();
            Bundle args = new Bundle();
            // The scanned text is sent as the ticket number; if OK is pressed before any scan, the
            // value is null.
            args.putString("TICKET_NUMBER", _strPointName);
            args.putInt("SOURCE", FragmentETapalTrack.ACKNOWLEDGE);
            tapalTrack.setArguments(args);
            FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
            try {
                // Pops the top back-stack entry before the replace below, so the tracking screen
                // takes its place instead of stacking above it; a failure is only logged.
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }

            fragmentManager.beginTransaction()
                    .replace(R.id.parent_view, tapalTrack).addToBackStack(null)
                    .commit();

        } else if (v.equals(_btnFlashLight)) {
            try {
                // When turning the flash on, the flag changes only after setFlash returns; when
                // turning it off, the flag is cleared first, so a failure in either case leaves
                // the flag false.
                if (!_blIsFlashOn) {
                    _scannerView.setFlash(true);
                    _blIsFlashOn = true;
                } else {
                    _blIsFlashOn = false;
                    _scannerView.setFlash(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
