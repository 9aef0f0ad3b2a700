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

    /** The quarter types on offer. */
    static Object quarterTypes(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table("quarter_types")) out.add(row);
        return out.size() == 0 ? Reply.fail("No quarter types") : Reply.ok("", out);
    }
}
