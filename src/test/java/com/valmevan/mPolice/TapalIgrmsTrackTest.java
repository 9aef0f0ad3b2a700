package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivitySplash;
import com.valmevan.mPolice.ems.io_officer.IoDashboardActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ViewMuddemalEvidenceWithReportActivity;
import com.valmevan.mPolice.ems.station_incharge.InChargeEvidenceListActivity;
import com.valmevan.mPolice.fragment.etapal.FragmentETapalTrack;
import com.valmevan.mPolice.fragment.etapal.GenerateTapalFragment;
import com.valmevan.mPolice.fragment.igrms.AddGrievanceFragment;
import com.valmevan.mPolice.fragment.igrms.AssignedCaseFragment;
import com.valmevan.mPolice.fragment.igrms.CaseActionFragment;
import com.valmevan.mPolice.fragment.igrms.CaseDetailFragment;
import com.valmevan.mPolice.fragment.igrms.CaseTrackDetailsFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSAdminDashBoardFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSPendingStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSWPStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

/** e-Tapal and IGRMS attachments and tracks, the IO's close, the station in-charge's report upload, the IO dashboard's logout. */
@RunWith(RobolectricTestRunner.class)
public class TapalIgrmsTrackTest {
    private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static <T extends Fragment> T page(ActivityMain main, Class<T> type) {
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Waits for the spinner's choices to arrive, then picks the one shown with this text. The listener hears of it once,
     * as on a device: Robolectric's setSelection(int) calls it itself as well as the spinner's own notice.
     */
    private static void pick(Activity activity, int id, String text) throws InterruptedException {
        Spinner spinner = activity.findViewById(id);
        AppRun.idle(() -> position(spinner, text) > 0);
        assertTrue("no " + text + " in spinner", position(spinner, text) > 0);
        spinner.setSelection(position(spinner, text), false);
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

    /** The file the download wrote, once the app says the download is complete. */
    private static File downloaded(Activity activity, String name) throws InterruptedException {
        String done = activity.getString(R.string.download_complete);
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(done));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(done));
        return new File(activity.getExternalFilesDir(""), "mPolice/downloads/" + name);
    }

