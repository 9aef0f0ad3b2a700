package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.activities.ActivityMain;
import com.google.android.material.navigation.NavigationView;
import com.valmevan.mPolice.ems.Utility.EvidenceDetailsDbHelper;
import com.valmevan.mPolice.ems.EvidenceTrackActivity;
import com.valmevan.mPolice.ems.io_officer.AddEvidenceActivity;
import com.valmevan.mPolice.ems.io_officer.AddPanchanamaActivity;
import com.valmevan.mPolice.ems.io_officer.FSLActivity;
import com.valmevan.mPolice.ems.io_officer.IoDashboardActivity;
import com.valmevan.mPolice.ems.io_officer.PanchanamaListActivity;
import com.valmevan.mPolice.ems.io_officer.WitnessActivity;
import com.valmevan.mPolice.ems.station_incharge.InChargeDashboardActivity;
import com.valmevan.mPolice.ems.station_incharge.InChargeEvidenceListActivity;
import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.ems.model.EvidenceDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EmsIoTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private Activity openEms(String user) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.ems);
        return AppRun.follow();
    }

    private long count(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the entry of this text from the drop-down, as a tap on its row does. */
    private static void pick(AutoCompleteTextView drop, String text) {
        ListView rows = new ListView(drop.getContext());
        rows.setAdapter(drop.getAdapter());
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            if (drop.getAdapter().getItem(i).toString().contains(text)) {
                drop.getOnItemClickListener().onItemClick(rows, null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the drop-down");
    }

    /** The activity the app starts next, run under a controller so the test can bring it back to the front. */
    private static ActivityController<? extends Activity> next() throws InterruptedException {
        Intent[] intent = new Intent[1];
        AppRun.idle(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        try {
            Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent[0]).setup();
            AppRun.settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The panchanama screen of the IO officer, its case and act lists loaded. */
    private PanchanamaListActivity panchanamaList() throws Exception {
        Activity io = openEms("MH0001");
        io.findViewById(R.id.cardView1).performClick();
        PanchanamaListActivity list = (PanchanamaListActivity) AppRun.follow();
        AppRun.idle(() -> count("ems_get_cases_list.php") > 0 && count("ems_get_act_and_sections.php") > 0
                && ((AutoCompleteTextView) list.findViewById(R.id.auto_cr_no)).getAdapter() != null);
        return list;
    }

    @Test
    public void emsTileOpensTheIoDashboardForAnIoOfficer() throws Exception {
        Activity io = openEms("MH0001");
        assertTrue(io instanceof IoDashboardActivity);
        assertTrue(screen(io).contains("Anil Patil (Police Inspector)"));
        assertTrue(screen(io).contains(io.getString(R.string.add_panchanama)));
    }

    @Test
    public void ioOfficerAddsACrimeRecordAndListsTheCasePanchanamas() throws Exception {
        PanchanamaListActivity list = panchanamaList();
        AutoCompleteTextView crNo = list.findViewById(R.id.auto_cr_no);
        assertEquals(1, crNo.getAdapter().getCount());

        list.findViewById(R.id.add_cr_no_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_cr_no)).setText("205");
        ((EditText) dialog.findViewById(R.id.id_cr_no_year)).setText("2026");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(() -> count("ems_get_cases_list.php") > 1 && crNo.getAdapter().getCount() == 2);

        JsonObject stored = backend.store.find("ems_cases", "case_number", "205/2026");
        assertNotNull(stored);
        assertEquals("101", stored.get("login_subunit_id").getAsString());
        assertEquals("MH0001", stored.get("sevarth_no").getAsString());
        assertEquals(2, crNo.getAdapter().getCount());

        pick(crNo, "101/2026");
        RecyclerView panchanamas = list.findViewById(R.id.panch_list);
        AppRun.idle(() -> panchanamas.getAdapter() != null && panchanamas.getAdapter().getItemCount() == 1);
        AppRun.settle();
        assertTrue(AppRun.texts(panchanamas).contains("PN-101/2026-1"));
        assertEquals("Ramesh Jadhav", ((EditText) list.findViewById(R.id.txtComplaintName)).getText().toString());
        assertEquals("IPC 379 (theft)", ((EditText) list.findViewById(R.id.panch_act_section)).getText().toString());

        // a crime record number without its year is refused and nothing is sent
        long adds = count("ems_add_crime.php");
        list.findViewById(R.id.add_cr_no_btn).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_cr_no)).setText("206");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(list.getString(R.string.all_details_are_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals(adds, count("ems_add_crime.php"));
        assertNull(backend.store.find("ems_cases", "case_number", "206"));
    }
    @Test
    public void ioOfficerCreatesAPanchanamaWithAnEvidenceItem() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        PanchanamaListActivity list = panchanamaList();
        pick(list.findViewById(R.id.auto_cr_no), "101/2026");
        AppRun.idle(() -> count("ems_get_panchanama_for_crime_no.php") > 0);
        type(list, R.id.edtInpPanDes, "Seizure (Cr.P.C Section 102)");
        type(list, R.id.panch_station_dairy, "17");
        list.findViewById(R.id.imageView2).performClick();
        ActivityController<? extends Activity> panchanama = next();
        Activity add = panchanama.get();
        assertTrue(add instanceof AddPanchanamaActivity);
        assertEquals("101/2026", ((EditText) add.findViewById(R.id.panch_cr_no)).getText().toString());

        type(add, R.id.panch_from_where, "Hadapsar market");
        add.findViewById(R.id.panch_add_evidence_btn).performClick();
        ActivityController<? extends Activity> evidenceScreen = next();
        Activity evidence = evidenceScreen.get();
        assertTrue(evidence instanceof AddEvidenceActivity);
        AutoCompleteTextView types = evidence.findViewById(R.id.add_evid_types);
        AutoCompleteTextView destinations = evidence.findViewById(R.id.add_evid_desti);
        AppRun.idle(() -> types.getAdapter() != null && destinations.getAdapter() != null);
        assertEquals("Hadapsar market", ((EditText) evidence.findViewById(R.id.txtInputFromWhere)).getText().toString());

        // submitting without an evidence type is refused and nothing is stored
        evidence.findViewById(R.id.add_evid_submit).performClick();
        AppRun.settle();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(evidence.getString(R.string.select_evidence_types)));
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
        org.robolectric.shadows.ShadowActivity.IntentForResult shot;
        do {
            shot = shadowOf(evidence).getNextStartedActivityForResult();
        } while (shot != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        assertNotNull(shot);
        File[] shots = evidence.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(evidence).receiveResult(shot.intent, Activity.RESULT_OK, null);
        RecyclerView attachments = evidence.findViewById(R.id.attach_rcv);
        AppRun.settle();
        assertEquals(1, attachments.getAdapter().getItemCount());

        evidence.findViewById(R.id.add_evid_submit).performClick();
        AppRun.settle();
        assertTrue(evidence.isFinishing());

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
        witness.findViewById(R.id.w2_io_signature).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pad;
        do {
            pad = shadowOf(witness).getNextStartedActivityForResult();
        } while (pad != null && !pad.intent.getComponent().getClassName().endsWith("SignaturePadActivity"));
        assertNotNull(pad);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(witness).receiveResult(pad.intent, Activity.RESULT_OK, new Intent().putExtra("signatureBitmap", png.toByteArray()));
        type(witness, R.id.w2_remark, "Seized at the market");

        // custody not confirmed: nothing is sent
        witness.findViewById(R.id.submit_panchnama).performClick();
        AppRun.settle();
        assertEquals(witness.getString(R.string.please_check_confirm_data_is_in_your_custody), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("ems_add_panchanama_details.php"));

        ((android.widget.CheckBox) witness.findViewById(R.id.is_check)).setChecked(true);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the signature pad was answered above
        }
        witness.findViewById(R.id.submit_panchnama).performClick();
        Activity back = AppRun.follow();
        assertTrue(back instanceof PanchanamaListActivity);
        JsonObject saved = backend.store.find("ems_panchanamas", "panchnama_number", "PN-101/2026-2");
        assertNotNull(saved);
        assertEquals("1", saved.get("fk_ems_case_id").getAsString());
        assertEquals("Seized at the market", saved.get("remark").getAsString());
        assertEquals("Seizure (Cr.P.C Section 102)", saved.get("panchnama_type").getAsString());
        JsonObject knife = backend.store.find("ems_evidence", "evidence_title", "Knife");
        assertEquals(saved.get("id").getAsString(), knife.get("fk_panchnama_id").getAsString());
        assertEquals("FSL", knife.get("send_to").getAsString());
        assertEquals("Hadapsar market", knife.get("from_where").getAsString());
        assertTrue(new EvidenceDetailsDbHelper(app).getAllEvidenceDetailsForCrimeRecord("1").isEmpty());
    }
    /** Makes the seeded user a station in-charge (count_record reads these flags at login). */
    private void stationIncharge(String user) {
        JsonObject ems = backend.store.user(user).getAsJsonObject("ems");
        ems.addProperty("io_officer", 0);
        ems.addProperty("station_incharge", 1);
    }

    @Test
    public void stationInchargeScansAPanchanamaAndSeesItsEvidenceSentToFsl() throws Exception {
        stationIncharge("MH0001");
        Activity dashboard = openEms("MH0001");
        assertTrue(dashboard instanceof InChargeDashboardActivity);
        dashboard.findViewById(R.id.cardViewEvidence).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof InChargeEvidenceListActivity);
        AppRun.idle(() -> count("ems_get_cases_list.php") > 0 && count("get_sub_unit_list.php") > 0);
        assertEquals("Pune City HQ", ((EditText) list.findViewById(R.id.txtEditTextPSName)).getText().toString());

        // a QR that is no panchanama label is refused and nothing is asked of the server
        list.findViewById(R.id.md_scanner).performClick();
        CodeScannerView scanner = list.findViewById(R.id.scanner_view);
        assertTrue(scanner.decode(new Result("not a label", null, null, BarcodeFormat.QR_CODE)));
        AppRun.settle();
        assertEquals(list.getString(R.string.unable_to_scan_qr), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("ems_get_panchanama_data_by_pid.php"));

        list.findViewById(R.id.md_scanner).performClick();
        assertTrue(scanner.decode(new Result("{\"panchnama_id\":1,\"case_id\":1,\"crime_number\":\"101/2026\"}", null, null, BarcodeFormat.QR_CODE)));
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
        backend.Req asked = backend.seen.stream().filter(r -> r.script().equals("ems_get_panchanama_data_by_pid.php")).findFirst().get();
        assertEquals("1", asked.get("panchanama_id"));
        assertEquals("FSL", asked.get("destination"));
    }
    @Test
    public void ioOfficerLogsOutOfEmsFromTheDrawer() throws Exception {
        Activity io = openEms("MH0001");
        NavigationView drawer = io.findViewById(R.id.nav_view);
        assertEquals("Pune City HQ", ((android.widget.TextView) drawer.getHeaderView(0).findViewById(R.id.nav_unit)).getText().toString());
        drawer.getMenu().performIdentifierAction(R.id.nav_item2, 0);
        AppRun.settle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity login = AppRun.follow();
        assertTrue(login instanceof ActivityLogin);
        assertTrue(io.isFinishing());
        JsonObject out = backend.store.table("ems_logouts").get(0);
        assertEquals("1", out.get("user_id").getAsString());
        assertEquals("101", out.get("login_subunit_id").getAsString());
    }
    /** Ticks the first row of the latest pick-list dialog and confirms it, as a user does. */
    private static void pickFirst() throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listView)).setItemChecked(0, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    @Test
    public void stationInchargeTracksAnEvidenceItemsChainOfCustody() throws Exception {
        stationIncharge("MH0001");
        Activity dashboard = openEms("MH0001");
        dashboard.findViewById(R.id.cardViewChainOfCustody).performClick();
        Activity track = AppRun.follow();
        assertTrue(track instanceof EvidenceTrackActivity);
        AppRun.idle(() -> count("ems_get_cases_list.php") > 0);
        AppRun.settle();

        // a panchanama can't be chosen before its crime record
        track.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        assertEquals("Data not found", ShadowToast.getTextOfLatestToast());

        track.findViewById(R.id.txtEditTextCrNo).performClick();
        pickFirst();
        assertEquals("101/2026", ((EditText) track.findViewById(R.id.txtEditTextCrNo)).getText().toString());
        AppRun.idle(() -> count("ems_get_panchanama_list.php") > 0);
        AppRun.settle();
        track.findViewById(R.id.txtEditTextPanchanamaNo).performClick();
        pickFirst();
        assertEquals("PN-101/2026-1", ((EditText) track.findViewById(R.id.txtEditTextPanchanamaNo)).getText().toString());
        AppRun.idle(() -> count("ems_get_evidence_list.php") > 0);
        AppRun.settle();
        track.findViewById(R.id.txtEditTextEvidenceNo).performClick();
        pickFirst();
        assertEquals("Stolen phone", ((EditText) track.findViewById(R.id.txtEditTextEvidenceNo)).getText().toString());

        RecyclerView custody = track.findViewById(R.id.sf_evidence_rcv);
        AppRun.settle();
        assertEquals(2, custody.getAdapter().getItemCount());
        List<String> rows = AppRun.texts(custody);
        assertTrue(rows.contains("Kavita Shinde"));
        assertTrue(rows.contains("FSL officer"));
        assertTrue(rows.contains("03-12-2026"));
    }
    @Test
    public void ioOfficerHandsPanchanamaEvidenceToAnFslOfficerAfterOtp() throws Exception {
        Activity io = openEms("MH0001");
        io.findViewById(R.id.cardView2).performClick();
        Activity fsl = AppRun.follow();
        assertTrue(fsl instanceof FSLActivity);

        // the recipient's details are all needed before an OTP is asked for
        fsl.findViewById(R.id.next_page).performClick();
        assertEquals(fsl.getString(R.string.all_details_are_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("verify_mobile_number.php"));

        type(fsl, R.id.sf_sevarth_no, "FSL0007");
        type(fsl, R.id.sf_name, "Kavita Shinde");
        type(fsl, R.id.sf_mobile, "9822000077");
        fsl.findViewById(R.id.imageView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult photo;
        do {
            photo = shadowOf(fsl).getNextStartedActivityForResult();
        } while (photo != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(photo.intent.getAction()));
        assertNotNull(photo);
        shadowOf(fsl).receiveResult(photo.intent, Activity.RESULT_OK, null);

        fsl.findViewById(R.id.next_page).performClick();
        AppRun.idle(() -> count("verify_mobile_number.php") > 0 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.otpEditText) != null);
        String otp = backend.store.table("ems_otps").get(0).get("otp").getAsString();
        AlertDialog otpDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.otpEditText)).setText(otp);
        otpDialog.findViewById(R.id.verifyButton).performClick();
        AppRun.settle();

        fsl.findViewById(R.id.sf_scanner).performClick();
        CodeScannerView scanner = fsl.findViewById(R.id.scanner_view);
        assertTrue(scanner.decode(new Result("{\"panchnama_id\":1,\"case_id\":1}", null, null, BarcodeFormat.QR_CODE)));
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
        List<JsonObject> handovers = backend.store.table("ems_transactions");
        JsonObject handover = handovers.get(handovers.size() - 1);
        assertEquals("1", handover.get("evidence_id").getAsString());
        assertEquals("FSL0007", handover.get("to_emp").getAsString());
        assertEquals("MH0001", handover.get("from_emp").getAsString());
        assertEquals("FSL", handover.get("destination").getAsString());
        assertEquals(4, handovers.size());
        assertEquals("FSL", backend.store.find("ems_evidence", "id", "1").get("current_place").getAsString());
        assertFalse(backend.store.find("ems_evidence", "id", "2").has("current_place"));
    }
}
