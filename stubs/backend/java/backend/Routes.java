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

        // messenger, broadcast, drive, resource library, daily bulletin, kit book, assets, video store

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
        ROUTES.put("ems_get_panchanama_details_data.php", EmsApi::panchanamaDetails);
        ROUTES.put("ems_create_transaction.php", EmsApi::createTransaction);
        ROUTES.put("ems_add_panchanama_details.php", EmsApi::addPanchanamaDetails);
        ROUTES.put("upload_ems_files.php", EmsApi::uploadEmsFile);
        ROUTES.put("ems_io_list.php", EmsApi::ioList);
        ROUTES.put("ems_add_panchanama_docs.php", EmsApi::addPanchanamaDocs);

        // EMS: muddemal karkun, van officer, FSL officer, warehouse
    }
}
