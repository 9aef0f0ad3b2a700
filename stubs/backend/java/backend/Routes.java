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
        ROUTES.put("get_van_acknowledged_fsl.php", EmsCustodyApi::vanAcknowledgedFsl);
        ROUTES.put("get_van_acknowledged_cmc.php", EmsCustodyApi::vanAcknowledgedWarehouse);
        ROUTES.put("ems_get_vehicles_details.php", EmsCustodyApi::vehiclesDetails);
        ROUTES.put("ems_add_request_for_vehicle.php", EmsCustodyApi::addRequestForVehicle);
        ROUTES.put("get_ems_evidence_details.php", EmsCustodyApi::evidenceDetails);
        ROUTES.put("ems_pending_evidence_list_for_van_officer.php", EmsCustodyApi::pendingEvidenceForVanOfficer);
        ROUTES.put("ems_verify_pickup_status.php", EmsCustodyApi::verifyPickupStatus);
    }
}
