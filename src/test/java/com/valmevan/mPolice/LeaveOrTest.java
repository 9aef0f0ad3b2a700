/*
 * Drives the app's transfer, leave, orderly room (OR) and Samadhan screens under Robolectric
 * against the Backend that AppRun.start returns. That backend records every request as a script
 * name with parameters (seen) and keeps tables, users and uploaded files (store). Each test logs a
 * user in through AppRun.dashboard, opens a tile and taps its buttons. The helpers here find rows,
 * dropdown entries, dialogs and dates the way a user would, and wait on the request log before
 * looking at the screen. Assertions then check both the texts shown and the rows the backend
 * stored, so a screen that only looks right still fails.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.leave_fragment.FragmentLeaveDetails;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveEncashment;
import com.valmevan.mPolice.fragment.orderly_room.FragmentOrderlyRoomNewRequest;
import com.valmevan.mPolice.fragment.transfer.FragmentTransferLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

/** Transfer, leave (the applicant's and the approver's screens), orderly room and Samadhan. */
@RunWith(RobolectricTestRunner.class)
public class LeaveOrTest {
    /**
     * Request log and data store shared by every helper below; it must be assigned by setUp before
     * any test body calls count, sent or param.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so each test body reads the Backend instance returned
        // at that moment; every count, sent and param call filters that instance's seen list by
        // script name.
        backend = AppRun.start();
    }

    /**
     * Returns the fragment in the parent_view container that screens are swapped into, or null if
     * none was added; tests use instanceof on it to tell which screen is up.
     */
    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /**
     * Counts every recorded request to this script since the backend was created, not only new
     * ones; callers take a snapshot of it and wait for it to grow, which is how a fresh reply is
     * told from an earlier one.
     */
    private long count(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /**
     * True once the script has been requested at least once in this test; later waits on the same
     * script pass at once, so repeat requests need count instead.
     */
    private boolean sent(String script) {
        return count(script) > 0;
    }

    /** The parameter of the script's last request. */
    private String param(String script, String name) {
        // reduce keeps the later element of each pair, so it ends on the newest matching request;
        // get() on the empty Optional throws NoSuchElementException when the script was never
        // called, so call this only after the request is known to be recorded.
        return backend.seen.stream().filter(r -> r.script().equals(script)).reduce((a, b) -> b).get().get(name);
    }

    /**
     * EditText and Button extend TextView, so this reads their text too; a view of another class
     * throws ClassCastException and an id not on screen throws NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the list that shows this text, scrolled into view. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        // RecyclerView binds view holders only for positions near the screen, so each position is
        // scrolled to and settled before findViewHolderForAdapterPosition, which would otherwise
        // return null for rows past the first screenful.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // contains on the row's list of texts needs one whole text equal to the argument, not
            // a substring, so callers pass a full label such as an application number or a status.
            if (AppRun.texts(row).contains(text)) return row;
        }
        // The message lists every text the list shows, which tells a missing row apart from a list
        // that never loaded.
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    /** The texts of the list's row at this position, once the list shows it. */
    private static List<String> rowTexts(RecyclerView list, int position) throws InterruptedException {
        // Waits for an adapter holding more than position items, since the list may still be empty
        // while its reply is in flight; position 1 therefore needs at least two rows.
        AppRun.idle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        AppRun.settle();
        return AppRun.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Waits for the script's next answer (its count of requests passing the given one) and lets the screen show it. */
    private void answered(String script, long before) throws InterruptedException {
        AppRun.idle(() -> count(script) > before);
        AppRun.settle();
    }

    /** Picks the entry of this text from the dropdown, as a user's tap on it does. */
    private static void pick(AutoCompleteTextView field, String text) {
        // onItemClick needs an AdapterView parent; a new ListView sharing the field's adapter is
        // passed as that parent, so a listener that reads the entry through the parent gets the
        // same entry the dropdown shows.
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // String.valueOf compares each entry's printed form with the text, so entries may be
            // any objects that print as their label; the first exact match wins.
            if (String.valueOf(field.getAdapter().getItem(i)).equals(text)) {
                // An ArrayAdapter reports an item's position as its id, so i serves as both
                // position and id here.
                field.getOnItemClickListener().onItemClick(list, null, i, i);
                // The false flag of setText skips filtering, so the new text does not refilter the
                // adapter or reopen the dropdown after the listener has run.
                field.setText(text, false);
                return;
            }
        }
        // Reached only when no entry printed exactly as the text, for example when the adapter was
        // still empty.
        throw new AssertionError("no entry " + text);
    }

    /**
     * Picks the "id;name" entry of this name from the field's dropdown, as a user's tap on it does. The screen's
     * listener sets the field's text (which refilters the list) before it reads the entry back; on a device the
     * filter publishes later, under Robolectric at once, so the entries picked here are the first that match.
     */
    private static void pickEntry(TextInputLayout field, String name) {
        AutoCompleteTextView view = (AutoCompleteTextView) field.getEditText();
        ListView list = new ListView(view.getContext());
        list.setAdapter(view.getAdapter());
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Entries print as id;name and the second semicolon-separated part is compared, so
            // "204;Pune" matches "Pune"; an entry without a semicolon leaves split one element and
            // index 1 throws ArrayIndexOutOfBoundsException.
            if (String.valueOf(view.getAdapter().getItem(i)).split(";")[1].equals(name)) {
                // Unlike pick, no setText follows: the field's text is left to the screen's
                // listener.
                view.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        // Thrown when no entry's name part matched, which includes an adapter that has not been
        // filled yet.
        throw new AssertionError("no entry " + name);
    }

    /** Ticks the row of this text in the search-list dialog the screen opened and confirms it. */
    private static void choose(String text) throws Exception {
        // Settling first lets the click that opened the picker show its dialog before it is looked
        // up.
        AppRun.settle();
        // The picker is taken as the latest dialog shown, so any dialog opened after it would be
        // cast and searched instead.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row to read; the cast only works while
            // each row view is itself a TextView.
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(text)) {
                // The tick alone hands nothing to the screen; the positive button that follows is
                // what confirms the checked row, and the final settle lets the screen act on it.
                list.setItemChecked(i, true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.settle();
                return;
            }
        }
        // Raised when no row of the picker's current adapter reads exactly as the text, for
        // example after a search filtered it out.
        throw new AssertionError("no row " + text);
    }

    /** Sets the date in the date picker the field opens and confirms it. */
    private static void pickDate(View field, int year, int month, int day) throws Exception {
        // The field's own click opens the picker, so a field without that click listener leaves
        // getLatestDialog pointing at an older dialog and the cast fails.
        field.performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 is January and reaches the backend as
        // month 01 in the yyyy-MM-dd values the tests check.
        picker.updateDate(year, month, day);
        // The positive button is what calls the dialog's date-set listener; updateDate alone does
        // not tell the screen a date was picked.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    @Test
    public void transferSubmitsThreePreferredLocations() throws Exception {
        // The transfer fragment builds its dropdowns from the getTransferDropDownList.php reply,
        // so that request is awaited and settled before any adapter is read.
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.transfer);
        AppRun.idle(() -> sent("getTransferDropDownList.php"));
        AppRun.settle();
        FragmentTransferLocation screen = (FragmentTransferLocation) shown(main);
        AutoCompleteTextView first = screen.getView().findViewById(R.id.prefferd_subunit1);
        // The first preferred field must offer the five locations the backend lists for this user.
        assertEquals(5, first.getAdapter().getCount());

        // Submitting with nothing picked must stop at the first field's check with a toast and
        // send no storePreferedLocations.php request.
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.please_select_valid_preferred_1), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("storePreferedLocations.php"));

