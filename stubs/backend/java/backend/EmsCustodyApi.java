/* Stand-in backend (see Backend.java): EMS custody chain: muddemal karkun, van officer, FSL officer, warehouse. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class EmsCustodyApi {

    /** A row of the table whose id is the value, or an empty row. */
    private static JsonObject row(Store store, String table, String id) {
        JsonObject o = store.find(table, "id", id);
        return o == null ? new JsonObject() : o;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject userById(Store store, String id) {
        return store.find("users", "id", id);
    }

    /** The request as a stored row: every field sent. */
    private static JsonObject sent(Req req) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** True once a transaction of this kind moved the evidence to the employee. */
    private static boolean moved(Store store, String evidenceId, String destination, String toEmp) {
        for (JsonObject t : store.table("ems_transactions")) {
            if (text(t, "evidence_id").equals(evidenceId) && text(t, "destination").equals(destination)
                    && (toEmp == null || text(t, "to_emp").equals(toEmp))) return true;
        }
        return false;
    }

    /** The name of the evidence item's type. */
    private static String evidenceName(Store store, JsonObject evidence) {
        JsonObject type = store.find("ems_evidence_types", "id", text(evidence, "evidence_type"));
        return type == null ? text(evidence, "evidence_title") : text(type, "name");
    }

    /** One list row per evidence item of a panchanama, in the shape the custody lists read. */
    private static JsonObject evidenceRow(Store store, JsonObject evidence) {
        JsonObject panch = row(store, "ems_panchanamas", text(evidence, "fk_panchnama_id"));
        JsonObject kase = row(store, "ems_cases", text(panch, "fk_ems_case_id"));
        JsonObject o = new JsonObject();
        o.addProperty("panchanama_id", text(panch, "id"));
        o.addProperty("panchnama_number", text(panch, "panchnama_number"));
        o.addProperty("case_id", text(kase, "id"));
        o.addProperty("crime_number", text(kase, "case_number"));
        o.addProperty("case_number", text(kase, "case_number"));
        o.addProperty("evidence_id", text(evidence, "id"));
        o.addProperty("ev_name", text(evidence, "evidence_title"));
        o.addProperty("evidence_name", evidenceName(store, evidence));
        o.addProperty("evidence_title", text(evidence, "evidence_title"));
        o.addProperty("evidence_description", text(evidence, "evidence_description"));
        o.addProperty("created_dt", text(panch, "created_dt"));
        o.addProperty("login_unit_id", text(panch, "login_unit_id"));
        o.addProperty("login_subunit_id", text(panch, "login_subunit_id"));
        o.addProperty("sevarth_number", text(panch, "sevarth_number"));
        o.addProperty("from_emp", text(panch, "created_by"));
        o.addProperty("destination", text(evidence, "send_to"));
        JsonObject unit = row(store, "sub_units", text(panch, "login_subunit_id"));
        o.addProperty("unit", text(unit, "subUnit_name"));
        o.addProperty("ps_name", text(unit, "subUnit_name"));
        return o;
    }

    // ---- van officer

    static Object vanDestinations(Req req, Store store) {
        JsonArray data = new JsonArray();
        store.table("van_destinations").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object addVanOfficerDetails(Req req, Store store) {
        if (req.get("van_number").trim().isEmpty()) return Reply.fail("Please enter or scan the van number");
        if (req.get("destination").trim().isEmpty()) return Reply.fail("Please select a destination");
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        store.insert("van_officer_details", sent(req));
        return Reply.ok("Van details saved", null);
    }

    /** The evidence of the panchanamas whose transport was requested from this van officer. */
    static Object scheduleRequestList(Req req, Store store) {
        JsonObject user = userById(store, req.get("user_id"));
        if (user == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        for (JsonObject request : store.table("ems_vehicle_requests")) {
            if (!text(request, "requested_officer_sevarth_no").equals(text(user, "username"))) continue;
            for (String pid : text(request, "panchanama_ids").split(",")) {
                if (pid.trim().isEmpty()) continue;
                for (var e : store.where("ems_evidence", "fk_panchnama_id", pid.trim())) {
                    JsonObject o = evidenceRow(store, e.getAsJsonObject());
                    o.addProperty("id", text(request, "id"));
                    o.addProperty("name", text(request, "van_number"));
                    o.addProperty("assigned_date", text(request, "requested_date"));
                    o.addProperty("from_emp", text(request, "user_id"));
                    o.addProperty("acknowledge", moved(store, o.get("evidence_id").getAsString(), "VO", text(user, "id")) ? 1 : 0);
                    data.add(o);
                }
            }
        }
        if (data.size() == 0) return Reply.ok("No visit requests", data);
        return Reply.ok("", data);
    }

    /** The van officer (or FSL officer) takes the evidence over: a transaction per item (ids comma-separated). */
    static Object vanAcknowledge(Req req, Store store) {
        if (req.params.containsKey("verify") && !req.get("verify").equals("1")) {
            return Reply.fail("Please verify the evidence by scanning its QR code first");
        }
        String destination = req.params.containsKey("destination") ? req.get("destination") : "FSL";
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : req.get("evidence_id").split(",")) {
            id = id.trim();
            JsonObject evidence = store.find("ems_evidence", "id", id);
            if (evidence == null || !text(evidence, "fk_panchnama_id").equals(req.get("fk_panchnama_id"))) {
                return Reply.fail("Evidence " + id + " is not part of this panchanama");
            }
            if (moved(store, id, destination, req.get("to_emp"))) return Reply.fail("Evidence " + id + " already acknowledged");
            ids.add(id);
        }
        for (String id : ids) {
            JsonObject t = sent(req);
            t.addProperty("evidence_id", id);
            t.addProperty("destination", destination);
            store.insert("ems_transactions", t);
        }
        return Reply.ok("Evidence acknowledged", null);
    }

    /** A panchanama of a case with its evidence items (the same answer as the IO officer's EmsApi.panchanamaDetails). */
    static Object panchanamaDetails(Req req, Store store) {
        String sevarth = !req.get("sevarth_no").isEmpty() ? req.get("sevarth_no") : req.get("sevarth_number");
        if (store.user(sevarth) == null) return Reply.fail("Invalid user");
        JsonObject panch = store.find("ems_panchanamas", "id", req.get("panchanama_id"));
        JsonArray data = new JsonArray();
        if (panch == null || !text(panch, "fk_ems_case_id").equals(req.get("case_id"))) {
            JsonObject o = Reply.fail("No panchanama found");
            o.add("data", data);
            return o;
        }
        JsonObject o = panch.deepCopy();
        JsonArray evidence = new JsonArray();
        for (var e : store.where("ems_evidence", "fk_panchnama_id", text(panch, "id"))) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject type = store.find("ems_evidence_types", "id", text(item, "evidence_type"));
            item.addProperty("evidence_name", type == null ? "" : text(type, "name"));
            evidence.add(item);
        }
        o.add("evidence", evidence);
        data.add(o);
        return Reply.ok("", data);
    }

    // ---- warehouse

    /** An evidence item with its case, police station and warehouse place. */
    static Object evidenceWarehouseDetails(Req req, Store store) {
        JsonObject evidence = store.find("ems_evidence", "id", req.get("evidence_id").trim());
        if (evidence == null) return Reply.fail("No evidence found for id " + req.get("evidence_id"));
        JsonObject o = evidence.deepCopy();
        JsonObject row = evidenceRow(store, evidence);
        o.addProperty("evidence_name", evidenceName(store, evidence));
        o.addProperty("case_number", text(row, "case_number"));
        o.addProperty("ps_name", text(row, "ps_name"));
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("", data);
    }

    // ---- muddemal karkun

    /** A panchanama with its case's crime number and every evidence item. */
    static Object panchanamaByPidShowAll(Req req, Store store) {
        JsonObject panch = store.find("ems_panchanamas", "id", req.get("panchanama_id"));
        if (panch == null) return Reply.fail("No panchanama found");
        JsonObject o = panch.deepCopy();
        JsonObject kase = row(store, "ems_cases", text(panch, "fk_ems_case_id"));
        if (text(o, "crime_number").isEmpty()) o.addProperty("crime_number", text(kase, "case_number"));
        JsonArray evidence = new JsonArray();
        for (var e : store.where("ems_evidence", "fk_panchnama_id", text(panch, "id"))) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("evidence_name", evidenceName(store, item));
            evidence.add(item);
        }
        o.add("evidence", evidence);
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("", data);
    }

    /** The muddemal karkun's account of an evidence item as received, kept beside the IO's. */
    static Object updateMuddemalEvidenceRecord(Req req, Store store) {
        JsonObject evidence = store.find("ems_evidence", "id", req.get("evidence_id"));
        if (evidence == null || !text(evidence, "fk_panchnama_id").equals(req.get("panchanama_id"))) {
            return Reply.fail("Evidence not found in this panchanama");
        }
        for (String key : new String[]{"remark_evidence_title", "remark_no_of_items", "remark_weights", "remark_estimated_value",
                "remark_evidence_description"}) {
            if (req.get(key).trim().isEmpty()) return Reply.fail("All fields are mandatory");
        }
        for (String key : new String[]{"remark_evidence_title", "remark_no_of_items", "remark_weights", "remark_estimated_value",
                "remark_evidence_description", "height", "width", "send_to"}) {
            evidence.addProperty(key.equals("height") || key.equals("width") || key.equals("send_to") ? "md_" + key : key, req.get(key));
        }
        evidence.addProperty("confirmed_by", req.get("user_id"));
        return Reply.ok("Evidence record updated", null);
    }

    /**
     * An officer by sevarth number: EMS staff (FSL, warehouse) or a user of the app, with the role and destination
     * of the first EMS role the user holds in ems_roles' order (the login's), io_officer when none.
     */
    static JsonObject staff(Store store, String sevarth) {
        JsonObject s = store.find("ems_staff", "sevarth_number", sevarth);
        if (s != null) return s;
        JsonObject u = store.user(sevarth);
        if (u == null) return null;
        JsonObject ems = u.has("ems") ? u.getAsJsonObject("ems") : new JsonObject();
        JsonObject role = store.find("ems_roles", "ems_role", "io_officer");
        for (JsonObject r : store.table("ems_roles")) {
            if (ems.has(text(r, "ems_role")) && ems.get(text(r, "ems_role")).getAsInt() == 1) {
                role = r;
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("sevarth_number", sevarth);
        o.addProperty("name", text(u, "user_fname") + " " + text(u, "user_lname"));
        o.addProperty("mobile_no", text(u, "user_contact_no"));
        o.addProperty("role", text(role, "role"));
        o.addProperty("destination", text(role, "destination"));
        return o;
    }

    /**
     * Hands evidence items (evidence_id: ids separated by commas) from one officer to another: one hand-over row per
     * item in ems_transactions, the item's current holder and place updated (as EmsApi.createTransaction). Besides:
     * a hand-over that carries a QR check (verify) is refused until the check was done; registering in the muddemal
     * register (destination MK, data_from register) gives the item its ME number, once; acknowledging an item the FSL
     * sent back (acknowledge 4) closes its return. A hand-over that names no to_emp (the van's to the FSL) goes to
     * the officer whose mobile number (to_mobile_no) was verified.
     */
    static Object createTransaction(Req req, Store store) {
        if (req.params.containsKey("verify") && (req.get("verify").isEmpty() || req.get("verify").equals("0"))) {
            return Reply.fail("Please verify the evidence by scanning its QR code first");
        }
        JsonObject to = staff(store, req.get("to_emp"));
        if (to == null && req.get("to_emp").isEmpty()) {
            JsonObject s = store.find("ems_staff", "mobile_no", req.get("to_mobile_no"));
            JsonObject u = store.find("users", "user_contact_no", req.get("to_mobile_no"));
            to = s != null ? s : u == null ? null : staff(store, text(u, "username"));
        }
        if (to == null) return Reply.fail("Unknown recipient " + (req.get("to_emp").isEmpty() ? req.get("to_mobile_no") : req.get("to_emp")));
        String destination = !req.get("destination").isEmpty() ? req.get("destination") : text(to, "destination");
        boolean register = destination.equals("MK") && req.get("data_from").equals("register");
        for (String id : req.get("evidence_id").split(",")) {
            JsonObject evidence = store.find("ems_evidence", "id", id.trim());
            if (evidence == null) return Reply.fail("Evidence " + id.trim() + " not found");
            if (register && !text(evidence, "me_no").isEmpty()) {
                return Reply.fail("Evidence " + id.trim() + " is already in the muddemal register (" + text(evidence, "me_no") + ")");
            }
        }
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String year = req.get("case_transfer_dt").length() >= 4 ? req.get("case_transfer_dt").substring(0, 4) : now.substring(0, 4);
        JsonArray done = new JsonArray();
        for (String id : req.get("evidence_id").split(",")) {
            JsonObject evidence = store.find("ems_evidence", "id", id.trim());
            JsonObject t = new JsonObject();
            t.addProperty("evidence_id", id.trim());
            t.addProperty("fk_panchnama_id", req.get("fk_panchnama_id"));
            t.addProperty("case_id", req.get("case_id"));
            t.addProperty("from_emp", req.get("from_emp"));
            t.addProperty("to_emp", text(to, "sevarth_number"));
            t.addProperty("to_emp_name", text(to, "name"));
            t.addProperty("to_emp_role", text(to, "role"));
            t.addProperty("to_mobile_no", req.get("to_mobile_no"));
            t.addProperty("destination", destination);
            t.addProperty("remark", req.get("remark"));
            t.addProperty("created_by", req.get("created_by"));
            t.addProperty("created_dt", now);
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!t.has(e.getKey()) && !e.getKey().equals("device_token")) t.addProperty(e.getKey(), e.getValue());
            }
            store.insert("ems_transactions", t);
            evidence.addProperty("to_emp", text(to, "sevarth_number"));
            evidence.addProperty("to_emp_role", text(to, "role"));
            evidence.addProperty("current_place", destination);
            if (register) {
                evidence.addProperty("me_no", "ME-" + text(evidence, "id") + "/" + year);
                evidence.addProperty("me_date", now);
                evidence.addProperty("me_subunit_id", req.get("login_subunit_id"));
            }
            JsonObject back = store.find("ems_fsl_returns", "evidence_id", text(evidence, "id"));
            if (back != null && req.get("acknowledge").equals("4")) back.addProperty("acknowledge", "4");
            done.add(t);
        }
        return Reply.ok("Evidence handed over to " + text(to, "name"), done);
    }

    /** The release orders of evidence kept in the warehouse, with where each item lies. */
    static Object inwardRelease(Req req, Store store) {
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        for (var e : store.where("ems_release_orders", "warehouse_user_id", req.get("user_id"))) {
            JsonObject order = e.getAsJsonObject();
            JsonObject evidence = store.find("ems_evidence", "id", text(order, "evidence_id"));
            if (evidence == null) continue;
            JsonObject o = evidenceRow(store, evidence);
            for (String key : new String[]{"warehouse_name", "room_name", "row_name", "rack_name", "level_name", "crate_name"}) {
                o.addProperty(key, text(evidence, key));
            }
            o.addProperty("id", text(order, "id"));
            o.addProperty("name", text(order, "order_no"));
            o.addProperty("assigned_date", text(order, "assigned_date"));
            o.addProperty("destination", text(order, "destination"));
            o.addProperty("verify_status", Integer.parseInt(text(order, "verify_status")));
            o.addProperty("pickup_status", Integer.parseInt(text(order, "pickup_status")));
            data.add(o);
        }
        return data.size() == 0 ? Reply.ok("No inward or release orders", data) : Reply.ok("", data);
    }

    /** status 1: the item was found and its QR checked; status 2: it was picked up (only once verified). */
    static Object verifyPickupStatus(Req req, Store store) {
        JsonObject order = store.find("ems_release_orders", "evidence_id", req.get("evidence_id"));
        if (order == null) return Reply.fail("No release order for this evidence");
        if (req.get("status").equals("1")) {
            order.addProperty("verify_status", "1");
            return Reply.ok("Evidence verified", null);
        }
        if (req.get("status").equals("2")) {
            if (!text(order, "verify_status").equals("1")) return Reply.fail("Verify the evidence first");
            order.addProperty("pickup_status", "1");
            return Reply.ok("Evidence picked up", null);
        }
        return Reply.fail("Unknown status");
    }

    /** Evidence the FSL sent back (returned or rejected) to this muddemal karkun. */
    static Object mkRequest(Req req, Store store) {
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        for (var e : store.where("ems_fsl_returns", "mk_user_id", req.get("user_id"))) {
            JsonObject back = e.getAsJsonObject();
            JsonObject evidence = store.find("ems_evidence", "id", text(back, "evidence_id"));
            if (evidence == null) continue;
            JsonObject o = evidenceRow(store, evidence);
            o.addProperty("id", text(back, "id"));
            o.addProperty("name", text(back, "remark"));
            o.addProperty("acknowledge", Integer.parseInt(text(back, "acknowledge")));
            o.addProperty("assigned_date", text(back, "assigned_date"));
            o.addProperty("from_emp", text(back, "from_emp"));
            o.addProperty("destination", text(back, "destination"));
            data.add(o);
        }
        return data.size() == 0 ? Reply.ok("Nothing returned from the FSL", data) : Reply.ok("", data);
    }

    /** The evidence entered in this sub-unit's muddemal register. */
    private static java.util.List<JsonObject> registered(Store store, String subUnit) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject e : store.table("ems_evidence")) {
            if (!text(e, "me_no").isEmpty() && text(e, "me_subunit_id").equals(subUnit)) out.add(e);
        }
        out.sort(java.util.Comparator.comparingInt(e -> Integer.parseInt(text(e, "id"))));
        return out;
    }

    private static String userName(Store store, String id) {
        JsonObject u = userById(store, id);
        return u == null ? "" : text(u, "user_fname") + " " + text(u, "user_lname");
    }

    /** The cases that have evidence in this sub-unit's muddemal register. */
    static Object caseList(Req req, Store store) {
        JsonArray data = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject e : registered(store, req.get("login_subunit_id"))) {
            JsonObject kase = store.find("ems_cases", "id", text(e, "fk_ems_case_id"));
            if (kase != null && seen.add(text(kase, "id"))) data.add(kase);
        }
        return data.size() == 0 ? Reply.ok("No cases in the register", data) : Reply.ok("", data);
    }

    /** The investigating officers of the cases in this sub-unit's register. */
    static Object ioNames(Req req, Store store) {
        JsonArray data = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject e : registered(store, req.get("login_subunit_id"))) {
            JsonObject kase = row(store, "ems_cases", text(e, "fk_ems_case_id"));
            String io = text(kase, "created_by");
            if (!io.isEmpty() && seen.add(io)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", io);
                o.addProperty("emp_name", userName(store, io));
                data.add(o);
            }
        }
        return Reply.ok("", data);
    }

    /** The muddemal register (ME list) of a sub-unit, by case, the case's IO (io_id) and/or entry date, 20 entries a page after max_id. */
    static Object meList(Req req, Store store) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject e : registered(store, req.get("login_sub_unit"))) {
            if (!req.get("cr_no").isEmpty() && !text(e, "fk_ems_case_id").equals(req.get("cr_no"))) continue;
            if (!req.get("io_id").isEmpty() && !text(row(store, "ems_cases", text(e, "fk_ems_case_id")), "created_by").equals(req.get("io_id"))) continue;
            String day = text(e, "me_date").length() >= 10 ? text(e, "me_date").substring(0, 10) : "";
            if (!req.get("from_date").isEmpty() && day.compareTo(isoDay(req.get("from_date"))) < 0) continue;
            if (!req.get("to_date").isEmpty() && day.compareTo(isoDay(req.get("to_date"))) > 0) continue;
            rows.add(e);
        }
        int after = req.get("max_id").isEmpty() ? 0 : Integer.parseInt(req.get("max_id"));
        JsonArray data = new JsonArray();
        String maxId = req.get("max_id");
        for (JsonObject e : rows) {
            if (Integer.parseInt(text(e, "id")) <= after || data.size() == 20) continue;
            JsonObject kase = row(store, "ems_cases", text(e, "fk_ems_case_id"));
            JsonObject o = new JsonObject();
            o.addProperty("me_no", text(e, "me_no"));
            o.addProperty("cr_no", text(kase, "id"));
            o.addProperty("case_number", text(kase, "case_number"));
            o.addProperty("created_date", text(e, "me_date"));
            o.addProperty("io_name", userName(store, text(kase, "created_by")));
            o.addProperty("unit_name", text(row(store, "sub_units", text(e, "me_subunit_id")), "subUnit_name"));
            data.add(o);
            maxId = text(e, "id");
        }
        JsonObject reply = rows.isEmpty() ? Reply.fail("No entries in the register") : Reply.ok("", data);
        reply.add("data", data);
        reply.addProperty("max_id", maxId);
        reply.addProperty("data_count", rows.size());
        return reply;
    }

    /** "2026-12-5" (as the date pickers send it) to "2026-12-05". */
    private static String isoDay(String date) {
        String[] p = date.split("-");
        if (p.length != 3) return date;
        return p[0] + "-" + (p[1].length() == 1 ? "0" + p[1] : p[1]) + "-" + (p[2].length() == 1 ? "0" + p[2] : p[2]);
    }

    /** A case document (screen_flag document) or a DRO application (screen_flag application) kept in the record room. */
    static Object documentDetails(Req req, Store store) {
        JsonObject doc = store.find("ems_warehouse_documents", "id", req.get("document_id").trim());
        if (doc == null || !text(doc, "kind").equals(req.get("screen_flag"))) {
            return Reply.fail("No " + (req.get("screen_flag").isEmpty() ? "record" : req.get("screen_flag")) + " found for id " + req.get("document_id"));
        }
        JsonArray data = new JsonArray();
        data.add(doc);
        return Reply.ok("", data);
    }

    /** The case documents (screen_flag document) or DRO applications (screen_flag application) in the record room. */
    static Object documentData(Req req, Store store) {
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        for (var e : store.where("ems_warehouse_documents", "kind", req.get("screen_flag"))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("verify_status")) o.addProperty("verify_status", 0);
            if (!o.has("pickup_status")) o.addProperty("pickup_status", 0);
            data.add(o);
        }
        return data.size() == 0 ? Reply.ok("No " + req.get("screen_flag") + " found", data) : Reply.ok("", data);
    }

    /** status 1: the document was found and checked; status 2: it was picked up (only once verified). */
    static Object documentVerifyPickupStatus(Req req, Store store) {
        JsonObject doc = store.find("ems_warehouse_documents", "id", req.get("document_id"));
        if (doc == null || !text(doc, "kind").equals(req.get("screen_flag"))) return Reply.fail("No " + req.get("screen_flag") + " found");
        if (req.get("status").equals("1")) {
            doc.addProperty("verify_status", 1);
            return Reply.ok("Document verified", null);
        }
        if (req.get("status").equals("2")) {
            if (!text(doc, "verify_status").equals("1")) return Reply.fail("Verify the document first");
            doc.addProperty("pickup_status", 1);
            return Reply.ok("Document picked up", null);
        }
        return Reply.fail("Unknown status");
    }

    /** The evidence this van officer acknowledged for the destination, with its delivery state (1 handed over, 2 refused). */
    private static JsonObject vanAcknowledged(Req req, Store store, String sendTo) {
        JsonObject user = userById(store, req.get("user_id"));
        if (user == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        for (JsonObject t : store.table("ems_transactions")) {
            if (!text(t, "destination").equals("VO") || !text(t, "to_emp").equals(req.get("user_id"))) continue;
            JsonObject evidence = store.find("ems_evidence", "id", text(t, "evidence_id"));
            if (evidence == null || !text(evidence, "send_to").equalsIgnoreCase(sendTo)) continue;
            JsonObject o = evidenceRow(store, evidence);
            o.addProperty("id", text(t, "id"));
            o.addProperty("name", text(o, "unit"));
            o.addProperty("acknowledge", 1);
            o.addProperty("assigned_date", text(t, "case_transfer_dt") + " 00:00:00");
            o.addProperty("acknowledge_date", text(t, "case_transfer_dt") + " 00:00:00");
            o.addProperty("destination", sendTo);
            String delivered = "", status = "0";
            for (JsonObject d : store.table("ems_transactions")) {
                String from = text(d, "from_emp");
                if (text(d, "evidence_id").equals(text(evidence, "id")) && (from.equals(req.get("user_id")) || from.equals(text(user, "username")))
                        && !text(d, "delivery_date").isEmpty()) {
                    delivered = text(d, "delivery_date");
                    status = text(d, "delivery_status").isEmpty() ? "1" : text(d, "delivery_status");
                }
            }
            o.addProperty("delivery_status", Integer.parseInt(status));
            if (delivered.isEmpty()) o.add("delivery_date", com.google.gson.JsonNull.INSTANCE);
            else o.addProperty("delivery_date", delivered);
            data.add(o);
        }
        return data.size() == 0 ? Reply.ok("No evidence picked up for the " + sendTo, data) : Reply.ok("", data);
    }

    static Object vanAcknowledgedFsl(Req req, Store store) {
        return vanAcknowledged(req, store, "FSL");
    }

    static Object vanAcknowledgedWarehouse(Req req, Store store) {
        return vanAcknowledged(req, store, "Warehouse");
    }

    // ---- transport requests (muddemal karkun, FSL officer)

    static Object vehiclesDetails(Req req, Store store) {
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        store.table("ems_vehicles").forEach(data::add);
        return Reply.ok("", data);
    }

    /** Asks a van (and its officer) to carry panchanamas' evidence; the van officer's visit list shows it. */
    static Object addRequestForVehicle(Req req, Store store) {
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        JsonObject van = store.find("ems_vehicles", "vehicle_id", req.get("requested_vehicle_id"));
        if (van == null || !text(van, "sevarth_number").equals(req.get("requested_officer_sevarth_no"))) {
            return Reply.fail("Select a van and its officer");
        }
        StringBuilder ids = new StringBuilder();
        for (String pid : req.get("panchanama_ids").split(",")) {
            if (pid.trim().isEmpty()) continue;
            if (store.find("ems_panchanamas", "id", pid.trim()) == null) return Reply.fail("Panchanama " + pid.trim() + " not found");
            ids.append(ids.length() > 0 ? "," : "").append(pid.trim());
        }
        if (ids.length() == 0) return Reply.fail("Select at least one panchanama");
        JsonObject row = sent(req);
        row.remove("device_token");
        row.addProperty("panchanama_ids", ids.toString());
        store.insert("ems_vehicle_requests", row);
        return Reply.ok("Request for van added successfully, van officer will contact you soon", null);
    }

    /** An evidence item with its case and police station (the view-with-reports screen). */
    static Object evidenceDetails(Req req, Store store) {
        return evidenceWarehouseDetails(req, store);
    }

    /** Evidence this van officer picked up for the destination (send_to) and has not handed over yet. */
    static Object pendingEvidenceForVanOfficer(Req req, Store store) {
        if (userById(store, req.get("user_id")) == null) return Reply.fail("Unknown user");
        JsonArray data = new JsonArray();
        for (JsonObject t : store.table("ems_transactions")) {
            if (!text(t, "destination").equals("VO") || !text(t, "to_emp").equals(req.get("user_id"))) continue;
            JsonObject evidence = store.find("ems_evidence", "id", text(t, "evidence_id"));
            if (evidence == null || !text(evidence, "send_to").equalsIgnoreCase(req.get("send_to"))) continue;
            boolean handedOver = false;
            for (JsonObject d : store.table("ems_transactions")) {
                if (text(d, "evidence_id").equals(text(evidence, "id")) && text(d, "from_emp").equals(req.get("user_id"))) handedOver = true;
            }
            if (handedOver) continue;
            JsonObject o = new JsonObject();
            o.addProperty("evidence_id", Integer.parseInt(text(evidence, "id")));
            o.addProperty("fk_panchnama_id", Integer.parseInt(text(evidence, "fk_panchnama_id")));
            o.addProperty("send_to", text(evidence, "send_to"));
            data.add(o);
        }
        return data.size() == 0 ? Reply.ok("No pending evidence", data) : Reply.ok("", data);
    }
}
