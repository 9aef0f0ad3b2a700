/* Stand-in backend (see Backend.java): launch, login, session, dashboard counters and profile. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoginApi {
    /** The key the app's SecureData shares with the backend. */
    private static final byte[] KEY = "mPoliceLoginKey1".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    static Object checkAppVersion(Req req, Store store) {
        JsonObject app = store.find("app", "app_name", req.get("app_name"));
        if (app == null) return Reply.fail("Unknown application");
        JsonObject o = app.deepCopy();
        o.addProperty("success", 1);
        return o;
    }

    /** The city's module flags (its row of city_modules), none of its users' own flags. */
    static Object unitWiseModules(Req req, Store store) {
        JsonObject city = store.find("city_modules", "city_id", req.get("city_id"));
        if (city == null) return Reply.fail("Unknown city");
        JsonArray modules = new JsonArray();
        for (Map.Entry<String, JsonElement> e : city.getAsJsonObject("modules").entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("menu_name", e.getKey());
            m.add("status", e.getValue());
            modules.add(m);
        }
        return Reply.ok("", modules);
    }

    static Object login(Req req, Store store) throws Exception {
        JsonObject form = new JsonObject();
        if (!req.get("datas").isEmpty()) {
            form = JsonParser.parseString(decrypt(req.get("datas"))).getAsJsonObject();
        } else {
            for (Map.Entry<String, String> e : req.params.entrySet()) form.addProperty(e.getKey(), e.getValue());
        }
        JsonObject user = store.user(text(form, "username"));
        if (user == null || !user.get("password").getAsString().equals(text(form, "password"))) {
            return Reply.fail("Invalid sevarth number or password");
        }
        String device = user.get("imei_no").getAsString();
        if (device.isEmpty()) {
            return otp(user, "2", "This device is not registered. Enter the OTP sent to your mobile number.");
        }
        if (!device.equals(text(form, "imei_no"))) {
            JsonObject o = Reply.fail("Your account is registered on another device. Do you want to login on this device?");
            o.addProperty("success", "3");
            return o;
        }
        return loggedIn(user);
    }

    static Object otpForChangeImei(Req req, Store store) {
        JsonObject user = store.user(req.get("username"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        return otp(user, "2", "Enter the OTP sent to your mobile number to change the device.");
    }

    static Object updateImei(Req req, Store store) {
        JsonObject user = store.user(req.get("username"));
        if (user == null || !user.has("otp")) return Reply.fail("No OTP was asked for this sevarth number");
        user.remove("otp");
        user.addProperty("imei_no", req.get("imei_no"));
        user.addProperty("fcm_id", req.get("fcm_id"));
        return loggedIn(user);
    }

    static Object deputationUnits(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        return Reply.ok("", user.getAsJsonArray("units"));
    }

    static Object updateFcm(Req req, Store store) {
        JsonObject user = store.user(req.get("username"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        user.addProperty("fcm_id", req.get("fcm_id"));
        return Reply.ok("Token saved", null);
    }

    static Object countRecord(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        user.addProperty("apk_version", req.get("apk_version"));
        JsonObject flags = user.getAsJsonObject("flags");
        JsonObject o = user.getAsJsonObject("counts").deepCopy();
        o.add("result1", modules(user));
        for (String key : new String[]{"city_name", "depu_id", "depu_unit", "desig_master_id", "designation", "type_flag", "city_flag", "device_token"}) {
            o.add(key, user.get(key));
        }
        o.addProperty("city_id", user.get("city_id").getAsInt());
        o.addProperty("access_level", user.get("access_level").getAsInt());
        o.addProperty("authority_level", user.get("authority_level").getAsInt());
        o.addProperty("joining_year", Integer.parseInt(user.get("date_of_join").getAsString().substring(0, 4)));
        o.addProperty("user_name", user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString());
        for (Map.Entry<String, JsonElement> e : flags.entrySet()) o.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("ems").entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("multi_unit", user.getAsJsonArray("units").size() > 1 ? 1 : 0);
        counters(store, user).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.addProperty("orcount", LeaveApi.orPending(store, user.get("id").getAsString(), user.get("police_station_id").getAsString()).size());
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("", data);
    }

    /** The dashboard's counters, counted from the store: what waits for the user in each module. */
    private static JsonObject counters(Store store, JsonObject user) {
        String me = user.get("username").getAsString(), id = user.get("id").getAsString(), today = LocalDate.now().toString();
        JsonObject c = new JsonObject();
        c.addProperty("count", count(store, "leave_applications", r -> is(r, "leaveIncharge_id", id) && is(r, "status", "Pending")));
        c.addProperty("dutyCount", count(store, "duties", r -> is(r, "sevarth_number", me) && is(r, "duty_date", today)));
        c.addProperty("trainingCount", count(store, "training_schedules", s -> s.get("lst_date_of_app").getAsString().compareTo(today) >= 0
                && count(store, "training_applications", a -> is(a, "sevarth_number", me) && is(a, "schedule_id", s.get("schedule_id").getAsString())) == 0));
        c.addProperty("assetCount", count(store, "asset_items", i -> count(store, "asset_transactions",
                t -> is(t, "sevarth_number", me) && is(t, "item_id", i.get("item_id").getAsString())) > 0));
        c.addProperty("bcCount", count(store, "broadcast_inbox", r -> is(r, "sevarth_number", me) && is(r, "msg_flag", "0")));
        c.addProperty("vmscount", count(store, "appointments", r -> is(r, "officer_id", id) && is(r, "appointment_status", "0")));
        c.addProperty("quiteByteCount", count(store, "qb_forms", f -> is(f, "emp_id", me)
                && count(store, "qb_submissions", s -> is(s, "emp_id", me) && is(s, "fa_id", f.get("fa_id").getAsString())) == 0));
        String transId = user.getAsJsonObject("counts").has("transId") ? user.getAsJsonObject("counts").get("transId").getAsString() : "";
        c.addProperty("trasferCount", transId.isEmpty() || transId.equals("NA")
                || count(store, "transfer_preferences", p -> is(p, "sevarth_number", me) && is(p, "trans_id", transId)) > 0 ? 0 : 1);
        c.addProperty("messageCount", count(store, "chats", r -> is(r, "receiver_id", id) && is(r, "status", "0")));
        c.addProperty("etapal_count", count(store, "tapals", t -> is(t, "ack_cnt", "0")
                && count(store, "officers", f -> is(f, "id", t.get("forward_to_emp_id").getAsString()) && is(f, "sevarth", me)) > 0));
        return c;
    }

    private static long count(Store store, String table, Predicate<JsonObject> test) {
        return store.table(table).stream().filter(test).count();
    }

    private static boolean is(JsonObject row, String field, String value) {
        return row.has(field) && row.get(field).getAsString().equals(value);
    }

    static Object getProfile(Req req, Store store) {
        JsonObject user = store.user(req.get("username"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = new JsonArray();
        data.add(user.getAsJsonObject("profile"));
        return Reply.ok("", data);
    }

    static Object maritalStatus(Req req, Store store) {
        JsonArray data = new JsonArray();
        store.table("marital_status").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object updateProfile(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        JsonObject profile = user.getAsJsonObject("profile");
        String[][] fields = {{"email", "email"}, {"blood_group", "bloodgroup"}, {"mobile_number", "mobile_number"},
                {"emergency_contact_number", "emergency_contact_number"}, {"current_addr", "current_addr"},
                {"current_posting_date", "current_posting_date"}, {"current_posting", "current_posting"},
                {"marital_status_master_id", "marital_status_master_id"}};
        for (String[] f : fields) {
            if (!req.get(f[0]).isEmpty()) profile.addProperty(f[1], req.get(f[0]));
        }
        JsonObject status = store.find("marital_status", "id", profile.get("marital_status_master_id").getAsString());
        if (status != null) profile.addProperty("mstatus", status.get("name").getAsString());
        String image = req.get("photograph").isEmpty() ? ""
                : JsonParser.parseString(req.get("photograph")).getAsJsonArray().get(0).getAsJsonObject().get("image").getAsString();
        if (!image.isEmpty()) {
            String path = "/hrms_webservices/uploads/profile/" + user.get("username").getAsString() + ".jpg";
            store.files.put(path, Base64.getMimeDecoder().decode(image));
            profile.addProperty("photograph", "https://portal.example" + path);
        }
        JsonArray data = new JsonArray();
        data.add(profile);
        return Reply.ok("Profile updated successfully", data);
    }

    static Object changePassword(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null || !user.get("password").getAsString().equals(req.get("old_password"))) {
            return Reply.fail("Current password is wrong");
        }
        user.addProperty("password", req.get("new_password"));
        return Reply.ok("Password changed successfully", null);
    }

    static Object forgotPassword(Req req, Store store) {
        JsonObject user = store.user(req.get("username"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        return otp(user, "1", "Enter the OTP sent to your mobile number.");
    }

    static Object generatePassword(Req req, Store store) {
        JsonObject user = store.user(req.get("username"));
        if (user == null || !user.has("otp")) return Reply.fail("No OTP was asked for this sevarth number");
        user.remove("otp");
        String password = "Pw" + (100000 + RANDOM.nextInt(900000));
        user.addProperty("password", password);
        JsonObject row = new JsonObject();
        row.addProperty("password", password);
        JsonArray data = new JsonArray();
        data.add(row);
        return Reply.ok("A new password is generated", data);
    }

    /** A new OTP for the user (kept to check the next step), answered with the given success code. */
    private static JsonObject otp(JsonObject user, String success, String message) {
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        user.addProperty("otp", otp);
        JsonObject row = new JsonObject();
        row.addProperty("otp", otp);
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = Reply.ok(message, data);
        o.addProperty("success", success);
        return o;
    }

    private static JsonObject loggedIn(JsonObject user) {
        JsonObject res = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("password")) res.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("flags").entrySet()) res.add(e.getKey(), e.getValue());
        JsonObject row = new JsonObject();
        row.add("res", res);
        row.add("result1", modules(user));
        row.add("access_level", user.get("access_level"));
        row.add("authority_level", user.get("authority_level"));
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("ems").entrySet()) row.add(e.getKey(), e.getValue());
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = Reply.ok("Login successful", data);
        // none: the EMS screens then open documents from their own folder, images/ems_files/, where uploads are kept
        o.addProperty("docs_path", "");
        return o;
    }

    private static JsonArray modules(JsonObject user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("modules").entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("menu_name", e.getKey());
            m.add("status", e.getValue());
            list.add(m);
        }
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("flags").entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("menu_name", e.getKey());
            m.add("status", e.getValue());
            list.add(m);
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String decrypt(String datas) throws Exception {
        byte[] all = Base64.getDecoder().decode(datas);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(all, 16)));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
}
