package com.valmevan.mPolice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivitySplash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The host's part of a run: the backend stand-in, what Android does before the app starts, and reading screens. */
public final class AppRun {
    public static final String DEVICE_ID = "start-device-0001";

    private AppRun() {
    }

    /** Starts (once) and reseeds the backend stand-in, and does what the device does before the app runs. */
    public static Backend start() throws Exception {
        Backend backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // A new process has no LocalBroadcastManager: drop the one that an earlier test's activities,
        // never paused, are still registered with (each holding that test's preferences).
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.valmevan.mPolice.androidx-startup");
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("mpolice").build());
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        return backend;
    }

    /** Idles the main looper (Volley delivers on it) until done, for 15 s at most. */
    public static void idle(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets what is queued on the main looper run for a moment (dialogs, fragment transactions). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        idle(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the activity that the app starts next and runs it, as Android would. */
    public static Activity follow() throws InterruptedException {
        Intent[] next = new Intent[1];
        // intents for system screens (settings, permission pages) have no component of the app: skipped
        idle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        if (next[0] == null) throw new AssertionError("no activity was started");
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the splash and login screens as the seeded user and returns the dashboard, refreshed. */
    public static ActivityMain dashboard(Backend backend, String user) throws Exception {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Activity login = follow();
        ((EditText) login.findViewById(R.id.edt_login_id)).setText(user);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("Police@123");
        login.findViewById(R.id.btn_login).performClick();
        ActivityMain main = (ActivityMain) follow();
        idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("count_record.php")));
        settle();
        return main;
    }

    /** Picks this item of the main menu's settings list, as a user does. */
    public static void pickSetting(ActivityMain main, int item) throws InterruptedException {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_lang));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(item), item, item);
        settle();
    }

    /** Logs out from the main menu's settings, as a user does; answers the screen it leads to. */
    public static Activity logout(ActivityMain main) throws InterruptedException {
        pickSetting(main, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return follow();
    }

    /** Clicks the dashboard tile of this label, as a user does. */
    public static void openTile(ActivityMain main, int label) throws InterruptedException {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            int position = i;
            grid.scrollToPosition(i);
            idle(() -> grid.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            String text = ((TextView) row.itemView.findViewById(R.id.grid_text)).getText().toString();
            if (text.equals(main.getString(label))) {
                row.itemView.performClick();
                settle();
                return;
            }
            labels.add(text);
        }
        throw new AssertionError("no tile " + main.getString(label) + " in " + labels);
    }

    /** The activity, its fragments and the texts a user sees on it. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) out.append(" / ").append(f.getClass().getSimpleName());
            }
        }
        if (activity.getTitle() != null) out.append("\n  title: ").append(activity.getTitle());
        for (String text : texts(activity.getWindow().getDecorView())) out.append("\n  ").append(text);
        return out.toString();
    }

    /** The texts of the visible text views (and their hints) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) out.add(tv.getText().toString());
            else if (tv.getHint() != null) out.add("[" + tv.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** What the stand-in answers for this URL (a web page, a file), fetched as a web view would, through the hosts file. */
    public static String page(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Starts the app's launcher entry of this label, as the host's launcher does (on the session the login saved). */
    public static Activity launch(String label) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> labels = new ArrayList<>();
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            String shown = entry.loadLabel(context.getPackageManager()).toString();
            if (!shown.equals(label)) {
                labels.add(shown);
                continue;
            }
            try {
                Intent intent = new Intent(main).setClassName(context, entry.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                settle();
                return activity;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no launcher entry " + label + " in " + labels);
    }

    /**
     * The host's part for WorkManager in this run: a fresh one, as a new app process has (its own database and
     * constraint trackers), in the app's process as Android names it; its work runs once its constraints are met.
     */
    public static WorkManager workManager() {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().processName = context.getPackageName();
        Trackers.setInstance(null);
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        return WorkManager.getInstance(context);
    }

    /** The host's part once the network is there: a validated internet connection, as WorkManager's CONNECTED asks. */
    public static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The host's part of a push: Firebase delivers the message's data to the app's messaging service. */
    public static void push(java.util.Map<String, String> data) throws InterruptedException {
        Robolectric.buildService(com.valmevan.mPolice.fire_base.MyFcmListenerService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("mpolice@fcm").setData(data).build());
        settle();
    }

    /** The host's part of a file chooser: the user picks this file in the one the activity has just opened. */
    public static void pickFile(Activity activity, java.io.File file) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, "com.valmevan.mPolice", file);
        // the file's bytes as the picker's provider streams them, each time they are read
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The host's part of a document picker: the file of this name and bytes that the user picked, answered to the screen's latest request. */
    public static void pickFile(Activity activity, String name, byte[] bytes) throws java.io.IOException, InterruptedException {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), bytes);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        settle();
    }
}
