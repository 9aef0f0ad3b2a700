/* Stand-in backend (see Backend.java): e-Tapal (recipient lookups, new tapal, track, acknowledge, history) and IGRMS
   (grievance lookups, register, status lists, assign/forward/close, cases assigned to an IO). */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Answers e-Tapal and grievance requests from the in-memory Store tables. Lookups keep the rows
 * whose fields equal request values, copy only the keys asked for, and fail with "No … found" when
 * nothing matches. New tapals and grievances are inserted first, so their serial or case number
 * can be built from the id the insert assigns; decoded attachments go into the store's file map
 * under the path they are served at. Each assign, forward, comment, close or transfer changes the
 * case row and appends a grievance_actions row, which withTrack later reads back as the case's
 * steps, naming each step's state by its leading verb.
 */
public class TapalApi {
    /** Where tapal attachments are served: the track screen downloads HRMS/images/ + the stored name. */
    private static final String IMAGES = "/hrms_webservices/twenty_ten/HRMS/images/";

    /** Rows of the table whose fields equal the given values (pairs of field, value), copies with only the keys asked for. */
    private static JsonArray select(Store store, String table, String[] keys, String... match) {
        JsonArray out = new JsonArray();
        rows:
        for (JsonObject row : store.table(table)) {
            for (int i = 0; i < match.length; i += 2) {
                if (!row.has(match[i]) || !row.get(match[i]).getAsString().equals(match[i + 1])) continue rows;
            }
            JsonObject o = new JsonObject();
            for (String k : keys) o.add(k, row.get(k));
            out.add(o);
        }
        return out;
    }

    private static Object list(JsonArray rows, String what) {
        return rows.size() == 0 ? Reply.fail("No " + what + " found") : Reply.ok("", rows);
    }

    static Object cities(Req req, Store store) {
        return list(select(store, "cities", new String[]{"city_id", "city_name"}, "state_id", req.get("state_id")), "unit");
    }

    static Object departments(Req req, Store store) {
        return list(select(store, "sub_units", new String[]{"id", "unit_name"}, "city_id", req.get("unit_id")), "department");
    }

    static Object offices(Req req, Store store) {
        return list(select(store, "offices", new String[]{"subprofile_id", "role_name"}, "subunit_id", req.get("subunit_id")), "office");
    }

    static Object designations(Req req, Store store) {
        return list(select(store, "office_designations", new String[]{"desig_master_id", "designation_name"},
                "subunit_id", req.get("subunit_id"), "sub_profile_id", req.get("sub_profile_id")), "designation");
    }

    static Object officers(Req req, Store store) {
        return list(select(store, "officers", new String[]{"id", "fullname"}, "subunit_id", req.get("subunit_id"),
                "sub_profile_id", req.get("sub_profile_id"), "designation_master_id", req.get("designation_master_id")), "officer");
    }

