/*
 * Defines string keys and int codes for the duty, patrol point and scanner screens: key names for
 * stored or sent values, success markers, point and duty status numbers, and request and result
 * codes for two screens. Every member is a public static final String or int, so there is no state
 * to set up and no order of calls to keep.
 */
package com.valmevan.mPolice.constants;

public class Constants {

    public static final String USER_PREF_DATA = "userData";
    public static final String DATA_KEY = "data";
    public static final String SUCCESS_KEY = "success";
    public static final String MESSAGE = "message";
    public static final String STR_LOGIN_NAME = "login_name";
    public static final String STR_LOGIN_PWD = "login_pwd";
    public static final String LOGIN_PREF_NAME = "loginPref";
    /**
     * These two are Strings, so a code must be compared as text: an int 1, or the text "01", does
     * not equal RESPONSE_SUCCESS_CODE_ONE.
     */
    public static final String RESPONSE_SUCCESS_CODE_ONE = "1";
    public static final String RESPONSE_SUCCESS_CODE_NO_DATA = "0";
    public static final String STR_UNIT = "unit";
    public static final String STR_DUTY = "duty";
    public static final String STR_DUTY_TYPE = "duty_type";
    public static final String STR_DUTY_SUB_TYPE = "duty_sub_type";
    public static final String STR_DUTY_POINTS = "duty_points";
    public static final String STR_TIME = "time";

    /*keys for QR Code scanner module*/
    public static final String STR_DUTY_POINT = "dutyPoint";
    /**
     * These keys are camelCase while the ones above are snake case, so STR_DUTY_POINT
     * ("dutyPoint") and STR_DUTY_POINTS ("duty_points") name different keys.
     */
    public static final String STR_DUTY_NAME = "dutyName";
    public static final String STR_POINT_ID = "pointId";

    public static final String STR_LATITUDE = "latitude";
    public static final String STR_LONGITUDE = "longitude";
    public static final String STR_DUTY_STATUS = "dutyStatus";
    public static final String STR_DUTY_ID = "dutyId";
    public static final String STR_CURRENT_DUTY = "allocated_duty";
    public static final String STR_HISTORY_DATA = "historyData";
    public static final String STR_DUTY_HISTORY = "history";

    public static final String STR_DATE = "date";
    public static final String STR_DATE_TIME = "datetime";


    /******
     * POINT STATUS FOR DUTY
     */
    public static final int POINT_STATUS_PENDING = 0;
    public static final int POINT_STATUS_COMPLETE = 1;
    public static final int POINT_STATUS_SKIPPED = 2;
    public static final int POINT_STATUS_REVISIT = 3;
    /**
     * Disabled jumps to 7, so 4 to 6 are not point statuses here.
     */
    public static final int POINT_STATUS_DISABLED = 7;

    /**
     * Duty statuses are a separate scale from point statuses: 1 is DUTY_STARTED here but
     * POINT_STATUS_COMPLETE for a point, so the field a value came from decides its meaning.
     */
    public static final int DUTY_NO_ACTION = 0;
    public static final int DUTY_STARTED = 1;
    public static final int DUTY_COMPLETED = 2;
    public static final int DUTY_ASSIGNED = 3;
    public static final int DUTY_FUTURE = 4;

    /**
     * Shares the value 2 with DUTY_COMPLETED, so an int holding 2 matches both constants.
     */
    public static final int DUTY_HISTORY = 2;

    /**
     * These request and result codes share no value with the reason form codes in the 2000 range.
     * SConst repeats both sets, all but the skip code, with the same numbers, so a change here must
     * be made there too.
     */
    public static final int QR_SCAN_REQUEST_CODE = 1001;
    public static final int QR_SCAN_RESULT_CODE_SUCCESS = 1002;
    public static final int QR_SCAN_RESULT_CODE_CANCEL = 1003;

    public static final int QR_SCAN_RESULT_CODE_SKIP = 1004;
    /* Reason request codes*/
    public static final int REASON_FORM_RESULT_SUCCESS = 2001;
    /**
     * Each result code sits one or two above its request code: 2000 gives 2001 and 2002, just as
     * 1001 gives 1002 and 1003.
     */
    public static final int REASON_FORM_REQUEST_CODE = 2000;
    public static final int REASON_FORM_RESULT_CANCEL = 2002;

}
