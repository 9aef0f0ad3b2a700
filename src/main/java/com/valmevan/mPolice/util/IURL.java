/*
 * Holds the fixed addresses the app uses to reach its server: PHP web-service scripts under one
 * API root, folders that serve uploaded files, and mobile-view web pages that take a query value
 * appended at the end. Most script addresses are API_MAIN_URL plus a script name, but many spell
 * the same prefix out in full and a handful are bare script names with no host at all. Every field
 * is a public static final String built only from literals and other such fields, so each is a
 * compile-time constant that Java copies into every class that reads it; an edited value takes
 * effect only after those classes are recompiled. The class has no methods, so joining slashes,
 * adding query separators and encoding appended values is left to the code that uses these
 * strings.
 */
package com.valmevan.mPolice.util;

/**
 * Has only static constants and no declared constructor, so the compiler supplies a public
 * no-argument one; an instance carries no state, and every field is reached through the class
 * name.
 */
public class IURL {

    /**
     * Root that most endpoint fields below join to a script name; it ends in a slash, so the names
     * appended to it start without one. For example, SendChat becomes this root followed directly
     * by wsSendChat.php. Fields that write out the same prefix as their own literal, such as
     * BASE_URL or UPDATE_WITNESS_STATUS, do not follow a change made here.
     */
    public static final String API_MAIN_URL = "https://portal.example/hrms_webservices/twenty_ten/";
    /**
     * Host root with no trailing slash, unlike DOWNLOAD_GAZETTES_NOTICES, which holds the same
     * host with one; a caller joining a path to this value must supply the leading slash itself,
     * or the host and the path run together.
     */
    public static final String MAIN_URL = "https://portal.example";
    /**
     * Same text as MAIN_URL but a separate literal, so editing one leaves the other pointing at
     * the host it had before.
     */
    public static final String MAIN_URL_live = "https://portal.example";
    public static final String SendChat = API_MAIN_URL + "wsSendChat.php";
    /**
     * Same string as API_MAIN_URL, written as its own literal; no field in this class is built
     * from it, so changing API_MAIN_URL leaves this one as it was, and the reverse holds too.
     */
    public static final String BASE_URL = "https://portal.example/hrms_webservices/twenty_ten/";
    /**
     * Folder prefixes like this one end in a slash, so a caller appends only a file name: for a
     * file named a.pdf the result is this folder followed directly by a.pdf. Nothing here encodes
     * that name, so spaces or non-ASCII characters have to be percent-encoded by the caller to
     * form a valid URL.
     */
    public static final String BASE_URL_BROADCAST = "https://portal.example/images/broadcast/";
    /**
     * BASE_URL_RESOURCE and BASE_URL_RESOURCE_2 point at different image folders, so the same file
     * name yields two different addresses depending on which prefix is joined to it.
     */
    public static final String BASE_URL_RESOURCE = "https://portal.example/images/PublicUploadedFile/";
    public static final String DOWNLOAD_SAMADHAN_ATTACHMENTS = "https://portal.example/images/formbuilder/";
    public static final String DOWNLOAD_OR_ATTACHMENTS = "https://portal.example/images/or_transfer/";
    /**
     * Only the host followed by a slash, so whatever is appended has to carry the whole server
     * path, not just a file name as with the folder constants around it.
     */
    public static final String DOWNLOAD_GAZETTES_NOTICES = "https://portal.example/";
    /**
     * Points into the frontend/web tree rather than the images tree that most of the attachment
     * folders above use, so a leave document name resolves inside a different directory from, say,
     * a broadcast file of the same name.
     */
    public static final String DOWNLAOD_LEAVE_ATATCHMENTS = "https://portal.example/frontend/web/images/leave_docs/";
    public static final String BASE_URL_RESOURCE_2 = "https://portal.example/images/study_resource/";
    public static final String BASE_URL_PUBLIC = "https://portal.example/frontend/web/";
    /**
     * Same text as BASE_URL_File; both sit one level above API_MAIN_URL, so a path appended here
     * has to include the next subfolder itself when it targets a script under the API root.
     */
    public static final String BASE_URL_PERSONAL = "https://portal.example/hrms_webservices/";
    /**
     * Differs from BASE_URL_PERSONAL only by the frontend/web segment before hrms_webservices, so
     * the two resolve to separate directories on the same host.
     */
    public static final String BASE_URL_PERSONAL_SUBFOLDER = "https://portal.example/frontend/web/hrms_webservices/";
    public static final String BASE_URL_File = "https://portal.example/hrms_webservices/";
    public static final String BASE_URL_ALL_MODULES = "https://portal.example/frontend/web/uploads/";
    public static final String BASE_URL_WELFARE_ATTACHMENT = "https://portal.example/images/public_welfare_docs/";
    public static final String UpdateChatStatus = API_MAIN_URL + "wsUpdateChatStatus.php";
    /**
     * A different script from GET_UNREAD_MESSAGES further down, which resolves to
     * get_brodcast_message_unread.php; the two constants are not interchangeable even though their
     * names read alike.
     */
    public static final String GetUnreadMessages = API_MAIN_URL + "wsGetUnreadMessages.php";

