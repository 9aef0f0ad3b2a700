package com.valmevan.mPolice;

/**
 * Generated resource class R. Holds the view id and layout resource constants,
 * grouped into two nested classes.
 */
public final class R {

	public static final class id {
		public static final int webViewStatistics = 0x7f0a0baa;
		public static final int webViewTimeSheet = 0x7f0a0bab;
		public static final int webview = 0x7f0a0bac;
		public static final int wednesdayLabel = 0x7f0a0bad;
		public static final int weight_unit = 0x7f0a0bae;
		public static final int welfare_topic_type = 0x7f0a0baf;
		public static final int wf_hr_card_view = 0x7f0a0bb1;
		public static final int wf_hr_ll = 0x7f0a0bb2;
		public static final int witness_layout = 0x7f0a0bb7;
		public static final int zxscan = 0x7f0a0bcb;

		private id() {
		}
	}


	public static final class layout {
		public static final int acr_add_self_assessment_fragment = 0x7f0d001c;

		public static final int acr_button_fragment_layout = 0x7f0d001d;

		public static final int acr_duty_employee_adapter_layout = 0x7f0d001e;

		public static final int acr_grade_layout = 0x7f0d001f;

		public static final int acr_pending_count_fragment = 0x7f0d0020;

		public static final int acr_pending_employee_list_adapter = 0x7f0d0021;

		public static final int acr_pending_list_adapter = 0x7f0d0022;

		public static final int acr_subunit_employee_adapter_layout = 0x7f0d0023;

		public static final int action_menu_personal = 0x7f0d0024;

		public static final int activity_acredit_data = 0x7f0d0025;

		public static final int activity_acrlist = 0x7f0d0026;

		public static final int activity_add_event = 0x7f0d0027;

		public static final int activity_add_evidence = 0x7f0d0028;

		public static final int activity_add_panchanama = 0x7f0d0029;

		public static final int activity_all_evidence_list_item = 0x7f0d002a;

		public static final int activity_assign_transport2 = 0x7f0d002b;

		public static final int activity_camera = 0x7f0d002c;

		public static final int activity_chat = 0x7f0d002d;

		public static final int activity_chatlist = 0x7f0d002e;

		public static final int activity_code_scanner = 0x7f0d002f;

		public static final int activity_confirm_data = 0x7f0d0030;

		public static final int activity_current_location = 0x7f0d0031;

		public static final int activity_data_list = 0x7f0d0032;

		public static final int activity_duty_details = 0x7f0d0033;

		public static final int activity_edit_incident = 0x7f0d0034;

		public static final int activity_ems_web_view = 0x7f0d0035;

		public static final int activity_evidence_list = 0x7f0d0036;

		public static final int activity_evidence_track = 0x7f0d0037;

		public static final int activity_fcm = 0x7f0d0038;

		public static final int activity_finish_duty_dialog = 0x7f0d0039;

		public static final int activity_forgot_password = 0x7f0d003a;

		public static final int activity_fsl_ackno = 0x7f0d003b;

		public static final int activity_fsl_dashboard = 0x7f0d003c;

		public static final int activity_fsl_officer_details = 0x7f0d003d;

		public static final int activity_fslactivity = 0x7f0d003e;

		public static final int activity_full_screen_video = 0x7f0d003f;

		public static final int activity_incharge_dashboard = 0x7f0d0040;

		public static final int activity_incharge_evidence_list = 0x7f0d0041;

		public static final int activity_incharge_evidence_list_item = 0x7f0d0042;

		public static final int activity_io_dashboard = 0x7f0d0043;

		public static final int activity_login = 0x7f0d0044;

		public static final int activity_main = 0x7f0d0045;

		public static final int activity_muddemal_data = 0x7f0d0046;

		public static final int activity_muddemal_fslofficer = 0x7f0d0047;

		public static final int activity_muddemal_karkun = 0x7f0d0048;

		public static final int activity_muddemal_register = 0x7f0d0049;

		public static final int activity_muddemal_register2 = 0x7f0d004a;

