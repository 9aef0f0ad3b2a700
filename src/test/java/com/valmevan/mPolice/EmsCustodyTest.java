/*
 * Drives the app's evidence-custody screens under Robolectric, as the muddemal karkun, van
 * officer, FSL officer and warehouse karkun, against a backend started in-process for each test.
 * Every test logs in as one seeded user, opens a card of that user's EMS dashboard, and acts
 * through views, dialogs, scans, camera and signature results. It then checks three things: the
 * toasts shown, the screens started, and the requests and rows the backend recorded. The static
 * helpers read the latest dialog and the next started activity, so each must be called right after
 * the action that opened that dialog or screen.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.ems.fsl_officer.FslAcknoActivity;
import com.valmevan.mPolice.ems.fsl_officer.FslDashboardActivity;
import com.valmevan.mPolice.ems.fsl_officer.FslOfficerDetailsActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.AssignTransportActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ConfirmDataActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.EmsWebViewActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.FSLRejectedDocListActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MagistrateOrderActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalDataActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalFSLOfficerActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalKarkunDashboardActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalRegisterActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalSubmitToFSLActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.RegisterEvidenceActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ViewMuddemalEvidenceWithReportActivity;
import com.valmevan.mPolice.ems.van_officer.OfficerDetailsFSLActivity;
import com.valmevan.mPolice.ems.van_officer.VanDashActivity;
import com.valmevan.mPolice.ems.van_officer.VanFSLDocListActivity;
import com.valmevan.mPolice.ems.van_officer.VanPreActivity;
import com.valmevan.mPolice.ems.van_officer.VanSubmitTOFSLActivity;
import com.valmevan.mPolice.ems.van_officer.VisitRequestActivity;
import com.valmevan.mPolice.ems.warehouse.ViewWarehouseEvidenceWithReportActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDROApplicationListActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDocumentApplicationViewActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDocumentDashboardActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseEvidenceDashboardActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseRetainingListActivity;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.zebra.sdk.comm.PrinterConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

/** EMS custody: the muddemal karkun, van officer, FSL officer and warehouse karkun (the seeded role users); its helpers serve EmsIoTest too. */
@RunWith(RobolectricTestRunner.class)
public class EmsCustodyTest {
    /**
     * Sevarth numbers of the four seeded role users. Some stored hand-overs carry only the digits
     * (to_emp "2203", "2204") and others the full number (to_emp "MH2201"), so each assertion
     * compares against the form its script stores.
     */
    private static final String MUDDEMAL_KARKUN = "MH2201", VAN_OFFICER = "MH2203", FSL_OFFICER = "MH2204", WAREHOUSE_KARKUN = "MH2205";
    /**
     * Handle to the in-process backend, reassigned before each test; tests read the requests it
     * received through seen and the rows it keeps through store.
     */
    private Backend backend;
    /**
     * The Robolectric application that device prepares and whose shadow records started activities
     * and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The backend is started before the device is prepared, and both happen again for every
        // test, so a test never reuses the previous test's backend handle.
        backend = AppRun.start();
        device(app);
    }

    /** What the device gives the EMS screens: the camera and notification permissions, the app's file provider, a camera app. */
    static void device(Application app) throws Exception {
        // Granted through the shadow, so checkSelfPermission reports them as held and the screens
        // skip the runtime permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible first, and get(null)
        // reads it without an instance.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Android starts the manifest's file provider with the app
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().getProviderInfo(
                new ComponentName(app, FileProvider.class), android.content.pm.PackageManager.GET_META_DATA));
        // Registers a camera activity so an image-capture intent resolves to something; without
        // it, resolveActivity on the capture intent would find no handler.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // startActivity and resolveActivity treat an implicit intent as carrying CATEGORY_DEFAULT,
        // so the filter must list that category or the camera would not match.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** Logs in as this seeded user and opens the EMS tile: the first screen of the user's EMS role. */
    static Activity openEms(Backend backend, String user) throws Exception {
        // Which screen comes back depends on the role, as the tests assert: VanPreActivity for the
        // van officer, FslDashboardActivity for the FSL officer and
        // MuddemalKarkunDashboardActivity for the muddemal karkun.
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.ems);
        return AppRun.follow();
    }

    /** The screen that this card of the user's EMS dashboard opens. */
    static Activity emsScreen(Backend backend, String user, int card) throws Exception {
        // Card ids are shared between roles: cardView1 opens the warehouse evidence lookup for the
        // warehouse karkun, the register for the muddemal karkun and the officer details for the
        // FSL officer. The user therefore decides which screen this returns.
        openEms(backend, user).findViewById(card).performClick();
        return AppRun.follow();
    }

    /**
     * Counts, over the whole test, the requests the backend received for this script. Tests expect
     * zero to prove that a screen refused on its own without calling the backend, and they compare
     * counts to see whether a reload happened.
     */
    static long calls(Backend backend, String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /** The hand-overs the backend stored for this evidence item. */
    private List<JsonObject> handovers(String evidenceId) {
        // Keeps stored order, so index 0 is the item's earliest hand-over. evidence_id is compared
        // as text, so the id must be passed exactly as stored, for example "3". No match gives an
        // empty list.
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject t : backend.store.table("ems_transactions")) {
            if (t.get("evidence_id").getAsString().equals(evidenceId)) out.add(t);
        }
        return out;
    }

    /**
     * Sets the text directly rather than sending key events; a screen that reads getText when a
     * button is clicked sees it. The view must be an EditText or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // Reads back what the screen put in an EditText, for example a field filled from a pick.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out in a fixed 1080 by 4000 pixel area before the lookup.
        // findViewHolderForAdapterPosition returns null for a position that was not laid out
        // inside that area.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // AppRun.settle runs after layout and before the holder lookup, so the holder comes from
        // this layout pass.
        AppRun.settle();
        // Callers fetch the row again after each action instead of keeping an old holder, because
        // the holder at a position can change when the adapter rebinds.
        return list.findViewHolderForAdapterPosition(position);
    }

    static void scan(Activity activity, String text) {
        // Hands the text to the screen's scanner view as a QR_CODE result, in place of a camera
        // frame. Callers click the screen's scan button first.
        CodeScannerView view = activity.findViewById(R.id.scanner_view);
        // A false return from decode fails the test at the scan itself instead of at a later, less
        // telling assertion.
        assertTrue(view.decode(new Result(text, null, null, BarcodeFormat.QR_CODE)));
    }

    /** Picks this date in the date picker the field opens. */
    private static void date(View field, int year, int month, int day) throws InterruptedException {
        // Clicking the field opens the picker, and the latest dialog is taken to be it, so nothing
        // else may open a dialog in between.
        field.performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, so the 1-based month is lowered by one: date(field, y, 12,
        // 31) sets month index 11.
        picker.updateDate(year, month - 1, day);
        // The positive button is what delivers the date to the dialog's listener, and through it
        // to the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** Picks the entry whose text holds this from the drop-down, as a tap on its row does. */
    static void pick(AutoCompleteTextView drop, String text) {
        // The drop-down's popup is never shown here, so a detached ListView with the same adapter
        // gives getView a parent and the item-click listener a parent view.
        ListView rows = new ListView(drop.getContext());
        rows.setAdapter(drop.getAdapter());
        // Rows are compared with contains, and the first match wins, so text found in several
        // entries picks the earliest one. The position is passed as both position and id.
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            View shown = drop.getAdapter().getView(i, null, rows);
            // Each row view is cast to TextView, so the adapter's rows must be plain text views.
            if (((android.widget.TextView) shown).getText().toString().contains(text)) {
                drop.getOnItemClickListener().onItemClick(rows, shown, i, i);
                return;
            }
        }
        // Reached only when no row's text holds the searched text, which fails the test with the
        // text that was looked for.
        throw new AssertionError("no " + text + " in the drop-down");
    }

    /** Ticks the row of this text in the latest list dialog (a tap on it) and presses OK. */
    static void tickAndConfirm(String text) throws InterruptedException {
        // Tick must run while the list dialog is still the latest dialog, which is why it comes
        // before confirm.
        tick(text);
        confirm();
    }

    /** Ticks the row of this text in the latest list dialog (a tap on it). */
    private static void tick(String text) {
        // Unlike pick, the row's text must equal the argument exactly; a row holding extra text
        // does not match.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.widget.TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(text)) {
                // performItemClick goes through the list's own item-click handling, the same path
                // a tap takes, so the dialog's listener records the tick.
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /** Presses OK in the latest list dialog. */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog must be an AlertDialog; when the positive button leaves the dialog
        // open, for example on a "Please select." refusal, that dialog stays the latest.
        AppRun.settle();
    }

    /** Types this into the latest list dialog's search field. */
    static void search(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextSearch)).setText(text);
    }

    /** The camera app's part: writes a photo where the app asked and answers OK. */
    static void takePhoto(Activity activity) {
        // Pops started-for-result intents until it finds an image capture, so earlier intents such
        // as the signature pad are consumed and lost to later lookups.
        org.robolectric.shadows.ShadowActivity.IntentForResult shot;
        do {
            shot = shadowOf(activity).getNextStartedActivityForResult();
        } while (shot != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        // Null means the screen started no image capture after the last pop.
        assertNotNull(shot);
        // The app names its photo target in EXTRA_OUTPUT, and the file written here must carry the
        // same name as that URI's last segment.
        android.net.Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into the app's external Pictures folder under the URI's last segment, so
        // the app's provider must map its URI to that folder.
        File photo = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), target.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Four bytes are written; uploaded later checks for exactly four bytes, which ties the
            // file the backend received to this capture.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // the photo's bytes as the app's file provider streams them to a reader (the host passes the descriptor)
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(target, () -> {
            try {
                return new FileInputStream(photo);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // RESULT_OK with null data: when EXTRA_OUTPUT is set, a camera returns no data, so the
        // screen must read the photo from its own URI.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** The signature pad's part: a signature drawn and handed back to the screen that asked for it. */
    static void sign(Activity screen) {
        // Pops started-for-result intents until one's component class name ends with
        // SignaturePadActivity; intents popped on the way are discarded.
        org.robolectric.shadows.ShadowActivity.IntentForResult pad;
        do {
            pad = shadowOf(screen).getNextStartedActivityForResult();
        } while (pad != null && !pad.intent.getComponent().getClassName().endsWith("SignaturePadActivity"));
        assertNotNull(pad);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 60 by 30 bitmap is enough, since only its presence is checked. PNG is lossless,
        // so the quality value of 100 has no effect.
        android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Returned under the key "signatureBitmap" as PNG bytes, the form the asking screen reads
        // as the signature.
        shadowOf(screen).receiveResult(pad.intent, Activity.RESULT_OK, new Intent().putExtra("signatureBitmap", png.toByteArray()));
    }

    /** Gives the FSL officer's details (MH2204), photographs the officer and answers the OTP the backend sent to the mobile. */
    static void fslOfficerVerified(Backend backend, Activity screen) throws InterruptedException {
        // The sevarth number typed is the FSL officer's. The van officer's screen already has a
        // name and mobile typed; these calls overwrite them.
        type(screen, R.id.sf_sevarth_no, FSL_OFFICER);
        type(screen, R.id.sf_name, "Nilesh Deshmukh");
        type(screen, R.id.sf_mobile, "9822002204");
        // The photo comes before Next, because the muddemal karkun's screen refuses to ask for an
        // OTP without one.
        screen.findViewById(R.id.imageView).performClick();
        takePhoto(screen);
        screen.findViewById(R.id.next_page).performClick();
        // The wait ends only when the dialog holding otpEditText is the latest, so the OTP request
        // has been answered and its dialog is shown.
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.otpEditText) != null);
        // The OTP is read from the row the backend stored under the typed mobile number, so that
        // number must match the one typed above.
        String otp = backend.store.find("ems_otps", "mobile_no", "9822002204").get("otp").getAsString();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.otpEditText)).setText(otp);
        dialog.findViewById(R.id.verifyButton).performClick();
        // Callers then either follow the next screen (muddemal karkun) or stay on the same one
        // (van officer).
        AppRun.settle();
    }

    /** The last hand-over the backend stored: this evidence item's, to the FSL officer MH2204 in his EMS role. */
    static JsonObject handedToFsl(Backend backend, String evidenceId) {
        // Only the last stored hand-over is checked, so this must be called right after the
        // hand-over and before any other transaction is stored. An empty table makes get(-1)
        // throw.
        List<JsonObject> all = backend.store.table("ems_transactions");
        JsonObject handover = all.get(all.size() - 1);
        assertEquals(evidenceId, handover.get("evidence_id").getAsString());
        assertEquals(FSL_OFFICER, handover.get("to_emp").getAsString());
        // Role text and destination are those of a hand-over to the FSL, whichever user handed
        // over.
        assertEquals("FSL officer", handover.get("to_emp_role").getAsString());
        assertEquals("FSL", handover.get("destination").getAsString());
        return handover;
    }

    /** The van officer's dashboard once the van's number is given and the FSL ticked as its destination. */
    private Activity vanDashboard(String van) throws Exception {
        // Opens the van officer's first screen and types the van number by hand rather than
        // scanning it.
        Activity pre = openEms(backend, VAN_OFFICER);
        type(pre, R.id.van_no, van);
        RecyclerView destinations = pre.findViewById(R.id.recyclerview_van);
        // The destination list must have loaded before row 0 can be ticked; the first test shows
        // that ticking row 0 saves destination FSL.
        AppRun.idle(() -> destinations.getAdapter() != null && destinations.getAdapter().getItemCount() > 0);
        ((CheckBox) row(destinations, 0).itemView.findViewById(R.id.item_van)).setChecked(true);
        pre.findViewById(R.id.button).performClick();
        // Clicking the button saves the van and destination; follow returns the dashboard that
        // starts next.
        return AppRun.follow();
    }

    /**
     * On a screen that asks for a van: refused while no van is picked (nothing sent), then the van MH12-EV-9 and this
     * panchanama, found by a search (then searchAgain typed before OK), asked for, and the screen closes. Answers how many panchanamas the screen offered.
     */
    private int requestVan(Activity screen, String query, String panchanama, String... searchAgain) throws InterruptedException {
        // Used by both the muddemal karkun's and the FSL officer's van request screens, which
        // share these view ids.
        AutoCompleteTextView vans = screen.findViewById(R.id.at_van_details_drop);
        // Waits for the van list adapter and for the panchanama data request, so that both choices
        // exist before anything is clicked.
        AppRun.idle(() -> vans.getAdapter() != null && calls(backend, "ems_get_panchanama_data.php") > 0);
        AppRun.settle();
        // The request count is taken before the refused submit, so any row added by the refusal
        // would show up in the comparison.
        int requests = backend.store.table("ems_vehicle_requests").size();
        screen.findViewById(R.id.at_van_confirm_btn).performClick();
        assertEquals("All Fields Are mandatory!", ShadowToast.getTextOfLatestToast());
        // Equal counts prove that the empty form was refused on the screen, not by the backend.
        assertEquals(requests, backend.store.table("ems_vehicle_requests").size());

        // The van is chosen from the drop-down first; the panchanama dialog opens only after that.
        pick(vans, "MH12-EV-9");
        screen.findViewById(R.id.at_van_panch_ids).performClick();
        AppRun.settle();
        // Counted before the search narrows the list, so the return value is everything the screen
        // offered, for example 2 on the muddemal karkun's screen.
        int offered = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getAdapter().getCount();
        search(query);
        tick(panchanama);
        // An extra search such as "" changes the filter after the tick, which checks that the tick
        // survives a filter change before OK.
        for (String again : searchAgain) search(again);
        confirm();
        // After OK the field shows the ticked panchanama's label, while the stored request carries
        // its id, for example "3".
        assertEquals(panchanama, text(screen, R.id.at_van_panch_ids));
        screen.findViewById(R.id.at_van_confirm_btn).performClick();
        // The screen finishing is the sign that the request went through.
        AppRun.idle(screen::isFinishing);
        return offered;
    }

    /** The network is there (with internet, validated): WorkManager runs the queued upload, and the file reaches the backend. */
    private void uploaded(String fileName) throws Exception {
        // Brings the network up, the condition the queued upload waits for.
        AppRun.online();
        // Uploaded files are kept under this path with the file name the hand-over stored.
        String path = "/hrms_webservices/images/ems_files/" + fileName;
        AppRun.idle(() -> backend.store.files.containsKey(path));
        assertTrue(path, backend.store.files.containsKey(path));
        // Four bytes, as takePhoto wrote, so the uploaded file is the captured photo.
        assertEquals(4, backend.store.files.get(path).length);
    }

    @Test
    public void vanOfficerPicksVanAndDestinationThenAcknowledgesPickup() throws Exception {
        // The van officer's first EMS screen is the van and destination form.
        Activity pre = openEms(backend, VAN_OFFICER);
        assertTrue(pre instanceof VanPreActivity);
        RecyclerView destinations = pre.findViewById(R.id.recyclerview_van);
        // Waits until every seeded destination is listed, so row 0 is there and the list is
        // complete.
        AppRun.idle(() -> destinations.getAdapter() != null && destinations.getAdapter().getItemCount() == backend.store.table("van_destinations").size());

        // no destination ticked: refused on the screen, nothing sent
        pre.findViewById(R.id.item_qr).performClick();
        // The scanned JSON's van_number fills the van field, which the next assertion checks.
        scan(pre, "{\"van_number\":\"MH12-EV-7\"}");
        AppRun.settle();
        assertEquals("MH12-EV-7", ((EditText) pre.findViewById(R.id.van_no)).getText().toString());
        pre.findViewById(R.id.button).performClick();
        AppRun.settle();
        assertEquals("Please select checkbox", ShadowToast.getTextOfLatestToast());
        // The refusal without a ticked destination happens on the screen; nothing is saved.
        assertEquals(0, calls(backend, "add_van_officer_details.php"));

        ((CheckBox) row(destinations, 0).itemView.findViewById(R.id.item_van)).setChecked(true);
        pre.findViewById(R.id.button).performClick();
        Activity dash = AppRun.follow();
        assertTrue(dash instanceof VanDashActivity);
        // The first saved row is the van number scanned, the destination ticked in row 0 and the
        // van officer's own sevarth number.
        JsonObject saved = backend.store.table("van_officer_details").get(0);
        assertEquals("MH12-EV-7", saved.get("van_number").getAsString());
        assertEquals("FSL", saved.get("destination").getAsString());
        assertEquals("MH2203", saved.get("sevarth_number").getAsString());

        dash.findViewById(R.id.cardView3).performClick();
        Activity visits = AppRun.follow();
        assertTrue(visits instanceof VisitRequestActivity);
        RecyclerView list = visits.findViewById(R.id.visit_rcv);
        // The van officer sees two visit requests; row 0 is checked for its evidence number and
        // item.
        AppRun.idle(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = row(list, 0);
        List<String> texts = AppRun.texts(first.itemView);
        assertTrue(texts.toString(), texts.contains("102/2026/3") && texts.contains("Mobile phone"));

        // acknowledging before the QR check is refused by the backend
        first.itemView.findViewById(R.id.btn_ack).performClick();
        // Refused by the backend, not the screen, so the wait is for the toast that comes back,
        // judged by its opening words.
        AppRun.idle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Please verify"));
        assertTrue(handovers("3").isEmpty());

        first.itemView.findViewById(R.id.btnVerify).performClick();
        // The scanned evidence id must be the row's own, 3, for the later acknowledge to be
        // accepted.
        scan(visits, "{\"evidence_id\":\"3\"}");
        AppRun.settle();
        // The row is fetched again after the scan so the click reaches the holder currently bound
        // at position 0.
        first = row(list, 0);
        first.itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.idle(() -> !handovers("3").isEmpty());
        AppRun.settle();
        JsonObject t = handovers("3").get(0);
        assertEquals("3", t.get("evidence_id").getAsString());
        // The van officer's acknowledge stores destination VO and to_emp as the sevarth digits
        // alone, 2203.
        assertEquals("VO", t.get("destination").getAsString());
        assertEquals("2203", t.get("to_emp").getAsString());
        // The toast text includes a trailing space and newline, which the assertion requires
        // exactly.
        assertEquals("Evidence acknowledged \n", ShadowToast.getTextOfLatestToast());
        // The row's texts are read again after the acknowledge; the Acknowledge label must be gone
        // from them.
        assertTrue(AppRun.texts(row(list, 0).itemView).toString(), !AppRun.texts(row(list, 0).itemView).contains("Acknowledge"));
    }

    @Test
    public void fslOfficerAcknowledgesScannedPanchanamaEvidence() throws Exception {
        // cardView3 on the FSL officer's dashboard opens the acknowledge screen.
        Activity ack = emsScreen(backend, FSL_OFFICER, R.id.cardView3);
        assertTrue(ack instanceof FslAcknoActivity);

        // a QR of a panchanama of another case: refused, and nothing to acknowledge
        ack.findViewById(R.id.sf_scanner).performClick();
        // Panchanama 2 exists under case 2, not case 9, so the pair must match as a whole for
        // anything to be listed.
        scan(ack, "{\"panchnama_id\":2,\"case_id\":9}");
        AppRun.idle(() -> "No panchanama found".equals(ShadowToast.getTextOfLatestToast()));
        ack.findViewById(R.id.submit_to_fsl).performClick();
        AppRun.settle();
        // A scan that found nothing counts as no scan, so the submit is refused.
        assertEquals("Please Scan QR First", ShadowToast.getTextOfLatestToast());

        ack.findViewById(R.id.sf_scanner).performClick();
        scan(ack, "{\"panchnama_id\":2,\"case_id\":2}");
        RecyclerView list = ack.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        // Panchanama 2 of case 2 holds two items, evidence 3 and 4; row 1 is the second one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(list, 1).itemView).contains("Iron rod with stains"));
        ((CheckBox) row(list, 1).itemView.findViewById(R.id.item_check)).setChecked(false);
        ack.findViewById(R.id.submit_to_fsl).performClick();
        assertTrue(AppRun.follow() instanceof FslDashboardActivity);
        assertEquals("Evidence acknowledged", ShadowToast.getTextOfLatestToast());
        List<JsonObject> moved = handovers("3");
        assertTrue(handovers("4").isEmpty());
        assertEquals(1, moved.size());
        assertEquals("3", moved.get(0).get("evidence_id").getAsString());
        assertEquals("FSL", moved.get(0).get("destination").getAsString());
        // The hand-over is from employee "2" to the FSL officer's digits "2204", with destination
        // FSL.
        assertEquals("2", moved.get(0).get("from_emp").getAsString());
        assertEquals("2204", moved.get(0).get("to_emp").getAsString());
    }

    @Test
    public void fslOfficerAcknowledgesOnlyTheLastScannedPanchanamasEvidence() throws Exception {
        Activity ack = emsScreen(backend, FSL_OFFICER, R.id.cardView3);
        RecyclerView list = ack.findViewById(R.id.sf_evidence_rcv);
        ack.findViewById(R.id.sf_scanner).performClick();
        scan(ack, "{\"panchnama_id\":2,\"case_id\":2}");
        AppRun.idle(() -> list.getAdapter() != null);
        // Panchanama 2 of case 2 lists two items here, as in the previous test.
        assertEquals(2, list.getAdapter().getItemCount());

        // a panchanama that is not found leaves nothing to acknowledge
        ack.findViewById(R.id.sf_scanner).performClick();
        scan(ack, "{\"panchnama_id\":9,\"case_id\":2}");
        AppRun.idle(() -> "No panchanama found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup removes the adapter, so the earlier panchanama's items can no longer be
        // submitted.
        assertNull(list.getAdapter());

        // the next panchanama's evidence is listed alone and acknowledged under it
        ack.findViewById(R.id.sf_scanner).performClick();
        scan(ack, "{\"panchnama_id\":3,\"case_id\":2}");
        AppRun.idle(() -> list.getAdapter() != null);
        // Panchanama 3 of case 2 holds one item, evidence 5; only it is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(list, 0).itemView).contains("White powder in a sealed packet"));
        ack.findViewById(R.id.submit_to_fsl).performClick();
        assertTrue(AppRun.follow() instanceof FslDashboardActivity);
        List<JsonObject> moved = handovers("5");
        assertEquals("FSL", moved.get(moved.size() - 1).get("destination").getAsString());
        // Evidence 3 came from the first scan, and it must not be handed over along with the last
        // one.
        assertTrue(handovers("3").isEmpty());
    }

    @Test
    public void fslOfficerOpensTheDrawerFromTheToolbar() throws Exception {
        Activity dashboard = openEms(backend, FSL_OFFICER);
        assertTrue(dashboard instanceof FslDashboardActivity);
        androidx.drawerlayout.widget.DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The listener writes into a one-element array, because an anonymous class can only
        // capture effectively final locals.
        int[] state = {androidx.drawerlayout.widget.DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // the action bar's home button starts the drawer sliding open
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        // SETTLING means the drawer has started to open; the animation does not finish unless time
        // is advanced, so OPEN is not expected.
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.STATE_SETTLING, state[0]);
    }

    @Test
    public void muddemalKarkunOpensTheDrawerFromTheToolbar() throws Exception {
        // The muddemal karkun's dashboard is checked through the toolbar's own button rather than
        // a menu item.
        Activity dashboard = openEms(backend, MUDDEMAL_KARKUN);
        assertTrue(dashboard instanceof MuddemalKarkunDashboardActivity);
        androidx.drawerlayout.widget.DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        int[] state = {androidx.drawerlayout.widget.DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // the toolbar's navigation button starts the drawer (language, logout) sliding open
        androidx.appcompat.widget.Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // A navigation icon must be set, or there would be no button to find.
        assertNotNull(toolbar.getNavigationIcon());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The button is found as the ImageButton child whose drawable is the navigation icon;
            // any such child is clicked.
            if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) child.performClick();
        }
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.STATE_SETTLING, state[0]);
    }

    @Test
    public void warehouseKarkunLooksUpEvidenceById() throws Exception {
        // On the warehouse karkun's dashboard, cardView1 opens the evidence lookup by id.
        Activity lookup = emsScreen(backend, WAREHOUSE_KARKUN, R.id.cardView1);
        assertTrue(lookup instanceof WarehouseEvidenceDashboardActivity);

        // no id typed: refused on the screen
        lookup.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        // An empty id is refused on the screen before any request.
        assertEquals("Enter valid evidence id", ShadowToast.getTextOfLatestToast());

        ((EditText) lookup.findViewById(R.id.txtEvidenceId)).setText("3");
        lookup.findViewById(R.id.buttonSubmit).performClick();
        Activity view = AppRun.follow();
        assertTrue(view instanceof ViewWarehouseEvidenceWithReportActivity);
        // Waits until the crime number field is filled, a sign that the details request has been
        // answered.
        AppRun.idle(() -> ((EditText) view.findViewById(R.id.txtCrimeNoView)).length() > 0);
        assertEquals("102/2026", ((EditText) view.findViewById(R.id.txtCrimeNoView)).getText().toString());
        assertEquals("Mobile phone", ((EditText) view.findViewById(R.id.add_evid_title)).getText().toString());
        assertEquals("Crate 17", ((EditText) view.findViewById(R.id.txtInputCreateName)).getText().toString());
        assertEquals("Deccan Police Station", ((EditText) view.findViewById(R.id.txtInputPSName)).getText().toString());
        // Exactly one details request, so filling the fields did not ask twice.
        assertEquals(1, calls(backend, "ems_get_evidence_warehouse_details.php"));

        // print the evidence's QR label on the Zebra printer found by discovery
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // The property names the printer, as address=name, that discovery should report.
        System.setProperty("zebra.bluetooth.printers", "AC:3F:A4:10:20:30=ZQ520 Warehouse");
        // Cleared before printing, so the written bytes checked below belong to this print.
        PrinterConnection.clear();
        shadowOf(view).clickMenuItem(R.id.actionQRScan);
        AppRun.settle();
        android.app.AlertDialog sizes = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first entry of the label size list is chosen.
        sizes.getListView().performItemClick(null, 0, 0);
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.printButton).performClick();
        Activity printers = AppRun.follow();
        assertTrue(printers instanceof ZebraPrinterListActivity);
        // The printer screen shows the logged-in user's name and designation.
        assertEquals("Prakash More (Police Head Constable)", ((android.widget.TextView) printers.findViewById(R.id.txtNameDesignation)).getText().toString());
        ListView found = printers.findViewById(R.id.discoveryList);
        AppRun.idle(() -> found.getAdapter().getCount() == 1);
        found.measure(0, 0);
        // The ListView is laid out so that getChildAt(0) returns the row clicked next.
        found.layout(0, 0, 1080, 1000);
        assertTrue(AppRun.texts(found).toString(), AppRun.texts(found).contains("ZQ520 Warehouse"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        ((EditText) printers.findViewById(R.id.edt_copies)).setText("1");
        printers.findViewById(R.id.btnPrintQR).performClick();
        // Waits for the ZPL end-of-label command ^XZ, so the whole label has been written.
        AppRun.idle(() -> new String(PrinterConnection.written("AC:3F:A4:10:20:30")).contains("^XZ"));
        // The label's QR content is the evidence id as JSON, the same form the other screens scan.
        assertTrue(new String(PrinterConnection.written("AC:3F:A4:10:20:30")).contains("{\"evidence_id\":\"3\"}"));
        System.clearProperty("zebra.bluetooth.printers");
    }

    @Test
    public void warehouseKarkunOpensEvidenceFromAPlainTextLabel() throws Exception {
        Activity lookup = emsScreen(backend, WAREHOUSE_KARKUN, R.id.cardView1);
        // cardView1 on the lookup screen starts its scanner.
        lookup.findViewById(R.id.cardView1).performClick();
        // the label's first part, the evidence title, has no key
        scan(lookup, "Mobile phone,evidence_id:3");
        Activity view = AppRun.follow();
        assertTrue(view instanceof ViewWarehouseEvidenceWithReportActivity);
        AppRun.idle(() -> ((EditText) view.findViewById(R.id.txtCrimeNoView)).length() > 0);
        assertEquals("102/2026", ((EditText) view.findViewById(R.id.txtCrimeNoView)).getText().toString());
    }

    @Test
    public void muddemalKarkunRegistersScannedPanchanamaEvidence() throws Exception {
        Activity register = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView1);
        assertTrue(register instanceof MuddemalRegisterActivity);

        register.findViewById(R.id.md_scanner).performClick();
        // The scan carries the crime number as well as the panchanama and case ids.
        scan(register, "{\"panchnama_id\":2,\"case_id\":2,\"crime_number\":\"102/2026\"}");
        RecyclerView list = register.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The panchanama date field is filled from the scanned panchanama's data.
        assertEquals("02-12-2026", ((EditText) register.findViewById(R.id.md_panch_date)).getText().toString());
        assertTrue(AppRun.texts(row(list, 1).itemView).contains("Iron rod with stains"));

        // the phone (already in the register) is left out; the iron rod is registered
        ((CheckBox) row(list, 0).itemView.findViewById(R.id.item_check)).setChecked(false);
        ((CheckBox) register.findViewById(R.id.is_check)).setChecked(true);
        register.findViewById(R.id.md_next_btn).performClick();
        AppRun.settle();
        assertEquals(register.getString(R.string.please_confirm_data_is_in_your_custody), ShadowToast.getTextOfLatestToast());
        // No transaction is sent while the item is unconfirmed.
        assertEquals(0, calls(backend, "ems_create_transaction.php"));

        // Tapping the item's mode icon on row 1 opens the confirmation for the iron rod, evidence
        // 4.
        row(list, 1).itemView.findViewById(R.id.item_mode).performClick();
        Activity confirm = AppRun.follow();
        assertTrue(confirm instanceof ConfirmDataActivity);
        assertEquals("Iron rod", ((EditText) confirm.findViewById(R.id.cnf_by_md_title)).getText().toString());
        ((EditText) confirm.findViewById(R.id.cnf_by_md_weight)).setText("0.35");
        confirm.findViewById(R.id.cnf_submit).performClick();
        AppRun.idle(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        JsonObject rod = backend.store.find("ems_evidence", "id", "4");
        assertEquals("0.35", rod.get("remark_weights").getAsString());
        // Robolectric does not resume the register screen after the confirmation closes, so
        // onResume is called by hand so the screen can pick up the confirmed state.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(register);

        register.findViewById(R.id.md_next_btn).performClick();
        Activity receipt = AppRun.follow();
        assertTrue(receipt instanceof EmsWebViewActivity);
        // The toast and the web view receipt show that the registration went through.
        assertEquals("Register Successfully!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> moved = handovers("4");
        assertEquals(1, moved.size());
        assertEquals("4", moved.get(0).get("evidence_id").getAsString());
        // The karkun's own hand-over stores destination MK and to_emp as the full sevarth number.
        assertEquals("MK", moved.get(0).get("destination").getAsString());
        assertEquals("MH2201", moved.get(0).get("to_emp").getAsString());
        // The register number assigned begins with ME-4/, the evidence id followed by a slash.
        assertTrue(rod.get("me_no").getAsString().startsWith("ME-4/"));
        // the register entry the web view shows is the one just made
        String page = AppRun.page(shadowOf((WebView) receipt.findViewById(R.id.webview)).getLastLoadedUrl());
        // The receipt page must show the case and the register number just assigned.
        assertTrue(page, page.contains("Crime no. 102/2026") && page.contains(rod.get("me_no").getAsString()));
    }

    @Test
    public void muddemalKarkunCannotConfirmAnItemLeftOut() throws Exception {
        Activity register = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView1);
        register.findViewById(R.id.md_scanner).performClick();
        scan(register, "{\"panchnama_id\":2,\"case_id\":2,\"crime_number\":\"102/2026\"}");
        RecyclerView list = register.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> list.getAdapter() != null);

        // the phone is left out: its icon no longer opens the confirmation
        ((CheckBox) row(list, 0).itemView.findViewById(R.id.item_check)).setChecked(false);
        row(list, 0).itemView.findViewById(R.id.item_mode).performClick();
        AppRun.settle();
        // Whatever was started, if anything, must not be the confirmation screen; null is also
        // accepted.
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null || !ConfirmDataActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void warehouseKarkunVerifiesAndPicksUpReleasedEvidence() throws Exception {
        // cardView1 opens the lookup screen, and its retaining card leads to the release orders.
        Activity lookup = emsScreen(backend, WAREHOUSE_KARKUN, R.id.cardView1);
        lookup.findViewById(R.id.cardViewRetainingView).performClick();
        Activity orders = AppRun.follow();
        assertTrue(orders instanceof WarehouseRetainingListActivity);
        RecyclerView list = orders.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 1);
        List<String> texts = AppRun.texts(row(list, 0).itemView);
        // The single order names its crate, the court and the item.
        assertTrue(texts.toString(), texts.contains("Crate 21") && texts.contains("Court") && texts.contains("Powder packet"));

        // picking up before the QR check is refused on the screen
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.settle();
        assertEquals("First verify!", ShadowToast.getTextOfLatestToast());
        // No pickup request is sent while unverified.
        assertEquals(0, calls(backend, "ems_verify_pickup_status.php"));

        row(list, 0).itemView.findViewById(R.id.btnVerify).performClick();
        scan(orders, "{\"evidence_id\":\"5\"}");
        // The verification scan opens the evidence view, and the order is stored with
        // verify_status "1".
        assertTrue(AppRun.follow() instanceof ViewWarehouseEvidenceWithReportActivity);
        JsonObject order = backend.store.find("ems_release_orders", "evidence_id", "5");
        assertEquals("1", order.get("verify_status").getAsString());

        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        // Waits for the backend to set pickup_status on the order.
        AppRun.idle(() -> order.get("pickup_status").getAsString().equals("1"));
        AppRun.settle();
        assertEquals("Evidence picked up", ShadowToast.getTextOfLatestToast());
        // The row now shows the item as picked up.
        assertTrue(AppRun.texts(row(list, 0).itemView).contains("Picked Up"));
    }

    @Test
    public void muddemalKarkunAcknowledgesEvidenceReturnedByFsl() throws Exception {
        // cardView5 on the muddemal karkun's dashboard opens the list of evidence the FSL
        // returned.
        Activity returned = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView5);
        assertTrue(returned instanceof FSLRejectedDocListActivity);
        RecyclerView list = returned.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.texts(row(list, 0).itemView).contains("102/2026/5"));

        // acknowledging before the QR check is refused by the backend
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        // Refused by the backend, so the wait is for the create_transaction call to come back.
        AppRun.idle(() -> calls(backend, "ems_create_transaction.php") == 1);
        AppRun.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please verify"));
        // Evidence 5 already has one stored hand-over, and the refused acknowledge adds none.
        assertEquals(1, handovers("5").size());

        row(list, 0).itemView.findViewById(R.id.btnVerify).performClick();
        scan(returned, "{\"evidence_id\":\"5\"}");
        AppRun.settle();
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        // The accepted acknowledge adds a second hand-over, and ems_mk_request has by then been
        // called twice.
        AppRun.idle(() -> handovers("5").size() == 2 && calls(backend, "ems_mk_request.php") == 2);
        AppRun.settle();
        JsonObject t = handovers("5").get(1);
        assertEquals("5", t.get("evidence_id").getAsString());
        assertEquals("MK", t.get("destination").getAsString());
        // The return row's acknowledge field is stored as "4".
        assertEquals("4", backend.store.find("ems_fsl_returns", "evidence_id", "5").get("acknowledge").getAsString());
        // The Acknowledge label is gone from the row.
        assertTrue(!AppRun.texts(row(list, 0).itemView).contains("Acknowledge"));
    }

    @Test
    public void muddemalKarkunSearchesTheRegisterOfEvidenceByCase() throws Exception {
        Activity register = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView2);
        assertTrue(register instanceof RegisterEvidenceActivity);
        // The case list must have loaded before its dialog can be opened.
        AppRun.idle(() -> calls(backend, "ems_case_list.php") == 1);
        AppRun.settle();

        // no filter: refused on the screen, nothing asked
        register.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        assertEquals("Select at least one filter.", ShadowToast.getTextOfLatestToast());
        // With no filter chosen, no register request is sent.
        assertEquals(0, calls(backend, "ems_get_me_list.php"));

        register.findViewById(R.id.txtEditTextCrNo).performClick();
        AppRun.settle();
        android.app.AlertDialog cases = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView choices = cases.findViewById(R.id.listView);
        assertEquals(2, choices.getAdapter().getCount());
        // setItemChecked marks the first case directly, without going through an item click.
        choices.setItemChecked(0, true);
        cases.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // The field shows the case number chosen.
        assertEquals("102/2026", ((EditText) register.findViewById(R.id.txtEditTextCrNo)).getText().toString());
        register.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView list = register.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() > 0);
        List<String> texts = AppRun.texts(row(list, 0).itemView);
        assertTrue(texts.toString(), texts.contains("ME-5/2026") && texts.contains("102/2026") && texts.contains("06-12-2026"));
        // The request carries the case's id "2", not the case number shown in the field.
        assertEquals("2", backend.seen.stream().filter(r -> r.script().equals("ems_get_me_list.php")).findFirst().get().get("cr_no"));
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void muddemalKarkunsNewSearchDropsTheNextPageOfTheLastOne() throws Exception {
        Activity register = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView2);
        AppRun.idle(() -> calls(backend, "ems_case_list.php") == 1);
        AppRun.settle();
        date(register.findViewById(R.id.txtInputEdtFromDate), 2026, 11, 1);
        date(register.findViewById(R.id.txtInputEdtToDate), 2026, 12, 31);
        register.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView list = register.findViewById(R.id.visit_rcv);
        // A two-month range returns more than 20 entries, more than one page.
        AppRun.idle(() -> list.getAdapter().getItemCount() > 20);
        AppRun.settle();

        // a case picked, then November and December's list (more than a page) scrolled to its end: its next page is asked for
        register.findViewById(R.id.txtEditTextCrNo).performClick();
        AppRun.settle();
        tickAndConfirm("102/2026");
        // Scrolling far past the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 100_000);
        long end = System.currentTimeMillis() + 15_000;
        while (calls(backend, "ems_get_me_list.php") < 2 && System.currentTimeMillis() < end) Thread.sleep(10);

        // searched before that page is shown: the case's entry alone is listed
        register.findViewById(R.id.buttonSubmit).performClick();
        // The new search is the third request; it is sent before the next page is shown.
        AppRun.idle(() -> calls(backend, "ems_get_me_list.php") == 3);
        AppRun.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Exactly one row, of view type 1 (an entry), so the late page was not appended and no
        // loading row remains.
        assertEquals("an entry, not the loading row", 1, list.getAdapter().getItemViewType(0));
    }

    @Test
    public void warehouseKarkunViewsDocumentReleaseOrderById() throws Exception {
        Activity docs = emsScreen(backend, WAREHOUSE_KARKUN, R.id.cardView2);
        assertTrue(docs instanceof WarehouseDocumentDashboardActivity);

        // no id typed: refused on the screen
        docs.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppRun.settle();
        assertEquals("Enter valid evidence id", ShadowToast.getTextOfLatestToast());

        ((EditText) docs.findViewById(R.id.txtEvidenceId)).setText("1");
        docs.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Activity view = AppRun.follow();
        assertTrue(view instanceof WarehouseDocumentApplicationViewActivity);
        AppRun.idle(() -> ((EditText) view.findViewById(R.id.txtCrimeNoView)).length() > 0);
        assertEquals("88/2019", ((EditText) view.findViewById(R.id.txtCrimeNoView)).getText().toString());
        assertEquals("42", ((EditText) view.findViewById(R.id.txtChartSheetPagesView)).getText().toString());
        assertEquals("Box 9", ((EditText) view.findViewById(R.id.txtInputCreateName)).getText().toString());
        assertEquals("document", backend.seen.stream().filter(r -> r.script().equals("ems_get_document_details.php"))
                .findFirst().get().get("screen_flag"));
    }

    @Test
    public void vanOfficerListsPickedUpEvidenceForFsl() throws Exception {
        // The van officer's dashboard reached with van MH12-EV-7 and destination FSL ticked.
        Activity dash = vanDashboard("MH12-EV-7");
        dash.findViewById(R.id.cardView2).performClick();
        Activity fsl = AppRun.follow();
        assertTrue(fsl instanceof VanFSLDocListActivity);
        RecyclerView list = fsl.findViewById(R.id.fsl_evd_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        // One picked-up item is listed for the FSL, shown with its evidence number, title and a
        // date.
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> texts = AppRun.texts(row(list, 0).itemView);
        assertTrue(texts.toString(), texts.contains("102/2026/5") && texts.contains("Powder packet") && texts.contains("15-12-2026"));
    }

    @Test
    public void muddemalKarkunRequestsAVanForAPanchanama() throws Exception {
        Activity transport = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView4);
        assertTrue(transport instanceof AssignTransportActivity);
        // Two panchanamas are offered; the search "2026-2" finds the one ticked.
        assertEquals(2, requestVan(transport, "2026-2", "PN-102/2026-2"));
        // Picking the van fills in the van officer's sevarth number.
        assertEquals("MH2203", text(transport, R.id.at_van_sevarth_no));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request For Van Added Successfully"));
        // the van officer's pickup list is the requests naming his sevarth number
        List<JsonObject> requests = backend.store.table("ems_vehicle_requests");
        JsonObject asked = requests.get(requests.size() - 1);
        assertEquals("MH2203", asked.get("requested_officer_sevarth_no").getAsString());
        // panchanama_ids holds the ticked panchanama's id "3", not its label.
        assertEquals("3", asked.get("panchanama_ids").getAsString());
        assertEquals("MH12-EV-9", asked.get("van_number").getAsString());
        // sevarth_no is the requester's own number, the muddemal karkun's.
        assertEquals("MH2201", asked.get("sevarth_no").getAsString());
    }

    @Test
    public void muddemalKarkunsTickedPanchanamaStaysTickedWhenTheSearchChanges() throws Exception {
        Activity transport = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView4);
        // "" clears the search after the tick; the request must still carry panchanama 3.
        requestVan(transport, "2026-2", "PN-102/2026-2", "");
        List<JsonObject> requests = backend.store.table("ems_vehicle_requests");
        assertEquals("3", requests.get(requests.size() - 1).get("panchanama_ids").getAsString());
    }

    @Test
    public void fslOfficerRequestsAVehicleToReturnPanchanamas() throws Exception {
        Activity details = emsScreen(backend, FSL_OFFICER, R.id.cardView1);
        assertTrue(details instanceof FslOfficerDetailsActivity);
        // On the FSL officer's screen the panchanama is listed and searched by its id "3".
        requestVan(details, "3", "3");
        assertEquals(details.getString(R.string.request_for_van_added_successfully_van_officer_will_contact_you_soon),
                ShadowToast.getTextOfLatestToast());
        List<JsonObject> requests = backend.store.table("ems_vehicle_requests");
        JsonObject asked = requests.get(requests.size() - 1);
        assertEquals("MH2203", asked.get("requested_officer_sevarth_no").getAsString());
        assertEquals("3", asked.get("panchanama_ids").getAsString());
        // The requester stored here is the FSL officer.
        assertEquals("MH2204", asked.get("sevarth_no").getAsString());
    }

    @Test
    public void fslOfficersTickedPanchanamaStaysTickedWhenTheSearchChanges() throws Exception {
        Activity details = emsScreen(backend, FSL_OFFICER, R.id.cardView1);
        // Same filter change after the tick, on the FSL officer's screen.
        requestVan(details, "3", "3", "");
        List<JsonObject> requests = backend.store.table("ems_vehicle_requests");
        assertEquals("3", requests.get(requests.size() - 1).get("panchanama_ids").getAsString());
    }

    @Test
    public void muddemalKarkunHandsEvidenceToAnFslOfficerAfterOtpAndSeesItsReport() throws Exception {
        // Set up before the screen opens, so the photo upload can be queued and later run by
        // uploaded.
        AppRun.workManager();
        Activity officer = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView6);
        assertTrue(officer instanceof MuddemalFSLOfficerActivity);

        // the officer's details are all needed before an OTP is asked for
        officer.findViewById(R.id.next_page).performClick();
        assertEquals(officer.getString(R.string.all_details_are_mandatory), ShadowToast.getTextOfLatestToast());
        // No OTP request is sent while details are missing.
        assertEquals(0, calls(backend, "verify_mobile_number.php"));

        fslOfficerVerified(backend, officer);
        // A verified OTP leads on to the submit screen.
        Activity submit = AppRun.follow();
        assertTrue(submit instanceof MuddemalSubmitToFSLActivity);

        AutoCompleteTextView panchanamas = submit.findViewById(R.id.panch_drop);
        AppRun.idle(() -> panchanamas.getAdapter() != null);
        pick(panchanamas, "PN-102/2026-2");
        RecyclerView evidence = submit.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> evidence.getAdapter() != null);
        // Panchanama PN-102/2026-2 holds one item, evidence 5.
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
        // The report section is shown because the item has an FSL report.
        assertEquals(View.VISIBLE, view.findViewById(R.id.llReportOrderMainView).getVisibility());
        RecyclerView reports = view.findViewById(R.id.rvReportList);
        assertEquals(1, reports.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(reports, 0).itemView).toString(), AppRun.texts(row(reports, 0).itemView).contains("fsl_report_5.pdf"));
        row(reports, 0).itemView.findViewById(R.id.imgViewBtn).performClick();
        Activity viewer = AppRun.follow();
        String report = AppRun.page(shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
        // The viewer page must carry the report's name as a heading and not the not-found text.
        assertTrue(report, report.contains("<h1>fsl_report_5.pdf</h1>") && !report.contains("could not be found"));

        submit.findViewById(R.id.submit).performClick();
        Activity back = AppRun.follow();
        // Submitting returns to the karkun's dashboard.
        assertTrue(back instanceof MuddemalKarkunDashboardActivity);
        JsonObject handover = handedToFsl(backend, "5");
        // The stored hand-over is to the FSL officer, and the evidence's current place becomes
        // FSL.
        assertEquals("FSL", backend.store.find("ems_evidence", "id", "5").get("current_place").getAsString());
        // The officer's photo, named by the hand-over, must reach the backend.
        uploaded(handover.get("to_emp_photo_name").getAsString());
    }

    @Test
    public void muddemalKarkunsCancelledPhotoOfTheFslOfficerIsNotTaken() throws Exception {
        Activity officer = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView6);
        type(officer, R.id.sf_sevarth_no, FSL_OFFICER);
        type(officer, R.id.sf_name, "Nilesh Deshmukh");
        type(officer, R.id.sf_mobile, "9822002204");
        // the camera opened and closed without a photo: still no photo, so no OTP is asked for
        officer.findViewById(R.id.imageView).performClick();
        // The first started-for-result intent must be the image capture.
        Intent camera = shadowOf(officer).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled result with no data must leave the screen without a photo.
        shadowOf(officer).receiveResult(camera, Activity.RESULT_CANCELED, null);
        officer.findViewById(R.id.next_page).performClick();
        AppRun.settle();
        // showedToast checks every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("Please Capture FSL Officer Photo"));
        // No OTP request without the photo.
        assertEquals(0, calls(backend, "verify_mobile_number.php"));
    }

    @Test
    public void muddemalKarkunSignsAMagistrateOrder() throws Exception {
        Activity order = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView7);
        assertTrue(order instanceof MagistrateOrderActivity);
        // All typed fields are filled; only the signature is missing.
        type(order, R.id.md_oder_date, "2026-12-16");
        type(order, R.id.md_oder_no, "MO-44/2026");
        type(order, R.id.md_oder_summery, "Return the phone to its owner");
        type(order, R.id.md_oder_amount, "0");
        type(order, R.id.md_oder_date_of_return, "2026-12-20");

        // not signed yet: refused
        order.findViewById(R.id.md_register_btn).performClick();
        assertEquals("All Fields Are Mandatory!", ShadowToast.getTextOfLatestToast());
        // Both toasts appear, with the all-fields one shown last.
        assertTrue(ShadowToast.showedToast("Please Add Your Signature First!"));

        order.findViewById(R.id.md_oder_sign).performClick();
        // The signature pad's result comes back as a PNG under signatureBitmap.
        sign(order);
        order.findViewById(R.id.md_register_btn).performClick();
        assertTrue(AppRun.follow() instanceof MuddemalKarkunDashboardActivity);
        assertEquals("Muddemal Register Successfully!", ShadowToast.getTextOfLatestToast());
        // The order screen closes after the dashboard starts.
        assertTrue(order.isFinishing());
    }

    @Test
    public void muddemalKarkunPrintsAPanchanamasMuddemalReceipt() throws Exception {
        Activity data = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView3);
        assertTrue(data instanceof MuddemalDataActivity);
        // The police station field is filled before anything is picked.
        assertEquals("Deccan Police Station", text(data, R.id.police_station));
        AutoCompleteTextView cases = data.findViewById(R.id.cr_no);
        AppRun.idle(() -> cases.getAdapter() != null);

        data.findViewById(R.id.button).performClick();
        // The receipt is refused before a panchanama is picked.
        assertEquals("Select Panchanama First!", ShadowToast.getTextOfLatestToast());

        pick(cases, "102/2026");
        AutoCompleteTextView panchanamas = data.findViewById(R.id.panch_drop);
        AppRun.idle(() -> panchanamas.getAdapter() != null);
        // Case 102/2026 has two panchanamas.
        assertEquals(2, panchanamas.getAdapter().getCount());
        pick(panchanamas, "PN-102/2026-2");
        data.findViewById(R.id.button).performClick();
        Activity receipt = AppRun.follow();
        assertTrue(receipt instanceof EmsWebViewActivity);
        String url = shadowOf((WebView) receipt.findViewById(R.id.webview)).getLastLoadedUrl();
        // The receipt URL carries panchanama id 3 and the karkun's sevarth digits 2201.
        assertTrue(url, url.contains("/e-m-s/ems-print?panchanama_id=3&user_id=2201"));
        String page = AppRun.page(url);
        // The page shows the receipt title and the panchanama's item.
        assertTrue(page, page.contains("Muddemal receipt") && page.contains("White powder in a sealed packet"));
    }

    @Test
    public void muddemalKarkunsPickedPanchanamaIsDroppedWhenAnotherCaseIsPicked() throws Exception {
        Activity data = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView3);
        AutoCompleteTextView cases = data.findViewById(R.id.cr_no);
        AppRun.idle(() -> cases.getAdapter() != null);
        pick(cases, "102/2026");
        AutoCompleteTextView panchanamas = data.findViewById(R.id.panch_drop);
        AppRun.idle(() -> panchanamas.getAdapter() != null);
        pick(panchanamas, "PN-102/2026-2");

        // another case, typed into the field and picked: the first case's panchanama is no longer the one printed
        cases.setText("132");
        // Adapter items are ActsAndSections, so the cast reads each item's case number.
        AppRun.idle(() -> cases.getAdapter().getCount() == 1
                && ((com.valmevan.mPolice.ems.model.ActsAndSections) cases.getAdapter().getItem(0)).getCase_number().equals("132/2026"));
        pick(cases, "132/2026");
        // Picking the second case loads its panchanamas, the second panchanama data request.
        AppRun.idle(() -> calls(backend, "ems_get_panchanama_data.php") == 2);
        AppRun.settle();
        data.findViewById(R.id.button).performClick();
        assertEquals("Select Panchanama First!", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the refusal kept the receipt from opening.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void muddemalKarkunFiltersTheRegisterOfEvidenceByIo() throws Exception {
        Activity register = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView2);
        assertTrue(register instanceof RegisterEvidenceActivity);
        // Both the IO list and the case list must have loaded.
        AppRun.idle(() -> calls(backend, "ems_io_name.php") == 1 && calls(backend, "ems_case_list.php") == 1);
        AppRun.settle();

        register.findViewById(R.id.txtEditIOName).performClick();
        AppRun.settle();
        AlertDialog ios = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = ios.findViewById(R.id.listView);
        // Two IOs are offered.
        assertEquals(2, names.getAdapter().getCount());
        // none ticked: refused, the field stays empty
        ios.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // OK with nothing ticked is refused, and the field stays empty.
        assertEquals("Please select.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(register, R.id.txtEditIOName));
        register.findViewById(R.id.txtEditIOName).performClick();
        AppRun.settle();
        tickAndConfirm("Anil Patil");
        // The ticked IO's name fills the field.
        assertEquals("Anil Patil", text(register, R.id.txtEditIOName));

        // December's entries of Anil Patil's cases: his case's, not Sunita Jadhav's
        date(register.findViewById(R.id.txtInputEdtFromDate), 2026, 12, 1);
        date(register.findViewById(R.id.txtInputEdtToDate), 2026, 12, 31);
        register.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView list = register.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() > 0);
        // One December entry belongs to the chosen IO's cases.
        assertEquals(1, list.getAdapter().getItemCount());
        // That entry is register number ME-32/2026.
        assertTrue(AppRun.texts(row(list, 0).itemView).toString(), AppRun.texts(row(list, 0).itemView).contains("ME-32/2026"));
    }

    @Test
    public void muddemalKarkunsIoStaysPickedWhenTheSearchHidesIt() throws Exception {
        Activity register = emsScreen(backend, MUDDEMAL_KARKUN, R.id.cardView2);
        AppRun.idle(() -> calls(backend, "ems_io_name.php") == 1 && calls(backend, "ems_case_list.php") == 1);
        AppRun.settle();
        register.findViewById(R.id.txtEditIOName).performClick();
        AppRun.settle();
        // One IO is picked first.
        tickAndConfirm("Anil Patil");

        // opened again, searched so that he is hidden, OK with nothing ticked: the field keeps the IO whose id is sent
        register.findViewById(R.id.txtEditIOName).performClick();
        AppRun.settle();
        // The search hides the picked IO from the list.
        search("Sunita");
        confirm();
        assertEquals("Please select.", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the earlier pick in the field.
        assertEquals("Anil Patil", text(register, R.id.txtEditIOName));
    }

    @Test
    public void vanOfficerHandsPickedUpEvidenceToTheFslAfterOtp() throws Exception {
        AppRun.workManager();
        // Van MH12-EV-9 with the FSL ticked as destination.
        Activity dash = vanDashboard("MH12-EV-9");
        dash.findViewById(R.id.cardView1).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof VanSubmitTOFSLActivity);
        RecyclerView picked = list.findViewById(R.id.fsl_evd_rcv);
        AppRun.idle(() -> picked.getAdapter() != null);
        assertEquals(1, picked.getAdapter().getItemCount());
        // The one picked-up item is evidence 5.
        assertTrue(AppRun.texts(row(picked, 0).itemView).contains("102/2026/5"));
        // Tapping the row's container opens the officer details screen for the hand-over.
        row(picked, 0).itemView.findViewById(R.id.req_container).performClick();
        Activity officer = AppRun.follow();
        assertTrue(officer instanceof OfficerDetailsFSLActivity);

        // the officer's mobile number not verified: nothing is handed over
        type(officer, R.id.sf_name, "Kavita Shinde");
        type(officer, R.id.sf_mobile, "9822000077");
        officer.findViewById(R.id.btnVerify).performClick();
        // Without a verified mobile, the hand-over button is refused.
        assertEquals(officer.getString(R.string.verify_mobile_number), ShadowToast.getTextOfLatestToast());
        // No transaction is sent while the mobile is unverified.
        assertEquals(0, calls(backend, "ems_create_transaction.php"));

        fslOfficerVerified(backend, officer);
        // The toast text has two spaces, which the assertion requires exactly.
        assertEquals("Successfully  Verified", ShadowToast.getTextOfLatestToast());
        // the hand-over document, photographed
        officer.findViewById(R.id.tv_attachment).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppRun.settle();
        takePhoto(officer);
        RecyclerView attached = officer.findViewById(R.id.rv_attachments);
        // One attachment is listed.
        assertEquals(1, attached.getAdapter().getItemCount());
        type(officer, R.id.sf_remark, "Sealed packet handed over");
        officer.findViewById(R.id.btnVerify).performClick();
        // The screen finishing marks the hand-over done.
        AppRun.idle(officer::isFinishing);

        JsonObject handover = handedToFsl(backend, "5");
        assertEquals("MH2203", handover.get("from_emp").getAsString());
        // The van officer's hand-over stores delivery_status "1" and the remark typed.
        assertEquals("1", handover.get("delivery_status").getAsString());
        assertEquals("Sealed packet handed over", handover.get("remark").getAsString());
        // onResume is called by hand so the list reloads, which the second request below shows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.idle(() -> calls(backend, "get_van_acknowledged_fsl.php") == 2);
        AppRun.settle();
        // The row's imageView4 becomes visible after the reload.
        assertEquals(View.VISIBLE, row(picked, 0).itemView.findViewById(R.id.imageView4).getVisibility());
        // The photographed hand-over document reaches the backend.
        uploaded(handover.get("handover_doc").getAsString());
    }

    @Test
    public void vanOfficersHandOverNeedsTheOfficersPhotoAndANewOtpForAChangedMobile() throws Exception {
        Activity dash = vanDashboard("MH12-EV-9");
        dash.findViewById(R.id.cardView1).performClick();
        Activity list = AppRun.follow();
        RecyclerView picked = list.findViewById(R.id.fsl_evd_rcv);
        AppRun.idle(() -> picked.getAdapter() != null);
        row(picked, 0).itemView.findViewById(R.id.req_container).performClick();
        Activity officer = AppRun.follow();

        // a photographed hand-over document is no photo of the officer: no OTP is asked for
        officer.findViewById(R.id.tv_attachment).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppRun.settle();
        takePhoto(officer);
        type(officer, R.id.sf_name, "Nilesh Deshmukh");
        type(officer, R.id.sf_mobile, "9822002204");
        // Next after only a document photo sends no OTP request.
        officer.findViewById(R.id.next_page).performClick();
        AppRun.settle();
        assertEquals(0, calls(backend, "verify_mobile_number.php"));

        // verified, then the mobile number changed: nothing is handed over without a new OTP
        fslOfficerVerified(backend, officer);
        // Changing the mobile after verification makes it unverified again.
        type(officer, R.id.sf_mobile, "9822000077");
        officer.findViewById(R.id.btnVerify).performClick();
        AppRun.settle();
        assertEquals(officer.getString(R.string.verify_mobile_number), ShadowToast.getTextOfLatestToast());
        // No transaction is sent for the changed mobile.
        assertEquals(0, calls(backend, "ems_create_transaction.php"));
    }

    @Test
    public void warehouseKarkunVerifiesAndPicksUpADroApplication() throws Exception {
        Activity docs = emsScreen(backend, WAREHOUSE_KARKUN, R.id.cardView2);
        docs.findViewById(R.id.cardViewRetainingView).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Activity applications = AppRun.follow();
        assertTrue(applications instanceof WarehouseDROApplicationListActivity);
        RecyclerView list = applications.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> shown = AppRun.texts(row(list, 0).itemView);
        // The one application shows its number, applicant and box.
        assertTrue(shown.toString(), shown.contains("DRO-14/2026") && shown.contains("Meena Joshi") && shown.contains("Box 2"));

        // picking up before the check is refused on the screen
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        assertEquals("First verify!", ShadowToast.getTextOfLatestToast());
        // No pickup request is sent while unverified.
        assertEquals(0, calls(backend, "ems_document_verify_pickup_status.php"));

        row(list, 0).itemView.findViewById(R.id.btnVerify).performClick();
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject dro = backend.store.find("ems_warehouse_documents", "application_no", "DRO-14/2026");
        // Waits until the backend stores verify_status on the application.
        AppRun.idle(() -> dro.has("verify_status"));
        AppRun.settle();
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second confirmation sends the pickup, and the wait is for pickup_status.
        AppRun.idle(() -> dro.has("pickup_status"));
        AppRun.settle();
        assertEquals("Document picked up", ShadowToast.getTextOfLatestToast());
        assertEquals("1", dro.get("verify_status").getAsString());
        List<String> after = AppRun.texts(row(list, 0).itemView);
        // The row shows both Verified and Picked Up.
        assertTrue(after.toString(), after.contains("Verified") && after.contains("Picked Up"));
    }
}
