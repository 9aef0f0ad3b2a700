/*
 * Robolectric tests that drive the app through AppRun against an in-memory Backend. They check how
 * pushed messages change the backend's inbox record, the notifications and the dashboard tile
 * badges, and which jobs a relaunch through the splash screen schedules. setUp gets the backend
 * from AppRun.start before each test. Helpers read the window's texts, count backend requests by
 * script name, find a tile's badge in the dashboard grid, and refresh the dashboard by tapping its
 * floating button and waiting for its dialog to close.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivitySplash;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.fire_base.FCMActivity;
import com.valmevan.mPolice.location_utils.TrackLocationService;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushPairaviTest {
    /**
     * Assertions read the requests it records (seen) and the records it stores (store).
     */
    private Backend backend;
    /**
     * The Robolectric application context, used to reach the notification, connectivity and job
     * scheduler services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    /**
     * The texts AppRun gathers from the activity's decor view, so assertions can search what the
     * window shows.
     */
    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * Counts recorded requests whose script equals the given name exactly; for example it is 0
     * while no read report has been sent.
     */
    private long seen(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    @Test
    public void aBroadcastPushIsNotifiedReportedDeliveredAndReadWhenOpened() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test keeps this record and reads its fields again after each push, so later checks
        // see what the app's requests wrote into it.
        JsonObject inbox = backend.store.find("broadcast_inbox", "message_id", "1");
        assertEquals("MH0001", inbox.get("sevarth_number").getAsString());
        // MH0001's only unread broadcast counts on the Inbox tile
        assertEquals("1", badge(main, R.string.inbox).getText().toString());

        // a payload whose "data" is no JSON: nothing shown, nothing reported
        AppRun.push(Map.of("data", "Parade on Sunday"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(0, seen("message_read_flag.php"));

        // A valid payload whose msg_no equals the stored record's message_id "1".
        AppRun.push(Map.of("data", "{\"messageBy\":\"DCP Zone 1\",\"msg_no\":\"1\",\"srl_no\":\"1\",\"title\":\"Parade on Sunday\","
                + "\"message\":\"All staff report at 7:00 at the HQ ground.\",\"date\":\"2026-12-05\"}"));
        // Waits until the delivery report sets msg_flag to "2"; the next lines also expect a
        // receive_time.
        AppRun.idle(() -> "2".equals(inbox.get("msg_flag").getAsString()));
        assertEquals("2", inbox.get("msg_flag").getAsString());
        assertFalse(inbox.get("receive_time").getAsString().isEmpty());
        // Index 0 is this notification, because the unparseable payload before it posted none.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Parade on Sunday", shadowOf(shown).getContentTitle().toString());

        // the user taps the notification
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // Building FCMActivity with the intent saved in the notification's PendingIntent stands in
        // for the system launching it on a tap.
        Activity message = Robolectric.buildActivity(FCMActivity.class, tapped).setup().get();
        assertTrue(screen(message).toString(), screen(message).contains("Title : Parade on Sunday"));
        assertTrue(screen(message).contains("Message : All staff report at 7:00 at the HQ ground."));
        // Opening the message should report it as read, turning msg_flag from "2" to "1" and
        // setting seen_time.
        AppRun.idle(() -> "1".equals(inbox.get("msg_flag").getAsString()));
        assertEquals("1", inbox.get("msg_flag").getAsString());
        assertFalse(inbox.get("seen_time").getAsString().isEmpty());

        // read: back on the dashboard, a refresh leaves the Inbox tile without a count
        refresh(main);
        assertEquals("", badge(main, R.string.inbox).getText().toString());
    }

    /** The unread badge of the tile with this label, as the dashboard shows it. */
    private static TextView badge(ActivityMain main, int label) throws InterruptedException {
        // Scans every adapter position until a tile's grid_text equals the label's string. It
        // throws AssertionError if none matches.
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A local copy of i, because the lambda below can only capture an effectively final
            // variable.
            int position = i;
            // Scrolling makes the RecyclerView bind the position, so its view holder exists before
            // it is read.
            grid.scrollToPosition(i);
            AppRun.idle(() -> grid.findViewHolderForAdapterPosition(position) != null);
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.grid_text)).getText().toString().equals(main.getString(label))) {
                return row.findViewById(R.id.grid_count);
            }
        }
        throw new AssertionError("no tile " + main.getString(label));
    }

    /** The user refreshes the dashboard and waits while its dialog shows. */
    private static void refresh(ActivityMain main) throws InterruptedException {
        // Tapping the floating button starts the refresh. The dialog it opens is then the latest
        // one.
        main.findViewById(R.id.floating_action_button).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Waits until that dialog is hidden, then lets AppRun settle any remaining work before the
        // caller reads the badges.
        AppRun.idle(() -> !wait.isShowing());
        AppRun.settle();
    }

    @Test
    public void aChatPushCountsOnTheMessengerTile() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        TextView badge = badge(main, R.string.messenger);
        // Common.msg_count is static, so the baseline is read rather than assumed to be zero. A
        // zero count shows as empty badge text.
        int before = Common.msg_count;
        assertEquals(before > 0 ? String.valueOf(before) : "", badge.getText().toString());

        Map<String, String> data = new HashMap<>();
        data.put("topic", "message");
        data.put("user_id", "U_2");
        data.put("title", "Sunita Jadhav");
        data.put("chat_id", "42");
        data.put("body", "Briefing moved to 10");
        // A push with topic "message" should raise the Messenger badge by exactly one and make it
        // visible.
        AppRun.push(data);
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // a refresh shows the unread chats the backend counts: none kept for MH0001
        refresh(main);
        assertEquals("", badge(main, R.string.messenger).getText().toString());
    }

    /**
     * Logs in, then starts the app again with the session saved, as a user does, while the phone reports no network: the
     * splash then stores the city's module list (unit_wise_module_selection) before the dashboard. Answers the jobs scheduled.
     */
    private List<JobInfo> relaunch(String user) throws Exception {
        AppRun.dashboard(backend, user);
        ProfileConstant.LOCATION_TRACK = 0; // a new process starts with the field unset
        // With no active network info, the device reports no network during the splash.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The activity the splash leads to must be the dashboard.
        assertTrue(AppRun.follow() instanceof ActivityMain);
        // Exactly one request for the module list is expected across login and relaunch.
        assertEquals(1, seen("unit_wise_module_selection.php"));
        return context.getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    /**
     * A job matches only when both its id and its service class name match. A job with the right
     * id but another service does not count.
     */
    private static boolean has(List<JobInfo> jobs, int id, Class<?> service) {
        return jobs.stream().anyMatch(j -> j.getId() == id && j.getService().getClassName().equals(service.getName()));
    }

    @Test
    public void theLocationJobIsScheduledForAUserWhoseLoginTracksLocation() throws Exception {
        // MH2101's login tracks location, so both the data-collection job and the location job
        // should be pending.
        List<JobInfo> jobs = relaunch("MH2101");
        assertTrue(jobs.toString(), has(jobs, AppUtils.DATA_COLLECTION_JOB_ID, com.valmevan.mPolice.fire_base.NetworkSchedulerService.class));
        assertTrue(jobs.toString(), has(jobs, SConst.JOB_ID_FOR_LOCATION, TrackLocationService.class));

        // the system runs the job (and drops it) while the app lacks the location permission, so no fix comes: the next run is still scheduled
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        // Cancelling first means the check after onStartJob passes only if that run scheduled the
        // job again.
        scheduler.cancel(SConst.JOB_ID_FOR_LOCATION);
        // onStartJob is called directly with null parameters to simulate the system running the
        // job.
        Robolectric.buildService(TrackLocationService.class).create().get().onStartJob(null);
        assertTrue(has(scheduler.getAllPendingJobs(), SConst.JOB_ID_FOR_LOCATION, TrackLocationService.class));
    }

    @Test
    public void noLocationJobForAUserWhoseLoginDoesNotTrackLocation() throws Exception {
        // MH2102's login does not track location, so only the data-collection job should be
        // pending.
        List<JobInfo> jobs = relaunch("MH2102");
        assertTrue(jobs.toString(), has(jobs, AppUtils.DATA_COLLECTION_JOB_ID, com.valmevan.mPolice.fire_base.NetworkSchedulerService.class));
        assertFalse(jobs.toString(), has(jobs, SConst.JOB_ID_FOR_LOCATION, TrackLocationService.class));
    }
}
