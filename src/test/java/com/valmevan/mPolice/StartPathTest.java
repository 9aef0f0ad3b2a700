/*
 * Drives the app's start path under Robolectric against the backend that AppRun.start brings up
 * before each test: splash to login or dashboard, login refusals, binding a new device by OTP, the
 * dashboard's tiles and their refresh, the main menu's language, password and logout, and viewing
 * and editing the profile. Each test acts on real views by id, waits through AppRun.idle for
 * asynchronous replies, then checks the screen together with backend.seen (the requests made) and
 * backend.store (the data saved). The private helpers share the backend field and wrap the login,
 * dashboard and screen-reading steps the tests repeat.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivitySplash;
import com.valmevan.mPolice.fragment.FragmentChangePassword;
import com.valmevan.mPolice.fragment.profile_fragment.FragmentProfile;
import com.valmevan.mPolice.fragment.profile_fragment.FragmentUpdateProfile;
import com.valmevan.mPolice.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Set in setUp for every test; the helpers and the wait lambdas read its seen list and its
     * store.
     */
    private Backend backend;
    /**
     * The Robolectric application, used to seed and read the app's SharedPreferences directly,
     * outside any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    /**
     * Casts the view with this id to EditText, so an id naming another kind of view throws
     * ClassCastException and an id the activity lacks throws NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the login activity as soon as backend.seen holds a login.php request, not once its
     * reply is handled, so each caller waits for its own outcome, such as a message or the OTP
     * dialog.
     */
    private Activity login(String user, String password) throws Exception {
        // setup() runs the splash through its lifecycle; AppRun.follow then takes the activity it
        // started, which must be the login screen for the fields below to be found.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Activity login = AppRun.follow();
        type(login, R.id.edt_login_id, user);
        type(login, R.id.edt_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("login.php")));
        return login;
    }

    /**
     * Passes this test's backend to AppRun.dashboard, giving callers a signed-in dashboard of the
     * given user.
     */
    private ActivityMain dashboard(String user) throws Exception {
        return AppRun.dashboard(backend, user);
    }

    /**
     * Reads the texts under the activity's decor view, so text in a dialog's own window is not
     * part of the result.
     */
    private static List<String> screen(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * Counts tiles through the adapter rather than the laid-out children, so tiles scrolled off
     * screen are counted too.
     */
    private static int tiles(ActivityMain main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * The fragment in the parent_view container, which the menu and profile actions replace.
     */
    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    @Test
    public void freshStartOpensLoginAndSavedSessionOpensDashboard() throws Exception {
        // With no saved session the splash must go to login.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(AppRun.follow() instanceof ActivityLogin);

        // Seeds the session the splash reads on start: user_id in the info preferences plus the
        // city and sevarth ids; the second splash must then open the dashboard and ask
        // checkAppVersion.php.
        context.getSharedPreferences("info", 0).edit().putString("user_id", "2").apply();
        SharedPrefUtil.setcityid(context, "1");
        SharedPrefUtil.setSevarthId(context, "MH0002");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(AppRun.follow() instanceof ActivityMain);
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("checkAppVersion.php")));
    }

    @Test
    public void loginLandsOnTheDashboardWithTheUsersTiles() throws Exception {
        // Three tiles are expected for MH0002; texts.get(0) is the first text the window shows,
        // which must begin with the seeded user's name.
        ActivityMain main = dashboard("MH0002");
        assertEquals(3, tiles(main));
        List<String> texts = screen(main);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.leave_mgmt)));
        assertTrue(texts.contains(main.getString(R.string.salary_slip)));
        assertTrue(texts.toString(), texts.get(0).startsWith("Sunita Jadhav"));
    }

    @Test
    public void loginRefusalsShowWhy() throws Exception {
        // A wrong password reaches the backend, and its refusal message must appear on the login
        // screen.
        Activity login = login("MH0002", "wrong");
        AppRun.idle(() -> screen(login).contains("Invalid sevarth number or password"));
        assertTrue(screen(login).contains("Invalid sevarth number or password"));

        // Cleared so the last assertion proves the empty-password check stops the request inside
        // the app.
        backend.seen.clear();
        type(login, R.id.edt_login_password, "");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.settle();
        assertTrue(screen(login).contains(login.getString(R.string.password_cannot_be_empty)));
        assertTrue(backend.seen.isEmpty());
    }

    @Test
    public void aNewDeviceIsBoundWithTheOtp() throws Exception {
        // The test expects MH0003 to need device binding; the OTP is read from the backend store
        // instead of from a message.
        login("MH0003", "Police@123");
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editText_otp) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_otp)).setText(backend.store.user("MH0003").get("otp").getAsString());
        dialog.findViewById(R.id.button_otp).performClick();
        // The settings file gains USER_PROFILE once the OTP is accepted; the assertFalse checks
        // the saved profile does not contain the plain password.
        SharedPreferences ems = context.getSharedPreferences(Config.APP_SETTINGS, 0);
        AppRun.idle(() -> ems.contains(Config.USER_PROFILE));
        assertFalse(ems.getString(Config.USER_PROFILE, ""), ems.getString(Config.USER_PROFILE, "").contains("Police@123"));
        assertTrue(AppRun.follow() instanceof ActivityMain);
        // After binding, the backend must hold AppRun.DEVICE_ID as the user's imei_no.
        assertEquals(AppRun.DEVICE_ID, backend.store.user("MH0003").get("imei_no").getAsString());
    }

    /** The refresh button asks for the user's module flags again and the tiles follow them (a module withdrawn here). */
    @Test
    public void dashboardRefreshFollowsTheModuleFlags() throws Exception {
        // the session an earlier login saved on this phone, with the flags of its last answer: MH0002 still had transfer then
        context.getSharedPreferences("info", 0).edit().putString("user_id", "2").apply();
        SharedPrefUtil.setcityid(context, "1");
        SharedPrefUtil.setSevarthId(context, "MH0002");
        // Flags of 1 for four modules, as that earlier login stored them; TRANSFER_MODULE is the
        // one the refresh below withdraws.
        for (String module : new String[]{"DUTY_MODULE", "LEAVE_MODULE", "SALARY_SLIP_MODULE", "TRANSFER_MODULE"}) {
            SharedPrefUtil.setProfile(context, module, 1);
        }
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // Waiting for checkAppVersion.php lets the splash finish its online step before the
        // network is taken away.
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("checkAppVersion.php")));
        // online, the splash stored the city's module list; the phone has no network as the dashboard opens: it shows the stored flags
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same NetworkInfo can be restored before the refresh.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityMain main = (ActivityMain) AppRun.follow();
        // 26 tiles offline from the stored flags, against 3 once the online refresh answers below.
        assertEquals(26, tiles(main));
        ((RecyclerView) main.findViewById(R.id.recyclerView)).scrollToPosition(25); // transfer is among the last tiles
        // Lets the RecyclerView bind the rows scrolled to, so the transfer tile's text is in the
        // view tree.
        AppRun.settle();
        assertTrue(screen(main).contains(main.getString(R.string.transfer)));
        // Offline, the dashboard must not have asked count_record.php.
        assertFalse(backend.seen.stream().anyMatch(r -> r.script().equals("count_record.php")));

        // Network back before the refresh button, so its request can reach the backend.
        shadowOf(network).setActiveNetworkInfo(online);
        main.findViewById(R.id.floating_action_button).performClick();
        // The refresh is done once the adapter holds the three tiles the backend grants.
        AppRun.idle(() -> tiles(main) == 3);
        assertEquals(3, tiles(main));
        assertFalse(screen(main).contains(main.getString(R.string.transfer)));
    }

    @Test
    public void mainMenuChangesLanguageAndPasswordAndLogsOut() throws Exception {
        ActivityMain main = dashboard("MH0002");
        // Settings entry 1 changes the language; the saved language must then read 1.
        AppRun.pickSetting(main, 1);
        assertEquals(1, SharedPrefUtil.getLanguage(main));
        // The expected Marathi label is built from the app's own resources rather than a literal,
        // so the check follows the translation files.
        Configuration marathi = new Configuration(main.getResources().getConfiguration());
        marathi.setLocale(new Locale("mr"));
        String leaveInMarathi = main.createConfigurationContext(marathi).getString(R.string.leave_mgmt);
        AppRun.idle(() -> screen(main).contains(leaveInMarathi));
        assertTrue(screen(main).toString(), screen(main).contains(leaveInMarathi));

        // Settings entry 3 opens the change-password screen.
        AppRun.pickSetting(main, 3);
        assertTrue(shown(main) instanceof FragmentChangePassword);
        type(main, R.id.edt_old_password, "Police@123");
        type(main, R.id.edt_new_password, "Secret@456");
        type(main, R.id.edt_confirm_password, "Secret@456");
        main.findViewById(R.id.btn_change_password).performClick();
        // Success is read from the backend store, where the new password must have replaced the
        // old one.
        AppRun.idle(() -> backend.store.user("MH0002").get("password").getAsString().equals("Secret@456"));
        assertEquals("Secret@456", backend.store.user("MH0002").get("password").getAsString());

        // changed again and left before the reply: the change is stored and the app goes on
        AppRun.pickSetting(main, 3);
        type(main, R.id.edt_old_password, "Secret@456");
        type(main, R.id.edt_new_password, "Secret@789");
        type(main, R.id.edt_confirm_password, "Secret@789");
        main.findViewById(R.id.btn_change_password).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Waits at most 1500 × 10 ms, about 15 s, and stops as soon as the stored password differs
        // from the earlier one; Back is then pressed while the wait dialog may still be open.
        for (int i = 0; i < 1500 && backend.store.user("MH0002").get("password").getAsString().equals("Secret@456"); i++) Thread.sleep(10);
        main.onBackPressed();
        // The wait dialog must close even though the screen was left.
        AppRun.idle(() -> !wait.isShowing());
        assertEquals("Secret@789", backend.store.user("MH0002").get("password").getAsString());

        // Logout must land on login and leave user_id as an empty string; the default "x" would
        // show the key had been removed instead.
        assertTrue(AppRun.logout(main) instanceof ActivityLogin);
        assertEquals("", context.getSharedPreferences("info", 0).getString("user_id", "x"));
    }

    @Test
    public void profileIsShownAndAnEditIsSavedAndShownAgain() throws Exception {
        ActivityMain main = dashboard("MH0002");
        // A RoboMenuItem with the profile id lets onOptionsItemSelected run as for a menu tap; the
        // same item is reused below.
        MenuItem profile = new RoboMenuItem(R.id.menu_profile);
        main.onOptionsItemSelected(profile);
        // The seeded e-mail on screen shows the profile reply was bound into the views.
        AppRun.idle(() -> screen(main).contains("sunita@police.example"));
        assertTrue(shown(main) instanceof FragmentProfile);

        main.findViewById(R.id.fab_edit).performClick();
        AppRun.idle(() -> shown(main) instanceof FragmentUpdateProfile);
        // An invalid address must be refused on the form with the enter_valid_email_id message.
        type(main, R.id.email_id, "not-an-email");
        main.findViewById(R.id.btn_submit).performClick();
        AppRun.settle();
        assertTrue(screen(main).contains(main.getString(R.string.enter_valid_email_id)));

        type(main, R.id.email_id, "sunita.j@police.example");
        main.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> screen(main).contains("sunita.j@police.example") && shown(main) instanceof FragmentProfile);
        // The backend store must hold the edited e-mail under the user's profile object.
        JsonObject stored = backend.store.user("MH0002").getAsJsonObject("profile");
        assertEquals("sunita.j@police.example", stored.get("email").getAsString());
        assertTrue(shown(main) instanceof FragmentProfile);
        assertTrue(screen(main).contains("sunita.j@police.example"));

        // the profile opened again and left before its reply: the app goes on
        main.onBackPressed();
        AppRun.settle();
        main.onOptionsItemSelected(profile);
        // Runs the pending fragment transaction at once, so the new profile's wait dialog is the
        // latest dialog before Back is pressed.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog wait = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        AppRun.idle(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        // After Back, the container must hold something other than the profile.
        assertFalse(shown(main) instanceof FragmentProfile);
    }
}