    public static final String GetContacts = API_MAIN_URL + "getContactEmployee.php";
    public static final String AddContact = API_MAIN_URL + "addContactEmployee.php";
    public static final String RemoveContact = API_MAIN_URL + "deleteContactEmployee.php";
    /**
     * Despite the field name, this resolves to getUnitcitywise.php; when matching a call to a
     * server script, go by the string, not by the field name.
     */
    public static final String GetDivisionList = API_MAIN_URL + "getUnitcitywise.php";
    public static final String GetCityDesignationList = API_MAIN_URL + "getCityDesignationList.php";
    public static final String SearchUsers = API_MAIN_URL + "searchEmpUnitDesig.php";


    /**
     * From here through ADD_RESOURCE each endpoint writes out the full API prefix instead of using
     * API_MAIN_URL. The prefixes currently match character for character, but a change to
     * API_MAIN_URL does not carry over to any of these fields, so each would need editing on its
     * own.
     */
    public static final String UPDATE_WITNESS_STATUS = "https://portal.example/hrms_webservices/twenty_ten/update_witness_appearance.php";
    public static final String TRANSFER_TO_CASE = "https://portal.example/hrms_webservices/twenty_ten/transfer_to_io.php";
    public static final String ADD_NEW_GRIEVANCE = "https://portal.example/hrms_webservices/twenty_ten/add_grievance_ps.php";
    public static final String GET_USERS_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_emp_list.php";
    public static final String GET_DESIGNATIONS_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_list_of_desig.php";
    public static final String GET_DEPARTMENT_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_list_of_dept.php";
    public static final String GET_OFFICES_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_list_of_offices.php";
    public static final String GET_ALL_UNITS = "https://portal.example/hrms_webservices/twenty_ten/get_city.php";
    public static final String GET_CASE_ASSIGNED = "https://portal.example/hrms_webservices/twenty_ten/get_case_assigned_dtls.php";
    /**
     * Holds exactly the same address as GET_OPEN_CASE_LIST further down, one written literally and
     * one built from API_MAIN_URL; both resolve to get_pending_case_list.php.
     */
    public static final String GET_PENDING_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_pending_case_list.php";
    public static final String GET_WORK_IN_PROGREESS_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_work_in_progress_case_list.php";
    public static final String GET_CLOSE_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_closed_case_list.php";
    public static final String GET_MODULES = "https://portal.example/hrms_webservices/twenty_ten/get_duty_module.php";
    public static final String COMMENT_CASE = "https://portal.example/hrms_webservices/twenty_ten/comment_case.php";
    public static final String CLOSE_CASE = "https://portal.example/hrms_webservices/twenty_ten/close_case.php";
    public static final String GET_PROFILE_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_profile_event.php";
    /**
     * GET_PROFILE_LIST above resolves to get_profile_event.php while this one resolves to
     * getProfileList.php, so the field names point the opposite way to the scripts; choose by the
     * script string.
     */
    public static final String GET_PROFILE_LIST_EVENT = "https://portal.example/hrms_webservices/twenty_ten/getProfileList.php";
    public static final String GET_PROFILE_OR = "https://portal.example/hrms_webservices/twenty_ten/get_profile_or.php";
    public static final String GET_OFFICERS_LIST = "https://portal.example/hrms_webservices/twenty_ten/get_officer_list.php";
    /**
     * GET_ZONE_BY_REGION, GET_DIVISION_BY_ZONE and GET_POLICE_STATION_BY_DIVISION all hold the
     * identical address, so whichever level is asked for can only differ by what each request
     * sends, not by which of the three constants was used. GET_REGION_BY_UNIT is a separate
     * script.
     */
    public static final String GET_ZONE_BY_REGION = "https://portal.example/hrms_webservices/twenty_ten/get_child_units_list.php";
    public static final String GET_REGION_BY_UNIT = "https://portal.example/hrms_webservices/twenty_ten/get_region_list.php";
    public static final String GET_DIVISION_BY_ZONE = "https://portal.example/hrms_webservices/twenty_ten/get_child_units_list.php";
    public static final String GET_POLICE_STATION_BY_DIVISION = "https://portal.example/hrms_webservices/twenty_ten/get_child_units_list.php";
    public static final String GET_INCIDENCE_TYPES = "https://portal.example/hrms_webservices/twenty_ten/get_incidence_types.php";
    public static final String SEND_MESSAGE = "https://portal.example/hrms_webservices/twenty_ten/send_message.php";
    public static final String GET_COURT_SUMMONS = "https://portal.example/hrms_webservices/twenty_ten/get_court_summons.php";
    public static final String GET_ALL_MESSAGES = "https://portal.example/hrms_webservices/twenty_ten/get_brodcast_message_find_all.php";
    public static final String GET_UNREAD_MESSAGES = "https://portal.example/hrms_webservices/twenty_ten/get_brodcast_message_unread.php";
    public static final String SEARCH_RESOURCE_LIBRARY = "https://portal.example/hrms_webservices/twenty_ten/get_resources_library.php";
    public static final String GET_MESSSAGE_TYPE = "https://portal.example/hrms_webservices/twenty_ten/get_file_categories.php";
    /**
     * One of several distinct upload scripts; UPLOAD_FILE, UPLOAD_BC_MESSAGE_FILE and
     * UPLOAD_RESOURCE_FILE are three different addresses, so a file posted through the wrong
     * constant reaches a different script.
     */
    public static final String UPLOAD_FILE = "https://portal.example/hrms_webservices/twenty_ten/upload_file.php";
    public static final String UPLOAD_BC_MESSAGE_FILE = "https://portal.example/hrms_webservices/twenty_ten/bc_message_upload_file.php";
    public static final String UPLOAD_RESOURCE_FILE = "https://portal.example/hrms_webservices/twenty_ten/upload_resource_file.php";
    public static final String ADD_RESOURCE = "https://portal.example/hrms_webservices/twenty_ten/upload_resource_library_data.php";

