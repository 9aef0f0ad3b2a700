/* Stand-in backend (see Backend.java): the routing table, script name to handler. */
package backend;

import java.util.HashMap;
import java.util.Map;

public class Routes {
    public interface Handler {
        Object handle(Req req, Store store) throws Exception;
    }

    public static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        // launch, login, session, dashboard, profile
        ROUTES.put("checkAppVersion.php", LoginApi::checkAppVersion);
        ROUTES.put("unit_wise_module_selection.php", LoginApi::unitWiseModules);
        ROUTES.put("login.php", LoginApi::login);
        ROUTES.put("otp_for_change_imei.php", LoginApi::otpForChangeImei);
        ROUTES.put("update_imei.php", LoginApi::updateImei);
        ROUTES.put("deputation_unitlist.php", LoginApi::deputationUnits);
        ROUTES.put("update_fcm.php", LoginApi::updateFcm);
        ROUTES.put("count_record.php", LoginApi::countRecord);
        ROUTES.put("getprofile.php", LoginApi::getProfile);
        ROUTES.put("t_dd_marital_status.php", LoginApi::maritalStatus);
        ROUTES.put("updateprofile.php", LoginApi::updateProfile);
        ROUTES.put("change_password_new.php", LoginApi::changePassword);
        ROUTES.put("forgot_password.php", LoginApi::forgotPassword);
        ROUTES.put("generate_password.php", LoginApi::generatePassword);

        // leave, orderly room, samadhan, transfer
        ROUTES.put("getTransferDropDownList.php", LeaveApi::transferDropDownList);
        ROUTES.put("storePreferedLocations.php", LeaveApi::storePreferedLocations);
        ROUTES.put("getLeaveTypeBal.php", LeaveApi::leaveTypeBalance);
        ROUTES.put("leaveHistory.php", LeaveApi::leaveHistory);
        ROUTES.put("leave_reason.php", LeaveApi::leaveReasons);
        ROUTES.put("get_state.php", LeaveApi::states);
        ROUTES.put("get_leave_city.php", LeaveApi::leaveCities);
        ROUTES.put("getunithandover.php", LeaveApi::handoverUnits);
        ROUTES.put("getsubunithandover.php", LeaveApi::handoverSubUnits);
        ROUTES.put("getHandoverDesignation.php", LeaveApi::handoverDesignations);
        ROUTES.put("getChargeHanoverEmployee.php", LeaveApi::handoverEmployees);
        ROUTES.put("get_approval_name.php", LeaveApi::approvalName);
        ROUTES.put("applyForLeave.php", LeaveApi::applyForLeave);
        ROUTES.put("leave_track.php", LeaveApi::leaveTrack);
        ROUTES.put("leave_track_city.php", LeaveApi::leaveTrack);
        ROUTES.put("leaveHistory_dtl.php", LeaveApi::leaveHistoryDetail);
        ROUTES.put("selfCancel.php", LeaveApi::selfCancel);
        ROUTES.put("get_leave_sub_unit.php", LeaveApi::leaveSubUnits);
        ROUTES.put("attendance_report.php", LeaveApi::attendanceReport);
        ROUTES.put("getLeaveCountCity.php", LeaveApi::leaveCount);
        ROUTES.put("leavePendingCity.php", LeaveApi::approverList);
        ROUTES.put("getForwardedLeaveList.php", LeaveApi::approverList);
        ROUTES.put("approved_leave_history.php", LeaveApi::approverList);
        ROUTES.put("leaveapproved_list.php", LeaveApi::approverList);
        ROUTES.put("partial_leave_history.php", LeaveApi::approverList);
        ROUTES.put("leavepartial_list.php", LeaveApi::approverList);
        ROUTES.put("leaverejected_list.php", LeaveApi::approverList);
        ROUTES.put("cancel_leave_history.php", LeaveApi::approverList);
        ROUTES.put("leavecancelled_list.php", LeaveApi::approverList);
        ROUTES.put("get_leave_approve_status.php", LeaveApi::approveStatus);
        ROUTES.put("leaveApproved.php", LeaveApi::leaveApproved);
        ROUTES.put("get_unit_station_list.php", LeaveApi::forwardUnits);
        ROUTES.put("getsubunithandoverapproval.php", LeaveApi::handoverSubUnits);
        ROUTES.put("getHandoverDesiApproval.php", LeaveApi::handoverDesignations);
        ROUTES.put("forward_leave.php", LeaveApi::forwardOfficers);
        ROUTES.put("update_forward_leave.php", LeaveApi::updateForwardLeave);
        ROUTES.put("leave_cancellation.php", LeaveApi::recallLeave);
        ROUTES.put("mst_or_type.php", LeaveApi::orTypes);
        ROUTES.put("get_unit_or.php", LeaveApi::orUnits);
        ROUTES.put("get_sub_unit_or.php", LeaveApi::orSubUnits);
        ROUTES.put("get_profile_or.php", LeaveApi::orProfiles);
        ROUTES.put("get_emp_id_or.php", LeaveApi::orOfficers);
        ROUTES.put("or_transfer_application.php", LeaveApi::orApplication);
        ROUTES.put("or_history_detail.php", LeaveApi::orHistory);
        ROUTES.put("or_history_tracking_detail.php", LeaveApi::orTrack);
        ROUTES.put("pending_or_list.php", LeaveApi::orPendingList);
        ROUTES.put("pending_or_detail.php", LeaveApi::orPendingDetail);
        ROUTES.put("approve_reject_or.php", LeaveApi::orApproveReject);
        ROUTES.put("or_upload_file.php", LeaveApi::orUploadFile);
        ROUTES.put("get_pfc_title.php", LeaveApi::pfcTitles);
        ROUTES.put("get_pfc_subject.php", LeaveApi::pfcSubjects);
        ROUTES.put("pfc_history.php", LeaveApi::pfcHistory);
        ROUTES.put("ticket_track.php", LeaveApi::ticketTrack);
        ROUTES.put("pfc_reward_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_estab_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_education_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_pfloan_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_promotion_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_other_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_leaveencash_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_medireim_add.php", LeaveApi::pfcAdd);

