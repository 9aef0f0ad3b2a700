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
}
