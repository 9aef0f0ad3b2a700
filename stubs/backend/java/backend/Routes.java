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

        // EMS: IO officer, station in-charge, evidence tracking

        // EMS: muddemal karkun, van officer, FSL officer, warehouse
    }
}
