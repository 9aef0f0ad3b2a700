/*
 * Central table of the remote service addresses and shared key strings the app reads. The endpoint
 * constants below are built by appending a script file name to BASE_URL, so moving the service
 * changes them all through that one field. DOC_PATH, API_IURL_MAIN_URL and the three print
 * addresses are written out in full and must be edited separately. The key strings are plain
 * non-final fields, so any code can reassign them for the whole process.
 */
package com.valmevan.mPolice.ems.Utility;

public class Config {

    /**
     * Root that every endpoint constant in this class is concatenated onto. It must end with a
     * slash because each script name is appended without one.
     */
    public  static final String BASE_URL="https://service-host.example/hrms_webservices/twenty_ten/";

    /**
     * Separate root on another host. None of the endpoint constants in this class are built from
     * it, so changing it alone does not redirect any of them.
     */
    public  static final String API_IURL_MAIN_URL="https://dev-host.example/HRMSDEV/hrms_webservices/twenty_ten/";

    /**
     * Same host and path as BASE_URL without its last segment, kept as its own literal rather than
     * derived, so the two have to be changed together.
     */
    public static final String DOC_PATH = "https://service-host.example/hrms_webservices/";

    /**
     * These hold key names, not data values, and unlike the addresses they are not final.
     */
    public static String LOGIN_STATE ="login_state";
    public static String QR_KEY ="qr_key";
    public static String USER_PROFILE ="user_profile";
    public static String APP_SETTINGS ="app_settings";
    public static String fcmid = "YOUR_FCM_TOKEN";

    public static String EVIDENCE_DETAILS ="evidence_details";
    public static String EVIDENCE_DETAILS_LIST ="evidence_details_list";

    /**
     * Each print address ends in an open query parameter, so the caller appends the panchanama id
     * or crime record number directly; for example, id 42 gives an address ending in
     * "panchanama_id=42".
     */
    public static final String PANCHNAMA_PRINT="https://service-host.example/e-m-s/ems-print?panchanama_id=";

    public static final String REGISTER_PRINT="https://service-host.example/e-m-s/muddemal-register?panchanama_id=";

    public static final String EVIDENCE_REGISTER_PRINT="https://service-host.example/e-m-s/muddemal-receipt?cr_no=";

    /**
     * Because BASE_URL is a final String initialised from a literal, each of these concatenations
     * is a compile-time constant that Java inlines into the classes that read it, so changing
     * BASE_URL means recompiling those classes too.
     */
    public static final String login = BASE_URL + "login.php";

    public static final String get_subunit_list = BASE_URL + "get_sub_unit_list.php";
    public static final String get_ems_evidence_details = BASE_URL + "get_ems_evidence_details.php";
    public static final String get_evidence_details = BASE_URL + "get_evidence_details.php";
    public static final String get_van_acknowledged_cmc = BASE_URL + "get_van_acknowledged_cmc.php";
    public static final String ems_fsl_list_data = BASE_URL + "get_van_acknowledged_fsl.php";
    public static final String verify_mobile_number = BASE_URL + "verify_mobile_number.php";
    public static final String otp_for_change_imei = BASE_URL + "otp_for_change_imei.php";
    public static final String update_ems_imei = BASE_URL + "update_ems_imei.php";
    public static final String upload_ems_files = BASE_URL + "upload_ems_files.php";


    public static final String ems_get_panchanama_list = BASE_URL + "ems_get_panchanama_list.php";
    public static final String ems_get_cases_list = BASE_URL + "ems_get_cases_list.php";
    public static final String ems_case_list = BASE_URL + "ems_case_list.php";
    public static final String ems_get_vehicles_details= BASE_URL + "ems_get_vehicles_details.php";

    public static final String ems_assigna_vehicle= BASE_URL + "ems_assigna_vehicle.php";
    public static final String ems_add_crime= BASE_URL + "ems_add_crime.php";
    public static final String ems_get_document_details= BASE_URL + "ems_get_document_details.php";



    public static final String ems_get_act_and_sections= BASE_URL + "ems_get_act_and_sections.php";



    public static final String ems_schedule_request_list= BASE_URL + "ems_schedule_request_list.php";



    public static final String ems_add_request_for_vehicle= BASE_URL + "ems_add_request_for_vehicle.php";

   public static final String ems_io_list= BASE_URL+"ems_io_list.php";
    public static final String ems_io_name= BASE_URL+"ems_io_name.php";
    public static final String ems_get_me_list= BASE_URL+"ems_get_me_list.php";

    public static final String ems_assign_muddemal_transport= BASE_URL+"ems_assign_muddemal_transport.php";
    public static final String ems_get_document_data= BASE_URL+"ems_get_document_data.php";
    /**
     * This and ems_add_panchanama_details below resolve to the same script, so either name reaches
     * the same endpoint.
     */
    public static final String ems_add_panchanama= BASE_URL+"ems_add_panchanama_details.php";

    /**
     * Same script as ems_get_cases_list above, exposed under a second name.
     */
    public static final String ems_get_cases_data= BASE_URL+"ems_get_cases_list.php";

    public static final String ems_add_panchanama_details= BASE_URL+"ems_add_panchanama_details.php";

    public static final String ems_add_panchanama_docs= BASE_URL+"ems_add_panchanama_docs.php";
    public static final String ems_get_panchanama_data= BASE_URL+"ems_get_panchanama_data.php";
    public static final String ems_add_muddemal_register= BASE_URL+"ems_add_muddemal_register.php";
    public static final String ems_get_panchanama_data_by_pid= BASE_URL+"ems_get_panchanama_data_by_pid.php";
    public static final String ems_get_panchanama_data_by_pid_show_all= BASE_URL+"ems_get_panchanama_data_by_pid_show_all.php";

    public static final String ems_pending_evidence_list_for_van_officer= BASE_URL+"ems_pending_evidence_list_for_van_officer.php";
    public static final String add_van_officer_details= BASE_URL+"add_van_officer_details.php";
    public static final String get_destionations_van_officer= BASE_URL+"get_destionations_van_officer.php";
    public static final String ems_get_evidence_list= BASE_URL+"ems_get_evidence_list.php";
    public static final String add_evidence_reports_doc= BASE_URL+"add_evidence_reports_doc.php";

    public static final String ems_get_panchanama_details_data= BASE_URL+"ems_get_panchanama_details_data.php";

    public static final String ems_get_panchanama_for_crime_no= BASE_URL+"ems_get_panchanama_for_crime_no.php";

    public static final String ems_get_evidence_types=BASE_URL+"ems_get_evidence_types.php";



    /**
     * Points at its own script, distinct from the one behind login above.
     */
    public static final String ems_login=BASE_URL+"ems_login.php";
    public static final String ems_van_acknowledge=BASE_URL+"ems_van_acknowledge.php";
    public static final String ems_document_verify_pickup_status=BASE_URL+"ems_document_verify_pickup_status.php";

    public static final String ems_inward_release=BASE_URL+"ems_inward_release.php";

    public static final String ems_mk_request=BASE_URL+"ems_mk_request.php";
    public static final String ems_get_evidence_warehouse_details=BASE_URL+"ems_get_evidence_warehouse_details.php";
    public static final String ems_update_muddemal_evidence_record=BASE_URL+"ems_update_muddemal_evidence_record.php";
    public static final String ems_verify_pickup_status=BASE_URL+"ems_verify_pickup_status.php";
    public static final String ems_logout=BASE_URL+"ems_logout.php";
    public static final String ems_create_transaction=BASE_URL+"ems_create_transaction.php";


}