    /**
     * Ends with an open query parameter, so the caller appends the value directly: for user id 42
     * the page address is this constant followed by 42. Nothing here encodes the appended value,
     * and any second parameter would need its own ampersand.
     */
    public static final String EVENT_CALENDAR = "https://portal.example/mobile-view/event-calender-master-index?user_id=";

    /**
     * Unlike the neighbouring web-view constants it has no query parameter, so it is a complete
     * address as it stands and needs nothing appended.
     */
    public static final String DAILY_BULLETIN_WEB_VIEW = "https://portal.example/mobile-view/news";

    public static final String WEBVIEW_ACR = "https://portal.example/mobile-view/acr-view?emp_id=";

    public static final String WEBVIEW_REWARD = "https://portal.example/mobile-view/reward-employee-search?emp_id=";

    /**
     * The parameter here is userid, not user_id as in EVENT_CALENDAR or emp_id as in WEBVIEW_ACR
     * and WEBVIEW_REWARD, so these prefixes cannot be swapped even though each takes an identifier
     * appended the same way.
     */
    public static final String WEBVIEW_WELFARE = "https://portal.example/mobile-view/welfarelist?userid=";
    /**
     * From here on most endpoints are built from API_MAIN_URL again, so they follow any change
     * made to that root.
     */
    public static final String GET_UNITS_LIST = API_MAIN_URL + "getunithandover.php";
    /**
     * GET_SUB_UNITS_LIST, GET_SUB_UNIT_LIST, GET_SUB_UNIT_LIST_APPROVAL and
     * GET_SUB_UNIT_LIST_EVENT differ by a letter or a suffix in their names, yet each resolves to
     * its own script; none of them is the get_subunit_list.php used by get_subunit_list.
     */
    public static final String GET_SUB_UNITS_LIST = API_MAIN_URL + "get_sub_units.php";
    public static final String GET_SUB_UNIT_LIST = API_MAIN_URL + "getsubunithandover.php";
    public static final String GET_SUB_UNIT_LIST_APPROVAL = API_MAIN_URL + "getsubunithandoverapproval.php";
    public static final String GET_SUB_UNIT_LIST_EVENT = API_MAIN_URL + "getSubUnitList.php";
    public static final String GET_NAME_LIST = API_MAIN_URL + "getChargeHanoverEmployee.php";
    public static final String GET_DESIGNATION_LIST = API_MAIN_URL + "getHandoverDesignation.php";
    public static final String GET_DESIGNATION_APPROVAL_LIST = API_MAIN_URL + "getHandoverDesiApproval.php";
    public static final String GET_UNIT_WISE_MODULE_LIST = API_MAIN_URL + "unit_wise_module_selection.php";
    public static final String GET_ALL_UNIT = API_MAIN_URL + "get_all_unit.php";
    public static final String GETUNIT_LIST = API_MAIN_URL + "getUnitList.php";
    /**
     * Resolves to the same get_all_unit.php as GET_ALL_UNIT two lines up, and
     * GET_CC_SUB_UNIT_ETAPAL below resolves to the same get_subunit_list.php as get_subunit_list
     * and GET_SUB_UNIT_FOR_INDEX; editing one of these leaves its twins as they were.
     */
    public static final String GET_CC_UNIT_ETAPAL = API_MAIN_URL + "get_all_unit.php";
    public static final String GET_CC_SUB_UNIT_ETAPAL = API_MAIN_URL + "get_subunit_list.php";
    public static final String GET_CC_EMPL_ETAPAL = API_MAIN_URL + "get_subunit_employee.php";
    /**
     * Built from API_MAIN_URL, whereas the other case actions above, such as CLOSE_CASE and
     * TRANSFER_TO_CASE, spell out the prefix; only FORWARD_CASE and ASSIGN_CASE follow a change to
     * the root.
     */
    public static final String FORWARD_CASE = API_MAIN_URL + "forward_case_to_unit.php";
    public static final String ASSIGN_CASE = API_MAIN_URL + "assign_case_to_io.php";
    public static final String GET_SALARY_SLIP_YEAR = API_MAIN_URL + "get_salary_slip_year.php";
    /**
     * A mobile-view page on the host root, not a script under API_MAIN_URL; it ends with an open
     * parameter, so the caller appends the parameter value directly after the equals sign.
     */
    public static final String PRINT_SALARY_SLIP = "https://portal.example/mobile-view/view-salary-slip?sevarth_number=";
    public static final String SALARY_FORM_16 = API_MAIN_URL + "get_emp_form_sixteen.php";

