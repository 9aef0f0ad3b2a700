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
        // the store keeps duty_to_date as yyyy-MM-dd (the patrol book reads it so); the duty master reads it as dd-MM-yyyy, beside duty_date_f
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : list) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            if (d.has("duty_to_date")) d.addProperty("duty_to_date", java.time.LocalDate.parse(d.get("duty_to_date").getAsString()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            out.add(d);
        }
        return Reply.ok("", out);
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

    /** The point of the duty (its fixed point or one of its route's locations) with this location id, or null. */
    static JsonObject dutyPoint(JsonObject duty, String locationId) {
        if (duty.has("duty_location") && duty.getAsJsonObject("duty_location").get("location_id").getAsString().equals(locationId)) {
            return duty.getAsJsonObject("duty_location");
        }
        for (com.google.gson.JsonElement p : duty.getAsJsonArray("locations")) {
            if (p.getAsJsonObject().get("location_id").getAsString().equals(locationId)) return p.getAsJsonObject();
        }
        return null;
    }

    /** Visited points (status 1, with the selfie) and skipped points (status 2, with the reason) of a duty; duty_status closes the duty. */
    static Object updateDutyLocation(Req req, Store store) {
        JsonArray points;
        try {
            points = com.google.gson.JsonParser.parseString(req.get("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("No duty point sent");
        }
        if (points.size() == 0) return Reply.fail("No duty point sent");
        JsonObject duty = null;
        for (com.google.gson.JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            duty = store.find("duties", "duty_id", p.get("duty_id").getAsString());
            if (duty == null || !duty.get("sevarth_number").getAsString().equals(p.get("sevarth_number").getAsString())) {
                return Reply.fail("This duty is not allocated to you");
            }
            JsonObject point = dutyPoint(duty, p.get("location_id").getAsString());
            if (point == null) return Reply.fail("This point is not on the duty");
            String status = p.get("status").getAsString();
            if (status.equals("2") && p.get("remark").getAsString().trim().isEmpty()) return Reply.fail("Give the reason for the skipped point");
            JsonObject row = p.deepCopy();
            row.remove("photograph");
            String image = p.has("photograph") ? com.google.gson.JsonParser.parseString(p.get("photograph").getAsString())
                    .getAsJsonArray().get(0).getAsJsonObject().get("image").getAsString() : "";
            row.addProperty("synced_at", now());
            store.insert("duty_points", row);
            if (!image.isEmpty()) {
                // one file per stored visit: the duty, the point and the visit's row
                String path = "/hrms_webservices/uploads/duty/" + p.get("duty_id").getAsString() + "_" + p.get("location_id").getAsString()
                        + "_" + row.get("id").getAsString() + ".jpg";
                store.files.put(path, java.util.Base64.getMimeDecoder().decode(image));
                row.addProperty("photograph", "https://duty-service.example" + path);
            }
            point.addProperty("pointStatus", Integer.parseInt(status));
            point.addProperty("remark", p.get("remark").getAsString());
        }
        if (req.get("duty_status").isEmpty()) return Reply.ok("Duty point updated", null);
        duty.addProperty("dutyStatus", 2);
        duty.addProperty("dutyStatusDesc", "Duty Completed");
        return Reply.ok("Duty completed with the reasons for its skipped points", null);
    }

    static Object completeDuty(Req req, Store store) {
        JsonObject duty = store.find("duties", "duty_id", req.get("duty_id"));
        if (duty == null || !duty.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))) {
            return Reply.fail("This duty is not allocated to you");
        }
        if (duty.get("dutyStatus").getAsInt() == 2) return Reply.fail("This duty is already completed");
        duty.addProperty("dutyStatus", 2);
        duty.addProperty("dutyStatusDesc", "Duty Completed");
        duty.addProperty("completed_at", now());
        return Reply.ok("Duty completed", null);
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

    // ---- event calendar

    /** The form fields: screens that name a multipart type without a boundary still send a urlencoded body. */
    static java.util.Map<String, String> form(Req req) {
        java.util.Map<String, String> out = new java.util.LinkedHashMap<>(req.params);
        if (out.isEmpty() && req.body != null && req.body.length > 0) {
            for (String pair : new String(req.body, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(java.net.URLDecoder.decode(k, java.nio.charset.StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(v, java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    static java.util.List<String> ids(String list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** The units the user sent is posted or deputed to. */
    static Object eventUnits(Req req, Store store) {
        JsonObject user = store.find("users", "id", form(req).getOrDefault("user_id", ""));
        if (user == null) return Reply.fail("User id is required");
        java.util.Set<String> units = units(user);
        JsonArray out = new JsonArray();
        for (JsonObject u : store.table("event_units")) if (units.contains(u.get("id").getAsString())) out.add(u);
        return Reply.ok("", out);
    }

    static java.util.Set<String> units(JsonObject user) {
        java.util.Set<String> units = new java.util.HashSet<>();
        units.add(user.get("depu_id").getAsString());
        user.getAsJsonArray("units").forEach(u -> units.add(u.getAsJsonObject().get("unit_id").getAsString()));
        return units;
    }

    static Object eventSubUnits(Req req, Store store) {
        java.util.List<String> units = ids(form(req).getOrDefault("unit_id", ""));
        JsonArray out = new JsonArray();
        for (JsonObject s : store.table("event_subunits")) if (units.contains(s.get("unit_id").getAsString())) out.add(s);
        if (out.size() == 0) return Reply.ok("No sub-unit found for the selected units", out);
        return Reply.ok("", out);
    }

    /** The designations held by the employees posted at the sub-units sent. */
    static Object eventProfiles(Req req, Store store) {
        java.util.List<String> subUnits = ids(form(req).getOrDefault("subunit", ""));
        if (subUnits.isEmpty()) return Reply.ok("Select a sub-unit first", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject p : store.table("event_profiles")) {
            if (store.table("users").stream().anyMatch(u -> subUnits.contains(u.get("police_station_id").getAsString())
                    && u.get("designation").getAsString().equals(p.get("role_name").getAsString()))) out.add(p);
        }
        return Reply.ok("", out);
    }

    static Object addEvent(Req req, Store store) {
        java.util.Map<String, String> f = form(req);
        for (String k : new String[]{"title", "type", "description", "location", "start_date", "end_date", "start_time", "end_time", "share_with_unit", "emp_id"}) {
            if (f.getOrDefault(k, "").isEmpty()) return Reply.fail("Please enter " + k.replace('_', ' '));
        }
        JsonObject e = new JsonObject();
        f.forEach(e::addProperty);
        e.addProperty("start", f.get("start_date"));
        store.insert("events", e);
        return Reply.ok("Event added successfully", new JsonArray());
    }

    static Object showEvents(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_id"));
        if (user == null) return Reply.fail("Unknown sevarth number");
        java.util.Set<String> units = units(user);
        JsonObject role = store.find("event_profiles", "role_name", user.get("designation").getAsString());
        String month = String.format("%04d-%02d", Integer.parseInt(req.get("year")), Integer.parseInt(req.get("month")));
        JsonArray out = new JsonArray();
        for (JsonObject e : store.table("events")) {
            boolean mine = e.get("emp_id").getAsString().equals(user.get("id").getAsString());
            // shared with one of the user's units and, where the event names them, the user's sub-unit and designation
            java.util.List<String> subUnits = ids(e.has("share_with_subunit") ? e.get("share_with_subunit").getAsString() : "");
            java.util.List<String> roles = ids(e.has("share_with_designation") ? e.get("share_with_designation").getAsString() : "");
            boolean shared = ids(e.get("share_with_unit").getAsString()).stream().anyMatch(units::contains)
                    && (subUnits.isEmpty() || subUnits.contains(user.get("police_station_id").getAsString()))
                    && (roles.isEmpty() || role != null && roles.contains(role.get("role_code").getAsString()));
            if ((mine || shared) && e.get("start").getAsString().startsWith(month)) out.add(e);
        }
        return Reply.ok("", out);
    }

    // ---- e-Pairavi

    static Object courtSummons(Req req, Store store) {
        if (req.get("selected_date").isEmpty()) return Reply.fail("Select a date");
        JsonArray out = new JsonArray();
        for (JsonObject s : store.table("court_summons")) {
            if (s.get("summons_date").getAsString().equals(isoDate(req.get("selected_date")))
                    && s.get("sub_unit_id").getAsString().equals(req.get("sub_unit_id"))) out.add(s);
        }
        if (out.size() == 0) return Reply.fail("No summons for this date");
        return Reply.ok("", out);
    }

    static Object witnessAppearance(Req req, Store store) {
        JsonObject s = store.find("court_summons", "witness_id", req.get("id"));
        if (s == null) return Reply.fail("No such witness");
        int status;
        try {
            status = Integer.parseInt(req.get("status"));
        } catch (NumberFormatException e) {
            return Reply.fail("Select the appearance status");
        }
        if (status < 1 || status > 4) return Reply.fail("Select the appearance status");
        s.addProperty("court_appearance_status", status);
        s.addProperty("remark", req.get("remark"));
        s.addProperty("witness_testimony_status", req.get("witness_testimony_status"));
        return Reply.ok("Witness appearance updated", null);
    }

    /** A summons crime record with its closing remark and the names of the files kept with it. */
    static Object summonsCrimeDetails(Req req, Store store) {
        JsonObject c = store.find("summons_crime", "id", req.get("id"));
        if (c == null) return Reply.fail("No such summons");
        JsonObject o = c.deepCopy();
        if (!o.has("remark")) o.addProperty("remark", "");
        JsonArray out = new JsonArray();
        out.add(o);
        return Reply.ok("", out);
    }

    /** Closes the summons with the remark of the employee. */
    static Object closeSummons(Req req, Store store) {
        JsonObject c = store.find("summons_crime", "id", req.get("id"));
        if (c == null) return Reply.fail("No such summons");
        if (req.get("remark").isEmpty()) return Reply.fail("Please enter the remark");
        c.addProperty("case_status", "Closed");
        c.addProperty("remark", req.get("remark"));
        c.addProperty("closed_by", req.get("emp_id"));
        c.addProperty("closed_date", now());
        return Reply.ok("Summons closed", null);
    }

    /** Keeps the files of a JSON array of {attachment, base64} with the summons, served under images/summons/{id}/. */
    static Object summonsFiles(Req req, Store store) {
        JsonObject c = store.find("summons_crime", "id", req.get("id"));
        if (c == null) return Reply.fail("No such summons");
        if (req.get("attachment").isEmpty()) return Reply.fail("No file was sent");
        StringBuilder names = new StringBuilder(c.has("files") ? c.get("files").getAsString() : "");
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(req.get("attachment")).getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            String name = file.get("attachment").getAsString();
            store.files.put("/hrms_webservices/images/summons/" + c.get("id").getAsString() + "/" + name,
                    java.util.Base64.getMimeDecoder().decode(file.get("base64").getAsString()));
            names.append(names.length() > 0 ? "," : "").append(name);
        }
        c.addProperty("files", names.toString());
        return Reply.ok("Files uploaded", null);
    }

    // ---- IMS activity

    static Object activityList(Req req, Store store) {
        JsonObject user = store.find("users", "id", req.get("user_id"));
        if (user == null || !user.get("username").getAsString().equals(req.get("sevarth_number"))) return Reply.fail("Unknown user");
        JsonArray out = new JsonArray();
        for (JsonObject a : store.table("ims_activities")) {
            if (!a.get("created_by").getAsString().equals(req.get("user_id"))) continue;
            JsonObject row = a.deepCopy();
            row.add("reports_data", store.where("ims_daily_reports", "activity_id", a.get("activity_id").getAsString()));
            out.add(row);
        }
        if (out.size() == 0) return Reply.fail("No activity found");
        return Reply.ok("", out);
    }

    static Object addDailyReport(Req req, Store store) {
        JsonObject activity = store.find("ims_activities", "activity_id", req.get("activity_id"));
        if (activity == null || !activity.get("created_by").getAsString().equals(req.get("user_id"))) return Reply.fail("No such activity");
        if (req.get("descriptions").isEmpty() || req.get("date").isEmpty()) return Reply.fail("Date and report are required");
        JsonObject r = new JsonObject();
        r.addProperty("activity_id", req.get("activity_id"));
        r.addProperty("user_id", req.get("user_id"));
        r.addProperty("date", req.get("date"));
        r.addProperty("descriptions", req.get("descriptions"));
        r.addProperty("created_dt", now());
        r.addProperty("last_update_dt", now());
        store.insert("ims_daily_reports", r);
        return Reply.ok("Daily report added", null);
    }

    static Object updateDailyReport(Req req, Store store) {
        JsonObject r = store.find("ims_daily_reports", "id", req.get("id"));
        if (r == null || !r.get("user_id").getAsString().equals(req.get("user_id"))) return Reply.fail("No such report");
        if (req.get("descriptions").isEmpty()) return Reply.fail("Report is required");
        r.addProperty("descriptions", req.get("descriptions"));
        r.addProperty("last_update_dt", now());
        return Reply.ok("Daily report updated", null);
    }

    // ---- visitor management

    static Object scheduledAppointments(Req req, Store store) {
        JsonArray out = store.where("appointments", "officer_id", req.get("officer_id"));
        if (out.size() == 0) return Reply.fail("No appointment scheduled");
        return Reply.ok("", out);
    }

    static Object acceptRejectAppointment(Req req, Store store) {
        JsonObject a = store.find("appointments", "appointment_id", req.get("appointment_id"));
        if (a == null || !a.get("officer_id").getAsString().equals(req.get("user_id"))) return Reply.fail("No such appointment");
        String flag = req.get("appointment_flag");
        if (!flag.equals("1") && !flag.equals("2") && !flag.equals("4")) return Reply.fail("Unknown action");
        if (req.get("officer_remark").isEmpty()) return Reply.fail("Please enter the remark");
        a.addProperty("appointment_status", flag);
        a.addProperty("officer_remark", req.get("officer_remark"));
        String done = flag.equals("1") ? "approved" : flag.equals("2") ? "rejected" : "closed";
        return Reply.ok("Appointment " + done, null);
    }

    static Object rescheduleAppointment(Req req, Store store) {
        JsonObject a = store.find("appointments", "appointment_id", req.get("appointment_id"));
        if (a == null) return Reply.fail("No such appointment");
        if (req.get("from_date").isEmpty() || req.get("from_time").isEmpty()) return Reply.fail("Select the new date and time");
        a.addProperty("appointment_status", "3");
        a.addProperty("from_date", isoDate(req.get("from_date")));
        a.addProperty("from_time", req.get("from_time"));
        a.addProperty("to_time", req.get("to_time"));
        a.addProperty("officer_remark", req.get("appointment_reason"));
        return Reply.ok("Appointment rescheduled", null);
    }

    /** A visitor's details from an earlier appointment of this mobile number. */
    static Object visitorsData(Req req, Store store) {
        JsonObject a = store.find("appointments", "mobileno", req.get("mobile_no"));
        if (a == null) return Reply.fail("No visitor found for this mobile number");
        JsonObject v = new JsonObject();
        v.add("visitor_name", a.get("visitor_name"));
        v.add("org_name", a.get("vorgnization_name"));
        v.add("address", a.get("address1"));
        JsonArray data = new JsonArray();
        data.add(v);
        return Reply.ok("", data);
    }

    /** The officers of a city (unit_id) posted in a sub-unit (subunit). */
    static Object officersName(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject u : store.table("users")) {
            if (!u.get("city_id").getAsString().equals(req.get("unit_id")) || !u.get("depu_id").getAsString().equals(req.get("subunit"))) continue;
            JsonObject o = new JsonObject();
            o.add("id", u.get("id"));
            o.addProperty("officer_name", u.get("user_fname").getAsString() + " " + u.get("user_lname").getAsString());
            out.add(o);
        }
        if (out.size() == 0) return Reply.fail("No officer in this sub-unit");
        return Reply.ok("", out);
    }

    /** Minutes of the day of a time sent as H:m. */
    static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }

    /** success 1 (with what clashes) when the officer has an appointment overlapping the slot, else 2. */
    static Object checkAppointment(Req req, Store store) {
        if (req.get("officer_id").isEmpty() || req.get("date").isEmpty() || req.get("from_time").isEmpty()) return Reply.fail("Select the officer, date and time");
        int from = minutes(req.get("from_time"));
        int to = req.get("to_time").isEmpty() ? from : minutes(req.get("to_time"));
        for (JsonObject a : store.table("appointments")) {
            if (!a.get("officer_id").getAsString().equals(req.get("officer_id")) || !a.get("from_date").getAsString().equals(req.get("date"))
                    || a.get("appointment_status").getAsString().matches("[245]")) continue;
            int start = minutes(a.get("from_time").getAsString());
            int end = a.get("to_time").getAsString().isEmpty() ? start : minutes(a.get("to_time").getAsString());
            if (from <= end && start <= to) {
                return Reply.ok(a.get("officer_name").getAsString() + " already has an appointment from " + a.get("from_time").getAsString()
                        + " to " + a.get("to_time").getAsString() + " on this date.", null);
            }
        }
        JsonObject o = Reply.ok("The officer is free at this time", null);
        o.addProperty("success", "2");
        return o;
    }

    /** Books the appointment with the officer: it shows in the officer's scheduled appointments. */
    static Object visitorsDetails(Req req, Store store) {
        for (String k : new String[]{"mobile_no", "visitor_name", "officer_id", "date", "from_time", "reason"}) {
            if (req.get(k).isEmpty()) return Reply.fail("Please enter " + k.replace('_', ' '));
        }
        JsonObject officer = store.find("users", "id", req.get("officer_id"));
        if (officer == null) return Reply.fail("No such officer");
        JsonObject a = new JsonObject();
        int id = 800;
        for (JsonObject o : store.table("appointments")) id = Math.max(id, o.get("appointment_id").getAsInt());
        a.addProperty("appointment_id", String.valueOf(id + 1));
        a.addProperty("officer_id", req.get("officer_id"));
        a.addProperty("officer_name", officer.get("user_fname").getAsString() + " " + officer.get("user_lname").getAsString());
        a.addProperty("visitor_name", req.get("visitor_name"));
        a.addProperty("vorgnization_name", req.get("org_name"));
        a.addProperty("mobileno", req.get("mobile_no"));
        a.addProperty("address1", req.get("address"));
        a.addProperty("appointment_purpose", req.get("appointment_purpose"));
        a.addProperty("purpose_english", req.get("appointment_purpose").equals("0") ? "Official" : "Personal");
        a.addProperty("from_date", req.get("date"));
        a.addProperty("from_time", req.get("from_time"));
        a.addProperty("to_time", req.get("to_time"));
        a.addProperty("appointment_remark", req.get("reason"));
        a.addProperty("appointment_status", "0");
        for (String k : new String[]{"gender", "no_of_visitors", "unit_id", "subunit", "officer_unit", "officer_subunit"}) a.addProperty(k, req.get(k));
        a.addProperty("booked_by", req.get("user_id"));
        if (!req.get("photo_data").isEmpty()) {
            String path = "/hrms_webservices/uploads/visitors/" + req.get("visitor_photo_name");
            store.files.put(path, java.util.Base64.getMimeDecoder().decode(req.get("photo_data")));
            a.addProperty("visitor_photo", "https://hrms.example" + path);
        }
        store.table("appointments").add(a);
        return Reply.ok("Appointment booked with " + a.get("officer_name").getAsString() + " on " + req.get("date") + " at " + req.get("from_time"), null);
    }

    /** Hands the appointment to another officer: it shows in the sender's redirected appointments and the officer's scheduled ones. */
    static Object redirectAppointment(Req req, Store store) {
        JsonObject a = store.find("appointments", "appointment_id", req.get("appointment_id"));
        if (a == null || !a.get("officer_id").getAsString().equals(req.get("officer"))) return Reply.fail("No such appointment");
        JsonObject to = store.find("users", "id", req.get("officer_id"));
        if (to == null) return Reply.fail("Select the officer");
        if (req.get("remark").isEmpty()) return Reply.fail("Please enter the remark");
        JsonObject r = new JsonObject();
        r.addProperty("appointment_id", req.get("appointment_id"));
        r.addProperty("officer_id", req.get("officer"));
        r.add("officer_name", a.get("officer_name"));
        r.addProperty("forword_to", req.get("officer_id"));
        r.addProperty("forword_name", to.get("user_fname").getAsString() + " " + to.get("user_lname").getAsString());
        r.addProperty("forworded_date", java.time.LocalDate.now().toString());
        r.addProperty("forword_remark", req.get("remark"));
        r.add("visitor_name", a.get("visitor_name"));
        r.add("mobileno", a.get("mobileno"));
        r.addProperty("unit_id", req.get("unit_id"));
        r.addProperty("subunit_id", req.get("subunit_id"));
        store.table("appointment_redirects").add(r);
        a.addProperty("officer_id", req.get("officer_id"));
        a.add("officer_name", r.get("forword_name"));
        return Reply.ok("Appointment redirected to " + r.get("forword_name").getAsString(), null);
    }

    /** The officer an appointment was redirected to closes it with a remark. */
    static Object updateRedirectAppointment(Req req, Store store) {
        JsonObject r = null;
        for (JsonObject o : store.table("appointment_redirects")) {
            if (o.get("appointment_id").getAsString().equals(req.get("appointment_id")) && o.get("forword_to").getAsString().equals(req.get("officer_id"))) r = o;
        }
        if (r == null) return Reply.fail("No such redirected appointment");
        if (req.get("remark").isEmpty()) return Reply.fail("Please enter the remark");
        r.addProperty("appointment_status", "5");
        r.addProperty("close_remark", req.get("remark"));
        JsonObject a = store.find("appointments", "appointment_id", req.get("appointment_id"));
        if (a != null) {
            a.addProperty("appointment_status", "5");
            a.addProperty("officer_remark", req.get("remark"));
        }
        return Reply.ok("Appointment closed", null);
    }

    // ---- time sheet (its city list is StaffApi.serviceSheetCities)

    static Object timesheetUnits(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Unknown sevarth number");
        JsonArray out = store.where("timesheet_units", "city_id", req.get("city_id"));
        if (out.size() == 0) return Reply.fail("No unit found for this city");
        return Reply.ok("", out);
    }

    static Object summonsCrime(Req req, Store store) {
        String from = isoDate(req.get("start_date")), to = isoDate(req.get("end_date"));
        if (from.isEmpty() || to.isEmpty()) return Reply.fail("Select the from and to dates");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.table("summons_crime")) {
            String d = c.get("created_date").getAsString();
            if (c.get("unit_id").getAsString().equals(req.get("unit_id")) && c.get("sub_unit_id").getAsString().equals(req.get("sub_unit_id"))
                    && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) out.add(c);
        }
        if (out.size() == 0) {
            JsonObject o = Reply.ok("No summons between " + from + " and " + to, new JsonArray());
            o.addProperty("success", "2");
            return o;
        }
        return Reply.ok("", out);
    }

    static Object patrolData(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null) return Reply.fail("Unknown sevarth number");
        JsonArray out = new JsonArray();
        for (JsonObject e : store.table("patrol_entries")) {
            if (!e.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))
                    || !e.get("entry_date").getAsString().equals(isoDate(req.get("duty_date")))) continue;
            JsonObject row = e.deepCopy();
            row.addProperty("emp_id", user.get("id").getAsString());
            row.addProperty("name", user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString());
            JsonObject duty = store.find("duties", "duty_id", e.get("duty_type").getAsString());
            if (duty != null) {
                row.addProperty("original_from_time", duty.get("duty_from_time").getAsString());
                row.addProperty("original_to_time", duty.get("duty_to_time").getAsString());
            }
            out.add(row);
        }
        if (out.size() == 0) return Reply.fail("No patrol book entry for this date");
        return Reply.ok("", out);
    }

    static Object updatePatrol(Req req, Store store) {
        JsonObject e = store.find("patrol_entries", "id", req.get("id"));
        if (e == null || !e.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))) return Reply.fail("No such patrol book entry");
        if (e.get("final_flag").getAsString().equals("1")) {
            JsonObject o = Reply.fail("This entry is already submitted");
            o.addProperty("success", "2");
            return o;
        }
        if (req.get("description").isEmpty()) return Reply.fail("Description is required");
        for (String k : new String[]{"from_time", "to_time", "description", "final_flag", "total_hours"}) e.addProperty(k, req.get(k));
        return Reply.ok(req.get("final_flag").equals("1") ? "Patrol book entry submitted" : "Patrol book entry updated", null);
    }

    static Object subunitsUnderLogin(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Unknown sevarth number");
        JsonArray out = new JsonArray();
        for (JsonObject u : store.table("patrol_subunits")) {
            if (u.get("parent").getAsString().equals(req.get("sub_unit"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", u.get("id").getAsString());
                row.addProperty("unit_name", u.get("unit_name").getAsString());
                out.add(row);
            }
        }
        if (out.size() == 0) return Reply.fail("No sub-unit found");
        return Reply.ok("", out);
    }

    static Object unitWiseEmployees(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Unknown sevarth number");
        JsonArray out = new JsonArray();
        for (JsonObject u : store.table("users")) {
            if (!u.get("depu_id").getAsString().equals(req.get("sub_unit"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("sevarth_number", u.get("username").getAsString());
            row.addProperty("fullname", u.get("user_fname").getAsString() + " " + u.get("user_lname").getAsString());
            row.addProperty("buckle_no", u.get("buckle_no").getAsString());
            row.addProperty("unit_name", u.get("depu_unit").getAsString());
            row.addProperty("designation_name", u.get("designation").getAsString());
            out.add(row);
        }
        if (out.size() == 0) return Reply.fail("No employee in this sub-unit");
        return Reply.ok("", out);
    }

    static Object viewPatrolBook(Req req, Store store) {
        String from = isoDate(req.get("from_date")), to = isoDate(req.get("to_date"));
        JsonArray out = new JsonArray();
        for (JsonObject e : store.table("patrol_entries")) {
            String d = e.get("entry_date").getAsString();
            if (e.get("sevarth_number").getAsString().equals(req.get("sevarth_number")) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) out.add(e);
        }
        if (out.size() == 0) return Reply.fail("No patrol book entry in this period");
        return Reply.ok("", out);
    }

    static Object redirectedAppointments(Req req, Store store) {
        JsonArray out = store.where("appointment_redirects", "officer_id", req.get("officer_id"));
        if (out.size() == 0) return Reply.fail("No redirected appointment");
        return Reply.ok("", out);
    }
}