        // welfare, e-Awaas
        ROUTES.put("get_public_welfare_schemes.php", WelfareApi::schemes);
        ROUTES.put("get_welfare_app_list.php", WelfareApi::applications);
        ROUTES.put("welfare_track.php", WelfareApi::track);
        ROUTES.put("get_welfare_policy.php", WelfareApi::policies);
        ROUTES.put("get_qualification_list.php", WelfareApi::qualifications);
        ROUTES.put("welfare_education_criteria.php", WelfareApi::educationCriteria);
        ROUTES.put("welfare_girls_allowance.php", WelfareApi.apply("sb_1"));
        ROUTES.put("welfare_maha_darshan.php", WelfareApi.apply("sb_2"));
        ROUTES.put("welfare_scholarship.php", WelfareApi.apply("sb_3"));
        ROUTES.put("welfare_edu_loan.php", WelfareApi.apply("sb_4"));
        ROUTES.put("welfare_book_grant.php", WelfareApi.apply("sb_5"));
        ROUTES.put("welfare_medical_loan.php", WelfareApi.apply("sb_6"));
        ROUTES.put("welfare_girls_scholarship.php", WelfareApi.apply("sb_14"));
        ROUTES.put("welfare_eklvya_yojna.php", WelfareApi.apply("sb_8"));
        ROUTES.put("welfare_sudhrud_balika.php", WelfareApi.apply("sb_9"));
        ROUTES.put("welfare_poshan_aahar.php", WelfareApi.apply("sb_10"));
        ROUTES.put("welfare_public_vehicle.php", WelfareApi.apply("sb_11"));
        ROUTES.put("welfare_child_education.php", WelfareApi.apply("sb_12"));
        ROUTES.put("welfare_vehicle_for_program.php", WelfareApi.apply("sb_13"));
        ROUTES.put("e_awas_checkexist.php", WelfareApi::awaasExists);
        ROUTES.put("e_awas_get_history.php", WelfareApi::awaasHistory);
        ROUTES.put("get_quarter_type.php", WelfareApi::quarterTypes);
        ROUTES.put("e_awas_get_building.php", WelfareApi::awaasBuildings);
        ROUTES.put("e_awas_getlocation.php", WelfareApi::awaasLocations);
        ROUTES.put("e_awas_upload_file.php", WelfareApi::awaasUpload);
        ROUTES.put("e_awas_app_submit.php", WelfareApi::awaasSubmit);
        ROUTES.put("e_awas_get_track_details.php", WelfareApi::awaasTrack);

