/* Stand-in backend (see Backend.java): salary slip, training, job openings and quick byte forms. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class StaffApi {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- salary slip

    /** The years whose slips are published for the unit. */
    static Object salarySlipYears(Req req, Store store) {
        JsonArray years = store.where("salary_years", "unit_id", req.get("unit_id"));
        if (years.size() == 0) return Reply.fail("No salary slips published for this unit");
        return Reply.ok("", years);
    }

    /** One month's slip of the employee, with its totals summed from the stored heads. */
    static Object salarySlip(Req req, Store store) {
        JsonObject slip = null;
        for (JsonObject row : store.table("salary_slips")) {
            if (row.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))
                    && row.get("month_year").getAsString().equals(req.get("month_year"))) {
                slip = row;
            }
        }
        if (slip == null) return Reply.fail("Salary slip is not available for " + req.get("month_year"));
        JsonObject allowances = slip.getAsJsonObject("Allowances");
        JsonObject deductions = slip.getAsJsonObject("DEDUCTION");
        BigDecimal gross = sum(allowances);
        BigDecimal deducted = sum(deductions);
        JsonObject data = new JsonObject();
        data.add("Allowances", allowances);
        data.add("DEDUCTION", deductions);
        data.add("AL_Total", one("Gross Salary", gross.toPlainString()));
        data.add("DED_Total", one("Total Deduction", deducted.toPlainString()));
        data.add("NET_SALARY", one("Net Salary", gross.subtract(deducted).toPlainString()));
        data.add("remarks", slip.get("remarks"));
        if (slip.has("gpf_no")) data.add("gpf_no", slip.get("gpf_no"));
        JsonObject o = Reply.ok("", null);
        o.add("data", data);
        return o;
    }

    /** The employee's Form-16 files, all of them for year "0", else those of the financial year starting that year. */
    static Object formSixteen(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("form_sixteen", "fk_emp_id", req.get("emp_id"))) {
            String year = e.getAsJsonObject().get("finance_year").getAsString();
            if (req.get("year").equals("0") || year.startsWith(req.get("year"))) out.add(e);
        }
        return Reply.ok(out.size() == 0 ? "No Form 16 found" : "", out);
    }

    private static BigDecimal sum(JsonObject heads) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> e : heads.entrySet()) total = total.add(new BigDecimal(e.getValue().getAsString()));
        return total;
    }

    private static JsonObject one(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    // ---- training

    /** The application of this employee for the schedule, or null. */
    private static JsonObject application(Store store, String sevarth, String scheduleId) {
        for (JsonObject a : store.table("training_applications")) {
            if (a.get("sevarth_number").getAsString().equals(sevarth) && a.get("schedule_id").getAsString().equals(scheduleId)) return a;
        }
        return null;
    }

    /** Planned schedules still open for application ("apply"), or the employee's applications in progress ("accept"). */
    static Object trainingSchedules(Req req, Store store) {
        String sevarth = req.get("sevarth_number");
        String today = req.get("curr_date");
        JsonArray out = new JsonArray();
        for (JsonObject s : store.table("training_schedules")) {
            JsonObject a = application(store, sevarth, s.get("schedule_id").getAsString());
            if (req.get("type_flag").equals("apply")) {
                if (a == null && s.get("lst_date_of_app").getAsString().compareTo(today) >= 0) out.add(s);
            } else if (req.get("type_flag").equals("accept")) {
                if (a != null && s.get("to_date").getAsString().compareTo(today) >= 0) out.add(withApplication(s, a));
            }
        }
        if (out.size() == 0) return Reply.fail("No trainings found");
        return Reply.ok("", out);
    }

    /** Trainings the employee accepted whose dates are over. */
    static Object trainingHistory(Req req, Store store) {
        String today = LocalDate.now().toString();
        JsonArray out = new JsonArray();
        for (JsonObject a : store.table("training_applications")) {
            if (!a.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))) continue;
            JsonObject s = store.find("training_schedules", "schedule_id", a.get("schedule_id").getAsString());
            if (s != null && a.get("status_flag").getAsString().equals("3") && s.get("to_date").getAsString().compareTo(today) < 0) {
                out.add(withApplication(s, a));
            }
        }
        if (out.size() == 0) return Reply.fail("No training history found");
        return Reply.ok("", out);
    }

    private static JsonObject withApplication(JsonObject schedule, JsonObject application) {
        JsonObject o = schedule.deepCopy();
        o.add("status_flag", application.get("status_flag"));
        o.add("acceptance_date", application.get("acceptance_date"));
        return o;
    }

    static Object trainingDesignations(Req req, Store store) {
        JsonArray out = store.where("training_designations", "schedule_id", req.get("schedule_id"));
        if (out.size() == 0) return Reply.fail("No designations for this training");
        return Reply.ok("", out);
    }

    /** Whether the employee gave feedback for the schedule: data "yes" or "no". */
    static Object trainingFeedbackGiven(Req req, Store store) {
        boolean given = false;
        for (JsonObject f : store.table("training_feedback")) {
            given |= f.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))
                    && f.get("schedule_id").getAsString().equals(req.get("schedule_id"));
        }
        JsonObject o = Reply.ok("", null);
        o.addProperty("data", given ? "yes" : "no");
        return o;
    }

    /** Applies for an open schedule: stored with status 1 (applied). */
    static Object applyTraining(Req req, Store store) {
        JsonObject s = store.find("training_schedules", "schedule_id", req.get("schedule_id"));
        if (s == null) return Reply.fail("No such training");
        if (application(store, req.get("sevarth_number"), req.get("schedule_id")) != null) {
            return Reply.fail("You have already applied for this training");
        }
        JsonObject a = new JsonObject();
        a.addProperty("sevarth_number", req.get("sevarth_number"));
        a.addProperty("schedule_id", req.get("schedule_id"));
        a.addProperty("status_flag", "1");
        a.addProperty("acceptance_date", s.get("lst_date_of_app").getAsString());
        a.addProperty("applied_on", LocalDateTime.now().format(STAMP));
        store.insert("training_applications", a);
        return Reply.ok("Applied for " + s.get("subject_name").getAsString(), null);
    }

    /** The candidate's answer to an SP-approved application (status 6): yes → 3, no → 4. */
    static Object trainingFinalResponse(Req req, Store store) {
        JsonObject a = application(store, req.get("sevarth_number"), req.get("schedule_id"));
        if (a == null || !a.get("status_flag").getAsString().equals("6")) return Reply.fail("This training is not awaiting your acceptance");
        if (req.get("response").equals("yes")) {
            a.addProperty("status_flag", "3");
            return Reply.ok("You have accepted the training", null);
        }
        if (req.get("response").equals("no")) {
            a.addProperty("status_flag", "4");
            JsonObject o = Reply.ok("You have declined the training", null);
            o.addProperty("success", "2");
            return o;
        }
        return Reply.fail("No response given");
    }

    /** Stores the feedback form as sent. */
    static Object insertTrainingFeedback(Req req, Store store) {
        if (application(store, req.get("sevarth_number"), req.get("schedule_id")) == null) return Reply.fail("You did not attend this training");
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) f.addProperty(e.getKey(), e.getValue());
        store.insert("training_feedback", f);
        return Reply.ok("Feedback submitted", null);
    }

    // ---- job and training openings (the message carries the enrolment status the screen reads)

    static Object jobOpenings(Req req, Store store) {
        return enrolled(req, store, "job_status", "job_openings", "job_applications");
    }

    static Object trainingOpenings(Req req, Store store) {
        return enrolled(req, store, "training_status", "training_openings", "training_opening_applications");
    }

    /** Each opening with its status for the asking employee: applied (with the date applied on) or open. */
    private static Object enrolled(Req req, Store store, String statusKey, String table, String applications) {
        JsonObject e = store.find("job_enrolment", "sevarth_number", req.get("sevarth_number"));
        String status = e == null ? "1" : e.get(statusKey).getAsString();
        if (!status.equals("2")) return Reply.ok(status, new JsonArray());
        JsonArray rows = new JsonArray();
        for (JsonObject opening : store.table(table)) {
            JsonObject applied = null;
            for (JsonElement a : store.where(applications, "sevarth_number", req.get("sevarth_number"))) {
                if (a.getAsJsonObject().get("opening_id").getAsString().equals(opening.get("id").getAsString())) applied = a.getAsJsonObject();
            }
            JsonObject row = opening.deepCopy();
            row.addProperty("current_status", applied == null ? "0" : "1");
            row.addProperty("current_status_label", applied == null ? "Open" : "Applied");
            row.addProperty("date", applied == null ? "" : applied.get("applied_on").getAsString());
            rows.add(row);
        }
        if (rows.size() == 0) return Reply.fail("No openings at present");
        return Reply.ok("2", rows);
    }

    // ---- quick byte

    /** The employee's forms: status 0 those not yet submitted, 1 those submitted (with submission_date). */
    static Object qbFormList(Req req, Store store) {
        String emp = req.get("emp_id");
        boolean submitted = req.get("status").equals("1");
        JsonArray out = new JsonArray();
        for (JsonObject f : store.table("qb_forms")) {
            if (!f.get("emp_id").getAsString().equals(emp)) continue;
            JsonObject s = submission(store, f.get("fa_id").getAsString(), emp);
            if (submitted && s != null) {
                JsonObject o = f.deepCopy();
                o.add("submission_date", s.get("submission_date"));
                out.add(o);
            } else if (!submitted && s == null) {
                out.add(f);
            }
        }
        if (out.size() == 0) return Reply.fail(submitted ? "No submitted forms" : "No pending forms");
        return Reply.ok("", out);
    }

    private static JsonObject submission(Store store, String faId, String emp) {
        for (JsonObject s : store.table("qb_submissions")) {
            if (s.get("fa_id").getAsString().equals(faId) && s.get("emp_id").getAsString().equals(emp)) return s;
        }
        return null;
    }

    private static JsonObject formHeader(JsonObject form) {
        JsonObject o = Reply.ok("", null);
        o.add("formname", form.get("fm_name"));
        o.add("request_by", form.get("request_by"));
        o.add("created_date", form.get("created_date"));
        o.add("descriptions", form.get("descriptions"));
        return o;
    }

    /** The questions of a form to fill. */
    static Object qbFormView(Req req, Store store) {
        JsonObject form = store.find("qb_forms", "fa_id", req.get("id"));
        if (form == null) return Reply.fail("No such form");
        JsonObject o = formHeader(form);
        o.add("data", store.where("qb_questions", "fa_id", req.get("id")));
        return o;
    }

    /** A submitted form with its answers. */
    static Object qbSubmittedView(Req req, Store store) {
        JsonObject form = store.find("qb_forms", "fa_id", req.get("id"));
        if (form == null) return Reply.fail("No such form");
        JsonObject s = submission(store, req.get("id"), form.get("emp_id").getAsString());
        if (s == null) return Reply.fail("This form is not submitted yet");
        JsonObject o = formHeader(form);
        o.add("submission_date", s.get("submission_date"));
        JsonArray data = new JsonArray();
        for (JsonElement q : store.where("qb_questions", "fa_id", req.get("id"))) {
            JsonObject row = q.getAsJsonObject().deepCopy();
            for (JsonElement a : s.getAsJsonArray("answers")) {
                if (a.getAsJsonObject().get("question_id").getAsString().equals(row.get("question_id").getAsString())) {
                    row.add("answer", a.getAsJsonObject().get("answer"));
                }
            }
            data.add(row);
        }
        o.add("data", data);
        return o;
    }

    /** Stores the answers of a pending form; every question must be answered, once. */
    static Object qbSubmitForm(Req req, Store store) {
        JsonObject form = store.find("qb_forms", "fa_id", req.get("fa_id"));
        if (form == null || !form.get("emp_id").getAsString().equals(req.get("emp_id"))) return Reply.fail("No such form for you");
        if (submission(store, req.get("fa_id"), req.get("emp_id")) != null) return Reply.fail("This form is already submitted");
        JsonArray answers = req.get("answers").isEmpty() ? new JsonArray() : JsonParser.parseString(req.get("answers")).getAsJsonArray();
        if (answers.size() != store.where("qb_questions", "fa_id", req.get("fa_id")).size()) return Reply.fail("Please answer every question");
        JsonObject s = new JsonObject();
        s.addProperty("fa_id", req.get("fa_id"));
        s.addProperty("emp_id", req.get("emp_id"));
        s.addProperty("submission_date", LocalDate.now().toString());
        s.add("answers", answers);
        store.insert("qb_submissions", s);
        return Reply.ok("Form submitted successfully", null);
    }

    // ---- service sheet: the cities, units and employees the asking officer may see

    /** Every city for access level 0, else the officer's own city. */
    static Object serviceSheetCities(Req req, Store store) {
        JsonObject me = store.user(req.get("sevarth_number"));
        if (me == null) return Reply.fail("Invalid sevarth number");
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject u : store.table("users")) {
            boolean mine = u.get("city_id").getAsString().equals(me.get("city_id").getAsString());
            if ((me.get("access_level").getAsString().equals("0") || mine) && seen.add(u.get("city_id").getAsString())) {
                JsonObject c = new JsonObject();
                c.add("city_id", u.get("city_id"));
                c.add("city_name", u.get("city_name"));
                out.add(c);
            }
        }
        return Reply.ok("", out);
    }

    /** The units officers of the city are deputed to. */
    static Object serviceSheetUnits(Req req, Store store) {
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : store.where("users", "city_id", req.get("cityId"))) {
            for (JsonElement unit : e.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject un = unit.getAsJsonObject();
                if (seen.add(un.get("unit_id").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.add("id", un.get("unit_id"));
                    o.add("unit_name", un.get("unit_name"));
                    out.add(o);
                }
            }
        }
        if (out.size() == 0) return Reply.fail("No units in this city");
        return Reply.ok("", out);
    }

    /** The employees of the city (unit) deputed to the unit (sub_unit). */
    static Object serviceSheetEmployees(Req req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("users", "city_id", req.get("unit"))) {
            JsonObject u = e.getAsJsonObject();
            if (!u.get("depu_id").getAsString().equals(req.get("sub_unit"))) continue;
            JsonObject o = new JsonObject();
            o.add("id", u.get("id"));
            o.add("sevarth_number", u.get("username"));
            o.addProperty("emp_name", u.get("user_fname").getAsString() + " " + u.get("user_lname").getAsString());
            out.add(o);
        }
        if (out.size() == 0) return Reply.fail("No employees in this unit");
        return Reply.ok("", out);
    }
}
