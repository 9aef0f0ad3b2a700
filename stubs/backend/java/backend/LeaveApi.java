/* Stand-in backend (see Backend.java): leave, orderly room, samadhan (PFC) and transfer. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class LeaveApi {

    // ---- transfer

    static Object transferDropDownList(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table("transfer_locations")) {
            if (row.get("emp_class").getAsString().equalsIgnoreCase(req.get("empClass"))) {
                JsonObject o = new JsonObject();
                o.add("id", row.get("id"));
                o.add("value", row.get("value"));
                data.add(o);
            }
        }
        if (data.isEmpty()) return Reply.fail("No transfer locations for your class");
        return Reply.ok("", data);
    }

    static Object storePreferedLocations(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Invalid sevarth number");
        if (req.get("transId").isEmpty() || req.get("transId").equals("NA")) return Reply.fail("No transfer is open for you");
        String[] ids = {req.get("location1"), req.get("location2"), req.get("location3")};
        for (String id : ids) {
            JsonObject loc = store.find("transfer_locations", "id", id);
            if (loc == null || !loc.get("emp_class").getAsString().equalsIgnoreCase(req.get("empClass"))) {
                return Reply.fail("Please select valid preferred locations");
            }
        }
        if (ids[0].equals(ids[1]) || ids[0].equals(ids[2]) || ids[1].equals(ids[2])) {
            return Reply.fail("The three preferred locations must differ");
        }
        JsonObject row = null;
        for (JsonObject r : store.table("transfer_preferences")) {
            if (r.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))
                    && r.get("trans_id").getAsString().equals(req.get("transId"))) row = r;
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("sevarth_number", req.get("sevarth_number"));
            row.addProperty("trans_id", req.get("transId"));
            store.insert("transfer_preferences", row);
        }
        row.addProperty("emp_class", req.get("empClass"));
        for (int i = 0; i < 3; i++) row.addProperty("location" + (i + 1), ids[i]);
        return Reply.ok("Preferred locations saved", new JsonArray());
    }

    // ---- leave

    static Object leaveTypeBalance(Req req, Store store) {
        if (store.user(req.get("user_id")) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = store.where("leave_balances", "user_id", req.get("user_id"));
        if (data.isEmpty()) return Reply.fail("No leave balance found");
        return Reply.ok("", data);
    }

    static Object leaveHistory(Req req, Store store) {
        if (store.user(req.get("user_id")) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = store.where("leave_applications", "user_id", req.get("user_id"));
        if (data.isEmpty()) return Reply.fail("No leave applications found");
        return Reply.ok("", data);
    }
}