        // reward, ACR, salary slip, service sheet, training, jobs, quick byte
        ROUTES.put("get_salary_slip_year.php", StaffApi::salarySlipYears);
        ROUTES.put("emp_salary_slip_new_23july.php", StaffApi::salarySlip);
        ROUTES.put("get_emp_form_sixteen.php", StaffApi::formSixteen);
        ROUTES.put("emp_training_sche_dtls.php", StaffApi::trainingSchedules);
        ROUTES.put("emp_training_history.php", StaffApi::trainingHistory);
        ROUTES.put("desig_for_training.php", StaffApi::trainingDesignations);
        ROUTES.put("emp_training_feedback.php", StaffApi::trainingFeedbackGiven);
        ROUTES.put("emp_train_sch_reponse.php", StaffApi::applyTraining);
        ROUTES.put("emp_final_training_resp.php", StaffApi::trainingFinalResponse);
        ROUTES.put("insert_training_feedback.php", StaffApi::insertTrainingFeedback);
        ROUTES.put("get_emp_job_details.php", StaffApi::jobOpenings);
        ROUTES.put("get_emp_training_details.php", StaffApi::trainingOpenings);
        ROUTES.put("qb-get-form-list", StaffApi::qbFormList);
        ROUTES.put("qb-get-form-view", StaffApi::qbFormView);
        ROUTES.put("qb-get-submmited-view", StaffApi::qbSubmittedView);
        ROUTES.put("qb_submit_form.php", StaffApi::qbSubmitForm);
        ROUTES.put("get_city_with_access_level.php", StaffApi::serviceSheetCities);
        ROUTES.put("getUnits.php", StaffApi::serviceSheetUnits);
        ROUTES.put("unit_subunit_wise_emp.php", StaffApi::serviceSheetEmployees);

        // e-tapal, IGRMS
        ROUTES.put("get_city.php", TapalApi::cities);
        ROUTES.put("get_list_of_dept.php", TapalApi::departments);
        ROUTES.put("get_list_of_offices.php", TapalApi::offices);
        ROUTES.put("get_list_of_desig.php", TapalApi::designations);
        ROUTES.put("get_officer_list.php", TapalApi::officers);
        ROUTES.put("get_all_unit.php", TapalApi::allUnits);
        ROUTES.put("get_subunit_employee.php", TapalApi::subunitEmployees);
        ROUTES.put("get_new_tapal.php", TapalApi::newTapal);
        ROUTES.put("get_tapal_track_details.php", TapalApi::track);
        ROUTES.put("acknowledge_tapal.php", TapalApi::acknowledge);
        ROUTES.put("get_tapal_history.php", TapalApi::history);
        ROUTES.put("get_pending_case_list.php", TapalApi::pendingCases);
        ROUTES.put("get_work_in_progress_case_list.php", TapalApi::workInProgressCases);
        ROUTES.put("get_closed_case_list.php", TapalApi::closedCases);
        ROUTES.put("get_igrms_channel_list.php", TapalApi::channels);
        ROUTES.put("get_igrms_sub_types.php", TapalApi::channelSubTypes);
        ROUTES.put("get_incidence_types.php", TapalApi::incidenceTypes);
        ROUTES.put("add_grievance_ps.php", TapalApi::addGrievance);
        ROUTES.put("get_employees_list.php", TapalApi::employees);
        ROUTES.put("get_sub_units.php", TapalApi::subUnitsOfUnit);
        ROUTES.put("assign_case_to_io.php", TapalApi::assignCase);
        ROUTES.put("forward_case_to_unit.php", TapalApi::forwardCase);
        ROUTES.put("close_case.php", TapalApi::closeCase);
        ROUTES.put("get_case_assigned_dtls.php", TapalApi::casesAssigned);
        ROUTES.put("comment_case.php", TapalApi::commentCase);
        ROUTES.put("transfer_to_io.php", TapalApi::transferToIo);

