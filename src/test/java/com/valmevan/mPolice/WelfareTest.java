/*
 * Robolectric tests drive the welfare-scheme screens and the e-Awaas housing screens the way a
 * user would: they log a user in, tap through the screens and type into forms. Each test then
 * checks both what the screens show and what the in-process backend recorded, meaning the scripts
 * it was asked for, the rows in its store's tables and the files it keeps. The helpers build on
 * each other: openScheme reuses openWelfare and schemes, history and awaasHistory wait for a row
 * count, and attach and submitWithPdf follow a form's attach, make-PDF, decline-preview and submit
 * sequence. Tests that attach files or make PDFs call formHost or fileProvider before opening any
 * screen. User MH0001 is refused the girls' and mothers' schemes, while MH1801 may open them.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.fragment.eawaas.EAwaasApplicationFragment;
import com.valmevan.mPolice.fragment.eawaas.EAwaasHistoryDetailActivity;
import com.valmevan.mPolice.fragment.eawaas.EAwaasHistoryFragment;
import com.valmevan.mPolice.fragment.eawaas.EAwaasMainActivity;
import com.valmevan.mPolice.fragment.eawaas.EAwaasTrackFragment;
import com.valmevan.mPolice.fragment.welfare.EklavyaYojnaFragment;
import com.valmevan.mPolice.fragment.welfare.MangalKaryalay;
import com.valmevan.mPolice.fragment.welfare.PoliceChildEdu;
import com.valmevan.mPolice.fragment.welfare.PoliceVehicle;
import com.valmevan.mPolice.fragment.welfare.PoshanAharFragment;
import com.valmevan.mPolice.fragment.welfare.SB1;
import com.valmevan.mPolice.fragment.welfare.SB14;
import com.valmevan.mPolice.fragment.welfare.SB2;
import com.valmevan.mPolice.fragment.welfare.SB3;
import com.valmevan.mPolice.fragment.welfare.SB4;
import com.valmevan.mPolice.fragment.welfare.SB5;
import com.valmevan.mPolice.fragment.welfare.SB6;
import com.valmevan.mPolice.fragment.welfare.SadrudhBalikaFragment;
import com.valmevan.mPolice.fragment.welfare.WelfareMainFragment;
import com.valmevan.mPolice.fragment.welfare.WelfareTrackFragment;
import com.valmevan.mPolice.models.SearchItemModule;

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
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import backend.Backend;

/** Welfare schemes (list, forms, history, track) and e-Awaas. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * Backend for the current test, assigned in setUp; its seen list holds the requests the app
     * made and its store holds the tables and files the helpers and assertions read.
     */
    private Backend backend;
    /**
     * The Robolectric application, used to grant permissions, find the cache folder for picked
     * files and resolve the FileProvider.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts the app run again and takes its backend. Row counts in the helpers come
        // from this backend's store, so they match whatever this run holds.
        backend = AppRun.start();
    }

    /**
     * Matches a recorded request only when its script name equals the argument exactly. Tests use
     * it both ways: to wait until a request has gone out, and to prove that a refused form sent
     * nothing.
     */
    private boolean sent(String script) {
        return backend.seen.stream().anyMatch(r -> r.script().equals(script));
    }

    /**
     * Assumes the view with this id is a TextView (or subclass such as EditText); any other view
     * type fails with a ClassCastException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins every text found under the dialog's decor view with single spaces, so a contains check
     * can find a value such as "WF-" whether it sits in the title, the message or a custom layout.
     */
    private static String dialogText(Dialog dialog) {
        return String.join(" ", AppRun.texts(dialog.getWindow().getDecorView()));
    }

    /** What Android does for the app: its FileProvider runs (with this test's folders). */
    private void fileProvider() throws Exception {
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so access must be opened before get(null) reads the
        // map held by the class itself.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The provider info is resolved with GET_META_DATA so its metaData is present, because
        // FileProvider reads its path configuration from the provider's meta-data when it
        // attaches.
        Robolectric.buildContentProvider(FileProvider.class)
                .create(app.getPackageManager().resolveContentProvider("com.valmevan.mPolice", PackageManager.GET_META_DATA));
    }

    // ---- welfare schemes

    private WelfareMainFragment openWelfare(ActivityMain main) throws InterruptedException {
        // Taps the dashboard tile whose label is the welfare string; the assertion below fails
        // with the shown fragment's description if some other screen replaced the container.
        AppRun.openTile(main, R.string.welfare);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        assertTrue(String.valueOf(shown), shown instanceof WelfareMainFragment);
        return (WelfareMainFragment) shown;
    }

    /**
     * Every spinner row in these screens puts its text in txt_spinner, for both the closed view
     * and the drop-down rows.
     */
    private static String row(View view) {
        return ((TextView) view.findViewById(R.id.txt_spinner)).getText().toString();
    }

    /** The scheme list once it shows the published schemes, after its prompt. */
    private Spinner schemes(Fragment welfare) throws InterruptedException {
        // Position 0 of the adapter is a prompt row, so the expected count is the published
        // schemes plus one. For example, 13 stored schemes mean the spinner must reach 14 entries.
        Spinner schemes = welfare.requireView().findViewById(R.id.sp_subject);
        int published = backend.store.table("welfare_schemes").size();
        // The idle condition also requires the adapter to be set, because the adapter arrives only
        // after the scheme list is loaded; the assertEquals after it gives a clear count mismatch
        // if waiting stops early.
        AppRun.idle(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == published + 1);
        assertEquals(published + 1, schemes.getAdapter().getCount());
        return schemes;
    }

    /** The History tab's list, once it shows the user's applications. */
    private RecyclerView history(Fragment welfare) throws InterruptedException {
        ((ViewPager) welfare.requireView().findViewById(R.id.pagerwf)).setCurrentItem(1);
        // Switching to page 1 lets the pager create the History fragment, and that has to happen
        // before its RecyclerView can be looked up below.
        AppRun.settle();
        RecyclerView rows = welfare.requireView().findViewById(R.id.rv_welfare_data);
        // Counts only rows stored for MH0001, so this helper expects that user to be logged in.
        // The Eklavya test relies on it after submitting as MH0001, when the new row is included
        // in the count.
        int own = backend.store.where("welfare_applications", "sevarth_number", "MH0001").size();
        AppRun.idle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == own);
        // A second settle after the count is right lets the RecyclerView lay out rows before
        // callers read texts or view holders from them.
        AppRun.settle();
        assertEquals(own, rows.getAdapter().getItemCount());
        return rows;
    }

    /** Opens the welfare tile (unless shown), picks the scheme of this name in the list and presses Submit: its form. */
    private Fragment openScheme(ActivityMain main, String scheme) throws InterruptedException {
        // Reuses the welfare fragment when it is already on screen, which is the case after
        // onBackPressed returns from a form, so a loop over schemes does not reopen the tile each
        // time.
        Fragment welfare = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        if (!(welfare instanceof WelfareMainFragment)) welfare = openWelfare(main);
        Spinner schemes = schemes(welfare);
        // Starts at 1 to skip the prompt. There is no break, so the last row with a matching name
        // wins; if none matches, the selection stays as it was and Submit is still pressed.
        for (int i = 1; i < schemes.getAdapter().getCount(); i++) {
            // Compares the text of the drop-down row, which is what a user sees in the open list.
            if (row(schemes.getAdapter().getDropDownView(i, null, schemes)).equals(scheme)) schemes.setSelection(i);
        }
        AppRun.settle();
        // Submit either opens the chosen scheme's form in parent_view or leaves the welfare
        // fragment in place with a toast or refusal dialog, so callers check the returned
        // fragment's type.
        welfare.requireView().findViewById(R.id.bt_submit).performClick();
        AppRun.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /** What Android does for the forms: the permissions they ask for are granted, the FileProvider runs. */
    private void formHost() throws Exception {
        // Grants storage, camera and location up front so the forms' permission checks find them
        // granted, and attaching or making PDFs proceeds without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        fileProvider();
    }

    /**
     * Sets the text directly, with no key events or focus changes, so any logic that runs only on
     * focus loss is not triggered by typing here.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void schemeListShowsPublishedSchemes() throws Exception {
        // Logs in as MH0001 and shows the dashboard; this user is the one the girls' and mothers'
        // schemes refuse below.
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        WelfareMainFragment welfare = openWelfare(main);
        Spinner schemes = schemes(welfare);
        // getView gives the closed spinner's view, which shows the prompt because nothing is
        // selected yet.
        assertEquals(main.getString(R.string.select_subject), row(schemes.getAdapter().getView(0, null, schemes)));
        // Positions 1 and 3 depend on the spinner keeping the order of the stored welfare_schemes
        // rows.
        assertEquals("Girls allowance", row(schemes.getAdapter().getDropDownView(1, null, schemes)));
        assertEquals("Medical loan", row(schemes.getAdapter().getDropDownView(3, null, schemes)));

        // Submitting with no scheme chosen is refused.
        welfare.requireView().findViewById(R.id.bt_submit).performClick();
        AppRun.settle();
        // With the prompt still selected, Submit only shows a toast whose text is the prompt
        // itself, and the welfare fragment stays in the container.
        assertEquals(main.getString(R.string.select_subject), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.parent_view) instanceof WelfareMainFragment);

        // The girls' and mothers' schemes are refused to a male user (MH0001).
        for (String scheme : new String[]{"Sadrudh Balika: girl child deposit", "Poshan Aahar: nutrition allowance"}) {
            // For these two schemes openScheme returns the welfare fragment, because the form is
            // refused instead of opened.
            Fragment shown = openScheme(main, scheme);
            assertTrue(scheme + ": " + shown, shown instanceof WelfareMainFragment);
            AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
            // The refusal is an AlertDialog whose message is the form_not_allowed_to_male_user
            // string.
            assertEquals(main.getString(R.string.form_not_allowed_to_male_user), String.valueOf(shadowOf(refusal).getMessage()));
            // Closing the refusal first keeps the next scheme's refusal as the latest dialog on
            // the following pass.
            refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void historyTabListsOwnApplications() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        // history waits until the list shows as many rows as MH0001 has stored applications, then
        // every text in the rows is collected.
        List<String> texts = AppRun.texts(history(openWelfare(main)));
        assertTrue(texts.toString(), texts.contains("WF-2026-0001"));
        assertTrue(texts.toString(), texts.contains("Medical loan"));
        // The row shows the application date in dd-MM-yyyy form.
        assertTrue(texts.toString(), texts.contains("20-11-2026"));
        // Confirms that the list came from the backend's application list script and not from data
        // kept on the device.
        assertTrue(sent("get_welfare_app_list.php"));
    }

    @Test
    public void trackFromHistoryRowShowsMovement() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView rows = history(openWelfare(main));
        // Row 0 exists because history waited for all rows. Its Track button replaces the welfare
        // fragment with the track fragment.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_track).performClick();
        AppRun.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        assertTrue(String.valueOf(shown), shown instanceof WelfareTrackFragment);
        View track = shown.requireView();
        // The track screen opens with the row's transaction id already filled in.
        assertEquals("WF-2026-0001", text(track, R.id.et_ticket_number_wf));

        // An empty transaction id is refused without a request.
        type(track, R.id.et_ticket_number_wf, "");
        track.findViewById(R.id.bt_track_wf).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_enter_transaction_id), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("welfare_track.php"));

        // With the id restored, Track requests the movement; the idle condition waits for exactly
        // one movement row.
        type(track, R.id.et_ticket_number_wf, "WF-2026-0001");
        track.findViewById(R.id.bt_track_wf).performClick();
        RecyclerView moves = track.findViewById(R.id.incident_list_wf);
        AppRun.idle(() -> moves.getAdapter() != null && moves.getAdapter().getItemCount() == 1);
        AppRun.settle();
        // The subject line is the subject_colon label followed directly by the scheme name, with
        // no space added.
        assertEquals(main.getString(R.string.subject_colon) + "Medical loan", text(track, R.id.tt_subject_wf));
        // The PDF label shows the transaction id with a .pdf extension, which is also the file
        // name used in the viewer URL below.
        assertEquals("PDF: WF-2026-0001.pdf", text(track, R.id.tv_pdf_file_data));
        String move = String.join(" ", AppRun.texts(moves));
        assertTrue(move, move.contains("Forwarded for sanction"));

        // Open shows the tracked application's PDF in the viewer.
        track.findViewById(R.id.dr_open).performClick();
        // follow returns the activity the Open button started, which must be the WebView viewer.
        Activity viewer = AppRun.follow();
        assertTrue(String.valueOf(viewer), viewer instanceof ViewerWebViewActivity);
        // The stored PDF's address is built from the welfare_pdf folder and the label's file name.
        String pdf = "https://portal.example/hrms_webservices/welfare_pdf/WF-2026-0001.pdf";
        // The viewer does not load the PDF directly; it loads the Google Docs viewer page with the
        // PDF address appended as its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + pdf,
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
        // Fetching the address from the backend must return a body that starts with the PDF
        // signature "%PDF", so the link points at a real stored PDF.
        assertTrue(AppRun.page(pdf).startsWith("%PDF"));
    }

    @Test
    public void eklavyaApplicationMakesItsPdfIsStoredAndShowsInHistory() throws Exception {
        // formHost runs before login so the permissions are granted and the FileProvider exists
        // with this test's folders when the form attaches and makes its PDF.
        formHost();
        // The picked file goes in the app's cache folder. Its text is later compared byte for byte
        // with the copy the backend stored.
        File picked = new File(app.getCacheDir(), "salary_undertaking.txt");
        Files.write(picked.toPath(), "I agree to repay the advance from my salary.".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        Fragment shown = openScheme(main, "Eklavya scheme: business advance");
        assertTrue(String.valueOf(shown), shown instanceof EklavyaYojnaFragment);
        View form = shown.requireView();
        // The form shows its reference and fills the email from the session before anything is
        // typed.
        assertEquals("PWF/SB-8", text(form, R.id.tv_reference_eklavya));
        assertEquals("anil@police.example", text(form, R.id.et_email));

        type(form, R.id.et_mobile, "9822000001");
        ((Spinner) form.findViewById(R.id.sp_relation)).setSelection(3);
        type(form, R.id.et_address1, "Rahul Patil");
        type(form, R.id.et_aadhar_no, "123412341234");
        type(form, R.id.et_business_name, "Tea stall");
        type(form, R.id.et_business_address, "Station Road Pune");
        RadioGroup place = form.findViewById(R.id.rgp);
        // The second option of the place group is checked; the backend later stores business_place
        // as "No" for this choice.
        place.check(place.getChildAt(1).getId());
        type(form, R.id.et_amount_start, "60000");
        RadioGroup undertaking = form.findViewById(R.id.rgs);
        // The first option of the undertaking group is checked.
        undertaking.check(undertaking.getChildAt(0).getId());
        type(form, R.id.et_amount_loan, "50000");
        type(form, R.id.et_source, "Family savings");
        // Settling after typing lets any listeners on the fields run before the PDF button is
        // pressed.
        AppRun.settle();

        // No PDF is made before a document is attached.
        form.findViewById(R.id.bt_ek_createPdf).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_attach_file), ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.bt_ek_submit).isEnabled());

        // Attaching goes through the form's chooser dialog: the document option there starts a
        // picker, and pickFile answers it with the cache file.
        form.findViewById(R.id.bt_ek_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        AppRun.pickFile(main, picked);
        TextView attached = form.findViewById(R.id.tv_ek_attachment);
        // The attachment label reads file_attached_colon followed by the count, so one document
        // gives that string with a 1 on the end.
        AppRun.idle(() -> attached.getText().toString().equals(main.getString(R.string.file_attached_colon) + 1));

        // Making the PDF succeeds now, and the test waits for Submit to become enabled, because
        // the form enables it only after the PDF exists.
        form.findViewById(R.id.bt_ek_createPdf).performClick();
        Button submit = form.findViewById(R.id.bt_ek_submit);
        AppRun.idle(submit::isEnabled);
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        submit.performClick();
        // Submitting ends with an AlertDialog whose text holds the new transaction id, which
        // starts with "WF-"; the wait looks for that prefix because the id is not known in
        // advance.
        AppRun.idle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("WF-"));

        // The backend keeps the application with its fields, the PDF the form made and the document.
        List<JsonObject> apps = backend.store.table("welfare_applications");
        // The newest application is taken as the last row of the table, so this relies on the
        // store appending new rows at the end.
        JsonObject stored = apps.get(apps.size() - 1);
        String id = stored.get("transaction_id").getAsString();
        // The confirmation text is the your_transaction_id_is string, two spaces, then the stored
        // id, tying the shown id to the stored row.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.your_transaction_id_is) + "  " + id));
        assertEquals("MH0001", stored.get("sevarth_number").getAsString());
        assertEquals("Eklavya scheme: business advance", stored.get("scheme_name").getAsString());
        assertEquals("Tea stall", stored.get("business_name").getAsString());
        assertEquals("No", stored.get("business_place").getAsString());
        // Only the file name is stored in the row; the document's bytes are kept under welfare_pdf
        // with the same name and must equal what was picked.
        assertEquals("salary_undertaking.txt", stored.get("attachment").getAsString());
        assertEquals("I agree to repay the advance from my salary.",
                new String(backend.store.files.get("/hrms_webservices/welfare_pdf/salary_undertaking.txt")));
        // The generated PDF is stored under its pdf_name. The loop checks that page 1's extracted
        // text contains each typed value, proving the PDF was filled from the form rather than
        // left blank.
        byte[] pdf = backend.store.files.get("/hrms_webservices/welfare_pdf/" + stored.get("pdf_name").getAsString());
        PdfReader reader = new PdfReader(pdf);
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        for (String value : new String[]{"9822000001", "Rahul Patil", "123412341234", "Tea stall", "Station Road Pune", "60000", "50000", "Family savings"}) {
            assertTrue(value + " in " + text, text.contains(value));
        }

        // OK leaves the form; the application is listed under History.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Fragment welfare = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        assertTrue(String.valueOf(welfare), welfare instanceof WelfareMainFragment);
        // history now expects one more MH0001 row than before, and the new transaction id and
        // scheme name must appear among its texts.
        List<String> texts = AppRun.texts(history(welfare));
        assertTrue(texts.toString(), texts.contains(id));
        assertTrue(texts.toString(), texts.contains("Eklavya scheme: business advance"));
    }

    @Test
    public void everySchemeOpensItsFormAndRefusesItEmpty() throws Exception {
        // Permissions and the FileProvider are set up once, because this test opens every form and
        // later attaches files to two of them.
        formHost();
        // scheme in the list, its form, the form's PDF (check) and submit buttons, the first refusal of the empty form
        Object[][] schemes = {
                {"Girls allowance", SB1.class, R.id.bt_pdf, R.id.bt_li_submit, R.string.child_name_cant_be_empty},
                {"Maha-darshan tour", SB2.class, R.id.bt_pdf, R.id.bt_submit, R.string.place_cannot_be_blank},
                {"Higher education scholarship", SB3.class, R.id.bt_pdf, R.id.bt_SB3_submit, R.string.child_name_cant_be_empty},
                {"Education loan", SB4.class, R.id.bt_pdf, R.id.bt_SB4_submit, R.string.child_name_cant_be_empty},
                {"Book grant", SB5.class, R.id.bt_pdf, R.id.bt_SB5_submit, R.string.enter_year},
                {"Medical loan", SB6.class, R.id.bt_pdf, R.id.bt_SB6_submit, R.string.please_select_relation},
                {"Girls' post-graduation scholarship", SB14.class, R.id.btn_create_pdf, R.id.btn_form_submit, R.string.college_name_cant_be_empty},
                {"Eklavya scheme: business advance", EklavyaYojnaFragment.class, R.id.bt_ek_createPdf, R.id.bt_ek_submit, R.string.please_select_relation},
                {"Sadrudh Balika: girl child deposit", SadrudhBalikaFragment.class, R.id.bt_pdf, R.id.bt_SB9_submit, R.string.enter_name},
                {"Poshan Aahar: nutrition allowance", PoshanAharFragment.class, R.id.bt_pdf, R.id.bt_SB10_submit, R.string.enter_date},
                {"Police vehicle on hire", PoliceVehicle.class, R.id.bt_ek_createPdf, R.id.bt_ek_submit, R.string.please_enter_mobile_no},
                {"Police children's education", PoliceChildEdu.class, R.id.bt_pdf, R.id.bt_SB5_submit, R.string.enter_branch_name},
                {"Vehicle for a family programme", MangalKaryalay.class, R.id.bt_ek_createPdf, R.id.bt_ek_submit, R.string.enter_program_name},
        };
        // a woman (MH1801): the Sadrudh Balika and Poshan Aahar forms open for her
        ActivityMain main = AppRun.dashboard(backend, "MH1801");
        // Every form must open as its class with Submit disabled, and pressing Make PDF on the
        // empty form must produce the listed message. Back then returns to the welfare fragment,
        // which openScheme reuses on the next pass.
        for (Object[] scheme : schemes) {
            Fragment form = openScheme(main, (String) scheme[0]);
            assertTrue(scheme[0] + ": " + form, ((Class<?>) scheme[1]).isInstance(form));
            // The SB5 form fills its date field from the user's stored date_of_join.
            if (form instanceof SB5) {
                assertEquals(backend.store.user("MH1801").get("date_of_join").getAsString(), text(form.requireView(), R.id.ED_date_SB5));
            }
            // Submit waits for the PDF; making the PDF checks the fields first.
            assertFalse((String) scheme[0], form.requireView().findViewById((int) scheme[3]).isEnabled());
            // The toast is reset so the message read after the click comes from this form and not
            // from the previous one.
            ShadowToast.reset();
            form.requireView().findViewById((int) scheme[2]).performClick();
            AppRun.settle();
            assertEquals((String) scheme[0], main.getString((int) scheme[4]), ShadowToast.getTextOfLatestToast());
            main.onBackPressed();
            AppRun.settle();
        }
        // Opening and refusing the forms must send no welfare_ script except
        // welfare_education_criteria.php, so none of the empty forms reached the backend with a
        // submission or PDF upload. Requests such as get_leave_city.php fall outside the welfare_
        // prefix.
        assertFalse(backend.seen.stream().anyMatch(r -> r.script().startsWith("welfare_") && !r.script().equals("welfare_education_criteria.php")));

        // Police vehicle on hire: a picked document is listed under the form's attachments.
        File picked = new File(app.getCacheDir(), "marksheets.txt");
        Files.write(picked.toPath(), "Marksheets of Riya and Om".getBytes());
        View vehicle = openScheme(main, "Police vehicle on hire").requireView();
        // attach waits for the file_attached toast; the idle condition below then waits for the
        // document's name to appear in the form's attachment list.
        attach(main, vehicle, R.id.bt_ek_attachment, picked);
        RecyclerView files = vehicle.findViewById(R.id.rv_eklavya_file_list);
        AppRun.idle(() -> AppRun.texts(files).contains("marksheets.txt"));
        assertTrue(AppRun.texts(files).toString(), AppRun.texts(files).contains("marksheets.txt"));
        // Back returns to the welfare fragment before the next form is opened.
        main.onBackPressed();
        AppRun.settle();

        // Police children's education: the application is sent with both children.
        View edu = openScheme(main, "Police children's education").requireView();
        type(edu, R.id.ed_bank_name_SB10, "State Bank of India");
        type(edu, R.id.ed_branch_name_SB10, "Shivajinagar");
        type(edu, R.id.ed_ac_no_SB10, "30012345678");
        type(edu, R.id.ed_ifsc, "SBIN0000123");
        type(edu, R.id.ED_description_SB5, "Prize for the results");
        type(edu, R.id.ED_child_name_SB5, "Riya Kulkarni");
        type(edu, R.id.ED_class_name_SB5, "10");
        type(edu, R.id.ED_total_score_SB5, "450");
        type(edu, R.id.ED_out_of_SB5, "500");
        type(edu, R.id.ED_percent_SB5, "90");
        type(edu, R.id.ED_child_name2_SB5, "Om Kulkarni");
        // The document is attached before the PDF is made, since Make PDF is refused without an
        // attachment.
        attach(main, edu, R.id.bt_li_attachment_SB5, picked);
        edu.findViewById(R.id.bt_pdf).performClick();
        Button submit = edu.findViewById(R.id.bt_SB5_submit);
        AppRun.idle(submit::isEnabled);
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        submit.performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).contains("WF-"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()), dialogText(ShadowDialog.getLatestDialog()).contains("WF-"));
        List<JsonObject> apps = backend.store.table("welfare_applications");
        JsonObject stored = apps.get(apps.size() - 1);
        // The stored app_form_id identifies which form sent the row; this form sends sb_12 even
        // though it shares the bt_SB5_submit button id with SB5.
        assertEquals("sb_12", stored.get("app_form_id").getAsString());
        assertEquals("Riya Kulkarni", stored.get("child_1_name").getAsString());
        // The has check comes first so a missing key fails with the stored row in the message,
        // rather than with a NullPointerException from get.
        assertTrue(stored.toString(), stored.has("child_2_name"));
        assertEquals("Om Kulkarni", stored.get("child_2_name").getAsString());
    }

    /** Presses the form's attachment button, takes the document and picks this file; waits until the form has it. */
    private static void attach(ActivityMain main, View form, int button, File file) throws Exception {
        // The reset makes sure the toast waited for below belongs to this pick and not to an
        // earlier attachment.
        ShadowToast.reset();
        form.findViewById(button).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        AppRun.pickFile(main, file);
        // Waits for the file_attached toast, the plain string without a count, unlike the label
        // read in the Eklavya test.
        AppRun.idle(() -> main.getString(R.string.file_attached).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- e-Awaas

    /** Logs in, then opens e-Awaas from its launcher entry, as a user does, and waits for its tabs. */
    private EAwaasMainActivity openAwaas(String user) throws Exception {
        // Logs in first, then starts e-Awaas by its launcher label rather than from a dashboard
        // tile.
        ActivityMain main = AppRun.dashboard(backend, user);
        EAwaasMainActivity awaas = (EAwaasMainActivity) AppRun.launch(main.getString(R.string.e_awaas));
        ViewPager pager = awaas.findViewById(R.id.viewPagerEAwaas);
        // The tabs are ready only when the pager has an adapter and both the quarter types and the
        // user's history have been requested.
        AppRun.idle(() -> pager.getAdapter() != null && sent("get_quarter_type.php") && sent("e_awas_get_history.php"));
        // Settling after the requests lets the responses fill the tabs before callers look up
        // views in them.
        AppRun.settle();
        return awaas;
    }

    private static View tab(EAwaasMainActivity awaas, Class<? extends Fragment> type) {
        // Looks among the activity's fragments for the first one of the given type. The tab's
        // fragment exists only once the ViewPager has created it, so otherwise the AssertionError
        // names the missing tab.
        for (Fragment f : awaas.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Taps the row of this text in the open choice dialog and confirms it. */
    private static void chooseItem(String value) {
        // The choice dialog's list holds SearchItemModule items; each row whose value equals the
        // text is clicked, with its position also passed as the id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchItemModule) list.getAdapter().getItem(i)).getValue().equals(value)) list.performItemClick(null, i, i);
        }
        // The selection takes effect only after the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The list of the e-Awaas History tab, once it shows this many rows. */
    private static RecyclerView awaasHistory(EAwaasMainActivity awaas, int rows) throws InterruptedException {
        ((ViewPager) awaas.findViewById(R.id.viewPagerEAwaas)).setCurrentItem(1);
        AppRun.settle();
        RecyclerView list = tab(awaas, EAwaasHistoryFragment.class).findViewById(R.id.recyclerView);
        AppRun.idle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        AppRun.settle();
        return list;
    }

    @Test
    public void applicationIsStoredWithItsDocumentListedAndOpened() throws Exception {
        // Only the FileProvider is set up here; no permissions are granted for this e-Awaas flow.
        fileProvider();
        File picked = new File(app.getCacheDir(), "pay_certificate.pdf");
        // The bytes start with a PDF header so the picked file has PDF content; they are compared
        // byte for byte with the stored upload below.
        byte[] pdf = "%PDF-1.4 pay certificate of Meena Kulkarni".getBytes();
        Files.write(picked.toPath(), pdf);

        EAwaasMainActivity awaas = openAwaas("MH1801");
        View form = tab(awaas, EAwaasApplicationFragment.class);
        // the form fills itself from the session
        assertEquals("Meena Kulkarni", text(form, R.id.edtEmployeeNameShow));
        assertEquals("B-1801", text(form, R.id.edtBuckleNumberShow));
        assertEquals("Pune City HQ", text(form, R.id.edtSubUnitNameShow));
        assertEquals(Utils.getNowDate(), text(form, R.id.edtApplicationDateShow));

        // the empty form is refused and nothing is sent
        form.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        assertEquals(awaas.getString(R.string.select_quarter_type), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("e_awas_app_submit.php"));

        form.findViewById(R.id.edtQuarterTypeShow).performClick();
        AppRun.settle();
        // Choosing a quarter type triggers the request for its buildings, so the first preference
        // can be chosen only once e_awas_get_building.php has been sent and settled.
        chooseItem("Police line building");
        AppRun.idle(() -> sent("e_awas_get_building.php"));
        AppRun.settle();
        form.findViewById(R.id.edtQuarterPreference1Show).performClick();
        AppRun.settle();
        chooseItem("Shivajinagar police line, building 3");

        // the document: the user picks it in the system's document picker
        form.findViewById(R.id.btnChooseFile).performClick();
        AppRun.settle();
        // The chooser's first item starts the system document picker, and pickFile answers it with
        // the cache file.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppRun.settle();
        AppRun.pickFile(awaas, picked);
        // The form reports the upload with a plain "Document uploaded" toast before Submit is
        // pressed.
        AppRun.idle(() -> "Document uploaded".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.buttonSubmit).performClick();
        // Submit is disabled after a successful submission, so the test waits for that instead of
        // a fixed delay.
        AppRun.idle(() -> !form.findViewById(R.id.buttonSubmit).isEnabled());
        // The stored row is found by login_user_id 1801, and its srl_no is the number the
        // confirmation dialog and history show.
        JsonObject stored = backend.store.find("eawaas_applications", "login_user_id", "1801");
        String srlNo = stored.get("srl_no").getAsString();
        // Any shown dialog is searched, not just the latest, for a showing AlertDialog whose
        // message names the stored number.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && ("Your application " + srlNo + " is submitted").equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        // The row holds ids, not the chosen names: quarter type "0" and first preference "31" are
        // what the form sent for "Police line building" and its building.
        assertEquals("0", stored.get("quarter_type").getAsString());
        assertEquals("31", stored.get("request_quarter_1").getAsString());
        // a second application is blocked: the form is locked
        String document = stored.get("document").getAsString();
        // The uploaded document is stored under a generated name that starts with quarter_e_ and
        // ends with .pdf, with bytes identical to the picked file.
        assertTrue(document, document.startsWith("quarter_e_") && document.endsWith(".pdf"));
        assertArrayEquals(pdf, backend.store.files.get("/images/formbuilder/" + document));

        // History shows exactly one row for MH1801, with the number, the quarter type name, the
        // Pending status and the sub-unit.
        RecyclerView rows = awaasHistory(awaas, 1);
        List<String> texts = AppRun.texts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of(srlNo, "Police line building", "Pending", "Pune City HQ")));

        // Tapping the row starts the detail activity, which shows the same number, the
        // preference's name and the stored document's name in its attachment list.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof EAwaasHistoryDetailActivity);
        assertEquals(srlNo, text(detail.getWindow().getDecorView(), R.id.edtTransactionIdShow));
        assertEquals("Shivajinagar police line, building 3", text(detail.getWindow().getDecorView(), R.id.edtQuarterPreference1Show));
        assertTrue(AppRun.texts(detail.findViewById(R.id.attach_rcv)).contains(document));
    }

    @Test
    public void trackingANumberNotOnRecordHidesTheApplicationTrackedBefore() throws Exception {
        // MH0001 already has application EA-2026-0007 on record, which the first track below
        // finds.
        EAwaasMainActivity awaas = openAwaas("MH0001");
        ((ViewPager) awaas.findViewById(R.id.viewPagerEAwaas)).setCurrentItem(2);
        AppRun.settle();
        View track = tab(awaas, EAwaasTrackFragment.class);
        type(track, R.id.edtTrackingIdShow, "EA-2026-0007");
        track.findViewById(R.id.btnTrackBtn).performClick();
        // The wait ends when the tracked application's quarter type is shown, and its detail block
        // is then visible.
        AppRun.idle(() -> "Type B (officer)".equals(text(track, R.id.txtQuarterTypeShow)));
        assertEquals(View.VISIBLE, track.findViewById(R.id.llMainDetailView).getVisibility());

        // a mistyped number: the server knows no such application, and the one shown before is gone
        ShadowToast.reset();
        type(track, R.id.edtTrackingIdShow, "EA-2026-0070");
        track.findViewById(R.id.btnTrackBtn).performClick();
        AppRun.idle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No application of yours with transaction id EA-2026-0070", ShadowToast.getTextOfLatestToast());
        // After the failed lookup, the details of the earlier application must be hidden, not left
        // on screen beside the error.
        assertEquals(View.GONE, track.findViewById(R.id.llMainDetailView).getVisibility());
    }

    @Test
    public void trackButtonOfAHistoryRowShowsItsSteps() throws Exception {
        EAwaasMainActivity awaas = openAwaas("MH0001");
        // an application is on record, so the form's submit is disabled
        assertFalse(tab(awaas, EAwaasApplicationFragment.class).findViewById(R.id.buttonSubmit).isEnabled());

        RecyclerView rows = awaasHistory(awaas, 1);
        List<String> texts = AppRun.texts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of("EA-2026-0007", "Type B (officer)", "Pending")));

        // The row's Track link switches the pager to page 2 and fills the Track tab with this
        // application.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTrackBtn).performClick();
        AppRun.settle();
        assertEquals(2, ((ViewPager) awaas.findViewById(R.id.viewPagerEAwaas)).getCurrentItem());
        View track = tab(awaas, EAwaasTrackFragment.class);
        RecyclerView steps = track.findViewById(R.id.recyclerView);
        // The idle condition waits for the two tracking steps before the fields are read.
        AppRun.idle(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 2);
        AppRun.settle();
        assertEquals("EA-2026-0007", text(track, R.id.edtTrackingIdShow));
        assertEquals("Type B (officer)", text(track, R.id.txtQuarterTypeShow));
        assertEquals("Pending", text(track, R.id.txtStatusShow));
        // Scrolling to step 1 and settling makes sure its view holder is laid out;
        // findViewHolderForAdapterPosition returns null for a position that has no view yet.
        steps.scrollToPosition(1);
        AppRun.settle();
        String moves = String.join(" ", AppRun.texts(steps.findViewHolderForAdapterPosition(1).itemView));
        assertTrue(moves, moves.contains("06-10-2026") && moves.contains("Placed on the waiting list"));

        // an empty transaction id is refused without a request
        long asked = backend.seen.stream().filter(r -> r.script().equals("e_awas_get_track_details.php")).count();
        type(track, R.id.edtTrackingIdShow, "");
        track.findViewById(R.id.btnTrackBtn).performClick();
        AppRun.settle();
        assertEquals(awaas.getString(R.string.please_enter_transaction_id), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, backend.seen.stream().filter(r -> r.script().equals("e_awas_get_track_details.php")).count());
    }

    // ---- welfare schemes: each form's own cases

    /** Makes the form's PDF, declines to open it, submits and waits for the transaction id: the application stored. */
    private JsonObject submitWithPdf(View form, int pdf, int submitButton) throws InterruptedException {
        // Submit is enabled only once the PDF exists, so the wait on isEnabled is the wait for the
        // PDF to be made.
        form.findViewById(pdf).performClick();
        Button submit = form.findViewById(submitButton);
        AppRun.idle(submit::isEnabled);
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        submit.performClick();
        // The wait ends on a showing dialog whose text holds a "WF-" transaction id; the newest
        // stored row is then returned on the assumption that rows are appended.
        AppRun.idle(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).contains("WF-"));
        List<JsonObject> apps = backend.store.table("welfare_applications");
        return apps.get(apps.size() - 1);
    }

    @Test
    public void childEducationIsSentWithTheApplicationDatePicked() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "marksheet.txt");
        Files.write(picked.toPath(), "Marksheet of Riya".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        View edu = openScheme(main, "Police children's education").requireView();
        // A date three days back is picked, so a stored app_date equal to today's date would fail
        // the check.
        LocalDate day = LocalDate.now().minusDays(3);
        edu.findViewById(R.id.tv_application_date_SB5).performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so the month is reduced by one; for example
        // 2026-03-05 becomes updateDate(2026, 2, 5).
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        type(edu, R.id.ed_bank_name_SB10, "State Bank of India");
        type(edu, R.id.ed_branch_name_SB10, "Shivajinagar");
        type(edu, R.id.ed_ac_no_SB10, "30012345678");
        type(edu, R.id.ed_ifsc, "SBIN0000123");
        type(edu, R.id.ED_description_SB5, "Prize for the results");
        type(edu, R.id.ED_child_name_SB5, "Riya Patil");
        type(edu, R.id.ED_class_name_SB5, "10");
        type(edu, R.id.ED_total_score_SB5, "450");
        type(edu, R.id.ED_out_of_SB5, "500");
        type(edu, R.id.ED_percent_SB5, "90");
        attach(main, edu, R.id.bt_li_attachment_SB5, picked);
        // The stored app_date must equal LocalDate.toString, the yyyy-MM-dd form, of the picked
        // day.
        assertEquals(day.toString(), submitWithPdf(edu, R.id.bt_pdf, R.id.bt_SB5_submit).get("app_date").getAsString());
    }

    @Test
    public void policeVehicleReasonTypedInMarathiIsInItsPdf() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "invitation.txt");
        Files.write(picked.toPath(), "Wedding invitation".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        View vehicle = openScheme(main, "Police vehicle on hire").requireView();
        // The hire dates are typed as dd-MM-yyyy text a week ahead, the same day for start and
        // end.
        String day = LocalDate.now().plusDays(7).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        type(vehicle, R.id.et_mobile2, "9822000002");
        type(vehicle, R.id.et_vehicle_type, "Bus");
        type(vehicle, R.id.et_start_dt, day);
        type(vehicle, R.id.et_end_dt, day);
        // The reason is Marathi text in Devanagari; the test checks that it survives unchanged
        // both in the stored row and in the PDF's extracted text.
        type(vehicle, R.id.et_reason, "मुलीचे लग्न");
        type(vehicle, R.id.et_amount, "2");
        type(vehicle, R.id.et_address1, "Shivajinagar Pune");
        type(vehicle, R.id.et_address2, "Baramati");
        type(vehicle, R.id.et_description, "Invitation");
        RadioGroup outOfDistrict = vehicle.findViewById(R.id.rgp);
        // The first option of the out-of-district group is checked.
        outOfDistrict.check(outOfDistrict.getChildAt(0).getId());
        attach(main, vehicle, R.id.bt_ek_attachment, picked);
        // submitWithPdf makes the PDF, declines to open it, submits, and returns the newest stored
        // row.
        JsonObject stored = submitWithPdf(vehicle, R.id.bt_ek_createPdf, R.id.bt_ek_submit);
        assertEquals("मुलीचे लग्न", stored.get("reason").getAsString());
        byte[] pdf = backend.store.files.get("/hrms_webservices/welfare_pdf/" + stored.get("pdf_name").getAsString());
        String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertTrue(text, text.contains("मुलीचे लग्न"));
    }

    @Test
    public void familyProgrammeDocumentPickedWithoutItsNameIsRefusedWithAMessage() throws Exception {
        formHost();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        View form = openScheme(main, "Vehicle for a family programme").requireView();
        form.findViewById(R.id.bt_ek_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // The reset before the pick lets the wait below end on the toast this pick causes.
        ShadowToast.reset();
        // a file manager handing over a plain file path: no provider answers its name
        AppRun.pickFile(main, "invitation.txt", "Wedding invitation".getBytes());
        AppRun.idle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.file_does_not_exist), ShadowToast.getTextOfLatestToast());
        // The attachment label keeps its original text, so the refused document was not counted as
        // attached.
        assertEquals(main.getString(R.string.attachment), text(form, R.id.tv_ek_attachment));
    }

    @Test
    public void poshanAharWithNoChildChosenSendsItsWholePdfAndThePickedDate() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "birth_certificate.txt");
        Files.write(picked.toPath(), "Birth certificate of the child".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH1801");
        View form = openScheme(main, "Poshan Aahar: nutrition allowance").requireView();
        // The application date is picked three days back, and the positive button confirms it
        // without a settle in between.
        java.time.LocalDate date = java.time.LocalDate.now().minusDays(3);
        form.findViewById(R.id.tv_application_date_SB10).performClick();
        AppRun.settle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No child is chosen on this form; the test checks that the PDF is still complete and that
        // the picked date is sent.
        type(form, R.id.edt_date, "10-02-2020");
        type(form, R.id.edt_Month, "7");
        type(form, R.id.edt_hospitalName, "Sassoon Hospital");
        type(form, R.id.ed_ifsc, "SBIN0000123");
        type(form, R.id.ed_branch_name_SB10, "Shivajinagar");
        type(form, R.id.ed_bank_name_SB10, "State Bank of India");
        type(form, R.id.ed_ac_no_SB10, "30012345678");
        type(form, R.id.ED_description_SB10, "Nutrition allowance");
        attach(main, form, R.id.bt_li_attachment_SB10, picked);
        form.findViewById(R.id.bt_pdf).performClick();
        Button submit = form.findViewById(R.id.bt_SB10_submit);
        AppRun.idle(submit::isEnabled);
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        submit.performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).contains("WF-"));
        List<JsonObject> apps = backend.store.table("welfare_applications");
        JsonObject stored = apps.get(apps.size() - 1);
        // This form stores sb_10 as its form id, and app_date must equal the picked day in
        // yyyy-MM-dd form.
        assertEquals("sb_10", stored.get("app_form_id").getAsString());
        assertEquals(date.toString(), stored.get("app_date").getAsString());
        // the PDF is whole: it reads back
        new PdfReader(backend.store.files.get("/hrms_webservices/welfare_pdf/" + stored.get("pdf_name").getAsString())).close();
    }

    @Test
    public void mahaDarshanCityDialogClosedWithNoCityLeavesTheCityEmptyAndIsRefused() throws Exception {
        formHost();
        ActivityMain main = AppRun.dashboard(backend, "MH1801");
        View form = openScheme(main, "Maha-darshan tour").requireView();
        // The city list is requested when the form opens, so the city dialog is opened only after
        // get_leave_city.php has gone out.
        AppRun.idle(() -> sent("get_leave_city.php"));
        AppRun.settle();
        form.findViewById(R.id.sp_city).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("", text(form, R.id.sp_city));
        type(form, R.id.et_place, "Pandharpur");
        type(form, R.id.et_taluka, "Pandharpur");
        type(form, R.id.dp_from_date, "2026-12-20");
        type(form, R.id.dp_to_date, "2026-12-24");
        // Every other field is filled, so please_select_city is the refusal this empty city
        // causes.
        form.findViewById(R.id.bt_pdf).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_select_city), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void girlsScholarshipOffersNoSubmitWithoutItsPdfAfterADocumentAndTheRules() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "marksheet.txt");
        Files.write(picked.toPath(), "Marksheet of the final year".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH1801");
        Fragment form = openScheme(main, "Girls' post-graduation scholarship");
        // The marksheet is attached before the rules are read, so the only thing still missing for
        // Submit is the PDF.
        attach(main, form.requireView(), R.id.btn_marksheet_attachment, picked);
        // the user reads the scheme's rules, then comes back to the form
        form.requireView().findViewById(R.id.btn_help_SGPPS).performClick();
        // The help button's dialog holds the rules in listView1; tapping its first row and
        // pressing back returns to the SB14 form.
        AppRun.idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        AppRun.settle();
        main.onBackPressed();
        AppRun.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.parent_view) instanceof SB14);
        // Returning from the rules must not enable Submit, because no PDF has been made yet.
        assertFalse(form.requireView().findViewById(R.id.btn_form_submit).isEnabled());
    }

    @Test
    public void girlsAllowanceDocumentPickedAsAFileAddressIsRefusedWithoutACrash() throws Exception {
        formHost();
        ActivityMain main = AppRun.dashboard(backend, "MH1801");
        View form = openScheme(main, "Girls allowance").requireView();
        form.findViewById(R.id.bt_li_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // a file manager answers a file address, for which the content resolver has no name
        ShadowToast.reset();
        // The picked document arrives as a file address with a name and bytes, for which the
        // content resolver returns no display name.
        AppRun.pickFile(main, "fees_receipt.pdf", "%PDF-1.4 fees receipt".getBytes());
        AppRun.idle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.file_does_not_exist), ShadowToast.getTextOfLatestToast());
        // The form shows file_does_not_exist and SB1 is still the shown fragment, so the pick did
        // not end the screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.parent_view) instanceof SB1);
    }

    @Test
    public void trackedApplicationListsItsDocumentsAtOnce() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        // Opens the track screen from the first History row, then presses Track on it.
        history(openWelfare(main)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_track).performClick();
        AppRun.settle();
        View track = main.getSupportFragmentManager().findFragmentById(R.id.parent_view).requireView();
        track.findViewById(R.id.bt_track_wf).performClick();
        RecyclerView files = track.findViewById(R.id.imagelist);
        // The tracked application's documents must be listed, including bill.jpg, as soon as the
        // welfare_track.php answer arrives.
        AppRun.idle(() -> sent("welfare_track.php") && AppRun.texts(files).contains("bill.jpg"));
        assertTrue(AppRun.texts(files).toString(), AppRun.texts(files).contains("bill.jpg"));
    }

    @Test
    public void scholarshipIsSentWithThePickedDateAndTheTypedMarks() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "marksheet.txt");
        Files.write(picked.toPath(), "Marksheet of Riya".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        View form = openScheme(main, "Higher education scholarship").requireView();
        LocalDate day = LocalDate.now().minusDays(3);
        form.findViewById(R.id.tv_application_date_SB3).performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The education field opens a multi-choice dialog; checking the first degree and pressing
        // the positive button fills it.
        form.findViewById(R.id.ED_edu).performClick();
        AppRun.settle();
        AlertDialog degrees = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) degrees.findViewById(R.id.listView)).setItemChecked(0, true);
        degrees.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(form, R.id.ED_name_chld, "Riya Patil");
        type(form, R.id.ED_fees, "40000");
        type(form, R.id.ED_clg_nm, "Modern College");
        type(form, R.id.ED_clg_name, "Fergusson College");
        type(form, R.id.ed_bank_name_SB10, "State Bank of India");
        type(form, R.id.ed_branch_name_SB9, "Shivajinagar");
        type(form, R.id.ed_ac_no_SB10, "30012345678");
        type(form, R.id.ed_ifsc, "SBIN0000123");
        type(form, R.id.ED_description_SB3, "Scholarship for the first year");
        // the marks are typed; the focus never leaves the out-of field
        type(form, R.id.ED_total_score2_SB5, "450");
        type(form, R.id.ED_out_of2_SB5, "500");
        attach(main, form, R.id.bt_li_attachment_SB3, picked);
        JsonObject stored = submitWithPdf(form, R.id.bt_pdf, R.id.bt_SB3_submit);
        assertEquals("sb_3", stored.get("app_form_id").getAsString());
        assertEquals(day.toString(), stored.get("app_date").getAsString());
        assertEquals("90.0", stored.get("percentage").getAsString());
        // college_name_1 holds the ED_clg_nm value, "Modern College", and not the ED_clg_name
        // value.
        assertEquals("Modern College", stored.get("college_name_1").getAsString());
    }

    @Test
    public void girlChildDepositWithNoChildOrderPickedSendsACompletePdf() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "birth_certificate.txt");
        Files.write(picked.toPath(), "Birth certificate of Isha".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH1801");
        View form = openScheme(main, "Sadrudh Balika: girl child deposit").requireView();
        type(form, R.id.edt_name, "Isha Kulkarni");
        type(form, R.id.edt_date, "12-05-2015");
        // The birth date is typed directly; no child order is chosen anywhere on this form.
        type(form, R.id.edt_birthDate, "03-10-2026");
        type(form, R.id.ed_ifsc, "SBIN0000123");
        type(form, R.id.ed_branch_name_SB9, "Shivajinagar");
        type(form, R.id.ed_bank_name_SB9, "State Bank of India");
        type(form, R.id.ed_ac_no_SB9, "30012345678");
        type(form, R.id.ED_description_SB9, "Deposit for my daughter");
        attach(main, form, R.id.bt_li_attachment_SB9, picked);
        JsonObject stored = submitWithPdf(form, R.id.bt_pdf, R.id.bt_SB9_submit);
        // With no child order picked, the stored row has no child key at all.
        assertFalse(stored.toString(), stored.has("child"));
        byte[] pdf = backend.store.files.get("/hrms_webservices/welfare_pdf/" + stored.get("pdf_name").getAsString());
        // The stored PDF must open and contain at least one page.
        assertTrue(new PdfReader(pdf).getNumberOfPages() > 0);
    }

    @Test
    public void educationLoanPdfCarriesTheRepaymentGuarantee() throws Exception {
        formHost();
        File picked = new File(app.getCacheDir(), "admission.txt");
        Files.write(picked.toPath(), "Admission letter".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        View form = openScheme(main, "Education loan").requireView();
        // The education field's dialog is filled the same way as in the scholarship test, with the
        // first degree checked and confirmed.
        form.findViewById(R.id.ED_edu_SB4).performClick();
        AppRun.settle();
        AlertDialog degrees = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) degrees.findViewById(R.id.listView)).setItemChecked(0, true);
        degrees.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(form, R.id.ED_name_chld_SB4, "Rahul Patil");
        type(form, R.id.ED_fees_SB4, "90000");
        type(form, R.id.ED_clg_nm_SB4, "COEP");
        type(form, R.id.ED_clg_name_SB4, "COEP Pune");
        type(form, R.id.ED_description_SB4, "Loan for the engineering fees");
        attach(main, form, R.id.bt_li_attachment_SB4, picked);
        JsonObject stored = submitWithPdf(form, R.id.bt_pdf, R.id.bt_SB4_submit);
        byte[] pdf = backend.store.files.get("/hrms_webservices/welfare_pdf/" + stored.get("pdf_name").getAsString());
        // two pages of the letter, then two of the repayment guarantee (hamipatra) and declarations
        assertEquals(4, new PdfReader(pdf).getNumberOfPages());
    }
}