    /**
     * Only the first parameter is left open; any further ones must be joined with an ampersand, so
     * appending 7 and then &name=value yields city_id=7&name=value.
     */
    public static final String GET_DUTY_CHART = "https://portal.example/mobile-view/print-duty-report?city_id=";
    public static final String ATTENDANCE_REPORT = API_MAIN_URL + "attendance_report.php";
    public static final String GET_TAPAL_DETAILS = API_MAIN_URL + "get_tapal_track_details.php";
    public static final String GENERATE_NEW_TAPAL = API_MAIN_URL + "get_new_tapal.php";
    public static final String ACKNOWLEDGE_TAPAL = API_MAIN_URL + "acknowledge_tapal.php";
    public static final String UPLOAD_FILE_OR = API_MAIN_URL + "or_upload_file.php";
    public static final String SUBMIT_NEW_OR_REQUEST = API_MAIN_URL + "or_transfer_application.php";
    public static final String GET_OR_HISTORY = API_MAIN_URL + "or_history_detail.php";
    public static final String ACTION_ON_PENDING_OR = API_MAIN_URL + "approve_reject_or.php";
    public static final String TRACK_OR_REQUEST = API_MAIN_URL + "or_history_tracking_detail.php";
    public static final String PENDING_OR_LIST = API_MAIN_URL + "pending_or_list.php";
    public static final String PENDING_OR_DETAILS = API_MAIN_URL + "pending_or_detail.php";
    public static final String TAPAL_HISTORY = API_MAIN_URL + "get_tapal_history.php";
    /**
     * A folder inside the API root written out in full, so it stays put if API_MAIN_URL changes; a
     * caller appends the attachment file name after its trailing slash.
     */
    public static final String VIEW_TAPAL_ATTACHMENT = "https://portal.example/hrms_webservices/twenty_ten/HRMS/images/";
    public static final String GET_REWARD_EMP_LIST = API_MAIN_URL + "reward_get_employee_list.php";
    public static final String GET_REWARD_SUB_UNIT_LIST = API_MAIN_URL + "reward_get_subunit_list.php";
    public static final String GET_REWARD_EMPLOYEE = API_MAIN_URL + "reward_get_employee.php";
    public static final String ACR_GET_EMPLOYEE_LIST = API_MAIN_URL + "acr_get_employee_list.php";
    public static final String ACR_GET_GRADING_LIST = API_MAIN_URL + "acr_get_grading_list.php";
    public static final String ACR_GET_PER_CODE = API_MAIN_URL + "acr_get_per_code.php";
    public static final String ACR_GET_SUBUNIT_LIST = API_MAIN_URL + "acr_get_subunit_list.php";
    public static final String ACR_GET_PENDING_EMPLOYEE_LIST = API_MAIN_URL + "acr_get_pending_list.php";
    public static final String ACR_FORM_SUBMIT = API_MAIN_URL + "acr_form_submit.php";
    public static final String ACR_GET_DATA_FOR_APPROVE = API_MAIN_URL + "acr_get_data_for_approve.php";
    public static final String ACR_DCP_FORM_SUBMIT = API_MAIN_URL + "acr_form_submit_2.php";
    public static final String ACR_GET_PERFORMANCE_DETAIL = API_MAIN_URL + "acr_emp_performence_dtls.php";
    public static final String ACR_ADD_ASSESSMENT = API_MAIN_URL + "acr_insert_per_entry.php";
    public static final String ACR_UPDATE_ASSESSMENT = API_MAIN_URL + "acr_emp_performence_update.php";
    public static final String ACR_DELETE_ASSESSMENT = API_MAIN_URL + "acr_emp_performence_delete.php";
    public static final String ACR_GET_EMP_PUNISHMENT_DETAILS = API_MAIN_URL + "acr_get_emp_punishment_dtls.php";
    public static final String ACR_VIEW_DETAIL = API_MAIN_URL + "acr_view_detail.php";
    /**
     * This and the other bare names through UPDATE_ACTIVITY, apart from DAILY_REPORT and
     * UPDATE_DAILY_REPORT, carry no scheme, host or folder; on their own they are not absolute
     * URLs, so a caller has to join each to a base that ends in a slash before making a request.
     */
    public static final String GET_ACTIVITY_TYPE = "getActivityType.php";
    public static final String GET_ACTIVITY_LIST = "getActivityList.php";
    public static final String REGISTER_ACTIVITY = "createActivity.php";
    public static final String GET_ORG_IND_NAMES = "getOrgIndiList.php";
    public static final String GET_INDIVIDUAL_FOR_ORG = "getIndividualListForOrg.php";
    public static final String UPLOAD_FILE_ACTIVITY = "uploadFiles.php";
    /**
     * Absolute, unlike the bare script names around it, so joining it to a base the way those are
     * joined would put two addresses end to end.
     */
    public static final String DAILY_REPORT = "https://portal.example/hrms_webservices/twenty_ten/addActivityDailyReports.php";
    public static final String UPDATE_DAILY_REPORT = "https://portal.example/hrms_webservices/twenty_ten/updateActivityDailyReports.php";
    public static final String UPDATE_ACTIVITY = "updateActivity.php";
    public static final String REWARD_RECOM_SUBMIT = API_MAIN_URL + "reward_form_submit.php";
    public static final String REWARD_FORM_SUB_UNIT = API_MAIN_URL + "reward_get_all_units.php";
    public static final String GET_REWARD_TO_PROFILE = API_MAIN_URL + "reward_get_process.php";
    public static final String REWARD_UPLOAD_FILE = API_MAIN_URL + "reward_upload_file.php";
    public static final String REWARD_GET_DATA_APPROVE_FORWARD = API_MAIN_URL + "reward_get_data_approve_forward.php";
    public static final String REWARD_APPROVE_FORWARD = API_MAIN_URL + "reward_approve_forward.php";
    public static final String GET_REWARD_APPROVED_LIST = API_MAIN_URL + "reward_get_approved_list.php";
    public static final String GET_REWARD_PENDING_LIST = API_MAIN_URL + "reward_get_pending_list.php";
    public static final String GET_REWARD_REJECTED_LIST = API_MAIN_URL + "reward_get_rejected_list.php";
    public static final String GET_REWARD_TYPE = API_MAIN_URL + "reward_get_type.php";
    public static final String REWARD_HISTORY = API_MAIN_URL + "reward_history.php";
    /**
     * A PHP script under the API root, separate from the EVENT_CALENDAR mobile-view page with its
     * open user_id parameter; the two are distinct addresses.
     */
    public static final String GET_EVENT_CALENDAR_DETAILS = API_MAIN_URL + "show_event_calender.php";
    public static final String ADD_EVENT_CALENDER = API_MAIN_URL + "add_event_calender.php";
    public static final String GET_FORWARD_TO_FOR_OR = API_MAIN_URL + "or_forward_officer_list.php";
    public static final String GET_EMPLOYEE_LIST = API_MAIN_URL + "get_employees_list.php";
    public static final String GET_TITLE_FOR_OR = API_MAIN_URL + "mst_or_type.php";
    public static final String GET_SUB_UNIT_OR = API_MAIN_URL + "get_sub_unit_or.php";
    public static final String GET_UNIT_OR = API_MAIN_URL + "get_unit_or.php";
    /**
     * Same address as GET_SUB_UNIT_OR two lines up, so both constants reach get_sub_unit_or.php.
     */
    public static final String GET_OFFICER_OR = API_MAIN_URL + "get_sub_unit_or.php";
    public static final String GET_EMP_ID_OR = API_MAIN_URL + "get_emp_id_or.php";
    public static final String GET_FORWARD_TO_FOR_UNIT = API_MAIN_URL + "multiple_forward_list_to_or.php";
    public static final String GET_OR_OFFICERS_LIST = API_MAIN_URL + "or_emp_list.php";
    public static final String GET_OR_PROFILE_LIST = API_MAIN_URL + "or_profile_list.php";
    public static final String GET_OR_SUB_UNIT_LIST = API_MAIN_URL + "or_dg_office_sub_unit_list.php";
    public static final String checkAppVersion = API_MAIN_URL + "checkAppVersion.php";
    public static final String getUnits = API_MAIN_URL + "getUnits.php";

