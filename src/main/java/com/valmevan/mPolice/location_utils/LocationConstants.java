/*
 * Holds package-private string keys and two result codes that the location_utils package shares.
 * Each key is the package name plus a suffix, so RECEIVER is "com.valmevan.mPolice.RECEIVER".
 */
package com.valmevan.mPolice.location_utils;

class LocationConstants {

    private static final String PACKAGE_NAME = "com.valmevan.mPolice";

    static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    static final String RESULT_DATA_KEY = PACKAGE_NAME +
            ".RESULT_DATA_KEY";

    static final String LOCATION_DATA_EXTRA = PACKAGE_NAME +
            ".LOCATION_DATA_EXTRA";
    static final String LOCATION_DATA_EXTRA_STRING = PACKAGE_NAME +
            ".LOCATION_DATA_EXTRA_STRING";

    static final String LOCATION_DATA_STREET = PACKAGE_NAME +
            ".LOCATION_DATA_STREET";

    static final String LOCATION_DATA_AREA = PACKAGE_NAME +
            ".LOCATION_DATA_AREA";

    static final String LOCATION_DATA_CITY = PACKAGE_NAME +
            ".LOCATION_DATA_CITY";

    /**
     * Success is 0 and failure is 1, which is the reverse of a true/false reading, so compare with
     * these constants.
     */
    static final int SUCCESS_RESULT = 0;

    static final int FAILURE_RESULT = 1;

}