		public static final int activity_muddemal_submit_to_fslactivity = 0x7f0d004b;

		public static final int activity_multi_fwd = 0x7f0d004c;

		public static final int activity_my_map_location = 0x7f0d004d;

		public static final int activity_name_designation = 0x7f0d004e;

		public static final int activity_officer_details = 0x7f0d004f;

		public static final int activity_officer_details_new = 0x7f0d0050;

		public static final int activity_panchanama_list = 0x7f0d0051;

		public static final int activity_pre_van = 0x7f0d0052;

		public static final int activity_recycle_view = 0x7f0d0053;

		public static final int activity_scan_qr_code = 0x7f0d0054;

		public static final int activity_service_sheet = 0x7f0d0055;

		public static final int activity_show_list = 0x7f0d0056;

		public static final int activity_signature_pad = 0x7f0d0057;

		public static final int activity_splash = 0x7f0d0058;

		public static final int activity_upload_resource = 0x7f0d0059;

		public static final int activity_van_ackno = 0x7f0d005a;

		public static final int activity_van_fsllist = 0x7f0d005b;

		public static final int activity_van_officer = 0x7f0d005c;

		public static final int activity_van_submit_fsl_data = 0x7f0d005d;

		public static final int activity_van_ware_house = 0x7f0d005e;

		public static final int activity_video_store = 0x7f0d005f;

		public static final int activity_view_evidence = 0x7f0d0060;

		public static final int activity_view_file = 0x7f0d0061;

		public static final int activity_view_resource = 0x7f0d0062;

		public static final int activity_viewer_web_view = 0x7f0d0063;

		public static final int activity_visit_fcm = 0x7f0d0064;

		public static final int activity_visit_request = 0x7f0d0065;

		public static final int activity_visit_request_new = 0x7f0d0066;

		public static final int activity_warehouse_dashboard = 0x7f0d0067;

		public static final int activity_warehouse_document_application_view = 0x7f0d0068;

		public static final int activity_warehouse_view_evidence_detail = 0x7f0d0069;

		public static final int activity_web_view = 0x7f0d006a;

		public static final int activity_web_view_ems = 0x7f0d006b;

		public static final int activity_witness = 0x7f0d006c;

		public static final int activity_zebra_printer_list = 0x7f0d006d;

		public static final int add_info = 0x7f0d006e;

		public static final int alert_dialog_listview_search = 0x7f0d006f;

		public static final int alloted_subunit_dialog = 0x7f0d0070;

		public static final int appoint_item = 0x7f0d0071;

		public static final int approval_leave_history_dashboard = 0x7f0d0072;

		public static final int approve_dialog = 0x7f0d0073;

		public static final int approved_adapter_item = 0x7f0d0074;

		public static final int approved_leave_item = 0x7f0d0075;

		public static final int asset_allotted_item = 0x7f0d0076;

		public static final int assign_case_item = 0x7f0d0077;

		public static final int assign_transport_evidence_item = 0x7f0d0078;

		public static final int assign_transport_new_activity = 0x7f0d0079;

		public static final int attachment_adapter_item = 0x7f0d007a;

		public static final int attachment_menu = 0x7f0d007b;

		public static final int attendance_adapter_item = 0x7f0d007c;

		public static final int audio_recorder_dialogue = 0x7f0d007d;

		public static final int broadcast_view = 0x7f0d007e;

		public static final int calendar_view = 0x7f0d0081;

		public static final int calendar_view_day = 0x7f0d0082;

		public static final int calendar_view_grid = 0x7f0d0083;

		public static final int calendar_view_picker_day = 0x7f0d0084;

		public static final int camera_view = 0x7f0d0085;

		public static final int case_track_details = 0x7f0d0086;

		public static final int charge_handover_dialog = 0x7f0d0087;

		public static final int charge_handover_dialog_bkup = 0x7f0d0088;

		public static final int checkbox_text_item = 0x7f0d0089;

		public static final int close_grievance = 0x7f0d008a;

		public static final int court_appearance_row = 0x7f0d008b;

		public static final int custom = 0x7f0d008c;