    public static final String getTransferDropDownList = API_MAIN_URL + "getTransferDropDownList.php";

    public static final String GET_LEAVE_CITY = API_MAIN_URL + "get_leave_city.php";

    public static final String GET_LEAVE_SUB_UNIT = API_MAIN_URL + "get_leave_sub_unit.php";

    public static final String get_reward_name = API_MAIN_URL + "get_reward_name.php";

    public static final String get_approval_name = API_MAIN_URL + "get_approval_name.php";

    public static final String get_duty_for_patrol = API_MAIN_URL + "get_duty_for_patrol.php";
    public static final String get_duty_details_for_patrol = API_MAIN_URL + "get_duty_details_for_patrol.php";
    public static final String updateprofile = API_MAIN_URL + "updateprofile.php";
    public static final String applyForLeave = API_MAIN_URL + "applyForLeave.php";
    public static final String update_forward_leave = API_MAIN_URL + "update_forward_leave.php";
    public static final String forward_leave = API_MAIN_URL + "forward_leave.php";
    public static final String leave_track = API_MAIN_URL + "leave_track.php";
    public static final String leave_track_city = API_MAIN_URL + "leave_track_city.php";
    public static final String selfCancel = API_MAIN_URL + "selfCancel.php";
    public static final String leavePendingCity = API_MAIN_URL + "leavePendingCity.php";
    public static final String leaveHistory = API_MAIN_URL + "leaveHistory.php";
    public static final String leaveHistory_dtl = API_MAIN_URL + "leaveHistory_dtl.php";
    public static final String leaveApproved = API_MAIN_URL + "leaveApproved.php";
    public static final String getLeaveCountCity = API_MAIN_URL + "getLeaveCountCity.php";
    public static final String getLeaveTypeBal = API_MAIN_URL + "getLeaveTypeBal.php";
    public static final String get_patrol_data = API_MAIN_URL + "get_patrol_data.php";
    public static final String insert_patrol_data = API_MAIN_URL + "insert_patrol_data.php";
    public static final String update_patrol_date = API_MAIN_URL + "update_patrol_date.php";
    public static final String view_patrol_book = API_MAIN_URL + "view_patrol_book.php";

