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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.transfer.FragmentTransferLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeaveOrTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private boolean sent(String script) {
        return backend.seen.stream().anyMatch(r -> r.script().equals(script));
    }

    /** Picks the entry of this text from the dropdown, as a user's tap on it does. */
    private static void pick(AutoCompleteTextView field, String text) {
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (String.valueOf(field.getAdapter().getItem(i)).equals(text)) {
                field.getOnItemClickListener().onItemClick(list, null, i, i);
                field.setText(text, false);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void transferSubmitsThreePreferredLocations() throws Exception {
        JsonObject counts = backend.store.user("MH0001").getAsJsonObject("counts");
        counts.addProperty("transId", "TR-2026-7");
        counts.addProperty("trasferClass", "C");
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.transfer);
        AppRun.idle(() -> sent("getTransferDropDownList.php"));
        AppRun.settle();
        FragmentTransferLocation screen = (FragmentTransferLocation) shown(main);
        AutoCompleteTextView first = screen.getView().findViewById(R.id.prefferd_subunit1);
        assertEquals(5, first.getAdapter().getCount());

        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.please_select_valid_preferred_1), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("storePreferedLocations.php"));

        pick(first, "Deccan PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit2), "Kothrud PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit3), "Hadapsar PS");
        main.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> "Preferred locations saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Preferred locations saved", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = backend.store.table("transfer_preferences");
        assertEquals(1, stored.size());
        assertEquals("TR-2026-7", stored.get(0).get("trans_id").getAsString());
        assertEquals("202", stored.get(0).get("location1").getAsString());
        assertEquals("203", stored.get(0).get("location2").getAsString());
        assertEquals("204", stored.get(0).get("location3").getAsString());
        AppRun.settle();
        assertFalse(shown(main) instanceof FragmentTransferLocation);
    }

    private ActivityMain leaveApplicant() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.leave_mgmt);
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.settle();
        return main;
    }

    @Test
    public void leaveBalanceListsEachTypeWithItsBalance() throws Exception {
        ActivityMain main = leaveApplicant();
        AppRun.idle(() -> sent("getLeaveTypeBal.php"));
        AppRun.settle();
        RecyclerView list = main.findViewById(R.id.rv_balanceleave);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Casual Leave", "8.0", "Earned Leave", "30.0", "Leave Encashment")));
        assertEquals("MH0001", backend.seen.stream().filter(r -> r.script().equals("getLeaveTypeBal.php")).findFirst().get().get("user_id"));
    }

    @Test
    public void leaveHistoryListsTheUsersApplications() throws Exception {
        ActivityMain main = leaveApplicant();
        AppRun.idle(() -> sent("leaveHistory.php"));
        AppRun.settle();
        RecyclerView list = main.findViewById(R.id.rv_leavestatus);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1001", "Casual Leave", "02-11-2026", "03-11-2026", "2")));
    }

    /** Ticks the row of this text in the search-list dialog the screen opened and confirms it. */
    private static void choose(String text) throws Exception {
        AppRun.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row).getText().toString().equals(text)) {
                list.setItemChecked(i, true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void orderlyRoomNewRequestIsSubmitted() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.or_request);
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.idle(() -> sent("mst_or_type.php") && sent("get_unit_or.php"));
        AppRun.settle();

        main.findViewById(R.id.btn_or_submit).performClick();
        assertEquals("Please Enter Title for OR Request", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("or_transfer_application.php"));

        ((Spinner) main.findViewById(R.id.spn_or_title)).setSelection(2);
        ((EditText) main.findViewById(R.id.edt_or_title)).setText("Posting near home town");
        ((EditText) main.findViewById(R.id.edt_or_require)).setText("DCP Zone 1");
        ((EditText) main.findViewById(R.id.edt_or_descr)).setText("Request a posting near Satara for family reasons");
        ((Spinner) main.findViewById(R.id.spn_forward_to)).setSelection(1);
        AppRun.idle(() -> sent("get_sub_unit_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_sub_unit).performClick();
        choose("Pune City HQ");
        AppRun.idle(() -> sent("get_profile_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_designation).performClick();
        choose("Deputy Commissioner of Police");
        AppRun.idle(() -> sent("get_emp_id_or.php"));
        AppRun.settle();

        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .toString().contains("OR-1002"));
        List<String> shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("Application submitted successfully"));
        JsonObject stored = backend.store.table("or_applications").get(1);
        assertEquals("OR-1002", stored.get("transaction_id").getAsString());
        assertEquals("Request for interview with superior", stored.get("or_type").getAsString());
        assertEquals("Posting near home town", stored.get("title").getAsString());
        assertEquals("12", stored.get("sub_unit_id").getAsString());
        assertEquals("DCP", stored.get("profile_id").getAsString());
        assertEquals("4", stored.get("forward_to_emp").getAsString());
        assertEquals("MH0001", stored.get("sevarth").getAsString());
    }

    @Test
    public void orderlyRoomHistoryListsTheUsersRequests() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.or_request);
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.idle(() -> sent("or_history_detail.php"));
        AppRun.settle();
        List<String> texts = AppRun.texts(main.findViewById(R.id.rv_history));
        assertTrue(texts.toString(), texts.containsAll(List.of("OR-1001", "2026-11-20", "Pay and allowance issue")));
    }

    @Test
    public void samadhanRaisesAPfcRequest() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.shamadhan);
        AppRun.idle(() -> sent("get_pfc_title.php"));
        AppRun.settle();

        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.select_pfc_title), ShadowToast.getTextOfLatestToast());

        ((Spinner) main.findViewById(R.id.sp_pfc_title)).setSelection(2);
        AppRun.idle(() -> sent("get_pfc_subject.php"));
        AppRun.settle();
        ((Spinner) main.findViewById(R.id.sp_subject)).setSelection(1);
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.please_eneter_description), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("pfc_pfloan_add.php"));

        ((EditText) main.findViewById(R.id.et_description)).setText("Advance for daughter's college fees");
        main.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("PFC-5002"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.your_form_is_submited_your_ticket_no_is)));
        JsonObject stored = backend.store.table("pfc_requests").get(1);
        assertEquals("5", stored.get("title_id").getAsString());
        assertEquals("51", stored.get("subject_id").getAsString());
        assertEquals("Advance for daughter's college fees",
                stored.getAsJsonObject("info").get("pfc_refundable_reason_for_applied").getAsString());
    }

    /**
     * Picks the "id;name" entry of this name from the field's dropdown, as a user's tap on it does. The screen's
     * listener sets the field's text (which refilters the list) before it reads the entry back; on a device the
     * filter publishes later, under Robolectric at once, so the entries picked here are the first that match.
     */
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

    /** Sets the date in the date picker the field opens and confirms it. */
    private static void pickDate(ActivityMain main, int field, int year, int month, int day) throws Exception {
        main.findViewById(field).performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    @Test
    public void applyForLeaveSendsTheApplicationToTheApprover() throws Exception {
        ActivityMain main = leaveApplicant();
        AppRun.idle(() -> sent("getLeaveTypeBal.php"));
        AppRun.settle();
        RecyclerView balances = main.findViewById(R.id.rv_balanceleave);
        balances.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_apply).performClick();
        AppRun.settle();
        Spinner reasons = main.findViewById(R.id.sp_lv_reason);
        TextInputLayout city = main.findViewById(R.id.til_spn_city);
        AppRun.idle(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1
                && ((AutoCompleteTextView) city.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();

        ((Spinner) main.findViewById(R.id.sp_lv_reason)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spweeklyoff)).setSelection(1);
        pickDate(main, R.id.edFromdate, 2027, 0, 5);
        pickDate(main, R.id.edTodate, 2027, 0, 6);
        ((EditText) main.findViewById(R.id.etRemark)).setText("Sister's wedding");
        main.findViewById(R.id.btnSubmitForm).performClick();
        AppRun.idle(() -> main.findViewById(R.id.leave_address_layout).isShown());
        assertEquals("Meera Kulkarni (DCP Zone 1)", ((TextView) main.findViewById(R.id.tv_approval_to)).getText().toString());

        main.findViewById(R.id.btn_submit).performClick();
        assertTrue(((EditText) main.findViewById(R.id.edt_address)).getError() != null);
        assertFalse(sent("applyForLeave.php"));

        ((EditText) main.findViewById(R.id.edt_address)).setText("12 Shivaji Road, Satara");
        pickEntry(city, "Pune");
        ((EditText) main.findViewById(R.id.edt_telephone1)).setText("9822000001");
        main.findViewById(R.id.tv_handoverto).performClick();
        Dialog handover = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.til_spn_hunits) != null)
                .findFirst().orElseThrow();
        TextInputLayout units = handover.findViewById(R.id.til_spn_hunits);
        AppRun.idle(() -> ((AutoCompleteTextView) units.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();
        pickEntry(units, "Pune City");
        TextInputLayout roles = handover.findViewById(R.id.til_spn_hroles);
        AppRun.idle(() -> ((AutoCompleteTextView) roles.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();
        pickEntry(roles, "Police Constable");
        TextInputLayout names = handover.findViewById(R.id.til_spn_hname);
        AppRun.idle(() -> ((AutoCompleteTextView) names.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();
        pickEntry(names, "Sunita Jadhav");
        handover.findViewById(R.id.txtOk).performClick();
        AppRun.settle();
        assertEquals("Sunita Jadhav", ((TextView) main.findViewById(R.id.tv_handoverto)).getText().toString());

        main.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog));
        AppRun.settle();
        String shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        JsonObject stored = backend.store.table("leave_applications").get(backend.store.table("leave_applications").size() - 1);
        assertTrue(shown, shown.contains(stored.get("srl_no").getAsString()));
        assertEquals("MH0001", stored.get("user_id").getAsString());
        assertEquals("2027-01-05", stored.get("leave_from").getAsString());
        assertEquals("2027-01-06", stored.get("leave_to").getAsString());
        assertEquals("Family function", stored.get("reason").getAsString());
        assertEquals("4", stored.get("leaveIncharge_id").getAsString());
        assertEquals("2", stored.get("charge_handover_to").getAsString());
        assertEquals("501", stored.get("leaveAddress2").getAsString());
        assertEquals("Pending", stored.get("status").getAsString());
    }

    @Test
    public void samadhanHistoryListsTheUsersRequests() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.shamadhan);
        AppRun.idle(() -> sent("pfc_history.php"));
        AppRun.settle();
        List<String> texts = AppRun.texts(main.findViewById(R.id.rv_history));
        assertTrue(texts.toString(), texts.containsAll(List.of("PFC-5001", "Establishment", "Seniority correction", "In process")));
    }

    @Test
    public void leaveTrackShowsTheStepsOfAnApplication() throws Exception {
        ActivityMain main = leaveApplicant();
        AppRun.idle(() -> sent("leaveHistory.php"));
        AppRun.settle();
        RecyclerView history = main.findViewById(R.id.rv_leavestatus);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> sent("leave_track.php") || sent("leave_track_city.php"));
        AppRun.settle();
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1001", "Anil Patil", "Casual Leave", "28-10-2026",
                "02-11-2026", "Applied")));
        RecyclerView steps = main.findViewById(R.id.incident_list);
        assertEquals(2, steps.getAdapter().getItemCount());
        steps.scrollToPosition(1);
        AppRun.settle();
        List<String> approval = AppRun.texts(steps.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(approval.toString(), approval.containsAll(List.of("Meera Kulkarni (DCP Zone 1)", "Approved")));
    }

    @Test
    public void orderlyRoomTrackShowsWhereARequestStands() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.or_request);
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.idle(() -> sent("or_history_detail.php"));
        AppRun.settle();
        RecyclerView history = main.findViewById(R.id.rv_history);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvv_track).performClick();
        AppRun.idle(() -> sent("or_history_tracking_detail.php"));
        AppRun.settle();
        assertEquals("OR-1001", backend.seen.stream().filter(r -> r.script().equals("or_history_tracking_detail.php"))
                .findFirst().get().get("transaction_id"));
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ticket Number: OR-1001", "OR Title Pay and allowance issue",
                "Status: Pending")));
        RecyclerView steps = main.findViewById(R.id.incident_list);
        assertEquals(1, steps.getAdapter().getItemCount());
        List<String> step = AppRun.texts(steps.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(step.toString(), step.containsAll(List.of("Anil Patil", "Pune City", "Police Inspector")));
    }
}
