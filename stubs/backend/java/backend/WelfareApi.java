/* Stand-in backend (see Backend.java): welfare schemes and applications. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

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

    /** The help documents (GR, policy) of the scheme const_id; the message is the scheme's name. */
    static Object policies(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("welfare_policies", "const_id", req.get("const_id"))) {
            JsonObject o = new JsonObject();
            o.add("document_name", e.getAsJsonObject().get("document_name"));
            o.add("document_link", e.getAsJsonObject().get("document_link"));
            out.add(o);
        }
        if (out.size() == 0) return Reply.fail("No help documents for this scheme");
        JsonObject scheme = store.find("welfare_schemes", "const_id", req.get("const_id"));
        return Reply.ok(scheme == null ? "" : scheme.get("scheme_names").getAsString(), out);
    }

    /** The qualifications a scheme's form offers (form_type 01 scholarship, 02 education loan, 03 girls' post-graduation). */
    static Object qualifications(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("welfare_qualifications", "form_type", req.get("form_type"))) {
            JsonObject o = new JsonObject();
            o.add("id", e.getAsJsonObject().get("id"));
            o.add("qualification_name", e.getAsJsonObject().get("qualification_name"));
            out.add(o);
        }
        return out.size() == 0 ? Reply.fail("No qualifications for this form") : Reply.ok("", out);
    }

    /** The book grant's classes with the percentage each needs and the grant it gives. */
    static Object educationCriteria(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("welfare_education_criteria")) out.add(row);
        return out.size() == 0 ? Reply.fail("No education criteria") : Reply.ok("", out);
    }

    /**
     * The submit of one scheme's form: stores the application with its fields, keeps the PDF the
     * form made and the attachments where the track screen fetches them (pdf_path + name), and a
     * first movement, so it shows under History and Track. Answers its transaction id.
     */
    static Routes.Handler apply(String constId) {
        return (req, store) -> {
            JsonObject user = store.user(req.get("sevarth_number"));
            if (user == null) return Reply.fail("Invalid sevarth number");
            if (req.get("pdfname").isEmpty() || req.get("pdfbase64").isEmpty()) return Reply.fail("The application PDF is missing");
            JsonObject scheme = store.find("welfare_schemes", "const_id", constId);
            if (scheme == null) return Reply.fail("This scheme is not open");
            String today = LocalDate.now().toString();
            JsonObject app = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (!p.getKey().equals("pdfbase64") && !p.getKey().equals("base64") && !p.getKey().endsWith("_array")) {
                    app.addProperty(p.getKey(), p.getValue());
                }
            }
            app.addProperty("transaction_id", String.format("WF-%d-%04d", LocalDate.now().getYear(), store.table("welfare_applications").size() + 1));
            app.addProperty("const_id", constId);
            app.addProperty("scheme_name", scheme.get("scheme_names").getAsString());
            if (req.get("app_date").isEmpty()) app.addProperty("app_date", today);
            app.addProperty("last_status", 0);
            app.addProperty("pdf_name", req.get("pdfname"));
            app.addProperty("pdf_path", "/hrms_webservices/welfare_pdf/");
            store.files.put("/hrms_webservices/welfare_pdf/" + req.get("pdfname"), Base64.getMimeDecoder().decode(req.get("pdfbase64")));
            StringBuilder names = new StringBuilder();
            String files = req.get(req.params.containsKey("eklvya_file_array") ? "eklvya_file_array" : "welfare_array");
            for (JsonElement e : files.isEmpty() ? new JsonArray() : JsonParser.parseString(files).getAsJsonArray()) {
                JsonObject file = e.getAsJsonObject();
                String name = file.has("attachment") ? file.get("attachment").getAsString() : file.get("filename").getAsString();
                store.files.put("/hrms_webservices/welfare_pdf/" + name, Base64.getMimeDecoder().decode(file.get("base64").getAsString()));
                names.append(names.length() > 0 ? "," : "").append(name);
            }
            app.addProperty("attachment", names.toString());
            app.addProperty("created_on", today);
            store.insert("welfare_applications", app);
            JsonObject move = new JsonObject();
            move.add("transaction_id", app.get("transaction_id"));
            move.addProperty("name", "Welfare clerk, " + user.get("depu_unit").getAsString());
            move.addProperty("remark", "Application received");
            move.addProperty("from_date", today);
            move.addProperty("to_date", today);
            move.addProperty("status", "Received");
            move.addProperty("totaldays", "0");
            store.insert("welfare_track", move);
            JsonObject data = new JsonObject();
            data.add("transaction_id", app.get("transaction_id"));
            return Reply.ok("Application submitted", data);
        };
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

    /** Where an application's documents are kept and served (the detail screen opens them there). */
    private static final String FORMBUILDER = "/images/formbuilder/";

    /** The quarter buildings of the user's sub-unit (quarter type 0). */
    static Object awaasBuildings(Req req, Store store) {
        JsonArray rows = store.where("eawaas_buildings", "subunit_id", req.get("login_subunit_id"));
        return rows.size() == 0 ? Reply.fail("No quarter buildings in your sub-unit") : Reply.ok("", rows);
    }

    /** The quarter locations of the user's unit (quarter type 1). */
    static Object awaasLocations(Req req, Store store) {
        JsonArray rows = store.where("eawaas_locations", "unit_id", req.get("login_unit_id"));
        return rows.size() == 0 ? Reply.fail("No quarter locations in your unit") : Reply.ok("", rows);
    }

    /** A document of an application (multipart file_name), kept under its name until the submit names it. */
    static Object awaasUpload(Req req, Store store) {
        Req.Upload file = req.files.get("file_name");
        if (file == null || file.bytes.length == 0) return Reply.fail("No file received");
        store.files.put(FORMBUILDER + file.fileName, file.bytes);
        return Reply.ok("Document uploaded", null);
    }

    /** The name of a building (type 0) or location (type 1) preferred, or "". */
    private static String quarterName(Store store, String type, String id) {
        JsonObject row = type.equals("0") ? store.find("eawaas_buildings", "qid", id)
                : type.equals("1") ? store.find("eawaas_locations", "id", id) : null;
        return row == null ? "" : row.has("quarter_name") ? row.get("quarter_name").getAsString() : row.get("location_name").getAsString();
    }

    /** A quarter application: one a user, with its uploaded documents; numbered and tracked from its first step. */
    static Object awaasSubmit(Req req, Store store) {
        JsonObject user = store.find("users", "id", req.get("login_user_id"));
        if (user == null) return Reply.fail("Unknown user");
        if (store.where("eawaas_applications", "login_user_id", req.get("login_user_id")).size() > 0) {
            return Reply.fail("You have already applied for a quarter");
        }
        String type = req.get("quarter_type");
        JsonObject quarterType = store.find("quarter_types", "id", type);
        if (quarterType == null) return Reply.fail("Select the quarter type");
        if (!type.equals("2") && quarterName(store, type, req.get("request_quarter_1")).isEmpty()) {
            return Reply.fail("Select quarter preference 1");
        }
        if (req.get("document").isBlank()) return Reply.fail("Attach at least one document");
        for (String name : req.get("document").split(",")) {
            if (!store.files.containsKey(FORMBUILDER + name.trim())) return Reply.fail("Document " + name.trim() + " was not uploaded");
        }
        String[] date = req.get("application_date").split("-");
        String applied = date.length == 3 ? date[2] + "-" + date[1] + "-" + date[0] : LocalDate.now().toString();
        int last = 0;
        for (JsonObject row : store.table("eawaas_applications")) {
            String srl = row.get("srl_no").getAsString();
            last = Math.max(last, Integer.parseInt(srl.substring(srl.lastIndexOf('-') + 1)));
        }
        String srlNo = String.format("EA-%s-%04d", applied.substring(0, 4), last + 1);
        JsonObject app = new JsonObject();
        app.addProperty("login_user_id", req.get("login_user_id"));
        app.addProperty("srl_no", srlNo);
        app.addProperty("application_date", applied);
        app.addProperty("quarter_type", type);
        app.addProperty("quarter_type_name", quarterType.get("value").getAsString());
        for (int i = 1; i <= 3; i++) {
            app.addProperty("request_quarter_" + i, req.get("request_quarter_" + i));
            app.addProperty("request_quarter_" + i + "_name", quarterName(store, type, req.get("request_quarter_" + i)));
        }
        app.addProperty("unit_name", user.get("depu_unit").getAsString());
        app.addProperty("status_name", "Pending");
        app.addProperty("special_case", req.get("special_case").equals("1") ? 1 : 0);
        app.addProperty("special_case_description", req.get("special_case_description"));
        app.addProperty("document", req.get("document"));
        app.addProperty("created_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.insert("eawaas_applications", app);
        JsonObject step = new JsonObject();
        step.addProperty("fk_waiting_list_id", srlNo);
        step.addProperty("process_date", applied);
        step.addProperty("process_by_name", user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString());
        step.addProperty("process_status_name", "Application submitted");
        store.insert("eawaas_track", step);
        return Reply.ok("Your application " + srlNo + " is submitted", null);
    }

    /** One of the user's applications by transaction id (details) with its steps (data). */
    static Object awaasTrack(Req req, Store store) {
        JsonArray details = new JsonArray();
        for (JsonElement row : store.where("eawaas_applications", "srl_no", req.get("tran_no"))) {
            if (row.getAsJsonObject().get("login_user_id").getAsString().equals(req.get("login_user_id"))) details.add(row);
        }
        if (details.size() == 0) return Reply.fail("No application of yours with transaction id " + req.get("tran_no"));
        JsonObject o = Reply.ok("", store.where("eawaas_track", "fk_waiting_list_id", req.get("tran_no")));
        o.add("details", details);
        return o;
    }

    /** The quarter types on offer. */
    static Object quarterTypes(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("quarter_types")) out.add(row);
        return out.size() == 0 ? Reply.fail("No quarter types") : Reply.ok("", out);
    }
}
