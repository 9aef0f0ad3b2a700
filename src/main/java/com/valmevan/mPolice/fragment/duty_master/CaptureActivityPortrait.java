/*
 * Subclass of the barcode scanner's CaptureActivity that adds no behavior.
 */
package com.valmevan.mPolice.fragment.duty_master;

import android.annotation.SuppressLint;

import com.journeyapps.barcodescanner.CaptureActivity;

@SuppressLint("Registered")
public class CaptureActivityPortrait extends CaptureActivity {
}
