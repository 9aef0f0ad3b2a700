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
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.duty_master.FragmentDutyMaster;
import com.valmevan.mPolice.fragment.duty_master.FragmentInOut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.valmevan.mPolice.activities.AddEventActivity;
import com.valmevan.mPolice.customcalendar.materialcalendarview.CalendarView;
import com.valmevan.mPolice.fragment.eventcalc.ActivityEventCalendar;

import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.Calendar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DutyPatrolTest {
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /** Picks the date in the date picker the app has just opened, as a user does. */
    private static void pickDate(int year, int month, int day) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppRun.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle();
    }

    private static String dialogText(Dialog dialog) {
        return AppRun.texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void dutiesOfADateAreListedAndAPunchInIsRecorded() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.dutymaster);
        assertTrue(shown(main) instanceof FragmentDutyMaster);

        main.findViewById(R.id.edt_fromdate).performClick();
        pickDate(2025, 2, 5);
        assertEquals("05-03-2025", ((EditText) main.findViewById(R.id.edt_fromdate)).getText().toString());
        main.findViewById(R.id.btn_go).performClick();
        AppRun.idle(() -> screen(main).contains("Night patrol"));
        assertTrue(screen(main).toString(), screen(main).contains("Station guard"));
        assertTrue(screen(main).contains("Night patrol"));
        assertFalse(screen(main).contains("Court escort"));

        clickRow(main.findViewById(R.id.Rvdutymaster), 0);
        assertTrue(shown(main) instanceof FragmentInOut);
        assertTrue(screen(main).toString(), screen(main).contains("Duty - Guard Duty(GD)"));

        // no position yet: the app asks for location and sends nothing
        backend.seen.clear();
        main.findViewById(R.id.btncheckin).performClick();
        AppRun.settle();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.your_location_setting_is)));
        assertTrue(backend.seen.isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5308);
        fix.setLongitude(73.8475);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppRun.settle();
        ((EditText) main.findViewById(R.id.edt_duty_remark)).setText("Reached the gate");
        main.findViewById(R.id.btncheckin).performClick();
        JsonObject duty = backend.store.find("duties", "duty_id", "501");
        AppRun.idle(() -> duty.has("in_time") && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && dialogText(ShadowDialog.getLatestDialog()).contains("Punch IN recorded"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Punch IN recorded"));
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
        main.findViewById(R.id.tv_application_date_patr).performClick();
        pickDate(2025, 2, 5);
        main.findViewById(R.id.bt_sub_dt).performClick();
        Spinner duties = main.findViewById(R.id.spinner_patrol);
        AppRun.idle(() -> duties.getAdapter() != null && duties.getAdapter().getCount() == 3);
        assertEquals("Patrolling", ((TextView) duties.getAdapter().getView(2, null, duties).findViewById(R.id.txt_spinner)).getText().toString());
        duties.setSelection(2);
        AppRun.idle(() -> screen(main).contains("Address: FC Road beat"));
        assertEquals("03:30", ((TextView) main.findViewById(R.id.tv_hours_patr)).getText().toString());

        // no description: refused, nothing sent
        backend.seen.clear();
        main.findViewById(R.id.bt_submit_patr).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.description_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.seen.isEmpty());

        ((EditText) main.findViewById(R.id.dt_desc_patr)).setText("Checked shops on FC Road");
        main.findViewById(R.id.bt_submit_patr).performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && dialogText(ShadowDialog.getLatestDialog()).contains("Patrol book entry submitted"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Patrol book entry submitted"));
        JsonObject entry = backend.store.find("patrol_entries", "duty_type", "502");
        assertNotNull(entry);
        assertEquals("Checked shops on FC Road", entry.get("description").getAsString());
        assertEquals("2025-03-05", entry.get("entry_date").getAsString());
        assertEquals("1", entry.get("final_flag").getAsString());
        assertEquals("03:30", entry.get("total_hours").getAsString());
    }

    private static void pickTime(int hour, int minute) throws InterruptedException {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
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

    private static void clickDay(Activity calendarScreen, int day) throws InterruptedException {
        CalendarView calendar = calendarScreen.findViewById(R.id.calendarView);
        ((View) textView(calendar, String.valueOf(day)).getParent()).performClick();
        AppRun.settle();
    }

    /** Opens the add-event form's pick list of this field, ticks the named row and presses OK. */
    private static void choose(Activity form, int field, String name) throws InterruptedException {
        form.findViewById(field).performClick();
        AppRun.settle();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.recyclerViewFilterList);
        ((CheckBox) textView(rows, name)).performClick();
        list.findViewById(R.id.select_ok).performClick();
        AppRun.settle();
    }

    private static String yearMonth() {
        Calendar now = Calendar.getInstance();
        return String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    @Test
    public void theMonthsEventsAreMarkedAndADaysEventsListed() throws Exception {
        JsonObject event = new JsonObject();
        event.addProperty("title", "Ganesh festival bandobast briefing");
        event.addProperty("description", "All officers of the zone");
        event.addProperty("location", "HQ hall");
        event.addProperty("start", yearMonth() + "-14");
        event.addProperty("start_date", yearMonth() + "-14");
        event.addProperty("end_date", yearMonth() + "-14");
        event.addProperty("start_time", "10:00 AM");
        event.addProperty("end_time", "11:00 AM");
        event.addProperty("share_with_unit", "101");
        event.addProperty("emp_id", "2");
        backend.store.insert("events", event);

        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.event_calc);
        Activity calendar = AppRun.follow();
        assertTrue(calendar instanceof ActivityEventCalendar);
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("show_event_calender.php")));
        AppRun.settle();
        clickDay(calendar, 14);
        AppRun.idle(() -> screen(calendar).contains("Ganesh festival bandobast briefing"));
        assertTrue(screen(calendar).toString(), screen(calendar).contains("Ganesh festival bandobast briefing"));
        assertTrue(screen(calendar).contains("HQ hall"));
    }

    @Test
    public void anEventIsAddedForAUnitAndShownOnTheCalendar() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.event_calc);
        Activity calendar = AppRun.follow();
        calendar.findViewById(R.id.add_event).performClick();
        Activity form = AppRun.follow();
        assertTrue(form instanceof AddEventActivity);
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
        assertEquals("Please enter the title", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.table("events").isEmpty());

        ((EditText) form.findViewById(R.id.et_title)).setText("Traffic week rally");
        ((EditText) form.findViewById(R.id.et_type)).setText("Awareness");
        ((EditText) form.findViewById(R.id.et_location)).setText("Deccan corner");
        ((EditText) form.findViewById(R.id.et_description)).setText("Rally with schools");
        Calendar now = Calendar.getInstance();
        form.findViewById(R.id.tv_start_date).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 10);
        pickTime(9, 0);
        form.findViewById(R.id.tv_end_date).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 10);
        pickTime(12, 0);
        form.findViewById(R.id.btn_save).performClick();
        Activity shown = AppRun.follow();
        assertTrue(form.isFinishing());
        JsonObject stored = backend.store.find("events", "title", "Traffic week rally");
        assertEquals(yearMonth() + "-10", stored.get("start_date").getAsString());
        assertEquals("101", stored.get("share_with_unit").getAsString());
        assertEquals("12", stored.get("share_with_subunit").getAsString());
        assertEquals("PI", stored.get("share_with_designation").getAsString());
        assertEquals("1", stored.get("emp_id").getAsString());
        assertEquals("Event added successfully", ShadowToast.getTextOfLatestToast());

        AppRun.idle(() -> backend.seen.stream().filter(r -> r.script().equals("show_event_calender.php")).count() == 2);
        AppRun.settle();
        clickDay(shown, 10);
        AppRun.idle(() -> screen(shown).contains("Traffic week rally"));
        assertTrue(screen(shown).toString(), screen(shown).contains("Traffic week rally"));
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
        AppRun.idle(() -> screen(main).contains("Ramesh Kale"));
        assertTrue(screen(main).toString(), screen(main).contains("CR 45/2024"));
        assertFalse(screen(main).contains("Meena Desai"));

        RecyclerView rows = main.findViewById(R.id.rv_summons_data);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ((Spinner) row.findViewById(R.id.spn_appearance)).setSelection(1);
        ((Spinner) row.findViewById(R.id.spn_testimony_status)).setSelection(1);
        AppRun.settle();
        ((EditText) row.findViewById(R.id.tv_app_remark)).setText("Deposed before court 4");
        row.findViewById(R.id.tv_save).performClick();
        AppRun.idle(() -> "Status updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Status updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject witness = backend.store.find("court_summons", "witness_id", "901");
        assertEquals(1, witness.get("court_appearance_status").getAsInt());
        assertEquals("1", witness.get("witness_testimony_status").getAsString());
        assertEquals("Deposed before court 4", witness.get("remark").getAsString());
    }

    @Test
    public void anImsActivityGetsADailyReport() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.ims_activity);
        Activity list = AppRun.follow();
        AppRun.idle(() -> screen(list).contains("Activity Type : Public Meeting"));
        assertTrue(screen(list).toString(), screen(list).contains("Initiated By : Organization Nagrik Jal Manch"));
        assertFalse(screen(list).contains("Activity Type : Dharna"));

        clickRow(list.findViewById(R.id.recyclerView), 0);
        Dialog reports = ShadowDialog.getLatestDialog();
        backend.seen.clear();
        reports.findViewById(R.id.btn_submit).performClick();
        AppRun.settle();
        assertEquals(list.getString(R.string.please_enter_remark), ((EditText) reports.findViewById(R.id.et_description)).getError().toString());
        assertTrue(backend.seen.isEmpty());

        ((EditText) reports.findViewById(R.id.et_description)).setText("Crowd of 450, peaceful, dispersed by 20:15");
        reports.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> "Daily report added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Daily report added", ShadowToast.getTextOfLatestToast());
        assertFalse(reports.isShowing());
        JsonObject stored = backend.store.find("ims_daily_reports", "activity_id", "71");
        assertEquals("Crowd of 450, peaceful, dispersed by 20:15", stored.get("descriptions").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
    }

    @Test
    public void anOfficerApprovesAScheduledVisitorAppointment() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.visitor_management);
        main.findViewById(R.id.tv_scheduled_app).performClick();
        AppRun.idle(() -> screen(main).contains("Name : Suresh Gokhale"));
        assertTrue(screen(main).toString(), screen(main).contains("Status : Pending"));
        assertFalse(screen(main).contains("Name : Kavita More"));

        RecyclerView rows = main.findViewById(R.id.recyleView);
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
        assertEquals(null, shadowOf(graph).getLastLoadedUrl());

        ((EditText) main.findViewById(R.id.tv_month_year)).setText("3");
        main.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        assertEquals("https://hrms-portal.example/mobile-view/timesheet-graph?cityId=1&unitId=101&year=2025&month=3&sevarth_number=MH0001",
                shadowOf(graph).getLastLoadedUrl());
    }

    @Test
    public void theSummonsCrimeDataOfADateRangeIsListed() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.e_pairavi);
        main.findViewById(R.id.tv_summons_crime).performClick();
        AppRun.settle();
        main.findViewById(R.id.dp_from_date).performClick();
        pickDate(2025, 2, 1);
        main.findViewById(R.id.dp_to_date).performClick();
        pickDate(2025, 2, 10);
        main.findViewById(R.id.btnSendCrime).performClick();
        AppRun.idle(() -> screen(main).contains("CR 45/2024"));
        assertTrue(screen(main).toString(), screen(main).contains("Sessions Court Pune"));
        assertFalse(screen(main).contains("CR 9/2025"));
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
        main.findViewById(R.id.bt_view).performClick();
        AppRun.idle(() -> screen(main).toString().contains("Traffic Duty"));
        assertTrue(screen(main).toString(), screen(main).toString().contains("Anil Patil"));

        RecyclerView rows = main.findViewById(R.id.recView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        AppRun.settle();
        EditText description = main.findViewById(R.id.dt_desc_patr);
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
        Spinner subUnits = main.findViewById(R.id.spinner_patr);
        AppRun.idle(() -> subUnits.getAdapter() != null && subUnits.getAdapter().getCount() == 3);
        subUnits.setSelection(1);
        RecyclerView employees = main.findViewById(R.id.empRecycler);
        AppRun.idle(() -> screen(main).contains("MH0002"));
        assertTrue(screen(main).toString(), screen(main).contains("Sunita Jadhav(Police Constable)"));

        View row = textView(employees, "MH0002");
        while (row.getParent() != employees) row = (View) row.getParent();
        row.findViewById(R.id.tv_view).performClick();
        AppRun.settle();
        main.findViewById(R.id.tv_from_date_patrol).performClick();
        pickDate(2025, 2, 1);
        main.findViewById(R.id.tv_to_date_patrol).performClick();
        pickDate(2025, 2, 31);
        main.findViewById(R.id.bt_go_patr).performClick();
        AppRun.idle(() -> screen(main).toString().contains("Escorted accused to district court"));
        assertTrue(screen(main).toString(), screen(main).toString().contains("Escort Duty"));
        assertFalse(screen(main).toString().contains("Signal work"));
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
}
