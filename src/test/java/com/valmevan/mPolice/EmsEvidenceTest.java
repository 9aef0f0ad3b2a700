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
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.ems.EvidenceTrackActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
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

    /** Ticks this row of the latest list dialog (a tap on it) and presses OK. */
    private static void tickAndConfirm(int position) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        list.setItemChecked(position, true);
        list.performItemClick(list.getChildAt(position), position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** The camera app's part: writes a photo where the app asked and answers OK. */
    private static void takePhoto(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult shot;
        do {
            shot = shadowOf(activity).getNextStartedActivityForResult();
        } while (shot != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        assertNotNull(shot);
        File[] shots = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[shots.length - 1])) {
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

    /** The uploads queued for WorkManager run, as WorkManager runs them once the network is there. */
    private void uploaded(String fileName) throws Exception {
        String path = "/hrms_webservices/images/ems_files/" + fileName;
        AppRun.idle(() -> backend.store.files.containsKey(path));
        assertTrue(path, backend.store.files.containsKey(path));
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
}
