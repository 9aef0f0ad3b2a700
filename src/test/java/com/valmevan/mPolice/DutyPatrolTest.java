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
}