    /** The host's part of a picker: a PDF the user picked, answered to the latest request for a result. */
    private static void pickPdf(Activity activity, String name) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        File pdf = new File(activity.getCacheDir(), name);
        Files.write(pdf.toPath(), PDF);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        AppRun.settle();
    }

    @Test
    public void theAddresseeOpensATapalFromHistoryAndDownloadsItsAttachment() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2301");
        AppRun.openTile(main, R.string.e_tapal);
        AppRun.idle(() -> main.findViewById(R.id.pager) != null);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView history = main.findViewById(R.id.rv_history);
        AppRun.idle(() -> AppRun.texts(history).contains("TPL202612020002"));
        assertFalse(AppRun.texts(history).contains("TPL202612010001"));
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Election duty"));

        RecyclerView docs = main.findViewById(R.id.rv_tapal_docs);
        AppRun.settle();
        assertEquals(2, docs.getAdapter().getItemCount());
        assertTrue(AppRun.texts(docs).contains("TPL202612020002_duty_chart.pdf"));
        assertTrue(AppRun.texts(docs).contains("TPL202612020002_route_map.pdf"));
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dr_download).performClick();
        File file = downloaded(main, "TPL202612020002_duty_chart.pdf");
        assertArrayEquals(backend.store.files.get("/hrms_webservices/twenty_ten/HRMS/images/tapal/TPL202612020002_duty_chart.pdf"),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theNewTapalFormOffersTheSubUnitsAndOfficersOfACopysUnit() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.e_tapal);
        AppRun.idle(() -> main.findViewById(R.id.btn_new_tapal) != null);
        main.findViewById(R.id.btn_new_tapal).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof GenerateTapalFragment);
        // the copy: a unit, then one of its sub-units, then an officer posted there
        pick(main, R.id.spn_cc_unit, "Pune City");
        pick(main, R.id.spn_cc_dept, "Shivajinagar");
        pick(main, R.id.spn_cc_officer, "Ravi Shinde");
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_subunit_list.php") && r.get("city_id").equals("1")));
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_subunit_employee.php") && r.get("sub_unit_id").equals("11")));
        assertTrue(screen(main).contains("Ravi Shinde"));
    }

    /** The IGRMS admin dashboard of MH0001, then "Grievances assigned to me" and the case of this number. */
    private ActivityMain assignedCase(String caseNo) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.igrms);
        assertTrue(shown(main) instanceof IGRMSAdminDashBoardFragment);
        main.findViewById(R.id.btn_assigned_grievance).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof AssignedCaseFragment);
        RecyclerView cases = main.findViewById(R.id.recView);
        AppRun.idle(() -> AppRun.texts(cases).contains(caseNo));
        cases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseDetailFragment);
        return main;
    }

    @Test
    public void anIoSeesACasesAttachmentAndStepsAndOpensAStep() throws Exception {
        ActivityMain main = assignedCase("GRV/2026/0004");
        assertTrue(screen(main).contains("A wall has been built across the common passage."));

        RecyclerView docs = main.findViewById(R.id.rcv_app_attachs);
        assertEquals(1, docs.getAdapter().getItemCount());
        assertTrue(AppRun.texts(docs).contains("site_photo.pdf"));
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dr_download).performClick();
        File file = downloaded(main, "site_photo.pdf");
        assertArrayEquals(backend.store.files.get("/hrms_webservices/twenty_ten/igrms/4/site_photo.pdf"), Files.readAllBytes(file.toPath()));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView steps = main.findViewById(R.id.rv_app_track_dtls);
        assertEquals(2, steps.getAdapter().getItemCount());
        assertTrue(AppRun.texts(steps).contains("06-12-2026"));
        // a comment's step reads as the app words it: to whom the case is assigned, then the remark
        assertTrue(AppRun.texts(steps).toString(), AppRun.texts(steps).contains("Assigned To Anil Patil \n Both neighbours called to the station"));
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseTrackDetailsFragment);
        List<String> step = screen(main);
        assertTrue(step.toString(), step.contains("Visit the site"));
        assertTrue(step.contains("Assigned to IO"));
        assertTrue(step.contains("Anil Patil"));
        assertTrue(step.contains("Pune City HQ"));
        assertTrue(step.contains("Rohit Sawant"));
    }

    @Test
    public void anIoClosesACaseWithAReportAttached() throws Exception {
        ActivityMain main = assignedCase("GRV/2026/0004");
        main.findViewById(R.id.btn_close_case).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.editText_desc1, "The wall was removed by the municipal team");

        // no report attached: refused, nothing sent
        backend.seen.clear();
        dialog.findViewById(R.id.button_desc1).performClick();
        assertEquals(main.getString(R.string.please_attach_file), ((EditText) dialog.findViewById(R.id.editText_attach)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        dialog.findViewById(R.id.editText_attach).performClick();
        AppRun.settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pickPdf(main, "wall_removed.pdf");
        assertEquals("wall_removed.pdf,", ((EditText) dialog.findViewById(R.id.editText_attach)).getText().toString());
        dialog.findViewById(R.id.button_desc1).performClick();
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "4").get("status").getAsInt() == 3
                && shown(main) instanceof AssignedCaseFragment);

        JsonObject closed = backend.store.find("grievances", "case_id", "4");
        assertEquals("Closed", closed.get("status_name").getAsString());
        assertEquals("site_photo.pdf,wall_removed.pdf", closed.get("attachments").getAsString());
        assertArrayEquals(PDF, backend.store.files.get("/hrms_webservices/twenty_ten/igrms/4/wall_removed.pdf"));
        assertEquals("The wall was removed by the municipal team",
                backend.store.where("grievance_actions", "case_id", "4").get(2).getAsJsonObject().get("remark").getAsString());
        RecyclerView cases = main.findViewById(R.id.recView);
        AppRun.settle();
        assertFalse(AppRun.texts(cases).contains("GRV/2026/0004"));
    }

    @Test
    public void theAdminClosesAWorkInProgressCaseWithAReport() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.igrms);
        ((ViewPager) main.findViewById(R.id.pager_igrms)).setCurrentItem(1);
        AppRun.idle(() -> shown(main).getChildFragmentManager().getFragments().size() >= 2);
        View progress = page(main, IGRMSWPStatusFragment.class).getView();
        type(progress, R.id.et_start_dt, "06-12-2026");
        type(progress, R.id.et_end_dt, "06-12-2026");
        progress.findViewById(R.id.btnSubmit).performClick();
        RecyclerView wip = progress.findViewById(R.id.rv_pending_status);
        AppRun.idle(() -> AppRun.texts(wip).contains("GRV/2026/0004"));
        wip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseActionFragment
                && backend.seen.stream().anyMatch(r -> r.script().equals("get_employees_list.php")));
        AppRun.settle();
        main.findViewById(R.id.btn_close).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView officer = dialog.findViewById(R.id.tv_spncase);
        officer.setText("Ani");
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        officer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(dialog.getWindow().getDecorView(), R.id.edt_assign_remark, "Settled between the neighbours");

        // no report attached: refused, nothing sent
        backend.seen.clear();
        dialog.findViewById(R.id.button_desc).performClick();
        assertEquals(main.getString(R.string.please_attach_file), ((EditText) dialog.findViewById(R.id.edt_assign_attachments)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        dialog.findViewById(R.id.edt_assign_attachments).performClick();
        AppRun.settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pickPdf(main, "settlement.pdf");
        dialog.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "4").get("status").getAsInt() == 3
                && shown(main) instanceof IGRMSAdminDashBoardFragment);
        JsonObject closed = backend.store.find("grievances", "case_id", "4");
        assertEquals("site_photo.pdf,settlement.pdf", closed.get("attachments").getAsString());
        assertEquals("Settled between the neighbours",
                backend.store.where("grievance_actions", "case_id", "4").get(2).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void aGrievanceFromTheOnlinePortalIsRegisteredWithItsApplicationType() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.igrms);
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        page(main, IGRMSPendingStatusFragment.class).getView().findViewById(R.id.add_pending).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof AddGrievanceFragment);
        pick(main, R.id.spn_app_resource, "Online portal");
        AppRun.idle(() -> main.findViewById(R.id.spn_app_type).isShown() && position(main.findViewById(R.id.spn_app_type), "E-mail") > 0);
        pick(main, R.id.spn_incedence, "Noise nuisance");
        View form = main.getWindow().getDecorView();
        type(form, R.id.edt_app_name, "Kiran Joshi");
        type(form, R.id.edt_app_no, "9822088888");
        type(form, R.id.edt_app_add, "Baner, Pune");
        type(form, R.id.edt_gr_desc, "Loudspeakers at a late-night party.");
        type(form, R.id.edt_area, "Baner");
        type(form, R.id.edt_naapp_name, "Green Lawns");
        type(form, R.id.edt_na_no, "9822099999");
        type(form, R.id.edt_na_address, "Baner, Pune");

        // the application types are asked for once; a portal grievance needs one
        assertEquals(1, backend.seen.stream().filter(r -> r.script().equals("get_igrms_sub_types.php")).count());
        backend.seen.clear();
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.settle();
        assertEquals("Please Select Application Type", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("add_grievance_ps.php")));

        pick(main, R.id.spn_app_type, "E-mail");
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.idle(() -> backend.store.find("grievances", "reporter_name", "Kiran Joshi") != null
                && shown(main) instanceof IGRMSAdminDashBoardFragment);
        JsonObject stored = backend.store.find("grievances", "reporter_name", "Kiran Joshi");
        assertEquals("2", stored.get("channel_id").getAsString());
        assertEquals("2", stored.get("sub_type").getAsString());
        assertEquals("Online portal", stored.get("channel_name").getAsString());
    }

    /** Makes the seeded user a station in-charge (count_record reads these flags at login), as EmsIoTest does. */
    private void stationIncharge(String user) {
        JsonObject ems = backend.store.user(user).getAsJsonObject("ems");
        ems.addProperty("io_officer", 0);
        ems.addProperty("station_incharge", 1);
    }

    /** Ticks the first row of the latest pick-list dialog and confirms it, as a user does. */
    private static void pickFirst() throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listView)).setItemChecked(0, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    @Test
    public void stationInchargeUploadsAnEvidenceReportAndSeesItOnTheEvidence() throws Exception {
        stationIncharge("MH0001");
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.ems);
        Activity dashboard = AppRun.follow();
        dashboard.findViewById(R.id.cardViewEvidence).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof InChargeEvidenceListActivity);
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("ems_get_cases_list.php")));
        AppRun.settle();
        list.findViewById(R.id.txtEditTextCrNo).performClick();
        pickFirst();
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("ems_get_panchanama_list.php")));
        AppRun.settle();
        list.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        pickFirst();
        RecyclerView evidence = list.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null && evidence.findViewHolderForAdapterPosition(0) != null);
        View row = evidence.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgReportExistOrNot).getVisibility());

        row.findViewById(R.id.imgAttachmentBtn).performClick();
        AppRun.settle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        pickPdf(list, "fsl_report.pdf");
        AppRun.idle(() -> backend.store.find("ems_evidence", "id", "1").has("reports_doc"));
        AppRun.idle(() -> evidence.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgReportExistOrNot).isShown());
        JsonObject item = backend.store.find("ems_evidence", "id", "1");
        String report = item.get("reports_doc").getAsString();
        assertTrue(report, report.startsWith("report_1_") && report.endsWith(".pdf"));
        assertArrayEquals(PDF, backend.store.files.get("/hrms_webservices/images/ems_files/" + report));
        assertEquals("Report uploaded successfully", ShadowToast.getTextOfLatestToast());

        // a tap on the row opens the evidence with its report
        evidence.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity view = AppRun.follow();
        assertTrue(view instanceof ViewMuddemalEvidenceWithReportActivity);
        RecyclerView reports = view.findViewById(R.id.rvReportList);
        AppRun.idle(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 1);
        assertEquals(1, reports.getAdapter().getItemCount());
    }

    @Test
    public void ioLogoutEndsTheSessionSoARelaunchAsksToLogIn() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.ems);
        Activity io = AppRun.follow();
        assertTrue(io instanceof IoDashboardActivity);
        ((com.google.android.material.navigation.NavigationView) io.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_item2, 0);
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.follow() instanceof ActivityLogin);
        assertEquals("1", backend.store.table("ems_logouts").get(0).get("user_id").getAsString());

        // the app started again opens the login screen, not the dashboard
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(AppRun.follow() instanceof ActivityLogin);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getString("user_id", ""));
    }
}
