/* Stand-in backend (see Backend.java): e-Tapal (recipient lookups, new tapal, track, acknowledge, history). */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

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
        return list(select(store, "subunits", new String[]{"id", "unit_name"}, "city_id", req.get("unit_id")), "department");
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

    static Object subunits(Req req, Store store) {
        return list(select(store, "subunits", new String[]{"id", "unit_name"}, "city_id", req.get("city_id")), "sub-unit");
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
                "forward_to_emp_id", "cc_unit", "cc_subunit", "cc_employee"}) {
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
        o.addProperty("forward_to", name(store, "subunits", "id", tapal.get("forward_to_dept").getAsString(), "unit_name"));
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
            for (String k : new String[]{"srl_no", "title", "subject", "application_date", "document_type", "applicant_name"}) {
                o.add(k, tapal.get(k));
            }
            o.addProperty("unit", name(store, "cities", "city_id", tapal.get("forward_to_unit").getAsString(), "city_name"));
            o.addProperty("sub_unit", name(store, "subunits", "id", tapal.get("forward_to_dept").getAsString(), "unit_name"));
            data.add(o);
        }
        return list(data, "tapal");
    }
}