		public static final int custom_alert_create_group = 0x7f0d008d;

		public static final int custom_alert_create_group_new = 0x7f0d008e;

		public static final int custom_alert_resource = 0x7f0d008f;

		public static final int custom_case_item = 0x7f0d0090;

		public static final int custom_city = 0x7f0d0091;

		public static final int custom_current_duty_item = 0x7f0d0092;

		public static final int custom_dialog_layout = 0x7f0d0094;

		public static final int custom_dialog_layout_subunit = 0x7f0d0095;

		public static final int custom_dialog_point_reason_item = 0x7f0d0096;

		public static final int custom_duty_point_list = 0x7f0d0097;

		public static final int custom_education = 0x7f0d0098;

		public static final int custom_history_duty_item = 0x7f0d0099;

		public static final int custom_item = 0x7f0d009a;

		public static final int custom_subunit = 0x7f0d009b;

		public static final int data_name_details = 0x7f0d009c;

		public static final int date_picker_dialog = 0x7f0d009d;

		public static final int dcp_edit_frgament = 0x7f0d009e;

		public static final int description_dialog = 0x7f0d009f;

		public static final int dialog_daily_report = 0x7f0d00af;

		public static final int dialog_name_input = 0x7f0d00b0;

		public static final int dialog_otp_verification = 0x7f0d00b1;

		public static final int dialog_qr_code = 0x7f0d00b2;

		public static final int drop_box_fragment = 0x7f0d00b3;

		public static final int dropdown_item = 0x7f0d00b4;

		public static final int duty_allocation_adapter_layout = 0x7f0d00b5;

		public static final int duty_master_in_out = 0x7f0d00b6;

		public static final int duty_master_item = 0x7f0d00b7;

		public static final int dynamic_tv_layout = 0x7f0d00b8;

		public static final int e_awaas_application_fragment = 0x7f0d00b9;

		public static final int e_awaas_custom_dialog_layout = 0x7f0d00ba;

		public static final int e_awaas_history_details_activity = 0x7f0d00bb;

		public static final int e_awaas_history_fragment = 0x7f0d00bc;

		public static final int e_awaas_history_list_item_fragment = 0x7f0d00bd;

		public static final int e_awaas_main_activity = 0x7f0d00be;

		public static final int e_awaas_simple_list_item_choice_activity = 0x7f0d00bf;

		public static final int e_awaas_track_detail_list_item = 0x7f0d00c0;

		public static final int e_awaas_track_fragment = 0x7f0d00c1;

		public static final int email_row = 0x7f0d00c2;

		public static final int email_row_event = 0x7f0d00c3;

		public static final int empdetail_row = 0x7f0d00c4;

		public static final int employee_detail_fragment = 0x7f0d00c5;

		public static final int evidence_attachement_viewer_activity = 0x7f0d00c6;

		public static final int evidence_track_item = 0x7f0d00c7;

		public static final int floating_action_menu = 0x7f0d00c8;

		public static final int floating_attach_menu = 0x7f0d00c9;

		public static final int forward_attachment_layout = 0x7f0d00ca;

		public static final int forward_dialog = 0x7f0d00cb;

		public static final int forward_to_dialog = 0x7f0d00cc;

		public static final int fragement_enacashment_form = 0x7f0d00cd;

		public static final int fragment_add_contacts = 0x7f0d00ce;

		public static final int fragment_add_crime_details = 0x7f0d00cf;

		public static final int fragment_add_grievance = 0x7f0d00d0;

		public static final int fragment_agitation_list = 0x7f0d00d1;

		public static final int fragment_applicant = 0x7f0d00d2;

		public static final int fragment_appointment_details = 0x7f0d00d3;

		public static final int fragment_approval = 0x7f0d00d4;

		public static final int fragment_approve_forward_or = 0x7f0d00d5;

		public static final int fragment_approve_rejected_list = 0x7f0d00d6;

		public static final int fragment_approved_leave = 0x7f0d00d7;

		public static final int fragment_asset_alloted = 0x7f0d00d8;