    public static final String get_summons_crime_data = API_MAIN_URL + "get_summons_crime.php";
    public static final String get_summons_crime_details = API_MAIN_URL + "get_summons_crime_details.php";
    public static final String update_summons_crime_details = API_MAIN_URL + "update_summons_crime_details.php";
    /**
     * The field name and the script name differ here, as with get_summons_crime_data above, which
     * resolves to get_summons_crime.php; search by the string when tracing a request.
     */
    public static final String summons_upload_file = API_MAIN_URL + "uploadFilesSummons.php";
    public static final String ticket_track = API_MAIN_URL + "ticket_track.php";
    public static final String partial_leave_history = API_MAIN_URL + "partial_leave_history.php";
    public static final String cancel_leave_history = API_MAIN_URL + "cancel_leave_history.php";
    public static final String approved_leave_history = API_MAIN_URL + "approved_leave_history.php";

    public static final String update_visitors_details = API_MAIN_URL + "visitors_details.php";
    public static final String get_visitors_data = API_MAIN_URL + "get_visitors_data.php";
    public static final String ACTION_ON_VISITOR_APPOINTMENT = API_MAIN_URL + "accept_reject_appointment.php";

    public static final String check_appointment = API_MAIN_URL + "check_appointment.php";
    public static final String check_appointment_response = API_MAIN_URL + "check_appointment_response.php";
    public static final String get_notification_history = API_MAIN_URL + "get_notification_history.php";
    public static final String get_scheduled_appointment = API_MAIN_URL + "get_scheduled_appointment.php";
    public static final String quick_byte_upload_file = API_MAIN_URL + "quick_byte_upload_file.php";
    public static final String quick_byte_submit = API_MAIN_URL + "qb_submit_form.php";

    /**
     * Host root with no trailing slash and the same text as MAIN_URL, held as its own literal; a
     * path appended to it needs its own leading slash.
     */
    public static final String quick_byte_URL = "https://portal.example";

    public static final String get_pfc_title = API_MAIN_URL + "get_pfc_title.php";
    public static final String get_pfc_subject = API_MAIN_URL + "get_pfc_subject.php";
    public static final String get_pfc_leave = API_MAIN_URL + "get_pfc_leave.php";
    public static final String in_out_punch = API_MAIN_URL + "in_out_punch.php";
    /**
     * A mobile-view page with an open sevarthNo parameter, as is service_sheet_URL below; both
     * take the value appended directly after the equals sign.
     */
    public static final String samadhan_URL = "https://portal.example/mobile-view/samadhan?sevarthNo=";
    public static final String service_sheet_URL = "https://portal.example/mobile-view/employee?sevarthNo=";
    /**
     * Ends straight after the question mark with no parameter name, so the caller must supply full
     * name=value pairs joined by ampersands; appending a bare value would leave it without a name.
     */
    public static final String time_sheet_URL = "https://portal.example/mobile-view/timesheet-graph?";


    public static final String login = API_MAIN_URL + "login.php";
    public static final String forgot_password = API_MAIN_URL + "forgot_password.php";
    public static final String get_city_with_access_level = API_MAIN_URL + "get_city_with_access_level.php";
    public static final String get_unit_with_access_level = API_MAIN_URL + "get_unit_with_access_level.php";
    public static final String generate_password = API_MAIN_URL + "generate_password.php";
    public static final String getassets = API_MAIN_URL + "getassets.php";
    public static final String get_duty_allocated = API_MAIN_URL + "get_duty_allocated.php";

