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
        ROUTES.put("mst_or_type.php", LeaveApi::orTypes);
        ROUTES.put("get_unit_or.php", LeaveApi::orUnits);
        ROUTES.put("get_sub_unit_or.php", LeaveApi::orSubUnits);
        ROUTES.put("get_profile_or.php", LeaveApi::orProfiles);
        ROUTES.put("get_emp_id_or.php", LeaveApi::orOfficers);
        ROUTES.put("or_transfer_application.php", LeaveApi::orApplication);
        ROUTES.put("or_history_detail.php", LeaveApi::orHistory);
        ROUTES.put("or_history_tracking_detail.php", LeaveApi::orTrack);
        ROUTES.put("get_pfc_title.php", LeaveApi::pfcTitles);
        ROUTES.put("get_pfc_subject.php", LeaveApi::pfcSubjects);
        ROUTES.put("pfc_history.php", LeaveApi::pfcHistory);
        ROUTES.put("pfc_reward_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_estab_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_education_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_pfloan_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_promotion_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_other_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_leaveencash_add.php", LeaveApi::pfcAdd);
        ROUTES.put("pfc_medireim_add.php", LeaveApi::pfcAdd);

        // welfare, e-Awaas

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

        // duty, patrol, time sheet, event calendar, visitors, IMS activity, e-Pairavi

        // messenger, broadcast, drive, resource library, daily bulletin, kit book, assets, video store

        // EMS: IO officer, station in-charge, evidence tracking

        // EMS: muddemal karkun, van officer, FSL officer, warehouse
    }
}