		public static final int fragment_assigned_case = 0x7f0d00d9;

		public static final int fragment_attendance_layout = 0x7f0d00da;

		public static final int fragment_cancelled_recalled_leave = 0x7f0d00db;

		public static final int fragment_cancelled_recalled_leave_details = 0x7f0d00dc;

		public static final int fragment_case_action = 0x7f0d00dd;

		public static final int fragment_case_detail = 0x7f0d00de;

		public static final int fragment_case_track_details = 0x7f0d00df;

		public static final int fragment_change_password = 0x7f0d00e0;

		public static final int fragment_close_summons = 0x7f0d00e1;

		public static final int fragment_court_appearance = 0x7f0d00e2;

		public static final int fragment_create_activity = 0x7f0d00e3;

		public static final int fragment_crime_data = 0x7f0d00e4;

		public static final int fragment_dashboard = 0x7f0d00e5;

		public static final int fragment_duty = 0x7f0d00e6;

		public static final int fragment_duty_detail = 0x7f0d00e7;

		public static final int fragment_duty_master = 0x7f0d00e8;

		public static final int fragment_email = 0x7f0d00e9;

		public static final int fragment_etapal_details = 0x7f0d00ea;

		public static final int fragment_etapal_scan = 0x7f0d00eb;

		public static final int fragment_event_calendar = 0x7f0d00ec;

		public static final int fragment_feedback = 0x7f0d00ed;

		public static final int fragment_fixed_point_duty_detail = 0x7f0d00ee;

		public static final int fragment_forward_approve_data_layout = 0x7f0d00ef;

		public static final int fragment_generate_tapal = 0x7f0d00f0;

		public static final int fragment_girl_post_graduation_scholarship = 0x7f0d00f1;

		public static final int fragment_grievance_list = 0x7f0d00f2;

		public static final int fragment_grievances_sub_list = 0x7f0d00f3;

		public static final int fragment_help_info = 0x7f0d00f4;

		public static final int fragment_igrms_admin = 0x7f0d00f5;

		public static final int fragment_igrms_admin_dash = 0x7f0d00f6;

		public static final int fragment_kit_book = 0x7f0d00f7;

		public static final int fragment_leave_application_form = 0x7f0d00f8;

		public static final int fragment_leave_approval_city = 0x7f0d00f9;

		public static final int fragment_leave_approval_rural = 0x7f0d00fa;

		public static final int fragment_leave_balance = 0x7f0d00fb;

		public static final int fragment_leave_encashment = 0x7f0d00fc;

		public static final int fragment_leave_history = 0x7f0d00fd;

		public static final int fragment_leave_track = 0x7f0d00fe;

		public static final int fragment_leave_transaction_history = 0x7f0d00ff;

		public static final int fragment_maha_darshan_request = 0x7f0d0100;

		public static final int fragment_mangal_karyalay = 0x7f0d0101;

		public static final int fragment_message = 0x7f0d0102;

		public static final int fragment_night_patrolling = 0x7f0d0103;

		public static final int fragment_or_history = 0x7f0d0104;

		public static final int fragment_or_new = 0x7f0d0105;

		public static final int fragment_or_track = 0x7f0d0106;

		public static final int fragment_partial_approved_leave = 0x7f0d0107;

		public static final int fragment_patro_detail = 0x7f0d0108;

		public static final int fragment_patro_update = 0x7f0d0109;

		public static final int fragment_patrol_book_details = 0x7f0d010a;

		public static final int fragment_patrol_book_entry = 0x7f0d010b;

		public static final int fragment_patrol_emp_dtl = 0x7f0d010c;

		public static final int fragment_patrol_tab = 0x7f0d010d;

		public static final int fragment_pfc = 0x7f0d010e;

		public static final int fragment_pfc_track = 0x7f0d010f;

		public static final int fragment_pfc_track2 = 0x7f0d0110;

		public static final int fragment_pfchistory = 0x7f0d0111;

		public static final int fragment_points_reason = 0x7f0d0112;

		public static final int fragment_police_child_edu = 0x7f0d0113;