        // duty, patrol, time sheet, event calendar, visitors, IMS activity, e-Pairavi
        ROUTES.put("get_duty_allocated.php", DutyApi::dutyAllocated);
        ROUTES.put("in_out_punch.php", DutyApi::inOutPunch);
        ROUTES.put("update_duty_location.php", DutyApi::updateDutyLocation);
        ROUTES.put("complete_duty.php", DutyApi::completeDuty);
        ROUTES.put("get_duty_for_patrol.php", DutyApi::dutyForPatrol);
        ROUTES.put("get_duty_details_for_patrol.php", DutyApi::dutyDetailsForPatrol);
        ROUTES.put("insert_patrol_data.php", DutyApi::insertPatrol);
        ROUTES.put("get_patrol_data.php", DutyApi::patrolData);
        ROUTES.put("update_patrol_date.php", DutyApi::updatePatrol);
        ROUTES.put("subunit_under_loginsubunit.php", DutyApi::subunitsUnderLogin);
        ROUTES.put("unit_wise_emp.php", DutyApi::unitWiseEmployees);
        ROUTES.put("view_patrol_book.php", DutyApi::viewPatrolBook);
        ROUTES.put("show_event_calender.php", DutyApi::showEvents);
        ROUTES.put("getUnitList.php", DutyApi::eventUnits);
        ROUTES.put("getSubUnitList.php", DutyApi::eventSubUnits);
        ROUTES.put("get_profile_event.php", DutyApi::eventProfiles);
        ROUTES.put("add_event_calender.php", DutyApi::addEvent);
        ROUTES.put("get_court_summons.php", DutyApi::courtSummons);
        ROUTES.put("update_witness_appearance.php", DutyApi::witnessAppearance);
        ROUTES.put("get_summons_crime.php", DutyApi::summonsCrime);
        ROUTES.put("get_summons_crime_details.php", DutyApi::summonsCrimeDetails);
        ROUTES.put("update_summons_crime_details.php", DutyApi::closeSummons);
        ROUTES.put("uploadFilesSummons.php", DutyApi::summonsFiles);
        ROUTES.put("getActivityList.php", DutyApi::activityList);
        ROUTES.put("addActivityDailyReports.php", DutyApi::addDailyReport);
        ROUTES.put("updateActivityDailyReports.php", DutyApi::updateDailyReport);
        ROUTES.put("get_scheduled_appointment.php", DutyApi::scheduledAppointments);
        ROUTES.put("accept_reject_appointment.php", DutyApi::acceptRejectAppointment);
        ROUTES.put("reschedule_appointment.php", DutyApi::rescheduleAppointment);
        ROUTES.put("get_redirect_appointments.php", DutyApi::redirectedAppointments);
        ROUTES.put("get_visitors_data.php", DutyApi::visitorsData);
        ROUTES.put("get_officersname.php", DutyApi::officersName);
        ROUTES.put("check_appointment.php", DutyApi::checkAppointment);
        ROUTES.put("visitors_details.php", DutyApi::visitorsDetails);
        ROUTES.put("redirect_appointment.php", DutyApi::redirectAppointment);
        ROUTES.put("update_redirect_appointment.php", DutyApi::updateRedirectAppointment);
        ROUTES.put("get_unit_with_access_level.php", DutyApi::timesheetUnits);

