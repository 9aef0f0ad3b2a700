/*
 * Runs the e-Tapal and IGRMS flows under Robolectric against the backend AppRun.start brings up
 * before each test. Tests sign in as seeded users, open a dashboard tile, act on views, spinners,
 * dialogs and pager pages by id, wait through AppRun.idle for replies, then check screen, toasts
 * and dialogs against backend.seen and backend.store. e-Tapal tests cover the new-tapal form and
 * its copy recipients, printing its QR label, history, tracking by number or scan, acknowledgement
 * and attachments; IGRMS tests cover registering, assigning, forwarding, transferring, commenting
 * on and closing grievances. tearDown clears the printer setup one test makes.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ZebraPrinterListActivity;
import com.valmevan.mPolice.fragment.etapal.FragmentETapalTopic;
import com.valmevan.mPolice.fragment.etapal.FragmentETapalTrack;
import com.valmevan.mPolice.fragment.etapal.FragmentScanQRCode;
import com.valmevan.mPolice.fragment.etapal.GenerateTapalFragment;
import com.valmevan.mPolice.fragment.igrms.AddGrievanceFragment;
import com.valmevan.mPolice.fragment.igrms.AssignedCaseFragment;
import com.valmevan.mPolice.fragment.igrms.CaseActionFragment;
import com.valmevan.mPolice.fragment.igrms.CaseDetailFragment;
import com.valmevan.mPolice.fragment.igrms.CaseTrackDetailsFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSAdminDashBoardFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSCloseStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSPendingStatusFragment;
import com.valmevan.mPolice.fragment.igrms.IGRMSWPStatusFragment;
import com.zebra.sdk.comm.PrinterConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

/** e-Tapal (new tapal and its label, history, track, attachments) and IGRMS (the admin MH0001, the IOs MH0001 and MH2801). */
@RunWith(RobolectricTestRunner.class)
public class TapalIgrmsTest {
    /**
     * The printer address paired with a display name in the zebra.bluetooth.printers property; the
     * same key reads back what was written to that printer.
     */
    private static final String PRINTER = "AC:3F:A4:10:20:30";
    /**
     * Bytes of a minimal PDF, used as the picked report and compared with what the backend stores.
     */
    private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes();
    /**
     * Set again in setUp before every test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    @After
    public void tearDown() {
        // Without this, the property and the data written to the printer would carry over into
        // later tests.
        System.clearProperty("zebra.bluetooth.printers");
        PrinterConnection.clear();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /** The screen turned: Android makes the activity again from its saved state; answers the new one. */
    private static ActivityMain turn(ActivityMain main) throws InterruptedException {
        // Robolectric keeps the controller that built the activity in a private field of its
        // shadow; it is read by reflection so the recreation can be driven.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        // recreate() saves the activity's state and builds a new instance, so the old reference is
        // stale and the new one is returned.
        controller.recreate();
        AppRun.settle();
        return (ActivityMain) controller.get();
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Like type, but searches under any view, such as a dialog's decor view or a pager page.
     */
    private static void typeIn(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Waits for the spinner's choices to arrive, then picks the one shown with this text. */
    private static void pick(Activity activity, int id, String text) throws InterruptedException {
        Spinner spinner = activity.findViewById(id);
        // A match must be above position 0, the hint row in these forms, so the wait goes on until
        // real choices have been loaded.
        AppRun.idle(() -> position(spinner, text) > 0);
        int position = position(spinner, text);
        assertTrue("no " + text + " in spinner", position > 0);
        // with (position, false) the listener hears of it once, as on a device: Robolectric's setSelection(int) calls it too
        spinner.setSelection(position, false);
        AppRun.settle();
    }

    /**
     * Returns the first index whose shown text equals text, or -1 with no adapter or no match; for
     * example items [hint, Official, Personal] with "Official" give 1. A null item is compared by
     * the txt_spinner text of its row view, built through getView.
     */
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

    /**
     * The stored tapal whose field equals the value, as backend.store.find returns it.
     */
    private static JsonObject tapal(Backend backend, String field, String value) {
        return backend.store.find("tapals", field, value);
    }

    /**
     * Signs in, opens the e-Tapal tile and returns once the new-tapal button exists, which shows
     * the tapal screen has been built.
     */
    private ActivityMain openTapal(String user) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.e_tapal);
        AppRun.idle(() -> main.findViewById(R.id.btn_new_tapal) != null);
        return main;
    }

    /**
     * Searches the child fragments of the fragment in parent_view, where the pager adds its pages;
     * throws when none of that class is attached yet, so callers wait for the pages first.
     */
    private static <T extends Fragment> T page(ActivityMain main, Class<T> type) {
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The IGRMS tile of MH0001, an IGRMS admin (the count refresh brings the admin flags seeded for the user). */
    private ActivityMain igrmsAdmin() throws Exception {
        // MH0001 is expected to be an IGRMS admin, whose tile opens the admin dashboard and not
        // the assigned-case list an IO sees.
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.igrms);
        assertTrue(shown(main) instanceof IGRMSAdminDashBoardFragment);
        return main;
    }