        // Three different stations are picked; the stored row keeps their ids, 202, 203 and 204,
        // in field order, not their labels.
        pick(first, "Deccan PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit2), "Kothrud PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit3), "Hadapsar PS");
        main.findViewById(R.id.btn_submit).performClick();
        // Waiting on the toast rather than on the request proves the reply was also handled, not
        // just sent.
        AppRun.idle(() -> "Preferred locations saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Preferred locations saved", ShadowToast.getTextOfLatestToast());
        // This single submit must leave exactly one stored preference row.
        List<JsonObject> stored = backend.store.table("transfer_preferences");
        assertEquals(1, stored.size());
        // the transfer the seed opened for MH0001
        assertEquals(backend.store.user("MH0001").getAsJsonObject("counts").get("transId").getAsString(),
                stored.get(0).get("trans_id").getAsString());
        assertEquals("202", stored.get(0).get("location1").getAsString());
        assertEquals("203", stored.get(0).get("location2").getAsString());
        assertEquals("204", stored.get(0).get("location3").getAsString());
        // After a successful save the container must no longer hold the transfer screen, so the
        // screen closes itself.
        AppRun.settle();
        assertFalse(shown(main) instanceof FragmentTransferLocation);
    }

    // ---- leave: the applicant's screens

    /** The Leave management tile, then this button of its dashboard. */
    private ActivityMain leave(String user, int button) throws Exception {
        // Every leave test enters here: dashboard for the user, the Leave management tile, then
        // one button of its dashboard; the settle lets that button's fragment attach before the
        // caller looks for its views.
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.leave_mgmt);
        main.findViewById(button).performClick();
        AppRun.settle();
        return main;
    }

    private JsonObject application(String srlNo) {
        // Reads a stored application by its serial number such as LV-1501, so tests check the
        // backend's state after an action rather than what the screen says.
        return backend.store.find("leave_applications", "srl_no", srlNo);
    }

    private String balance(String sevarth, String type) {
        // Scans leave_balances for the row of this user and leave type and returns tot_avail_leave
        // as text such as "9.0"; null means no such row, and an assertEquals on it then fails with
        // a null actual value.
        for (JsonObject b : backend.store.table("leave_balances")) {
            if (b.get("user_id").getAsString().equals(sevarth) && b.get("leave_type_master_id").getAsString().equals(type)) {
                return b.get("tot_avail_leave").getAsString();
            }
        }
        return null;
    }

    @Test
    public void leaveBalanceListsEachTypeWithItsBalance() throws Exception {
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        // The balance list is filled from getLeaveTypeBal.php, so that request is awaited before
        // the texts are read.
        AppRun.idle(() -> sent("getLeaveTypeBal.php"));
        AppRun.settle();
        RecyclerView list = main.findViewById(R.id.rv_balanceleave);
        List<String> texts = AppRun.texts(list);
        // The texts are flat across all rows, so this proves each label and number appears
        // somewhere in the list, not that 8.0 sits on the casual leave row.
        assertTrue(texts.toString(), texts.containsAll(List.of("Casual Leave", "8.0", "Earned Leave", "30.0", "Leave Encashment")));
        // findFirst here, unlike param, takes the earliest request: the very first balance load
        // must already carry the logged-in user's id.
        assertEquals("MH0001", backend.seen.stream().filter(r -> r.script().equals("getLeaveTypeBal.php")).findFirst().get().get("user_id"));
    }

    @Test
    public void leaveHistoryListsTheUsersApplications() throws Exception {
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("leaveHistory.php"));
        AppRun.settle();
        RecyclerView list = main.findViewById(R.id.rv_leavestatus);
        List<String> texts = AppRun.texts(list);
        // The list shows dates as dd-MM-yyyy while the store keeps yyyy-MM-dd; the "2" is the day
        // count of the seeded application.
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1001", "Casual Leave", "02-11-2026", "03-11-2026", "2")));
    }

    @Test
    public void applyForLeaveSendsTheApplicationToTheApprover() throws Exception {
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("getLeaveTypeBal.php"));
        AppRun.settle();
        RecyclerView balances = main.findViewById(R.id.rv_balanceleave);
        // Position 0 is bound as soon as the list shows, so its apply button can be tapped without
        // scrolling; it opens the form for the first leave type.
        balances.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_apply).performClick();
        AppRun.settle();
        Spinner reasons = main.findViewById(R.id.sp_lv_reason);
        TextInputLayout city = main.findViewById(R.id.til_spn_city);
        // The reason spinner and the city dropdown fill from separate replies; selection 1 below
        // needs a second reason entry, and pickEntry needs at least one city.
        AppRun.idle(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1
                && ((AutoCompleteTextView) city.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();

        ((Spinner) main.findViewById(R.id.sp_lv_reason)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spweeklyoff)).setSelection(1);
        // The two picks are one day apart and come back stored as leave_from and leave_to in
        // yyyy-MM-dd, month index 0 turning into 01.
        pickDate(main.findViewById(R.id.edFromdate), 2027, 0, 5);
        pickDate(main.findViewById(R.id.edTodate), 2027, 0, 6);
        ((EditText) main.findViewById(R.id.etRemark)).setText("Sister's wedding");
        // This first submit sends nothing; it reveals the address section and the approver the
        // backend named, checked before the final submit.
        main.findViewById(R.id.btnSubmitForm).performClick();
        AppRun.idle(() -> main.findViewById(R.id.leave_address_layout).isShown());
        assertEquals("Meera Kulkarni (DCP Zone 1)", ((TextView) main.findViewById(R.id.tv_approval_to)).getText().toString());

        // The final submit without an address must set an error on the address field and send no
        // applyForLeave.php.
        main.findViewById(R.id.btn_submit).performClick();
        assertTrue(((EditText) main.findViewById(R.id.edt_address)).getError() != null);
        assertFalse(sent("applyForLeave.php"));

        ((EditText) main.findViewById(R.id.edt_address)).setText("12 Shivaji Road, Satara");
        // The city is picked by name from id;name entries; the stored leaveAddress2 of "1" checked
        // below is that entry's id part.
        pickEntry(city, "Pune");
        ((EditText) main.findViewById(R.id.edt_telephone1)).setText("9822000001");
        // The handover dialog chains three dropdowns; each fills only after the pick above it, so
        // each wait checks that the next adapter has entries before picking from it.
        main.findViewById(R.id.tv_handoverto).performClick();
        // The dialog is found by a view only it has, since earlier dialogs in this test are still
        // among the shown ones and the latest dialog need not be this one.
        Dialog handover = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.til_spn_hunits) != null)
                .findFirst().orElseThrow();
        TextInputLayout units = handover.findViewById(R.id.til_spn_hunits);
        AppRun.idle(() -> ((AutoCompleteTextView) units.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();
        pickEntry(units, "Pune City");
        TextInputLayout roles = handover.findViewById(R.id.til_spn_hroles);
        AppRun.idle(() -> ((AutoCompleteTextView) roles.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();
        pickEntry(roles, "Police Constable");
        TextInputLayout names = handover.findViewById(R.id.til_spn_hname);
        AppRun.idle(() -> ((AutoCompleteTextView) names.getEditText()).getAdapter().getCount() > 0);
        AppRun.settle();
        pickEntry(names, "Sunita Jadhav");
        // OK closes the dialog and writes the chosen officer's name into tv_handoverto; the stored
        // charge_handover_to keeps that officer's id, 2.
        handover.findViewById(R.id.txtOk).performClick();
        AppRun.settle();
        assertEquals("Sunita Jadhav", ((TextView) main.findViewById(R.id.tv_handoverto)).getText().toString());

        main.findViewById(R.id.btn_submit).performClick();
        // The result is an AlertDialog whose message carries the serial number the backend
        // assigned; the last leave_applications row is taken as the one just stored.
        AppRun.idle(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog));
        AppRun.settle();
        String shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        JsonObject stored = backend.store.table("leave_applications").get(backend.store.table("leave_applications").size() - 1);
        assertTrue(shown, shown.contains(stored.get("srl_no").getAsString()));
        assertEquals("MH0001", stored.get("user_id").getAsString());
        assertEquals("2027-01-05", stored.get("leave_from").getAsString());
        assertEquals("2027-01-06", stored.get("leave_to").getAsString());
        // The stored reason is the text of reason entry 1, not the typed remark.
        assertEquals("Family function", stored.get("reason").getAsString());
        // leaveIncharge_id 4 is the approver id the encashment test also stores for the same
        // approver name shown on the form.
        assertEquals("4", stored.get("leaveIncharge_id").getAsString());
        assertEquals("2", stored.get("charge_handover_to").getAsString());
        assertEquals("1", stored.get("leaveAddress2").getAsString());
        assertEquals("Pending", stored.get("status").getAsString());
    }

    /** The system's permission prompt the screen opened last: the user allows or denies all it asks for. */
    private static void answerPermissions(Activity screen, boolean allow) {
        // Robolectric records a permission request as an activity started for result with the
        // ACTION_REQUEST_PERMISSIONS action; the next such intent is taken as the prompt, so no
        // other for-result start may come in between.
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.getAction());
        String[] asked = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One answer per requested name, all granted or all denied; a mixed answer cannot be given
        // through this helper.
        int[] answers = new int[asked.length];
        java.util.Arrays.fill(answers, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        // Granting on the application's shadow makes later permission checks report granted; a
        // granted result alone would leave the screen seeing the permission as still missing.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The names and grant codes go back under the same extra keys the prompt used, delivered
        // with RESULT_OK as the platform does for a permission prompt.
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
    }

    /** A photo taken right after the user lets the app use the camera is attached to the application. */
    @Test
    public void photoTakenAfterAllowingTheCameraIsAttached() throws Exception {
        // the app's FileProvider runs (its roots cached once per process are this test's folders)
        Context app = RuntimeEnvironment.getApplication();
        // sCache is a private static field, so setAccessible is needed and get(null) reads it with
        // no instance; clearing the map forces the provider to rebuild its roots from this test's
        // folders.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The provider is created from the manifest entry whose authority is the app's package
        // name, with its meta-data, so it reads the paths resource the app declares.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA));
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        // A before of 0 waits for the first balance reply, the one the list is built from.
        answered("getLeaveTypeBal.php", 0);
        row(main.findViewById(R.id.rv_balanceleave), "Casual Leave").findViewById(R.id.tv_apply).performClick();
        AppRun.settle();
        // the form asks for its permissions on opening: the user says not now
        answerPermissions(main, false);
        // The attachment button opens a chooser dialog; its camera entry asks again for
        // permissions, and this time every permission is granted.
        main.findViewById(R.id.bt_attachment_leave).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_camera).performClick();
        AppRun.settle();
        answerPermissions(main, true);
        AppRun.settle();

        // the camera app writes its photo where the app asked and answers OK
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        android.net.Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 48 by 64 PNG is written under the app's external files folder with the uri's last path
        // segment as file name, the place the screen later reads it from.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
                new File(main.getExternalFilesDir(""), target.getLastPathSegment()));
        // RESULT_OK with no data intent: the screen must find the photo through the uri it
        // supplied, not through returned extras.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppRun.settle();
        // The label is the file-attached string followed by the count, 1 here, and the document
        // list must hold exactly one row.
        assertEquals(main.getString(R.string.file_attached_colon) + 1, text(main, R.id.tv_attachment));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.list_docs)).getAdapter().getItemCount());
    }

    @Test
    public void leaveTrackShowsTheStepsOfAnApplication() throws Exception {
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("leaveHistory.php"));
        AppRun.settle();
        RecyclerView history = main.findViewById(R.id.rv_leavestatus);
        // The track button of the first history row opens tracking for that row's number; the app
        // may call either the plain or the city track script, so either one ends the wait.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> sent("leave_track.php") || sent("leave_track_city.php"));
        AppRun.settle();
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1001", "Anil Patil", "Casual Leave", "28-10-2026",
                "02-11-2026", "Applied")));
        RecyclerView steps = main.findViewById(R.id.incident_list);
        // LV-1001 has two steps, the application and the approver's decision; row 1 is the
        // decision.
        assertEquals(2, steps.getAdapter().getItemCount());
        List<String> approval = rowTexts(steps, 1);
        assertTrue(approval.toString(), approval.containsAll(List.of("Meera Kulkarni (DCP Zone 1)", "Approved")));

        // then a number the server has no application for: nothing of LV-1001 stays on the screen
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("LV-9999");
        main.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> "No leave application with this number".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.settle();
        // getChildCount counts rows laid out, so 0 proves the earlier steps were removed from the
        // list, and the ticket number text is emptied too.
        assertEquals(0, steps.getChildCount());
        assertEquals("", text(main, R.id.tt_ticketNo));

        // LV-1001 asked again and the screen left before the reply: the app goes on
        long asked = count("leave_track_city.php");
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("LV-1001");
        main.findViewById(R.id.bt_track).performClick();
        // Polls up to 1500 times at 10 ms, about 15 seconds, until the repeat request is recorded,
        // so the wait dialog is up when it is captured; on timeout the loop just ends and the test
        // goes on.
        for (int i = 0; i < 1500 && count("leave_track_city.php") == asked; i++) Thread.sleep(10);
        Dialog wait = ShadowDialog.getLatestDialog();
        // Back while the reply is in flight: the wait dialog must be dismissed and nothing may
        // throw when the reply lands.
        main.onBackPressed();
        AppRun.idle(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void historyDetailAndSelfCancel() throws Exception {
        // MH1502 is the applicant of LV-1501, the application the approver tests act on too.
        ActivityMain main = leave("MH1502", R.id.bt_leave_application);
        answered("leaveHistory.php", 0);
        // The row's card opens a detail list through leaveHistory_dtl.php, shown in a list with
        // the same view id as the history.
        row(main.findViewById(R.id.rv_leavestatus), "LV-1501").findViewById(R.id.parent_card).performClick();
        answered("leaveHistory_dtl.php", 0);
        RecyclerView detail = main.findViewById(R.id.rv_leavestatus);
        View item = row(detail, "LV-1501");
        assertTrue(AppRun.texts(item).toString(), AppRun.texts(item).containsAll(List.of("Casual Leave", "From date: 14-01-2030",
                "To date: 16-01-2030", "3", "In process")));

        // Tapping the detail row opens the full details fragment, whose texts include the applied
        // date and time and both reason texts.
        item.performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentLeaveDetails);
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1501", "Casual Leave", "01-12-2026", "09:30:00", "14-01-2030",
                "16-01-2030", "Family function", "Brother's engagement at Satara", "In process")));

        // Back returns to the detail list, which loads again; that is the second
        // leaveHistory_dtl.php request, hence a before of 1.
        main.onBackPressed();
        answered("leaveHistory_dtl.php", 1);
        // The cancel icon asks for confirmation in an androidx AlertDialog; its positive button
        // sends selfCancel.php and the list loads a third time.
        row(main.findViewById(R.id.rv_leavestatus), "LV-1501").findViewById(R.id.iv_reject).performClick();
        AppRun.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("leaveHistory_dtl.php", 2);
        assertEquals(main.getString(R.string.leave_cancelled_successfully), ShadowToast.getTextOfLatestToast());
        // The reason sent is fixed text, not anything the user typed.
        assertEquals("Self Cancel", param("selfCancel.php", "cancel_reason"));
        assertEquals("Self Cancelled", application("LV-1501").get("status").getAsString());
        // If the three days were held back on applying, a starting balance of 6.0 fits both tests:
        // 6 + 3 = 9 here, and 6 + 1 = 7 after the partial approval gives back one day.
        assertEquals("9.0", balance("MH1502", "1"));
        item = row(main.findViewById(R.id.rv_leavestatus), "LV-1501");
        // The row shows the status in sentence case while the store keeps it as Self Cancelled.
        assertTrue(AppRun.texts(item).toString(), AppRun.texts(item).contains("Self cancelled"));
        // a cancelled leave offers no cancel again
        assertFalse(item.findViewById(R.id.iv_reject).isShown());

        main.onBackPressed();
        // Back from the detail list lands on the history list, whose second load is awaited before
        // its row is used.
        answered("leaveHistory.php", 1);
        row(main.findViewById(R.id.rv_leavestatus), "LV-1501").findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> sent("leave_track.php") || sent("leave_track_city.php"));
        AppRun.settle();
        RecyclerView steps = main.findViewById(R.id.incident_list);
        // The cancelled application tracks with two steps; the second names the applicant and the
        // Self Cancelled status.
        assertEquals(2, steps.getAdapter().getItemCount());
        List<String> step = rowTexts(steps, 1);
        assertTrue(step.toString(), step.containsAll(List.of("Pooja Kale (Police Constable)", "Self Cancelled")));
    }

    /** MH1504's study leave began in 2025: its detail offers no self-cancel. */
    @Test
    public void leaveAlreadyBegunOffersNoSelfCancel() throws Exception {
        ActivityMain main = leave("MH1504", R.id.bt_leave_application);
        answered("leaveHistory.php", 0);
        // The row's card opens the detail list that carries the cancel icon when cancelling is
        // allowed.
        row(main.findViewById(R.id.rv_leavestatus), "LV-1507").findViewById(R.id.parent_card).performClick();
        answered("leaveHistory_dtl.php", 0);
        View item = row(main.findViewById(R.id.rv_leavestatus), "LV-1507");
        assertTrue(AppRun.texts(item).toString(), AppRun.texts(item).contains("Approved"));
        // isShown is false for a hidden icon and also for one inside a hidden parent; either way
        // the user is offered no cancel.
        assertFalse(item.findViewById(R.id.iv_reject).isShown());
    }

    @Test
    public void leaveEncashmentIsAppliedForOnce() throws Exception {
        ActivityMain main = leave("MH0001", R.id.bt_leave_application);
        answered("getLeaveTypeBal.php", 0);
        // The encashment type opens its own fragment, which first loads the approver's name
        // through get_approval_name.php.
        row(main.findViewById(R.id.rv_balanceleave), "Leave Encashment").findViewById(R.id.tv_apply).performClick();
        answered("get_approval_name.php", 0);
        assertTrue(shown(main) instanceof FragmentLeaveEncashment);
        assertEquals("Meera Kulkarni (DCP Zone 1)", ((TextView) main.findViewById(R.id.txt_approval)).getText().toString());
        // The days field is filled from the balance (15.0) rather than typed.
        assertEquals("15.0", ((EditText) main.findViewById(R.id.edTotalnoofDays)).getText().toString());
        // The from date reads 01-04- followed by a year; the stored leave_from is rebuilt from
        // that year, substring(6) of dd-MM-yyyy, plus -04-01.
        String from = ((TextView) main.findViewById(R.id.txtFromdate)).getText().toString();
        assertTrue(from, from.startsWith("01-04-"));

        ((EditText) main.findViewById(R.id.etRemark)).setText("Encashment for the year");
        main.findViewById(R.id.btnSubmitForm).performClick();
        AppRun.idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("LV-"));
        JsonObject stored = backend.store.table("leave_applications").get(backend.store.table("leave_applications").size() - 1);
        String message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(message, message.contains(stored.get("srl_no").getAsString()));
        // 44 is the encashment leave type; its balance row must drop to 0.00 once the application
        // is stored.
        assertEquals("44", stored.get("leave_type_master_id").getAsString());
        assertEquals("15.0", stored.get("total_leave_days").getAsString());
        assertEquals(from.substring(6) + "-04-01", stored.get("leave_from").getAsString());
        assertEquals("4", stored.get("leaveIncharge_id").getAsString());
        assertEquals("Encashment for the year", stored.get("remark").getAsString());
        assertEquals("0.00", balance("MH0001", "44"));

        // Dismissing the confirmation reloads the balance list, the second getLeaveTypeBal.php
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("getLeaveTypeBal.php", 1);
        // with less than the full balance the encashment can't be applied for again
        row(main.findViewById(R.id.rv_balanceleave), "Leave Encashment").findViewById(R.id.tv_apply).performClick();
        AppRun.settle();
        // The second tap must leave the encashment screen closed and send nothing, so
        // applyForLeave.php stays at one request.
        assertFalse(shown(main) instanceof FragmentLeaveEncashment);
        assertEquals(1, count("applyForLeave.php"));
    }

    @Test
    public void attendanceChartShowsWhoIsOnLeaveToday() throws Exception {
        // MH1503 opens the attendance chart; the sub unit list loads first and the report only
        // after a unit is chosen.
        ActivityMain main = leave("MH1503", R.id.bt_leave_attendance);
        answered("get_leave_sub_unit.php", 0);
        main.findViewById(R.id.spSelectUnit).performClick();
        choose("Deccan");
        answered("attendance_report.php", 0);
        // Deccan is sub unit 12, sent as sub_unit_id.
        assertEquals("12", param("attendance_report.php", "sub_unit_id"));
        // The expected totals are counted from the store: every user of station 12 in total, one
        // on leave, the rest available, so the check follows the data if that staff list changes.
        int staffed = backend.store.where("users", "police_station_id", "12").size();
        assertEquals(String.valueOf(staffed), ((TextView) main.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals(String.valueOf(staffed - 1), ((TextView) main.findViewById(R.id.tvAvailable)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvOnLeave)).getText().toString());
        RecyclerView staff = main.findViewById(R.id.recyclerView);
        // Index 1 of a staff row's texts is its status, after the name at index 0.
        assertEquals("On leave", AppRun.texts(row(staff, "Rahul Jagtap")).get(1));
        assertEquals("Available", AppRun.texts(row(staff, "Vikram Deshmukh")).get(1));
    }

    /** A sub unit picked from a search is the one ticked when the picker is opened again, not the one picked before. */
    @Test
    public void attendanceSubUnitPickedInASearchStaysTicked() throws Exception {
        ActivityMain main = leave("MH1503", R.id.bt_leave_attendance);
        answered("get_leave_sub_unit.php", 0);
        main.findViewById(R.id.spSelectUnit).performClick();
        // A first unit is chosen without a search, so a later search starts from a ticked row at
        // another position.
        choose("Pune City HQ");
        answered("attendance_report.php", 0);
        main.findViewById(R.id.spSelectUnit).performClick();
        AppRun.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextSearch)).setText("Dec");
        // Typing Dec filters the picker, so Deccan is chosen from a shorter list where positions
        // differ from the full one.
        choose("Deccan");
        answered("attendance_report.php", 1);
        assertEquals("12", param("attendance_report.php", "sub_unit_id"));

        main.findViewById(R.id.spSelectUnit).performClick();
        AppRun.settle();
        // Reopened without a search, the picker's checked position must point at Deccan in the
        // full list.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listView);
        assertEquals("Deccan", ((TextView) list.getAdapter().getView(list.getCheckedItemPosition(), null, list)).getText().toString());
        // OK with the tick left as it is sends 12 again, the third report request.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("attendance_report.php", 2);
        assertEquals("12", param("attendance_report.php", "sub_unit_id"));
    }

    // ---- leave: the approver's screens

    /** The approver's pending list, from the Leave approval button. */
    private ActivityMain pendingLeaves() throws Exception {
        // MH1501 is the approver with two applications pending.
        ActivityMain main = AppRun.dashboard(backend, "MH1501");
        AppRun.openTile(main, R.string.leave_mgmt);
        Button approval = main.findViewById(R.id.bt_leave_approval);
        // The dashboard button carries the count with spaces inside the parentheses; the count
        // screen shows it without, after trim.
        assertEquals("Leave approval ( 2 )", approval.getText().toString());
        approval.performClick();
        answered("getLeaveCountCity.php", 0);
        assertEquals("(2)", ((TextView) main.findViewById(R.id.tvpendingcount)).getText().toString().trim());
        main.findViewById(R.id.tvpendingleaves).performClick();
        answered("leavePendingCity.php", 0);
        // A hidden empty label means the pending list has rows.
        assertFalse(main.findViewById(R.id.data_not_available).isShown());
        return main;
    }

    /** The action screen of this pending application, once the backend said what the approver may do. */
    private ActivityMain actionScreen(String srlNo) throws Exception {
        ActivityMain main = pendingLeaves();
        RecyclerView pending = main.findViewById(R.id.RvleavApproval);
        // Both pending applications must be listed before one is opened.
        assertEquals(2, pending.getAdapter().getItemCount());
        row(pending, srlNo).performClick();
        // get_leave_approve_status.php decides which buttons show; the station list request
        // follows it, and both are awaited before the screen is used.
        answered("get_leave_approve_status.php", 0);
        AppRun.idle(() -> sent("get_unit_station_list.php"));
        AppRun.settle();
        return main;
    }

    @Test
    public void approverGrantsPartOfOneLeaveAndRejectsAnother() throws Exception {
        ActivityMain main = actionScreen("LV-1501");
        // For this casual leave the approver may both approve and reject.
        assertTrue(main.findViewById(R.id.bt_approve).isShown() && main.findViewById(R.id.bt_reject).isShown());
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("Pooja Kale (Police Constable)", "LV-1501", "Casual Leave",
                "14-01-2030", "16-01-2030", "3", "Sachin More")));
        ((EditText) main.findViewById(R.id.edt_remark)).setText("Two days: bandobast on the 16th");
        // Approve opens a partial-approval dialog with the from date filled in; moving the to date
        // one day earlier turns it into a two-day approval.
        main.findViewById(R.id.bt_approve).performClick();
        AppRun.settle();
        Dialog partial = ShadowDialog.getLatestDialog();
        assertEquals("14-01-2030", ((EditText) partial.findViewById(R.id.edFromdate)).getText().toString());
        pickDate(partial.findViewById(R.id.edTodate), 2030, 0, 15);
        partial.findViewById(R.id.btn_submit).performClick();
        // The decision reloads the pending list, the second leavePendingCity.php request.
        answered("leavePendingCity.php", 1);

        assertEquals("Leave partially approved", ShadowToast.getTextOfLatestToast());
        JsonObject stored = application("LV-1501");
        assertEquals("Partially Approved", stored.get("status").getAsString());
        assertEquals("2030-01-15", stored.get("leave_to").getAsString());
        // total_leave_days drops from 3 to 2, and the balance of 7.0 fits the one refused day
        // coming back.
        assertEquals("2", stored.get("total_leave_days").getAsString());
        assertEquals("Two days: bandobast on the 16th", stored.get("approver_remark").getAsString());
        assertEquals("7.0", balance("MH1502", "1"));
        RecyclerView pending = main.findViewById(R.id.RvleavApproval);
        // The decided application leaves the pending list and one remains.
        assertEquals(1, pending.getAdapter().getItemCount());

        // the other is rejected: its days go back to the applicant's balance
        row(pending, "LV-1502").performClick();
        answered("get_leave_approve_status.php", 1);
        // Opening the second application loads the station list again, so its count must reach
        // two.
        AppRun.idle(() -> count("get_unit_station_list.php") == 2);
        AppRun.settle();
        main.findViewById(R.id.bt_reject).performClick();
        answered("leavePendingCity.php", 2);
        assertEquals("Leave rejected", ShadowToast.getTextOfLatestToast());
        assertEquals("Rejected", application("LV-1502").get("status").getAsString());
        // 22.0 is MH1503's type 2 balance once the rejected application's days come back.
        assertEquals("22.0", balance("MH1503", "2"));
    }

    @Test
    public void approverForwardsAPendingLeave() throws Exception {
        ActivityMain main = actionScreen("LV-1502");
        // Forward opens a dialog of three chained dropdowns: unit, then sub units from
        // get_subunit_list.php, then officers from forward_leave.php.
        main.findViewById(R.id.bt_fwd).performClick();
        AppRun.settle();
        Dialog forward = ShadowDialog.getLatestDialog();
        forward.findViewById(R.id.txtOk).performClick();
        // OK with nothing picked stops at the unit check with a toast.
        assertEquals(main.getString(R.string.please_select_unit), ShadowToast.getTextOfLatestToast());

        pickEntry(forward.findViewById(R.id.til_fwd_spn_units), "Pune City");
        answered("get_subunit_list.php", 0);
        pickEntry(forward.findViewById(R.id.til_fwd_spn_subunits), "Shivajinagar");
        answered("forward_leave.php", 0);
        pickEntry(forward.findViewById(R.id.til_fwd_spn_roles), "Anil Patil (Police Inspector)");
        // Picking an officer sends nothing yet: the update is sent only on OK.
        assertEquals(0, count("update_forward_leave.php"));
        forward.findViewById(R.id.txtOk).performClick();
        answered("leavePendingCity.php", 1);

        assertEquals("Leave forwarded to Anil Patil (Police Inspector)", ShadowToast.getTextOfLatestToast());
        JsonObject stored = application("LV-1502");
        // A forward keeps the application pending but moves leaveIncharge_id to the chosen officer
        // (1) and records the forwarding approver (1501) and a Forwarded track step.
        assertEquals("Pending", stored.get("status").getAsString());
        assertEquals("1", stored.get("leaveIncharge_id").getAsString());
        assertEquals("1501", stored.getAsJsonArray("forwarded_by").get(0).getAsString());
        assertEquals("Forwarded", stored.getAsJsonArray("track").get(0).getAsJsonObject().get("process_step").getAsString());
        // The forwarded application leaves this approver's list, one remains.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.RvleavApproval)).getAdapter().getItemCount());

        // the officer it went to may not sanction an earned leave: he is offered the forward alone
        AppRun.logout(main);
        // MH0001 is the officer it went to; count spans both logins, so his dashboard makes the
        // second getLeaveCountCity.php and his list the third leavePendingCity.php.
        ActivityMain officer = leave("MH0001", R.id.bt_leave_approval);
        answered("getLeaveCountCity.php", 1);
        officer.findViewById(R.id.tvpendingleaves).performClick();
        answered("leavePendingCity.php", 2);
        row(officer.findViewById(R.id.RvleavApproval), "LV-1502").performClick();
        answered("get_leave_approve_status.php", 1);
        assertTrue(officer.findViewById(R.id.bt_fwd).isShown());
        // Only the forward button shows for him, neither approve nor reject.
        assertFalse(officer.findViewById(R.id.bt_approve).isShown() || officer.findViewById(R.id.bt_reject).isShown());
    }

    /** The forward dialog cancelled after its picks opens empty again and forwards nothing until an officer is picked anew. */
    @Test
    public void forwardDialogCancelledKeepsNoPicks() throws Exception {
        ActivityMain main = actionScreen("LV-1502");
        main.findViewById(R.id.bt_fwd).performClick();
        AppRun.settle();
        Dialog forward = ShadowDialog.getLatestDialog();
        pickEntry(forward.findViewById(R.id.til_fwd_spn_units), "Pune City");
        answered("get_subunit_list.php", 0);
        pickEntry(forward.findViewById(R.id.til_fwd_spn_subunits), "Shivajinagar");
        answered("forward_leave.php", 0);
        pickEntry(forward.findViewById(R.id.til_fwd_spn_roles), "Anil Patil (Police Inspector)");
        // Cancel after all three picks; the next forward must open a new dialog with nothing
        // carried over from these.
        forward.findViewById(R.id.txtCancle).performClick();
        AppRun.settle();

        main.findViewById(R.id.bt_fwd).performClick();
        AppRun.settle();
        Dialog again = ShadowDialog.getLatestDialog();
        // Reference inequality proves a new Dialog object was built, not the cancelled one shown
        // again.
        assertTrue(again != forward && again.isShowing());
        again.findViewById(R.id.txtOk).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_select_unit), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("update_forward_leave.php"));
        // leaveIncharge_id stays 1501, the approver's own id, since nothing was forwarded.
        assertEquals("1501", application("LV-1502").get("leaveIncharge_id").getAsString());
    }

    @Test
    public void approverSeesAnEmployeesLeaveHistory() throws Exception {
        ActivityMain main = pendingLeaves();
        // histBtn on a pending row opens that applicant's history, so leaveHistory.php carries the
        // applicant's id, not the approver's.
        row(main.findViewById(R.id.RvleavApproval), "LV-1501").findViewById(R.id.histBtn).performClick();
        answered("leaveHistory.php", 0);
        assertEquals("MH1502", param("leaveHistory.php", "user_id"));
        RecyclerView history = main.findViewById(R.id.rv_leavestatus);
        // The applicant has four applications in all, LV-1505 among them.
        assertEquals(4, history.getAdapter().getItemCount());
        row(history, "LV-1505").performClick();
        answered("leaveHistory_dtl.php", 0);
        List<String> texts = AppRun.texts(row(main.findViewById(R.id.rv_leavestatus), "LV-1505"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Casual Leave", "From date: 05-10-2026", "Rejected")));
    }

    @Test
    public void approvalHistoryAndRecall() throws Exception {
        ActivityMain main = leave("MH1501", R.id.bt_leave_approval);
        main.findViewById(R.id.tvaprovalHistroy).performClick();
        // The approval dashboard already sent getLeaveCountCity.php once; the history tab asks
        // again with flag other, so the wait is for a count above one.
        AppRun.idle(() -> count("getLeaveCountCity.php") > 1);
        AppRun.settle();
        // Prefixing both sides with flag= makes a failure message name the parameter.
        assertEquals("flag=other", "flag=" + param("getLeaveCountCity.php", "flag"));
        // One count per decision kind: two approved and one each partial, rejected, cancelled or
        // recalled, and forwarded.
        assertEquals("Count : 2", ((TextView) main.findViewById(R.id.tvapprovedcount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvpartialavecount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvrejectedcount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvcancelledavecount)).getText().toString());
        assertEquals("Count : 1", ((TextView) main.findViewById(R.id.tvfwdavecount)).getText().toString());

        // each other card lists the applications decided so
        Object[][] cards = {{R.id.cd_partial, "partial_leave_history.php", "LV-1504"}, {R.id.cd_rejected, "leaverejected_list.php", "LV-1505"},
                {R.id.cd_recalled_cancelled, "cancel_leave_history.php", "LV-1506"}, {R.id.cd_fwd, "getForwardedLeaveList.php", "LV-1508"}};
        // Each card row holds its view id, the list script it loads and an application number that
        // must appear; the Object array needs casts on the way out.
        for (Object[] card : cards) {
            main.findViewById((int) card[0]).performClick();
            // A before of 0 holds because each card's script is first requested inside this loop.
            answered((String) card[1], 0);
            List<String> listed = AppRun.texts(main.findViewById(R.id.parent_view));
            assertTrue(listed.toString(), listed.stream().anyMatch(t -> t.contains((String) card[2])));
            assertFalse((String) card[1], main.findViewById(R.id.data_not_available).isShown());
            // Back returns to the cards before the next one is clicked.
            main.onBackPressed();
            AppRun.settle();
        }

        main.findViewById(R.id.cd_approved).performClick();
        answered("approved_leave_history.php", 0);
        // Tapping an approved application opens its list of approved leaves with a recall button.
        row(main.findViewById(R.id.RvleavApproval), "LV-1503").performClick();
        answered("leaveapproved_list.php", 0);
        assertTrue(main.findViewById(R.id.tvRecall).isShown());
        // Recall with nothing ticked only toasts.
        main.findViewById(R.id.tvRecall).performClick();
        assertEquals(main.getString(R.string.select_leave_to_recall), ShadowToast.getTextOfLatestToast());

        // The row is found by its Approved status text; its checkbox selects it, and recall then
        // asks for a remark.
        View leave = row(main.findViewById(R.id.RvleavApproval), "Approved");
        leave.findViewById(R.id.cb_recall).performClick();
        main.findViewById(R.id.tvRecall).performClick();
        AppRun.settle();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.editText_desc)).setText("Needed for the election bandobast");
        remark.findViewById(R.id.button_desc).performClick();
        // Both the request and the toast are awaited, so the reply has been handled before the
        // store is read.
        AppRun.idle(() -> sent("leave_cancellation.php") && "Leave recalled".equals(ShadowToast.getTextOfLatestToast()));
        // The ids go as a JSON array of objects, here one object with the number 1503.
        assertEquals("[{\"leave_application_id\":1503}]", param("leave_cancellation.php", "leave_id_array"));
        JsonObject stored = application("LV-1503");
        assertEquals("Recalled", stored.get("status").getAsString());
        assertEquals("Needed for the election bandobast", stored.get("approver_remark").getAsString());
        // 8.0 is the applicant's type 1 balance once the recalled days come back.
        assertEquals("8.0", balance("MH1502", "1"));
    }

    /** MH0004 has no leave pending with her and has forwarded none: each list says so. */
    @Test
    public void emptyPendingAndForwardedListsSayNoDataAvailable() throws Exception {
        // MH0004 opens the approval dashboard with nothing pending and nothing forwarded.
        ActivityMain main = leave("MH0004", R.id.bt_leave_approval);
        main.findViewById(R.id.tvpendingleaves).performClick();
        answered("leavePendingCity.php", 0);
        // With an empty reply the list screen shows the no-data label rather than an empty list.
        assertTrue(main.findViewById(R.id.data_not_available).isShown());
        assertEquals("No data available", text(main, R.id.data_not_available));

        main.onBackPressed();
        AppRun.settle();
        // Back from the pending list, then the approval history tab and its forwarded card.
        main.findViewById(R.id.tvaprovalHistroy).performClick();
        AppRun.settle();
        main.findViewById(R.id.cd_fwd).performClick();
        answered("getForwardedLeaveList.php", 0);
        // The forwarded list must show the same no-data label when its reply is empty.
        assertTrue(main.findViewById(R.id.data_not_available).isShown());
        assertEquals("No data available", text(main, R.id.data_not_available));
    }

    // ---- orderly room

    /** The OR tile, then this button of its dashboard. */
    private ActivityMain orderlyRoom(String user, int button) throws Exception {
        // Same path as leave: dashboard, the OR tile, then a button of its dashboard; the settle
        // lets the button's fragment attach.
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.or_request);
        main.findViewById(button).performClick();
        AppRun.settle();
        return main;
    }

    /** Fills the new OR request and forwards it to this designation of Pune City HQ, as a user does. */
    private void fillOrRequest(ActivityMain main, int type, String title, String require, String description, String designation)
            throws Exception {
        ((Spinner) main.findViewById(R.id.spn_or_title)).setSelection(type);
        ((EditText) main.findViewById(R.id.edt_or_title)).setText(title);
        ((EditText) main.findViewById(R.id.edt_or_require)).setText(require);
        ((EditText) main.findViewById(R.id.edt_or_descr)).setText(description);
        ((Spinner) main.findViewById(R.id.spn_forward_to)).setSelection(1);
        // Each pick fills the next list from its reply, so every request is awaited and settled
        // before the next view is clicked: sub units, then designations, then the employee lookup.
        AppRun.idle(() -> sent("get_sub_unit_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_sub_unit).performClick();
        // The sub unit picker is the search-list dialog choose works on.
        choose("Pune City HQ");
        AppRun.idle(() -> sent("get_profile_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_designation).performClick();
        // The designation chosen decides which employee get_emp_id_or.php settles for the request.
        choose(designation);
        AppRun.idle(() -> sent("get_emp_id_or.php"));
        AppRun.settle();
    }

    @Test
    public void orderlyRoomNewRequestIsSubmitted() throws Exception {
        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        // The new-request form needs both the OR types and the units before it can be filled.
        AppRun.idle(() -> sent("mst_or_type.php") && sent("get_unit_or.php"));
        AppRun.settle();

        // The empty form stops at the title check with a toast and sends no application.
        main.findViewById(R.id.btn_or_submit).performClick();
        assertEquals("Please Enter Title for OR Request", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("or_transfer_application.php"));

        // Type 2 selects the second OR type, stored as its label text.
        fillOrRequest(main, 2, "Posting near home town", "DCP Zone 1", "Request a posting near Satara for family reasons",
                "Deputy Commissioner of Police");
        main.findViewById(R.id.btn_or_submit).performClick();
        // The confirmation is a dialog read through all texts of its decor view; the wait holds
        // until the new transaction id OR-1002 shows in it.
        AppRun.idle(() -> ShadowDialog.getLatestDialog() != null && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .toString().contains("OR-1002"));
        List<String> shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("Application submitted successfully"));
        // get(1): OR-1001 already sits at index 0, so the new request is the second row.
        JsonObject stored = backend.store.table("or_applications").get(1);
        assertEquals("OR-1002", stored.get("transaction_id").getAsString());
        assertEquals("Request for interview with superior", stored.get("or_type").getAsString());
        assertEquals("Posting near home town", stored.get("title").getAsString());
        assertEquals("12", stored.get("sub_unit_id").getAsString());
        // profile_id holds the designation's code, not its label.
        assertEquals("DCP", stored.get("profile_id").getAsString());
        // forward_to_emp 4 is the employee get_emp_id_or.php settled for that designation.
        assertEquals("4", stored.get("forward_to_emp").getAsString());
        assertEquals("MH0001", stored.get("sevarth").getAsString());
    }

    /** The file picked on a new OR waits for the network; the upload worker then posts it, and it is served where the OR screens open it. */
    @Test
    public void orAttachmentIsUploadedOnceTheNetworkIsThere() throws Exception {
        // WorkManager comes from AppRun, so the queued upload can be looked up by its unique work
        // name.
        Context app = RuntimeEnvironment.getApplication();
        WorkManager work = AppRun.workManager();
        // what Android does for the app: its FileProvider runs, the storage permissions are granted
        android.content.pm.ProviderInfo provider = app.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA);
        // The provider is created from the app's manifest entry, so the screen can turn the picked
        // file into a uri.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The document written to the cache folder is handed to AppRun.pickFile as the file the
        // user chose.
        File picked = new File(app.getCacheDir(), "da_arrears.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 DA arrears statement".getBytes());

        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("mst_or_type.php") && sent("get_unit_or.php"));
        AppRun.settle();
        // Type 3 and the Police Inspector designation, forwarded within Pune City HQ.
        fillOrRequest(main, 3, "DA arrears", "PI Pune City HQ", "Statement of the arrears attached", "Police Inspector");

        main.findViewById(R.id.bt_attachment_or).performClick();
        AppRun.settle();
        // The attachment dialog's document entry opens the system file chooser that pickFile
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // the user picks the document in the system's file chooser
        AppRun.pickFile(main, picked);
        AppRun.settle();

        // the device goes offline before the user submits
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // setActiveNetworkInfo(null) makes the connectivity manager report no active network, so
        // the upload must wait in the queue.
        shadowOf(network).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> sent("or_transfer_application.php"));
        AppRun.settle();
        JsonObject stored = backend.store.table("or_applications").get(1);
        String name = stored.get("or_attachment").getAsString();
        // The stored attachment name is generated, OR_ then eight digits, an underscore, six
        // digits and .pdf, not the picked file's name.
        assertTrue(name, name.matches("OR_\\d{8}_\\d{6}\\.pdf"));
        // 1601 is the employee resolved for the Police Inspector designation.
        assertEquals("1601", stored.get("forward_to_emp").getAsString());
        // The unique work named fileUploadWork is queued but not run, and no upload request has
        // been sent.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("fileUploadWork").get().get(0).getState());
        assertEquals(0, count("or_upload_file.php"));

        // the network is back (connected and validated, the callbacks told), and WorkManager runs the queued upload
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        // Uploaded files are kept under /images/or_transfer/ plus the generated name; the stored
        // bytes must match the picked file exactly.
        AppRun.idle(() -> backend.store.files.containsKey("/images/or_transfer/" + name));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), backend.store.files.get("/images/or_transfer/" + name));
        // get() on the work-info future throws checked exceptions that the lambda cannot, so they
        // are rethrown as AssertionError.
        AppRun.idle(() -> {
            try {
                return work.getWorkInfosForUniqueWork("fileUploadWork").get().get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The work must end SUCCEEDED once the file is stored.
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosForUniqueWork("fileUploadWork").get().get(0).getState());
    }

    /** A new OR's document gone before the network is there: no empty file goes up, the upload waits to be retried. */
    @Test
    public void orAttachmentGoneBeforeTheNetworkIsNotUploadedEmpty() throws Exception {
        // WorkManager comes from AppRun so the upload can be found by tag after the file is
        // deleted.
        WorkManager work = AppRun.workManager();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("mst_or_type.php") && sent("get_unit_or.php"));
        AppRun.settle();
        fillOrRequest(main, 3, "DA arrears", "PI Pune City HQ", "Statement of the arrears attached", "Police Inspector");
        main.findViewById(R.id.bt_attachment_or).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // This pickFile form takes a name and bytes instead of an existing file.
        AppRun.pickFile(main, "da_arrears.pdf", "%PDF-1.4 DA arrears statement".getBytes());
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> sent("or_transfer_application.php"));
        // The generated name is read from the submit request, as the store would read it.
        String name = param("or_transfer_application.php", "or_attachment");
        // delete can only return true if the picked file is in the cache folder under that name,
        // so the assert also proves where it was put.
        assertTrue(new File(main.getCacheDir(), "da_arrears.pdf").delete());

        // The network becomes available only after the file is gone.
        AppRun.online();
        WorkInfo upload = null;
        // Loops up to 50 settles until the work has run at least once and is not running; this
        // work is found by tag rather than by unique name.
        for (int i = 0; i < 50 && (upload == null || upload.getRunAttemptCount() == 0 || upload.getState() == WorkInfo.State.RUNNING); i++) {
            AppRun.settle();
            upload = work.getWorkInfosByTag("fileUploadWork").get().get(0);
        }
        // ENQUEUED after an attempt means the worker asked for a retry, and no file was stored
        // under the generated name.
        assertEquals(WorkInfo.State.ENQUEUED, upload.getState());
        assertFalse(backend.store.files.containsKey("/images/or_transfer/" + name));
    }

    /** A sub unit picked again after a profile: the earlier sub unit's profile and officer are not sent, the profile is asked for again. */
    @Test
    public void orForwardSubUnitChangedAfterAProfileAsksForTheProfileAgain() throws Exception {
        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("mst_or_type.php") && sent("get_unit_or.php"));
        AppRun.settle();
        // Type 1 and the Police Inspector of Pune City HQ, so a designation and employee are
        // already chosen before the sub unit changes.
        fillOrRequest(main, 1, "Posting near home town", "PI Shivajinagar", "Request a posting near Satara", "Police Inspector");

        // Snapshot so the wait below catches the profile request that the new sub unit starts.
        long profiles = count("get_profile_or.php");
        main.findViewById(R.id.spn_forward_to_sub_unit).performClick();
        choose("Shivajinagar PS");
        answered("get_profile_or.php", profiles);
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.settle();
        // The submit must stop at the forward check with a toast and send no application.
        assertEquals("Select Forward to for OR Request", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("or_transfer_application.php"));
        // The designation field is emptied when the sub unit changes.
        assertEquals("", text(main, R.id.spn_forward_to_designation));
    }

    @Test
    public void orderlyRoomHistoryListsTheUsersRequests() throws Exception {
        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        // The OR history list fills from or_history_detail.php.
        AppRun.idle(() -> sent("or_history_detail.php"));
        AppRun.settle();
        List<String> texts = AppRun.texts(main.findViewById(R.id.rv_history));
        // Texts of the seeded OR-1001 as the history shows them.
        assertTrue(texts.toString(), texts.containsAll(List.of("OR-1001", "2026-11-20", "Pay and allowance issue")));

        // the card opens the request, not its track
        long forms = count("mst_or_type.php");
        ((RecyclerView) main.findViewById(R.id.rv_history)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card)
                .performClick();
        // The card opens the new-request form, which loads the OR types again, so the count must
        // pass the snapshot taken before the tap.
        answered("mst_or_type.php", forms);
        assertTrue(shown(main) instanceof FragmentOrderlyRoomNewRequest);
        // No tracking request may have gone out from the card tap.
        assertFalse(sent("or_history_tracking_detail.php"));
    }

    @Test
    public void orderlyRoomTrackShowsWhereARequestStands() throws Exception {
        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        AppRun.idle(() -> sent("or_history_detail.php"));
        AppRun.settle();
        RecyclerView history = main.findViewById(R.id.rv_history);
        // The track link of the first row opens tracking for OR-1001.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvv_track).performClick();
        AppRun.idle(() -> sent("or_history_tracking_detail.php"));
        AppRun.settle();
        // The tracked transaction id is the row's own, sent as transaction_id.
        assertEquals("OR-1001", param("or_history_tracking_detail.php", "transaction_id"));
        List<String> texts = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ticket Number: OR-1001", "OR Title Pay and allowance issue",
                "Status: Pending")));
        RecyclerView steps = main.findViewById(R.id.incident_list);
        // A pending OR has one step, the officer it waits with.
        assertEquals(1, steps.getAdapter().getItemCount());
        List<String> step = AppRun.texts(steps.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(step.toString(), step.containsAll(List.of("Anil Patil", "Pune City", "Police Inspector")));
    }

    // ---- orderly room: the approver's screens

    /** The officer's pending list (its button tells how many wait), then the OR forwarded to him, opened from its card. */
    private ActivityMain pendingOr(String officer) throws Exception {
        // Dashboard for the officer, then the OR tile.
        ActivityMain main = AppRun.dashboard(backend, officer);
        AppRun.openTile(main, R.string.or_request);
        Button pending = main.findViewById(R.id.bt_leave_approval);
        // The label carries the count of ORs pending with this officer, 1 for each officer these
        // tests log in as.
        assertEquals("OR Pending Other (1)", pending.getText().toString());
        pending.performClick();
        AppRun.settle();
        // Row 0's card texts; unit and sub unit share one text joined by a newline and a leading
        // space.
        List<String> card = rowTexts(main.findViewById(R.id.RvleavApproval), 0);
        assertTrue(card.toString(), card.containsAll(List.of("Transaction Id : OR-1001", "Title : Arrears of DA",
                "Unit : Pune City\n Sub-Unit: Shivajinagar", "2026-11-20")));
        assertFalse(main.findViewById(R.id.data_not_available).isShown());
        ((RecyclerView) main.findViewById(R.id.RvleavApproval)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.parent_card).performClick();
        // The detail screen needs both the OR detail and the unit list before it is used.
        AppRun.idle(() -> sent("pending_or_detail.php") && sent("get_unit_or.php"));
        AppRun.settle();
        return main;
    }

    /** MH1601 opens the OR forwarded to him from the pending list: a remark is asked for, then the approval shows in its track. */
    @Test
    public void approverApprovesAPendingOrAndItsTrackShowsTheStep() throws Exception {
        ActivityMain main = pendingOr("MH1601");
        // The description shown is the pending OR's own.
        assertEquals("DA arrears for 2025 not received", text(main, R.id.txt_or_descr));
        // Asserted exactly as shown, double space included.
        assertEquals("Anil  Patil", text(main, R.id.tv_or_sevarth_no));

        // Submit without a remark sets an error on the remark field and sends nothing.
        main.findViewById(R.id.btn_or_submit).performClick();
        assertEquals("Please enter remark", ((EditText) main.findViewById(R.id.edt_or_remark)).getError().toString());
        assertEquals(0, count("approve_reject_or.php"));

        ((Spinner) main.findViewById(R.id.spn_or_approve)).setSelection(1);
        // Settling after the selection lets the screen react to the chosen action before the
        // remark is typed.
        AppRun.settle();
        ((EditText) main.findViewById(R.id.edt_or_remark)).setText("Arrears sanctioned in the December bill");
        main.findViewById(R.id.btn_or_submit).performClick();
        // The decision reloads the pending list, the second pending_or_list.php, and with nothing
        // left the empty label shows.
        AppRun.idle(() -> count("pending_or_list.php") == 2);
        AppRun.settle();
        assertTrue(main.findViewById(R.id.data_not_available).isShown());
        JsonObject stored = backend.store.find("or_applications", "transaction_id", "OR-1001");
        // current_status 2 goes with approval; in the next test a forward leaves 1 and a rejection
        // 3.
        assertEquals("2", stored.get("current_status").getAsString());
        JsonObject step = stored.getAsJsonArray("steps").get(0).getAsJsonObject();
        assertEquals("Arrears sanctioned in the December bill", step.get("remark").getAsString());
        // The step records the deciding officer's last name with the remark.
        assertEquals("More", step.get("emp_lastname").getAsString());

        // the OR module's Track tab, as the applicant tracks it, after the OR dashboard is turned sideways
        main.onBackPressed();
        AppRun.settle();
        // recreate builds a new activity as a rotation does; the shadow's private controller field
        // holds it and is read by reflection, since main now refers to the replaced instance.
        main.recreate();
        AppRun.settle();
        ActivityMain turned = (ActivityMain) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(main), "controller")).get();
        // On the new instance the OR dashboard's button opens the pager again.
        turned.findViewById(R.id.bt_leave_application).performClick();
        AppRun.settle();
        ((ViewPager) turned.findViewById(R.id.pager)).setCurrentItem(2);
        AppRun.settle();
        ((EditText) turned.findViewById(R.id.et_ticket_number)).setText("OR-1001");
        // Page 2 of the pager is the Track tab, where the number is typed.
        turned.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> sent("or_history_tracking_detail.php"));
        AppRun.settle();
        // The status must read Approved after the decision.
        assertEquals("Status: Approved", text(turned, R.id.tv_status));
        // Row 1 is the approval step, after the submission step at row 0.
        List<String> approval = rowTexts(turned.findViewById(R.id.incident_list), 1);
        assertTrue(approval.toString(), approval.containsAll(List.of("Sanjay More", "Pune City", "Police Inspector")));
    }

    /** MH1601 forwards the OR to the DCP of Pune City HQ: a profile is asked for, then the OR waits with the DCP, who rejects it. */
    @Test
    public void approverForwardsAnOrToAnotherOfficerWhoRejectsIt() throws Exception {
        // MH1601 opens the same pending OR.
        ActivityMain main = pendingOr("MH1601");
        ((Spinner) main.findViewById(R.id.spn_or_approve)).setSelection(3);
        // Selection 3 is forward, which shows the forward section newff.
        AppRun.settle();
        assertTrue(main.findViewById(R.id.newff).isShown());
        ((EditText) main.findViewById(R.id.edt_or_remark)).setText("For the DCP's decision");
        main.findViewById(R.id.btn_or_submit).performClick();
        // Forward without a chosen profile stops with a toast and sends nothing.
        assertEquals("Select Forward To Profile OR Request", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("approve_reject_or.php"));

        ((Spinner) main.findViewById(R.id.spn_forward_to_unit)).setSelection(1);
        // Choosing unit 1 loads its sub units.
        AppRun.idle(() -> sent("get_sub_unit_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_subunit).performClick();
        // Each pick loads the next list, as in fillOrRequest.
        choose("Pune City HQ");
        AppRun.idle(() -> sent("get_profile_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_profile).performClick();
        choose("Deputy Commissioner of Police");
        AppRun.idle(() -> sent("get_emp_id_or.php"));
        AppRun.settle();
        // With a profile and employee chosen the forward goes through and the list reloads.
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> count("pending_or_list.php") == 2);
        AppRun.settle();
        assertTrue(main.findViewById(R.id.data_not_available).isShown());
        JsonObject stored = backend.store.find("or_applications", "transaction_id", "OR-1001");
        // Status 1 keeps the OR pending, with forward_to_emp and profile_id moved to the DCP.
        assertEquals("1", stored.get("current_status").getAsString());
        assertEquals("4", stored.get("forward_to_emp").getAsString());
        assertEquals("DCP", stored.get("profile_id").getAsString());
        assertEquals("For the DCP's decision", stored.getAsJsonArray("steps").get(0).getAsJsonObject().get("remark").getAsString());

        // MH1601 logs out; the DCP logs in, finds the OR pending with her and rejects it
        AppRun.logout(main);
        // pendingOr asserts the same single pending card for the DCP.
        ActivityMain dcp = pendingOr("MH0004");
        ((Spinner) dcp.findViewById(R.id.spn_or_approve)).setSelection(2);
        // Selection 2 is reject.
        AppRun.settle();
        ((EditText) dcp.findViewById(R.id.edt_or_remark)).setText("Arrears already paid in October");
        dcp.findViewById(R.id.btn_or_submit).performClick();
        // Counts span both logins: two pending_or_list.php requests per officer make four.
        AppRun.idle(() -> count("pending_or_list.php") == 4);
        AppRun.settle();
        assertTrue(dcp.findViewById(R.id.data_not_available).isShown());
        // stored is the object fetched before the logout, so these asserts hold only if the store
        // changes that object in place.
        assertEquals("3", stored.get("current_status").getAsString());
        JsonObject rejected = stored.getAsJsonArray("steps").get(1).getAsJsonObject();
        // The second step records the rejecting officer and her remark.
        assertEquals("Kulkarni", rejected.get("emp_lastname").getAsString());
        assertEquals("Arrears already paid in October", rejected.get("remark").getAsString());
    }

    /** A sub unit ticked in the forward dialog, then a search typed that moves it up the list: OK keeps the ticked one. */
    @Test
    public void forwardSubUnitTickedBeforeASearchIsTheOneTaken() throws Exception {
        // The forward section's sub unit picker is tested on its own here.
        ActivityMain main = pendingOr("MH1601");
        ((Spinner) main.findViewById(R.id.spn_or_approve)).setSelection(3);
        AppRun.settle();
        ((Spinner) main.findViewById(R.id.spn_forward_to_unit)).setSelection(1);
        // Choosing unit 1 loads the sub unit list the picker shows.
        AppRun.idle(() -> sent("get_sub_unit_or.php"));
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_subunit).performClick();
        AppRun.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // Position 1 is Pune City HQ before any search.
        assertEquals("Pune City HQ", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.setItemChecked(1, true);
        ((EditText) dialog.findViewById(R.id.editTextSearch)).setText("hq");
        // The search may move the ticked row to another position in the filtered list; OK must
        // still yield Pune City HQ, sub unit 12.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(() -> sent("get_profile_or.php"));
        AppRun.settle();
        assertEquals("Pune City HQ", text(main, R.id.spn_forward_to_subunit));
        assertEquals("12", param("get_profile_or.php", "unit_id"));
    }

    // ---- Samadhan

    private ActivityMain samadhan() throws Exception {
        // MH0001 opens the Samadhan tile, whose first page is the request form.
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.shamadhan);
        return main;
    }

    /** A request under each title goes to that title's add script; missing title, subject or description is refused first. */
    @Test
    public void samadhanRaisesAPfcRequest() throws Exception {
        ActivityMain main = samadhan();
        // The form fills its titles from get_pfc_title.php.
        AppRun.idle(() -> sent("get_pfc_title.php"));
        AppRun.settle();
        Spinner titles = main.findViewById(R.id.sp_pfc_title);
        Spinner subjects = main.findViewById(R.id.sp_subject);
        // Checks run in order: title, subject, then description, each with its own toast.
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.select_pfc_title), ShadowToast.getTextOfLatestToast());
        titles.setSelection(1);
        // Choosing a title loads its subjects through get_pfc_subject.php.
        answered("get_pfc_subject.php", 0);
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.select_subject), ShadowToast.getTextOfLatestToast());
        subjects.setSelection(1);
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.please_eneter_description), ShadowToast.getTextOfLatestToast());
        // No add script of any title may have been called by the refused submits.
        assertFalse(backend.seen.stream().anyMatch(r -> r.script().startsWith("pfc_") && r.script().endsWith("_add.php")));

        String[] scripts = {"pfc_reward_add.php", "pfc_pfloan_add.php", "pfc_estab_add.php", "pfc_other_add.php",
                "pfc_education_add.php", "pfc_promotion_add.php", "pfc_leaveencash_add.php", "pfc_medireim_add.php"};
        // Eight titles plus entry 0, which the title check treats as none chosen; the loop picks
        // titles 1 to 8.
        assertEquals(scripts.length + 1, titles.getAdapter().getCount());
        for (int i = 1; i <= scripts.length; i++) {
            // Title 1 and its subject are still selected from the checks above, so only later
            // titles are chosen here; a before of i - 1 waits for that title's subjects.
            if (i > 1) {
                titles.setSelection(i);
                answered("get_pfc_subject.php", i - 1);
                subjects.setSelection(1);
            }
            ((EditText) main.findViewById(R.id.et_description)).setText("Request " + i);
            main.findViewById(R.id.btn_submit).performClick();
            // Tickets count on from the seeded PFC-5001, so request i gets 5001 + i: PFC-5002
            // first, PFC-5003 for the loan request at i = 2.
            String ticket = "PFC-" + (5001 + i);
            AppRun.idle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(ticket));
            AppRun.settle();
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(toast, toast.startsWith(main.getString(R.string.your_form_is_submited_your_ticket_no_is)) && toast.endsWith(ticket));
            JsonObject stored = backend.store.find("pfc_requests", "tick_no", ticket);
            // Each stored request records which add script received it.
            assertEquals(scripts[i - 1], stored.get("script").getAsString());
            assertTrue(stored.getAsJsonObject("info").toString(), stored.getAsJsonObject("info").toString().contains("Request " + i));
        }
        JsonObject loan = backend.store.find("pfc_requests", "tick_no", "PFC-5003");
        // Title id 5 and subject id 51 belong to the second title; its description travels under
        // its own field name.
        assertEquals("5", loan.get("title_id").getAsString());
        assertEquals("51", loan.get("subject_id").getAsString());
        assertEquals("Request 2", loan.getAsJsonObject("info").get("pfc_refundable_reason_for_applied").getAsString());

        // one more sent and the screen left before its reply: it is stored, and the app goes on
        titles.setSelection(1);
        // Nine subject loads so far, one per title chosen, so before is scripts.length.
        answered("get_pfc_subject.php", scripts.length);
        subjects.setSelection(1);
        ((EditText) main.findViewById(R.id.et_description)).setText("Request 9");
        main.findViewById(R.id.btn_submit).performClick();
        // The wait dialog is captured right after submit, before back is pressed.
        Dialog wait = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        AppRun.idle(() -> !wait.isShowing());
        // The tenth ticket is stored with the reward script even though the screen was left.
        assertEquals("pfc_reward_add.php", backend.store.find("pfc_requests", "tick_no", "PFC-5010").get("script").getAsString());

        // later, the establishment request's view shows the application number it was given
        AppRun.settle();
        // Reopening the tile loads the history again; page 1 of the pager is that history.
        long loads = count("pfc_history.php");
        AppRun.openTile(main, R.string.shamadhan);
        answered("pfc_history.php", loads);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        AppRun.settle();
        // PFC-5004 is the third request, under the establishment title.
        row(main.findViewById(R.id.rv_history), "PFC-5004").findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        // The view shows the description typed for request 3 and its application number.
        assertEquals("Request 3", text(main, R.id.tv_es_description));
        assertEquals("PFC-5004", text(main, R.id.tv_es_application_no));
    }

    @Test
    public void samadhanHistoryListsTheUsersRequests() throws Exception {
        ActivityMain main = samadhan();
        // The history list fills from pfc_history.php.
        AppRun.idle(() -> sent("pfc_history.php"));
        AppRun.settle();
        List<String> texts = AppRun.texts(main.findViewById(R.id.rv_history));
        // Texts of the seeded PFC-5001 as the history row shows them.
        assertTrue(texts.toString(), texts.containsAll(List.of("PFC-5001", "Establishment", "Seniority correction", "In process")));
    }

    /** Tapping the seeded establishment request in the Samadhan history opens its details. */
    @Test
    public void samadhanHistoryCardOpensTheRequest() throws Exception {
        ActivityMain main = samadhan();
        AppRun.idle(() -> sent("pfc_history.php"));
        RecyclerView history = main.findViewById(R.id.rv_history);
        // rowTexts is called only to wait until row 0 is bound.
        rowTexts(history, 0);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        // Only the ll8 group, not ll1, must show for this request's details.
        assertTrue(main.findViewById(R.id.ll8).isShown());
        assertFalse(main.findViewById(R.id.ll1).isShown());
        assertEquals("Seniority list shows a wrong joining date", text(main, R.id.tv_es_description));
        assertEquals("MH0001", text(main, R.id.tv_sevarth_no));
        assertEquals("PFC-5001", text(main, R.id.tv_es_application_no));
        // INVISIBLE, not GONE: the attachment label keeps its space while the request has no
        // document.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_attached_doc).getVisibility());
        // OK closes the details and shows the history list again.
        main.findViewById(R.id.button_ok).performClick();
        AppRun.settle();
        assertTrue(main.findViewById(R.id.rv_history).isShown());
    }

    /** Track from the history row, then by a typed number (an empty one is refused): the ticket with its updates. */
    @Test
    public void samadhanTrackShowsTheTicketSteps() throws Exception {
        ActivityMain main = samadhan();
        AppRun.idle(() -> sent("pfc_history.php"));
        RecyclerView history = main.findViewById(R.id.rv_history);
        rowTexts(history, 0);
        // The track link of the history row sends ticket_track.php for its ticket.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvv_track).performClick();
        AppRun.idle(() -> sent("ticket_track.php"));
        AppRun.settle();
        List<String> shown = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(shown.toString(), shown.containsAll(List.of("Raised by:Anil Patil", "Ticket no.:PFC-5001", "Date:15-10-2026",
                "Type:Establishment", "Subject:Seniority correction")));
        // A whole update row reads as one text, labels running into values with no separators, and
        // is compared exactly.
        String update = "Resolved by: Establishment branchStatus:In process Created on: 2026-10-15 Modified on: 2026-10-18"
                + "Total days:3Remark:Sent to the seniority cell";
        assertEquals(List.of(update), rowTexts(main.findViewById(R.id.incident_list), 0));

        main.onBackPressed();
        AppRun.settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        AppRun.settle();
        // An empty number is refused before any request, so ticket_track.php stays at the single
        // call from the history row.
        main.findViewById(R.id.bt_track).performClick();
        assertEquals("Please enter the ticket number", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("ticket_track.php"));
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("PFC-5001");
        main.findViewById(R.id.bt_track).performClick();
        // The typed number makes the second ticket_track.php request and must show the same
        // update.
        answered("ticket_track.php", 1);
        assertEquals(List.of(update), rowTexts(main.findViewById(R.id.incident_list), 0));

        // then a number the server has no ticket for: it says so, and nothing of PFC-5001 stays on the screen
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("PFC-9999");
        main.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> "No ticket with this number".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.settle();
        // getChildCount counts rows laid out, so 0 proves the steps of the earlier ticket were
        // cleared.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.incident_list)).getChildCount());
        assertEquals("", text(main, R.id.tt_ticketNo));

        // PFC-5001 asked again and the screen left before the reply: the app goes on
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("PFC-5001");
        main.findViewById(R.id.bt_track).performClick();
        // The wait dialog is captured right after the tap, before back is pressed.
        Dialog wait = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        AppRun.idle(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }

    /** Preferred locations submitted just before the user goes back are saved, and the app goes on. */
    @Test
    public void transferLocationsSubmittedBeforeGoingBackAreSaved() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.transfer);
        AppRun.idle(() -> sent("getTransferDropDownList.php"));
        AppRun.settle();
        FragmentTransferLocation screen = (FragmentTransferLocation) shown(main);
        // The same three picks as the first transfer test, so the stored first location is again
        // 202.
        pick(screen.getView().findViewById(R.id.prefferd_subunit1), "Deccan PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit2), "Kothrud PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit3), "Hadapsar PS");
        main.findViewById(R.id.btn_submit).performClick();
        // Back right after submit: the row must still be stored and the transfer screen must be
        // gone.
        main.onBackPressed();
        AppRun.idle(() -> !backend.store.table("transfer_preferences").isEmpty());
        AppRun.settle();
        assertFalse(shown(main) instanceof FragmentTransferLocation);
        assertEquals("202", backend.store.table("transfer_preferences").get(0).get("location1").getAsString());
    }

    /** The approver taps the applicant's leave address: the city the leave is spent in is shown. */
    @Test
    public void approverSeesTheCityOfTheLeaveAddress() throws Exception {
        ActivityMain main = actionScreen("LV-1501");
        // Tapping the leave address opens a dialog with the full address and its city.
        main.findViewById(R.id.leave_address).performClick();
        AppRun.settle();
        Dialog address = ShadowDialog.getLatestDialog();
        assertEquals("14 Shivaji Chowk, Satara", ((TextView) address.findViewById(R.id.tv_address)).getText().toString());
        // The city is shown on its own line of the dialog.
        assertEquals("Satara", ((TextView) address.findViewById(R.id.tv_city)).getText().toString());
    }

    /** Two new ORs, each with a document, submitted before WorkManager has the network: both documents go up once it is there. */
    @Test
    public void twoOrAttachmentsSubmittedBeforeTheNetworkAreBothUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // WorkManager is set up before any request is queued.
        AppRun.workManager();
        android.content.pm.ProviderInfo provider = app.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA);
        // The provider is created from the app's manifest entry, so each picked file can be turned
        // into a uri.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain main = orderlyRoom("MH0001", R.id.bt_leave_application);
        List<String> names = new java.util.ArrayList<>();
        for (String document : List.of("da_arrears.pdf", "hra_arrears.pdf")) {
            // From the second round on, the last confirmation is dismissed and a new request
            // opened.
            if (!names.isEmpty()) {
                // OK on the first request's confirmation, then a new request again
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.settle();
                main.findViewById(R.id.bt_leave_application).performClick();
                AppRun.settle();
            }
            // Snapshot so this round's wait ends on its own submit rather than the previous one.
            long submitted = count("or_transfer_application.php");
            AppRun.idle(() -> sent("mst_or_type.php") && sent("get_unit_or.php"));
            AppRun.settle();
            fillOrRequest(main, 3, "Arrears", "PI Pune City HQ", "Statement of the arrears attached", "Police Inspector");
            main.findViewById(R.id.bt_attachment_or).performClick();
            AppRun.settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
            AppRun.settle();
            File picked = new File(app.getCacheDir(), document);
            // Each document's bytes name the document, so the two uploads cannot be mistaken for
            // each other.
            Files.write(picked.toPath(), ("%PDF-1.4 " + document).getBytes());
            AppRun.pickFile(main, picked);
            AppRun.settle();
            main.findViewById(R.id.btn_or_submit).performClick();
            AppRun.idle(() -> count("or_transfer_application.php") == submitted + 1);
            AppRun.settle();
            // The generated names come from each submit's request, in submit order.
            names.add(param("or_transfer_application.php", "or_attachment"));
        }

        // the network is there: WorkManager runs the queued uploads, the first request's too
        AppRun.online();
        AppRun.idle(() -> backend.store.files.containsKey("/images/or_transfer/" + names.get(0))
                && backend.store.files.containsKey("/images/or_transfer/" + names.get(1)));
        // Each stored file must hold exactly the bytes of the document picked for it.
        assertArrayEquals("%PDF-1.4 da_arrears.pdf".getBytes(), backend.store.files.get("/images/or_transfer/" + names.get(0)));
        assertArrayEquals("%PDF-1.4 hra_arrears.pdf".getBytes(), backend.store.files.get("/images/or_transfer/" + names.get(1)));
    }
}