    static Object allUnits(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject city : store.table("cities")) {
            JsonObject o = new JsonObject();
            o.add("id", city.get("city_id"));
            o.add("city_name", city.get("city_name"));
            out.add(o);
        }
        return list(out, "unit");
    }

    static Object subunitEmployees(Req req, Store store) {
        return list(select(store, "officers", new String[]{"id", "fullname"}, "subunit_id", req.get("sub_unit_id")), "employee");
    }

    static Object newTapal(Req req, Store store) {
        JsonObject sender = store.user(req.get("sevarth_no"));
        if (sender == null) return Reply.fail("Invalid sevarth number");
        for (String k : new String[]{"title", "subject", "forward_to_unit", "forward_to_dept", "forward_to_emp_id"}) {
            if (req.get(k).isEmpty()) return Reply.fail("Missing " + k);
        }
        if (store.find("officers", "id", req.get("forward_to_emp_id")) == null) return Reply.fail("Unknown officer");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"outward_number", "sevarth_no", "application_date", "buckle_number", "applicant_type",
                "applicant_name", "priority_type", "document_type", "title", "subject", "description", "forward_to_unit",
                "forward_to_profile", "forward_to", "forward_to_dept", "applicant_contact_number", "forward_to_designation",
                "forward_to_emp_id", "cc_unit", "cc_subunit", "cc_employee", "contact_address"}) {
            row.addProperty(k, req.get(k));
        }
        row.addProperty("ack_cnt", 0);
        row.addProperty("acknowledged_by", "");
        store.insert("tapals", row);
        String srl = String.format("TPL%s%04d", req.get("application_date").replace("-", ""), Integer.parseInt(row.get("id").getAsString()));
        row.addProperty("srl_no", srl);
        StringBuilder names = new StringBuilder();
        if (!req.get("attachment").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(req.get("attachment")).getAsJsonArray()) {
                JsonObject file = e.getAsJsonObject();
                String name = "tapal/" + srl + "_" + file.get("tapal_attachment").getAsString();
                store.files.put(IMAGES + name, Base64.getMimeDecoder().decode(file.get("tapal_attachment_base64").getAsString()));
                names.append(names.length() > 0 ? "," : "").append(name);
            }
        }
        row.addProperty("attachment", names.toString());
        JsonObject o = Reply.ok("Tapal generated", null);
        o.addProperty("data", srl);
        return o;
    }

    private static String name(Store store, String table, String key, String value, String field) {
        JsonObject row = store.find(table, key, value);
        return row == null ? "" : row.get(field).getAsString();
    }

    static Object track(Req req, Store store) {
        JsonObject tapal = store.find("tapals", "srl_no", req.get("transaction_id"));
        if (tapal == null) return Reply.fail("No tapal found with this number");
        JsonObject o = tapal.deepCopy();
        // the ids the form sent, shown by name
        o.addProperty("forward_to", name(store, "sub_units", "id", tapal.get("forward_to_dept").getAsString(), "unit_name"));
        o.addProperty("forward_to_unit", name(store, "cities", "city_id", tapal.get("forward_to_unit").getAsString(), "city_name"));
        o.addProperty("forward_to_designation", name(store, "designations_master", "desig_master_id",
                tapal.get("forward_to_designation").getAsString(), "designation_name"));
        o.addProperty("fullname", name(store, "officers", "id", tapal.get("forward_to_emp_id").getAsString(), "fullname"));
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("", data);
    }

    static Object acknowledge(Req req, Store store) {
        JsonObject tapal = store.find("tapals", "srl_no", req.get("transaction_id"));
        if (tapal == null) return Reply.fail("No tapal found with this number");
        JsonObject officer = store.find("officers", "id", tapal.get("forward_to_emp_id").getAsString());
        if (officer == null || !officer.get("sevarth").getAsString().equals(req.get("sevarth_number"))) {
            return Reply.fail("Only the officer it is addressed to can acknowledge this tapal");
        }
        if (tapal.get("ack_cnt").getAsInt() != 0) return Reply.fail("Tapal already acknowledged");
        tapal.addProperty("ack_cnt", Integer.parseInt(req.get("ack_cnt").isEmpty() ? "1" : req.get("ack_cnt")));
        tapal.addProperty("acknowledged_by", req.get("sevarth_number"));
        return Reply.ok("Tapal acknowledged", null);
    }

    static Object history(Req req, Store store) {
        String sevarth = req.get("sevarth_number");
        if (store.user(sevarth) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = new JsonArray();
        for (JsonObject tapal : store.table("tapals")) {
            JsonObject officer = store.find("officers", "id", tapal.get("forward_to_emp_id").getAsString());
            boolean addressed = officer != null && officer.get("sevarth").getAsString().equals(sevarth);
            if (!tapal.get("sevarth_no").getAsString().equals(sevarth) && !addressed) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"srl_no", "title", "subject", "application_date", "applicant_name"}) {
                o.add(k, tapal.get(k));
            }
            o.addProperty("document_type", name(store, "tapal_document_types", "id", tapal.get("document_type").getAsString(), "name"));
            o.addProperty("unit", name(store, "cities", "city_id", tapal.get("forward_to_unit").getAsString(), "city_name"));
            o.addProperty("sub_unit", name(store, "sub_units", "id", tapal.get("forward_to_dept").getAsString(), "unit_name"));
            data.add(o);
        }
        return list(data, "tapal");
    }
    // ---- IGRMS ----

    /** Case states: 0 pending, 1 assigned to an IO, 2 in progress (commented on), 4 forwarded to a unit, 3 closed. */
    private static final String[][] STATES = {{"0", "Pending"}, {"1", "Assigned to IO"}, {"2", "Work In Progress"}, {"3", "Closed"},
            {"4", "Forwarded to unit"}};

    private static void state(JsonObject c, int status) {
        c.addProperty("status", status);
        for (String[] s : STATES) if (s[0].equals(String.valueOf(status))) c.addProperty("status_name", s[1]);
    }

    private static Date day(String ddMMyyyy) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy").parse(ddMMyyyy);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String fullName(JsonObject user) {
        return user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString();
    }

    /** The case with its steps (track_details, oldest first): each stored action, its state told by its verb. */
    private static JsonObject withTrack(Store store, JsonObject c) {
        JsonArray steps = new JsonArray();
        for (JsonElement e : store.where("grievance_actions", "case_id", c.get("case_id").getAsString())) {
            JsonObject a = e.getAsJsonObject(), step = new JsonObject();
            String action = a.get("action").getAsString();
            state(step, action.startsWith("commented") ? 2 : action.startsWith("closed") ? 3 : action.startsWith("forwarded") ? 4 : 1);
            JsonObject by = store.find("users", "id", a.get("user_id").getAsString());
            step.addProperty("action_by", by == null ? "" : fullName(by));
            step.addProperty("police_station", by == null ? "" : by.get("depu_unit").getAsString());
            step.addProperty("forward_user", action.contains(" to ") ? action.substring(action.indexOf(" to ") + 4) : "");
            step.add("remark_date", a.get("date"));
            step.add("remark", a.get("remark"));
            steps.add(step);
        }
        JsonObject o = c.deepCopy();
        o.add("track_details", steps);
        return o;
    }

    /** The unit's cases in one of the states, created between from_date and to_date when they are given. */
    private static Object cases(Req req, Store store, int... states) {
        Date from = day(req.get("from_date")), to = day(req.get("to_date"));
        JsonArray data = new JsonArray();
        for (JsonObject c : store.table("grievances")) {
            if (!c.get("unit_id").getAsString().equals(req.get("unit_id"))) continue;
            boolean wanted = false;
            for (int s : states) wanted |= c.get("status").getAsInt() == s;
            Date created = day(c.get("created_date").getAsString());
            if (!wanted || (from != null && created.before(from)) || (to != null && created.after(to))) continue;
            data.add(withTrack(store, c));
        }
        return Reply.ok("", data);
    }

    static Object pendingCases(Req req, Store store) {
        return cases(req, store, 0);
    }

    static Object workInProgressCases(Req req, Store store) {
        return cases(req, store, 1, 2, 4);
    }

    static Object closedCases(Req req, Store store) {
        return cases(req, store, 3);
    }

    static Object channels(Req req, Store store) {
        return list(select(store, "igrms_channels", new String[]{"id", "has_sub_type", "name"}), "channel");
    }

    static Object channelSubTypes(Req req, Store store) {
        return list(select(store, "igrms_sub_types", new String[]{"id", "name"}, "channel_id", req.get("application_source")), "application type");
    }

    static Object incidenceTypes(Req req, Store store) {
        return list(select(store, "igrms_incidence_types", new String[]{"id", "name"}), "incidence type");
    }

    static Object addGrievance(Req req, Store store) {
        JsonObject user = store.find("users", "id", req.get("user_id"));
        if (user == null) return Reply.fail("Unknown user");
        JsonObject type = store.find("igrms_incidence_types", "id", req.get("incidence_type_id"));
        JsonObject channel = store.find("igrms_channels", "id", req.get("channel_id"));
        if (type == null || channel == null || req.get("reporter_name").isEmpty() || req.get("description").isEmpty()) {
            return Reply.fail("Channel, incidence type, applicant name and description are needed");
        }
        JsonObject c = new JsonObject();
        for (String k : new String[]{"description", "reporter_name", "contact_number", "applicant_address", "name", "address",
                "channel_id", "unit_id", "sub_unit_id", "area", "sub_type", "remark", "priority"}) {
            c.addProperty(k, req.get(k));
        }
        c.addProperty("number", req.get("non_applicant_no"));
        c.addProperty("incidence_type", req.get("incidence_type_id"));
        c.addProperty("case_type", type.get("name").getAsString());
        c.addProperty("channel_name", channel.get("name").getAsString());
        c.addProperty("created_by", req.get("user_id"));
        c.addProperty("created_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        c.addProperty("forward_to_unit", name(store, "cities", "city_id", req.get("unit_id"), "city_name"));
        c.addProperty("io_id", "");
        c.addProperty("forward_user", "");
        c.addProperty("is_allocated", "0");
        state(c, 0);
        store.insert("grievances", c);
        String id = c.get("id").getAsString();
        c.addProperty("case_id", id);
        c.addProperty("case_no", String.format("GRV/%s/%04d", c.get("created_date").getAsString().substring(6), Integer.parseInt(id)));
        c.addProperty("file_path", "hrms_webservices/twenty_ten/igrms/" + id);
        c.addProperty("attachments", attachments(store, req.get("attachment"), "/" + c.get("file_path").getAsString() + "/"));
        return Reply.ok("Grievance registered", null);
    }

    /** Keeps the files of a JSON array of {attachment, base64} under the folder; answers their names, comma-separated. */
    private static String attachments(Store store, String json, String folder) {
        StringBuilder names = new StringBuilder();
        if (json.isEmpty()) return "";
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            String name = file.get("attachment").getAsString();
            store.files.put(folder + name, Base64.getMimeDecoder().decode(file.get("base64").getAsString()));
            names.append(names.length() > 0 ? "," : "").append(name);
        }
        return names.toString();
    }

    static Object employees(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject user : store.table("users")) {
            if (!user.get("city_id").getAsString().equals(req.get("unit_id"))) continue;
            if (!req.get("sub_unit_id").isEmpty() && !user.get("depu_id").getAsString().equals(req.get("sub_unit_id"))) continue;
            JsonObject o = new JsonObject();
            o.add("id", user.get("id"));
            o.addProperty("name", fullName(user));
            data.add(o);
        }
        return list(data, "employee");
    }

    static Object subUnitsOfUnit(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("sub_units", "city_id", req.get("unit_id"))) {
            JsonObject o = new JsonObject();
            o.add("id", e.getAsJsonObject().get("id"));
            o.add("name", e.getAsJsonObject().get("unit_name"));
            data.add(o);
        }
        return list(data, "sub-unit");
    }

    private static void action(Store store, JsonObject c, String by, String what, String remark) {
        JsonObject a = new JsonObject();
        a.addProperty("case_id", c.get("case_id").getAsString());
        a.addProperty("user_id", by);
        a.addProperty("action", what);
        a.addProperty("remark", remark);
        a.addProperty("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        store.insert("grievance_actions", a);
    }

    static Object assignCase(Req req, Store store) {
        JsonObject c = store.find("grievances", "case_id", req.get("grievance_id"));
        JsonObject io = store.find("users", "id", req.get("forward_to_user"));
        if (c == null || io == null) return Reply.fail("Unknown case or officer");
        if (c.get("status").getAsInt() == 3) return Reply.fail("The case is closed");
        c.addProperty("io_id", req.get("forward_to_user"));
        c.addProperty("forward_user", fullName(io));
        c.addProperty("designation", io.get("designation").getAsString());
        c.addProperty("is_allocated", "1");
        c.addProperty("dtl_id", String.valueOf(store.table("grievance_actions").size() + 1));
        state(c, 1);
        action(store, c, req.get("user_id"), "assigned to " + fullName(io), req.get("remark"));
        return Reply.ok("Case assigned", null);
    }

    static Object forwardCase(Req req, Store store) {
        JsonObject c = store.find("grievances", "case_id", req.get("grievance_id"));
        JsonObject unit = store.find("sub_units", "id", req.get("forward_to_subunit"));
        if (c == null || unit == null) return Reply.fail("Unknown case or unit");
        if (c.get("status").getAsInt() == 3) return Reply.fail("The case is closed");
        c.addProperty("sub_unit_id", req.get("forward_to_subunit"));
        c.addProperty("forward_to", unit.get("unit_name").getAsString());
        state(c, 4);
        action(store, c, req.get("user_id"), "forwarded to " + unit.get("unit_name").getAsString(), req.get("remark"));
        return Reply.ok("Case forwarded", null);
    }

    static Object closeCase(Req req, Store store) {
        String id = req.get("case_id").isEmpty() ? req.get("grievance_id") : req.get("case_id");
        JsonObject c = store.find("grievances", "case_id", id);
        if (c == null) return Reply.fail("Unknown case");
        if (c.get("status").getAsInt() == 3) return Reply.fail("The case is already closed");
        if (req.get("remark").isEmpty()) return Reply.fail("A remark is needed to close a case");
        state(c, 3);
        String by = req.get("created_by").isEmpty() ? req.get("user_id") : req.get("created_by");
        String files = attachments(store, req.get("attachment_array"), "/" + c.get("file_path").getAsString() + "/");
        if (!files.isEmpty()) c.addProperty("attachments", (c.get("attachments").getAsString() + "," + files).replaceAll("^,", ""));
        action(store, c, by, "closed", req.get("remark"));
        return Reply.ok("Case closed", null);
    }

    /** The cases assigned to the officer; status "open" leaves out the closed ones. */
    static Object casesAssigned(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("grievances", "io_id", req.get("user_id"))) {
            JsonObject c = e.getAsJsonObject();
            if (!req.get("status").equals("open") || c.get("status").getAsInt() != 3) data.add(withTrack(store, c));
        }
        return Reply.ok("", data);
    }

    static Object commentCase(Req req, Store store) {
        JsonObject c = store.find("grievances", "case_id", req.get("grievance_id"));
        if (c == null) return Reply.fail("Unknown case");
        if (c.get("status").getAsInt() == 3) return Reply.fail("The case is closed");
        if (req.get("remark").isEmpty()) return Reply.fail("A remark is needed");
        state(c, 2);
        action(store, c, req.get("user_id"), "commented", req.get("remark"));
        return Reply.ok("Comment saved", null);
    }

    static Object transferToIo(Req req, Store store) {
        JsonObject c = store.find("grievances", "case_id", req.get("grievance_id"));
        JsonObject io = store.find("users", "id", req.get("forward_to_user"));
        if (c == null || io == null) return Reply.fail("Unknown case or officer");
        if (c.get("status").getAsInt() == 3) return Reply.fail("The case is closed");
        c.addProperty("io_id", req.get("forward_to_user"));
        c.addProperty("forward_user", fullName(io));
        c.addProperty("designation", io.get("designation").getAsString());
        action(store, c, req.get("user_id"), "transferred to " + fullName(io), req.get("remark"));
        return Reply.ok("Case transferred", null);
    }
}
