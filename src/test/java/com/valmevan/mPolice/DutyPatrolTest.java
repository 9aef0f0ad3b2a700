package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityWebView;
import com.valmevan.mPolice.activities.CodeScannerActivity;
import com.valmevan.mPolice.activities.DutyDetailsActivity;
import com.valmevan.mPolice.fire_base.VisitFcmActivity;
import com.valmevan.mPolice.fragment.duty_master.FragmentDutyMaster;
import com.valmevan.mPolice.fragment.duty_master.FragmentInOut;
import com.valmevan.mPolice.fragment.pairavi.FragmentSummonsCrimeData;
import com.valmevan.mPolice.fragment.pairavi.SummonsCloseFragment;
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
import java.util.Locale;
import java.util.Map;

import com.valmevan.mPolice.activities.AddEventActivity;
import com.valmevan.mPolice.customcalendar.materialcalendarview.CalendarView;
import com.valmevan.mPolice.fragment.eventcalc.ActivityEventCalendar;

import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.Calendar;

import backend.Backend;

/**
 * Every test logs in again and works on freshly seeded data, so no test depends on another's state
 * or order; context is the application that the helpers use for system services.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyPatrolTest {
    /**
     * Returned by AppRun.start: seen lists the requests received, each with its script name and
     * parameters, and store holds the seeded tables and uploaded files that the assertions read.
     */
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        // Granted up front, so location, camera and storage flows run without a permission prompt
        // stopping them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so reflection opens it before it is cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Flattened texts of the shown views; contains on this list compares whole texts, so "Night
     * patrol" matches only a text view showing exactly that, not one that includes it.
     */
    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * The fragment currently placed in ActivityMain's parent_view container, used to check which
     * screen a click led to.
     */
    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /** Picks the date in the date picker the app has just opened, as a user does. */
    private static void pickDate(int year, int month, int day) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog: month index 2 with day 5 is shown by
        // the app as 05-03 followed by the year.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for a row that has
        // not been laid out.
        list.scrollToPosition(position);
        AppRun.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle();
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Climbs from the matching text view to the list's direct child, the row view that carries
        // the click listener.
        View row = textView(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Clicks the row of the list that shows this text, as a user does. */
    private static void clickRow(RecyclerView list, String text) throws InterruptedException {
        row(list, text).performClick();
        AppRun.settle();
    }

    private static String dialogText(Dialog dialog) {
        return AppRun.texts(dialog.getWindow().getDecorView()).toString();
    }

    private long seen(String script) {
        // Counts the requests to one script since setUp or the last clear, to prove that a request
        // went out, how often, or that none did.
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /** The host's part: the device's position. */
    private static void fix(Activity activity, double latitude, double longitude) throws InterruptedException {
        // A GPS fix stamped with the current time, so the app treats it as fresh; simulateLocation
        // reports it to the location listeners.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppRun.settle();
    }

    @Test
    public void dutiesOfADateAreListedAndAPunchInIsRecorded() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        assertTrue(shown(main) instanceof FragmentDutyMaster);

        main.findViewById(R.id.edt_fromdate).performClick();
        pickDate(2025, 2, 5);
        // The picked date shows in the field as dd-MM-yyyy.
        assertEquals("05-03-2025", ((EditText) main.findViewById(R.id.edt_fromdate)).getText().toString());
        main.findViewById(R.id.btn_go).performClick();
        AppRun.idle(() -> screen(main).contains("Night patrol"));
        assertTrue(screen(main).toString(), screen(main).contains("Station guard"));
        assertTrue(screen(main).contains("Night patrol"));
        // Two duties of that date are listed and a duty seeded for another date is not.
        assertFalse(screen(main).contains("Court escort"));

        clickRow(main.findViewById(R.id.Rvdutymaster), 0);
        // Opening the first duty replaces the list with the In/Out fragment in the same activity.
        assertTrue(shown(main) instanceof FragmentInOut);
        assertTrue(screen(main).toString(), screen(main).contains("Duty - Guard Duty(GD)"));

        // no position yet: the app asks for location and sends nothing
        backend.seen.clear();
        main.findViewById(R.id.btncheckin).performClick();
        AppRun.settle();
        // Without any position the app shows its location settings dialog, and the cleared request
        // log proves nothing was sent.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.your_location_setting_is)));
        assertTrue(backend.seen.isEmpty());

        fix(main, 18.5308, 73.8475);
        ((EditText) main.findViewById(R.id.edt_duty_remark)).setText("Reached the gate");
        main.findViewById(R.id.btncheckin).performClick();
        JsonObject duty = backend.store.find("duties", "duty_id", "501");
        AppRun.idle(() -> duty.has("in_time") && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && dialogText(ShadowDialog.getLatestDialog()).contains("Punch IN recorded"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Punch IN recorded"));
        // The punch keeps the latitude of the simulated fix, and a separate punch row holds the
        // remark and the logged-in user.
        assertEquals("18.5308", duty.get("in_latitude").getAsString());
        JsonObject punch = backend.store.find("duty_punches", "duty_id", "501");
        assertEquals("Reached the gate", punch.get("emp_remark").getAsString());
        assertEquals("MH0001", punch.get("sevarth_no").getAsString());
    }

    @Test
    public void aPatrolBookEntryIsSubmittedForADutyOfTheDate() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.Patrol_Book);
        AppRun.settle();
        // today's duties, the date the screen comes with: the card shows the duty's dates
        main.findViewById(R.id.bt_sub_dt).performClick();
        // The spinner is filled by a server reply, so choose waits until the item is offered
        // before selecting it.
        choose(main.findViewById(R.id.spinner_patrol), "Fixed Point Duty");
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // The screen starts on today's date, so the duty card shows today as both From and To date
        // in dd-MM-yyyy.
        AppRun.idle(() -> screen(main).contains("To date: " + today));
        assertTrue(screen(main).toString(), screen(main).containsAll(List.of("From date: " + today, "To date: " + today)));

        main.findViewById(R.id.tv_application_date_patr).performClick();
        pickDate(2025, 2, 5);
        main.findViewById(R.id.bt_sub_dt).performClick();
        choose(main.findViewById(R.id.spinner_patrol), "Patrolling");
        AppRun.idle(() -> screen(main).contains("Address: FC Road beat"));
        // The hours of the chosen duty are shown as HH:mm before anything is submitted.
        assertEquals("03:30", ((TextView) main.findViewById(R.id.tv_hours_patr)).getText().toString());

        // no description: refused, nothing sent
        backend.seen.clear();
        // With the request log cleared, the refusal is proved both by the toast and by no request
        // being seen.
        main.findViewById(R.id.bt_submit_patr).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.description_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        ((EditText) main.findViewById(R.id.dt_desc_patr)).setText("Checked shops on FC Road");
        main.findViewById(R.id.bt_submit_patr).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("Patrol book entry submitted"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Patrol book entry submitted"));
        // The entry is found by its duty_type, the code the chosen duty type is sent as.
        JsonObject entry = backend.store.find("patrol_entries", "duty_type", "502");
        assertNotNull(entry);
        assertEquals("Checked shops on FC Road", entry.get("description").getAsString());
        // The date picked in the form travels to the server as yyyy-MM-dd, not in the dd-MM-yyyy
        // shown on screen.
        assertEquals("2025-03-05", entry.get("entry_date").getAsString());
        // A submitted entry carries final_flag "1", and total_hours takes the value the form
        // showed.
        assertEquals("1", entry.get("final_flag").getAsString());
        assertEquals("03:30", entry.get("total_hours").getAsString());
    }

    private static void pickTime(int hour, int minute) throws InterruptedException {
        // The hour is in 24-hour form, so 12 is noon and 9 is morning.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** The view under root showing exactly this text, or null. */
    private static TextView textView(View root, String text) {
        // Depth-first search that returns the first view whose whole text equals the given one;
        // partial matches are not found.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickDay(Activity calendarScreen, int day) throws InterruptedException {
        CalendarView calendar = calendarScreen.findViewById(R.id.calendarView);
        ((View) textView(calendar, String.valueOf(day)).getParent()).performClick();
        AppRun.settle();
    }

    /** Opens the add-event form's pick list of this field, ticks the named row and presses OK. */
    private static void choose(Activity form, int field, String name) throws InterruptedException {
        // The field opens a dialog listing choices as check boxes; the one showing the name is
        // ticked and select_ok confirms it.
        form.findViewById(field).performClick();
        AppRun.settle();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.recyclerViewFilterList);
        ((CheckBox) textView(rows, name)).performClick();
        list.findViewById(R.id.select_ok).performClick();
        AppRun.settle();
    }

    /** Waits for the spinner to offer this item, then picks it, as a user does. */
    private static void choose(Spinner spinner, String item) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals and
        // must report the index it found.
        int[] at = {-1};
        AppRun.idle(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                // Each adapter row is built with getView and searched for the exact text; when the
                // item is at index 2, at[0] becomes 2 and the assignment's result, 2 >= 0, ends
                // the wait.
                if (textView(spinner.getAdapter().getView(i, null, spinner), item) != null) return (at[0] = i) >= 0;
            }
            return false;
        });
        // After the 15 s wait of AppRun.idle, an item that never appeared fails here with its
        // name.
        assertTrue(item + " is not offered", at[0] >= 0);
        spinner.setSelection(at[0]);
        AppRun.settle();
    }

    private static String yearMonth() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1: the third month formats as "03" after the
        // four-digit year.
        return String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    @Test
    public void theMonthsEventsAreMarkedAndADaysEventsListed() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.event_calc);
        Activity calendar = AppRun.follow();
        assertTrue(calendar instanceof ActivityEventCalendar);
        // The day is clicked only after exactly one calendar request, so the month's events have
        // arrived.
        AppRun.idle(() -> seen("show_event_calender.php") == 1);
        AppRun.settle();
        clickDay(calendar, 14);
        AppRun.idle(() -> screen(calendar).contains("Ganesh festival bandobast briefing"));
        assertTrue(screen(calendar).toString(), screen(calendar).contains("Ganesh festival bandobast briefing"));
        assertTrue(screen(calendar).contains("HQ hall"));
        // seeded that day too: one event for MH0001's sub-unit and designation, one for another sub-unit, one for another designation
        assertTrue(screen(calendar).contains("Shivajinagar inspectors' briefing"));
        assertFalse(screen(calendar).contains("Deccan PS briefing"));
        assertFalse(screen(calendar).contains("Shivajinagar sub inspectors' briefing"));
    }

    @Test
    public void anEventIsAddedForAUnitAndShownOnTheCalendar() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.event_calc);
        Activity calendar = AppRun.follow();
        calendar.findViewById(R.id.add_event).performClick();
        Activity form = AppRun.follow();
        assertTrue(form instanceof AddEventActivity);
        // Each pick list is filled by its own request: units when the form opens, sub-units after
        // a unit is picked, designations after a sub-unit; each choose waits for the request its
        // list needs.
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("getUnitList.php")));
        AppRun.settle();
        choose(form, R.id.txtEditTextPSName, "Pune City HQ");
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("getSubUnitList.php")));
        AppRun.settle();
        choose(form, R.id.txtEditTextCrNo, "Deccan PS");
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("get_profile_event.php")));
        AppRun.settle();
        choose(form, R.id.txtEditTextPanchanamaNo, "Police Inspector");

        // no title: refused, nothing sent
        form.findViewById(R.id.btn_save).performClick();
        AppRun.settle();
        // Saving without a title shows a toast and sends no add request.
        assertEquals("Please enter the title", ShadowToast.getTextOfLatestToast());
        assertEquals(0, seen("add_event_calender.php"));

        ((EditText) form.findViewById(R.id.et_title)).setText("Traffic week rally");
        ((EditText) form.findViewById(R.id.et_type)).setText("Awareness");
        ((EditText) form.findViewById(R.id.et_location)).setText("Deccan corner");
        ((EditText) form.findViewById(R.id.et_description)).setText("Rally with schools");
        Calendar now = Calendar.getInstance();
        form.findViewById(R.id.tv_start_date).performClick();
        // Day 10 of the current month, from 09:00 to 12:00, picked as date then time for each end.
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 10);
        pickTime(9, 0);
        form.findViewById(R.id.tv_end_date).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 10);
        pickTime(12, 0);
        form.findViewById(R.id.btn_save).performClick();
        // Saving finishes the form and starts the calendar again; follow returns that new calendar
        // screen.
        Activity shown = AppRun.follow();
        assertTrue(form.isFinishing());
        JsonObject stored = backend.store.find("events", "title", "Traffic week rally");
        // The start date is stored as yyyy-MM-dd, built here from the current year and month.
        assertEquals(yearMonth() + "-10", stored.get("start_date").getAsString());
        assertEquals("101", stored.get("share_with_unit").getAsString());
        assertEquals("12", stored.get("share_with_subunit").getAsString());
        assertEquals("PI", stored.get("share_with_designation").getAsString());
        assertEquals("1", stored.get("emp_id").getAsString());
        assertEquals("Event added successfully", ShadowToast.getTextOfLatestToast());

        // The second calendar request is the one made by the new calendar screen; the day is
        // clicked only once it is answered.
        AppRun.idle(() -> seen("show_event_calender.php") == 2);
        AppRun.settle();
        clickDay(shown, 10);
        AppRun.idle(() -> screen(shown).contains("Traffic week rally"));
        assertTrue(screen(shown).toString(), screen(shown).contains("Traffic week rally"));
    }

    @Test
    public void anEventSharedWithAWholeUnitIsSavedWithoutSubUnitOrDesignation() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.event_calc);
        AppRun.follow().findViewById(R.id.add_event).performClick();
        Activity form = AppRun.follow();
        // Waits for the single unit request so the unit pick list has its choices.
        AppRun.idle(() -> seen("getUnitList.php") == 1);
        AppRun.settle();
        choose(form, R.id.txtEditTextPSName, "Pune City HQ");
        ((EditText) form.findViewById(R.id.et_title)).setText("Helmet drive");
        ((EditText) form.findViewById(R.id.et_type)).setText("Awareness");
        ((EditText) form.findViewById(R.id.et_location)).setText("JM Road");
        ((EditText) form.findViewById(R.id.et_description)).setText("Helmet checks with traffic wardens");
        Calendar now = Calendar.getInstance();
        form.findViewById(R.id.tv_start_date).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 12);
        pickTime(9, 0);
        form.findViewById(R.id.tv_end_date).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 12);
        pickTime(11, 0);
        form.findViewById(R.id.btn_save).performClick();
        AppRun.idle(() -> backend.store.find("events", "title", "Helmet drive") != null);
        JsonObject stored = backend.store.find("events", "title", "Helmet drive");
        assertNotNull(stored);
        assertEquals("101", stored.get("share_with_unit").getAsString());
        assertEquals("", stored.get("share_with_subunit").getAsString());
        assertEquals("", stored.get("share_with_designation").getAsString());
    }

    @Test
    public void aWitnessAppearanceIsMarkedFromTheCourtAppearanceList() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");

        AppRun.openTile(main, R.string.e_pairavi);
        main.findViewById(R.id.tv_court_appearance).performClick();
        AppRun.settle();
        main.findViewById(R.id.txt_summons_dt).performClick();
        pickDate(2025, 2, 5);
        main.findViewById(R.id.btn_summ_go).performClick();
        // One witness of that date is listed; a witness seeded for another date is not.
        AppRun.idle(() -> screen(main).contains("Ramesh Kale"));
        assertTrue(screen(main).toString(), screen(main).contains("CR 45/2024"));
        assertFalse(screen(main).contains("Meena Desai"));

        RecyclerView rows = main.findViewById(R.id.rv_summons_data);
        // Both spinners of the first row are set to their second item, index 1, before Save.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ((Spinner) row.findViewById(R.id.spn_appearance)).setSelection(1);
        ((Spinner) row.findViewById(R.id.spn_testimony_status)).setSelection(1);
        AppRun.settle();
        ((EditText) row.findViewById(R.id.tv_app_remark)).setText("Deposed before court 4");
        row.findViewById(R.id.tv_save).performClick();
        AppRun.idle(() -> "Status updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Status updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject witness = backend.store.find("court_summons", "witness_id", "901");
        // The appearance status is stored as a number and the testimony status as a string, each
        // "1" from the index picked.
        assertEquals(1, witness.get("court_appearance_status").getAsInt());
        assertEquals("1", witness.get("witness_testimony_status").getAsString());
        assertEquals("Deposed before court 4", witness.get("remark").getAsString());

        // a witness with no testimony on record, listed after one with: his row starts from no status, and Save sends none
        main.findViewById(R.id.txt_summons_dt).performClick();
        pickDate(2025, 2, 7);
        main.findViewById(R.id.btn_summ_go).performClick();
        AppRun.idle(() -> screen(main).contains("Sanjay Pawar"));
        // Scrolls to the second row so its view is laid out before being looked up by text.
        rows.scrollToPosition(1);
        AppRun.settle();
        View next = row(rows, "Kiran Joshi");
        // A witness without testimony on record starts on the placeholder, and Save sends it as
        // "0".
        assertEquals("Select Status", ((Spinner) next.findViewById(R.id.spn_testimony_status)).getSelectedItem());
        ((Spinner) next.findViewById(R.id.spn_appearance)).setSelection(1);
        AppRun.settle();
        next.findViewById(R.id.tv_save).performClick();
        JsonObject kiran = backend.store.find("court_summons", "witness_id", "904");
        AppRun.idle(() -> kiran.has("witness_testimony_status"));
        assertEquals(1, kiran.get("court_appearance_status").getAsInt());
        assertEquals("0", kiran.get("witness_testimony_status").getAsString());
    }

    /** On a device set to Marathi, whose default digits are Devanagari, a picked date still lists that day's summons. */
    @Test
    public void courtAppearancesOfAPickedDateOnAMarathiDevice() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("mr", "IN"));
        try {
            AppRun.openTile(main, R.string.e_pairavi);
            main.findViewById(R.id.tv_court_appearance).performClick();
            AppRun.settle();
            main.findViewById(R.id.txt_summons_dt).performClick();
            pickDate(2025, 2, 5);
            main.findViewById(R.id.btn_summ_go).performClick();
            // The wait also ends on the app's no-summons toast, so a failing run ends at once
            // instead of waiting the full 15 s.
            AppRun.idle(() -> screen(main).contains("Ramesh Kale") || "No summons for this date".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(screen(main).toString(), screen(main).contains("Ramesh Kale"));
        } finally {
            // Restores the default locale, so later tests in the same JVM keep the device's locale
            // even if this one fails.
            Locale.setDefault(device);
        }
    }

    /** A date with no summons picked after one with: the earlier date's witnesses leave the list, which says there are none. */
    @Test
    public void aDateWithoutSummonsClearsTheEarlierDatesCourtAppearances() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.e_pairavi);
        main.findViewById(R.id.tv_court_appearance).performClick();
        AppRun.settle();
        main.findViewById(R.id.txt_summons_dt).performClick();
        pickDate(2025, 2, 5);
        main.findViewById(R.id.btn_summ_go).performClick();
        AppRun.idle(() -> screen(main).contains("Ramesh Kale"));

        main.findViewById(R.id.txt_summons_dt).performClick();
        pickDate(2025, 2, 8);
        // The count before Go lets the wait end right after this reply arrives, rather than on the
        // earlier date's request.
        long asked = seen("get_court_summons.php");
        main.findViewById(R.id.btn_summ_go).performClick();
        AppRun.idle(() -> seen("get_court_summons.php") > asked);
        AppRun.settle();
        assertFalse(screen(main).toString(), screen(main).contains("Ramesh Kale"));
        assertTrue(main.findViewById(R.id.tvNoRecords).isShown());
    }

    @Test
    public void anImsActivityGetsADailyReport() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.ims_activity);
        Activity list = AppRun.follow();
        AppRun.idle(() -> screen(list).contains("Activity Type : Public Meeting"));
        assertTrue(screen(list).toString(), screen(list).contains("Initiated By : Organization Nagrik Jal Manch"));
        assertFalse(screen(list).contains("Activity Type : Dharna"));

        // Clicking the first activity opens the report dialog instead of a new screen.
        clickRow(list.findViewById(R.id.recyclerView), 0);
        Dialog reports = ShadowDialog.getLatestDialog();
        backend.seen.clear();
        reports.findViewById(R.id.btn_submit).performClick();
        AppRun.settle();
        // An empty remark is refused with an error on the field itself, not with a toast, and
        // nothing is sent.
        assertEquals(list.getString(R.string.please_enter_remark), ((EditText) reports.findViewById(R.id.et_description)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        ((EditText) reports.findViewById(R.id.et_description)).setText("Crowd of 450, peaceful, dispersed by 20:15");
        reports.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> "Daily report added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Daily report added", ShadowToast.getTextOfLatestToast());
        // After the report is added, the dialog closes, and the stored report carries the
        // activity's id and the logged-in user's id.
        assertFalse(reports.isShowing());
        JsonObject stored = backend.store.find("ims_daily_reports", "activity_id", "71");
        assertEquals("Crowd of 450, peaceful, dispersed by 20:15", stored.get("descriptions").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
    }

    /** Opens Visitor Management's scheduled appointments and returns their list once the seeded one shows. */
    private static RecyclerView appointments(ActivityMain main) throws InterruptedException {
        // Opens the Visitor Management tile and its scheduled appointments, returning the list
        // once the seeded appointment is shown.
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_scheduled_app).performClick();
        AppRun.idle(() -> screen(main).contains("Name : Suresh Gokhale"));
        return main.findViewById(R.id.recyleView);
    }

    @Test
    public void anOfficerApprovesAScheduledVisitorAppointment() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView rows = appointments(main);
        assertTrue(screen(main).toString(), screen(main).contains("Status : Pending"));
        assertFalse(screen(main).contains("Name : Kavita More"));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reschedule).performClick();
        AppRun.settle();
        ((Spinner) main.findViewById(R.id.sp_actions)).setSelection(1);
        AppRun.settle();

        // no remark: refused, nothing sent
        backend.seen.clear();
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.enter_remark), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        ((EditText) main.findViewById(R.id.edt_apptRemark)).setText("Meet at 11 with the complaint copy");
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment approved"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Appointment approved"));
        JsonObject stored = backend.store.find("appointments", "appointment_id", "801");
        // The approval is stored as status "1" together with the officer's remark.
        assertEquals("1", stored.get("appointment_status").getAsString());
        assertEquals("Meet at 11 with the complaint copy", stored.get("officer_remark").getAsString());
    }

    @Test
    public void theTimeSheetGraphOfAMonthIsShownForTheUsersUnit() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.time_sheet);
        assertTrue(screen(main).toString(), screen(main).contains("Pune City"));
        WebView graph = main.findViewById(R.id.webViewTimeSheet);

        // month 13: refused, nothing loaded
        ((EditText) main.findViewById(R.id.tv_month_year)).setText("13");
        ((EditText) main.findViewById(R.id.tv_year)).setText("2025");
        main.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.enter_valid_month), ShadowToast.getTextOfLatestToast());
        // A refused month loads no page in the web view at all.
        assertEquals(null, shadowOf(graph).getLastLoadedUrl());

        ((EditText) main.findViewById(R.id.tv_month_year)).setText("3");
        main.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        // A valid month and year load the graph page with the city, unit, year, month and user
        // number as query parameters.
        assertEquals("https://hrms-portal.example/mobile-view/timesheet-graph?cityId=1&unitId=101&year=2025&month=3&sevarth_number=MH0001",
                shadowOf(graph).getLastLoadedUrl());
    }

    /** Opens e-Pairavi's summons crime data and lists the summons of 1 to 10 March 2025. */
    private static void summonsOfMarch(ActivityMain main) throws InterruptedException {
        AppRun.openTile(main, R.string.e_pairavi);
        main.findViewById(R.id.tv_summons_crime).performClick();
        AppRun.settle();
        main.findViewById(R.id.dp_from_date).performClick();
        pickDate(2025, 2, 1);
        main.findViewById(R.id.dp_to_date).performClick();
        pickDate(2025, 2, 10);
        main.findViewById(R.id.btnSendCrime).performClick();
        AppRun.idle(() -> screen(main).contains("CR 45/2024"));
    }

    @Test
    public void theSummonsCrimeDataOfADateRangeIsListed() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        summonsOfMarch(main);
        assertTrue(screen(main).toString(), screen(main).contains("Sessions Court Pune"));
        assertFalse(screen(main).contains("CR 9/2025"));
        // The range is sent as yyyy-MM-dd start and end dates, while the pickers show dd-MM-yyyy.
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_summons_crime.php")
                && r.get("start_date").equals("2025-03-01") && r.get("end_date").equals("2025-03-10")));
    }

    @Test
    public void aSavedPatrolEntryIsEditedAndSubmitted() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.Patrol_Book);
        AppRun.settle();
        main.findViewById(R.id.tv_application_date_patr).performClick();
        pickDate(2025, 2, 6);
        // View lists the entries already saved for that date instead of the duties to write about.
        main.findViewById(R.id.bt_view).performClick();
        AppRun.idle(() -> screen(main).toString().contains("Traffic Duty"));
        assertTrue(screen(main).toString(), screen(main).toString().contains("Anil Patil"));

        RecyclerView rows = main.findViewById(R.id.recView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        AppRun.settle();
        EditText description = main.findViewById(R.id.dt_desc_patr);
        // Edit loads the entry's description into the same form used for new entries.
        assertEquals("Signal work", description.getText().toString());

        // no description: refused, nothing sent
        description.setText("");
        backend.seen.clear();
        main.findViewById(R.id.bt_submit_patr).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.description_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        description.setText("Signal work and challans at Deccan corner");
        main.findViewById(R.id.bt_submit_patr).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("Patrol book entry submitted"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Patrol book entry submitted"));
        // The edit updates the stored entry with id "1", not a new row, and marks it final.
        JsonObject entry = backend.store.find("patrol_entries", "id", "1");
        assertEquals("Signal work and challans at Deccan corner", entry.get("description").getAsString());
        assertEquals("1", entry.get("final_flag").getAsString());
    }

    @Test
    public void aSupervisorReadsASubordinatesPatrolBook() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.Patrol_Book);
        AppRun.settle();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayoutwf)).getTabAt(1).select();
        choose(main.findViewById(R.id.spinner_patr), "Pune City HQ");
        RecyclerView employees = main.findViewById(R.id.empRecycler);
        AppRun.idle(() -> screen(main).contains("MH0002"));
        assertTrue(screen(main).toString(), screen(main).contains("Sunita Jadhav(Police Constable)"));

        row(employees, "MH0002").findViewById(R.id.tv_view).performClick();
        AppRun.settle();
        main.findViewById(R.id.tv_from_date_patrol).performClick();
        pickDate(2025, 2, 1);
        main.findViewById(R.id.tv_to_date_patrol).performClick();
        // Day 31 of month index 2 is the last day of that month, so the whole month is requested.
        pickDate(2025, 2, 31);
        main.findViewById(R.id.bt_go_patr).performClick();
        AppRun.idle(() -> screen(main).toString().contains("Escorted accused to district court"));
        assertTrue(screen(main).toString(), screen(main).toString().contains("Escort Duty"));
        assertFalse(screen(main).toString().contains("Signal work"));
        // The request carries the subordinate's number, and the logged-in user's own entries are
        // not shown.
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("view_patrol_book.php") && r.get("sevarth_number").equals("MH0002")));
    }

    @Test
    public void theAppointmentsAnOfficerRedirectedAreListed() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_redirected_app).performClick();
        AppRun.idle(() -> screen(main).contains("Rahul Shah"));
        assertTrue(screen(main).toString(), screen(main).contains("Passport matter, handled by the verification desk"));
        assertTrue(screen(main).contains("Sunita Jadhav"));
        assertTrue(screen(main).contains("08-03-2025"));
        assertFalse(screen(main).contains("Neha Kulkarni"));
    }

    /** Presses a button of the AlertDialog the app has just shown. */
    private static void press(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the dialog's dismissal and whatever the button started run before the next step.
        AppRun.settle();
    }

    /** The host's part of a scan: the device is at this position, the camera decodes the point's QR code and the user confirms it. */
    private static void scan(Activity details, String qr, double latitude, double longitude) throws InterruptedException {
        // The scanner is the activity started by the Punch-In flow; the fix is given to it because
        // it reads the position at scan time.
        CodeScannerActivity scanner = (CodeScannerActivity) AppRun.follow();
        fix(scanner, latitude, longitude);
        ((CodeScannerView) scanner.findViewById(R.id.scanner)).decode(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        AppRun.settle();
        assertTrue(screen(scanner).toString(), screen(scanner).contains(" QR scanned successfully."));
        scanner.findViewById(R.id.btnOk).performClick();
        // OK ends the scanner, but Robolectric does not pass its result back by itself, so
        // receiveResult hands the scanner's own result intent, with the code 1002, to the details
        // screen.
        assertTrue(scanner.isFinishing());
        shadowOf(details).receiveResult(scanner.getIntent(), 1002, shadowOf(scanner).getResultIntent());
        AppRun.settle();
    }

    /** A visit of the fixed point: Punch-In, its QR code scanned there, then a selfie of this colour; answers the visit stored. */
    private JsonObject visitBankGate(Activity details, int colour) throws Exception {
        int visits = backend.store.table("duty_points").size();
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        AppRun.settle();
        // Punch-In first asks how to scan; the positive button starts the scanner.
        press(DialogInterface.BUTTON_POSITIVE);
        scan(details, "{\"location_id\":\"71\",\"name\":\"SBI main branch gate\"}", 18.5315, 73.8447);
        ShadowActivity.IntentForResult[] shot = new ShadowActivity.IntentForResult[1];
        AppRun.idle(() -> (shot[0] = shadowOf(details).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(shot[0].intent.getAction()));
        // The app names the photo file in the camera intent's EXTRA_OUTPUT; the test writes the
        // selfie under that name in the app's external Pictures folder so the app reads its bytes
        // there.
        Uri photo = shot[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap selfie = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        selfie.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(details.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment()))) {
            selfie.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, as a camera that wrote to EXTRA_OUTPUT returns; the app takes
        // the photo from the file.
        shadowOf(details).receiveResult(shot[0].intent, Activity.RESULT_OK, null);
        // The visit is stored once the upload completes, which the growing table shows.
        AppRun.idle(() -> backend.store.table("duty_points").size() > visits);
        AppRun.settle();
        return backend.store.table("duty_points").get(visits);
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
        // A fixed point duty opens on its point, with a time window of the whole day.
        assertTrue(screen(details).contains("From 00:00 To 23:59"));
        assertTrue(details.findViewById(R.id.btnDutyPunchIn).isShown());

        // no point punched yet: submitting is refused and nothing is sent
        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("You need to Punch-In one point."));
        press(DialogInterface.BUTTON_POSITIVE);
        // Submitting before any punch shows a dialog and sends no completion request.
        assertEquals(0, seen("complete_duty.php"));

        // 8 km from the point, with MH0001's geo-fence on: Punch-In is refused, no scan starts
        fix(details, 18.6030, 73.8447);
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        AppRun.settle();
        assertEquals("You are not present at Duty point", ShadowToast.getTextOfLatestToast());
        // A refused Punch-In shows a toast and does not open the dialog that offers scanning.
        assertFalse(dialogText(ShadowDialog.getLatestDialog()).contains("Choose option to scan QR Code."));

        // at the point: the device's position, the point's QR code, then the selfie; a second visit keeps its own selfie
        fix(details, 18.5315, 73.8447);
        JsonObject point = visitBankGate(details, Color.BLUE);
        assertEquals("1901", point.get("duty_id").getAsString());
        assertEquals("71", point.get("location_id").getAsString());
        assertEquals("1", point.get("status").getAsString());
        // The stored visit records the duty, the scanned point, a visited status, geo-fence "1"
        // and the latitude of the fix.
        assertEquals("1", point.get("geo_fence").getAsString());
        assertEquals("18.5315", point.get("latitude").getAsString());
        JsonObject again = visitBankGate(details, Color.RED);
        String first = java.net.URI.create(point.get("photograph").getAsString()).getPath();
        String second = java.net.URI.create(again.get("photograph").getAsString()).getPath();
        assertNotEquals(first, second);
        // A second visit uploads a file of its own, and the red selfie's bytes differ from the
        // blue one's.
        assertFalse(java.util.Arrays.equals(backend.store.files.get(first), backend.store.files.get(second)));

        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        JsonObject duty = backend.store.find("duties", "duty_id", "1901");
        // Completion sets the status to 2 with its description, and the details screen finishes.
        AppRun.idle(() -> duty.get("dutyStatus").getAsInt() == 2);
        assertEquals("Duty Completed", duty.get("dutyStatusDesc").getAsString());
        assertTrue(details.isFinishing());

        // back on the list, reloaded: the duty shows as completed and opens with nothing left to punch
        shadowOf(main).receiveResult(details.getIntent(), Activity.RESULT_CANCELED, null);
        AppRun.idle(() -> screen(main).contains("Duty Completed"));
        assertEquals(2, seen("get_duty_allocated.php"));
        assertTrue(screen(main).toString(), screen(main).contains("Duty Completed"));
        clickRow(duties, "Bank guard");
        Activity done = AppRun.follow();
        // Reopened after completion, the duty offers no Punch-In.
        assertFalse(done.findViewById(R.id.btnDutyPunchIn).isShown());
    }

    @Test
    public void aFixedPointDutyIsCompletedWhenItsScreenHasClosedBeforeTheReply() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        AppRun.idle(() -> screen(main).contains("Bank guard"));
        clickRow(main.findViewById(R.id.Rvdutymaster), "Bank guard");
        Intent[] opened = new Intent[1];
        AppRun.idle(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The controller is kept, unlike with follow, so the test can drive this screen's
        // lifecycle itself.
        org.robolectric.android.controller.ActivityController<DutyDetailsActivity> screen = Robolectric.buildActivity(DutyDetailsActivity.class, opened[0]).setup();
        AppRun.settle();
        DutyDetailsActivity details = screen.get();
        fix(details, 18.5315, 73.8447);
        visitBankGate(details, Color.BLUE);

        // Submit, Yes: the screen finishes at once and Android ends it before the server's reply is handled
        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the next main-looper task, the work the Yes click posted, so the reply cannot
        // be handled yet.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertTrue(details.isFinishing());
        // Polls the request log for up to 1500 * 10 ms = 15 s without idling the looper, so the
        // request is sent but its reply stays queued.
        for (int i = 0; i < 1500 && seen("complete_duty.php") == 0; i++) Thread.sleep(10);
        // The screen is ended before its reply is handled; the reply then arrives on a destroyed
        // activity.
        screen.pause().stop().destroy();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The progress dialog that was latest before the reply must close once the reply is
        // handled.
        AppRun.idle(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        JsonObject duty = backend.store.find("duties", "duty_id", "1901");
        assertEquals(2, duty.get("dutyStatus").getAsInt());
        assertEquals("Duty Completed", duty.get("dutyStatusDesc").getAsString());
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
        // Clicking a point in the list makes it the point that Punch-In works on.
        assertEquals("Jangli Maharaj Road chowk", ((TextView) details.findViewById(R.id.txt_pointname)).getText().toString());
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        scan(details, "{\"location_id\":\"72\",\"name\":\"Jangli Maharaj Road chowk\"}", 18.5199, 73.8481);
        AppRun.idle(() -> backend.store.find("duty_points", "location_id", "72") != null);
        JsonObject visited = backend.store.find("duty_points", "location_id", "72");
        assertEquals("1", visited.get("status").getAsString());
        // where the device was at the scan, not the point's seeded position
        assertEquals("18.5199", visited.get("latitude").getAsString());
        assertEquals("73.8481", visited.get("longitude").getAsString());

        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        // With one of the two points unvisited, finishing asks for a reason instead of completing
        // at once.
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
        // The skipped point is stored with status "2" and the reason as its remark, and the duty
        // is completed.
        assertEquals("2", skipped.get("status").getAsString());
        assertEquals("Called to an accident on Karve Road", skipped.get("remark").getAsString());
        assertEquals(2, backend.store.find("duties", "duty_id", "1902").get("dutyStatus").getAsInt());
    }

    @Test
    public void aRouteDutyPointScannedBeforeAFreshFixIsSentWithTheCachedNetworkPosition() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        AppRun.idle(() -> screen(main).contains("Deccan beat round"));
        clickRow(main.findViewById(R.id.Rvdutymaster), "Deccan beat round");
        Activity details = AppRun.follow();
        // the device holds a network position from a moment ago; no fresh fix comes during the scan
        Location cached = new Location(LocationManager.NETWORK_PROVIDER);
        cached.setLatitude(18.5201);
        cached.setLongitude(73.8479);
        cached.setTime(System.currentTimeMillis());
        // Only a last known position is set; no fix is simulated, so the app can use nothing but
        // this cached one.
        shadowOf((LocationManager) details.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, cached);
        clickRow(details.findViewById(R.id.rcDutyDetails), "Jangli Maharaj Road chowk");
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        CodeScannerActivity scanner = (CodeScannerActivity) AppRun.follow();
        ((CodeScannerView) scanner.findViewById(R.id.scanner)).decode(new Result("{\"location_id\":\"72\",\"name\":\"Jangli Maharaj Road chowk\"}", null, null, BarcodeFormat.QR_CODE));
        AppRun.settle();
        scanner.findViewById(R.id.btnOk).performClick();
        // The result goes back by hand as in scan, without its position fix.
        shadowOf(details).receiveResult(scanner.getIntent(), 1002, shadowOf(scanner).getResultIntent());
        AppRun.idle(() -> backend.store.find("duty_points", "location_id", "72") != null);
        JsonObject visited = backend.store.find("duty_points", "location_id", "72");
        // the device's cached position, not the point's seeded one
        assertEquals("18.5201", visited.get("latitude").getAsString());
        assertEquals("73.8479", visited.get("longitude").getAsString());
    }

    @Test
    public void aRouteDutyFinishedWithoutNetworkIsSentOnceWithItsReasonWhenBackOnline() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        AppRun.idle(() -> screen(main).contains("Deccan beat round"));
        clickRow(main.findViewById(R.id.Rvdutymaster), "Deccan beat round");
        Activity details = AppRun.follow();
        // no network on the beat: the scanned point stays on the device, the reason's Submit sends nothing
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // The current network info is kept so it can be restored; null makes the device look
        // offline.
        shadowOf(network).setActiveNetworkInfo(null);
        clickRow(details.findViewById(R.id.rcDutyDetails), "Jangli Maharaj Road chowk");
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        scan(details, "{\"location_id\":\"72\",\"name\":\"Jangli Maharaj Road chowk\"}", 18.5199, 73.8481);
        details.findViewById(R.id.btnDutyPunchOut).performClick();
        AppRun.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) details.findViewById(R.id.edtRemark)).setText("Called to an accident on Karve Road");
        details.findViewById(R.id.btnFinishDutyOK).performClick();
        AppRun.settle();
        // Offline, Submit sends no update request.
        assertEquals(0, seen("update_duty_location.php"));

        // back online, Submit again: the visited point and the skipped one with its reason, each sent once
        shadowOf(network).setActiveNetworkInfo(online);
        details.findViewById(R.id.btnFinishDutyOK).performClick();
        AppRun.idle(details::isFinishing);
        // Back online, a single update request carries both points, and the table holds exactly
        // two rows, so the scanned point was not stored twice.
        assertEquals(1, seen("update_duty_location.php"));
        assertEquals(2, backend.store.table("duty_points").size());
        assertEquals("1", backend.store.find("duty_points", "location_id", "72").get("status").getAsString());
        assertEquals("Called to an accident on Karve Road", backend.store.find("duty_points", "location_id", "73").get("remark").getAsString());
        assertEquals(2, backend.store.find("duties", "duty_id", "1902").get("dutyStatus").getAsInt());
    }

    @Test
    public void aRouteDutyTurnedSidewaysShowsItsDetailsOnceAndCanStillBePunched() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        AppRun.idle(() -> screen(main).contains("Deccan beat round"));
        clickRow(main.findViewById(R.id.Rvdutymaster), "Deccan beat round");
        // the device is turned: Android builds the screen again from its saved state
        DutyDetailsActivity details = Robolectric.buildActivity(DutyDetailsActivity.class, AppRun.follow().getIntent()).setup().recreate().get();
        AppRun.settle();
        // Exactly one fragment shows that the restored screen did not add its fragment a second
        // time.
        assertEquals(1, details.getSupportFragmentManager().getFragments().size());
        assertTrue(details.findViewById(R.id.btnDutyPunchIn).isShown());
    }

    @Test
    public void aRouteDutyPointIsScannedAgainAfterAWrongCode() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        AppRun.idle(() -> screen(main).contains("Deccan beat round"));
        clickRow(main.findViewById(R.id.Rvdutymaster), "Deccan beat round");
        Activity details = AppRun.follow();
        clickRow(details.findViewById(R.id.rcDutyDetails), "Jangli Maharaj Road chowk");
        details.findViewById(R.id.btnDutyPunchIn).performClick();
        CodeScannerActivity scanner = (CodeScannerActivity) AppRun.follow();
        CodeScannerView camera = scanner.findViewById(R.id.scanner);
        // The code of location 73 is refused while location 72 is the selected point.
        camera.decode(new Result("{\"location_id\":\"73\",\"name\":\"FC Road police chowki\"}", null, null, BarcodeFormat.QR_CODE));
        AppRun.settle();
        assertTrue(screen(scanner).toString(), screen(scanner).contains(" Invalid QR Code."));

        // Re-scan: the camera reads the right point's code
        scanner.findViewById(R.id.btnReScan).performClick();
        AppRun.settle();
        camera.decode(new Result("{\"location_id\":\"72\",\"name\":\"Jangli Maharaj Road chowk\"}", null, null, BarcodeFormat.QR_CODE));
        AppRun.settle();
        assertTrue(screen(scanner).toString(), screen(scanner).contains(" QR scanned successfully."));
    }

    @Test
    public void aDutyInChargeOpensTheDutyChart() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH1901");
        AppRun.openTile(main, R.string.dutymaster);
        assertTrue(main.findViewById(R.id.btnDutyChart).isShown());
        main.findViewById(R.id.btnDutyChart).performClick();
        Activity chart = AppRun.follow();
        assertTrue(chart instanceof ActivityWebView);
        // The chart opens in the web view activity with its title passed as an extra.
        assertEquals("Duty Chart", chart.getIntent().getStringExtra("title"));
        // The chart URL carries the city, unit and user number, with empty from and to dates.
        assertEquals("https://dutyportal.example/mobile-view/print-duty-report?city_id=1&unit_id=101&sevarth_number=MH1901&duty_from_date=&duty_to_date=",
                shadowOf((android.webkit.WebView) chart.findViewById(R.id.web)).getLastLoadedUrl());
    }

    private static String text(Activity activity, int id) {
        // The current text of the text view with this id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVisitorAppointmentIsBookedWithAnOfficer() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_new_appoint).performClick();
        // The form opens with two requests, officer names and cities, and both must be answered
        // before it is used.
        AppRun.idle(() -> seen("get_officersname.php") == 1 && seen("get_leave_city.php") == 1);
        ((EditText) main.findViewById(R.id.et_mobile)).setText("9890011122");
        main.findViewById(R.id.btView).performClick();
        // View looks up the visitor by mobile number and fills name and organization from the
        // reply.
        AppRun.idle(() -> text(main, R.id.et_name).equals("Suresh Gokhale"));
        assertEquals("Residents' Association", text(main, R.id.et_org));

        // the visitor's photo: the camera answers with its thumbnail
        main.findViewById(R.id.img_visitor_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.GRAY);
        // The camera answers with the bitmap under the data extra, as ACTION_IMAGE_CAPTURE does
        // when no output file is given.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        choose(main.findViewById(R.id.gender_choice), "Male");
        ((EditText) main.findViewById(R.id.edt_no_of_visitor)).setText("2");
        choose(main.findViewById(R.id.sp_purpose), "Official");
        // Tomorrow's date; the picker's month is zero-based, hence getMonthValue() - 1.
        LocalDate day = LocalDate.now().plusDays(1);
        main.findViewById(R.id.et_date).performClick();
        pickDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        main.findViewById(R.id.et_time).performClick();
        pickTime(10, 0);
        main.findViewById(R.id.et_ttime).performClick();
        pickTime(10, 30);
        choose(main.findViewById(R.id.sp_unit), "Pune");
        choose(main.findViewById(R.id.sp_subunit), "Pune City HQ");

        // no reason: refused, nothing sent
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.settle();
        // A blank reason is refused with an error on the reason field, and no
        // check_appointment.php request is sent.
        assertEquals(main.getString(R.string.reason_cant_be_blank), ((EditText) main.findViewById(R.id.et_reason)).getError().toString());
        assertEquals(0, seen("check_appointment.php"));

        ((EditText) main.findViewById(R.id.et_reason)).setText("Noise complaint against a wedding hall");
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment booked"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        JsonObject booked = backend.store.find("appointments", "appointment_remark", "Noise complaint against a wedding hall");
        assertEquals("1", booked.get("officer_id").getAsString());
        // The date is stored in ISO form, which LocalDate.toString gives; the purpose is stored as
        // "0", with the chosen unit and sub-unit as their codes.
        assertEquals(day.toString(), booked.get("from_date").getAsString());
        assertEquals("10:00", booked.get("from_time").getAsString());
        assertEquals("0", booked.get("appointment_purpose").getAsString());
        assertEquals("1", booked.get("officer_unit").getAsString());
        assertEquals("101", booked.get("officer_subunit").getAsString());
        // The camera thumbnail is sent along with the booking.
        assertTrue(booked.has("visitor_photo"));

        // the officer sees it under Appointments
        main.findViewById(R.id.tv_scheduled_app).performClick();
        // The scheduled list shows the date in dd-MM-yyyy, so the wait builds it in that form.
        String date = "Date : " + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        AppRun.idle(() -> screen(main).contains(date));
        assertTrue(screen(main).toString(), screen(main).contains("Appointment ID : " + booked.get("appointment_id").getAsString()));
    }

    @Test
    public void anAppointmentCardOpensItsDetails() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        appointments(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentAppointmentDetails);
        assertTrue(screen(main).toString(), screen(main).containsAll(List.of("Suresh Gokhale", "Residents' Association",
                "Model Colony, Pune", "Official", "Parking complaint", "12-03-2025", "11:00", "11:30", "Pending")));
    }

    /** The host's part: Firebase delivers a visitor push to the service, and the user taps its notification. */
    private VisitFcmActivity push(Map<String, String> visit) throws Exception {
        // The visit map travels as one JSON string under the data key, which is what the messaging
        // service is given.
        AppRun.push(Map.of("data", new org.json.JSONObject(visit).toString()));
        Notification shown = null;
        // Keeps the last notification whose title matches, since the title carries the appointment
        // id.
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (visit.get("title").equals(n.extras.getString(Notification.EXTRA_TITLE))) shown = n;
        }
        assertNotNull(shown);
        // The tap is simulated by building the activity from the notification's content intent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        VisitFcmActivity screen = Robolectric.buildActivity(VisitFcmActivity.class, tap).setup().get();
        AppRun.settle();
        return screen;
    }

    private static Map<String, String> visit(String id, String name, String mobile, String forward) {
        // forward_visitor_flag "1" is used for visits that can be accepted or redirected and "0"
        // for a redirected one that can only be closed, as the tests using each check.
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
        // The refused accept leaves the stored status at "0".
        assertEquals("0", backend.store.find("appointments", "appointment_id", "801").get("appointment_status").getAsString());

        screen.findViewById(R.id.btRedirect).performClick();
        AppRun.settle();
        // The redirect form shows the user's unit, and the sub-unit and officer are then picked
        // from server-filled spinners.
        assertEquals("Pune City", text(screen, R.id.tv_unit));
        choose(screen.findViewById(R.id.sp_subunit), "Pune City HQ");
        choose(screen.findViewById(R.id.sp_offname), "Sunita Jadhav");
        ((EditText) screen.findViewById(R.id.et_remark)).setText("Passport desk handles this");
        screen.findViewById(R.id.btnForward).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment redirected to Sunita Jadhav"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(screen.isFinishing());
        // The redirect sets the stored officer to the one chosen and closes the push screen.
        assertEquals("2", backend.store.find("appointments", "appointment_id", "801").get("officer_id").getAsString());

        // the redirect shows under Redirected Appointments
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_redirected_app).performClick();
        AppRun.idle(() -> screen(main).contains("Passport desk handles this"));
        assertTrue(screen(main).toString(), screen(main).contains("Suresh Gokhale"));
    }

    @Test
    public void aVisitorPushRedirectAsksForTheOfficerAgainAfterTheSubUnitChanges() throws Exception {
        AppRun.dashboard(backend, "MH0001");
        VisitFcmActivity screen = push(visit("801", "Suresh Gokhale", "9890011122", "1"));
        screen.findViewById(R.id.btRedirect).performClick();
        AppRun.settle();
        choose(screen.findViewById(R.id.sp_subunit), "Pune City HQ");
        choose(screen.findViewById(R.id.sp_offname), "Sunita Jadhav");
        // another sub-unit: its officers replace the list, with none chosen
        Spinner officers = screen.findViewById(R.id.sp_offname);
        // The current adapter is kept so the wait can tell when the new sub-unit's officers have
        // replaced it.
        android.widget.SpinnerAdapter hq = officers.getAdapter();
        choose(screen.findViewById(R.id.sp_subunit), "Deccan");
        AppRun.idle(() -> officers.getAdapter() != hq);
        AppRun.settle();
        ((EditText) screen.findViewById(R.id.et_remark)).setText("Passport desk handles this");
        screen.findViewById(R.id.btnForward).performClick();
        AppRun.settle();
        assertEquals("Select officer name", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and sends no redirect request.
        assertEquals(0, seen("redirect_appointment.php"));
    }

    @Test
    public void aVisitorPushAttachmentThatCannotBeDownloadedShowsWhy() throws Exception {
        AppRun.dashboard(backend, "MH0001");
        Map<String, String> visit = visit("801", "Suresh Gokhale", "9890011122", "1");
        visit.put("fileattachment", "https://portal.example/images/visitor/801/id-proof.pdf");
        VisitFcmActivity screen = push(visit);
        RecyclerView files = screen.findViewById(R.id.recView);
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dr_download).performClick();
        // the server has no such file: its error shows, and no copy is offered to open
        AppRun.idle(() -> dialogText(ShadowDialog.getLatestDialog()).contains("id-proof.pdf"));
        String shown = dialogText(ShadowDialog.getLatestDialog());
        assertTrue(shown, shown.contains("id-proof.pdf"));
        assertFalse(shown, shown.contains(screen.getString(R.string.do_you_want_to_open_file)));
    }

    @Test
    public void aRedirectedAppointmentIsClosedFromItsPush() throws Exception {
        AppRun.dashboard(backend, "MH0001");
        Map<String, String> visit = visit("806", "Neha Kulkarni", "9890099900", "0");
        visit.put("officer_remark", "Needs the inspector");
        VisitFcmActivity screen = push(visit);
        assertTrue(screen(screen).toString(), screen(screen).contains("Remark : Needs the inspector"));
        // A redirected visit shows the officer's remark and offers no Accept.
        assertFalse(screen.findViewById(R.id.btAccept).isShown());

        screen.findViewById(R.id.btClose).performClick();
        AppRun.settle();
        Dialog remark = ShadowDialog.getLatestDialog();
        // no remark: refused, nothing sent
        remark.findViewById(R.id.button_desc).performClick();
        // An empty remark is refused with an error on the field, and no update request is sent.
        assertNotNull(((EditText) remark.findViewById(R.id.editText_desc)).getError());
        assertEquals(0, seen("update_redirect_appointment.php"));

        ((EditText) remark.findViewById(R.id.editText_desc)).setText("Met her with the inspector, matter settled");
        remark.findViewById(R.id.button_desc).performClick();
        // The wait needs a dialog other than the remark dialog, the one that confirms the close.
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != remark && dialogText(ShadowDialog.getLatestDialog()).contains("Appointment closed"));
        JsonObject closed = backend.store.find("appointment_redirects", "appointment_id", "806");
        // The close is stored on the redirect row with status "5" and the remark.
        assertEquals("5", closed.get("appointment_status").getAsString());
        assertEquals("Met her with the inspector, matter settled", closed.get("close_remark").getAsString());
    }

    private static void clickFirstSummons(ActivityMain main) throws InterruptedException {
        // Opens the first summons of the listed range, which opens its close form.
        RecyclerView rows = main.findViewById(R.id.rv_summons_crime_data);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle();
    }

    @Test
    public void aSummonsIsClosedWithARemarkAndItsFileKept() throws Exception {
        // what Android does for the app: its FileProvider runs
        android.content.pm.ProviderInfo provider = context.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA);
        // Builds the app's FileProvider from its manifest entry, so the content URI handed to the
        // app resolves to the cache file.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        java.io.File picked = new java.io.File(context.getCacheDir(), "deposition.txt");
        java.nio.file.Files.write(picked.toPath(), "Witness Ramesh Kale deposed on 05-03-2025".getBytes());

        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        summonsOfMarch(main);
        assertTrue(screen(main).toString(), screen(main).contains("Pending"));
        clickFirstSummons(main);
        assertTrue(shown(main) instanceof SummonsCloseFragment);
        // The close form fetches the summons details once before it is used.
        AppRun.idle(() -> seen("get_summons_crime_details.php") == 1);

        // no remark: refused, the summons stays open
        main.findViewById(R.id.btn_close).performClick();
        // String.valueOf turns a null toast text, when no toast has been shown yet, into "null"
        // rather than throwing.
        AppRun.idle(() -> "Please enter the remark".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Please enter the remark", ShadowToast.getTextOfLatestToast());
        JsonObject summons = backend.store.find("summons_crime", "id", "401");
        // The refused close leaves the stored summons Pending.
        assertEquals("Pending", summons.get("case_status").getAsString());

        main.findViewById(R.id.bt_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // Answers the chooser the attachment option opened with the cache file, which the
        // attachment list then shows as its one row.
        AppRun.pickFile(main, picked);
        RecyclerView files = main.findViewById(R.id.rv_attachements);
        AppRun.idle(() -> files.getAdapter().getItemCount() == 1);

        ((EditText) main.findViewById(R.id.edt_remark)).setText("Witness deposed; summons served and returned");
        // The count before Close is the base for the list requests the screen makes after closing.
        long asked = seen("get_summons_crime.php");
        main.findViewById(R.id.btn_close).performClick();
        // Waits until the app is back on the summons list and the stored summons has its files.
        AppRun.idle(() -> shown(main) instanceof FragmentSummonsCrimeData && summons.has("files"));
        assertTrue(ShadowToast.showedToast("Summons closed"));
        assertEquals("Closed", summons.get("case_status").getAsString());
        assertEquals("Witness deposed; summons served and returned", summons.get("remark").getAsString());
        assertEquals("1", summons.get("closed_by").getAsString());
        // The upload is kept under a path that includes the summons id, with the bytes written
        // above.
        assertEquals("Witness Ramesh Kale deposed on 05-03-2025",
                new String(backend.store.files.get("/hrms_webservices/images/summons/401/deposition.txt")));

        // back on the list, which the screen asks for again: the summons shows closed, and its remark when opened
        AppRun.idle(() -> seen("get_summons_crime.php") == asked + 3);
        AppRun.settle();
        main.findViewById(R.id.btnSendCrime).performClick();
        AppRun.idle(() -> screen(main).contains("Closed"));
        assertTrue(screen(main).toString(), screen(main).contains("Closed"));
        // Reopening the closed summons loads its stored remark into the form.
        clickFirstSummons(main);
        EditText remark = main.findViewById(R.id.edt_remark);
        AppRun.idle(() -> remark.getText().length() > 0);
        assertEquals("Witness deposed; summons served and returned", remark.getText().toString());
    }

    /** An appointment submitted with a remark but no action picked asks for an action and stays pending. */
    @Test
    public void anAppointmentSubmittedWithoutAnActionAsksForOne() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView rows = appointments(main);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reschedule).performClick();
        AppRun.settle();
        ((EditText) main.findViewById(R.id.edt_apptRemark)).setText("Meet at 11 with the complaint copy");
        backend.seen.clear();
        main.findViewById(R.id.btSubmit).performClick();
        AppRun.settle();
        // Without an action the toast asks for one, nothing is sent and the appointment keeps
        // status "0".
        assertEquals("Please select action to perform.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());
        assertEquals("0", backend.store.find("appointments", "appointment_id", "801").get("appointment_status").getAsString());
    }
}
