package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityWebView;
import com.valmevan.mPolice.activities.CodeScannerActivity;
import com.valmevan.mPolice.activities.DutyDetailsActivity;
import com.valmevan.mPolice.fire_base.MyFcmListenerService;
import com.valmevan.mPolice.fire_base.VisitFcmActivity;
import com.valmevan.mPolice.fragment.visitor.FragmentAppointmentDetails;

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
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DutyVisitorTest {
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static String dialogText(Dialog dialog) {
        return AppRun.texts(dialog.getWindow().getDecorView()).toString();
    }

    private long seen(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /** The view under root showing exactly this text, or null. */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row of the list that shows this text, as a user does. */
    private static void clickRow(RecyclerView list, String text) throws InterruptedException {
        View row = textView(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        AppRun.settle();
    }

    /** Presses a button of the AlertDialog the app has just shown. */
    private static void press(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRun.settle();
    }

    /** The host's part of a scan: the camera decodes the point's QR code and the user confirms it. */
    private static void scan(Activity details, String qr) throws InterruptedException {
        CodeScannerActivity scanner = (CodeScannerActivity) AppRun.follow();
        ((CodeScannerView) scanner.findViewById(R.id.scanner)).decode(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        AppRun.settle();
        assertTrue(screen(scanner).toString(), screen(scanner).contains(" QR scanned successfully."));
        scanner.findViewById(R.id.btnOk).performClick();
        assertTrue(scanner.isFinishing());
        shadowOf(details).receiveResult(scanner.getIntent(), 1002, shadowOf(scanner).getResultIntent());
        AppRun.settle();
    }

    private static void fix(Activity activity, double latitude, double longitude) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppRun.settle();
    }

    @Test
    public void aFixedPointDutyIsPunchedAtItsPointWithASelfieAndCompleted() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        RecyclerView duties = main.findViewById(R.id.Rvdutymaster);
        AppRun.idle(() -> screen(main).contains("Bank guard"));
        assertTrue(screen(main).toString(), screen(main).contains("Deccan beat round"));
        clickRow(duties, "Bank guard");
        Activity details = AppRun.follow();
        assertTrue(details instanceof DutyDetailsActivity);
        assertTrue(screen(details).toString(), screen(details).contains("SBI main branch gate"));
        assertTrue(screen(details).contains("From 00:00 To 23:59"));

        // no point punched yet: submitting is refused and nothing is sent
        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("You need to Punch-In one point."));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, seen("complete_duty.php"));

        // at the point: the device's position, the point's QR code, then the selfie
        fix(details, 18.5315, 73.8447);
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        AppRun.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        scan(details, "{\"location_id\":\"71\",\"name\":\"SBI main branch gate\"}");
        ShadowActivity.IntentForResult[] shot = new ShadowActivity.IntentForResult[1];
        AppRun.idle(() -> (shot[0] = shadowOf(details).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(shot[0].intent.getAction()));
        File[] shots = details.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        Bitmap selfie = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        selfie.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            selfie.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(details).receiveResult(shot[0].intent, Activity.RESULT_OK, null);
        AppRun.idle(() -> backend.store.find("duty_points", "location_id", "71") != null);
        AppRun.settle();
        JsonObject point = backend.store.find("duty_points", "location_id", "71");
        assertEquals("1901", point.get("duty_id").getAsString());
        assertEquals("1", point.get("status").getAsString());
        assertEquals("1", point.get("geo_fence").getAsString());
        assertEquals("18.5315", point.get("latitude").getAsString());
        assertTrue(backend.store.files.containsKey("/hrms_webservices/uploads/duty/1901_71.jpg"));

        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        JsonObject duty = backend.store.find("duties", "duty_id", "1901");
        AppRun.idle(() -> duty.get("dutyStatus").getAsInt() == 2);
        assertEquals("Duty Completed", duty.get("dutyStatusDesc").getAsString());
        assertTrue(details.isFinishing());

        // back on the list, the duty opens as completed: nothing left to punch
        shadowOf(main).receiveResult(details.getIntent(), Activity.RESULT_CANCELED, null);
        AppRun.idle(() -> seen("get_duty_allocated.php") == 2 && screen(main).contains("Bank guard"));
        clickRow(duties, "Bank guard");
        Activity done = AppRun.follow();
        assertFalse(done.findViewById(R.id.btnDutyPunchIn).isShown());
    }

    @Test
    public void aRouteDutyPointIsScannedAndTheSkippedOneGivenAReason() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        AppRun.idle(() -> screen(main).contains("Deccan beat round"));
        clickRow(main.findViewById(R.id.Rvdutymaster), "Deccan beat round");
        Activity details = AppRun.follow();
        RecyclerView points = details.findViewById(R.id.rcDutyDetails);
        assertTrue(screen(details).toString(), screen(details).contains("FC Road police chowki"));

        clickRow(points, "Jangli Maharaj Road chowk");
        assertEquals("Jangli Maharaj Road chowk", ((TextView) details.findViewById(R.id.txt_pointname)).getText().toString());
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        scan(details, "{\"location_id\":\"72\",\"name\":\"Jangli Maharaj Road chowk\"}");
        AppRun.idle(() -> backend.store.find("duty_points", "location_id", "72") != null);
        assertEquals("1", backend.store.find("duty_points", "location_id", "72").get("status").getAsString());

        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(details).toString(), screen(details).contains("1/2 points are pending. "));

        // no reason: refused, nothing sent
        long sent = seen("update_duty_location.php");
        details.findViewById(R.id.btnFinishDutyOK).performClick();
        AppRun.settle();
        assertEquals(" Reason Fields Can Not Be Empty. ", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, seen("update_duty_location.php"));

        ((EditText) details.findViewById(R.id.edtRemark)).setText("Called to an accident on Karve Road");
        details.findViewById(R.id.btnFinishDutyOK).performClick();
        AppRun.idle(details::isFinishing);
        JsonObject skipped = backend.store.find("duty_points", "location_id", "73");
        assertEquals("2", skipped.get("status").getAsString());
        assertEquals("Called to an accident on Karve Road", skipped.get("remark").getAsString());
        assertEquals(2, backend.store.find("duties", "duty_id", "1902").get("dutyStatus").getAsInt());
    }

    @Test
    public void aDutyInChargeOpensTheDutyChart() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH1901");
        AppRun.openTile(main, R.string.dutymaster);
        assertTrue(main.findViewById(R.id.btnDutyChart).isShown());
        main.findViewById(R.id.btnDutyChart).performClick();
        Activity chart = AppRun.follow();
        assertTrue(chart instanceof ActivityWebView);
        assertEquals("Duty Chart", chart.getIntent().getStringExtra("title"));
        assertEquals("https://dutyportal.example/mobile-view/print-duty-report?city_id=1&unit_id=101&sevarth_number=MH1901&duty_from_date=&duty_to_date=",
                shadowOf((android.webkit.WebView) chart.findViewById(R.id.web)).getLastLoadedUrl());
    }

    private static void pickDate(LocalDate date) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    private static void pickTime(int hour, int minute) throws InterruptedException {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    private static void choose(Spinner spinner, int position, int count) throws InterruptedException {
        AppRun.idle(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        spinner.setSelection(position);
        AppRun.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVisitorAppointmentIsBookedWithAnOfficer() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_new_appoint).performClick();
        AppRun.idle(() -> seen("get_officersname.php") == 1 && seen("get_leave_city.php") == 1);
        ((EditText) main.findViewById(R.id.et_mobile)).setText("9890011122");
        main.findViewById(R.id.btView).performClick();
        AppRun.idle(() -> text(main, R.id.et_name).equals("Suresh Gokhale"));
        assertEquals("Residents' Association", text(main, R.id.et_org));

        // the visitor's photo: the camera answers with its thumbnail
        main.findViewById(R.id.img_visitor_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.GRAY);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        choose(main.findViewById(R.id.gender_choice), 1, 4);
        ((EditText) main.findViewById(R.id.edt_no_of_visitor)).setText("2");
        choose(main.findViewById(R.id.sp_purpose), 2, 3);
        LocalDate day = LocalDate.now().plusDays(1);
        main.findViewById(R.id.et_date).performClick();
        pickDate(day);
        main.findViewById(R.id.et_time).performClick();
        pickTime(10, 0);
        main.findViewById(R.id.et_ttime).performClick();
        pickTime(10, 30);
        choose(main.findViewById(R.id.sp_unit), 1, 3);
        choose(main.findViewById(R.id.sp_subunit), 1, 2);

        // no reason: refused, nothing sent
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.reason_cant_be_blank), ((EditText) main.findViewById(R.id.et_reason)).getError().toString());
        assertEquals(0, seen("check_appointment.php"));

        ((EditText) main.findViewById(R.id.et_reason)).setText("Noise complaint against a wedding hall");
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment booked"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        JsonObject booked = backend.store.find("appointments", "appointment_remark", "Noise complaint against a wedding hall");
        assertEquals("1", booked.get("officer_id").getAsString());
        assertEquals(day.toString(), booked.get("from_date").getAsString());
        assertEquals("10:0", booked.get("from_time").getAsString());
        assertEquals("0", booked.get("appointment_purpose").getAsString());
        assertEquals("1", booked.get("officer_unit").getAsString());
        assertEquals("101", booked.get("officer_subunit").getAsString());
        assertTrue(booked.has("visitor_photo"));

        // the officer sees it under Appointments
        main.findViewById(R.id.tv_scheduled_app).performClick();
        String date = "Date : " + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        AppRun.idle(() -> screen(main).contains(date));
        assertTrue(screen(main).toString(), screen(main).contains("Appointment ID : " + booked.get("appointment_id").getAsString()));
    }

    @Test
    public void anAppointmentCardOpensItsDetails() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_scheduled_app).performClick();
        AppRun.idle(() -> screen(main).contains("Name : Suresh Gokhale"));
        RecyclerView rows = main.findViewById(R.id.recyleView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.parent_view) instanceof FragmentAppointmentDetails);
        assertTrue(screen(main).toString(), screen(main).containsAll(List.of("Suresh Gokhale", "Residents' Association",
                "Model Colony, Pune", "Official", "Parking complaint", "12-03-2025", "11:00", "11:30", "Pending")));
    }

    /** The host's part: Firebase delivers a visitor push to the service, and the user taps its notification. */
    private VisitFcmActivity push(Map<String, String> visit) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("data", new org.json.JSONObject(visit).toString());
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("mpolice@fcm").setData(data).build());
        AppRun.settle();
        Notification shown = null;
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (visit.get("title").equals(n.extras.getString(Notification.EXTRA_TITLE))) shown = n;
        }
        assertNotNull(shown);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        VisitFcmActivity screen = Robolectric.buildActivity(VisitFcmActivity.class, tap).setup().get();
        AppRun.settle();
        return screen;
    }

    private static Map<String, String> visit(String id, String name, String mobile, String forward) {
        Map<String, String> visit = new HashMap<>();
        visit.put("visitor_flag", "1");
        visit.put("title", "Visitor appointment " + id);
        visit.put("message", name + " wants to meet you");
        visit.put("date", "12-03-2025");
        visit.put("appointment_id", id);
        visit.put("visitor_name", name);
        visit.put("purpose", "0");
        visit.put("mobileno", mobile);
        visit.put("forward_visitor_flag", forward);
        return visit;
    }

    @Test
    public void aVisitorPushIsRedirectedToAnotherOfficer() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        Map<String, String> visit = visit("801", "Suresh Gokhale", "9890011122", "1");
        visit.put("vorgnization_name", "Residents' Association");
        visit.put("Reason", "Parking complaint");
        VisitFcmActivity screen = push(visit);
        assertTrue(screen(screen).toString(), screen(screen).containsAll(List.of("Suresh Gokhale wants to meet you",
                "Visitor Mobile Number : 9890011122", "Parking complaint", "Official")));
        assertTrue(screen.findViewById(R.id.btAccept).isShown());

        // accepting without a remark: the backend refuses, nothing changes
        screen.findViewById(R.id.btAccept).performClick();
        AppRun.idle(() -> "Please enter the remark".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please enter the remark", ShadowToast.getTextOfLatestToast());
        assertEquals("0", backend.store.find("appointments", "appointment_id", "801").get("appointment_status").getAsString());

        screen.findViewById(R.id.btRedirect).performClick();
        AppRun.settle();
        assertEquals("Pune City", text(screen, R.id.tv_unit));
        choose(screen.findViewById(R.id.sp_subunit), 1, 2);
        choose(screen.findViewById(R.id.sp_offname), 2, 5);
        ((EditText) screen.findViewById(R.id.et_remark)).setText("Passport desk handles this");
        screen.findViewById(R.id.btnForward).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment redirected to Sunita Jadhav"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(screen.isFinishing());
        assertEquals("2", backend.store.find("appointments", "appointment_id", "801").get("officer_id").getAsString());

        // the redirect shows under Redirected Appointments
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_redirected_app).performClick();
        AppRun.idle(() -> screen(main).contains("Passport desk handles this"));
        assertTrue(screen(main).toString(), screen(main).contains("Suresh Gokhale"));
    }

    @Test
    public void aRedirectedAppointmentIsClosedFromItsPush() throws Exception {
        AppRun.dashboard(backend, "MH0001");
        Map<String, String> visit = visit("806", "Neha Kulkarni", "9890099900", "0");
        visit.put("officer_remark", "Needs the inspector");
        VisitFcmActivity screen = push(visit);
        assertTrue(screen(screen).toString(), screen(screen).contains("Remark : Needs the inspector"));
        assertFalse(screen.findViewById(R.id.btAccept).isShown());

        screen.findViewById(R.id.btClose).performClick();
        AppRun.settle();
        Dialog remark = ShadowDialog.getLatestDialog();
        // no remark: refused, nothing sent
        remark.findViewById(R.id.button_desc).performClick();
        assertNotNull(((EditText) remark.findViewById(R.id.editText_desc)).getError());
        assertEquals(0, seen("update_redirect_appointment.php"));

        ((EditText) remark.findViewById(R.id.editText_desc)).setText("Met her with the inspector, matter settled");
        remark.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != remark && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment closed"));
        JsonObject closed = backend.store.find("appointment_redirects", "appointment_id", "806");
        assertEquals("5", closed.get("appointment_status").getAsString());
        assertEquals("Met her with the inspector, matter settled", closed.get("close_remark").getAsString());
    }
}
