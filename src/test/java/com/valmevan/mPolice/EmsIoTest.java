/*
 * Drives the EMS screens of the app under Robolectric against an in-process backend, and checks
 * both what each screen shows and what lands in the backend's store, files and request log. Each
 * test starts from a fresh backend and device set up in setUp, then reaches its screen through the
 * shared EmsCustodyTest helpers or AppRun. Waits are expressed as conditions on request counts,
 * adapters or views, handed to AppRun.idle, and AppRun.settle is called before reading views.
 * Helpers in this class open the IO officer's panchanama list and the in-charge's evidence list,
 * add a crime record through its dialog, and pick a crime record and then a panchanama. The helper
 * next() turns the next started intent into a live activity under a controller, so a test can
 * later pause and resume that screen.
 */
package com.valmevan.mPolice;

import static com.valmevan.mPolice.EmsCustodyTest.calls;
import static com.valmevan.mPolice.EmsCustodyTest.emsScreen;
import static com.valmevan.mPolice.EmsCustodyTest.fslOfficerVerified;
import static com.valmevan.mPolice.EmsCustodyTest.handedToFsl;
import static com.valmevan.mPolice.EmsCustodyTest.openEms;
import static com.valmevan.mPolice.EmsCustodyTest.pick;
import static com.valmevan.mPolice.EmsCustodyTest.row;
import static com.valmevan.mPolice.EmsCustodyTest.scan;
import static com.valmevan.mPolice.EmsCustodyTest.search;
import static com.valmevan.mPolice.EmsCustodyTest.sign;
import static com.valmevan.mPolice.EmsCustodyTest.takePhoto;
import static com.valmevan.mPolice.EmsCustodyTest.tickAndConfirm;
import static com.valmevan.mPolice.EmsCustodyTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivitySplash;
import com.valmevan.mPolice.ems.EvidenceTrackActivity;
import com.valmevan.mPolice.ems.Utility.EvidenceDetailsDbHelper;
import com.valmevan.mPolice.ems.io_officer.AddEvidenceActivity;
import com.valmevan.mPolice.ems.io_officer.AddPanchanamaActivity;
import com.valmevan.mPolice.ems.io_officer.EvidenceListActivity;
import com.valmevan.mPolice.ems.io_officer.FSLActivity;
import com.valmevan.mPolice.ems.io_officer.IoDashboardActivity;
import com.valmevan.mPolice.ems.io_officer.PanchanamaListActivity;
import com.valmevan.mPolice.ems.io_officer.ViewEvidenceActivity;
import com.valmevan.mPolice.ems.io_officer.WitnessActivity;
import com.valmevan.mPolice.ems.model.EvidenceDetails;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ViewMuddemalEvidenceWithReportActivity;
import com.valmevan.mPolice.ems.station_incharge.InChargeDashboardActivity;
import com.valmevan.mPolice.ems.station_incharge.InChargeEvidenceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** EMS entry, the IO officer (MH0001) and the station in-charge (MH2206); the helpers are EmsCustodyTest's. */
@RunWith(RobolectricTestRunner.class)
public class EmsIoTest {
    /**
     * Employee codes used to log in; the station in-charge reaches the in-charge dashboard and
     * lists, the IO officer reaches the IO dashboard, panchanama and FSL screens.
     */
    private static final String IO_OFFICER = "MH0001", STATION_INCHARGE = "MH2206";
    /**
     * Minimal bytes with a PDF header and end marker, written out as a picked file; stored uploads
     * are compared against it byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes();
    /**
     * Replaced in each setUp, so store contents and call counts never carry over from one test to
     * the next.
     */
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps every count() check starting from zero.
        backend = AppRun.start();
        EmsCustodyTest.device(app);
    }

    /** The activity the app starts next, run under a controller so the test can bring it back to the front. */
    private static ActivityController<? extends Activity> next() throws InterruptedException {
        // A one-element array lets the lambda below write the intent, since a lambda can only
        // capture an effectively final local.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue; an intent with no
        // component fails the condition, so it is not taken as the next screen.
        AppRun.idle(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        try {
            // The component's class name is loaded and narrowed to Activity; asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            // Building from the captured intent hands its extras to the new screen; setup()
            // carries the activity through create, start and resume before the controller is
            // returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent[0]).setup();
            AppRun.settle();
            return controller;
        } catch (ClassNotFoundException e) {
            // The missing class is reported as a test failure instead of a checked exception,
            // since this method only declares InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** The panchanama screen of the IO officer, its case and act lists loaded. */
    private PanchanamaListActivity panchanamaList() throws Exception {
        // cardView1 is the tile that leads here; the cast fails the test if another screen opens.
        PanchanamaListActivity list = (PanchanamaListActivity) emsScreen(backend, IO_OFFICER, R.id.cardView1);
        // Both list requests must have been made and the crime number field must already have an
        // adapter before the test may pick from it.
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 0 && calls(backend, "ems_get_act_and_sections.php") > 0
                && ((AutoCompleteTextView) list.findViewById(R.id.auto_cr_no)).getAdapter() != null);
        return list;
    }

    /** Adds a crime record number (number and year) in the screen's dialog. */
    private static void addCrimeRecord(Activity list, String number, String year) {
        // Opens the crime record dialog; the latest dialog afterwards is the one this click
        // opened.
        list.findViewById(R.id.add_cr_no_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_cr_no)).setText(number);
        ((EditText) dialog.findViewById(R.id.id_cr_no_year)).setText(year);
        // The positive button submits; checks on the fields happen in the screen, so empty input
        // reaches it too.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The station in-charge's evidence screen with its crime records loaded. */
    private Activity inChargeEvidence() throws Exception {
        Activity list = emsScreen(backend, STATION_INCHARGE, R.id.cardViewEvidence);
        // The evidence tile of the in-charge opens this list type; anything else fails here.
        assertTrue(list instanceof InChargeEvidenceListActivity);
        // The condition needs both the crime list and the sub-unit list requests before any
        // pick-list is used.
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 0 && calls(backend, "get_sub_unit_list.php") > 0);
        AppRun.settle();
        return list;
    }

    /** Chooses the crime record, then one of its panchanamas, in the screen's pick-lists. */
    private void choosePanchanama(Activity screen, String crimeRecord, String panchanama) throws InterruptedException {
        // Opens the crime record pick-list; tickAndConfirm ticks the named row and confirms.
        screen.findViewById(R.id.txtEditTextCrNo).performClick();
        tickAndConfirm(crimeRecord);
        // The panchanama pick-list is only filled after the crime record's panchanama list is
        // fetched, so it is awaited before the second pick-list is opened.
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_list.php") > 0);
        AppRun.settle();
        screen.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        tickAndConfirm(panchanama);
    }

    @Test
    public void ioOfficerAddsACrimeRecordAndListsTheCasePanchanamas() throws Exception {
        PanchanamaListActivity list = panchanamaList();
        AutoCompleteTextView crNo = list.findViewById(R.id.auto_cr_no);
        // The seeded station has exactly one crime record before any is added.
        assertEquals(1, crNo.getAdapter().getCount());

        // The number and year are entered as two fields and stored joined by a slash, so 205 with
        // its year is found below as "205/" plus the year.
        addCrimeRecord(list, "205", "2026");
        // Adding triggers a second fetch of the case list; the adapter growing from 1 to 2 shows
        // the new record was read back.
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 1 && crNo.getAdapter().getCount() == 2);
        JsonObject stored = backend.store.find("ems_cases", "case_number", "205/2026");
        assertNotNull(stored);
        // The stored case carries the logged-in officer's sub-unit and employee code, taken from
        // the session, not typed.
        assertEquals("101", stored.get("login_subunit_id").getAsString());
        assertEquals("MH0001", stored.get("sevarth_no").getAsString());
        assertEquals(2, crNo.getAdapter().getCount());

        // a crime record number the station already has is refused, and the screen says why
        addCrimeRecord(list, "101", "2026");
        AppRun.idle(() -> "Crime record number 101/2026 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Crime record number 101/2026 already exists", ShadowToast.getTextOfLatestToast());
        // The duplicate is refused without a second row being added under the same number.
        assertEquals(1, backend.store.where("ems_cases", "case_number", "101/2026").size());

        // a crime record number without its year is refused and nothing is sent
        long adds = calls(backend, "ems_add_crime.php");
        addCrimeRecord(list, "206", "");
        AppRun.settle();
        assertEquals(list.getString(R.string.all_details_are_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals(adds, calls(backend, "ems_add_crime.php"));
        // Looked up by the bare number, as the case number cannot have been built without a year.
        assertNull(backend.store.find("ems_cases", "case_number", "206"));

        // Picking a crime record fills the complainant and act fields and loads its panchanamas.
        pick(crNo, "101/2026");
        RecyclerView panchanamas = list.findViewById(R.id.panch_list);
        // The seeded crime record has exactly one panchanama.
        AppRun.idle(() -> panchanamas.getAdapter() != null && panchanamas.getAdapter().getItemCount() == 1);
        AppRun.settle();
        assertTrue(AppRun.texts(panchanamas).contains("PN-101/2026-1"));
        assertEquals("Ramesh Jadhav", ((EditText) list.findViewById(R.id.txtComplaintName)).getText().toString());
        assertEquals("IPC 379 (theft)", ((EditText) list.findViewById(R.id.panch_act_section)).getText().toString());

        // a tap on the panchanama opens its evidence
        row(panchanamas, 0).itemView.performClick();
        // AppRun.follow opens the activity that the tap started.
        Activity evidence = AppRun.follow();
        assertTrue(evidence instanceof EvidenceListActivity);
        RecyclerView items = evidence.findViewById(R.id.attach_rcv);
        // Both seeded evidence items of that panchanama are listed.
        assertEquals(2, items.getAdapter().getItemCount());
        List<String> shown = AppRun.texts(row(items, 0).itemView);
        // The row's texts are printed with the failure message so a mismatch shows what the row
        // held.
        assertTrue(shown.toString(), shown.contains("Black smartphone, cracked screen") && shown.contains("Mobile phone"));
    }

    @Test
    public void ioOfficerChoosesTheActsOfANewCrimeRecordAcrossASearch() throws Exception {
        PanchanamaListActivity list = panchanamaList();
        // The add button is only used once the screen's loading indicator is gone.
        AppRun.idle(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        list.findViewById(R.id.add_cr_no_btn).performClick();
        AlertDialog record = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) record.findViewById(R.id.id_cr_no)).setText("207");
        ((EditText) record.findViewById(R.id.id_cr_no_year)).setText("2026");

        // the acts, chosen in the record's own dialog: theft ticked, then cheating found by a search
        record.findViewById(R.id.act_section).performClick();
        AppRun.settle();
        // The latest dialog is now the act picker, not the crime record dialog.
        android.widget.ListView acts = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Ticks the first act by clicking row 0 directly, before any search narrows the list.
        acts.performItemClick(acts.getChildAt(0), 0, acts.getAdapter().getItemId(0));
        // Searching narrows the list so the second act can be ticked by its label; the first tick
        // must survive the filter.
        search("420");
        tickAndConfirm("IPC 420 (cheating)");
        // Submits the crime record dialog saved in record, not the picker.
        record.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(() -> backend.store.find("ems_cases", "case_number", "207/2026") != null);
        // The two ticked acts are stored as their ids joined by a comma, "1,2", so a tick lost to
        // the search would leave a single id.
        assertEquals("1,2", backend.store.find("ems_cases", "case_number", "207/2026").get("act_section").getAsString());
    }

    @Test
    public void ioOfficerCreatesAPanchanamaWithAnEvidenceItem() throws Exception {
        // Prepared first because the signature uploads at the end of this test are done by queued
        // work.
        AppRun.workManager();
        PanchanamaListActivity list = panchanamaList();
        // The seeded crime record is picked so the new panchanama belongs to case id "1".
        pick(list.findViewById(R.id.auto_cr_no), "101/2026");
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_for_crime_no.php") > 0);
        type(list, R.id.edtInpPanDes, "Seizure (Cr.P.C Section 102)");
        type(list, R.id.panch_station_dairy, "17");
        list.findViewById(R.id.imageView2).performClick();
        // The add screen is kept under its controller, since it is resumed later to show the item
        // added on another screen.
        ActivityController<? extends Activity> panchanama = next();
        Activity add = panchanama.get();
        assertTrue(add instanceof AddPanchanamaActivity);
        // The crime number picked on the list is carried to the add screen.
        assertEquals("101/2026", ((EditText) add.findViewById(R.id.panch_cr_no)).getText().toString());

        type(add, R.id.panch_from_where, "Hadapsar market");
        add.findViewById(R.id.panch_add_evidence_btn).performClick();
        ActivityController<? extends Activity> evidenceScreen = next();
        Activity evidence = evidenceScreen.get();
        assertTrue(evidence instanceof AddEvidenceActivity);
        AutoCompleteTextView types = evidence.findViewById(R.id.add_evid_types);
        AutoCompleteTextView destinations = evidence.findViewById(R.id.add_evid_desti);
        AppRun.idle(() -> types.getAdapter() != null && destinations.getAdapter() != null);
        // The place typed on the panchanama is carried to the evidence screen.
        assertEquals("Hadapsar market", ((EditText) evidence.findViewById(R.id.txtInputFromWhere)).getText().toString());

        // submitting without an evidence type is refused and nothing is stored
        evidence.findViewById(R.id.add_evid_submit).performClick();
        AppRun.settle();
        // With no evidence type the screen shows a dialog with that message instead of finishing.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(evidence.getString(R.string.select_evidence_types)));
        // Dismissed so later dialog checks do not find this one as the latest.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(evidence.isFinishing());

        pick(types, "Weapon");
        pick(destinations, "FSL");
        type(evidence, R.id.add_evid_title, "Knife");
        type(evidence, R.id.add_evid_items, "1");
        type(evidence, R.id.add_evid_items_weight, "150");
        type(evidence, R.id.add_evid_estimate_value, "200");
        type(evidence, R.id.add_evid_desc, "Kitchen knife with a wooden handle");
        type(evidence, R.id.txtInputFromWhom, "Sunil More");

        // the photo: the camera app writes it where it is told and answers OK
        evidence.findViewById(R.id.camera_btn).performClick();
        // The camera button starts the capture; takePhoto answers it, and one attachment is
        // expected below.
        takePhoto(evidence);
        RecyclerView attachments = evidence.findViewById(R.id.attach_rcv);
        AppRun.settle();
        assertEquals(1, attachments.getAdapter().getItemCount());

        evidence.findViewById(R.id.add_evid_submit).performClick();
        AppRun.settle();
        // A complete item makes the screen finish.
        assertTrue(evidence.isFinishing());

        // The item is kept in the local database under crime record id "1" until the panchanama is
        // sent.
        List<EvidenceDetails> stored = new EvidenceDetailsDbHelper(app).getAllEvidenceDetailsForCrimeRecord("1");
        assertEquals(1, stored.size());
        assertEquals("Knife", stored.get(0).getTitle());
        assertEquals("Weapon", stored.get(0).getTypeName());
        assertEquals("FSL", stored.get(0).getDestination());

        // back on the panchanama, the item is listed
        panchanama.pause().resume();
        AppRun.settle();
        RecyclerView items = add.findViewById(R.id.panch_add_evidence_rcv);
        assertEquals(1, items.getAdapter().getItemCount());
        assertTrue(AppRun.texts(items).contains("Kitchen knife with a wooden handle"));
        assertTrue(AppRun.texts(items).contains("Weapon"));

        // next: the IO officer signs, remarks and confirms custody, and the panchanama is sent
        add.findViewById(R.id.ad_panch_next).performClick();
        Activity witness = AppRun.follow();
        assertTrue(witness instanceof WitnessActivity);
        // The IO officer's signature is taken first; it is uploaded by the queued work checked at
        // the end.
        witness.findViewById(R.id.w2_io_signature).performClick();
        sign(witness);
        type(witness, R.id.w2_remark, "Seized at the market");
        // two witnesses, each with an id proof, a photo and a signature
        ((android.widget.CheckBox) witness.findViewById(R.id.is_witness_mand)).setChecked(true);
        // Each row holds one witness's field ids in a fixed order: name, mobile, address, id proof
        // type, id proof capture, photo, signature; index 6 is read again when checking the saved
        // signatures.
        int[][] witnesses = {{R.id.w1_name, R.id.w1_mobile_no, R.id.w1_addr, R.id.w1_id_proof, R.id.w1_id_attach, R.id.w1_photo, R.id.w1_signature},
                {R.id.w2_name, R.id.w2_mobile_no, R.id.w2_address, R.id.w2_id_proof, R.id.w2_id_attach, R.id.w2_photo, R.id.w2_signature}};
        for (int[] w : witnesses) {
            type(witness, w[0], "Ganesh Pawar");
            type(witness, w[1], "9822001234");
            type(witness, w[2], "Hadapsar, Pune");
            pick(witness.findViewById(w[3]), "Aadhar");
            // The id proof and the photo both go through the camera, each answered by takePhoto.
            for (int capture : new int[]{w[4], w[5]}) {
                witness.findViewById(capture).performClick();
                takePhoto(witness);
            }
            witness.findViewById(w[6]).performClick();
            sign(witness);
        }

        // custody not confirmed: nothing is sent
        witness.findViewById(R.id.submit_panchnama).performClick();
        AppRun.settle();
        assertEquals(witness.getString(R.string.please_check_confirm_data_is_in_your_custody), ShadowToast.getTextOfLatestToast());
        // No panchanama request was made while custody was unconfirmed.
        assertEquals(0, calls(backend, "ems_add_panchanama_details.php"));

        ((android.widget.CheckBox) witness.findViewById(R.id.is_check)).setChecked(true);
        // Drains started intents left over from the cameras and signature pads so follow() below
        // opens the screen started by the submit.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the signature pad was answered above
        }
        witness.findViewById(R.id.submit_panchnama).performClick();
        Activity back = AppRun.follow();
        assertTrue(back instanceof PanchanamaListActivity);
        // The seeded crime record already has panchanama -1, so the new one is numbered -2.
        JsonObject saved = backend.store.find("ems_panchanamas", "panchnama_number", "PN-101/2026-2");
        assertNotNull(saved);
        assertEquals("1", saved.get("fk_ems_case_id").getAsString());
        assertEquals("Seized at the market", saved.get("remark").getAsString());
        assertEquals("Seizure (Cr.P.C Section 102)", saved.get("panchnama_type").getAsString());
        JsonObject knife = backend.store.find("ems_evidence", "evidence_title", "Knife");
        // The evidence row is linked to the new panchanama by its id.
        assertEquals(saved.get("id").getAsString(), knife.get("fk_panchnama_id").getAsString());
        assertEquals("FSL", knife.get("send_to").getAsString());
        assertEquals("Hadapsar market", knife.get("from_where").getAsString());
        // After a successful send the local copy of the item is removed.
        assertTrue(new EvidenceDetailsDbHelper(app).getAllEvidenceDetailsForCrimeRecord("1").isEmpty());
        // the witnesses' signatures are named by the files uploaded for them
        List<String> signatures = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each witness's signature field in the saved panchanama must equal the text of that
            // witness's signature view, and the expected upload path is built from it.
            String signature = saved.getAsJsonArray("witness").get(i).getAsJsonObject().get("signature").getAsString();
            assertEquals(((EditText) witness.findViewById(witnesses[i][6])).getText().toString(), signature);
            signatures.add("/hrms_webservices/images/ems_files/" + signature);
        }

        // the IO's and the witnesses' signatures are uploaded by the queued work once the network is there
        AppRun.online();
        // All witness signature paths plus one IO signature file must be present; the IO file name
        // uses the crime number with the slash turned into an underscore.
        java.util.function.BooleanSupplier signed = () -> backend.store.files.keySet().containsAll(signatures) && backend.store.files.keySet().stream()
                .anyMatch(path -> path.startsWith("/hrms_webservices/images/ems_files/witnessIO_signature_101_2026_"));
        AppRun.idle(signed);
        // The stored file paths are printed on failure.
        assertTrue(backend.store.files.keySet().toString(), signed.getAsBoolean());
    }

    @Test
    public void ioOfficerAttachesADocumentWhoseNameHasNoExtensionToThePanchanama() throws Exception {
        PanchanamaListActivity list = panchanamaList();
        pick(list.findViewById(R.id.auto_cr_no), "101/2026");
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_for_crime_no.php") > 0);
        type(list, R.id.edtInpPanDes, "Seizure (Cr.P.C Section 102)");
        type(list, R.id.panch_station_dairy, "17");
        list.findViewById(R.id.imageView2).performClick();
        ActivityController<? extends Activity> panchanama = next();
        Activity add = panchanama.get();
        type(add, R.id.panch_from_where, "Hadapsar market");
        add.findViewById(R.id.panch_add_evidence_btn).performClick();
        Activity evidence = next().get();
        AutoCompleteTextView types = evidence.findViewById(R.id.add_evid_types);
        AutoCompleteTextView destinations = evidence.findViewById(R.id.add_evid_desti);
        AppRun.idle(() -> types.getAdapter() != null && destinations.getAdapter() != null);
        pick(types, "Weapon");
        pick(destinations, "FSL");
        type(evidence, R.id.add_evid_title, "Knife");
        type(evidence, R.id.add_evid_desc, "Kitchen knife with a wooden handle");
        type(evidence, R.id.txtInputFromWhom, "Sunil More");
        evidence.findViewById(R.id.camera_btn).performClick();
        takePhoto(evidence);
        // The item is submitted so the panchanama has evidence before moving to the witness
        // screen.
        evidence.findViewById(R.id.add_evid_submit).performClick();
        panchanama.pause().resume();
        AppRun.settle();
        add.findViewById(R.id.ad_panch_next).performClick();
        Activity witness = AppRun.follow();

        // a scanned sketch saved without an extension
        witness.findViewById(R.id.imgUploadFileBtn).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The file is named with no extension, yet must still be accepted as an attachment.
        AppRun.pickFile(witness, "scene_sketch", PDF);
        // Exactly one attachment row shows that a name without an extension was not rejected.
        assertEquals(1, ((RecyclerView) witness.findViewById(R.id.attach_rcv)).getAdapter().getItemCount());
    }

    @Test
    public void stationInchargeScansAPanchanamaAndSeesItsEvidenceSentToFsl() throws Exception {
        Activity list = inChargeEvidence();
        // The police station field is filled from the logged-in user's unit in the store.
        assertEquals(backend.store.user(STATION_INCHARGE).get("depu_unit").getAsString(),
                ((EditText) list.findViewById(R.id.txtEditTextPSName)).getText().toString());

        // a QR that is no panchanama label is refused and nothing is asked of the server
        list.findViewById(R.id.md_scanner).performClick();
        // Plain text is not a panchanama label, so no data request is made.
        scan(list, "not a label");
        AppRun.settle();
        assertEquals(list.getString(R.string.unable_to_scan_qr), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls(backend, "ems_get_panchanama_data_by_pid.php"));

        list.findViewById(R.id.md_scanner).performClick();
        // The label is JSON; its panchnama_id selects what is fetched and its crime_number fills
        // the crime record field.
        scan(list, "{\"panchnama_id\":1,\"case_id\":1,\"crime_number\":\"101/2026\"}");
        RecyclerView evidence = list.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null);
        AppRun.settle();
        assertEquals("101/2026", ((EditText) list.findViewById(R.id.md_cr_no)).getText().toString());
        assertEquals("01-12-2026", ((EditText) list.findViewById(R.id.md_panch_date)).getText().toString());
        // only the item sent to FSL is listed, not the one sent to the warehouse
        assertEquals(1, evidence.getAdapter().getItemCount());
        List<String> row = AppRun.texts(evidence);
        assertTrue(row.contains("Black smartphone, cracked screen"));
        assertTrue(row.contains("Mobile phone"));
        assertTrue(row.contains("FSL officer"));
        assertFalse(row.contains("Bill of the phone"));
        // findFirst().get() throws if no such request was logged, which also fails the test.
        backend.Req asked = backend.seen.stream().filter(r -> r.script().equals("ems_get_panchanama_data_by_pid.php")).findFirst().get();
        // The scanned id and the destination are sent as request fields.
        assertEquals("1", asked.get("panchanama_id"));
        assertEquals("FSL", asked.get("destination"));
    }

    @Test
    public void stationInchargeUploadsAnEvidenceReportAndSeesItOnTheEvidence() throws Exception {
        Activity list = inChargeEvidence();
        choosePanchanama(list, "102/2026", "PN-102/2026-1");
        RecyclerView evidence = list.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null && evidence.findViewHolderForAdapterPosition(0) != null);
        View row = evidence.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(AppRun.texts(row).contains("Mobile phone"));
        // INVISIBLE before any report, so the shown check later proves the upload updated the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgReportExistOrNot).getVisibility());

        row.findViewById(R.id.imgAttachmentBtn).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppRun.pickFile(list, "fsl_report.pdf", PDF);
        // Evidence id 3 is the one in this row; the condition needs a non-empty reports_doc.
        AppRun.idle(() -> backend.store.find("ems_evidence", "id", "3").has("reports_doc")
                && !backend.store.find("ems_evidence", "id", "3").get("reports_doc").getAsString().isEmpty());
        AppRun.idle(() -> evidence.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgReportExistOrNot).isShown());
        String report = backend.store.find("ems_evidence", "id", "3").get("reports_doc").getAsString();
        // The stored name starts with report_ and the evidence id and keeps the picked file's .pdf
        // ending.
        assertTrue(report, report.startsWith("report_3_") && report.endsWith(".pdf"));
        // The uploaded bytes reach the backend unchanged under the stored name.
        assertArrayEquals(PDF, backend.store.files.get("/hrms_webservices/images/ems_files/" + report));
        assertEquals("Report uploaded successfully", ShadowToast.getTextOfLatestToast());

        // a tap on the row opens the evidence with its report
        evidence.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity view = AppRun.follow();
        assertTrue(view instanceof ViewMuddemalEvidenceWithReportActivity);
        RecyclerView reports = view.findViewById(R.id.rvReportList);
        // The uploaded report is the only one listed on the evidence view.
        AppRun.idle(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 1);
        assertEquals(1, reports.getAdapter().getItemCount());
    }

    @Test
    public void stationInchargeUploadsAReportToAScannedPanchanamasEvidence() throws Exception {
        Activity list = inChargeEvidence();
        list.findViewById(R.id.md_scanner).performClick();
        // Panchanama 2 of case 2 comes from the label, not from the pick-lists.
        scan(list, "{\"panchnama_id\":2,\"case_id\":2,\"crime_number\":\"102/2026\"}");
        RecyclerView evidence = list.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null && evidence.findViewHolderForAdapterPosition(0) != null);
        evidence.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgAttachmentBtn).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppRun.pickFile(list, "fsl_report.pdf", PDF);
        AppRun.idle(() -> calls(backend, "add_evidence_reports_doc.php") > 0);
        AppRun.idle(() -> evidence.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgReportExistOrNot).isShown());

        // the report names the scanned panchanama and its case, and the row shows it
        backend.Req sent = backend.seen.stream().filter(r -> r.script().equals("add_evidence_reports_doc.php")).findFirst().get();
        // The upload names the scanned panchanama and takes crime_id from the label's case_id.
        assertEquals("2", sent.get("panchanama_id"));
        assertEquals("2", sent.get("crime_id"));
        assertTrue(evidence.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgReportExistOrNot).isShown());
    }

    @Test
    public void stationInchargesEvidenceSearchDoesNotSwapThePanchanama() throws Exception {
        Activity list = inChargeEvidence();
        // Picking the panchanama fetches its data once, counted below.
        choosePanchanama(list, "102/2026", "PN-102/2026-1");
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_data_by_pid.php") > 0);
        // opened again with that one ticked: a search that hides it ticks no other
        list.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        // The search hides the ticked panchanama, so confirming has no visible tick.
        search("-2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // The earlier pick stays in the field and no second fetch is made.
        assertEquals("PN-102/2026-1", ((EditText) list.findViewById(R.id.txtEditTextPanchanamaNo)).getText().toString());
        assertEquals(1, calls(backend, "ems_get_panchanama_data_by_pid.php"));
    }

    @Test
    public void stationInchargeOpensTheDrawerFromTheToolbar() throws Exception {
        Activity dashboard = openEms(backend, STATION_INCHARGE);
        assertTrue(dashboard instanceof InChargeDashboardActivity);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // A one-element array lets the listener record the latest state, since the anonymous class
        // can only capture a final local.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // the toolbar's drawer button starts the drawer sliding open
        java.util.ArrayList<View> button = new java.util.ArrayList<>();
        // The drawer button is found by its content description; exactly one view in the toolbar
        // must have it.
        dashboard.findViewById(R.id.toolbar).findViewsWithText(button, dashboard.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, button.size());
        button.get(0).performClick();
        // The state is checked right after the click, while the drawer is still moving, so
        // SETTLING rather than OPEN is expected.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
    }

    @Test
    public void ioOfficerLogsOutOfEmsFromTheDrawer() throws Exception {
        AppRun.dashboard(backend, IO_OFFICER);
        // Both counts are taken after the dashboard so the later assertions measure only the
        // restart.
        long versions = calls(backend, "checkAppVersion.php"), counts = calls(backend, "count_record.php");
        // the app started again on the saved session with no network: the EMS tile shown from the stored flag opens EMS
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The restart is known to be running once a new version check is logged.
        AppRun.idle(() -> calls(backend, "checkAppVersion.php") > versions);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is taken away only while the main screen is opened, then restored.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityMain main = (ActivityMain) AppRun.follow();
        shadowOf(network).setActiveNetworkInfo(online);
        AppRun.openTile(main, R.string.ems);
        Activity io = AppRun.follow();
        assertTrue(io instanceof IoDashboardActivity);
        // Opening EMS on the restart made no new count request, so the tile came from the stored
        // flag.
        assertEquals(counts, calls(backend, "count_record.php"));
        List<String> shown = AppRun.texts(io.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Anil Patil (Police Inspector)") && shown.contains(io.getString(R.string.add_panchanama)));
        NavigationView drawer = io.findViewById(R.id.nav_view);
        // The drawer header shows the user's unit.
        assertEquals("Pune City HQ", ((android.widget.TextView) drawer.getHeaderView(0).findViewById(R.id.nav_unit)).getText().toString());
        // This menu item asks to log out and opens a confirmation dialog.
        drawer.getMenu().performIdentifierAction(R.id.nav_item2, 0);
        AppRun.settle();
        // The confirmation is an AppCompat dialog, so it is cast to that type, unlike the dialogs
        // above.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity login = AppRun.follow();
        assertTrue(login instanceof ActivityLogin);
        assertTrue(io.isFinishing());
        // The logout is recorded with the user's id and sub-unit.
        JsonObject out = backend.store.table("ems_logouts").get(0);
        assertEquals("1", out.get("user_id").getAsString());
        assertEquals("101", out.get("login_subunit_id").getAsString());

        // the session is over: the app started again opens the login screen, not the dashboard
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(AppRun.follow() instanceof ActivityLogin);
        // The saved user id is cleared, so the next start has no session.
        assertEquals("", app.getSharedPreferences("info", 0).getString("user_id", ""));
    }

    @Test
    public void stationInchargeTracksAnEvidenceItemsChainOfCustody() throws Exception {
        Activity track = emsScreen(backend, STATION_INCHARGE, R.id.cardViewChainOfCustody);
        assertTrue(track instanceof EvidenceTrackActivity);
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 0 && calls(backend, "get_sub_unit_list.php") > 0);
        AppRun.settle();

        // a panchanama can't be chosen before its crime record
        track.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        // With no crime record chosen the panchanama picker shows a toast and does not open.
        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());

        track.findViewById(R.id.txtEditTextPSName).performClick();
        tickAndConfirm("Pune City HQ");
        // Choosing the station reloads the crime records, so a second case list request is
        // awaited.
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 1);
        AppRun.settle();
        choosePanchanama(track, "101/2026", "PN-101/2026-1");
        AppRun.idle(() -> calls(backend, "ems_get_evidence_list.php") > 0);
        AppRun.settle();
        // the second item of the panchanama, found by the title the rows show
        track.findViewById(R.id.txtEditTextEvidenceNo).performClick();
        // The search on "bill" leaves only the bill to tick.
        search("bill");
        tickAndConfirm("Purchase bill");
        assertEquals("Purchase bill", ((EditText) track.findViewById(R.id.txtEditTextEvidenceNo)).getText().toString());

        // the bill's own hand-overs (seeded as held by the IO officer), not the phone's to the FSL, and its details
        RecyclerView custody = track.findViewById(R.id.sf_evidence_rcv);
        AppRun.settle();
        // One custody row per stored transaction of evidence 2.
        assertEquals(backend.store.where("ems_transactions", "evidence_id", "2").size(), custody.getAdapter().getItemCount());
        List<String> rows = AppRun.texts(custody);
        assertTrue(rows.toString(), rows.contains("Anil Patil") && rows.contains("IO officer") && !rows.contains("Kavita Shinde"));
        track.findViewById(R.id.md_next_btn).performClick();
        // The next button asks for a new scan here.
        assertEquals(track.getString(R.string.please_scan_qr_again), ShadowToast.getTextOfLatestToast());
        track.findViewById(R.id.view_ev_dtls).performClick();
        Activity details = AppRun.follow();
        assertTrue(details instanceof ViewEvidenceActivity);
        // The details screen shows the chosen item's description.
        assertEquals("Bill of the phone", ((EditText) details.findViewById(R.id.add_evid_desc)).getText().toString());

        // another panchanama's label: the bill's hand-overs are not left on the screen
        track.findViewById(R.id.md_scanner).performClick();
        // Scanning another panchanama reloads its evidence list.
        scan(track, "{\"panchnama_id\":3,\"case_id\":2,\"crime_number\":\"102/2026\"}");
        AppRun.idle(() -> calls(backend, "ems_get_evidence_list.php") > 1);
        AppRun.settle();
        // The custody list is emptied when the panchanama changes.
        assertEquals(0, custody.getAdapter().getItemCount());
    }

    @Test
    public void stationInchargeTracksAnItemOfAScannedPanchanama() throws Exception {
        Activity track = emsScreen(backend, STATION_INCHARGE, R.id.cardViewChainOfCustody);
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 0 && calls(backend, "get_sub_unit_list.php") > 0);
        AppRun.settle();
        // A crime record is picked first, so the scan must override the pick-list.
        track.findViewById(R.id.txtEditTextCrNo).performClick();
        tickAndConfirm("102/2026");
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_list.php") > 0);
        AppRun.settle();

        // the panchanama comes from its label, not from the pick-list
        track.findViewById(R.id.md_scanner).performClick();
        scan(track, "{\"panchnama_id\":3,\"case_id\":2,\"crime_number\":\"102/2026\"}");
        AppRun.idle(() -> calls(backend, "ems_get_evidence_list.php") > 0);
        AppRun.settle();
        track.findViewById(R.id.txtEditTextEvidenceNo).performClick();
        tickAndConfirm("Powder packet");
        assertEquals("Powder packet", ((EditText) track.findViewById(R.id.txtEditTextEvidenceNo)).getText().toString());
        RecyclerView custody = track.findViewById(R.id.sf_evidence_rcv);
        // Powder packet is evidence 5 of panchanama 3; its rows match its transactions.
        assertEquals(backend.store.where("ems_transactions", "evidence_id", "5").size(), custody.getAdapter().getItemCount());
    }

    @Test
    public void stationInchargeKeepsThePickedPanchanamaWhenASearchHidesIt() throws Exception {
        Activity track = emsScreen(backend, STATION_INCHARGE, R.id.cardViewChainOfCustody);
        AppRun.idle(() -> calls(backend, "ems_get_cases_list.php") > 0 && calls(backend, "get_sub_unit_list.php") > 0);
        AppRun.settle();
        choosePanchanama(track, "102/2026", "PN-102/2026-1");
        AppRun.idle(() -> calls(backend, "ems_get_evidence_list.php") > 0);
        AppRun.settle();

        // opened again with that pick ticked, searched to the other panchanama and confirmed without a tap
        track.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        // The search hides the ticked panchanama, and the dialog is confirmed with nothing visibly
        // ticked.
        search("-2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("PN-102/2026-1", ((EditText) track.findViewById(R.id.txtEditTextPanchanamaNo)).getText().toString());
        // The evidence list was fetched once only, so the pick was not swapped.
        assertEquals(1, calls(backend, "ems_get_evidence_list.php"));
    }

    @Test
    public void ioOfficerHandsPanchanamaEvidenceToAnFslOfficerAfterOtp() throws Exception {
        Activity fsl = emsScreen(backend, IO_OFFICER, R.id.cardView2);
        assertTrue(fsl instanceof FSLActivity);

        // the recipient's details are all needed before an OTP is asked for
        fsl.findViewById(R.id.next_page).performClick();
        assertEquals(fsl.getString(R.string.all_details_are_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls(backend, "verify_mobile_number.php"));

        // The transaction count is taken before the hand-over so exactly one new row can be
        // checked.
        int before = backend.store.table("ems_transactions").size();
        // The helper fills and verifies the recipient before evidence is scanned.
        fslOfficerVerified(backend, fsl);
        fsl.findViewById(R.id.sf_scanner).performClick();
        // This label has no crime_number key; the ids suffice for the FSL screen.
        scan(fsl, "{\"panchnama_id\":1,\"case_id\":1}");
        RecyclerView evidence = fsl.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null);
        AppRun.settle();
        assertEquals(2, evidence.getAdapter().getItemCount());
        assertTrue(AppRun.texts(evidence).contains("Black smartphone, cracked screen"));
        // the bill stays with the IO officer
        evidence.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_check).performClick();

        fsl.findViewById(R.id.submit_to_fsl).performClick();
        Activity back = AppRun.follow();
        assertTrue(back instanceof IoDashboardActivity);
        assertTrue(fsl.isFinishing());
        assertEquals("MH0001", handedToFsl(backend, "1").get("from_emp").getAsString());
        // Only one transaction is added, for evidence 1.
        assertEquals(before + 1, backend.store.table("ems_transactions").size());
        assertEquals("FSL", backend.store.find("ems_evidence", "id", "1").get("current_place").getAsString());
        // The bill gets no current place, since it was not handed over.
        assertFalse(backend.store.find("ems_evidence", "id", "2").has("current_place"));
    }

    @Test
    public void ioOfficerScanningAPanchanamaWithoutEvidenceHandsNothingOver() throws Exception {
        Activity fsl = emsScreen(backend, IO_OFFICER, R.id.cardView2);
        fslOfficerVerified(backend, fsl);
        fsl.findViewById(R.id.sf_scanner).performClick();
        scan(fsl, "{\"panchnama_id\":1,\"case_id\":1}");
        RecyclerView evidence = fsl.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null);

        // then the label of the seeded panchanama that has no evidence: the first one's items are not offered with it
        fsl.findViewById(R.id.sf_scanner).performClick();
        // Panchanama 24 has no evidence, and the first scan's items must not be offered with it.
        scan(fsl, "{\"panchnama_id\":24,\"case_id\":24}");
        // More than one details request shows the second scan was fetched.
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_details_data.php") > 1);
        AppRun.settle();
        fsl.findViewById(R.id.submit_to_fsl).performClick();
        AppRun.settle();
        assertEquals(fsl.getString(R.string.please_scan_qr_first), ShadowToast.getTextOfLatestToast());
        // No transaction is created for an empty panchanama.
        assertEquals(0, calls(backend, "ems_create_transaction.php"));
    }
}
