package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivitySplash;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.customcalendar.materialcalendarview.CalendarView;
import com.valmevan.mPolice.fire_base.FCMActivity;
import com.valmevan.mPolice.fire_base.MyFcmListenerService;
import com.valmevan.mPolice.fragment.pairavi.FragmentSummonsCrimeData;
import com.valmevan.mPolice.fragment.pairavi.SummonsCloseFragment;
import com.valmevan.mPolice.location_utils.TrackLocationService;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushPairaviTest {
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private long seen(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /** The host delivers a push by calling the service. */
    private static void push(Map<String, String> data) throws InterruptedException {
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("mpolice@fcm").setData(data).build());
        AppRun.settle();
    }

    private JsonObject inboxRow(String sevarth, String messageId) {
        for (JsonObject row : backend.store.table("broadcast_inbox")) {
            if (row.get("sevarth_number").getAsString().equals(sevarth) && row.get("message_id").getAsString().equals(messageId)) return row;
        }
        return null;
    }

    @Test
    public void aBroadcastPushIsNotifiedReportedDeliveredAndReadWhenOpened() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // a payload whose "data" is no JSON: nothing shown, nothing reported
        push(Map.of("data", "Parade on Sunday"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(0, seen("message_read_flag.php"));

        push(Map.of("data", "{\"messageBy\":\"DCP Zone 1\",\"msg_no\":\"1\",\"srl_no\":\"1\",\"title\":\"Parade on Sunday\","
                + "\"message\":\"All staff report at 7:00 at the HQ ground.\",\"date\":\"2026-12-05\"}"));
        AppRun.idle(() -> "2".equals(inboxRow("MH0001", "1").get("msg_flag").getAsString()));
        assertEquals("2", inboxRow("MH0001", "1").get("msg_flag").getAsString());
        assertFalse(inboxRow("MH0001", "1").get("receive_time").getAsString().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Parade on Sunday", shadowOf(shown).getContentTitle().toString());

        // the user taps the notification
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        Activity message = Robolectric.buildActivity(FCMActivity.class, tapped).setup().get();
        assertTrue(screen(message).toString(), screen(message).contains("Title : Parade on Sunday"));
        assertTrue(screen(message).contains("Message : All staff report at 7:00 at the HQ ground."));
        AppRun.idle(() -> "1".equals(inboxRow("MH0001", "1").get("msg_flag").getAsString()));
        assertEquals("1", inboxRow("MH0001", "1").get("msg_flag").getAsString());
        assertFalse(inboxRow("MH0001", "1").get("seen_time").getAsString().isEmpty());
    }

    /** The messenger tile's unread badge, as the dashboard shows it. */
    private static TextView messengerBadge(ActivityMain main) throws InterruptedException {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            AppRun.settle();
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.grid_text)).getText().toString().equals(main.getString(R.string.messenger))) {
                return row.findViewById(R.id.grid_count);
            }
        }
        throw new AssertionError("no messenger tile");
    }

    @Test
    public void aChatPushCountsOnTheMessengerTile() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        TextView badge = messengerBadge(main);
        int before = Common.msg_count;
        assertEquals(before > 0 ? String.valueOf(before) : "", badge.getText().toString());

        Map<String, String> data = new HashMap<>();
        data.put("topic", "message");
        data.put("user_id", "U_2");
        data.put("title", "Sunita Jadhav");
        data.put("chat_id", "42");
        data.put("body", "Briefing moved to 10");
        push(data);
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** Logs in, then starts the app again with the session saved, as a user does; answers the jobs scheduled. */
    private List<JobInfo> relaunch(String user) throws Exception {
        AppRun.dashboard(backend, user);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(AppRun.follow() instanceof ActivityMain);
        return context.getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    private static boolean has(List<JobInfo> jobs, int id, Class<?> service) {
        return jobs.stream().anyMatch(j -> j.getId() == id && j.getService().getClassName().equals(service.getName()));
    }

    @Test
    public void theLocationJobIsScheduledForAUserWhoseLoginTracksLocation() throws Exception {
        List<JobInfo> jobs = relaunch("MH2101");
        assertTrue(jobs.toString(), has(jobs, AppUtils.DATA_COLLECTION_JOB_ID, com.valmevan.mPolice.fire_base.NetworkSchedulerService.class));
        assertTrue(jobs.toString(), has(jobs, SConst.JOB_ID_FOR_LOCATION, TrackLocationService.class));
    }

    @Test
    public void noLocationJobForAUserWhoseLoginDoesNotTrackLocation() throws Exception {
        List<JobInfo> jobs = relaunch("MH2102");
        assertTrue(jobs.toString(), has(jobs, AppUtils.DATA_COLLECTION_JOB_ID, com.valmevan.mPolice.fire_base.NetworkSchedulerService.class));
        assertFalse(jobs.toString(), has(jobs, SConst.JOB_ID_FOR_LOCATION, TrackLocationService.class));
    }

    private static void pickDate(int year, int month, int day) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private static void clickFirstSummons(ActivityMain main) throws InterruptedException {
        RecyclerView rows = main.findViewById(R.id.rv_summons_crime_data);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle();
    }

    @Test
    public void aSummonsIsClosedWithARemarkAndItsFileKept() throws Exception {
        // what Android does for the app: its FileProvider runs
        android.content.pm.ProviderInfo provider = context.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        java.io.File picked = new java.io.File(context.getCacheDir(), "deposition.txt");
        java.nio.file.Files.write(picked.toPath(), "Witness Ramesh Kale deposed on 05-03-2025".getBytes());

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
        assertTrue(screen(main).toString(), screen(main).contains("Pending"));
        clickFirstSummons(main);
        assertTrue(shown(main) instanceof SummonsCloseFragment);
        AppRun.idle(() -> seen("get_summons_crime_details.php") == 1);

        // no remark: refused, the summons stays open
        main.findViewById(R.id.btn_close).performClick();
        AppRun.idle(() -> "Please enter the remark".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Please enter the remark", ShadowToast.getTextOfLatestToast());
        JsonObject summons = backend.store.find("summons_crime", "id", "401");
        assertEquals("Pending", summons.get("case_status").getAsString());

        main.findViewById(R.id.bt_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // the user picks the document in the system's file chooser
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        android.net.Uri uri = FileProvider.getUriForFile(main, "com.valmevan.mPolice", picked);
        shadowOf(main.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(picked));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        RecyclerView files = main.findViewById(R.id.rv_attachements);
        AppRun.idle(() -> files.getAdapter().getItemCount() == 1);

        ((EditText) main.findViewById(R.id.edt_remark)).setText("Witness deposed; summons served and returned");
        long asked = seen("get_summons_crime.php");
        main.findViewById(R.id.btn_close).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentSummonsCrimeData && summons.has("files"));
        assertTrue(ShadowToast.showedToast("Summons closed"));
        assertEquals("Closed", summons.get("case_status").getAsString());
        assertEquals("Witness deposed; summons served and returned", summons.get("remark").getAsString());
        assertEquals("1", summons.get("closed_by").getAsString());
        assertEquals("Witness Ramesh Kale deposed on 05-03-2025",
                new String(backend.store.files.get("/hrms_webservices/images/summons/401/deposition.txt")));

        // back on the list, which the screen asks for again: the summons shows closed, and its remark when opened
        AppRun.idle(() -> seen("get_summons_crime.php") == asked + 3);
        AppRun.settle();
        main.findViewById(R.id.btnSendCrime).performClick();
        AppRun.idle(() -> screen(main).contains("Closed"));
        assertTrue(screen(main).toString(), screen(main).contains("Closed"));
        clickFirstSummons(main);
        EditText remark = main.findViewById(R.id.edt_remark);
        AppRun.idle(() -> remark.getText().length() > 0);
        assertEquals("Witness deposed; summons served and returned", remark.getText().toString());
    }

    /** An event of another user on the 20th of this month, shared as given. */
    private JsonObject event(String title, String subUnit, String designation) {
        Calendar now = Calendar.getInstance();
        String day = String.format("%04d-%02d-20", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        JsonObject e = new JsonObject();
        for (String[] f : new String[][]{{"title", title}, {"type", "Meeting"}, {"description", "Zone briefing"}, {"location", "HQ hall"},
                {"start", day}, {"start_date", day}, {"end_date", day}, {"start_time", "10:00 AM"}, {"end_time", "11:00 AM"},
                {"share_with_unit", "101"}, {"share_with_subunit", subUnit}, {"share_with_designation", designation}, {"emp_id", "2"}}) {
            e.addProperty(f[0], f[1]);
        }
        return e;
    }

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

    @Test
    public void anEventReachesOnlyTheSubUnitAndDesignationItIsSharedWith() throws Exception {
        // events of the current month, the one the calendar opens on, which a seed can't date
        backend.store.insert("events", event("Shivajinagar inspectors' briefing", "11", "PI"));
        backend.store.insert("events", event("Deccan PS briefing", "12", ""));
        backend.store.insert("events", event("Shivajinagar sub inspectors' briefing", "11", "PSI"));

        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.event_calc);
        Activity calendar = AppRun.follow();
        AppRun.idle(() -> seen("show_event_calender.php") == 1);
        AppRun.settle();
        CalendarView days = calendar.findViewById(R.id.calendarView);
        ((View) textView(days, "20").getParent()).performClick();
        AppRun.idle(() -> screen(calendar).contains("Shivajinagar inspectors' briefing"));
        assertTrue(screen(calendar).toString(), screen(calendar).contains("Shivajinagar inspectors' briefing"));
        assertFalse(screen(calendar).contains("Deccan PS briefing"));
        assertFalse(screen(calendar).contains("Shivajinagar sub inspectors' briefing"));
    }
}