        // messenger, broadcast, drive, resource library, daily bulletin, kit book, assets, video store
        ROUTES.put("items_for_kit_book.php", MessageApi::kitItems);
        ROUTES.put("employee_kit_book.php", MessageApi::kitBook);
        ROUTES.put("get_assets_item.php", MessageApi::assetItems);
        ROUTES.put("getassets.php", MessageApi::assetTotals);
        ROUTES.put("asset_item_dtl.php", MessageApi::assetDetails);
        ROUTES.put("get_brodcast_message_unread.php", MessageApi::unreadMessages);
        ROUTES.put("get_brodcast_message_find_all.php", MessageApi::allMessages);
        ROUTES.put("message_read_flag.php", MessageApi::markRead);
        ROUTES.put("get_subunit_list.php", MessageApi::subUnits);
        ROUTES.put("get_emp_list.php", MessageApi::employees);
        ROUTES.put("send_message.php", MessageApi::sendMessage);
        ROUTES.put("getContactEmployee.php", MessageApi::contacts);
        ROUTES.put("getCityDesignationList.php", MessageApi::cityDesignations);
        ROUTES.put("wsSendChat.php", MessageApi::sendChat);
        ROUTES.put("wsUpdateChatStatus.php", MessageApi::updateChatStatus);
        ROUTES.put("get_upload_file.php", MessageApi::driveList);
        ROUTES.put("file_upload.php", MessageApi::driveUpload);
        ROUTES.put("get_resources_library.php", MessageApi::searchResources);
        ROUTES.put("upload_resource_file.php", MessageApi::uploadResourceFile);
        ROUTES.put("upload_resource_library_data.php", MessageApi::addResource);
        ROUTES.put("getUnitcitywise.php", MessageApi::citySubUnits);
        ROUTES.put("searchEmpUnitDesig.php", MessageApi::searchEmployees);
        ROUTES.put("addContactEmployee.php", MessageApi::addContacts);
        ROUTES.put("get_datewise_message_history.php", MessageApi::dateWiseMessages);
        ROUTES.put("bc_message_list.php", MessageApi::sentMessages);
        ROUTES.put("bc_message_upload_file.php", MessageApi::uploadBroadcastFile);
        ROUTES.put("get_group.php", MessageApi::groups);
        ROUTES.put("insert_group.php", MessageApi::insertGroup);
        ROUTES.put("delete_upload_file.php", MessageApi::driveDelete);
        ROUTES.put("get_public_file_new_version.php", MessageApi::publicFiles);
        ROUTES.put("get_public_folder_file_new_version.php", MessageApi::publicFolderFiles);

        // web pages the app opens in web views (drive.google.com and docs.google.com: the document viewer)
        ROUTES.put("acr-view", PageApi::acr);
        ROUTES.put("reward-employee-search", PageApi::rewards);
        ROUTES.put("employee", PageApi::serviceSheet);
        ROUTES.put("view-salary-slip", PageApi::salarySlip);
        ROUTES.put("timesheet-graph", PageApi::timeSheet);
        ROUTES.put("print-duty-report", PageApi::dutyChart);
        ROUTES.put("news", PageApi::news);
        ROUTES.put("qb-chart-analytics", PageApi::quickByteAnalytics);
        ROUTES.put("video-store", PageApi::videoStore);
        ROUTES.put("viewer", PageApi::documentViewer);
        ROUTES.put("gview", PageApi::documentViewer);
        ROUTES.put("muddemal-register", PageApi::muddemalRegister);
        ROUTES.put("ems-print", PageApi::muddemalRegister);
        ROUTES.put("muddemal-receipt", PageApi::muddemalReceipt);

