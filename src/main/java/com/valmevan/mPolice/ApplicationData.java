package com.valmevan.mPolice;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.models.DutyPointPOJO;
import com.valmevan.mPolice.models.NotificationHistory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's Application (named in the manifest). Holds the one Volley request queue, the
 * application context and what the screens hand each other while the process lives: the
 * notification lists of the message screens and the state of the duty being worked.
 */
public class ApplicationData extends Application {

    public static final String TAG = ApplicationData.class.getSimpleName();

    /** FileProvider authority: the manifest declares the provider under the package name. */
    public static final String PACKGE_NAME = "com.valmevan.mPolice";

    public static Context mMainContext;

    /** The message list the viewer pages through by position, set by the list screens. */
    public static ArrayList<NotificationHistory> _lstNotificationHistory;
    public static ArrayList<NotificationHistory> _lstUnreadNotificationHistory;
    /** Message id to read flag of the messages shown, dropped with the lists. */
    public static HashMap<String, Boolean> _readUnreadMapping;

    private static ApplicationData mInstance;

    private RequestQueue mRequestQueue;

    private DutyPOJO mDutyPOJO;
    private ArrayList<DutyPointPOJO> mPendingDutyPOJO = new ArrayList<>(1);
    private boolean mDutyFinish;
    private String mFinishedDutyId;
    private String mHistoryData;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mMainContext = this;
    }

    public static synchronized ApplicationData getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /** The duty opened from the duty lists, shared by its detail, point and finish screens. */
    public void setDutyPOJO(DutyPOJO dutyPOJO) {
        mDutyPOJO = dutyPOJO;
    }

    public DutyPOJO getDutyPojo() {
        return mDutyPOJO;
    }

    /** The points of the current duty not yet visited when it is finished. */
    public void setPendingDutyPOJO(ArrayList<DutyPointPOJO> pendingDutyPOJO) {
        mPendingDutyPOJO = pendingDutyPOJO;
    }

    public ArrayList<DutyPointPOJO> getPendingDutyPOJO() {
        return mPendingDutyPOJO;
    }

    public void resetPendingPoint() {
        mPendingDutyPOJO = new ArrayList<>(1);
    }

    public void setDutyFinish(boolean dutyFinish) {
        mDutyFinish = dutyFinish;
    }

    public boolean isDutyFinish() {
        return mDutyFinish;
    }

    public void setFinishedDutyId(String finishedDutyId) {
        mFinishedDutyId = finishedDutyId;
    }

    public String getFinishedDutyId() {
        return mFinishedDutyId;
    }

    /** JSON array of the duties finished in this session, null until one is finished. */
    public void setHistoryData(String historyData) {
        mHistoryData = historyData;
    }

    public String getHistoryData() {
        return mHistoryData;
    }

    /**
     * Forgets the current duty, as when the duty list is loaded afresh. The history of duties
     * finished in this session stays.
     */
    public void clearData() {
        mDutyPOJO = null;
        mPendingDutyPOJO = new ArrayList<>(1);
        mDutyFinish = false;
        mFinishedDutyId = null;
    }
}