    public static final String leave_reason = API_MAIN_URL + "leave_reason.php";
    public static final String update_fcm = API_MAIN_URL + "update_fcm.php";
    public static final String getprofile = API_MAIN_URL + "getprofile.php";
    public static final String get_assets_item = API_MAIN_URL + "get_assets_item.php";
    public static final String asset_item_dtl = API_MAIN_URL + "asset_item_dtl.php";
    public static final String count_record = API_MAIN_URL + "count_record.php";
    public static final String get_public_welfare_schemes = API_MAIN_URL + "get_public_welfare_schemes.php";
    public static final String get_public_file_new_version = API_MAIN_URL + "get_public_file_new_version.php";
    public static final String get_public_folder_file_new_version = API_MAIN_URL + "get_public_folder_file_new_version.php";
    public static final String get_state = API_MAIN_URL + "get_state.php";
    public static final String leaveapproved_list = API_MAIN_URL + "leaveapproved_list.php";
    public static final String leaverejected_list = API_MAIN_URL + "leaverejected_list.php";
    public static final String leavecancelled_list = API_MAIN_URL + "leavecancelled_list.php";
    public static final String leavepartial_list = API_MAIN_URL + "leavepartial_list.php";
    public static final String unit_subunit_wise_emp = API_MAIN_URL + "unit_subunit_wise_emp.php";
    public static final String employee_kit_book = API_MAIN_URL + "employee_kit_book.php";
    public static final String items_for_kit_book = API_MAIN_URL + "items_for_kit_book.php";
    public static final String unit_wise_emp = API_MAIN_URL + "unit_wise_emp.php";
    public static final String leave_cancellation = API_MAIN_URL + "leave_cancellation.php";
    public static final String storePreferedLocations = API_MAIN_URL + "storePreferedLocations.php";
    public static final String emp_training_sche_dtls = API_MAIN_URL + "emp_training_sche_dtls.php";
    public static final String emp_train_sch_reponse = API_MAIN_URL + "emp_train_sch_reponse.php";
    public static final String getdivision = API_MAIN_URL + "getdivision.php";
    public static final String get_emp_job_details = API_MAIN_URL + "get_emp_job_details.php";
    public static final String get_emp_training_details = API_MAIN_URL + "get_emp_training_details.php";
    public static final String emp_salary_slip_new_23july = API_MAIN_URL + "emp_salary_slip_new_23july.php";
    public static final String change_password_new = API_MAIN_URL + "change_password_new.php";
    public static final String message_read_flag = API_MAIN_URL + "message_read_flag.php";
    public static final String get_datewise_message_history = API_MAIN_URL + "get_datewise_message_history.php";
    public static final String get_officersname = API_MAIN_URL + "get_officersname.php";
    public static final String get_qualification_list = API_MAIN_URL + "get_qualification_list.php";
    public static final String get_welfare_policy = API_MAIN_URL + "get_welfare_policy.php";
    public static final String t_dd_marital_status = API_MAIN_URL + "t_dd_marital_status.php";
    public static final String pfc_reward_add = API_MAIN_URL + "pfc_reward_add.php";
    public static final String pfc_history = API_MAIN_URL + "pfc_history.php";
    public static final String pfc_estab_add = API_MAIN_URL + "pfc_estab_add.php";
    public static final String pfc_education_add = API_MAIN_URL + "pfc_education_add.php";
    public static final String pfc_pfloan_add = API_MAIN_URL + "pfc_pfloan_add.php";
    public static final String pfc_promotion_add = API_MAIN_URL + "pfc_promotion_add.php";
    public static final String pfc_other_add = API_MAIN_URL + "pfc_other_add.php";
    public static final String pfc_leaveencash_add = API_MAIN_URL + "pfc_leaveencash_add.php";
    public static final String pfc_medireim_add = API_MAIN_URL + "pfc_medireim_add.php";
    /**
     * Resolves to bc_message_list.php, a script whose name does not match the field name.
     */
    public static final String get_datewise_sentmsg = API_MAIN_URL + "bc_message_list.php";
    public static final String subunit_under_loginsubunit = API_MAIN_URL + "subunit_under_loginsubunit.php";
    public static final String get_subunit_list = API_MAIN_URL + "get_subunit_list.php";
    public static final String delete_upload_file = API_MAIN_URL + "delete_upload_file.php";
    public static final String get_upload_file = API_MAIN_URL + "get_upload_file.php";
    public static final String file_upload = API_MAIN_URL + "file_upload.php";
    public static final String desig_for_training = API_MAIN_URL + "desig_for_training.php";
    public static final String emp_training_feedback = API_MAIN_URL + "emp_training_feedback.php";
    public static final String insert_training_feedback = API_MAIN_URL + "insert_training_feedback.php";
    public static final String emp_training_history = API_MAIN_URL + "emp_training_history.php";
    public static final String emp_final_training_resp = API_MAIN_URL + "emp_final_training_resp.php";
    public static final String deputation_unitlist = API_MAIN_URL + "deputation_unitlist.php";
    public static final String update_redirect_appointment = API_MAIN_URL + "update_redirect_appointment.php";
    public static final String get_redirect_appointments = API_MAIN_URL + "get_redirect_appointments.php";
    public static final String redirect_appointment = API_MAIN_URL + "redirect_appointment.php";
    public static final String reschedule_appointment = API_MAIN_URL + "reschedule_appointment.php";
    public static final String update_imei = API_MAIN_URL + "update_imei.php";
    public static final String otp_for_change_imei = API_MAIN_URL + "otp_for_change_imei.php";
    public static final String e_awas_get_history = API_MAIN_URL + "e_awas_get_history.php";
    public static final String e_awas_get_track_details = API_MAIN_URL + "e_awas_get_track_details.php";
    public static final String e_awas_checkexist = API_MAIN_URL + "e_awas_checkexist.php";
    public static final String e_awas_upload_file = API_MAIN_URL + "e_awas_upload_file.php";
    public static final String e_awas_getlocation = API_MAIN_URL + "e_awas_getlocation.php";
    public static final String e_awas_get_building = API_MAIN_URL + "e_awas_get_building.php";
    public static final String e_awas_app_submit = API_MAIN_URL + "e_awas_app_submit.php";
    public static final String GET_QUARTER_TYPE = API_MAIN_URL + "get_quarter_type.php";

