/* Stand-in backend (see Backend.java): EMS — IO officer (crime records, panchanamas, evidence), station in-charge, evidence tracking, EMS logout. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class EmsApi {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The seeded user a request names by sevarth number, or null. */
    private static JsonObject user(Req req, Store store) {
        String sevarth = !req.get("sevarth_no").isEmpty() ? req.get("sevarth_no") : req.get("sevarth_number");
        return store.user(sevarth);
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The case a request names by its id or by its crime record number, or null. */
    private static JsonObject findCase(Store store, String idOrNumber) {
        JsonObject c = store.find("ems_cases", "id", idOrNumber);
        return c != null ? c : store.find("ems_cases", "case_number", idOrNumber);
    }

    /** A case as the case lists read it, with its acts and sections spelled out. */
    private static JsonObject caseOut(Store store, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonArray acts = new JsonArray();
        for (String id : str(c, "act_section").split(",")) {
            JsonObject act = store.find("ems_act_sections", "id", id.trim());
            if (act != null) acts.add(act);
        }
        o.add("act_sections_data", acts);
        return o;
    }

    /** The evidence rows of a panchanama, each with its type's name; only those sent to the destination, when one is named. */
    private static JsonArray evidenceOf(Store store, String panchanamaId, String destination) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("ems_evidence", "fk_panchnama_id", panchanamaId)) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            if (!destination.isEmpty() && !str(ev, "send_to").equalsIgnoreCase(destination)) continue;
            JsonObject type = store.find("ems_evidence_types", "id", str(ev, "evidence_type"));
            ev.addProperty("evidence_name", type == null ? "" : str(type, "name"));
            out.add(ev);
        }
        return out;
    }

    private static JsonObject panchanamaOut(Store store, JsonObject p, String destination) {
        JsonObject o = p.deepCopy();
        o.add("evidence", evidenceOf(store, str(p, "id"), destination));
        return o;
    }

    static Object logout(Req req, Store store) {
        JsonObject user = store.find("users", "id", req.get("user_id"));
        if (user == null || !str(user, "device_token").equals(req.get("device_token"))) {
            return Reply.fail("Invalid session");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", req.get("user_id"));
        row.addProperty("login_unit_id", req.get("login_unit_id"));
        row.addProperty("login_subunit_id", req.get("login_subunit_id"));
        row.addProperty("logout_dt", LocalDateTime.now().format(STAMP));
        store.insert("ems_logouts", row);
        return Reply.ok("Logged out successfully", null);
    }

    static Object actAndSections(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        store.table("ems_act_sections").forEach(data::add);
        return Reply.ok("", data);
    }

    /** A refusal with the empty data array that the screens read before they show its message. */
    private static JsonObject refuse(String message) {
        JsonObject o = Reply.fail(message);
        o.add("data", new JsonArray());
        return o;
    }

    static Object addCrime(Req req, Store store) {
        JsonObject user = user(req, store);
        if (user == null) return refuse("Invalid user");
        String number = req.get("case_number").trim();
        if (number.isEmpty()) return refuse("Enter crime record number");
        for (JsonElement e : store.where("ems_cases", "login_subunit_id", req.get("login_subunit_id"))) {
            if (str(e.getAsJsonObject(), "case_number").equals(number)) {
                return refuse("Crime record number " + number + " already exists");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("case_number", number);
        row.addProperty("act_section", req.get("act_section"));
        for (String field : new String[]{"address", "latitude", "longitude", "case_type", "remark"}) {
            row.addProperty(field, req.get(field));
        }
        row.addProperty("complainant_name", "");
        row.addProperty("complainant_address", "");
        row.addProperty("accused_name", "");
        row.addProperty("accused_address", "");
        row.addProperty("other_act_section", "");
        row.addProperty("created_dt", LocalDateTime.now().format(STAMP));
        row.addProperty("created_by", req.get("user_id"));
        row.addProperty("sevarth_no", str(user, "username"));
        row.addProperty("login_unit_id", req.get("login_unit_id"));
        row.addProperty("login_subunit_id", req.get("login_subunit_id"));
        store.insert("ems_cases", row);
        JsonArray data = new JsonArray();
        data.add(row);
        return Reply.ok("Crime record added", data);
    }

    static Object casesList(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("ems_cases", "login_subunit_id", req.get("login_subunit_id"))) {
            data.add(caseOut(store, e.getAsJsonObject()));
        }
        return Reply.ok(data.size() == 0 ? "No crime records found" : "", data);
    }

    /**
     * The panchanamas of a case with their evidence (case_id carries the case's id or its crime record number);
     * without a case_id, those of the user's sub-unit (login_subunit_id).
     */
    static Object panchanamaData(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        JsonObject c = findCase(store, req.get("case_id"));
        if (c != null) {
            for (JsonElement e : store.where("ems_panchanamas", "fk_ems_case_id", str(c, "id"))) {
                data.add(panchanamaOut(store, e.getAsJsonObject(), ""));
            }
        } else if (req.get("case_id").isEmpty()) {
            for (JsonElement e : store.where("ems_panchanamas", "login_subunit_id", req.get("login_subunit_id"))) {
                data.add(panchanamaOut(store, e.getAsJsonObject(), ""));
            }
        }
        if (data.size() == 0) {
            JsonObject o = Reply.fail("No panchanama found");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    static Object panchanamaForCrimeNo(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        JsonObject c = findCase(store, req.get("crime_no"));
        if (c != null) {
            for (JsonElement e : store.where("ems_panchanamas", "fk_ems_case_id", str(c, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(e.getAsJsonObject(), "id"));
                o.addProperty("panchnama_number", str(e.getAsJsonObject(), "panchnama_number"));
                data.add(o);
            }
        }
        return Reply.ok("", data);
    }

    /** The panchanamas of a crime record number (or case id) at the station named. */
    static Object panchanamaList(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        JsonObject c = findCase(store, req.get("crime_number"));
        if (c != null) {
            for (JsonElement e : store.where("ems_panchanamas", "fk_ems_case_id", str(c, "id"))) {
                data.add(e.getAsJsonObject().deepCopy());
            }
        }
        if (data.size() == 0) {
            JsonObject o = Reply.fail("No panchanama found");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    /** One panchanama with its evidence; with a destination, only the evidence sent there. */
    static Object panchanamaByPid(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonObject p = store.find("ems_panchanamas", "id", req.get("panchanama_id"));
        JsonArray data = new JsonArray();
        if (p == null) {
            JsonObject o = Reply.fail("No panchanama found");
            o.add("data", data);
            return o;
        }
        data.add(panchanamaOut(store, p, req.get("destination")));
        return Reply.ok("", data);
    }

    static Object evidenceTypes(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        store.table("ems_evidence_types").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object destinations(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        store.table("ems_destinations").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object subUnits(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("sub_units", "city_id", req.get("city_id"))) data.add(e);
        if (data.size() == 0) {
            JsonObject o = Reply.fail("No police station found");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    /** The station in-charge's report document for one evidence item (multipart document_name). */
    static Object addEvidenceReport(Req req, Store store) {
        JsonObject ev = store.find("ems_evidence", "id", req.get("evidence_id"));
        Req.Upload doc = req.files.get("document_name");
        if (ev == null) return Reply.fail("Evidence not found");
        if (doc == null || doc.bytes.length == 0) return Reply.fail("Select a document to upload");
        String name = "report_" + str(ev, "id") + "_" + doc.fileName;
        store.files.put("/hrms_webservices/images/ems_files/" + name, doc.bytes);
        String docs = str(ev, "reports_doc");
        ev.addProperty("reports_doc", docs.isEmpty() ? name : docs + "," + name);
        ev.addProperty("report_uploaded_by", req.get("user_id"));
        ev.addProperty("report_uploaded_dt", LocalDate.now().toString());
        return Reply.ok("Report uploaded successfully", null);
    }

    /** The evidence of a panchanama, each with its chain of custody (the hand-overs stored for it, oldest first). */
    static Object evidenceList(Req req, Store store) {
        if (user(req, store) == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        for (JsonElement e : evidenceOf(store, req.get("panchanama_id"), "")) {
            JsonObject ev = e.getAsJsonObject();
            JsonArray track = new JsonArray();
            for (JsonElement t : store.where("ems_transactions", "evidence_id", str(ev, "id"))) track.add(t);
            ev.add("track_details", track);
            data.add(ev);
        }
        if (data.size() == 0) {
            JsonObject o = Reply.fail("No evidence found");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    /** An EMS officer (FSL, warehouse, van …) or a seeded user, by sevarth number, with the name and role the hand-overs record. */
    private static JsonObject staff(Store store, String sevarth) {
        return EmsCustodyApi.staff(store, sevarth);
    }

    /** Sends a one-time password to a registered officer's mobile number (kept in ems_otps) and answers it, as the app checks it itself. */
    static Object verifyMobile(Req req, Store store) {
        String mobile = req.get("mobile_no");
        JsonObject officer = store.find("ems_staff", "mobile_no", mobile);
        if (officer == null) {
            JsonObject u = store.find("users", "user_contact_no", mobile);
            if (u != null) officer = staff(store, str(u, "username"));
        }
        if (officer == null) return Reply.fail("Mobile number " + mobile + " is not registered");
        int otp = ThreadLocalRandom.current().nextInt(100000, 1000000);
        JsonObject row = new JsonObject();
        row.addProperty("mobile_no", mobile);
        row.addProperty("user_name", req.get("user_name"));
        row.addProperty("sevarth_number", str(officer, "sevarth_number"));
        row.addProperty("otp", String.valueOf(otp));
        row.addProperty("created_dt", LocalDateTime.now().format(STAMP));
        store.insert("ems_otps", row);
        JsonObject o = Reply.ok("OTP sent to " + mobile, null);
        o.addProperty("otp", otp);
        return o;
    }

    /**
     * The IO officer's new panchanama (a JSON body): the panchanama of the case, its evidence items
     * (each first held by the IO officer) and its witnesses; answers the numbers the app shows.
     */
    static Object addPanchanamaDetails(Req req, Store store) {
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("Invalid panchanama details");
        }
        JsonObject user = store.user(str(in, "sevarth_no"));
        if (user == null) return Reply.fail("Invalid user");
        JsonObject c = findCase(store, str(in, "case_id"));
        if (c == null) return Reply.fail("Crime record not found");
        JsonArray evidence = in.has("evidence") ? in.getAsJsonArray("evidence") : new JsonArray();
        if (evidence.size() == 0) return Reply.fail("Add at least one evidence item");
        int number = store.where("ems_panchanamas", "fk_ems_case_id", str(c, "id")).size() + 1;
        JsonObject p = new JsonObject();
        p.addProperty("fk_ems_case_id", str(c, "id"));
        p.addProperty("crime_number", str(c, "case_number"));
        p.addProperty("panchnama_number", "PN-" + str(c, "case_number") + "-" + number);
        p.addProperty("tpfe_panchanama_no", str(in, "tpfe_panchanama_no"));
        p.addProperty("panchanama_date", str(in, "panchanama_date"));
        p.addProperty("created_dt", LocalDateTime.now().format(STAMP));
        p.addProperty("sevarth_number", str(user, "username"));
        p.addProperty("created_by", str(in, "user_id"));
        p.addProperty("login_unit_id", str(in, "login_unit_id"));
        p.addProperty("login_subunit_id", str(in, "login_subunit_id"));
        for (String field : new String[]{"station_diary_id", "location", "latitude", "longitude", "remark", "panchnama_type",
                "other_panchanama_type", "complainant_name", "complainant_address", "accused_name", "accused_address",
                "act_section", "other_act_sec", "panchanama_docs", "is_io", "emp_id"}) {
            p.addProperty(field, str(in, field));
        }
        if (in.has("witness") && in.has("is_witness_mandatory") && in.get("is_witness_mandatory").getAsBoolean()) p.add("witness", in.get("witness"));
        store.insert("ems_panchanamas", p);
        for (JsonElement e : evidence) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            ev.addProperty("fk_panchnama_id", str(p, "id"));
            ev.addProperty("fk_ems_case_id", str(c, "id"));
            ev.addProperty("case_number", str(c, "case_number"));
            ev.addProperty("filename", str(ev, "file_name"));
            ev.addProperty("reports_doc", "");
            ev.addProperty("to_emp", str(user, "username"));
            ev.addProperty("to_emp_role", "IO officer");
            ev.addProperty("login_unit_id", str(in, "login_unit_id"));
            ev.addProperty("login_sub_unit_id", str(in, "login_subunit_id"));
            ev.addProperty("created_date", LocalDateTime.now().format(STAMP));
            store.insert("ems_evidence", ev);
            JsonObject t = new JsonObject();
            t.addProperty("evidence_id", str(ev, "id"));
            t.addProperty("fk_panchnama_id", str(p, "id"));
            t.addProperty("case_id", str(c, "id"));
            t.addProperty("from_emp", str(user, "username"));
            t.addProperty("to_emp", str(user, "username"));
            t.addProperty("to_emp_name", str(user, "user_fname") + " " + str(user, "user_lname"));
            t.addProperty("to_emp_role", "IO officer");
            t.addProperty("destination", "IO");
            t.addProperty("created_dt", str(p, "created_dt"));
            store.insert("ems_transactions", t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("panchnamaNumber", str(p, "panchnama_number"));
        out.addProperty("crNo", str(c, "case_number"));
        out.addProperty("panchnamaId", Integer.parseInt(str(p, "id")));
        out.addProperty("crId", str(c, "id"));
        JsonArray data = new JsonArray();
        data.add(out);
        return Reply.ok("Panchanama " + str(p, "panchnama_number") + " added", data);
    }

    /** A panchanama's photo, signature or document (multipart file_name), kept where the EMS files are served. */
    static Object uploadEmsFile(Req req, Store store) {
        Req.Upload file = req.files.get("file_name");
        if (file == null || file.bytes.length == 0) return Reply.fail("No file received");
        store.files.put("/hrms_webservices/images/ems_files/" + file.fileName, file.bytes);
        return Reply.ok("File uploaded", null);
    }

    /** The IO officers of a police station (users of that sub-unit holding the io_officer EMS role). */
    static Object ioList(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject u : store.table("users")) {
            JsonObject ems = u.getAsJsonObject("ems");
            if (!str(u, "depu_id").equals(req.get("login_subunit_id")) || ems == null || !ems.has("io_officer")
                    || ems.get("io_officer").getAsInt() != 1) continue;
            JsonObject o = new JsonObject();
            String name = str(u, "user_fname") + " " + str(u, "user_lname");
            o.addProperty("id", str(u, "id"));
            o.addProperty("value", name);
            o.addProperty("emp_name", name);
            data.add(o);
        }
        if (data.size() == 0) {
            JsonObject o = Reply.fail("No IO officer found");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    /** A document attached to a panchanama (multipart document_name), added to its panchanama_docs. */
    static Object addPanchanamaDocs(Req req, Store store) {
        JsonObject p = store.find("ems_panchanamas", "id", req.get("panchanama_id"));
        Req.Upload doc = req.files.get("document_name");
        if (p == null) return Reply.fail("Panchanama not found");
        if (doc == null || doc.bytes.length == 0) return Reply.fail("Select a document to upload");
        store.files.put("/hrms_webservices/images/ems_files/" + doc.fileName, doc.bytes);
        String docs = str(p, "panchanama_docs");
        if (!("," + docs.replace(" ", "") + ",").contains("," + doc.fileName + ",")) {
            p.addProperty("panchanama_docs", docs.isEmpty() ? doc.fileName : docs + ", " + doc.fileName);
        }
        return Reply.ok("Document uploaded", null);
    }
}
