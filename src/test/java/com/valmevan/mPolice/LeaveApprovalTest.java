package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.leave_fragment.FragmentLeaveDetails;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveEncashment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Leave: history detail and self-cancel, encashment, attendance chart, and the approver's screens. */
@RunWith(RobolectricTestRunner.class)
public class LeaveApprovalTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private long sent(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    private String param(String script, String name) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).reduce((a, b) -> b).get().get(name);
    }

    private JsonObject application(String srlNo) {
        return backend.store.find("leave_applications", "srl_no", srlNo);
    }

    private String balance(String sevarth, String type) {
        for (JsonObject b : backend.store.table("leave_balances")) {
            if (b.get("user_id").getAsString().equals(sevarth) && b.get("leave_type_master_id").getAsString().equals(type)) {
                return b.get("tot_avail_leave").getAsString();
            }
        }
        return null;
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /** The row of the list that shows this text, scrolled into view. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (AppRun.texts(row).contains(text)) return row;
        }
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    /** Waits for the script's next answer (its count of requests passing the given one) and lets the screen show it. */
    private void answered(String script, long before) throws InterruptedException {
        AppRun.idle(() -> sent(script) > before);
        AppRun.settle();
    }

    /** Picks the "id;name" entry of this name from the field's dropdown, as a user's tap on it does. */
    private static void pickEntry(TextInputLayout field, String name) {
        AutoCompleteTextView view = (AutoCompleteTextView) field.getEditText();
        ListView list = new ListView(view.getContext());
        list.setAdapter(view.getAdapter());
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (String.valueOf(view.getAdapter().getItem(i)).split(";")[1].equals(name)) {
                view.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** The Leave management tile, then this button of its dashboard. */
    private ActivityMain leave(String user, int button) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.leave_mgmt);
        main.findViewById(button).performClick();
        AppRun.settle();
        return main;
    }

    /** The approver's pending list, from the Leave approval button. */
    private ActivityMain pendingLeaves() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH1501");
        AppRun.openTile(main, R.string.leave_mgmt);
        Button approval = main.findViewById(R.id.bt_leave_approval);
        assertEquals("Leave approval ( 2 )", approval.getText().toString());
        approval.performClick();
        answered("getLeaveCountCity.php", 0);
        assertEquals("(2)", ((TextView) main.findViewById(R.id.tvpendingcount)).getText().toString().trim());
        main.findViewById(R.id.tvpendingleaves).performClick();
        answered("leavePendingCity.php", 0);
        return main;
    }

    /** The action screen of this pending application, once the backend said what the approver may do. */
    private ActivityMain actionScreen(String srlNo) throws Exception {
        ActivityMain main = pendingLeaves();
        RecyclerView pending = main.findViewById(R.id.RvleavApproval);
        assertEquals(2, pending.getAdapter().getItemCount());
        row(pending, srlNo).performClick();
        answered("get_leave_approve_status.php", 0);
        AppRun.idle(() -> sent("get_unit_station_list.php") > 0);
        AppRun.settle();
        return main;
    }

    @Test
    public void historyDetailAndSelfCancel() throws Exception {
        ActivityMain main = leave("MH1502", R.id.bt_leave_application);
        answered("leaveHistory.php", 0);
        row(main.findViewById(R.id.rv_leavestatus), "LV-1501").findViewById(R.id.parent_card).performClick();
        answered("leaveHistory_dtl.php", 0);
        RecyclerView detail = main.findViewById(R.id.rv_leavestatus);
        View item = row(detail, "LV-1501");
        assertTrue(AppRun.texts(item).toString(), AppRun.texts(item).containsAll(List.of("Casual Leave", "From date: 14-01-2030",
                "To date: 16-01-2030", "3", "In process")));

        item.performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentLeaveDetails);
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1501", "Casual Leave", "01-12-2026", "09:30:00", "14-01-2030",
                "16-01-2030", "Family function", "Brother's engagement at Satara", "In process")));

        main.onBackPressed();
        answered("leaveHistory_dtl.php", 1);
        row(main.findViewById(R.id.rv_leavestatus), "LV-1501").findViewById(R.id.iv_reject).performClick();
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("leaveHistory_dtl.php", 2);
        assertEquals(main.getString(R.string.leave_cancelled_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("Self Cancel", param("selfCancel.php", "cancel_reason"));
        assertEquals("Self Cancelled", application("LV-1501").get("status").getAsString());
        assertEquals("9.0", balance("MH1502", "1"));
        item = row(main.findViewById(R.id.rv_leavestatus), "LV-1501");
        assertTrue(AppRun.texts(item).toString(), AppRun.texts(item).contains("Self cancelled"));
        // a cancelled leave offers no cancel again
        assertFalse(item.findViewById(R.id.iv_reject).isShown());

        main.onBackPressed();
        answered("leaveHistory.php", 1);
        row(main.findViewById(R.id.rv_leavestatus), "LV-1501").findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> sent("leave_track.php") + sent("leave_track_city.php") > 0);
        AppRun.settle();
        RecyclerView steps = main.findViewById(R.id.incident_list);
        assertEquals(2, steps.getAdapter().getItemCount());
        steps.scrollToPosition(1);
        AppRun.settle();
        List<String> step = AppRun.texts(steps.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(step.toString(), step.containsAll(List.of("Pooja Kale (Police Constable)", "Self Cancelled")));
    }

    @Test
    public void leaveEncashmentIsAppliedForOnce() throws Exception {
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        answered("getLeaveTypeBal.php", 0);
        row(main.findViewById(R.id.rv_balanceleave), "Leave Encashment").findViewById(R.id.tv_apply).performClick();
        answered("get_approval_name.php", 0);
        assertTrue(shown(main) instanceof FragmentLeaveEncashment);
        assertEquals("Meera Kulkarni (DCP Zone 1)", ((TextView) main.findViewById(R.id.txt_approval)).getText().toString());
        assertEquals("15.0", ((EditText) main.findViewById(R.id.edTotalnoofDays)).getText().toString());
        String from = ((TextView) main.findViewById(R.id.txtFromdate)).getText().toString();
        assertTrue(from, from.startsWith("01-04-"));

        ((EditText) main.findViewById(R.id.etRemark)).setText("Encashment for the year");
        main.findViewById(R.id.btnSubmitForm).performClick();
        AppRun.idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("LV-"));
        JsonObject stored = backend.store.table("leave_applications").get(backend.store.table("leave_applications").size() - 1);
        String message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(message, message.contains(stored.get("srl_no").getAsString()));
        assertEquals("44", stored.get("leave_type_master_id").getAsString());
        assertEquals("15.0", stored.get("total_leave_days").getAsString());
        assertEquals(from.substring(6) + "-04-01", stored.get("leave_from").getAsString());
        assertEquals("4", stored.get("leaveIncharge_id").getAsString());
        assertEquals("Encashment for the year", stored.get("remark").getAsString());
        assertEquals("0.00", balance("MH0001", "44"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("getLeaveTypeBal.php", 1);
        // with less than the full balance the encashment can't be applied for again
        row(main.findViewById(R.id.rv_balanceleave), "Leave Encashment").findViewById(R.id.tv_apply).performClick();
        AppRun.settle();
        assertFalse(shown(main) instanceof FragmentLeaveEncashment);
        assertEquals(1, sent("applyForLeave.php"));
    }

    @Test
    public void attendanceChartShowsWhoIsOnLeaveToday() throws Exception {
        ActivityMain main = leave("MH1503", R.id.bt_leave_attendance);
        answered("get_leave_sub_unit.php", 0);
        main.findViewById(R.id.spSelectUnit).performClick();
        AppRun.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView units = dialog.findViewById(R.id.listView);
        for (int i = 0; i < units.getAdapter().getCount(); i++) {
            if (((TextView) units.getAdapter().getView(i, null, units)).getText().toString().equals("Deccan")) {
                units.setItemChecked(i, true);
                break;
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("attendance_report.php", 0);
        assertEquals("12", param("attendance_report.php", "sub_unit_id"));
        int staffed = backend.store.where("users", "police_station_id", "12").size();
        assertEquals(String.valueOf(staffed), ((TextView) main.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals(String.valueOf(staffed - 1), ((TextView) main.findViewById(R.id.tvAvailable)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvOnLeave)).getText().toString());
        RecyclerView staff = main.findViewById(R.id.recyclerView);
        assertEquals("On leave", AppRun.texts(row(staff, "Rahul Jagtap")).get(1));
        assertEquals("Available", AppRun.texts(row(staff, "Vikram Deshmukh")).get(1));
    }

    @Test
    public void approverGrantsPartOfAPendingLeave() throws Exception {
        ActivityMain main = actionScreen("LV-1501");
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("Pooja Kale (Police Constable)", "LV-1501", "Casual Leave",
                "14-01-2030", "16-01-2030", "3", "Sachin More")));
        ((EditText) main.findViewById(R.id.edt_remark)).setText("Two days: bandobast on the 16th");
        main.findViewById(R.id.bt_approve).performClick();
        AppRun.settle();
        Dialog partial = ShadowDialog.getLatestDialog();
        assertEquals("14-01-2030", ((EditText) partial.findViewById(R.id.edFromdate)).getText().toString());
        partial.findViewById(R.id.edTodate).performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        partial.findViewById(R.id.btn_submit).performClick();
        answered("leavePendingCity.php", 1);

        assertEquals("Leave partially approved", ShadowToast.getTextOfLatestToast());
        JsonObject stored = application("LV-1501");
        assertEquals("Partially Approved", stored.get("status").getAsString());
        assertEquals("2030-01-15", stored.get("leave_to").getAsString());
        assertEquals("2", stored.get("total_leave_days").getAsString());
        assertEquals("Two days: bandobast on the 16th", stored.get("approver_remark").getAsString());
        assertEquals("7.0", balance("MH1502", "1"));
        RecyclerView pending = main.findViewById(R.id.RvleavApproval);
        assertEquals(1, pending.getAdapter().getItemCount());
    }

    @Test
    public void approverForwardsAPendingLeave() throws Exception {
        ActivityMain main = actionScreen("LV-1502");
        main.findViewById(R.id.bt_fwd).performClick();
        AppRun.settle();
        Dialog forward = ShadowDialog.getLatestDialog();
        forward.findViewById(R.id.txtOk).performClick();
        assertEquals(main.getString(R.string.please_select_unit), ShadowToast.getTextOfLatestToast());

        pickEntry(forward.findViewById(R.id.til_fwd_spn_units), "Pune City");
        answered("get_subunit_list.php", 0);
        pickEntry(forward.findViewById(R.id.til_fwd_spn_subunits), "Shivajinagar");
        answered("forward_leave.php", 0);
        pickEntry(forward.findViewById(R.id.til_fwd_spn_roles), "Anil Patil (Police Inspector)");
        assertEquals(0, sent("update_forward_leave.php"));
        forward.findViewById(R.id.txtOk).performClick();
        answered("leavePendingCity.php", 1);

        assertEquals("Leave forwarded to Anil Patil (Police Inspector)", ShadowToast.getTextOfLatestToast());
        JsonObject stored = application("LV-1502");
        assertEquals("Pending", stored.get("status").getAsString());
        assertEquals("1", stored.get("leaveIncharge_id").getAsString());
        assertEquals("1501", stored.getAsJsonArray("forwarded_by").get(0).getAsString());
        assertEquals("Forwarded", stored.getAsJsonArray("track").get(0).getAsJsonObject().get("process_step").getAsString());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.RvleavApproval)).getAdapter().getItemCount());
    }

    @Test
    public void approverSeesAnEmployeesLeaveHistory() throws Exception {
        ActivityMain main = pendingLeaves();
        row(main.findViewById(R.id.RvleavApproval), "LV-1501").findViewById(R.id.histBtn).performClick();
        answered("leaveHistory.php", 0);
        assertEquals("MH1502", param("leaveHistory.php", "user_id"));
        RecyclerView history = main.findViewById(R.id.rv_leavestatus);
        assertEquals(4, history.getAdapter().getItemCount());
        row(history, "LV-1505").performClick();
        answered("leaveHistory_dtl.php", 0);
        List<String> texts = AppRun.texts(row(main.findViewById(R.id.rv_leavestatus), "LV-1505"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Casual Leave", "From date: 05-10-2026", "Rejected")));
    }

    @Test
    public void approvalHistoryAndRecall() throws Exception {
        ActivityMain main = leave("MH1501", R.id.bt_leave_approval);
        main.findViewById(R.id.tvaprovalHistroy).performClick();
        AppRun.idle(() -> sent("getLeaveCountCity.php") > 1);
        AppRun.settle();
        assertEquals("flag=other", "flag=" + param("getLeaveCountCity.php", "flag"));
        assertEquals("Count : 2", ((TextView) main.findViewById(R.id.tvapprovedcount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvpartialavecount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvrejectedcount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvcancelledavecount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvfwdavecount)).getText().toString());

        main.findViewById(R.id.cd_approved).performClick();
        answered("approved_leave_history.php", 0);
        row(main.findViewById(R.id.RvleavApproval), "LV-1503").performClick();
        answered("leaveapproved_list.php", 0);
        assertTrue(main.findViewById(R.id.tvRecall).isShown());
        main.findViewById(R.id.tvRecall).performClick();
        assertEquals(main.getString(R.string.select_leave_to_recall), ShadowToast.getTextOfLatestToast());

        View leave = row(main.findViewById(R.id.RvleavApproval), "Approved");
        leave.findViewById(R.id.cb_recall).performClick();
        main.findViewById(R.id.tvRecall).performClick();
        AppRun.settle();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.editText_desc)).setText("Needed for the election bandobast");
        remark.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> sent("leave_cancellation.php") > 0 && "Leave recalled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[{\"leave_application_id\":1503}]", param("leave_cancellation.php", "leave_id_array"));
        JsonObject stored = application("LV-1503");
        assertEquals("Recalled", stored.get("status").getAsString());
        assertEquals("Needed for the election bandobast", stored.get("approver_remark").getAsString());
        assertEquals("8.0", balance("MH1502", "1"));
    }
}