    /** The admin's page of the cases in progress. */
    private static View workInProgress(ActivityMain main) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager_igrms)).setCurrentItem(1);
        // page() throws while the fragment is not attached, so the wait for two child fragments
        // comes first.
        AppRun.idle(() -> shown(main).getChildFragmentManager().getFragments().size() >= 2);
        return page(main, IGRMSWPStatusFragment.class).getView();
    }

    /** The list of a status page once asked for the cases created between these dates. */
    private static RecyclerView casesOf(View page, String from, String to) {
        // Dates are typed as day-month-year strings into the page's two date fields.
        typeIn(page, R.id.et_start_dt, from);
        typeIn(page, R.id.et_end_dt, to);
        page.findViewById(R.id.btnSubmit).performClick();
        // Returns the list at once; callers wait for the rows, since the reply arrives later.
        return page.findViewById(R.id.rv_pending_status);
    }

    /** The admin's "Grievances assigned to me", then the case of this number. */
    private ActivityMain assignedCase(String caseNo) throws Exception {
        ActivityMain main = igrmsAdmin();
        main.findViewById(R.id.btn_assigned_grievance).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof AssignedCaseFragment);
        RecyclerView cases = main.findViewById(R.id.recView);
        // Row 0 is clicked next, so the case must come first in the list; the wait only checks
        // that it is present.
        AppRun.idle(() -> AppRun.texts(cases).contains(caseNo));
        cases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseDetailFragment);
        return main;
    }

    /** In a dialog closing a case: refused without a report (nothing sent), then this PDF report picked and the case closed. */
    private void closeWithReport(ActivityMain main, Dialog dialog, int attachments, int close, String report) throws Exception {
        // Cleared so the first assertion can prove the missing report stops the request inside the
        // app.
        backend.seen.clear();
        dialog.findViewById(close).performClick();
        // The refusal is an error set on the attachments field, not a toast.
        assertEquals(main.getString(R.string.please_attach_file), ((EditText) dialog.findViewById(attachments)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        dialog.findViewById(attachments).performClick();
        AppRun.settle();
        // Picks item 1 of the list dialog the attachments field opens; AppRun.pickFile then
        // supplies the report under this name with the PDF bytes.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppRun.pickFile(main, report, PDF);
        // This second press, now with a report, is the one that reaches the backend; callers wait
        // for the stored status.
        dialog.findViewById(close).performClick();
    }

    /** The file the download wrote, once the app says the download is complete. */
    private static File downloaded(Activity activity, String name) throws InterruptedException {
        // A showing dialog with the download_complete text marks the end of the download.
        String done = activity.getString(R.string.download_complete);
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(done));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(done));
        // The path the app must write to: mPolice/downloads/<name> under the external files root.
        return new File(activity.getExternalFilesDir(""), "mPolice/downloads/" + name);
    }

    /** Fills the new tapal form: the "Night patrol roster", forwarded to Sunita Jadhav of Pune City / Shivajinagar. */
    private static void fillTapal(ActivityMain main) throws InterruptedException {
        // Each pick waits for its spinner's choices; the forward-to spinners are picked from unit
        // down to officer, as the later lists depend on the earlier choices.
        pick(main, R.id.spn_letter_type, "Official");
        pick(main, R.id.spn_doc_type, "Letter");
        pick(main, R.id.spn_tapal_priority, "High");
        type(main, R.id.edt_outword_no, "OUT/77/2026");
        type(main, R.id.edt_letter_from, "Commissioner's office");
        type(main, R.id.edt_tapal_title, "Night patrol roster");
        type(main, R.id.edt_subejct, "Roster for December");
        type(main, R.id.edt_tapal_desc, "Please put up the roster at the station.");
        type(main, R.id.edt_contactaddress, "Commissioner's office, Camp");
        pick(main, R.id.spn_forward_to_unit, "Pune City");
        pick(main, R.id.spn_forward_to_dept, "Shivajinagar");
        pick(main, R.id.spn_forward_to_office, "Station House Office");
        pick(main, R.id.spn_forward_to_desig, "Police Constable");
        pick(main, R.id.spn_forward_to_officer, "Sunita Jadhav");
    }

    @Test
    public void aNewTapalIsGeneratedAndItsQrLabelPrinted() throws Exception {
        // Makes one printer appear in the printer list, under the name after the equals sign.
        System.setProperty("zebra.bluetooth.printers", PRINTER + "=ZQ520 Tapal desk");
        ActivityMain main = openTapal("MH0001");
        main.findViewById(R.id.btn_new_tapal).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof GenerateTapalFragment);

        // a form without a document type is refused before anything is sent
        backend.seen.clear();
        // With nothing chosen, the first refusal reached is the missing document type, shown as a
        // toast.
        main.findViewById(R.id.btn_tapal_submit).performClick();
        AppRun.settle();
        assertEquals("Please, Select Document Type.", ShadowToast.getTextOfLatestToast());
        // No get_new_tapal.php request proves the refusal happened in the app.
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("get_new_tapal.php")));

        fillTapal(main);
        main.findViewById(R.id.btn_tapal_submit).performClick();

        // The print question is the showing AlertDialog that is not a ProgressDialog;
        // ProgressDialog extends AlertDialog, so the wait has to exclude it.
        AppRun.idle(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        JsonObject stored = tapal(backend, "title", "Night patrol roster");
        assertEquals("MH0001", stored.get("sevarth_no").getAsString());
        // The chosen officer and sub-unit arrive in the store as ids from the seed data, 2 and 11.
        assertEquals("2", stored.get("forward_to_emp_id").getAsString());
        assertEquals("11", stored.get("forward_to_dept").getAsString());
        assertEquals("Roster for December", stored.get("subject").getAsString());
        assertEquals("Commissioner's office, Camp", stored.get("contact_address").getAsString());
        // With no copy recipient chosen, the three cc fields are stored as empty strings.
        assertEquals(List.of("", "", ""), List.of(stored.get("cc_unit").getAsString(), stored.get("cc_subunit").getAsString(),
                stored.get("cc_employee").getAsString()));
        // The serial number the backend assigned, which the printed label must carry.
        String number = stored.get("srl_no").getAsString();

        android.app.AlertDialog print = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to print QR Code? ", shadowOf(print).getMessage().toString());
        print.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the print question starts the printer list, which AppRun.follow returns.
        Activity printers = AppRun.follow();
        assertTrue(printers instanceof ZebraPrinterListActivity);
        ListView list = printers.findViewById(R.id.discoveryList);
        // Waits for both the adapter and a laid-out row, since performItemClick needs the row
        // view.
        AppRun.idle(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertTrue(screen(printers).contains("ZQ520 Tapal desk"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Two copies requested, so two labels are expected below.
        type(printers, R.id.edt_copies, "2");
        printers.findViewById(R.id.btnPrintQR).performClick();
        // String.split drops trailing empty strings, so one label ending in ^XZ gives one part and
        // two give two; the wait ends once the first label has ended and the second has begun.
        AppRun.idle(() -> PrinterConnection.written(PRINTER) != null
                && new String(PrinterConnection.written(PRINTER)).split("\\^XZ").length >= 2);
        String zpl = new String(PrinterConnection.written(PRINTER));
        // The label's field data carries the tapal's serial number.
        assertTrue(zpl, zpl.contains("^FDLA," + number + "^FS"));
        // Counts labels by their ^XA start markers: two labels split into three parts, the first
        // empty, so parts minus one gives 2.
        assertEquals(2, zpl.split("\\^XA").length - 1);
    }

    @Test
    public void aChangedCopyRecipientKeepsNoOfficerOfTheEarlierChoice() throws Exception {
        ActivityMain main = openTapal("MH0001");
        main.findViewById(R.id.btn_new_tapal).performClick();
        AppRun.settle();
        fillTapal(main);
        pick(main, R.id.spn_cc_unit, "Pune City");
        pick(main, R.id.spn_cc_dept, "Shivajinagar");
        pick(main, R.id.spn_cc_officer, "Sunita Jadhav");
        Spinner officer = main.findViewById(R.id.spn_cc_officer);
        // Confirms the officer is really selected before the copy unit changes.
        assertEquals(position(officer, "Sunita Jadhav"), officer.getSelectedItemPosition());
        // a new copy unit, then a sub-unit where no officer answers: the picker holds only its hint
        pick(main, R.id.spn_cc_unit, "Mumbai City");
        // A new unit must reset the officer list to its hint row alone, with that row selected.
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        assertEquals(List.of(1, 0), List.of(officer.getAdapter().getCount(), officer.getSelectedItemPosition()));
        // A sub-unit with no officers keeps the list at the hint alone.
        pick(main, R.id.spn_cc_dept, "Colaba");
        assertEquals(List.of(1, 0), List.of(officer.getAdapter().getCount(), officer.getSelectedItemPosition()));
        // back to a sub-unit with officers: the one picked there is the copy recipient kept
        pick(main, R.id.spn_cc_unit, "Pune City");
        pick(main, R.id.spn_cc_dept, "Shivajinagar");
        pick(main, R.id.spn_cc_officer, "Ravi Shinde");
        main.findViewById(R.id.btn_tapal_submit).performClick();

        AppRun.idle(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        JsonObject stored = tapal(backend, "title", "Night patrol roster");
        // The cc ids must come from the final choices, unit 1, sub-unit 11 and employee 3 in the
        // seed, so nothing of the officer picked before the unit changed remains.
        assertEquals(List.of("1", "11", "3"), List.of(stored.get("cc_unit").getAsString(), stored.get("cc_subunit").getAsString(),
                stored.get("cc_employee").getAsString()));
    }

    @Test
    public void historyListsTheUsersTapalsAndARowOpensItsTrack() throws Exception {
        // MH2301 is expected to have tapals in its history, the pager's second page, index 1.
        ActivityMain main = openTapal("MH2301");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView history = main.findViewById(R.id.rv_history);
        // The wait keys on one serial number; the checks after it read titles and document types,
        // and that a tapal outside this history is absent.
        AppRun.idle(() -> AppRun.texts(history).contains("TPL202612020002"));
        List<String> rows = AppRun.texts(history);
        assertTrue(rows.toString(), rows.contains("Election duty") && rows.contains("Polling booth duty chart"));
        assertFalse(rows.contains("TPL202612010001"));
        assertTrue(rows.contains("Letter"));
        // further down, a tapal that is a file
        history.scrollToPosition(1);
        AppRun.idle(() -> AppRun.texts(history).contains("TPL202612030003"));
        assertTrue(AppRun.texts(history).toString(), AppRun.texts(history).contains("File"));
        // Back to the top, because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        history.scrollToPosition(0);
        AppRun.settle();

        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Election duty"));
        List<String> track = screen(main);
        // The track shows the forward-to sub-unit, designation, unit and priority by name.
        assertTrue(track.toString(), track.contains("Shivajinagar"));
        assertTrue(track.contains("Police Constable"));
        assertTrue(track.contains("Pune City"));
        assertTrue(track.contains("High"));

        // the tapal's attachments, one downloaded
        RecyclerView docs = main.findViewById(R.id.rv_tapal_docs);
        assertEquals(2, docs.getAdapter().getItemCount());
        assertTrue(AppRun.texts(docs).contains("TPL202612020002_duty_chart.pdf"));
        assertTrue(AppRun.texts(docs).contains("TPL202612020002_route_map.pdf"));
        // Downloads the first attachment; the file written must hold exactly the bytes the store
        // serves for its path.
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dr_download).performClick();
        File file = downloaded(main, "TPL202612020002_duty_chart.pdf");
        assertArrayEquals(backend.store.files.get("/hrms_webservices/twenty_ten/HRMS/images/tapal/TPL202612020002_duty_chart.pdf"),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theAddresseeTracksATapalByNumberAndAcknowledgesIt() throws Exception {
        ActivityMain main = openTapal("MH2301");
        // The topic page, first in the pager, holds the form for tracking by number.
        View topic = page(main, FragmentETapalTopic.class).getView();

        backend.seen.clear();
        topic.findViewById(R.id.btn_submit_sr).performClick();
        AppRun.settle();
        // An empty number is refused by a toast before any request is made.
        assertEquals(main.getString(R.string.please_enter_ticket_number), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        ((EditText) topic.findViewById(R.id.et_sr_no)).setText("TPL202612030003");
        topic.findViewById(R.id.btn_submit_sr).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Cash escort"));
        List<String> track = screen(main);
        assertTrue(track.contains("Two armed constables from 9 am."));
        // an official's tapal of the highest priority, with the sender's contact number
        assertTrue(track.toString(), track.contains("Official/Departmental") && track.contains("Very Important"));
        assertTrue(track.contains("9822033003"));
        // The track request must carry the signed-in user's sevarth number.
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_tapal_track_details.php")
                && r.get("sevarth_number").equals("MH2301")));

        // On the track screen btn_tapal_submit acknowledges the tapal; the store counts it in
        // ack_cnt and records who acknowledged it.
        main.findViewById(R.id.btn_tapal_submit).performClick();
        AppRun.idle(() -> tapal(backend, "srl_no", "TPL202612030003").get("ack_cnt").getAsInt() == 1
                && !(shown(main) instanceof FragmentETapalTrack));
        JsonObject stored = tapal(backend, "srl_no", "TPL202612030003");
        assertEquals(1, stored.get("ack_cnt").getAsInt());
        assertEquals("MH2301", stored.get("acknowledged_by").getAsString());
        // After acknowledging, the app leaves the track and the e-Tapal screen with its new-tapal
        // label shows again.
        assertTrue(screen(main).contains(main.getString(R.string.tapal_new)));
    }

    @Test
    public void aDocumentAttachedToANewTapalIsListed() throws Exception {
        // what Android does for the form: storage granted, the FileProvider running with this test's folders
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granted on the application's shadow, so the app's permission checks pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider caches its path roots by authority in the static sCache; clearing it makes
        // the provider read its roots for this test's folders instead of reusing those built
        // earlier in the same JVM.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Creates the provider under the authority com.valmevan.mPolice with its manifest
        // metadata, so content URIs for the cache file can be resolved.
        org.robolectric.Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA));
        // The document is written into the app's cache folder and picked from there.
        File letter = new File(app.getCacheDir(), "covering_letter.pdf");
        Files.write(letter.toPath(), PDF);

        ActivityMain main = openTapal("MH0001");
        main.findViewById(R.id.btn_new_tapal).performClick();
        AppRun.settle();
        main.findViewById(R.id.bt_attachment_tapal).performClick();
        AppRun.settle();
        // The attachment dialog's document entry leads to the file picker that AppRun.pickFile
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        AppRun.pickFile(main, letter);
        RecyclerView docs = main.findViewById(R.id.rv_tapal_docs);
        AppRun.idle(() -> AppRun.texts(docs).contains("covering_letter.pdf"));
        assertTrue(AppRun.texts(docs).toString(), AppRun.texts(docs).contains("covering_letter.pdf"));
    }

    @Test
    public void anAttachmentTheServerDoesNotHaveIsNotReportedDownloaded() throws Exception {
        // The tapal tracked here has an attachment the test expects the backend to list but not to
        // serve.
        ActivityMain main = openTapal("MH0001");
        View topic = page(main, FragmentETapalTopic.class).getView();
        ((EditText) topic.findViewById(R.id.et_sr_no)).setText("TPL202612040004");
        topic.findViewById(R.id.btn_submit_sr).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Beat map"));
        RecyclerView docs = main.findViewById(R.id.rv_tapal_docs);
        assertTrue(AppRun.texts(docs).contains("TPL202612040004_beat_map.pdf"));

        // Reset so the wait reacts only to toasts raised by this download.
        ShadowToast.reset();
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dr_download).performClick();
        AppRun.idle(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure toast must appear, and no showing dialog may announce a completed download.
        assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        String done = main.getString(R.string.download_complete);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && AppRun.texts(d.getWindow().getDecorView()).contains(done)));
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
        // The scanned number is shown for confirmation; btnOk then asks for that tapal's track.
        assertTrue(screen(main).contains("Scanning result TPL202612010001"));
        main.findViewById(R.id.btnOk).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentETapalTrack && screen(main).contains("Festival bandobast"));
        assertTrue(screen(main).contains("Festival bandobast"));
        // The scanned text must reach the server as transaction_id.
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_tapal_track_details.php")
                && r.get("transaction_id").equals("TPL202612010001")));
    }

    @Test
    public void aGrievanceIsRegisteredAndListedAsPending() throws Exception {
        ActivityMain main = igrmsAdmin();
        // The dashboard's pages are child fragments, and page() needs them attached.
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        // add_pending on the pending page opens the registration form.
        page(main, IGRMSPendingStatusFragment.class).getView().findViewById(R.id.add_pending).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof AddGrievanceFragment);

        // nothing is sent before a channel is chosen
        backend.seen.clear();
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.settle();
        assertEquals("Please Select Channel Type", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("add_grievance_ps.php")));

        // a grievance from the online portal: the portal's application types are asked for once, and one is needed
        pick(main, R.id.spn_app_resource, "Online portal");
        // The application-type spinner must be shown and hold E-mail before the request count is
        // read, so that request has already been answered.
        AppRun.idle(() -> main.findViewById(R.id.spn_app_type).isShown() && position(main.findViewById(R.id.spn_app_type), "E-mail") > 0);
        assertEquals(1, backend.seen.stream().filter(r -> r.script().equals("get_igrms_sub_types.php")).count());
        pick(main, R.id.spn_incedence, "Harassment");
        pick(main, R.id.spn_app_priority, "Medium");
        type(main, R.id.edt_app_name, "Prakash More");
        type(main, R.id.edt_app_no, "9822033333");
        type(main, R.id.edt_app_add, "Kothrud, Pune");
        type(main, R.id.edt_gr_desc, "Threatening calls from a neighbour.");
        type(main, R.id.edt_area, "Kothrud");
        type(main, R.id.edt_naapp_name, "Vijay Pawar");
        type(main, R.id.edt_na_no, "9822044444");
        type(main, R.id.edt_na_address, "Kothrud, Pune");
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.settle();
        // Every other field is filled, so the refusal left is the missing application type.
        assertEquals("Please Select Application Type", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("add_grievance_ps.php")));

        pick(main, R.id.spn_app_type, "E-mail");
        main.findViewById(R.id.btn_submit_app).performClick();
        // Done once the store holds the grievance and the form has returned to the admin
        // dashboard.
        AppRun.idle(() -> backend.store.find("grievances", "reporter_name", "Prakash More") != null
                && shown(main) instanceof IGRMSAdminDashBoardFragment);
        JsonObject stored = backend.store.find("grievances", "reporter_name", "Prakash More");
        assertEquals("Harassment", stored.get("case_type").getAsString());
        // The picked channel, application type and priority arrive as ids, each 2 here;
        // sub_unit_id is expected to be 101 for this admin.
        assertEquals("2", stored.get("channel_id").getAsString());
        assertEquals("Online portal", stored.get("channel_name").getAsString());
        assertEquals("2", stored.get("sub_type").getAsString());
        assertEquals("101", stored.get("sub_unit_id").getAsString());
        assertEquals("2", stored.get("priority").getAsString());
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());

        // back on the dashboard, today's pending list holds the new grievance
        RecyclerView pending = page(main, IGRMSPendingStatusFragment.class).getView().findViewById(R.id.rv_pending_status);
        // The new case number must be listed, while the seeded pending case of an earlier date
        // must not be.
        AppRun.idle(() -> AppRun.texts(pending).contains("Prakash More"));
        assertTrue(AppRun.texts(pending).toString(), AppRun.texts(pending).contains(stored.get("case_no").getAsString()));
        assertTrue(!AppRun.texts(pending).contains("Meena Kulkarni"));
    }

    @Test
    public void aPortalGrievanceAfterARefusedWalkInStillNeedsItsApplicationType() throws Exception {
        ActivityMain main = igrmsAdmin();
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        page(main, IGRMSPendingStatusFragment.class).getView().findViewById(R.id.add_pending).performClick();
        AppRun.settle();

        // a walk-in (no application types) submitted before the applicant's name is typed: refused
        pick(main, R.id.spn_app_resource, "Walk-in");
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.settle();
        // A walk-in form without the applicant's name is refused by an error on that field.
        assertEquals("Please Enter Applicant Name.", ((EditText) main.findViewById(R.id.edt_app_name)).getError().toString());

        // the channel changed to the online portal, every field filled, no application type picked: refused, nothing sent
        pick(main, R.id.spn_app_resource, "Online portal");
        AppRun.idle(() -> main.findViewById(R.id.spn_app_type).isShown() && position(main.findViewById(R.id.spn_app_type), "E-mail") > 0);
        pick(main, R.id.spn_incedence, "Harassment");
        pick(main, R.id.spn_app_priority, "Medium");
        type(main, R.id.edt_app_name, "Prakash More");
        type(main, R.id.edt_app_no, "9822033333");
        type(main, R.id.edt_app_add, "Kothrud, Pune");
        type(main, R.id.edt_gr_desc, "Threatening calls from a neighbour.");
        type(main, R.id.edt_area, "Kothrud");
        type(main, R.id.edt_naapp_name, "Vijay Pawar");
        type(main, R.id.edt_na_no, "9822044444");
        type(main, R.id.edt_na_address, "Kothrud, Pune");
        // Cleared after the form is filled, so the check covers only the final press.
        backend.seen.clear();
        main.findViewById(R.id.btn_submit_app).performClick();
        AppRun.settle();
        assertEquals("Please Select Application Type", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("add_grievance_ps.php")));
        // Nothing was stored under the applicant's name either.
        assertTrue(backend.store.find("grievances", "reporter_name", "Prakash More") == null);
    }

    @Test
    public void aPendingCaseFromTheDateRangeIsAssignedToAnIo() throws Exception {
        ActivityMain main = igrmsAdmin();
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        View list = page(main, IGRMSPendingStatusFragment.class).getView();
        // A range around the seeded pending case, which the registration test shows is absent from
        // the default list.
        RecyclerView pending = casesOf(list, "01-11-2026", "15-12-2026");
        AppRun.idle(() -> AppRun.texts(pending).contains("GRV/2026/0001"));
        assertTrue(AppRun.texts(pending).contains("Meena Kulkarni"));

        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        // The wait also needs get_employees_list.php, whose reply fills the officer suggestions
        // used below.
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
        // button_desc submits the assign dialog; with only a remark typed, the employee check must
        // refuse.
        dialog.findViewById(R.id.button_desc).performClick();
        assertEquals("Please Select Employee", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        // the officer is typed in part and picked from the suggestions
        AutoCompleteTextView officer = dialog.findViewById(R.id.tv_spncase);
        // Typing three letters narrows the suggestions to one officer.
        officer.setText("Sun");
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        int at = -1;
        // Finds the officer by text instead of assuming index 0; the item listener is then called
        // directly, as a tap on a suggestion would, with null parent and view.
        for (int i = 0; i < officer.getAdapter().getCount(); i++) {
            if (officer.getAdapter().getItem(i).toString().equals("Sunita Jadhav")) at = i;
        }
        assertTrue(at >= 0);
        officer.getOnItemClickListener().onItemClick(null, null, at, at);
        dialog.findViewById(R.id.button_desc).performClick();
        // Status 1 together with the action screen closed marks the finished assignment.
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "1").get("status").getAsInt() == 1
                && !(shown(main) instanceof CaseActionFragment));
        JsonObject stored = backend.store.find("grievances", "case_id", "1");
        // io_id 2 is the picked officer's seeded id, the same id the tapal tests see as
        // forward_to_emp_id.
        assertEquals("2", stored.get("io_id").getAsString());
        assertEquals("Assigned to IO", stored.get("status_name").getAsString());
        // The remark is saved as a grievance action record for the case.
        assertEquals("Visit the hotel tonight", backend.store.find("grievance_actions", "case_id", "1").get("remark").getAsString());
        assertTrue(ShadowToast.showedToast("Status updated successfully"));
        // back on the list, the case has left the pending cases
        assertTrue(shown(main) instanceof IGRMSAdminDashBoardFragment);
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty()
                && page(main, IGRMSPendingStatusFragment.class).getView() != null);
        View after = page(main, IGRMSPendingStatusFragment.class).getView();
        // The pending list is fetched again after the return; with the case gone, the
        // data_not_available view shows.
        AppRun.idle(() -> after.findViewById(R.id.data_not_available).isShown());
        assertTrue(after.findViewById(R.id.data_not_available).isShown());
        assertTrue(!AppRun.texts(after).contains("GRV/2026/0001"));
    }

    @Test
    public void aForwardWithNoUnitChosenIsRefusedAfterAnAssignmentWasGivenUp() throws Exception {
        ActivityMain main = igrmsAdmin();
        AppRun.idle(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        RecyclerView pending = casesOf(page(main, IGRMSPendingStatusFragment.class).getView(), "01-11-2026", "15-12-2026");
        AppRun.idle(() -> AppRun.texts(pending).contains("GRV/2026/0001"));
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        // Both lists the action screen loads, officers and sub-units, must have been asked for
        // before the dialogs use them.
        AppRun.idle(() -> shown(main) instanceof CaseActionFragment
                && backend.seen.stream().anyMatch(r -> r.script().equals("get_employees_list.php"))
                && backend.seen.stream().anyMatch(r -> r.script().equals("get_sub_units.php")));
        AppRun.settle();

        // an officer picked to assign the case, then the assignment given up
        main.findViewById(R.id.btn_assign).performClick();
        AppRun.settle();
        Dialog assign = ShadowDialog.getLatestDialog();
        AutoCompleteTextView officer = assign.findViewById(R.id.tv_spncase);
        officer.setText("Sun");
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        // Picks the single suggestion, then button_no gives up the assignment.
        officer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assign.findViewById(R.id.button_no).performClick();

        // forwarded instead, with a remark and no unit chosen: refused, nothing sent
        main.findViewById(R.id.btn_forward).performClick();
        AppRun.settle();
        Dialog forward = ShadowDialog.getLatestDialog();
        ((EditText) forward.findViewById(R.id.edt_assign_remark)).setText("For the Deccan station");
        backend.seen.clear();
        // Only a remark is typed, so the refusal for the missing unit shows no choice from the
        // given-up assignment carries over.
        forward.findViewById(R.id.button_desc).performClick();
        AppRun.settle();
        assertEquals("Please Select Unit", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());
        // The case's status stays 0, so nothing was saved.
        assertEquals(0, backend.store.find("grievances", "case_id", "1").get("status").getAsInt());

        // the screen turned: the case is shown again
        assertTrue(screen(turn(main)).contains("Loud music every night after midnight."));
    }

    @Test
    public void theAdminListsWorkInProgressAndClosedCasesOfADateRange() throws Exception {
        ActivityMain main = igrmsAdmin();
        View progress = workInProgress(main);

        // a range that ends before it starts is refused, nothing sent
        backend.seen.clear();
        // A from date after the to date is refused by a toast before
        // get_work_in_progress_case_list.php is asked.
        casesOf(progress, "15-12-2026", "01-11-2026");
        AppRun.settle();
        assertEquals(main.getString(R.string.to_date_should_be_greater_than_from_date), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.stream().noneMatch(r -> r.script().equals("get_work_in_progress_case_list.php")));

        RecyclerView wip = casesOf(progress, "01-11-2026", "15-12-2026");
        AppRun.idle(() -> AppRun.texts(wip).contains("GRV/2026/0002"));
        assertTrue(AppRun.texts(wip).contains("Assigned to IO"));
        // The list holds the case in progress and not the pending or the closed case of the same
        // range.
        assertTrue(!AppRun.texts(wip).contains("GRV/2026/0001") && !AppRun.texts(wip).contains("GRV/2026/0003"));

        ((ViewPager) main.findViewById(R.id.pager_igrms)).setCurrentItem(2);
        // The closed page is index 2; the wait looks for it among the attached pages before page()
        // is called.
        AppRun.idle(() -> shown(main).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IGRMSCloseStatusFragment));
        View closed = page(main, IGRMSCloseStatusFragment.class).getView();
        RecyclerView done = casesOf(closed, "01-11-2026", "15-12-2026");
        AppRun.idle(() -> AppRun.texts(done).contains("GRV/2026/0003"));
        assertTrue(AppRun.texts(done).contains("Nitin Gokhale"));
        assertTrue(!AppRun.texts(done).contains("GRV/2026/0002"));
    }

    @Test
    public void theAdminClosesAWorkInProgressCaseWithAReport() throws Exception {
        ActivityMain main = igrmsAdmin();
        View progress = workInProgress(main);
        // A one-day range around case 4; row 0 is opened next, so the case must come first.
        RecyclerView wip = casesOf(progress, "06-12-2026", "06-12-2026");
        AppRun.idle(() -> AppRun.texts(wip).contains("GRV/2026/0004"));
        wip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseActionFragment
                && backend.seen.stream().anyMatch(r -> r.script().equals("get_employees_list.php")));
        AppRun.settle();
        // The admin's close dialog also asks for an officer, picked through the same suggestions.
        main.findViewById(R.id.btn_close).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView officer = dialog.findViewById(R.id.tv_spncase);
        officer.setText("Ani");
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        officer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The remark is typed through the dialog's decor view, since the field lives in the
        // dialog's window.
        typeIn(dialog.getWindow().getDecorView(), R.id.edt_assign_remark, "Settled between the neighbours");

        closeWithReport(main, dialog, R.id.edt_assign_attachments, R.id.button_desc, "settlement.pdf");
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "4").get("status").getAsInt() == 3
                && shown(main) instanceof IGRMSAdminDashBoardFragment);
        JsonObject closed = backend.store.find("grievances", "case_id", "4");
        // The report's name is appended after the case's existing attachment, comma-separated.
        assertEquals("site_photo.pdf,settlement.pdf", closed.get("attachments").getAsString());
        assertEquals("Settled between the neighbours",
                backend.store.where("grievance_actions", "case_id", "4").get(2).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void anIoSeesTheCasesAssignedAndCommentsOnOne() throws Exception {
        // MH2801 is expected to be an investigating officer, so the IGRMS tile opens the
        // assigned-case list.
        ActivityMain main = AppRun.dashboard(backend, "MH2801");
        AppRun.openTile(main, R.string.igrms);
        assertTrue(shown(main) instanceof AssignedCaseFragment);
        RecyclerView cases = main.findViewById(R.id.recView);
        AppRun.idle(() -> AppRun.texts(cases).contains("GRV/2026/2801"));
        assertTrue(AppRun.texts(cases).contains("Lata Gokhale"));
        // A case that is not assigned to this officer must not be listed.
        assertTrue(!AppRun.texts(cases).contains("GRV/2026/0001"));

        cases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseDetailFragment);
        assertTrue(screen(main).contains("Threatening notes left at the society gate."));
        main.findViewById(R.id.btn_comment).performClick();
        AppRun.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        // an empty remark is refused, nothing sent
        backend.seen.clear();
        dialog.findViewById(R.id.button_desc).performClick();
        // An empty remark sets an error on the field and sends nothing.
        assertEquals(main.getString(R.string.enter_remark), ((EditText) dialog.findViewById(R.id.editText_desc)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        ((EditText) dialog.findViewById(R.id.editText_desc)).setText("Notes handed to the handwriting expert");
        dialog.findViewById(R.id.button_desc).performClick();
        // A comment must move the case to status 2 and return to the assigned list.
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "2801").get("status").getAsInt() == 2
                && shown(main) instanceof AssignedCaseFragment);
        JsonObject stored = backend.store.find("grievances", "case_id", "2801");
        assertEquals("Work In Progress", stored.get("status_name").getAsString());
        assertEquals("Notes handed to the handwriting expert",
                backend.store.where("grievance_actions", "case_id", "2801").get(1).getAsJsonObject().get("remark").getAsString());
        assertTrue(ShadowToast.showedToast("Status updated successfully"));
        RecyclerView again = main.findViewById(R.id.recView);
        // The list fetched again shows the case's new status.
        AppRun.idle(() -> AppRun.texts(again).contains("Work In Progress"));
        assertTrue(AppRun.texts(again).contains("Work In Progress"));
    }

    @Test
    public void anIoSeesACasesAttachmentAndStepsAndOpensAStep() throws Exception {
        // Opens case 4 through the admin's "Grievances assigned to me" list.
        ActivityMain main = assignedCase("GRV/2026/0004");
        assertTrue(screen(main).contains("A wall has been built across the common passage."));

        RecyclerView docs = main.findViewById(R.id.rcv_app_attachs);
        assertEquals(1, docs.getAdapter().getItemCount());
        assertTrue(AppRun.texts(docs).contains("site_photo.pdf"));
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dr_download).performClick();
        File file = downloaded(main, "site_photo.pdf");
        // The download must match the stored bytes of the case's attachment byte for byte.
        assertArrayEquals(backend.store.files.get("/hrms_webservices/twenty_ten/igrms/4/site_photo.pdf"), Files.readAllBytes(file.toPath()));
        // Dismissed so later dialog lookups do not find the completion dialog.
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView steps = main.findViewById(R.id.rv_app_track_dtls);
        assertEquals(2, steps.getAdapter().getItemCount());
        assertTrue(AppRun.texts(steps).contains("06-12-2026"));
        // a comment's step reads as the app words it: to whom the case is assigned, then the remark
        assertTrue(AppRun.texts(steps).toString(), AppRun.texts(steps).contains("Assigned To Anil Patil \n Both neighbours called to the station"));
        // Row 0 opens that step's details.
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_layout).performClick();
        AppRun.idle(() -> shown(main) instanceof CaseTrackDetailsFragment);
        List<String> step = screen(main);
        assertTrue(step.toString(), step.contains("Visit the site"));
        assertTrue(step.contains("Assigned to IO"));
        assertTrue(step.contains("Anil Patil"));
        assertTrue(step.contains("Pune City HQ"));
        assertTrue(step.contains("Rohit Sawant"));

        // the screen turned on the step, then Back: the step, then the case, shown again
        ActivityMain turned = turn(main);
        assertTrue(screen(turned).contains("Visit the site"));
        // Back on the recreated activity must pop the step and show the case again.
        turned.onBackPressed();
        AppRun.settle();
        assertTrue(screen(turned).contains("A wall has been built across the common passage."));
    }

    @Test
    public void aTransferOpenedAgainNeedsItsOfficerPickedAgain() throws Exception {
        ActivityMain main = assignedCase("GRV/2026/0004");
        AppRun.settle();

        // Sunita Jadhav picked to take the case over, then the transfer given up
        main.findViewById(R.id.btn_transfer).performClick();
        AppRun.settle();
        Dialog first = ShadowDialog.getLatestDialog();
        AutoCompleteTextView officer = first.findViewById(R.id.tv_spncase);
        officer.setText("Sun");
        AppRun.idle(() -> officer.getAdapter().getCount() == 1);
        // Picks the single suggestion; the field then holds the officer's full name.
        officer.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Sunita Jadhav", officer.getText().toString());
        // button_no gives up the transfer.
        first.findViewById(R.id.button_no).performClick();

        // the transfer opened again, a remark typed and no officer picked: refused, nothing sent
        main.findViewById(R.id.btn_transfer).performClick();
        AppRun.settle();
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.edt_assign_remark)).setText("Handing over to the beat officer");
        backend.seen.clear();
        second.findViewById(R.id.button_desc).performClick();
        AppRun.settle();
        assertEquals("Please Select Employee", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());
        // io_id keeps the value 1 it had, so no transfer was stored.
        assertEquals("1", backend.store.find("grievances", "case_id", "4").get("io_id").getAsString());
    }

    @Test
    public void anIoClosesACaseWithAReportAttached() throws Exception {
        ActivityMain main = assignedCase("GRV/2026/0004");
        main.findViewById(R.id.btn_close_case).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeIn(dialog.getWindow().getDecorView(), R.id.editText_desc1, "The wall was removed by the municipal team");

        // The IO's close dialog has its own ids for the attachment field and the close button.
        closeWithReport(main, dialog, R.id.editText_attach, R.id.button_desc1, "wall_removed.pdf");
        // The attachments field lists the picked file's name followed by a comma.
        assertEquals("wall_removed.pdf,", ((EditText) dialog.findViewById(R.id.editText_attach)).getText().toString());
        AppRun.idle(() -> backend.store.find("grievances", "case_id", "4").get("status").getAsInt() == 3
                && shown(main) instanceof AssignedCaseFragment);

        JsonObject closed = backend.store.find("grievances", "case_id", "4");
        assertEquals("Closed", closed.get("status_name").getAsString());
        assertEquals("site_photo.pdf,wall_removed.pdf", closed.get("attachments").getAsString());
        // The uploaded report is stored under the case's folder with exactly the PDF bytes.
        assertArrayEquals(PDF, backend.store.files.get("/hrms_webservices/twenty_ten/igrms/4/wall_removed.pdf"));
        assertEquals("The wall was removed by the municipal team",
                backend.store.where("grievance_actions", "case_id", "4").get(2).getAsJsonObject().get("remark").getAsString());
        RecyclerView cases = main.findViewById(R.id.recView);
        // Lets the refreshed list bind; the closed case must have left the assigned list.
        AppRun.settle();
        assertFalse(AppRun.texts(cases).contains("GRV/2026/0004"));
    }
}
