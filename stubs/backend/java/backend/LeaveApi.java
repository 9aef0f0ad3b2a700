/* Stand-in backend (see Backend.java): leave, orderly room, samadhan (PFC) and transfer. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LeaveApi {

    // ---- transfer

    static Object transferDropDownList(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table("transfer_locations")) {
            if (row.get("emp_class").getAsString().equalsIgnoreCase(req.get("empClass"))) {
                JsonObject o = new JsonObject();
                o.add("id", row.get("id"));
                o.add("value", row.get("value"));
                data.add(o);
            }
        }
        if (data.isEmpty()) return Reply.fail("No transfer locations for your class");
        return Reply.ok("", data);
    }

    static Object storePreferedLocations(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Invalid sevarth number");
        if (req.get("transId").isEmpty() || req.get("transId").equals("NA")) return Reply.fail("No transfer is open for you");
        String[] ids = {req.get("location1"), req.get("location2"), req.get("location3")};
        for (String id : ids) {
            JsonObject loc = store.find("transfer_locations", "id", id);
            if (loc == null || !loc.get("emp_class").getAsString().equalsIgnoreCase(req.get("empClass"))) {
                return Reply.fail("Please select valid preferred locations");
            }
        }
        if (ids[0].equals(ids[1]) || ids[0].equals(ids[2]) || ids[1].equals(ids[2])) {
            return Reply.fail("The three preferred locations must differ");
        }
        JsonObject row = null;
        for (JsonObject r : store.table("transfer_preferences")) {
            if (r.get("sevarth_number").getAsString().equals(req.get("sevarth_number"))
                    && r.get("trans_id").getAsString().equals(req.get("transId"))) row = r;
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("sevarth_number", req.get("sevarth_number"));
            row.addProperty("trans_id", req.get("transId"));
            store.insert("transfer_preferences", row);
        }
        row.addProperty("emp_class", req.get("empClass"));
        for (int i = 0; i < 3; i++) row.addProperty("location" + (i + 1), ids[i]);
        return Reply.ok("Preferred locations saved", new JsonArray());
    }

    // ---- leave

    static Object leaveTypeBalance(Req req, Store store) {
        if (store.user(req.get("user_id")) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = store.where("leave_balances", "user_id", req.get("user_id"));
        if (data.isEmpty()) return Reply.fail("No leave balance found");
        return Reply.ok("", data);
    }

    static Object leaveHistory(Req req, Store store) {
        if (store.user(req.get("user_id")) == null) return Reply.fail("Invalid sevarth number");
        JsonArray data = store.where("leave_applications", "user_id", req.get("user_id"));
        if (data.isEmpty()) return Reply.fail("No leave applications found");
        return Reply.ok("", data);
    }

    /** leave_track.php and leave_track_city.php: the application's steps so far. */
    static Object leaveTrack(Req req, Store store) {
        JsonObject row = store.find("leave_applications", "srl_no", req.get("transac_no"));
        if (row == null) return Reply.fail("No leave application with this number");
        JsonObject applicant = store.user(row.get("user_id").getAsString());
        JsonObject me = store.user(req.get("sevarth_number"));
        if (!row.get("user_id").getAsString().equals(req.get("sevarth_number"))
                && (me == null || !text(row, "leaveIncharge_id").equals(text(me, "id")) && !forwardedBy(row).contains(me.get("id")))) {
            return Reply.fail("This leave application is not yours");
        }
        String name = applicant.get("user_fname").getAsString() + " " + applicant.get("user_lname").getAsString();
        JsonObject details = new JsonObject();
        details.addProperty("createdBy", name);
        details.addProperty("processName", row.get("leave_type").getAsString());
        details.addProperty("applicationId", row.get("srl_no").getAsString());
        details.addProperty("createdDate", row.get("leave_applied_date").getAsString().split(" ")[0]);
        details.addProperty("weekly_off_remark", "");
        JsonArray track = new JsonArray();
        JsonObject applied = new JsonObject();
        applied.addProperty("process_by", name);
        applied.addProperty("process_step", "Applied");
        applied.addProperty("receive_from", name);
        applied.add("from_date", row.get("leave_from"));
        applied.add("to_date", row.get("leave_to"));
        applied.add("toatl_days", row.get("total_leave_days"));
        applied.addProperty("status", "Applied");
        applied.add("remark", row.get("remark"));
        track.add(applied);
        JsonArray steps = row.has("track") ? row.getAsJsonArray("track") : new JsonArray();
        for (JsonElement done : steps) {
            JsonObject step = applied.deepCopy();
            done.getAsJsonObject().entrySet().forEach(e -> step.add(e.getKey(), e.getValue()));
            track.add(step);
        }
        String approver = approverName(store, row);
        if (!approver.isEmpty() && (steps.isEmpty() || text(row, "status").equals("Pending"))) {
            JsonObject step = applied.deepCopy();
            step.addProperty("process_by", approver);
            step.addProperty("process_step", "Approval");
            step.add("status", row.get("status"));
            step.addProperty("remark", text(row, "approver_remark"));
            track.add(step);
        }
        JsonObject data = new JsonObject();
        data.add("ApplicationDeatils", details);
        data.add("track_detail", track);
        return Reply.ok("", data);
    }

    static Object leaveReasons(Req req, Store store) {
        JsonArray data = store.where("leave_reasons", "leave_type", req.get("leave_type"));
        if (data.isEmpty()) return Reply.fail("No reasons for this leave type");
        return Reply.ok("", data);
    }

    static Object states(Req req, Store store) {
        JsonArray data = new JsonArray();
        store.table("states").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object leaveCities(Req req, Store store) {
        JsonArray data = store.where("leave_cities", "state_id", req.get("state_id"));
        if (data.isEmpty()) return Reply.fail("No districts in this state");
        return Reply.ok("", data);
    }

    static Object handoverUnits(Req req, Store store) {
        JsonArray data = store.where("handover_units", "unit_flag", req.get("unit_flag"));
        if (data.isEmpty()) return Reply.fail("No units");
        return Reply.ok("", data);
    }

    static Object handoverSubUnits(Req req, Store store) {
        JsonArray data = store.where("handover_sub_units", "unit_id", req.get("unit_id"));
        if (data.isEmpty()) return Reply.fail("No sub units in this unit");
        return Reply.ok("", data);
    }

    /** The designations held by someone posted in the sub unit. */
    static Object handoverDesignations(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject d : store.table("designations")) {
            for (JsonObject u : store.table("users")) {
                if (u.get("city_id").getAsString().equals(req.get("unit_id"))
                        && u.get("police_station_id").getAsString().equals(req.get("sub_unit_id"))
                        && u.get("desig_master_id").getAsString().equals(d.get("id").getAsString())) {
                    data.add(d);
                    break;
                }
            }
        }
        if (data.isEmpty()) return Reply.fail("No designations in this sub unit");
        return Reply.ok("", data);
    }

    /** The staff of the unit, sub unit and designation, the applicant excepted. */
    static Object handoverEmployees(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject u : store.table("users")) {
            if (u.get("city_id").getAsString().equals(req.get("unit_id"))
                    && u.get("police_station_id").getAsString().equals(req.get("sub_unit_id"))
                    && u.get("desig_master_id").getAsString().equals(req.get("designation_id"))
                    && !u.get("username").getAsString().equals(req.get("sevarth_number"))) {
                JsonObject o = new JsonObject();
                o.add("id", u.get("id"));
                o.addProperty("name", u.get("user_fname").getAsString() + " " + u.get("user_lname").getAsString());
                data.add(o);
            }
        }
        if (data.isEmpty()) return Reply.fail("No employee to hand over to");
        return Reply.ok("", data);
    }

    static Object approvalName(Req req, Store store) {
        if (req.get("lfrom").isEmpty() || req.get("lto").isEmpty() || req.get("lfrom").compareTo(req.get("lto")) > 0) {
            return Reply.fail("Invalid leave dates");
        }
        JsonArray data = new JsonArray();
        JsonObject approver = store.find("leave_approvers", "sevarth_number", req.get("sevarth_number"));
        if (approver == null) return Reply.fail("No approving officer is set for you");
        JsonObject o = new JsonObject();
        o.add("id", approver.get("id"));
        o.add("name", approver.get("name"));
        data.add(o);
        return Reply.ok("", data);
    }

    /** dd-MM-yyyy as the form sends it, to yyyy-MM-dd as the history reads it. */
    private static String isoDate(String date) {
        String[] p = date.split("-");
        return p.length == 3 && p[0].length() == 2 ? p[2] + "-" + p[1] + "-" + p[0] : date;
    }

    static Object applyForLeave(Req req, Store store) {
        JsonObject user = store.user(req.get("user_id"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        JsonObject balance = null;
        for (JsonObject b : store.table("leave_balances")) {
            if (b.get("user_id").getAsString().equals(req.get("user_id"))
                    && b.get("leave_type_master_id").getAsString().equals(req.get("lvtype"))) balance = b;
        }
        if (balance == null) return Reply.fail("This leave type is not available to you");
        // the encashment form sends its days as l_balance and hands no charge over
        boolean encash = req.get("lvtype").equals("44");
        String noOfDays = encash ? req.get("l_balance") : req.get("no_of_days");
        double days;
        try {
            days = Double.parseDouble(noOfDays);
        } catch (NumberFormatException e) {
            return Reply.fail("Invalid number of days");
        }
        if (days <= 0 || days > balance.get("tot_avail_leave").getAsDouble()) {
            return Reply.fail("Your leave balance is less than your applied leave");
        }
        if (req.get("leaveIncharge_id").isEmpty() || !encash && req.get("charge_handover_to").isEmpty()) {
            return Reply.fail("Approving officer and charge handover are required");
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"user_id", "reason", "remark", "leaveAddress1", "leavestate", "leaveAddress2", "lvtel1", "lvtel2",
                "lvemail", "application_type", "weeklyoff", "halfday", "no_of_days", "charge_handover_to", "leaveIncharge_id",
                "is_cumulative", "withpay", "leavesubtype", "sub_unit_id", "l_balance", "leave_array"}) {
            row.addProperty(key, req.get(key));
        }
        row.addProperty("leave_type_master_id", req.get("lvtype"));
        row.add("leave_type", balance.get("leave_type_name"));
        row.addProperty("leave_from", isoDate(req.get("from_date")));
        row.addProperty("leave_to", isoDate(req.get("to_date")));
        row.addProperty("total_leave_days", noOfDays);
        row.addProperty("leave_applied_date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        row.addProperty("status", "Pending");
        credit(store, row, -days);
        store.insert("leave_applications", row);
        row.addProperty("srl_no", "LV-" + (1000 + store.table("leave_applications").size()));
        return Reply.ok("Leave applied", new com.google.gson.JsonPrimitive(row.get("srl_no").getAsString()));
    }

    // ---- leave: detail, self-cancel, attendance chart, the approver's screens

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String title(JsonObject user) {
        return text(user, "user_fname") + " " + text(user, "user_lname") + " (" + text(user, "designation") + ")";
    }

    private static JsonArray forwardedBy(JsonObject row) {
        return row.has("forwarded_by") ? row.getAsJsonArray("forwarded_by") : new JsonArray();
    }

    /** Who the application waits for or was decided by: the user of leaveIncharge_id, else the applicant's set approver. */
    private static String approverName(Store store, JsonObject row) {
        JsonObject user = store.find("users", "id", text(row, "leaveIncharge_id"));
        if (user != null) return title(user);
        return text(store.find("leave_approvers", "sevarth_number", text(row, "user_id")), "name");
    }

    /** Adds the days to the applicant's balance of the leave type (negative: takes them), keeping its decimals. */
    private static void credit(Store store, JsonObject row, double days) {
        for (JsonObject b : store.table("leave_balances")) {
            if (text(b, "user_id").equals(text(row, "user_id")) && text(b, "leave_type_master_id").equals(text(row, "leave_type_master_id"))) {
                String old = text(b, "tot_avail_leave");
                int decimals = old.contains(".") ? old.length() - old.indexOf('.') - 1 : 0;
                b.addProperty("tot_avail_leave", String.format(java.util.Locale.ROOT, "%." + decimals + "f", Double.parseDouble(old) + days));
            }
        }
    }

    /** Records a step of the application, shown in its track. */
    private static void step(JsonObject row, JsonObject by, String step, String status, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("process_by", title(by));
        o.addProperty("process_step", step);
        o.addProperty("status", status);
        o.addProperty("remark", remark.trim());
        if (!row.has("track")) row.add("track", new JsonArray());
        row.getAsJsonArray("track").add(o);
    }

    private static void decide(JsonObject row, JsonObject approver, String status, String remark) {
        row.addProperty("status", status);
        row.addProperty("approver_remark", remark.trim());
        row.addProperty("action_date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        step(row, approver, "Approval", status, remark);
    }

    private static final String[][] CODES = {{"Pending", "N"}, {"Approved", "A"}, {"Partially Approved", "P"}, {"Rejected", "R"},
            {"Recalled", "C"}, {"Self Cancelled", "S"}};

    /** The application as the leave screens read it; dates dd-MM-yyyy for the screens that act on a pending one. */
    private static JsonObject view(Store store, JsonObject row, boolean dmy) {
        JsonObject applicant = store.user(text(row, "user_id"));
        JsonObject handover = store.find("users", "id", text(row, "charge_handover_to"));
        JsonObject o = new JsonObject();
        o.addProperty("leave_id", text(row, "id"));
        o.addProperty("srl_no", text(row, "srl_no"));
        o.addProperty("sevarth_number", text(row, "user_id"));
        o.addProperty("leave_type_master_id", text(row, "leave_type_master_id"));
        o.addProperty("leave_type_name", text(row, "leave_type"));
        String[] from = text(row, "leave_from").split("-"), to = text(row, "leave_to").split("-");
        o.addProperty("application_from", dmy ? from[2] + "-" + from[1] + "-" + from[0] : text(row, "leave_from"));
        o.addProperty("application_to", dmy ? to[2] + "-" + to[1] + "-" + to[0] : text(row, "leave_to"));
        o.addProperty("total_leave_days", text(row, "total_leave_days"));
        o.addProperty("leave_duration", text(row, "total_leave_days"));
        o.addProperty("tot_without_holiday", "Y".equals(text(row, "halfday")) ? "0.5" : "1.0");
        o.addProperty("holidays", "0");
        o.addProperty("application_date", text(row, "leave_applied_date"));
        for (String[] c : CODES) {
            if (c[0].equals(text(row, "status"))) {
                o.addProperty("leave_status", c[1]);
                o.addProperty("status", c[1]);
            }
        }
        o.addProperty("leave_reason", text(row, "reason"));
        o.addProperty("remark", text(row, "remark"));
        o.addProperty("applicant_remark", text(row, "remark"));
        o.addProperty("address", text(row, "leaveAddress1"));
        o.addProperty("city", text(store.find("leave_cities", "id", text(row, "leaveAddress2")), "district_name"));
        o.addProperty("telephone1", text(row, "lvtel1"));
        o.addProperty("telephone2", text(row, "lvtel2"));
        o.addProperty("holiday_name", text(row, "weeklyoff"));
        o.addProperty("attachment", text(row, "attachment"));
        o.addProperty("approval_person", approverName(store, row));
        o.addProperty("authorized_rejected_dt", text(row, "action_date").split(" ")[0]);
        o.addProperty("authorized_rejected_remark", text(row, "approver_remark"));
        o.addProperty("person_incharge_id", text(row, "charge_handover_to"));
        o.addProperty("incharge_fname", text(handover, "user_fname"));
        o.addProperty("incharge_lname", text(handover, "user_lname"));
        o.addProperty("handover_person", (text(handover, "user_fname") + " " + text(handover, "user_lname")).trim());
        o.addProperty("handover_to", (text(handover, "user_fname") + " " + text(handover, "user_lname")).trim());
        for (String[] k : new String[][]{{"emp_firstname", "user_fname"}, {"emp_middlename", "user_mname"}, {"emp_lastname", "user_lname"},
                {"designation", "designation"}, {"designation_master_id", "desig_master_id"}, {"buckle_no", "buckle_no"},
                {"unit", "police_station"}, {"station", "police_station"}, {"sub_unit_id", "police_station_id"}, {"type_flag", "type_flag"}}) {
            o.addProperty(k[0], text(applicant, k[1]));
        }
        for (JsonObject b : store.table("leave_balances")) {
            if (text(b, "user_id").equals(text(row, "user_id")) && text(b, "leave_type_master_id").equals(text(row, "leave_type_master_id"))) {
                o.add("tot_avail_bal", b.get("tot_avail_leave"));
            }
        }
        return o;
    }

    /** leaveHistory_dtl.php: the leave of one application. */
    static Object leaveHistoryDetail(Req req, Store store) {
        JsonObject row = store.find("leave_applications", "srl_no", req.get("srl_no"));
        if (row == null) return Reply.fail("No leave application with this number");
        JsonArray data = new JsonArray();
        data.add(view(store, row, false));
        return Reply.ok("", data);
    }

    /** selfCancel.php: the applicant cancels a leave still pending or approved; its days go back to the balance. */
    static Object selfCancel(Req req, Store store) {
        JsonObject row = store.find("leave_applications", "srl_no", req.get("srl_no"));
        if (row == null || !text(row, "user_id").equals(req.get("severath_no"))) return Reply.fail("This leave application is not yours");
        if (!text(row, "status").equals("Pending") && !text(row, "status").equals("Approved")) {
            return Reply.fail("This leave can no longer be cancelled");
        }
        credit(store, row, Double.parseDouble(text(row, "total_leave_days")));
        row.addProperty("status", "Self Cancelled");
        row.addProperty("cancel_reason", req.get("cancel_reason"));
        step(row, store.user(req.get("severath_no")), "Cancelled", "Self Cancelled", req.get("cancel_reason"));
        return Reply.ok("Leave cancelled", null);
    }

    /** get_leave_sub_unit.php: the sub units of the unit, for the attendance chart. */
    static Object leaveSubUnits(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject s : store.table("sub_units")) {
            if (text(s, "city_id").equals(req.get("unit_id"))) {
                JsonObject o = new JsonObject();
                o.add("id", s.get("id"));
                o.add("unit_name", s.get("unit_name"));
                data.add(o);
            }
        }
        return Reply.ok(data.isEmpty() ? "No sub units in this unit" : "", data);
    }

    /** attendance_report.php: the staff of the sub unit, and who of them is on an approved leave today. */
    static Object attendanceReport(Req req, Store store) {
        String today = java.time.LocalDate.now().toString();
        JsonArray staff = new JsonArray();
        int onLeave = 0;
        for (JsonObject u : store.table("users")) {
            if (!text(u, "police_station_id").equals(req.get("sub_unit_id"))) continue;
            String leaveId = "0";
            for (JsonObject row : store.table("leave_applications")) {
                if (text(row, "user_id").equals(text(u, "username")) && text(row, "status").contains("Approved")
                        && text(row, "leave_from").compareTo(today) <= 0 && text(row, "leave_to").compareTo(today) >= 0) leaveId = text(row, "id");
            }
            if (!leaveId.equals("0")) onLeave++;
            JsonObject o = new JsonObject();
            o.add("emp_id", u.get("id"));
            o.addProperty("leave_id", leaveId);
            o.add("emp_firstname", u.get("user_fname"));
            o.add("emp_middlename", u.get("user_mname"));
            o.add("emp_lastname", u.get("user_lname"));
            staff.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("available", String.valueOf(staff.size() - onLeave));
        data.addProperty("leave", String.valueOf(onLeave));
        data.add("emp_info", staff);
        return Reply.ok("", data);
    }

    /** The approver's lists by script, named as getLeaveCountCity.php counts them. */
    private static final java.util.Map<String, String> LISTS = java.util.Map.of("leavePendingCity.php", "pending",
            "getForwardedLeaveList.php", "forwared", "approved_leave_history.php", "approved", "leaveapproved_list.php", "approved",
            "partial_leave_history.php", "partial", "leavepartial_list.php", "partial", "leaverejected_list.php", "rejected",
            "cancel_leave_history.php", "recall", "leavecancelled_list.php", "recall");

    private static boolean inList(JsonObject row, String approverId, String list) {
        if (list.equals("forwared")) return forwardedBy(row).contains(new com.google.gson.JsonPrimitive(approverId));
        if (!text(row, "leaveIncharge_id").equals(approverId)) return false;
        String status = text(row, "status");
        switch (list) {
            case "pending": return status.equals("Pending");
            case "approved": return status.equals("Approved");
            case "partial": return status.equals("Partially Approved");
            case "rejected": return status.equals("Rejected");
            default: return status.equals("Recalled") || status.equals("Self Cancelled");
        }
    }

    /** The approver's lists: pending with him, forwarded by him, decided by him (one application when srl_no is sent). */
    static Object approverList(Req req, Store store) {
        JsonObject me = store.user(req.get("sevarth_number"));
        if (me == null) return Reply.fail("Invalid sevarth number");
        String list = LISTS.get(req.script());
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table("leave_applications")) {
            if (inList(row, text(me, "id"), list) && (req.get("srl_no").isEmpty() || req.get("srl_no").equals(text(row, "srl_no")))) {
                JsonObject o = view(store, row, list.equals("pending") || list.equals("forwared"));
                // the leave of a partly approved application: the days granted stand approved (and can be recalled)
                if (req.script().equals("leavepartial_list.php")) o.addProperty("leave_status", "A");
                data.add(o);
            }
        }
        return Reply.ok(data.isEmpty() ? "No leave applications found" : "", data);
    }

    /** getLeaveCountCity.php: the pending count (flag pending), else the counts of the history lists. */
    static Object leaveCount(Req req, Store store) {
        JsonObject me = store.user(req.get("sevarth_number"));
        if (me == null) return Reply.fail("Invalid sevarth number");
        JsonObject o = new JsonObject();
        for (String list : req.get("flag").equals("pending") ? new String[]{"pending"} : new String[]{"approved", "partial", "rejected", "recall", "forwared"}) {
            o.addProperty(list, String.valueOf(store.table("leave_applications").stream().filter(r -> inList(r, text(me, "id"), list)).count()));
        }
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("", data);
    }

    /** The application of the request, when it is pending with the user. */
    private static JsonObject pendingWith(Store store, JsonObject me, String srlNo) {
        JsonObject row = store.find("leave_applications", "srl_no", srlNo);
        return me != null && row != null && inList(row, text(me, "id"), "pending") ? row : null;
    }

    /** The approver may not sanction a leave of this type (leave_forward_only): he may only forward it. */
    private static boolean forwardOnly(Store store, JsonObject me, JsonObject row) {
        return store.table("leave_forward_only").stream().anyMatch(f -> text(f, "sevarth_number").equals(text(me, "username"))
                && text(f, "leave_type_master_id").equals(text(row, "leave_type_master_id")));
    }

    /** get_leave_approve_status.php: "0" when the approver may only forward the application, else "1" (approve, reject or forward). */
    static Object approveStatus(Req req, Store store) {
        JsonObject me = store.user(req.get("login_sevarth"));
        JsonObject row = pendingWith(store, me, req.get("trans_id"));
        if (row == null) return Reply.fail("This leave application is not pending with you");
        JsonObject o = new JsonObject();
        o.addProperty("approval_status", forwardOnly(store, me, row) ? "0" : "1");
        return Reply.ok("", o);
    }

    /** leaveApproved.php: reject, or approve for the applied dates or fewer (partial); days not granted go back to the balance. */
    static Object leaveApproved(Req req, Store store) {
        JsonObject me = store.user(req.get("user_id"));
        JsonObject row = pendingWith(store, me, req.get("srl_no"));
        if (row == null) return Reply.fail("This leave application is not pending with you");
        double applied = Double.parseDouble(text(row, "total_leave_days"));
        if (req.get("leaveStatus").equalsIgnoreCase("reject")) {
            credit(store, row, applied);
            decide(row, me, "Rejected", req.get("remark"));
            return Reply.ok("Leave rejected", null);
        }
        String from = isoDate(req.get("from_date")), to = isoDate(req.get("to_date"));
        if (from.compareTo(to) > 0 || from.compareTo(text(row, "leave_from")) < 0 || to.compareTo(text(row, "leave_to")) > 0) {
            return Reply.fail("Approve dates within the applied dates");
        }
        boolean whole = from.equals(text(row, "leave_from")) && to.equals(text(row, "leave_to"));
        if (!whole) {
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(from), java.time.LocalDate.parse(to)) + 1;
            credit(store, row, applied - days);
            row.addProperty("leave_from", from);
            row.addProperty("leave_to", to);
            row.addProperty("total_leave_days", String.valueOf(days));
        }
        if (!req.get("personIncharge").isEmpty()) row.addProperty("charge_handover_to", req.get("personIncharge"));
        decide(row, me, whole ? "Approved" : "Partially Approved", req.get("remark"));
        return Reply.ok(whole ? "Leave approved" : "Leave partially approved", null);
    }

    /** get_unit_station_list.php: the units of the user's type (C city, R rural) to forward to. */
    static Object forwardUnits(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject u : store.table("handover_units")) {
            if (text(u, "unit_flag").equalsIgnoreCase(req.get("userType"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", text(u, "id"));
                o.add("city_name", u.get("name"));
                data.add(o);
            }
        }
        return data.isEmpty() ? Reply.fail("No units") : Reply.ok("", data);
    }

    /** forward_leave.php: the officers of the sub unit a leave can be forwarded to. */
    static Object forwardOfficers(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject u : store.table("users")) {
            if (text(u, "city_id").equals(req.get("unit_id")) && text(u, "police_station_id").equals(req.get("sub_unit_id"))
                    && !text(u, "username").equals(req.get("sevarth_number"))) {
                JsonObject o = new JsonObject();
                o.addProperty("english_name", title(u));
                o.add("sub_profile_code", u.get("username"));
                data.add(o);
            }
        }
        return data.isEmpty() ? Reply.fail("No officer in this sub unit") : Reply.ok("", data);
    }

    /** update_forward_leave.php: the application now waits for the chosen officer. */
    static Object updateForwardLeave(Req req, Store store) {
        JsonObject me = store.user(req.get("login_sevarth"));
        JsonObject row = pendingWith(store, me, req.get("trans_id"));
        if (row == null) return Reply.fail("This leave application is not pending with you");
        JsonObject to = store.user(req.get("forward_profile"));
        if (to == null || to == me || !text(to, "police_station_id").equals(req.get("subunit_id"))
                || text(to, "username").equals(text(row, "user_id"))) {
            return Reply.fail("Select the officer to forward to");
        }
        row.addProperty("leaveIncharge_id", text(to, "id"));
        if (!row.has("forwarded_by")) row.add("forwarded_by", new JsonArray());
        row.getAsJsonArray("forwarded_by").add(text(me, "id"));
        if (!req.get("personIncharge").isEmpty()) row.addProperty("charge_handover_to", req.get("personIncharge"));
        step(row, me, "Forwarded", "Forwarded to " + title(to), req.get("remark"));
        return Reply.ok("Leave forwarded to " + title(to), null);
    }

    /** leave_cancellation.php: the approver recalls approved leave; its days go back to the balance. */
    static Object recallLeave(Req req, Store store) {
        JsonObject me = store.user(req.get("severath_no"));
        if (me == null || req.get("remark").isEmpty()) return Reply.fail("Please enter the remark");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : com.google.gson.JsonParser.parseString(req.get("leave_id_array")).getAsJsonArray()) {
            JsonObject row = store.find("leave_applications", "id", e.getAsJsonObject().get("leave_application_id").getAsString());
            if (row == null || !inList(row, text(me, "id"), "approved") && !inList(row, text(me, "id"), "partial")) {
                return Reply.fail("Only leave you approved can be recalled");
            }
            rows.add(row);
        }
        if (rows.isEmpty()) return Reply.fail("Select leave to recall");
        for (JsonObject row : rows) {
            credit(store, row, Double.parseDouble(text(row, "total_leave_days")));
            decide(row, me, "Recalled", req.get("remark"));
        }
        return Reply.ok("Leave recalled", null);
    }

    // ---- orderly room

    static Object orTypes(Req req, Store store) {
        JsonArray data = new JsonArray();
        store.table("or_types").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object orUnits(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table("or_units")) {
            if (!req.get("type_flag").isEmpty() && !row.get("type_flag").getAsString().equals(req.get("type_flag"))) continue;
            JsonObject o = new JsonObject();
            o.add("id", row.get("id"));
            o.add("city_name", row.get("city_name"));
            data.add(o);
        }
        return Reply.ok("", data);
    }

    static Object orSubUnits(Req req, Store store) {
        JsonArray data = store.where("or_sub_units", "city_id", req.get("city_id"));
        if (data.isEmpty()) {
            JsonObject o = Reply.fail("No sub units in this unit");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    static Object orProfiles(Req req, Store store) {
        JsonArray data = store.where("or_profiles", "sub_unit_id", req.get("unit_id"));
        if (data.isEmpty()) {
            JsonObject o = Reply.fail("No profiles in this sub unit");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    static Object orOfficers(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject row : store.table("or_officers")) {
            if (row.get("profile_id").getAsString().equals(req.get("profile_id"))
                    && row.get("sub_unit_id").getAsString().equals(req.get("sub_unit_id"))) data.add(row);
        }
        if (data.isEmpty()) {
            JsonObject o = Reply.fail("No officer holds this profile");
            o.add("data", data);
            return o;
        }
        return Reply.ok("", data);
    }

    static Object orApplication(Req req, Store store) {
        JsonObject user = store.user(req.get("sevarth"));
        if (user == null) return Reply.fail("Invalid sevarth number");
        JsonObject type = store.find("or_types", "or_id", req.get("or_type"));
        if (type == null) return Reply.fail("Select OR Type");
        for (String key : new String[]{"title", "description", "required", "profile_id"}) {
            if (req.get(key).isEmpty()) return Reply.fail("Missing " + key);
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"sevarth", "user_id", "unit_id", "title", "description", "required", "application_date",
                "city_id", "sub_unit_id", "profile_id", "step_id", "or_attachment", "forward_to_emp"}) {
            row.addProperty(key, req.get(key));
        }
        row.addProperty("or_type", type.get("english_title").getAsString());
        row.addProperty("or_type_id", req.get("or_type"));
        row.addProperty("english_title", req.get("title"));
        row.addProperty("emp_firstname", user.get("user_fname").getAsString());
        row.addProperty("emp_lastname", user.get("user_lname").getAsString());
        row.addProperty("designation_name", user.get("designation").getAsString());
        row.addProperty("current_status", "0");
        store.insert("or_applications", row);
        row.addProperty("transaction_id", "OR-" + (1000 + store.table("or_applications").size()));
        JsonObject o = Reply.ok("Application submitted", null);
        o.addProperty("transctionid", row.get("transaction_id").getAsString());
        return o;
    }

    /** The application with its steps: submitted by the applicant, then where it waits (no process date yet). */
    static Object orTrack(Req req, Store store) {
        JsonObject row = store.find("or_applications", "transaction_id", req.get("transaction_id"));
        if (row == null) return Reply.fail("No OR application with this number");
        JsonObject unit = store.find("or_units", "id", row.get("city_id").getAsString());
        JsonArray result = new JsonArray();
        JsonObject submitted = new JsonObject();
        submitted.add("transaction_id", row.get("transaction_id"));
        submitted.add("created_date", row.get("application_date"));
        submitted.add("process_date", row.get("application_date"));
        submitted.addProperty("process_by", row.get("emp_firstname").getAsString() + " " + row.get("emp_lastname").getAsString());
        submitted.add("role_name", row.get("designation_name"));
        submitted.addProperty("unit_name", unit == null ? "" : unit.get("city_name").getAsString());
        submitted.add("remark", row.get("description"));
        submitted.addProperty("current_status", "1");
        submitted.addProperty("status", "1");
        result.add(submitted);
        JsonObject waiting = new JsonObject();
        waiting.add("transaction_id", row.get("transaction_id"));
        waiting.add("created_date", row.get("application_date"));
        for (JsonObject p : store.table("or_profiles")) {
            if (p.get("sub_profile_code").getAsString().equals(row.get("profile_id").getAsString())
                    && p.get("sub_unit_id").getAsString().equals(row.get("sub_unit_id").getAsString())) waiting.add("role_name", p.get("english_name"));
        }
        waiting.add("current_status", row.get("current_status"));
        waiting.add("status", row.get("current_status"));
        if (row.has("steps")) {
            for (com.google.gson.JsonElement step : row.getAsJsonArray("steps")) {
                JsonObject s = step.getAsJsonObject().deepCopy();
                s.add("transaction_id", row.get("transaction_id"));
                s.add("created_date", row.get("application_date"));
                s.addProperty("process_by", s.get("emp_firstname").getAsString() + " " + s.get("emp_lastname").getAsString());
                s.add("role_name", s.get("designation_name"));
                s.add("current_status", s.get("status"));
                result.add(s);
            }
        }
        if (orIsPending(row)) result.add(waiting);
        JsonObject data = row.deepCopy();
        data.add("result", result);
        return Reply.ok("", data);
    }

    static Object orHistory(Req req, Store store) {
        JsonArray data = store.where("or_applications", "user_id", req.get("userid"));
        if (data.isEmpty()) return Reply.fail("No OR applications found");
        return Reply.ok("", data);
    }

    /** Waiting for an officer: submitted (0) or forwarded (1), not yet approved (2) or rejected (3). */
    private static boolean orIsPending(JsonObject row) {
        return row.get("current_status").getAsString().equals("0") || row.get("current_status").getAsString().equals("1");
    }

    /** The ORs waiting with the officer (by user id) posted in the sub unit: orcount counts them. */
    static java.util.List<JsonObject> orPending(Store store, String userId, String subUnitId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject row : store.table("or_applications")) {
            if (row.get("forward_to_emp").getAsString().equals(userId) && row.get("sub_unit_id").getAsString().equals(subUnitId)
                    && orIsPending(row)) out.add(row);
        }
        return out;
    }

    /** The application with its applicant's name, unit and sub unit, as the approver's screens read it. */
    private static JsonObject orWithApplicant(JsonObject row, Store store) {
        JsonObject o = row.deepCopy();
        JsonObject applicant = store.find("users", "id", row.get("user_id").getAsString());
        o.add("emp_middlename", applicant.get("user_mname"));
        o.add("unit", applicant.get("city_name"));
        o.add("sub_unit", applicant.get("police_station"));
        o.add("current_location", applicant.get("police_station"));
        return o;
    }

    static Object orPendingList(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject row : orPending(store, req.get("userid"), req.get("current_subunit"))) data.add(orWithApplicant(row, store));
        if (data.isEmpty()) return Reply.fail("No pending OR applications");
        return Reply.ok("", data);
    }

    /** The application, its attachments ("null" for none) and the officers' steps so far. */
    static Object orPendingDetail(Req req, Store store) {
        JsonObject row = store.find("or_applications", "transaction_id", req.get("transaction_id"));
        if (row == null) return Reply.fail("No OR application with this number");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"description", "application_date", "required"}) data.add(key, row.get(key));
        String files = row.get("or_attachment").getAsString();
        data.addProperty("files", files.isEmpty() ? "null" : files);
        JsonArray result = new JsonArray();
        result.add(orWithApplicant(row, store));
        data.add("result", result);
        data.add("pending_history", row.has("steps") ? row.getAsJsonArray("steps") : new JsonArray());
        return Reply.ok("", data);
    }

    /** The officer the OR waits with approves (2), rejects (3) or forwards it (1) to an officer of a profile. */
    static Object orApproveReject(Req req, Store store) {
        JsonObject row = store.find("or_applications", "transaction_id", req.get("transaction_id"));
        JsonObject officer = store.find("users", "id", req.get("process_by"));
        if (row == null || officer == null || !orPending(store, req.get("process_by"), req.get("current_subunit")).contains(row)) {
            return Reply.fail("This OR application is not pending with you");
        }
        if (req.get("remark").isEmpty()) return Reply.fail("Please enter remark");
        String status = req.get("status");
        if (status.equals("1")) {
            JsonObject to = null;
            for (JsonObject o : store.table("or_officers")) {
                if (o.get("id").getAsString().equals(req.get("forward_to_emp")) && o.get("profile_id").getAsString().equals(req.get("profile_id"))
                        && o.get("sub_unit_id").getAsString().equals(req.get("sub_unit_id"))) to = o;
            }
            if (to == null) return Reply.fail("Select the officer to forward to");
            for (String key : new String[]{"city_id", "sub_unit_id", "profile_id", "forward_to_emp"}) row.addProperty(key, req.get(key));
        } else if (!status.equals("2") && !status.equals("3")) {
            return Reply.fail("Select action");
        }
        JsonObject step = new JsonObject();
        step.add("emp_firstname", officer.get("user_fname"));
        step.add("emp_lastname", officer.get("user_lname"));
        step.add("designation_name", officer.get("designation"));
        step.add("unit_name", officer.get("city_name"));
        step.addProperty("remark", req.get("remark"));
        step.addProperty("status", status);
        step.addProperty("process_date", req.get("process_date"));
        step.addProperty("officer_attachment", req.get("or_attachment").isEmpty() ? "null" : req.get("or_attachment"));
        if (!row.has("steps")) row.add("steps", new JsonArray());
        row.getAsJsonArray("steps").add(step);
        row.addProperty("current_status", status);
        return Reply.ok("OR application updated", null);
    }

    /** or_upload_file.php: an OR's attachment, kept and served at the path the OR screens open it from. */
    static Object orUploadFile(Req req, Store store) {
        Req.Upload file = req.files.get("file_name");
        if (file == null || file.fileName.isEmpty()) return Reply.fail("No file sent");
        store.files.put("/images/or_transfer/" + file.fileName, file.bytes);
        return Reply.ok("File uploaded", null);
    }

    // ---- samadhan (PFC)

    static Object pfcTitles(Req req, Store store) {
        JsonArray data = new JsonArray();
        store.table("pfc_titles").forEach(data::add);
        return Reply.ok("", data);
    }

    static Object pfcSubjects(Req req, Store store) {
        JsonArray data = store.where("pfc_subjects", "title_id", req.get("title_id"));
        if (data.isEmpty()) return Reply.fail("No subjects for this title");
        return Reply.ok("", data);
    }

    /** The key each title's request view reads its application number under. */
    private static final java.util.Map<String, String> APPLICATION_NUMBER = java.util.Map.of("4", "pfc_promotion_application_number",
            "6", "pfc_leave_encashment_application_number", "7", "pfc_medical_rembusment_applocation_number",
            "8", "pfc_establishment_application_number");

    /** Every pfc_*_add.php: the description comes under the key of the title's type; the ticket number is the application number. */
    static Object pfcAdd(Req req, Store store) {
        if (store.user(req.get("sevarth_number")) == null) return Reply.fail("Invalid sevarth number");
        JsonObject title = store.find("pfc_titles", "title_id", req.get("title_id"));
        JsonObject subject = store.find("pfc_subjects", "subject_id", req.get("subject_id"));
        if (title == null || subject == null || !subject.get("title_id").getAsString().equals(req.get("title_id"))) {
            return Reply.fail("Select a valid title and subject");
        }
        JsonObject info = new JsonObject();
        for (java.util.Map.Entry<String, String> e : req.params.entrySet()) {
            if (e.getKey().startsWith("pfc_")) info.addProperty(e.getKey(), e.getValue());
        }
        if (info.entrySet().stream().noneMatch(e -> !e.getValue().getAsString().isEmpty())) return Reply.fail("Please enter a description");
        JsonObject row = new JsonObject();
        row.addProperty("sevarth_number", req.get("sevarth_number"));
        row.addProperty("user_id", req.get("user_id"));
        row.addProperty("script", req.script());
        row.add("title_id", title.get("title_id"));
        row.add("title_name", title.get("title_name"));
        row.add("subject_id", subject.get("subject_id"));
        row.add("subject_name", subject.get("subject_name"));
        row.addProperty("status_name", "Open");
        row.addProperty("created_on", java.time.LocalDate.now().toString());
        store.insert("pfc_requests", row);
        String tick = "PFC-" + (5000 + store.table("pfc_requests").size());
        row.addProperty("tick_no", tick);
        info.add("id", row.get("id"));
        info.addProperty("srl_no", tick);
        if (APPLICATION_NUMBER.containsKey(req.get("title_id"))) info.addProperty(APPLICATION_NUMBER.get(req.get("title_id")), tick);
        info.add("fk_ticket_type_id", title.get("title_id"));
        row.add("info", info);
        JsonObject o = Reply.ok("Request raised", null);
        o.addProperty("tick_no", tick);
        return o;
    }

    static Object pfcHistory(Req req, Store store) {
        JsonArray data = store.where("pfc_requests", "sevarth_number", req.get("sevarth_number"));
        if (data.isEmpty()) return Reply.fail("No PFC requests found");
        return Reply.ok("", data);
    }

    /** ticket_track.php: the ticket and its updates, each with the days it took. */
    static Object ticketTrack(Req req, Store store) {
        JsonObject row = store.find("pfc_requests", "tick_no", req.get("ticket_number"));
        if (row == null) return Reply.fail("No ticket with this number");
        JsonObject user = store.user(row.get("sevarth_number").getAsString());
        JsonObject ticket = new JsonObject();
        ticket.addProperty("raisedby", user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString());
        ticket.add("type_name", row.get("title_name"));
        ticket.add("ticket_number", row.get("tick_no"));
        ticket.add("subject", row.get("subject_name"));
        ticket.add("created_on", row.get("created_on"));
        JsonArray updates = new JsonArray();
        for (JsonObject u : store.table("pfc_updates")) {
            if (!u.get("tick_no").getAsString().equals(row.get("tick_no").getAsString())) continue;
            JsonObject o = u.deepCopy();
            o.addProperty("d_diff", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
                    java.time.LocalDate.parse(u.get("t_created").getAsString()), java.time.LocalDate.parse(u.get("t_modified").getAsString()))));
            updates.add(o);
        }
        ticket.add("update_data", updates);
        JsonArray data = new JsonArray();
        data.add(ticket);
        return Reply.ok("", data);
    }
}
