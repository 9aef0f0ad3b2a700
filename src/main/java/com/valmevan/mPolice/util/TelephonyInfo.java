package com.valmevan.mPolice.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device ids of SIM slots 1 and 2 and their states, read from TelephonyManager
 * (needs READ_PHONE_STATE).
 */
public class TelephonyInfo {
    private String imsiSIM1;
    private String imsiSIM2;
    private boolean isSIM1Ready;
    private boolean isSIM2Ready;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static TelephonyInfo getInstance(Context context) {
        TelephonyInfo info = new TelephonyInfo();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.imsiSIM1 = manager.getDeviceId();
        info.isSIM1Ready = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getPhoneCount() > 1) {
            info.imsiSIM2 = manager.getImei(1);
            info.isSIM2Ready = manager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
        }
        return info;
    }

    public String getImsiSIM1() {
        return imsiSIM1;
    }

    public boolean isDualSIM() {
        return imsiSIM2 != null;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }
}
