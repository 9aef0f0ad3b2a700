/* Stand-in backend (see Backend.java): the web pages the app opens in web views, plain HTML built from the store. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URI;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageApi {

    // ---- employee pages: ACR, rewards, service sheet

    /** The employee's annual confidential reports, year by year. */
    static Object acr(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null) return page("ACR", "<p>No such employee</p>");
        List<String[]> rows = new ArrayList<>();
        for (JsonElement e : store.where("acr_reports", "sevarth_number", req.get("sevarth_number"))) {
            rows.add(values(e.getAsJsonObject(), "year", "period", "grading", "reporting_officer", "remarks"));
        }
        return page("ACR", employee(user) + table(rows, "Year", "Period", "Grading", "Reporting officer", "Remarks"));
    }

    /** The rewards the employee was given. */
    static Object rewards(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        if (user == null) return page("Reward", "<p>No such employee</p>");
        List<String[]> rows = new ArrayList<>();
        for (JsonElement e : store.where("rewards", "sevarth_number", req.get("sevarth_number"))) {
            rows.add(values(e.getAsJsonObject(), "reward_date", "reward_type", "amount", "order_no", "reason"));
        }
        return page("Reward", employee(user) + table(rows, "Date", "Reward", "Amount", "Order no.", "Reason"));
    }

    /** The service sheet of the employee of this sevarth number. */
    static Object serviceSheet(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarthNo"));
        if (user == null) return page("Service sheet", "<p>No such employee</p>");
        JsonObject p = user.getAsJsonObject("profile");
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Sevarth number", text(user, "username")});
        rows.add(new String[]{"Buckle number", text(user, "buckle_no")});
        rows.add(new String[]{"Date of birth", text(user, "dob")});
        rows.add(new String[]{"Date of joining", text(user, "date_of_join")});
        rows.add(new String[]{"Retirement date", text(user, "retirement_date")});
        rows.add(new String[]{"Blood group", text(p, "bloodgroup")});
        rows.add(new String[]{"Home town", text(p, "home_town")});
        rows.add(new String[]{"Current posting", text(p, "current_posting") + " since " + text(p, "current_posting_date")});
        rows.add(new String[]{"Mobile number", text(p, "mobile_number")});
        return page("Service sheet", employee(user) + table(rows, "Item", "Detail"));
    }

    // ---- salary slip print

    /** The printable slip of one month: each head, the totals and the net pay. */
    static Object salarySlip(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth_number"));
        JsonObject slip = null;
        for (JsonObject row : store.table("salary_slips")) {
            if (text(row, "sevarth_number").equals(req.get("sevarth_number")) && text(row, "month_year").equals(req.get("month_year"))) {
                slip = row;
            }
        }
        if (user == null || slip == null) return page("Salary slip", "<p>Salary slip is not available for " + esc(req.get("month_year")) + "</p>");
        List<String[]> rows = new ArrayList<>();
        BigDecimal gross = heads(slip.getAsJsonObject("Allowances"), "Earning", rows);
        BigDecimal deducted = heads(slip.getAsJsonObject("DEDUCTION"), "Deduction", rows);
        rows.add(new String[]{"", "Gross Salary", gross.toPlainString()});
        rows.add(new String[]{"", "Total Deduction", deducted.toPlainString()});
        rows.add(new String[]{"", "Net Salary", gross.subtract(deducted).toPlainString()});
        return page("Salary slip " + req.get("month_year"), employee(user) + "<p>GPF no. " + esc(text(slip, "gpf_no")) + "</p>"
                + table(rows, "", "Head", "Amount") + "<p>" + esc(text(slip, "remarks")) + "</p>");
    }

    private static BigDecimal heads(JsonObject heads, String kind, List<String[]> rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> e : heads.entrySet()) {
            rows.add(new String[]{kind, e.getKey(), e.getValue().getAsString()});
            total = total.add(new BigDecimal(e.getValue().getAsString()));
        }
        return total;
    }

    // ---- duty: time sheet graph and duty chart of a unit

    /** Hours on duty in the month, per employee of the unit (of the city when no unit is chosen). */
    static Object timeSheet(Req req, Store store) {
        String month = req.get("year") + "-" + (req.get("month").length() == 1 ? "0" : "") + req.get("month");
        Map<String, double[]> hours = new LinkedHashMap<>();
        for (JsonObject duty : store.table("duties")) {
            JsonObject user = store.user(text(duty, "sevarth_number"));
            if (user == null || !text(duty, "duty_date").startsWith(month) || !inUnit(user, req.get("cityId"), req.get("unitId"))) continue;
            double[] h = hours.computeIfAbsent(name(user), k -> new double[2]);
            h[0]++;
            h[1] += hours(duty);
        }
        List<String[]> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : hours.entrySet()) {
            rows.add(new String[]{e.getKey(), String.valueOf((int) e.getValue()[0]), String.valueOf(e.getValue()[1]),
                    "#".repeat((int) Math.round(e.getValue()[1]))});
        }
        return page("Time sheet " + month, table(rows, "Employee", "Duties", "Hours", "Graph"));
    }

    /** The duties of the unit's employees, between the dates when given. */
    static Object dutyChart(Req req, Store store) {
        List<String[]> rows = new ArrayList<>();
        for (JsonObject duty : store.table("duties")) {
            JsonObject user = store.user(text(duty, "sevarth_number"));
            String date = text(duty, "duty_date");
            if (user == null || !inUnit(user, req.get("city_id"), req.get("unit_id"))
                    || (!req.get("duty_from_date").isEmpty() && date.compareTo(req.get("duty_from_date")) < 0)
                    || (!req.get("duty_to_date").isEmpty() && date.compareTo(req.get("duty_to_date")) > 0)) continue;
            rows.add(new String[]{date, name(user), text(duty, "duty_name"), text(duty, "dutyaddress"),
                    text(duty, "duty_from_time") + " - " + text(duty, "duty_to_time")});
        }
        return page("Duty chart", table(rows, "Date", "Employee", "Duty", "Place", "Time"));
    }

    private static boolean inUnit(JsonObject user, String city, String unit) {
        if (!unit.isEmpty() && !unit.equals("0")) return text(user, "depu_id").equals(unit);
        return city.isEmpty() || city.equals("0") || text(user, "city_id").equals(city);
    }

    private static double hours(JsonObject duty) {
        Duration d = Duration.between(LocalTime.parse(text(duty, "duty_from_time")), LocalTime.parse(text(duty, "duty_to_time")));
        return (d.isNegative() ? d.plusDays(1) : d).toMinutes() / 60.0;
    }

    // ---- daily bulletin, quick byte analytics, video store

    /** The bulletin's news: of the user's city (unit_flag 1) or of every city (0), newest first. */
    static Object news(Req req, Store store) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : store.table("bulletin_news")) {
            if (req.get("unit_flag").equals("0") || text(n, "city_id").equals(req.get("unit_id"))) news.add(n);
        }
        news.sort((a, b) -> text(b, "news_date").compareTo(text(a, "news_date")));
        StringBuilder body = new StringBuilder();
        for (JsonObject n : news) {
            body.append("<h2>").append(esc(text(n, "title"))).append("</h2><p>").append(esc(text(n, "news_date"))).append(", ")
                    .append(esc(text(n, "city_name"))).append("</p><p>").append(esc(text(n, "news"))).append("</p>");
        }
        return page("Daily bulletin", news.isEmpty() ? "<p>No news</p>" : body.toString());
    }

    /** Each quick byte form: how many it was sent to and how many answered. */
    static Object quickByteAnalytics(Req req, Store store) {
        if (store.user(req.get("userID")) == null) return page("Quick Byte analytics", "<p>No such user</p>");
        Map<String, int[]> forms = new LinkedHashMap<>();
        for (JsonObject f : store.table("qb_forms")) {
            int[] n = forms.computeIfAbsent(text(f, "fm_name"), k -> new int[2]);
            n[0]++;
            for (JsonObject s : store.table("qb_submissions")) {
                if (text(s, "fa_id").equals(text(f, "fa_id")) && text(s, "emp_id").equals(text(f, "emp_id"))) n[1]++;
            }
        }
        List<String[]> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : forms.entrySet()) {
            rows.add(new String[]{e.getKey(), String.valueOf(e.getValue()[0]), String.valueOf(e.getValue()[1])});
        }
        return page("Quick Byte analytics", table(rows, "Form", "Sent to", "Submitted"));
    }

    /** The videos of the library the key opens (the key count_record hands the user). */
    static Object videoStore(Req req, Store store) {
        JsonObject owner = null;
        for (JsonObject u : store.table("users")) {
            if (text(u.getAsJsonObject("counts"), "video_key").equals(req.get("key")) && !req.get("key").isEmpty()) owner = u;
        }
        if (owner == null) return page("Video store", "<p>This video library key is not valid</p>");
        List<String[]> rows = new ArrayList<>();
        for (JsonObject v : store.table("videos")) {
            if (text(v, "city_id").equals(text(owner, "city_id"))) rows.add(values(v, "title", "category", "duration"));
        }
        return page("Video store", "<p>" + esc(name(owner)) + "</p>" + table(rows, "Title", "Category", "Duration"));
    }

    // ---- document viewer (the viewer service the app hands a file URL to)

    /** Shows the stored file the url names, or says it is not there. */
    static Object documentViewer(Req req, Store store) throws Exception {
        String url = req.get("url");
        String path = url.isEmpty() ? "" : new URI(url.replace(" ", "%20")).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = store.files.get(path);
        if (file == null) return page(name, "<p>The document could not be found</p>");
        return page(name, "<p>" + file.length + " bytes</p><p><a href=\"" + esc(url) + "\">" + esc(name) + "</a></p>"
                + "<iframe src=\"" + esc(url) + "\"></iframe>");
    }

    // ---- EMS: muddemal register, receipt

    /** The register entry (or receipt) of a panchanama's evidence, one item when evidence_id is given. */
    static Object muddemalRegister(Req req, Store store) {
        JsonObject p = store.find("ems_panchanamas", "id", req.get("panchanama_id"));
        String title = req.script().equals("ems-print") ? "Muddemal receipt" : "Muddemal register";
        if (p == null) return page(title, "<p>No such panchanama</p>");
        List<String[]> rows = new ArrayList<>();
        for (JsonElement e : store.where("ems_evidence", "fk_panchnama_id", req.get("panchanama_id"))) {
            JsonObject ev = e.getAsJsonObject();
            if (req.get("evidence_id").isEmpty() || text(ev, "id").equals(req.get("evidence_id"))) rows.add(evidence(ev));
        }
        return page(title, "<p>Crime no. " + esc(text(p, "crime_number")) + ", panchanama " + esc(text(p, "panchnama_number"))
                + " of " + esc(text(p, "panchanama_date")) + "</p>" + table(rows, EVIDENCE));
    }

    /** The receipt of the evidence of this ME number, in the case cr_no names (the register lists the case id). */
    static Object muddemalReceipt(Req req, Store store) {
        List<String[]> rows = new ArrayList<>();
        String crime = req.get("cr_no");
        for (JsonObject ev : store.table("ems_evidence")) {
            if ((text(ev, "fk_ems_case_id").equals(req.get("cr_no")) || text(ev, "case_number").equals(req.get("cr_no")))
                    && text(ev, "me_no").equals(req.get("me_no"))) {
                rows.add(evidence(ev));
                crime = text(ev, "case_number");
            }
        }
        return page("Muddemal receipt", "<p>Crime no. " + esc(crime) + "</p>" + table(rows, EVIDENCE));
    }

    private static final String[] EVIDENCE = {"ME no.", "Title", "Description", "Items", "Weight", "Value", "Kept at"};

    private static String[] evidence(JsonObject ev) {
        List<String> place = new ArrayList<>();
        for (String at : values(ev, "warehouse_name", "room_name", "rack_name", "crate_name")) if (!at.isEmpty()) place.add(at);
        return new String[]{text(ev, "me_no"), text(ev, "evidence_title"), text(ev, "evidence_description"), text(ev, "no_of_items"),
                text(ev, "weights"), text(ev, "estimated_value"), String.join(", ", place)};
    }

    // ---- HTML

    private static String employee(JsonObject user) {
        return "<p>" + esc(name(user)) + ", " + esc(text(user, "designation")) + ", " + esc(text(user, "depu_unit")) + "</p>";
    }

    private static String name(JsonObject user) {
        return text(user, "user_fname") + " " + text(user, "user_lname");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>\n";
    }

    private static String table(List<String[]> rows, String... head) {
        if (rows.isEmpty()) return "<p>No records</p>";
        StringBuilder out = new StringBuilder("<table><tr>");
        for (String h : head) out.append("<th>").append(esc(h)).append("</th>");
        out.append("</tr>");
        for (String[] row : rows) {
            out.append("<tr>");
            for (String cell : row) out.append("<td>").append(esc(cell)).append("</td>");
            out.append("</tr>");
        }
        return out.append("</table>").toString();
    }

    private static String[] values(JsonObject row, String... keys) {
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) out[i] = text(row, keys[i]);
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
