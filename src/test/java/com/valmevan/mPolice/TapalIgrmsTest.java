package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ZebraPrinterListActivity;
import com.valmevan.mPolice.fragment.etapal.FragmentETapalTopic;
import com.valmevan.mPolice.fragment.etapal.FragmentScanQRCode;
import com.valmevan.mPolice.fragment.igrms.AddGrievanceFragment;
import com.valmevan.mPolice.fragment.igrms.AssignedCaseFragment;
import com.valmevan.mPolice.fragment.igrms.CaseDetailFragment;
import com.valmevan.mPolice.fragment.igrms.CaseActionFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSAdminDashBoardFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSCloseStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSPendingStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSWPStatusFragment;
import com.valmevan.mPolice.fragment.etapal.FragmentETapalTrack;
import com.valmevan.mPolice.fragment.etapal.GenerateTapalFragment;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.zebra.sdk.comm.PrinterConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TapalIgrmsTest {
    private static final String PRINTER = "AC:3F:A4:10:20:30";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("zebra.bluetooth.printers");
        PrinterConnection.clear();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the spinner's choices to arrive, then picks the one shown with this text. */
    private static void pick(Activity activity, int id, String text) throws InterruptedException {
        Spinner spinner = activity.findViewById(id);
        AppRun.idle(() -> position(spinner, text) > 0);
        int position = position(spinner, text);
        assertTrue("no " + text + " in spinner", position > 0);
        // with (position, false) the listener hears of it once, as on a device: Robolectric's setSelection(int) calls it too
        spinner.setSelection(position, false);
        AppRun.settle();
    }

    private static int position(Spinner spinner, String text) {
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            String shown = item != null ? item.toString()
                    : ((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.txt_spinner)).getText().toString();
            if (text.equals(shown)) return i;
        }
        return -1;
    }

    private static JsonObject tapal(Backend backend, String field, String value) {
        return backend.store.find("tapals", field, value);
    }

    private ActivityMain openTapal(String user) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.e_tapal);
        AppRun.idle(() -> main.findViewById(R.id.btn_new_tapal) != null);
        return main;
    }

    @Test
    public void aNewTapalIsGeneratedAndItsQrLabelPrinted() throws Exception {
        System.setProperty("zebra.bluetooth.printers", PRINTER + "=ZQ520 Tapal desk");
        ActivityMain main = openTapal("MH0001");
        main.findViewById(R.id.btn_new_tapal).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof GenerateTapalFragment);

        // a form without a document type is refused before anything is sent
        backend.seen.clear();
        main.findViewById(R.id.btn_tapal_submit).performClick();
        AppRun.settle();
        assertEquals("Please, Select Document Type.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("get_new_tapal.php")));

        pick(main, R.id.spn_letter_type, "Official");
        pick(main, R.id.spn_doc_type, "Letter");
        pick(main, R.id.spn_tapal_priority, "High");
        type(main, R.id.edt_outword_no, "OUT/77/2026");
        type(main, R.id.edt_letter_from, "Commissioner's office");
        type(main, R.id.edt_tapal_title, "Night patrol roster");
        type(main, R.id.edt_subejct, "Roster for December");
        type(main, R.id.edt_tapal_desc, "Please put up the roster at the station.");
        pick(main, R.id.spn_forward_to_unit, "Pune City");
        pick(main, R.id.spn_forward_to_dept, "Shivajinagar Police Station");
        pick(main, R.id.spn_forward_to_office, "Station House Office");
        pick(main, R.id.spn_forward_to_desig, "Police Constable");
        pick(main, R.id.spn_forward_to_officer, "Sunita Jadhav");
        main.findViewById(R.id.btn_tapal_submit).performClick();

        AppRun.idle(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        JsonObject stored = tapal(backend, "title", "Night patrol roster");
        assertEquals("MH0001", stored.get("sevarth_no").getAsString());
        assertEquals("2", stored.get("forward_to_emp_id").getAsString());
        assertEquals("11", stored.get("forward_to_dept").getAsString());
        assertEquals("Roster for December", stored.get("subject").getAsString());
        String number = stored.get("srl_no").getAsString();

        android.app.AlertDialog print = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to print QR Code? ", shadowOf(print).getMessage().toString());
        print.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Activity printers = AppRun.follow();
        assertTrue(printers instanceof ZebraPrinterListActivity);
        ListView list = printers.findViewById(R.id.discoveryList);
        AppRun.idle(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertTrue(screen(printers).contains("ZQ520 Tapal desk"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        type(printers, R.id.edt_copies, "2");
        printers.findViewById(R.id.btnPrintQR).performClick();
        AppRun.idle(() -> PrinterConnection.written(PRINTER) != null
                && new String(PrinterConnection.written(PRINTER)).split("\\^XZ").length >= 2);
        String zpl = new String(PrinterConnection.written(PRINTER));
        assertTrue(zpl, zpl.contains("^FDLA," + number + "^FS"));
        assertEquals(2, zpl.split("\\^XA").length - 1);
    }

    private static <T extends Fragment> T page(ActivityMain main, Class<T> type) {
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void historyListsTheUsersTapalsAndARowOpensItsTrack() throws Exception {
        ActivityMain main = openTapal("MH0001");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView history = main.findViewById(R.id.rv_history);
        AppRun.idle(() -> AppRun.texts(history).contains("TPL202612010001"));
        List<String> rows = AppRun.texts(history);
        assertTrue(rows.toString(), rows.contains("Festival bandobast"));
        assertTrue(rows.contains("Bandobast for the Ganesh festival"));

        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Festival bandobast"));
        List<String> track = screen(main);
        assertTrue(track.toString(), track.contains("Shivajinagar Police Station"));
        assertTrue(track.contains("Police Constable"));
        assertTrue(track.contains("Pune City"));
        assertTrue(track.contains("Medium"));
    }

    @Test
    public void theAddresseeTracksATapalByNumberAndAcknowledgesIt() throws Exception {
        ActivityMain main = openTapal("MH2301");
        View topic = page(main, FragmentETapalTopic.class).getView();

        backend.seen.clear();
        topic.findViewById(R.id.btn_submit_sr).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_enter_ticket_number), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        ((EditText) topic.findViewById(R.id.et_sr_no)).setText("TPL202612020002");
        topic.findViewById(R.id.btn_submit_sr).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Election duty"));
        assertTrue(screen(main).contains("Report to the zonal officer at 6 am."));
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_tapal_track_details.php")
                && r.get("sevarth_number").equals("MH2301")));

        main.findViewById(R.id.btn_tapal_submit).performClick();
        AppRun.idle(() -> tapal(backend, "srl_no", "TPL202612020002").get("ack_cnt").getAsInt() == 1
                && !(shown(main) instanceof FragmentETapalTrack));
        JsonObject stored = tapal(backend, "srl_no", "TPL202612020002");
        assertEquals(1, stored.get("ack_cnt").getAsInt());
        assertEquals("MH2301", stored.get("acknowledged_by").getAsString());
        assertTrue(screen(main).contains(main.getString(R.string.tapal_new)));
    }

    private static <T extends Fragment> T igrmsPage(ActivityMain main, Class<T> type) {
        return page(main, type);
    }

    /** The admin's dashboard once the count refresh has stored the IGRMS admin flags, then the IGRMS tile. */
    private ActivityMain igrmsAdmin() throws Exception {
        // count_record.php answers these flags as add_grievance/assign_grievance/forward_case, while the app's
        // NotificationCount reads the upper-case keys; until LoginApi sends those, they ride along with the
        // user's extra count_record keys.
        JsonObject extra = backend.store.user("MH0001").getAsJsonObject("ems");
        for (String flag : new String[]{"ADD_GRIEVANCE_MODULE", "ASSIGN_IGRMS_MODULE", "FORWARD_IGRMS_MODULE"}) {
            extra.addProperty(flag, 1);
        }
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.idle(() -> SharedPrefUtil.getProfile(main, "ASSIGN_IGRMS_MODULE") == 1);
        assertEquals(1, SharedPrefUtil.getProfile(main, "ASSIGN_IGRMS_MODULE"));
        AppRun.openTile(main, R.string.igrms);
        return main;
    }

    private static void typeIn(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void aGrievanceIsRegisteredAndListedAsPending() throws Exception {
        ActivityMain main = igrmsAdmin();
        assertTrue(shown(main) instanceof IGRMSAdminDashBoardFragment);
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        igrmsPage(main, IGRMSPendingStatusFragment.class).getView().findViewById(R.id.add_pending).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof AddGrievanceFragment);

        // nothing is sent before a channel is chosen
        backend.seen.clear();
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.settle();
        assertEquals("Please Select Channel Type", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("add_grievance_ps.php")));

        pick(main, R.id.spn_app_resource, "Walk-in");
        pick(main, R.id.spn_incedence, "Harassment");
        type(main, R.id.edt_app_name, "Prakash More");
        type(main, R.id.edt_app_no, "9822033333");
        type(main, R.id.edt_app_add, "Kothrud, Pune");
        type(main, R.id.edt_gr_desc, "Threatening calls from a neighbour.");
        type(main, R.id.edt_area, "Kothrud");
        type(main, R.id.edt_naapp_name, "Vijay Pawar");
        type(main, R.id.edt_na_no, "9822044444");
        type(main, R.id.edt_na_address, "Kothrud, Pune");
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.idle(() -> backend.store.find("grievances", "reporter_name", "Prakash More") != null
                && shown(main) instanceof IGRMSAdminDashBoardFragment);
        JsonObject stored = backend.store.find("grievances", "reporter_name", "Prakash More");
        assertEquals("Harassment", stored.get("case_type").getAsString());
        assertEquals("1", stored.get("channel_id").getAsString());
        assertEquals("101", stored.get("sub_unit_id").getAsString());
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());

        // back on the dashboard, today's pending list holds the new grievance
        RecyclerView pending = igrmsPage(main, IGRMSPendingStatusFragment.class).getView().findViewById(R.id.rv_pending_status);
        AppRun.idle(() -> AppRun.texts(pending).contains("Prakash More"));
        assertTrue(AppRun.texts(pending).toString(), AppRun.texts(pending).contains(stored.get("case_no").getAsString()));
        assertTrue(!AppRun.texts(pending).contains("Meena Kulkarni"));
    }

    @Test
    public void aPendingCaseFromTheDateRangeIsAssignedToAnIo() throws Exception {
        ActivityMain main = igrmsAdmin();
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        View list = igrmsPage(main, IGRMSPendingStatusFragment.class).getView();
        typeIn(list, R.id.et_start_dt, "01-11-2026");
        typeIn(list, R.id.et_end_dt, "15-12-2026");
        list.findViewById(R.id.btnSubmit).performClick();
        RecyclerView pending = list.findViewById(R.id.rv_pending_status);
        AppRun.idle(() -> AppRun.texts(pending).contains("GRV/2026/0001"));
        assertTrue(AppRun.texts(pending).contains("Meena Kulkarni"));

        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseActionFragment
                && backend.seen.stream().anyMatch(r -> r.script().equals("get_employees_list.php")));
        AppRun.settle();
        assertTrue(screen(main).contains("Loud music every night after midnight."));
        main.findViewById(R.id.btn_assign).performClick();
        AppRun.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        // no officer chosen: refused, nothing sent
        backend.seen.clear();
        ((EditText) dialog.findViewById(R.id.edt_assign_remark)).setText("Visit the hotel tonight");
        dialog.findViewById(R.id.button_desc).performClick();
        assertEquals("Please Select Employee", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        // the officer is typed in part and picked from the suggestions
        AutoCompleteTextView officer = dialog.findViewById(R.id.tv_spncase);
        officer.setText("Sun");
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        int at = -1;
        for (int i = 0; i < officer.getAdapter().getCount(); i++) {
            if (officer.getAdapter().getItem(i).toString().equals("Sunita Jadhav")) at = i;
        }
        assertTrue(at >= 0);
        officer.getOnItemClickListener().onItemClick(null, null, at, at);
        dialog.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "1").get("status").getAsInt() == 1
                && !(shown(main) instanceof CaseActionFragment));
        JsonObject stored = backend.store.find("grievances", "case_id", "1");
        assertEquals("2", stored.get("io_id").getAsString());
        assertEquals("Assigned to IO", stored.get("status_name").getAsString());
        assertEquals("Visit the hotel tonight", backend.store.find("grievance_actions", "case_id", "1").get("remark").getAsString());
        assertTrue(ShadowToast.showedToast("Status updated successfully"));
        // back on the list, the case has left the pending cases
        assertTrue(shown(main) instanceof IGRMSAdminDashBoardFragment);
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty()
                && igrmsPage(main, IGRMSPendingStatusFragment.class).getView() != null);
        View after = igrmsPage(main, IGRMSPendingStatusFragment.class).getView();
        AppRun.idle(() -> after.findViewById(R.id.data_not_available).isShown());
        assertTrue(after.findViewById(R.id.data_not_available).isShown());
        assertTrue(!AppRun.texts(after).contains("GRV/2026/0001"));
    }

    @Test
    public void anIoSeesTheCasesAssignedAndCommentsOnOne() throws Exception {
        backend.store.user("MH0002").getAsJsonObject("modules").addProperty("IGRMS_MODULE", 1);
        ActivityMain main = AppRun.dashboard(backend, "MH0002");
        AppRun.openTile(main, R.string.igrms);
        assertTrue(shown(main) instanceof AssignedCaseFragment);
        RecyclerView cases = main.findViewById(R.id.recView);
        AppRun.idle(() -> AppRun.texts(cases).contains("GRV/2026/0002"));
        assertTrue(AppRun.texts(cases).contains("Asha Deshmukh"));
        assertTrue(!AppRun.texts(cases).contains("GRV/2026/0001"));

        cases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseDetailFragment);
        assertTrue(screen(main).contains("Chain snatching near the bus stop."));
        main.findViewById(R.id.btn_comment).performClick();
        AppRun.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        // an empty remark is refused, nothing sent
        backend.seen.clear();
        dialog.findViewById(R.id.button_desc).performClick();
        assertEquals(main.getString(R.string.enter_remark), ((EditText) dialog.findViewById(R.id.editText_desc)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        ((EditText) dialog.findViewById(R.id.editText_desc)).setText("Footage collected from the bus stop camera");
        dialog.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "2").get("status").getAsInt() == 2
                && shown(main) instanceof AssignedCaseFragment);
        JsonObject stored = backend.store.find("grievances", "case_id", "2");
        assertEquals("Work In Progress", stored.get("status_name").getAsString());
        assertEquals("Footage collected from the bus stop camera",
                backend.store.where("grievance_actions", "case_id", "2").get(1).getAsJsonObject().get("remark").getAsString());
        assertTrue(ShadowToast.showedToast("Status updated successfully"));
        RecyclerView again = main.findViewById(R.id.recView);
        AppRun.idle(() -> AppRun.texts(again).contains("Work In Progress"));
        assertTrue(AppRun.texts(again).contains("Work In Progress"));
    }

    @Test
    public void aScannedTapalQrOpensItsTrack() throws Exception {
        ActivityMain main = openTapal("MH2301");
        page(main, FragmentETapalTopic.class).getView().findViewById(R.id.btn_scan).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentScanQRCode);
        // the camera decodes the label's QR code and hands the text to the screen
        ((FragmentScanQRCode) shown(main)).handleResult(new Result("TPL202612010001", null, null, BarcodeFormat.QR_CODE));
        AppRun.settle();
        assertTrue(screen(main).contains("Scanning result TPL202612010001"));
        main.findViewById(R.id.btnOk).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Festival bandobast"));
        assertTrue(screen(main).contains("Festival bandobast"));
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_tapal_track_details.php")
                && r.get("transaction_id").equals("TPL202612010001")));
    }

    @Test
    public void theAdminListsWorkInProgressAndClosedCasesOfADateRange() throws Exception {
        ActivityMain main = igrmsAdmin();
        ((ViewPager) main.findViewById(R.id.pager_igrms)).setCurrentItem(1);
        AppRun.idle(() -> shown(main).getChildFragmentManager().getFragments().size() >= 2);
        View progress = igrmsPage(main, IGRMSWPStatusFragment.class).getView();

        // a range that ends before it starts is refused, nothing sent
        backend.seen.clear();
        typeIn(progress, R.id.et_start_dt, "15-12-2026");
        typeIn(progress, R.id.et_end_dt, "01-11-2026");
        progress.findViewById(R.id.btnSubmit).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.to_date_should_be_greater_than_from_date), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("get_work_in_progress_case_list.php")));

        typeIn(progress, R.id.et_start_dt, "01-11-2026");
        typeIn(progress, R.id.et_end_dt, "15-12-2026");
        progress.findViewById(R.id.btnSubmit).performClick();
        RecyclerView wip = progress.findViewById(R.id.rv_pending_status);
        AppRun.idle(() -> AppRun.texts(wip).contains("GRV/2026/0002"));
        assertTrue(AppRun.texts(wip).contains("Assigned to IO"));
        assertTrue(!AppRun.texts(wip).contains("GRV/2026/0001") && !AppRun.texts(wip).contains("GRV/2026/0003"));

        ((ViewPager) main.findViewById(R.id.pager_igrms)).setCurrentItem(2);
        AppRun.idle(() -> shown(main).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IGRMSCloseStatusFragment));
        View closed = igrmsPage(main, IGRMSCloseStatusFragment.class).getView();
        typeIn(closed, R.id.et_start_dt, "01-11-2026");
        typeIn(closed, R.id.et_end_dt, "15-12-2026");
        closed.findViewById(R.id.btnSubmit).performClick();
        RecyclerView done = closed.findViewById(R.id.rv_pending_status);
        AppRun.idle(() -> AppRun.texts(done).contains("GRV/2026/0003"));
        assertTrue(AppRun.texts(done).contains("Nitin Gokhale"));
        assertTrue(!AppRun.texts(done).contains("GRV/2026/0002"));
    }
}