    public static final String get_unit_station_list = API_MAIN_URL + "get_unit_station_list.php";

    public static final String GET_CHANNEL_LIST = API_MAIN_URL + "get_igrms_channel_list.php";
    public static final String GET_SUB_CHANNEL_LIST = API_MAIN_URL + "get_igrms_sub_types.php";
    public static final String GET_POLIC_STATION_FOR_INDEX = API_MAIN_URL + "get_police_station_list.php";
    public static final String GET_IMS_SUB_UNITS_LIST = API_MAIN_URL + "get_ims_sub_units.php";
    public static final String GET_SUB_UNIT_FOR_INDEX = API_MAIN_URL + "get_subunit_list.php";
    public static final String GET_ZONE_FOR_INDEX = API_MAIN_URL + "get_zone_list.php";
    /**
     * Built from API_MAIN_URL, while GET_PENDING_LIST spells out the same address literally; only
     * this one follows a change to the root.
     */
    public static final String GET_OPEN_CASE_LIST = API_MAIN_URL + "get_pending_case_list.php";
    public static final String GET_GROUP_NAMES = API_MAIN_URL + "get_group.php";
    public static final String ADD_GROUP_NAME = API_MAIN_URL + "insert_group.php";

    public static final String GET_FORWARDED_LEAVES_LIST = API_MAIN_URL + "getForwardedLeaveList.php";
    public static final String get_leave_approve_status = API_MAIN_URL + "get_leave_approve_status.php";

    public static final String UPDATE_SAGARI_DUTY_LOCATION = API_MAIN_URL + "update_duty_location.php";
    public static final String COMPLETE_SAGARI_DUTY_LOCATION = API_MAIN_URL + "complete_duty.php";

    public static final String GET_WELFARE_HISTORY = API_MAIN_URL + "get_welfare_app_list.php";
    /**
     * Each welfare constant from here to the end names its own script under API_MAIN_URL, and none
     * of them shares an address with another field in the class, so each can be moved on its own.
     */
    public static final String welfare_track = API_MAIN_URL + "welfare_track.php";
    public static final String welfare_book_grant = API_MAIN_URL + "welfare_book_grant.php";
    public static final String welfare_child_education = API_MAIN_URL + "welfare_child_education.php";
    public static final String welfare_edu_loan = API_MAIN_URL + "welfare_edu_loan.php";
    public static final String welfare_education_criteria = API_MAIN_URL + "welfare_education_criteria.php";
    public static final String welfare_eklvya_yojna = API_MAIN_URL + "welfare_eklvya_yojna.php";
    public static final String welfare_girls_allowance = API_MAIN_URL + "welfare_girls_allowance.php";
    public static final String welfare_girls_scholarship = API_MAIN_URL + "welfare_girls_scholarship.php";
    public static final String welfare_housing_dev = API_MAIN_URL + "welfare_housing_dev.php";
    public static final String welfare_maha_darshan = API_MAIN_URL + "welfare_maha_darshan.php";
    public static final String welfare_maha_darshan_request = API_MAIN_URL + "welfare_maha_darshan_request.php";
    public static final String welfare_medical_loan = API_MAIN_URL + "welfare_medical_loan.php";
    public static final String welfare_poshan_aahar = API_MAIN_URL + "welfare_poshan_aahar.php";
    public static final String welfare_public_vehicle = API_MAIN_URL + "welfare_public_vehicle.php";
    public static final String welfare_scholarship = API_MAIN_URL + "welfare_scholarship.php";
    public static final String welfare_sudhrud_balika = API_MAIN_URL + "welfare_sudhrud_balika.php";
    public static final String welfare_vehicle_for_program = API_MAIN_URL + "welfare_vehicle_for_program.php";

}
