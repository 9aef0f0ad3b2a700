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

        // welfare, e-Awaas

        // reward, ACR, salary slip, service sheet, training, jobs, quick byte

        // e-tapal, IGRMS

        // duty, patrol, time sheet, event calendar, visitors, IMS activity, e-Pairavi
        ROUTES.put("get_duty_allocated.php", DutyApi::dutyAllocated);
        ROUTES.put("in_out_punch.php", DutyApi::inOutPunch);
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
        ROUTES.put("getActivityList.php", DutyApi::activityList);
        ROUTES.put("addActivityDailyReports.php", DutyApi::addDailyReport);
        ROUTES.put("updateActivityDailyReports.php", DutyApi::updateDailyReport);
        ROUTES.put("get_scheduled_appointment.php", DutyApi::scheduledAppointments);
        ROUTES.put("accept_reject_appointment.php", DutyApi::acceptRejectAppointment);
        ROUTES.put("reschedule_appointment.php", DutyApi::rescheduleAppointment);
        ROUTES.put("get_city_with_access_level.php", DutyApi::timesheetCities);
        ROUTES.put("get_unit_with_access_level.php", DutyApi::timesheetUnits);

        // messenger, broadcast, drive, resource library, daily bulletin, kit book, assets, video store

        // EMS: IO officer, station in-charge, evidence tracking

        // EMS: muddemal karkun, van officer, FSL officer, warehouse
    }
}
