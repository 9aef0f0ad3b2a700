/* Stand-in backend (see Backend.java): welfare schemes and applications. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class WelfareApi {

    /** The welfare schemes open to staff. */
    static Object schemes(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("welfare_schemes")) out.add(row);
        if (out.size() == 0) return Reply.fail("No welfare schemes published");
        return Reply.ok("", out);
    }

    /** The welfare applications of the employee (sev_num). */
    static Object applications(Req req, Store store) {
        return Reply.ok("", store.where("welfare_applications", "sevarth_number", req.get("sev_num")));
    }

    /** One application by transaction id, with its stored movement (details). */
    static Object track(Req req, Store store) {
        JsonObject app = store.find("welfare_applications", "transaction_id", req.get("transaction_id"));
        if (app == null) return Reply.fail("No application with transaction id " + req.get("transaction_id"));
        JsonObject user = store.user(app.get("sevarth_number").getAsString());
        JsonObject data = app.deepCopy();
        data.addProperty("name", user == null ? "" : (user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString()));
        data.add("details", store.where("welfare_track", "transaction_id", req.get("transaction_id")));
        JsonObject o = Reply.ok("", null);
        o.add("data", data);
        return o;
    }

    // ---- e-Awaas

    /** Whether the user has an application on record (status true refuses a new one). */
    static Object awaasExists(Req req, Store store) {
        boolean exists = store.where("eawaas_applications", "login_user_id", req.get("login_user_id")).size() > 0;
        JsonObject o = Reply.ok(exists ? "You have already applied for a quarter" : "", null);
        o.addProperty("status", exists);
        return o;
    }

    /** The user's quarter applications. */
    static Object awaasHistory(Req req, Store store) {
        return Reply.ok("", store.where("eawaas_applications", "login_user_id", req.get("login_user_id")));
    }

    /** The quarter types on offer. */
    static Object quarterTypes(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("quarter_types")) out.add(row);
        return out.size() == 0 ? Reply.fail("No quarter types") : Reply.ok("", out);
    }
}