		public static final int fragment_police_vehicle = 0x7f0d0114;

		public static final int fragment_poshan_ahar = 0x7f0d0115;

		public static final int fragment_print_data = 0x7f0d0116;

		public static final int fragment_public_sub_folder = 0x7f0d0117;

		public static final int fragment_qbgraph = 0x7f0d0118;

		public static final int fragment_qbmenu = 0x7f0d0119;

		public static final int fragment_qbpending_form = 0x7f0d011a;

		public static final int fragment_qbstatistics = 0x7f0d011b;

		public static final int fragment_qbsubmitted_form = 0x7f0d011c;

		public static final int fragment_qbsubmitted_list = 0x7f0d011d;

		public static final int fragment_quick_byte_form_list = 0x7f0d011e;

		public static final int fragment_quick_byte_tab = 0x7f0d011f;

		public static final int fragment_redirected_appoint = 0x7f0d0120;

		public static final int fragment_reschedule = 0x7f0d0121;

		public static final int fragment_resource_library = 0x7f0d0122;

		public static final int fragment_resource_library_tab = 0x7f0d0123;

		public static final int fragment_resource_list = 0x7f0d0124;

		public static final int fragment_reward_main = 0x7f0d0125;

		public static final int fragment_reward_pending = 0x7f0d0126;

		public static final int fragment_reward_process = 0x7f0d0127;

		public static final int fragment_reward_process_detail = 0x7f0d0128;

		public static final int fragment_reward_recom_to_forward = 0x7f0d0129;

		public static final int fragment_reward_recomendation = 0x7f0d012a;

		public static final int fragment_sadrudh_balika = 0x7f0d012b;

		public static final int fragment_salary_slip = 0x7f0d012c;

		public static final int fragment_scheduled_appoint = 0x7f0d012d;

		public static final int fragment_send_message = 0x7f0d012e;

		public static final int fragment_send_message_new = 0x7f0d012f;

		public static final int fragment_send_summons = 0x7f0d0130;

		public static final int fragment_sent_broadcast_msg = 0x7f0d0131;

		public static final int fragment_service_sheet_main = 0x7f0d0132;

		public static final int fragment_sub_folder = 0x7f0d0133;

		public static final int fragment_submit_fsl2 = 0x7f0d0134;

		public static final int fragment_summons_detail = 0x7f0d0135;

		public static final int fragment_summons_main = 0x7f0d0136;

		public static final int fragment_ticket_draft = 0x7f0d0137;

		public static final int fragment_train_approved = 0x7f0d0138;

		public static final int fragment_train_fragment_main = 0x7f0d0139;

		public static final int fragment_train_history = 0x7f0d013a;

		public static final int fragment_train_view = 0x7f0d013b;

		public static final int fragment_training = 0x7f0d013c;

		public static final int fragment_transfer_location = 0x7f0d013d;

		public static final int fragment_update_profile = 0x7f0d013e;

		public static final int fragment_upload_resource = 0x7f0d013f;

		public static final int fragment_view_activity = 0x7f0d0140;

		public static final int fragment_view_emp_hist = 0x7f0d0141;

		public static final int fragment_view_resource = 0x7f0d0142;

		public static final int fragment_visitor = 0x7f0d0143;

		public static final int fragment_visitor_main = 0x7f0d0144;

		public static final int fragment_welfare_history = 0x7f0d0145;

		public static final int fragment_welfare_main = 0x7f0d0146;

		public static final int fragment_welfare_track = 0x7f0d0147;

		public static final int frament_print_data = 0x7f0d0148;

		public static final int grade_adapter_layout = 0x7f0d0149;

		public static final int grievance_item = 0x7f0d014a;

		public static final int handover_dailogue = 0x7f0d014b;

		public static final int image_layout = 0x7f0d014c;

		public static final int incident_name_row = 0x7f0d014d;

		public static final int include_no_item = 0x7f0d014e;

		public static final int include_no_network = 0x7f0d014f;

		public static final int individual_folder_fragment = 0x7f0d0150;