        // EMS: IO officer, station in-charge, evidence tracking
        ROUTES.put("ems_logout.php", EmsApi::logout);
        ROUTES.put("ems_get_act_and_sections.php", EmsApi::actAndSections);
        ROUTES.put("ems_add_crime.php", EmsApi::addCrime);
        ROUTES.put("ems_get_cases_list.php", EmsApi::casesList);
        ROUTES.put("ems_get_panchanama_data.php", EmsApi::panchanamaData);
        ROUTES.put("ems_get_panchanama_for_crime_no.php", EmsApi::panchanamaForCrimeNo);
        ROUTES.put("ems_get_panchanama_list.php", EmsApi::panchanamaList);
        ROUTES.put("ems_get_panchanama_data_by_pid.php", EmsApi::panchanamaByPid);
        ROUTES.put("ems_get_evidence_types.php", EmsApi::evidenceTypes);
        ROUTES.put("ems_get_destination_list.php", EmsApi::destinations);
        ROUTES.put("get_sub_unit_list.php", EmsApi::subUnits);
        ROUTES.put("add_evidence_reports_doc.php", EmsApi::addEvidenceReport);
        ROUTES.put("ems_get_evidence_list.php", EmsApi::evidenceList);
        ROUTES.put("verify_mobile_number.php", EmsApi::verifyMobile);
        ROUTES.put("ems_add_panchanama_details.php", EmsApi::addPanchanamaDetails);
        ROUTES.put("upload_ems_files.php", EmsApi::uploadEmsFile);
        ROUTES.put("ems_io_list.php", EmsApi::ioList);
        ROUTES.put("ems_add_panchanama_docs.php", EmsApi::addPanchanamaDocs);

        // EMS: muddemal karkun, van officer, FSL officer, warehouse
        ROUTES.put("get_destionations_van_officer.php", EmsCustodyApi::vanDestinations);
        ROUTES.put("add_van_officer_details.php", EmsCustodyApi::addVanOfficerDetails);
        ROUTES.put("ems_schedule_request_list.php", EmsCustodyApi::scheduleRequestList);
        ROUTES.put("ems_van_acknowledge.php", EmsCustodyApi::vanAcknowledge);
        ROUTES.put("ems_get_panchanama_details_data.php", EmsCustodyApi::panchanamaDetails);
        ROUTES.put("ems_get_evidence_warehouse_details.php", EmsCustodyApi::evidenceWarehouseDetails);
        ROUTES.put("ems_get_panchanama_data_by_pid_show_all.php", EmsCustodyApi::panchanamaByPidShowAll);
        ROUTES.put("ems_update_muddemal_evidence_record.php", EmsCustodyApi::updateMuddemalEvidenceRecord);
        ROUTES.put("ems_create_transaction.php", EmsCustodyApi::createTransaction);
        ROUTES.put("ems_inward_release.php", EmsCustodyApi::inwardRelease);
        ROUTES.put("ems_mk_request.php", EmsCustodyApi::mkRequest);
        ROUTES.put("ems_case_list.php", EmsCustodyApi::caseList);
        ROUTES.put("ems_io_name.php", EmsCustodyApi::ioNames);
        ROUTES.put("ems_get_me_list.php", EmsCustodyApi::meList);
        ROUTES.put("ems_get_document_details.php", EmsCustodyApi::documentDetails);
        ROUTES.put("ems_get_document_data.php", EmsCustodyApi::documentData);
        ROUTES.put("ems_document_verify_pickup_status.php", EmsCustodyApi::documentVerifyPickupStatus);
        ROUTES.put("get_van_acknowledged_fsl.php", EmsCustodyApi::vanAcknowledgedFsl);
        ROUTES.put("get_van_acknowledged_cmc.php", EmsCustodyApi::vanAcknowledgedWarehouse);
        ROUTES.put("ems_get_vehicles_details.php", EmsCustodyApi::vehiclesDetails);
        ROUTES.put("ems_add_request_for_vehicle.php", EmsCustodyApi::addRequestForVehicle);
        ROUTES.put("get_ems_evidence_details.php", EmsCustodyApi::evidenceDetails);
        ROUTES.put("ems_pending_evidence_list_for_van_officer.php", EmsCustodyApi::pendingEvidenceForVanOfficer);
        ROUTES.put("ems_verify_pickup_status.php", EmsCustodyApi::verifyPickupStatus);
    }
}
