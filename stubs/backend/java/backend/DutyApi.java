/* Stand-in backend (see Backend.java): duty master, patrol book, time sheet, event calendar, visitors, IMS activity, e-Pairavi. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DutyApi {
    /** A date sent as dd-MM-yyyy or yyyy-MM-dd, as yyyy-MM-dd. */
    static String isoDate(String date) {
        String d = date.trim().replace('/', '-');
        if (d.matches("\\d{2}-\\d{2}-\\d{4}")) return d.substring(6) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2);
        return d;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static JsonArray duties(Store store, String sevarth, String date) {
        JsonArray out = new JsonArray();
        for (JsonObject d : store.table("duties")) {
            if (d.get("sevarth_number").getAsString().equals(sevarth) && d.get("duty_date").getAsString().equals(isoDate(date))) out.add(d);
        }
        return out;
    }

    // ---- duty master

    static Object dutyAllocated(Req req, Store store) {
        JsonArray list = duties(store, req.get("user_id"), req.get("date"));
        if (list.size() == 0) return Reply.fail("No duty allocated for " + req.get("date"));
        return Reply.ok("", list);
    }

    static Object inOutPunch(Req req, Store store) {
        JsonObject duty = store.find("duties", "duty_id", req.get("duty_id"));
        if (duty == null || !duty.get("sevarth_number").getAsString().equals(req.get("sevarth_no"))) {
            return Reply.fail("This duty is not allocated to you");
        }
        String status = req.get("status");
        if (!status.equals("IN") && !status.equals("OUT")) return Reply.fail("Unknown punch status");
        if (status.equals("OUT") && !duty.has("in_time")) return Reply.fail("Punch in before punching out");
        String time = now();
        String side = status.equals("IN") ? "in" : "out";
        duty.addProperty(side + "_time", time);
        duty.addProperty(side + "_latitude", req.get("lat"));
        duty.addProperty(side + "_longitude", req.get("longi"));
        JsonObject punch = new JsonObject();
        punch.addProperty("duty_id", req.get("duty_id"));
        punch.addProperty("sevarth_no", req.get("sevarth_no"));
        punch.addProperty("status", status);
        punch.addProperty("lat", req.get("lat"));
        punch.addProperty("longi", req.get("longi"));
        punch.addProperty("emp_remark", req.get("emp_remark"));
        punch.addProperty("mobi_date", req.get("mobi_date"));
        punch.addProperty("punch_time", time);
        store.insert("duty_punches", punch);
        JsonObject row = new JsonObject();
        row.addProperty("duty_id", req.get("duty_id"));
        row.addProperty("status", status);
        if (duty.has("in_time")) row.addProperty("in_time", duty.get("in_time").getAsString());
        if (duty.has("out_time")) row.addProperty("out_time", duty.get("out_time").getAsString());
        JsonArray data = new JsonArray();
        data.add(row);
        return Reply.ok("Punch " + status + " recorded at " + time, data);
    }

    // ---- patrol book

    static boolean patrolFilled(Store store, String sevarth, String date, String dutyId) {
        for (JsonObject e : store.table("patrol_entries")) {
            if (e.get("sevarth_number").getAsString().equals(sevarth) && e.get("entry_date").getAsString().equals(isoDate(date))
                    && e.get("duty_type").getAsString().equals(dutyId)) return true;
        }
        return false;
    }

    static Object dutyForPatrol(Req req, Store store) {
        JsonArray all = duties(store, req.get("sevarth_number"), req.get("duty_date"));
        if (all.size() == 0) return Reply.fail("No duty allocated for this date");
        JsonArray open = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject d = all.get(i).getAsJsonObject();
            if (patrolFilled(store, req.get("sevarth_number"), req.get("duty_date"), d.get("duty_id").getAsString())) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", d.get("duty_id").getAsString());
            row.addProperty("short_name", d.get("short_name").getAsString());
            row.addProperty("long_name", d.get("long_name").getAsString());
            open.add(row);
        }
        if (open.size() == 0) return Reply.fail("Duty already filled");
        return Reply.ok("", open);
    }

    static Object dutyDetailsForPatrol(Req req, Store store) {
        JsonObject duty = store.find("duties", "duty_id", req.get("duty_id"));
        if (duty == null || !duty.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))) {
            return Reply.fail("No such duty");
        }
        JsonArray data = new JsonArray();
        data.add(duty);
        return Reply.ok("", data);
    }

    static JsonObject patrolRow(Req req) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"sevarth_number", "duty_type", "from_time", "to_time", "description", "book_year", "final_flag", "created_date", "total_hours"}) {
            e.addProperty(k, req.get(k));
        }
        e.addProperty("entry_date", isoDate(req.get("entry_date")));
        return e;
    }

    static Object insertPatrol(Req req, Store store) {
        if (req.get("description").isEmpty() || req.get("duty_type").isEmpty()) return Reply.fail("Duty and description are required");
        if (patrolFilled(store, req.get("sevarth_number"), req.get("entry_date"), req.get("duty_type"))) {
            JsonObject o = Reply.fail("Patrol book entry for this duty and date already exists");
            o.addProperty("success", "2");
            return o;
        }
        JsonObject e = patrolRow(req);
        JsonObject duty = store.find("duties", "duty_id", req.get("duty_type"));
        if (duty != null) {
            e.addProperty("long_name", duty.get("long_name").getAsString());
            e.addProperty("short_name", duty.get("short_name").getAsString());
        }
        store.insert("patrol_entries", e);
        return Reply.ok(req.get("final_flag").equals("1") ? "Patrol book entry submitted" : "Patrol book entry saved", null);
    }
}