		public static final int item_attachments = 0x7f0d0151;

		public static final int item_attachments_without_delete_btn = 0x7f0d0152;

		public static final int item_dailly_report = 0x7f0d0153;

		public static final int item_evi_details = 0x7f0d0154;

		public static final int item_evidence_details = 0x7f0d0155;

		public static final int item_evidence_details_new = 0x7f0d0156;

		public static final int item_fsl_evd_list = 0x7f0d0157;

		public static final int item_fsl_evid = 0x7f0d0158;

		public static final int item_fsl_evidence_details = 0x7f0d0159;

		public static final int item_fsl_office_list = 0x7f0d015a;

		public static final int item_listview_multiple = 0x7f0d015b;

		public static final int item_listview_single = 0x7f0d015c;

		public static final int item_panch_details = 0x7f0d015d;

		public static final int item_progress = 0x7f0d015e;

		public static final int item_van_attechment = 0x7f0d015f;

		public static final int item_visit_req_new = 0x7f0d0160;

		public static final int job_activity = 0x7f0d0161;

		public static final int job_application_screen = 0x7f0d0162;

		public static final int job_broadcast_fragment = 0x7f0d0163;

		public static final int job_list_layout = 0x7f0d0164;

		public static final int kit_item = 0x7f0d0165;

		public static final int layout_eklavya_yojna = 0x7f0d0166;

		public static final int layout_temp = 0x7f0d0167;

		public static final int layout_time_sheet = 0x7f0d0168;

		public static final int leave_address = 0x7f0d0169;

		public static final int leave_approved_item_new = 0x7f0d016a;

		public static final int leave_balance_item = 0x7f0d016b;

		public static final int leave_detail_fragment = 0x7f0d016c;

		public static final int leave_hist_new = 0x7f0d016d;

		public static final int leave_history = 0x7f0d016e;

		public static final int leave_history_item = 0x7f0d016f;

		public static final int leave_item = 0x7f0d0170;

		public static final int leave_item2 = 0x7f0d0171;

		public static final int leave_main_fragment = 0x7f0d0172;

		public static final int list_item_for_printer = 0x7f0d0173;

		public static final int list_item_layout = 0x7f0d0174;

		public static final int maha_darshan_item = 0x7f0d017a;

		public static final int media_attach_menu = 0x7f0d0199;

		public static final int muddemal_submitted_fsl_activity = 0x7f0d01ba;

		public static final int muddemal_submitted_fsl_list_ietm = 0x7f0d01bb;

		public static final int nav_header = 0x7f0d01bc;

		public static final int one_edit_field_dialog = 0x7f0d01cc;

		public static final int otp_dialog = 0x7f0d01cd;

		public static final int otp_dialog_forgot_password = 0x7f0d01ce;

		public static final int page_viewer = 0x7f0d01cf;

		public static final int patro_update_item = 0x7f0d01d0;

		public static final int pending_leave_approval = 0x7f0d01d1;

		public static final int pending_leave_item = 0x7f0d01d2;

		public static final int pfc_spinner_raw = 0x7f0d01d3;

		public static final int pfc_view_history_fragment = 0x7f0d01d4;

		public static final int player_audio = 0x7f0d01d9;

		public static final int popup_layout = 0x7f0d01da;

		public static final int pre_list_item_van = 0x7f0d01db;

		public static final int promotion_pfc = 0x7f0d01dc;

		public static final int public_folder_fragment = 0x7f0d01dd;

		public static final int pwf_sb_1 = 0x7f0d01de;

		public static final int pwf_sb_2 = 0x7f0d01df;

		public static final int pwf_sb_3 = 0x7f0d01e0;

		public static final int pwf_sb_4 = 0x7f0d01e1;

		public static final int pwf_sb_5 = 0x7f0d01e2;

		public static final int pwf_sb_6 = 0x7f0d01e3;

		public static final int raw_doc_list = 0x7f0d01e4;

		public static final int raw_doc_list_new = 0x7f0d01e5;

		public static final int raw_document_list = 0x7f0d01e6;

