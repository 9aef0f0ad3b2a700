package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.ems.fsl_officer.FslDashboardActivity;
import com.valmevan.mPolice.ems.fsl_officer.FslOfficerDetailsActivity;
import com.valmevan.mPolice.ems.io_officer.EvidenceListActivity;
import com.valmevan.mPolice.ems.io_officer.PanchanamaListActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.AssignTransportActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.EmsWebViewActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MagistrateOrderActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalDataActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalFSLOfficerActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalKarkunDashboardActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalSubmitToFSLActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.RegisterEvidenceActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ViewMuddemalEvidenceWithReportActivity;
import com.valmevan.mPolice.ems.van_officer.OfficerDetailsFSLActivity;
import com.valmevan.mPolice.ems.van_officer.VanDashActivity;
import com.valmevan.mPolice.ems.van_officer.VanSubmitTOFSLActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDROApplicationListActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDeshboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EmsEvidenceTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Android starts the manifest's file provider with the app
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().getProviderInfo(
                new ComponentName(app, FileProvider.class), android.content.pm.PackageManager.GET_META_DATA));
        // a camera app on the device
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** Logs the seeded user in and opens the EMS tile: the role's first screen. */
    private Activity openEms(String user) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.ems);
        return AppRun.follow();
    }

    private long calls(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        AppRun.settle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks the entry whose text holds this from the drop-down, as a tap on its row does. */
    private static void pick(AutoCompleteTextView drop, String text) {
        ListView rows = new ListView(drop.getContext());
        rows.setAdapter(drop.getAdapter());
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            View shown = drop.getAdapter().getView(i, null, rows);
            if (((android.widget.TextView) shown).getText().toString().contains(text)) {
                drop.getOnItemClickListener().onItemClick(rows, shown, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the drop-down");
    }

    /** Ticks the row of this text in the latest list dialog (a tap on it) and presses OK. */
    private static void tickAndConfirm(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.widget.TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /** The camera app's part: writes a photo where the app asked and answers OK. */
    private static void takePhoto(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult shot;
        do {
            shot = shadowOf(activity).getNextStartedActivityForResult();
        } while (shot != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        assertNotNull(shot);
        android.net.Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), target.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Answers the OTP dialog with the code the backend sent to this mobile number. */
    private void enterOtp(String mobile) throws InterruptedException {
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.otpEditText) != null);
        String otp = backend.store.find("ems_otps", "mobile_no", mobile).get("otp").getAsString();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.otpEditText)).setText(otp);
        dialog.findViewById(R.id.verifyButton).performClick();
        AppRun.settle();
    }

    /**
     * The host's part once the network is there (with internet, validated): the job scheduler starts the queued
     * upload work, as it starts WorkManager's jobs; the files reach the backend.
     */
    private void uploaded(String fileName) throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosForUniqueWork("fileUploadWork").get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) WorkManagerImpl.getInstance(app).startWork(work.getId().toString());
        }
        String path = "/hrms_webservices/images/ems_files/" + fileName;
        AppRun.idle(() -> backend.store.files.containsKey(path));
        assertTrue(path, backend.store.files.containsKey(path));
        assertEquals(4, backend.store.files.get(path).length);
    }

    @Test
    public void ioOfficerIsToldOfADuplicateCrimeRecordAndOpensAPanchanamasEvidence() throws Exception {
        Activity io = openEms("MH0001");
        io.findViewById(R.id.cardView1).performClick();
        PanchanamaListActivity list = (PanchanamaListActivity) AppRun.follow();
        AutoCompleteTextView crNo = list.findViewById(R.id.auto_cr_no);
        AppRun.idle(() -> crNo.getAdapter() != null && calls("ems_get_act_and_sections.php") > 0);

        // a crime record number the station already has is refused, and the screen says why
        list.findViewById(R.id.add_cr_no_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_cr_no)).setText("101");
        ((EditText) dialog.findViewById(R.id.id_cr_no_year)).setText("2026");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(() -> "Crime record number 101/2026 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Crime record number 101/2026 already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.where("ems_cases", "case_number", "101/2026").size());

        pick(crNo, "101/2026");
        RecyclerView panchanamas = list.findViewById(R.id.panch_list);
        AppRun.idle(() -> panchanamas.getAdapter() != null && panchanamas.getAdapter().getItemCount() == 1);
        row(panchanamas, 0).itemView.performClick();
        Activity evidence = AppRun.follow();
        assertTrue(evidence instanceof EvidenceListActivity);
        RecyclerView items = evidence.findViewById(R.id.attach_rcv);
        assertEquals(2, items.getAdapter().getItemCount());
        List<String> shown = AppRun.texts(row(items, 0).itemView);
        assertTrue(shown.toString(), shown.contains("Black smartphone, cracked screen") && shown.contains("Mobile phone"));
    }

    @Test
    public void muddemalKarkunRequestsAVanForAPanchanama() throws Exception {
        Activity dash = openEms("MH2201");
        assertTrue(dash instanceof MuddemalKarkunDashboardActivity);
        dash.findViewById(R.id.cardView4).performClick();
        Activity transport = AppRun.follow();
        assertTrue(transport instanceof AssignTransportActivity);
        AutoCompleteTextView vans = transport.findViewById(R.id.at_van_details_drop);
        AppRun.idle(() -> vans.getAdapter() != null && calls("ems_get_panchanama_data.php") > 0);
        AppRun.settle();

        // no van picked: refused on the screen, nothing sent
        transport.findViewById(R.id.at_van_confirm_btn).performClick();
        assertEquals("All Fields Are mandatory!", ShadowToast.getTextOfLatestToast());

        pick(vans, "MH12-EV-9");
        assertEquals("MH2203", text(transport, R.id.at_van_sevarth_no));
        transport.findViewById(R.id.at_van_panch_ids).performClick();
        AppRun.settle();
        ListView panchanamas = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, panchanamas.getAdapter().getCount());
        tickAndConfirm("PN-102/2026-2");
        assertEquals("PN-102/2026-2", text(transport, R.id.at_van_panch_ids));
        assertEquals(0, calls("ems_add_request_for_vehicle.php"));
        transport.findViewById(R.id.at_van_confirm_btn).performClick();
        AppRun.idle(transport::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request For Van Added Successfully"));
        // the van officer's pickup list is the requests naming his sevarth number
        List<JsonObject> requests = backend.store.table("ems_vehicle_requests");
        JsonObject asked = requests.get(requests.size() - 1);
        assertEquals("MH2203", asked.get("requested_officer_sevarth_no").getAsString());
        assertEquals("3", asked.get("panchanama_ids").getAsString());
        assertEquals("MH12-EV-9", asked.get("van_number").getAsString());
        assertEquals("MH2201", asked.get("sevarth_no").getAsString());
    }

    @Test
    public void fslOfficerRequestsAVehicleToReturnPanchanamas() throws Exception {
        Activity dash = openEms("MH2204");
        assertTrue(dash instanceof FslDashboardActivity);
        dash.findViewById(R.id.cardView1).performClick();
        Activity details = AppRun.follow();
        assertTrue(details instanceof FslOfficerDetailsActivity);
        AutoCompleteTextView vans = details.findViewById(R.id.at_van_details_drop);
        AppRun.idle(() -> vans.getAdapter() != null && calls("ems_get_panchanama_data.php") > 0);
        AppRun.settle();

        details.findViewById(R.id.at_van_confirm_btn).performClick();
        assertEquals("All Fields Are mandatory!", ShadowToast.getTextOfLatestToast());

        pick(vans, "MH12-EV-9");
        details.findViewById(R.id.at_van_panch_ids).performClick();
        AppRun.settle();
        tickAndConfirm("2");
        assertEquals("2", text(details, R.id.at_van_panch_ids));
        details.findViewById(R.id.at_van_confirm_btn).performClick();
        AppRun.idle(details::isFinishing);
        assertEquals(details.getString(R.string.request_for_van_added_successfully_van_officer_will_contact_you_soon),
                ShadowToast.getTextOfLatestToast());
        List<JsonObject> requests = backend.store.table("ems_vehicle_requests");
        JsonObject asked = requests.get(requests.size() - 1);
        assertEquals("MH2203", asked.get("requested_officer_sevarth_no").getAsString());
        assertEquals("2", asked.get("panchanama_ids").getAsString());
        assertEquals("MH2204", asked.get("sevarth_no").getAsString());
    }

    @Test
    public void muddemalKarkunHandsEvidenceToAnFslOfficerAfterOtpAndSeesItsReport() throws Exception {
        Activity dash = openEms("MH2201");
        dash.findViewById(R.id.cardView6).performClick();
        Activity officer = AppRun.follow();
        assertTrue(officer instanceof MuddemalFSLOfficerActivity);

        // the officer's details are all needed before an OTP is asked for
        officer.findViewById(R.id.next_page).performClick();
        assertEquals(officer.getString(R.string.all_details_are_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("verify_mobile_number.php"));

        type(officer, R.id.sf_sevarth_no, "FSL0007");
        type(officer, R.id.sf_name, "Kavita Shinde");
        type(officer, R.id.sf_mobile, "9822000077");
        officer.findViewById(R.id.imageView).performClick();
        takePhoto(officer);
        officer.findViewById(R.id.next_page).performClick();
        enterOtp("9822000077");
        Activity submit = AppRun.follow();
        assertTrue(submit instanceof MuddemalSubmitToFSLActivity);

        AutoCompleteTextView panchanamas = submit.findViewById(R.id.panch_drop);
        AppRun.idle(() -> panchanamas.getAdapter() != null);
        pick(panchanamas, "PN-102/2026-2");
        RecyclerView evidence = submit.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null);
        assertEquals(1, evidence.getAdapter().getItemCount());
        RecyclerView.ViewHolder item = row(evidence, 0);
        assertTrue(AppRun.texts(item.itemView).contains("White powder in a sealed packet"));

        // the item's details with the FSL's report
        item.itemView.findViewById(R.id.imgAttachmentBtn).performClick();
        Activity view = AppRun.follow();
        assertTrue(view instanceof ViewMuddemalEvidenceWithReportActivity);
        AppRun.idle(() -> text(view, R.id.add_evid_title).length() > 0);
        assertEquals("Powder packet", text(view, R.id.add_evid_title));
        assertEquals("Narcotics", ((EditText) view.findViewById(R.id.add_evid_types)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.llReportOrderMainView).getVisibility());
        RecyclerView reports = view.findViewById(R.id.rvReportList);
        assertEquals(1, reports.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(reports, 0).itemView).toString(), AppRun.texts(row(reports, 0).itemView).contains("fsl_report_5.pdf"));

        submit.findViewById(R.id.submit).performClick();
        Activity back = AppRun.follow();
        assertTrue(back instanceof MuddemalKarkunDashboardActivity);
        List<JsonObject> all = backend.store.table("ems_transactions");
        JsonObject handover = all.get(all.size() - 1);
        assertEquals("5", handover.get("evidence_id").getAsString());
        assertEquals("FSL0007", handover.get("to_emp").getAsString());
        assertEquals("FSL", handover.get("destination").getAsString());
        assertEquals("FSL", backend.store.find("ems_evidence", "id", "5").get("current_place").getAsString());
        uploaded(handover.get("to_emp_photo_name").getAsString());
    }

    @Test
    public void muddemalKarkunSignsAMagistrateOrder() throws Exception {
        Activity dash = openEms("MH2201");
        dash.findViewById(R.id.cardView7).performClick();
        Activity order = AppRun.follow();
        assertTrue(order instanceof MagistrateOrderActivity);
        type(order, R.id.md_oder_date, "2026-12-16");
        type(order, R.id.md_oder_no, "MO-44/2026");
        type(order, R.id.md_oder_summery, "Return the phone to its owner");
        type(order, R.id.md_oder_amount, "0");
        type(order, R.id.md_oder_date_of_return, "2026-12-20");

        // not signed yet: refused
        order.findViewById(R.id.md_register_btn).performClick();
        assertEquals("All Fields Are Mandatory!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Please Add Your Signature First!"));

        order.findViewById(R.id.md_oder_sign).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pad = shadowOf(order).getNextStartedActivityForResult();
        assertTrue(pad.intent.getComponent().getClassName().endsWith("SignaturePadActivity"));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(order).receiveResult(pad.intent, Activity.RESULT_OK, new Intent().putExtra("signatureBitmap", png.toByteArray()));
        order.findViewById(R.id.md_register_btn).performClick();
        assertTrue(AppRun.follow() instanceof MuddemalKarkunDashboardActivity);
        assertEquals("Muddemal Register Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }

    @Test
    public void muddemalKarkunPrintsAPanchanamasMuddemalReceipt() throws Exception {
        Activity dash = openEms("MH2201");
        dash.findViewById(R.id.cardView3).performClick();
        Activity data = AppRun.follow();
        assertTrue(data instanceof MuddemalDataActivity);
        assertEquals("Deccan Police Station", text(data, R.id.police_station));
        AutoCompleteTextView cases = data.findViewById(R.id.cr_no);
        AppRun.idle(() -> cases.getAdapter() != null);

        data.findViewById(R.id.button).performClick();
        assertEquals("Select Panchanama First!", ShadowToast.getTextOfLatestToast());

        pick(cases, "102/2026");
        AutoCompleteTextView panchanamas = data.findViewById(R.id.panch_drop);
        AppRun.idle(() -> panchanamas.getAdapter() != null);
        assertEquals(2, panchanamas.getAdapter().getCount());
        pick(panchanamas, "PN-102/2026-2");
        data.findViewById(R.id.button).performClick();
        Activity receipt = AppRun.follow();
        assertTrue(receipt instanceof EmsWebViewActivity);
        String url = shadowOf((WebView) receipt.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/e-m-s/ems-print?panchanama_id=3&user_id=2201"));
    }

    @Test
    public void muddemalKarkunFiltersTheRegisterOfEvidenceByIo() throws Exception {
        Activity dash = openEms("MH2201");
        dash.findViewById(R.id.cardView2).performClick();
        Activity register = AppRun.follow();
        assertTrue(register instanceof RegisterEvidenceActivity);
        AppRun.idle(() -> calls("ems_io_name.php") == 1 && calls("ems_case_list.php") == 1);
        AppRun.settle();

        register.findViewById(R.id.txtEditIOName).performClick();
        AppRun.settle();
        AlertDialog ios = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = ios.findViewById(R.id.listView);
        assertEquals(1, names.getAdapter().getCount());
        // none ticked: refused, the field stays empty
        ios.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("Please select.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(register, R.id.txtEditIOName));
        register.findViewById(R.id.txtEditIOName).performClick();
        AppRun.settle();
        tickAndConfirm("Sunita Jadhav");
        assertEquals("Sunita Jadhav", text(register, R.id.txtEditIOName));
    }

    @Test
    public void vanOfficerHandsPickedUpEvidenceToTheFslAfterOtp() throws Exception {
        Activity pre = openEms("MH2203");
        type(pre, R.id.van_no, "MH12-EV-9");
        RecyclerView destinations = pre.findViewById(R.id.recyclerview_van);
        AppRun.idle(() -> destinations.getAdapter() != null && destinations.getAdapter().getItemCount() == 3);
        ((CheckBox) row(destinations, 0).itemView.findViewById(R.id.item_van)).setChecked(true);
        pre.findViewById(R.id.button).performClick();
        Activity dash = AppRun.follow();
        assertTrue(dash instanceof VanDashActivity);
        dash.findViewById(R.id.cardView1).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof VanSubmitTOFSLActivity);
        RecyclerView picked = list.findViewById(R.id.fsl_evd_rcv);
        AppRun.idle(() -> picked.getAdapter() != null);
        assertEquals(1, picked.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(picked, 0).itemView).contains("102/2026/5"));
        row(picked, 0).itemView.findViewById(R.id.req_container).performClick();
        Activity officer = AppRun.follow();
        assertTrue(officer instanceof OfficerDetailsFSLActivity);

        // the officer's mobile number not verified: nothing is handed over
        type(officer, R.id.sf_name, "Kavita Shinde");
        type(officer, R.id.sf_mobile, "9822000077");
        officer.findViewById(R.id.btnVerify).performClick();
        assertEquals(officer.getString(R.string.verify_mobile_number), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("ems_create_transaction.php"));

        type(officer, R.id.sf_sevarth_no, "FSL0007");
        officer.findViewById(R.id.imageView).performClick();
        takePhoto(officer);
        officer.findViewById(R.id.next_page).performClick();
        enterOtp("9822000077");
        assertEquals("Successfully  Verified", ShadowToast.getTextOfLatestToast());
        // the hand-over document, photographed
        officer.findViewById(R.id.tv_attachment).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppRun.settle();
        takePhoto(officer);
        RecyclerView attached = officer.findViewById(R.id.rv_attachments);
        assertEquals(1, attached.getAdapter().getItemCount());
        type(officer, R.id.sf_remark, "Sealed packet handed over");
        officer.findViewById(R.id.btnVerify).performClick();
        AppRun.idle(officer::isFinishing);

        List<JsonObject> all = backend.store.table("ems_transactions");
        JsonObject handover = all.get(all.size() - 1);
        assertEquals("5", handover.get("evidence_id").getAsString());
        assertEquals("FSL0007", handover.get("to_emp").getAsString());
        assertEquals("MH2203", handover.get("from_emp").getAsString());
        assertEquals("FSL", handover.get("destination").getAsString());
        assertEquals("1", handover.get("delivery_status").getAsString());
        assertEquals("Sealed packet handed over", handover.get("remark").getAsString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.idle(() -> calls("get_van_acknowledged_fsl.php") == 2);
        AppRun.settle();
        assertEquals(View.VISIBLE, row(picked, 0).itemView.findViewById(R.id.imageView4).getVisibility());
        uploaded(handover.get("handover_doc").getAsString());
    }

    @Test
    public void warehouseKarkunVerifiesAndPicksUpADroApplication() throws Exception {
        Activity dash = openEms("MH2205");
        assertTrue(dash instanceof WarehouseDeshboardActivity);
        dash.findViewById(R.id.cardView2).performClick();
        Activity docs = AppRun.follow();
        docs.findViewById(R.id.cardViewRetainingView).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Activity applications = AppRun.follow();
        assertTrue(applications instanceof WarehouseDROApplicationListActivity);
        RecyclerView list = applications.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> shown = AppRun.texts(row(list, 0).itemView);
        assertTrue(shown.toString(), shown.contains("DRO-14/2026") && shown.contains("Meena Joshi") && shown.contains("Box 2"));

        // picking up before the check is refused on the screen
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        assertEquals("First verify!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("ems_document_verify_pickup_status.php"));

        row(list, 0).itemView.findViewById(R.id.btnVerify).performClick();
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject dro = backend.store.find("ems_warehouse_documents", "application_no", "DRO-14/2026");
        AppRun.idle(() -> dro.has("verify_status"));
        AppRun.settle();
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(() -> dro.has("pickup_status"));
        AppRun.settle();
        assertEquals("Document picked up", ShadowToast.getTextOfLatestToast());
        assertEquals("1", dro.get("verify_status").getAsString());
        List<String> after = AppRun.texts(row(list, 0).itemView);
        assertTrue(after.toString(), after.contains("Verified") && after.contains("Picked Up"));
    }
}