		public static final int raw_history = 0x7f0d01e7;

		public static final int raw_individual = 0x7f0d01e8;

		public static final int raw_night_patrolling = 0x7f0d01e9;

		public static final int raw_pfc_view_delete_image = 0x7f0d01ea;

		public static final int raw_pfc_view_image = 0x7f0d01eb;

		public static final int raw_public = 0x7f0d01ec;

		public static final int raw_qb_pending = 0x7f0d01ed;

		public static final int raw_qb_submited = 0x7f0d01ee;

		public static final int raw_resource_library = 0x7f0d01ef;

		public static final int recall_fragment = 0x7f0d01f0;

		public static final int recycle_list_item = 0x7f0d01f1;

		public static final int redirect_item = 0x7f0d01f2;

		public static final int register_activtity = 0x7f0d01f3;

		public static final int register_evidence_activity = 0x7f0d01f4;

		public static final int register_evidence_filter_view = 0x7f0d01f5;

		public static final int register_evidence_list_item = 0x7f0d01f6;

		public static final int rejected_reward_layout_adapter = 0x7f0d01f7;

		public static final int retaining_list_item_activity = 0x7f0d01f8;

		public static final int reward_forward_data_fragment = 0x7f0d01f9;

		public static final int reward_forward_history_layout = 0x7f0d01fa;

		public static final int reward_pending_list_adapter_item = 0x7f0d01fb;

		public static final int reward_process_detail_item = 0x7f0d01fc;

		public static final int reward_process_item = 0x7f0d01fd;

		public static final int row_grid = 0x7f0d01fe;

		public static final int row_rew_recom_list = 0x7f0d01ff;

		public static final int row_reward_emp_forward_list = 0x7f0d0200;

		public static final int row_sent_msg_list = 0x7f0d0201;

		public static final int row_summons_crime_data = 0x7f0d0202;

		public static final int salary_slip_adapter_layout = 0x7f0d0203;

		public static final int salary_slip_new = 0x7f0d0204;

		public static final int sb_14 = 0x7f0d0205;

		public static final int show_list_item_layout = 0x7f0d0209;

		public static final int simple_list_item_single_choice_new = 0x7f0d020a;

		public static final int spiner_row = 0x7f0d020b;

		public static final int spinner_dialog = 0x7f0d020c;

		public static final int spinner_dp_item = 0x7f0d020d;

		public static final int spinner_dropdown_item = 0x7f0d020e;

		public static final int spinner_row = 0x7f0d020f;

		public static final int sub_asset_allotted_item = 0x7f0d0210;

		public static final int summons_data_details = 0x7f0d0211;

		public static final int textview_for_spinner = 0x7f0d0213;

		public static final int timer_alert = 0x7f0d0214;

		public static final int training_application_screen = 0x7f0d0215;

		public static final int training_item = 0x7f0d0216;

		public static final int training_list_layout = 0x7f0d0217;

		public static final int training_view_item = 0x7f0d0218;

		public static final int van_fsl_warehouse_list_with_search_activity = 0x7f0d0219;

		public static final int view_alert_del = 0x7f0d021a;

		public static final int view_chat = 0x7f0d021b;

		public static final int view_chatlist = 0x7f0d021c;

		public static final int view_cust_actionbar = 0x7f0d021d;

		public static final int view_fwdlist = 0x7f0d021e;

		public static final int view_patrol_item = 0x7f0d021f;

		public static final int view_profile = 0x7f0d0220;

		public static final int vo_search_view = 0x7f0d0221;

		public static final int warehouse_document_dashboard_activity = 0x7f0d0222;

		public static final int warehouse_dro_application_list_item_activity = 0x7f0d0223;

		public static final int warehouse_evidence_dashboard_activity = 0x7f0d0224;

		public static final int welfare_fragment = 0x7f0d0225;

		public static final int welfare_history_row = 0x7f0d0226;

		public static final int witness_adapter_item_layout = 0x7f0d0227;

		public static final int work_in_progress_status = 0x7f0d0228;

		private layout() {
		}
	}
}
