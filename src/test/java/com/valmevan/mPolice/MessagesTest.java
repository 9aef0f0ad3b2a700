/*
 * Drives the app's kit book, assets, daily bulletin, inbox, messenger, drive, resource library and
 * video store screens under Robolectric, tapping views as a user would, and checks both what the
 * screens show and what reached the in-process backend. Each test gets a fresh Backend from
 * AppRun.start in setUp, signs in through AppRun.dashboard with a seeded sevarth number, and calls
 * AppRun.settle or AppRun.idle between steps before checking a result. The checks read the
 * backend's list of seen requests, through last and count, and its store of tables and files.
 * Helpers such as answer, date, tick, pick and choose act on the latest dialog or picker, so each
 * must run right after the tap that opens it.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityChat;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityMultiForward;
import com.valmevan.mPolice.activities.ActivityUploadResource;
import com.valmevan.mPolice.activities.ActivityVideoStore;
import com.valmevan.mPolice.activities.ActivityViewResource;
import com.valmevan.mPolice.activities.BroadCastMessageView;
import com.valmevan.mPolice.activities.ViewFileActivity;
import com.valmevan.mPolice.fire_base.MyFcmListenerService;
import com.valmevan.mPolice.fragment.FragmentAddContacts;
import com.valmevan.mPolice.fragment.assets_fragment.FragmentAssetAllotted;
import com.valmevan.mPolice.fragment.broadcast.FragmentAllMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentBCMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentSendMessage;
import com.valmevan.mPolice.fragment.broadcast.FragmentSentMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentUnreadMessages;
import com.valmevan.mPolice.fragment.dailybulletin.FragmentDailyBulletin;
import com.valmevan.mPolice.fragment.files.FragmentPersonalFolder;
import com.valmevan.mPolice.fragment.files.FragmentPublicFolder;
import com.valmevan.mPolice.fragment.files.FragmentPublicSubFolder;
import com.valmevan.mPolice.fragment.files.FragmentSubFolder;
import com.valmevan.mPolice.fragment.kit_book.FragmentKitBook;
import com.valmevan.mPolice.fragment.resource_library.FragmentAllResource;
import com.valmevan.mPolice.fragment.resource_library.FragmentSearchResources;
import com.valmevan.mPolice.location_utils.FareLocationActivity;
import com.valmevan.mPolice.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Req;

/** Kit book, assets, daily bulletin, inbox and broadcasts, messenger, drive, public folder, resource library, video store. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The backend of the running test, replaced in setUp before every test; its seen requests and
     * its store are what the assertions read.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test keeps one test's uploads, chats and contacts from showing
        // up in another's counts, such as the chat_contacts sizes read before and after adding
        // contacts.
        backend = AppRun.start();
    }

    /**
     * The fragment now in the main activity's parent_view container; the tests cast it to the
     * screen a tile or button is expected to open.
     */
    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    /**
     * Scans every seen request and keeps the last one whose script matches, so a repeated call
     * answers its newest parameters; null means the script was never requested, which is how the
     * tests prove that a refused form sent nothing.
     */
    private Req last(String script) {
        Req found = null;
        for (Req r : backend.seen) if (r.script().equals(script)) found = r;
        return found;
    }

    /**
     * How many seen requests had this script; the tests compare it before and after a redraw, or
     * wait on it reaching 2, to prove a request went out exactly once more.
     */
    private long count(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /**
     * All texts under the main activity's decor view, as AppRun.texts collects them, for checks
     * that only care whether a text is on screen somewhere.
     */
    private static List<String> screen(ActivityMain main) {
        return AppRun.texts(main.getWindow().getDecorView());
    }

    /**
     * Linear scan of the broadcast_inbox table for the row of this recipient and message; null
     * when no such row exists, so callers that read a field from it expect the row to be there.
     */
    private JsonObject inboxRow(String sevarth, String messageId) {
        for (JsonObject row : backend.store.table("broadcast_inbox")) {
            if (row.get("sevarth_number").getAsString().equals(sevarth) && row.get("message_id").getAsString().equals(messageId)) return row;
        }
        return null;
    }

    /** What Android does for the app: its FileProvider runs, the permissions the screens ask for are granted. */
    private static void device() {
        // Looks up the provider declared for the app's authority so the FileProvider can be
        // created with its own meta data, which holds the paths it may share; without it the
        // content URIs the screens build for camera output and picked files would not resolve.
        ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        // Granting up front lets the screens skip their runtime permission prompts;
        // chatContactAndLocationAskForTheirPermissionOnce deliberately does not call device so
        // that it sees those prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers the pdf extension so MIME lookups made by the app for pdf names answer
        // application/pdf in this runtime.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    /** The user picks this document in the system's chooser that the activity opened for a result. */
    private static void pickDocument(Activity activity, String name, String content) throws Exception {
        // The document is written into the app's external Download folder first, so the picked
        // file exists with its bytes before the chooser result is handed back.
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), name);
        Files.write(picked.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // AppRun.pickFile answers the chooser the activity opened for a result with this file;
        // settle follows so the activity has handled the result before the caller goes on.
        AppRun.pickFile(activity, picked);
        AppRun.settle();
    }

    /**
     * Depth-first, parent before children: the view itself counts, and the first match in child
     * order wins; null when none of the tree is of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible view whose text or description is this label (a button, a menu item). */
    private static View labelled(View view, String label) {
        // A view that is not shown ends the search of its whole subtree, so hidden buttons and
        // collapsed menus are never returned even if their label matches.
        if (!view.isShown()) return null;
        // A TextView matches on its text; any view, image buttons and menu items included, also
        // matches on its content description, which is how the overflow button is found by the
        // label More options.
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText())) || label.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of a row view the list's adapter made. */
    private static List<String> words(View view) {
        List<String> out = new ArrayList<>();
        // Views that are INVISIBLE or GONE add nothing, and neither do their children, so only the
        // texts a user would see are returned, in tree order.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews are left out, so a row with blank fields yields only its filled texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(words(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the list's row at this position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> row(RecyclerView list, int position) {
        // The cast is unchecked because the list's adapter is declared with a wildcard holder
        // type; the cast lets its own holder be passed back to bindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A fresh holder is created and bound for the position, so the row's texts are read
        // without the list being laid out or scrolled; the list's visible rows are not touched.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return words(holder.itemView);
    }

    /** The row view at this position, laid out as the list shows it. */
    private static View rowView(RecyclerView list, int position) {
        // Unlike row, this needs the holder the list really shows, with its click listeners set by
        // the adapter; scrolling, an exact 1000 by 2000 pixel measure and a layout make the list
        // attach a holder for the position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition answers null for a position that did not get laid out,
        // so a position beyond what fits in 2000 pixels fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the latest dialog with its button of this label. */
    private static void answer(String label) throws InterruptedException {
        // The button is looked up by its visible label in the latest dialog's decor view, so
        // callers pass the string resource text, such as yes, no, ok or delete, or a literal like
        // Download.
        View button = labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        AppRun.settle();
    }

    /** The texts the latest dialog shows. */
    private static List<String> dialogTexts() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Picks this date in the date picker the field opens. */
    private static void date(View field, int year, int month, int day) throws InterruptedException {
        // The field opens a DatePickerDialog when clicked, and settle is needed before
        // ShadowDialog can hand it back as the latest dialog.
        field.performClick();
        AppRun.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero while callers pass calendar months from 1, so
        // date(field, year, 12, 4) sets month 11 and day 4.
        picker.updateDate(year, month - 1, day);
        // Pressing the positive button, rather than only updating the picker, is what fires the
        // date-set listener that fills the field.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** Chooses the entry of this text in a drop-down field, as a user taps it. */
    private static void choose(AutoCompleteTextView field, String text) throws InterruptedException {
        // Entries are matched on the text after a semicolon at the end of their toString, so an
        // entry whose string ends in ;Deccan is chosen by the text Deccan.
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (field.getAdapter().getItem(i).toString().endsWith(";" + text)) {
                // The item click listener is called directly with null parent and view and the
                // index as both position and id, which is what a tap on the drop-down row delivers
                // to the field's listener.
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                AppRun.settle();
                return;
            }
        }
        // Reaching here means no entry carried the text; the error names it so a changed seed or a
        // list that was not loaded yet shows up plainly.
        throw new AssertionError("no entry " + text);
    }

    /** Picks the spinner entry of this text, as a user does. */
    private static void pick(Spinner spinner, String text) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            // some adapters give no item, only the row they draw
            Object item = spinner.getItemAtPosition(i);
            // An item's toString is used when the adapter gives one; otherwise the first TextView
            // of the row view the adapter draws for that position is read.
            if (text.equals(item != null ? item.toString() : find(spinner.getAdapter().getView(i, null, spinner), TextView.class).getText().toString())) {
                // setSelection without animation fires the spinner's selection listener once
                // settle runs, as a user's pick would.
                spinner.setSelection(i, false);
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Ticks these names in the multi-choice picker's dialog and presses OK, as a user does; answers the entries offered. */
    private static List<String> tick(View picker, String... names) throws InterruptedException {
        // The picker must answer true to performClick, which only happens when it has a click
        // listener; a picker that is not loaded yet would fail here.
        assertTrue(picker.performClick());
        AppRun.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        List<String> offered = new ArrayList<>();
        // The offered labels are collected before any ticking, so the order in which names are
        // given does not matter and the caller can check exactly what the dialog listed.
        for (int i = 0; i < list.getCount(); i++) offered.add(list.getItemAtPosition(i).toString());
        for (String name : names) {
            int at = offered.indexOf(name);
            if (at < 0) throw new AssertionError("no entry " + name + " in " + offered);
            // getChildAt(at) assumes child views line up with positions, which holds while the
            // dialog's list is unscrolled and shows every entry.
            list.performItemClick(list.getChildAt(at), at, at);
        }
        // The selection only reaches the screen when the positive button is pressed; ticks alone
        // stay inside the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        return offered;
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private static Activity started(Class<? extends Activity> type) throws InterruptedException {
        // AppRun.follow answers the activity started next; the assertion message is that
        // activity's simple name so a wrong screen is named in the failure.
        Activity next = AppRun.follow();
        assertTrue(next.getClass().getSimpleName(), type.isInstance(next));
        return next;
    }

    /**
     * The file the app opens the PDF viewer on. The viewer itself is not run: its PdfRenderer needs the
     * device's native PDF library, which the host has not.
     */
    private static File viewerFile() throws InterruptedException {
        // A one-element array lets the lambda passed to AppRun.idle store the intent, since a
        // lambda may only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it answers, so intents with no component are
        // passed over on the way until one naming an activity class is found.
        AppRun.idle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertNotNull("no activity was started", next[0]);
        assertEquals(ViewFileActivity.class.getName(), next[0].getComponent().getClassName());
        // The viewer is told which file to open through the FilePath extra; the caller compares
        // that file's bytes with the backend's copy.
        return new File(next[0].getStringExtra("FilePath"));
    }

    /** Downloads the file of the list's first row (Read, yes) and opens it (yes); answers the file the viewer opens. */
    private static File downloadAndOpen(ActivityMain main, RecyclerView files) throws InterruptedException {
        // The Read button is on the laid-out row, so rowView is used rather than row; the first
        // yes confirms the download and the second, given once the open prompt is in the latest
        // dialog, opens the file.
        rowView(files, 0).findViewById(R.id.bt_read).performClick();
        AppRun.settle();
        answer(main.getString(R.string.yes));
        // The open prompt only appears after the download ends, so the test waits for its text
        // before answering.
        AppRun.idle(() -> dialogTexts().contains(main.getString(R.string.do_you_want_to_open_file)));
        answer(main.getString(R.string.yes));
        return viewerFile();
    }

    /** Opens the messenger and the chat with the first contact. */
    private static ActivityChat chatWithFirstContact(ActivityMain main) throws InterruptedException {
        AppRun.openTile(main, R.string.messenger);
        // The messenger tile starts a separate activity, the chat list, rather than swapping a
        // fragment in the main activity.
        Activity chats = started(ActivityChatList.class);
        ListView contacts = chats.findViewById(R.id.list_chatlist);
        // The contact list fills once the backend answers, so the click waits for at least one
        // row.
        AppRun.idle(() -> contacts.getCount() > 0);
        // performItemClick is given the row view the adapter makes for position 0, so the list's
        // item listener sees a real row, and the chat screen then starts.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        return (ActivityChat) started(ActivityChat.class);
    }

    /** Opens the inbox and its tab at this position; answers the tab's fragment once its view is there. */
    private static <T extends Fragment> T inboxTab(ActivityMain main, int position, Class<T> type) throws InterruptedException {
        AppRun.openTile(main, R.string.inbox);
        // The inbox tile swaps in a fragment that holds the tabs; settle is needed before its view
        // and TabLayout can be read.
        FragmentBCMessages inbox = (FragmentBCMessages) shown(main);
        AppRun.settle();
        TabLayout tabs = inbox.getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(position).select();
        AppRun.settle();
        // Tab fragments are created by the inbox's child fragment manager when their tab is
        // selected, so the wait is for one of the wanted type whose view exists.
        AppRun.idle(() -> inbox.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // Answers the first child fragment of the type; inboxTab(main, 1,
        // FragmentAllMessages.class) selects the second tab and answers its All messages fragment.
        return type.cast(inbox.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Opens the new-message screen of the inbox. */
    private static FragmentSendMessage compose(ActivityMain main) throws InterruptedException {
        AppRun.openTile(main, R.string.inbox);
        // The newessage button sits on the inbox screen, so the inbox tile must be opened first
        // for it to be found.
        main.findViewById(R.id.newessage).performClick();
        AppRun.settle();
        return (FragmentSendMessage) shown(main);
    }

    /** Addresses the new message to Sunita Jadhav of Shivajinagar, as an official one. */
    private static void toSunita(ActivityMain main) throws InterruptedException {
        View stations = main.findViewById(R.id.spnSubUnitNameMsg);
        // The station picker is only enabled once its list has loaded, so ticking before then
        // would find no entries.
        AppRun.idle(stations::isEnabled);
        // Ticking a station makes the screen load that station's users, which is why the user
        // picker is waited on separately next.
        tick(stations, "Shivajinagar");
        View users = main.findViewById(R.id.spnUserMsg);
        AppRun.idle(users::isEnabled);
        tick(users, "Sunita Jadhav");
        // Official is one of the entries of the message type spinner; the compose tests later see
        // message_type or type 1 in the request for this choice.
        pick(main.findViewById(R.id.spnMsgType), "Official");
    }

    private static void write(ActivityMain main, String title, String text) {
        ((EditText) main.findViewById(R.id.edtMessageTitle)).setText(title);
        ((EditText) main.findViewById(R.id.edtWriteMessage)).setText(text);
        ((EditText) main.findViewById(R.id.edtMessageBy)).setText("PI Shivajinagar");
    }

    /** Opens the drive's personal folder; answers its file list once it shows this many rows. */
    private static RecyclerView personalFolder(ActivityMain main, int rows) throws InterruptedException {
        // The drive tile shows the folder choice; the individual folder icon opens the personal
        // folder fragment whose list is read here.
        AppRun.openTile(main, R.string.drive);
        main.findViewById(R.id.iv_individual_folder).performClick();
        AppRun.settle();
        RecyclerView files = main.findViewById(R.id.rv_personal_file_list);
        // The wait is for an exact row count, so callers pass what the seeds or their previous
        // steps leave: 1 for the seeded file or folder of the signed-in user.
        AppRun.idle(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == rows);
        return files;
    }

    /** Adds a document to the open folder: picks it in the chooser and gives it this description. */
    private static void addDocument(ActivityMain main, String name, String content, String description) throws Exception {
        // The add button opens a dialog whose document option starts the chooser that pickDocument
        // answers.
        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        pickDocument(main, name, content);
        // After the pick, a description dialog with editText_desc appears; the wait is for it to
        // be the latest dialog and showing before its field is filled.
        AppRun.idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editText_desc) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog describe = ShadowDialog.getLatestDialog();
        ((EditText) describe.findViewById(R.id.editText_desc)).setText(description);
        // The upload is not waited on here; each caller waits for the file list to grow by one
        // before the next step.
        describe.findViewById(R.id.button_desc).performClick();
    }

    /** Opens the folder of the list's row at this position; answers its file list once it shows one file. */
    private static RecyclerView openFolder(ActivityMain main, RecyclerView list, int position, Class<? extends Fragment> type) throws InterruptedException {
        // The folder opens from a tap on the laid-out row's card, so rowView is needed to get the
        // card with its click listener.
        rowView(list, position).findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        Fragment folder = shown(main);
        // The expected fragment type tells personal sub-folders from public ones; on failure the
        // message is whatever fragment is shown instead.
        assertTrue(String.valueOf(folder), type.isInstance(folder));
        RecyclerView files = folder.getView().findViewById(R.id.rv_personal_file_list);
        // Every seeded folder the tests open holds one file, so the wait is for exactly one row.
        AppRun.idle(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1);
        return files;
    }

    /** Searches the resource library for this text and answers the All tab. */
    private static FragmentAllResource searchResources(ActivityMain main, String text) throws InterruptedException {
        // The resource library tile must already be open; the search fragment shown there is what
        // the new tabs are added under.
        FragmentSearchResources search = (FragmentSearchResources) shown(main);
        ((EditText) main.findViewById(R.id.txtRLSearch)).setText(text);
        main.findViewById(R.id.btn_RlSearch).performClick();
        // Results arrive as child fragments of the search fragment, so the wait is for the first
        // of them, followed by a settle so its own tabs are created.
        AppRun.idle(() -> search.getChildFragmentManager().getFragments().size() > 0);
        AppRun.settle();
        Fragment tabs = search.getChildFragmentManager().getFragments().get(0);
        // The first child fragment holds the tabs and the All tab is among its own child
        // fragments, two levels down from the search screen.
        return (FragmentAllResource) tabs.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentAllResource).findFirst().get();
    }

    @Test
    public void kitBookShowsTheKitOfTheChosenItem() throws Exception {
        // MH0001 is the seeded user most tests sign in as; MH2001 is used where a test needs the
        // other seeded user's folders or contacts.
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.kit_book);
        assertTrue(shown(main) instanceof FragmentKitBook);
        Spinner spinner = main.findViewById(R.id.item_spinner);
        // The spinner is filled from the backend; waiting for more than two entries and then
        // asserting four shows the whole list arrived, with the select all entry among them.
        AppRun.idle(() -> spinner.getCount() > 2);
        assertEquals(4, spinner.getCount());
        pick(spinner, "Boots");
        RecyclerView rows = main.findViewById(R.id.recView);
        AppRun.idle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Picking an item sends its id in item_id; the later pick of select all sends 0 and brings
        // back both kit rows of this user.
        assertEquals("2", last("employee_kit_book.php").get("item_id"));
        assertEquals(1, rows.getAdapter().getItemCount());
        // The seeded issue shows the item name, the quantity with its unit in brackets and the
        // issue date, read from a freshly bound row.
        assertTrue(row(rows, 0).toString(), row(rows, 0).containsAll(List.of("Boots", "1 (Pair )", "01-06-2025")));
        pick(spinner, "select all");
        AppRun.idle(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("0", last("employee_kit_book.php").get("item_id"));
    }

    @Test
    public void assetsShowTotalsAndTheIssuedRecords() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.assets_allotted);
        assertTrue(shown(main) instanceof FragmentAssetAllotted);
        Spinner spinner = main.findViewById(R.id.item_spinner);
        AppRun.idle(() -> spinner.getCount() > 1);
        pick(spinner, "Torch battery");
        View card = main.findViewById(R.id.parent_card_asset);
        AppRun.idle(() -> card.getVisibility() == View.VISIBLE);
        List<String> texts = AppRun.texts(card);
        // The summary card shows three totals for the chosen item, read here as texts of the card
        // once it is visible.
        assertTrue(texts.toString(), texts.containsAll(List.of("10", "4", "2")));
        // Tapping the consumed link asks asset_item_dtl.php for the records with type consume, and
        // the list below the card fills with them.
        main.findViewById(R.id.tv_view_cons).performClick();
        RecyclerView rows = main.findViewById(R.id.recView);
        AppRun.idle(() -> last("asset_item_dtl.php") != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals("consume", last("asset_item_dtl.php").get("type"));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(row(rows, 0).toString(), row(rows, 0).containsAll(List.of("4", "11-04-2025")));
    }

    @Test
    public void dailyBulletinLoadsOwnUnitThenAllUnits() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.daily_bulletin);
        assertTrue(shown(main) instanceof FragmentDailyBulletin);
        WebView web = main.findViewById(R.id.samadhan_webview);
        // The bulletin page is a WebView; the first load asks for the signed-in user's own unit,
        // with unit_flag=1 and unit_id=1 in the query.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://mpolice.example/mobile-view/news?unit_flag=1&unit_id=1"));
        ((RadioButton) main.findViewById(R.id.radioAll)).performClick();
        AppRun.settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("unit_flag=0"));
    }

    @Test
    public void bulletinDownloadEndingAfterTheUserWentBackDoesNotCrash() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.daily_bulletin);
        WebView web = main.findViewById(R.id.samadhan_webview);
        // the user taps a file link of the bulletin page, then goes back before it is downloaded
        shadowOf(web).getDownloadListener().onDownloadStart("https://mpolice.example/mobile-view/files/bulletin.pdf", "", "", "application/pdf", 1024);
        // The DownloadManager shadow counts enqueued requests; one means the tap queued exactly
        // one download.
        assertEquals(1, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        main.onBackPressed();
        AppRun.settle();
        // The completion broadcast is sent only after going back, so the app's receiver runs after
        // the bulletin screen is gone; the test passes if main is still alive and not finishing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.settle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void inboxOpensAnUnreadMessageAndMarksItRead() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        FragmentUnreadMessages unread = inboxTab(main, 0, FragmentUnreadMessages.class);
        // The Unread tab is at position 0; one seeded message is unread for MH0001.
        RecyclerView rows = unread.getView().findViewById(R.id.all_msg_list);
        AppRun.idle(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rowView(rows, 0);
        assertTrue(AppRun.texts(row).contains("Title : Parade on Sunday"));
        // The card tap starts BroadCastMessageView with the message; its title and sender are read
        // from the new activity's views.
        row.findViewById(R.id.parent_card).performClick();
        Activity view = started(BroadCastMessageView.class);
        List<String> texts = AppRun.texts(view.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Title : Parade on Sunday") && texts.contains("Message By : DCP Zone 1"));
        // Opening the message sends message_read_flag.php; after the request and a settle, the
        // stored inbox row for message 1 has msg_flag 1 and a non-empty seen_time.
        AppRun.idle(() -> last("message_read_flag.php") != null);
        AppRun.settle();
        assertEquals("1", inboxRow("MH0001", "1").get("msg_flag").getAsString());
        assertFalse(inboxRow("MH0001", "1").get("seen_time").getAsString().isEmpty());
    }

    @Test
    public void composeBroadcastReachesTheChosenUser() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        toSunita(main);
        // An empty title is sent first to prove validation runs before any request: the title
        // field gets an error and send_message.php is never seen.
        write(main, "", "Night patrol briefing at 21:00.");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.settle();
        assertEquals("Please enter Title", ((EditText) main.findViewById(R.id.edtMessageTitle)).getError().toString());
        assertNull(last("send_message.php"));

        ((EditText) main.findViewById(R.id.edtMessageTitle)).setText("Patrol briefing");
        main.findViewById(R.id.btn_sendMessage).performClick();
        // The wait is on the latest toast's text, since the send runs asynchronously and the toast
        // follows the backend's answer.
        AppRun.idle(() -> "Message Sent Successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Message Sent Successfully", ShadowToast.getTextOfLatestToast());
        Req sent = last("send_message.php");
        // The chosen user is sent as user_id 2 and the Official type as message_type 1; the stored
        // broadcast keeps the text, and the recipient MH0002's inbox row starts unread with
        // msg_flag 0.
        assertEquals("2", sent.get("user_id"));
        assertEquals("1", sent.get("message_type"));
        JsonObject stored = backend.store.find("broadcasts", "title", "Patrol briefing");
        assertEquals("Night patrol briefing at 21:00.", stored.get("message").getAsString());
        assertEquals("0", inboxRow("MH0002", stored.get("message_id").getAsString()).get("msg_flag").getAsString());
    }

    @Test
    public void messengerSendsATextToAContact() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.messenger);
        Activity chats = started(ActivityChatList.class);
        ListView contacts = chats.findViewById(R.id.list_chatlist);
        AppRun.idle(() -> contacts.getCount() > 0);
        // The chat list shows one row for each chat_contacts row of user 1, so the seeds decide
        // the count.
        assertEquals(backend.store.where("chat_contacts", "user_id", "1").size(), contacts.getCount());
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Activity chat = started(ActivityChat.class);
        assertEquals("Sunita Jadhav", chat.getTitle().toString());

        // Tapping send with an empty box must store nothing in the chats table.
        chat.findViewById(R.id.img_chat_send).performClick();
        AppRun.settle();
        assertTrue(backend.store.table("chats").isEmpty());

        ((EditText) chat.findViewById(R.id.edit_chat_message)).setText("Reach the control room by 9");
        chat.findViewById(R.id.img_chat_send).performClick();
        // The chat is stored from user 1 to user 2 with the typed text, and after a settle the
        // text shows in the chat's own list.
        AppRun.idle(() -> !backend.store.table("chats").isEmpty());
        JsonObject sent = backend.store.table("chats").get(0);
        assertEquals("1", sent.get("sender_id").getAsString());
        assertEquals("2", sent.get("receiver_id").getAsString());
        assertEquals("Reach the control room by 9", sent.get("msg").getAsString());
        AppRun.settle();
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("Reach the control room by 9"));

        // a second text, deleted: the chat list's row then shows the time of the text left
        ((EditText) chat.findViewById(R.id.edit_chat_message)).setText("Bring the duty roster");
        chat.findViewById(R.id.img_chat_send).performClick();
        AppRun.idle(() -> backend.store.table("chats").size() == 2);
        AppRun.settle();
        ((ListView) chat.findViewById(R.id.list_chat)).setItemChecked(1, true);
        AppRun.settle();
        labelled(chat.getWindow().getDecorView(), "Delete").performClick();
        AppRun.settle();
        answer(chat.getString(R.string.delete));
        // Resuming the chat list by hand makes it refresh its rows, as it would when the user
        // comes back to it; the first row then shows the remaining text and a time in yyyy-MM-dd
        // HH:mm:ss form.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chats);
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertTrue(words(row).toString(), words(row).contains("Reach the control room by 9"));
        String time = ((TextView) row.findViewById(R.id.txt_chatlist_date)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void driveCreatesAFolderInThePersonalFolder() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView files = personalFolder(main, 1);
        assertTrue(shown(main) instanceof FragmentPersonalFolder);
        AppRun.settle();
        assertTrue(screen(main).contains("duty_roster.pdf"));

        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        // The folder option opens a name dialog that reuses the description field and button ids
        // of the upload flow.
        ShadowDialog.getLatestDialog().findViewById(R.id.folder_new).performClick();
        AppRun.settle();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        // With no name typed, the button puts the please enter folder name error on the field and
        // sends no request.
        name.findViewById(R.id.button_desc).performClick();
        assertEquals(main.getString(R.string.please_enter_folder_name), ((EditText) name.findViewById(R.id.editText_desc)).getError().toString());
        assertEquals(null, last("file_upload.php"));

        ((EditText) name.findViewById(R.id.editText_desc)).setText("Court papers");
        name.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 2);
        AppRun.settle();
        // The typed name comes back with its space removed, so Court papers is listed and stored
        // as Courtpapers; type_flag 1 marks the row as a folder, owned by MH0001.
        assertTrue(row(files, 1).contains("Courtpapers"));
        JsonObject folder = backend.store.find("drive_files", "folder_name", "Courtpapers");
        assertEquals("1", folder.get("type_flag").getAsString());
        assertEquals("MH0001", folder.get("sevarth_number").getAsString());
    }

    @Test
    public void resourceLibraryFindsResourcesByText() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.resource_library);
        // Searching with an empty box only shows a toast; get_resources_library.php is not
        // requested.
        main.findViewById(R.id.btn_RlSearch).performClick();
        AppRun.settle();
        assertEquals("Please enter text to search.", ShadowToast.getTextOfLatestToast());
        assertNull(last("get_resources_library.php"));

        FragmentAllResource all = searchResources(main, "parade");
        // The typed text goes to the backend as text_search; two seeded resources match it and the
        // first row shows its title and description.
        assertEquals("parade", last("get_resources_library.php").get("text_search"));
        RecyclerView list = all.getView().findViewById(R.id.rvResourcelist);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> first = row(list, 0);
        assertTrue(first.toString(), first.contains("Parade drill") && first.contains("Drill commands for ceremonial parades"));

        // a second search's tabs take the first one's place; a search that finds nothing leaves none and says so
        Fragment search = shown(main);
        ((EditText) main.findViewById(R.id.txtRLSearch)).setText("cyber");
        main.findViewById(R.id.btn_RlSearch).performClick();
        // Each search shows a dialog while it runs; the wait is for the latest dialog to be
        // closed.
        AppRun.idle(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the second search only one set of tabs is a child, so new results replace the old
        // instead of stacking up; a search with no hits leaves no child and shows No resources
        // found.
        assertEquals(1, search.getChildFragmentManager().getFragments().size());
        ((EditText) main.findViewById(R.id.txtRLSearch)).setText("no such resource");
        main.findViewById(R.id.btn_RlSearch).performClick();
        AppRun.idle(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, search.getChildFragmentManager().getFragments().size());
        assertTrue(screen(main).toString(), screen(main).contains("No resources found"));
    }

    @Test
    public void pushedChatMessageShowsInTheMessenger() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        // The map is the data payload a push carries for a chat message; AppRun.push hands it to
        // the app as a received push.
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("topic", "message");
        data.put("user_id", "U_2");
        data.put("title", "Sunita Jadhav");
        data.put("chat_id", "41");
        data.put("body", "On my way to the station");
        data.put("desig_name", "Police Constable");
        data.put("div_name", "Shivajinagar");
        // The push is handled before the messenger is opened, so the chat list and the chat both
        // have to show what the push stored.
        AppRun.push(data);

        AppRun.openTile(main, R.string.messenger);
        Activity chats = AppRun.follow();
        ListView contacts = chats.findViewById(R.id.list_chatlist);
        AppRun.idle(() -> contacts.getCount() > 0);
        List<String> row = words(contacts.getAdapter().getView(0, null, contacts));
        // The first contact row shows the pushed title and body, and the chat opened from it lists
        // the body as a message.
        assertTrue(row.toString(), row.contains("Sunita Jadhav") && row.contains("On my way to the station"));
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Activity chat = AppRun.follow();
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("On my way to the station"));
    }

    /**
     * Pushed chat attachments: one the server no longer has can be tapped again once its download fails;
     * one it has is found where it was downloaded, so a redraw does not download it again.
     */
    @Test
    public void chatAttachmentTheServerLacksCanBeTappedAgain() throws Exception {
        // Downloads write through the FileProvider and storage paths that device sets up, so it
        // must run before the dashboard starts.
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("topic", "message");
        data.put("user_id", "U_2");
        data.put("title", "Sunita Jadhav");
        data.put("chat_id", "43");
        data.put("body", "doc_43.pdf");
        data.put("attachment", "https://chat.example/hrms_webservices/uploads/chat/doc_43.pdf");
        // Two attachment pushes go in; the same map is changed and pushed again, so the second
        // push differs only in chat id, body and attachment link.
        AppRun.push(data);
        data.put("chat_id", "44");
        data.put("body", "doc_44.pdf");
        data.put("attachment", "https://chat.example/hrms_webservices/uploads/chat/doc_44.pdf");
        AppRun.push(data);
        ListView list = chatWithFirstContact(main).findViewById(R.id.list_chat);
        // Measuring with zero specs and laying the list out at 1000 by 2000 makes it create its
        // rows, which is what starts each attachment's download.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Requests for a file are seen under its file name; waiting for at least two requests for
        // the first file, with its attachment image enabled, shows a failed download leaves the
        // image tappable again.
        AppRun.idle(() -> count("doc_43.pdf") >= 2 && list.getChildAt(0).findViewById(R.id.img_chat_attachment).isEnabled());
        assertTrue(list.getChildAt(0).findViewById(R.id.img_chat_attachment).isEnabled());

        AppRun.idle(() -> count("doc_44.pdf") >= 1 && list.getChildAt(1).findViewById(R.id.img_chat_attachment).isEnabled());
        // The second file's request count is kept once its download ends, so the redraw below can
        // be checked to add none.
        long downloads = count("doc_44.pdf");
        // drawn again, the row finds the file it has downloaded and does not download it again
        list.invalidateViews();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        AppRun.idle(() -> list.getChildAt(1).findViewById(R.id.img_chat_attachment).isEnabled());
        assertEquals(downloads, count("doc_44.pdf"));
    }

    @Test
    public void videoStoreOpensTheLibraryWithTheUsersKey() throws Exception {
        // the video key count_record hands out with the dashboard counters is the seeded user's
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.video_store);
        Activity store = started(ActivityVideoStore.class);
        WebView web = store.findViewById(R.id.webview);
        // The library page is loaded with the user's video key in the key query parameter,
        // vk-MH0001 for the seeded user.
        assertEquals("https://portal.example/mobile-view/video-store?key=vk-MH0001", shadowOf(web).getLastLoadedUrl());

        // With the key cleared, the video store activity finishes itself and shows the data not
        // available toast.
        SharedPrefUtil.setVideLibraryKey(main, "");
        AppRun.openTile(main, R.string.video_store);
        Activity refused = AppRun.follow();
        assertTrue(refused.isFinishing());
        assertEquals(main.getString(R.string.data_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driveUploadsAPickedDocument() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView files = personalFolder(main, 1);
        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // A text document is picked here; the upload is checked against its exact bytes.
        pickDocument(main, "night_roster.txt", "Night roster: Beat 4, 22:00-06:00");
        AppRun.idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editText_desc) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog describe = ShadowDialog.getLatestDialog();
        // Pressing the button with no description puts the please enter file description error on
        // the field and sends nothing to file_upload.php.
        describe.findViewById(R.id.button_desc).performClick();
        assertEquals(main.getString(R.string.please_enter_file_description), ((EditText) describe.findViewById(R.id.editText_desc)).getError().toString());
        assertNull(last("file_upload.php"));

        ((EditText) describe.findViewById(R.id.editText_desc)).setText("Beat 4 night roster");
        describe.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 2);
        assertTrue(row(files, 1).containsAll(List.of("night_roster.txt", "Beat 4 night roster")));
        JsonObject stored = backend.store.find("drive_files", "file_name", "night_roster.txt");
        // type_flag 0 marks a file, against 1 for a folder; the stored copy is kept in the
        // backend's files under /hrms_webservices/ plus the row's file_url.
        assertEquals("0", stored.get("type_flag").getAsString());
        assertEquals("Night roster: Beat 4, 22:00-06:00", new String(backend.store.files.get("/hrms_webservices/" + stored.get("file_url").getAsString())));
    }

    @Test
    public void driveUploadsANoteAfterALargeScan() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView files = personalFolder(main, 1);
        // 120 KB stored, a 7990 KB scan and a small note: 8110 KB, within the 8192 KB quota
        addDocument(main, "case_diary_scan.pdf", "x".repeat(7990 * 1024), "Case diary scan");
        // Each addDocument waits for its own row before the next, so the note is added only after
        // the scan's upload has come back.
        AppRun.idle(() -> files.getAdapter().getItemCount() == 2);
        addDocument(main, "beat_4.txt", "Beat 4: 22:00-06:00", "Beat 4 roster");
        AppRun.idle(() -> files.getAdapter().getItemCount() == 3);
        assertEquals(3, files.getAdapter().getItemCount());
        assertTrue(row(files, 2).toString(), row(files, 2).containsAll(List.of("beat_4.txt", "Beat 4 roster")));
        // The note's row shows its name and description, and the stored row keeps the description
        // in desc.
        assertEquals("Beat 4 roster", backend.store.find("drive_files", "file_name", "beat_4.txt").get("desc").getAsString());
    }

    @Test
    public void driveUploadsAPhotoTakenWithTheCamera() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView files = personalFolder(main, 1);
        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        // The camera option starts an image capture intent for a result, whose EXTRA_OUTPUT names
        // where the photo must be written.
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_camera).performClick();
        AppRun.settle();
        // the camera app writes the photo where it was asked to, and answers OK without data
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = "JPEG photo of the seized motorcycle".getBytes(StandardCharsets.UTF_8);
        // The photo is written into the app's external files root under the last segment of that
        // output URI.
        Files.write(new File(main.getExternalFilesDir(""), target.getLastPathSegment()).toPath(), photo);
        // Answering RESULT_OK with null data is how a camera app reports a photo saved to the
        // requested output.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppRun.idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editText_desc) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog describe = ShadowDialog.getLatestDialog();
        assertNotNull("the photo asks for no description", describe.findViewById(R.id.editText_desc));
        ((EditText) describe.findViewById(R.id.editText_desc)).setText("Seized motorcycle");
        describe.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 2);
        JsonObject stored = backend.store.find("drive_files", "desc", "Seized motorcycle");
        // The stored photo gets an img_ name made of digits with a .jpg extension, and its bytes
        // reach the backend unchanged.
        assertTrue(stored.get("file_name").getAsString(), stored.get("file_name").getAsString().matches("img_\\d+\\.jpg"));
        assertArrayEquals(photo, backend.store.files.get("/hrms_webservices/" + stored.get("file_url").getAsString()));
    }

    @Test
    public void driveKeepsItsFilesShownWhenAFolderNameIsRefused() throws Exception {
        // MH2001 already has a folder named Circulars, so creating one more with the same name is
        // refused by the backend.
        ActivityMain main = AppRun.dashboard(backend, "MH2001");
        RecyclerView files = personalFolder(main, 1);
        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.folder_new).performClick();
        AppRun.settle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText_desc)).setText("Circulars");
        name.findViewById(R.id.button_desc).performClick();
        // The refusal text must appear on screen while the existing list stays shown and the data
        // not available view stays hidden.
        AppRun.idle(() -> screen(main).contains("A folder of this name exists"));
        assertTrue(screen(main).contains("A folder of this name exists"));
        assertTrue(files.isShown());
        assertFalse(main.findViewById(R.id.data_not_available).isShown());
        assertTrue(row(files, 0).contains("Circulars"));
    }

    @Test
    public void driveFileDeletedStaysGoneWhenTheListIsSearched() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        RecyclerView files = personalFolder(main, 1);
        // Delete is on the laid-out row and asks for confirmation; yes removes the only seeded
        // file, both from the list and from drive_files.
        rowView(files, 0).findViewById(R.id.bt_delete).performClick();
        AppRun.settle();
        answer(main.getString(R.string.yes));
        AppRun.idle(() -> files.getAdapter().getItemCount() == 0);
        assertNull(backend.store.find("drive_files", "file_name", "duty_roster.pdf"));

        SearchView search = main.findViewById(R.id.search_view_personal);
        // Searching and then clearing the search must not bring the deleted file back, so the
        // list's full copy used for filtering has lost it too.
        search.setQuery("duty", false);
        AppRun.settle();
        assertEquals(0, files.getAdapter().getItemCount());
        search.setQuery("", false);
        AppRun.settle();
        assertEquals(0, files.getAdapter().getItemCount());
    }

    @Test
    public void messengerAddsAContactFoundByUnitAndSubUnit() throws Exception {
        // Counted before the dashboard starts, so the end checks are relative to whatever the
        // seeds give user 1.
        int contactsBefore = backend.store.where("chat_contacts", "user_id", "1").size();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.messenger);
        ActivityChatList chats = (ActivityChatList) started(ActivityChatList.class);
        // The city and designation list loads when the chat list opens; the fab is pressed only
        // after it is seen and settled.
        AppRun.idle(() -> last("getCityDesignationList.php") != null);
        AppRun.settle();
        chats.findViewById(R.id.fab).performClick();
        AppRun.settle();
        FragmentAddContacts add = (FragmentAddContacts) chats.getSupportFragmentManager().findFragmentById(R.id.fl_chatlist_container);
        TextInputLayout unit = add.getView().findViewById(R.id.til_add_contact_filters_unit);
        AutoCompleteTextView subUnit = (AutoCompleteTextView) ((TextInputLayout) add.getView().findViewById(R.id.til_add_contact_filters_subunit)).getEditText();
        // the user's own unit and police station come chosen
        AppRun.idle(() -> subUnit.getAdapter() != null && subUnit.getAdapter().getCount() > 0);
        assertEquals("Pune City", unit.getEditText().getText().toString());
        assertEquals("Shivajinagar", subUnit.getText().toString());
        assertEquals("1", last("getUnitcitywise.php").get("city_id"));

        // unitcancel clears the unit, so the submit must only set the Please Select unit error and
        // send no search.
        add.getView().findViewById(R.id.unitcancel).performClick();
        add.getView().findViewById(R.id.btn_add_contact_filters_submit).performClick();
        AppRun.settle();
        assertEquals("Please Select unit", String.valueOf(unit.getError()));
        assertNull(last("searchEmpUnitDesig.php"));

        // Choosing the unit again loads its sub-units a second time, which is why the wait is for
        // two getUnitcitywise.php requests.
        choose((AutoCompleteTextView) unit.getEditText(), "Pune City");
        AppRun.idle(() -> count("getUnitcitywise.php") == 2);
        AppRun.settle();
        choose(subUnit, "Deccan");
        add.getView().findViewById(R.id.btn_add_contact_filters_submit).performClick();
        ListView found = add.getView().findViewById(R.id.list_add_contacts);
        AppRun.idle(() -> found.getAdapter() != null && found.getCount() > 0);
        // Deccan is sub-unit 12; the list must show every seeded user of city 1 and station 12,
        // counted straight from the users table.
        assertEquals("12", last("searchEmpUnitDesig.php").get("sub_unit_id"));
        // the staff of Pune City's Deccan station, as many as the seeds hold (the user is of Shivajinagar)
        long deccan = backend.store.table("users").stream()
                .filter(u -> u.get("city_id").getAsString().equals("1") && u.get("police_station_id").getAsString().equals("12")).count();
        assertEquals(deccan, found.getCount());
        int meena = -1;
        for (int i = 0; i < found.getCount(); i++) if (words(found.getAdapter().getView(i, null, found)).contains("Meena Kale")) meena = i;
        assertTrue("Meena Kale not found", meena >= 0);

        // Tapping a found row selects it and shows the Add to Contacts action, whose request sends
        // the chosen user's id, 2001, as contact_ids.
        found.performItemClick(found.getAdapter().getView(meena, null, found), meena, meena);
        AppRun.settle();
        View addButton = labelled(chats.getWindow().getDecorView(), "Add to Contacts");
        assertNotNull(AppRun.screen(chats), addButton);
        addButton.performClick();
        AppRun.idle(() -> last("addContactEmployee.php") != null);
        AppRun.settle();
        assertEquals(chats.getString(R.string.selected_member_are_added), ShadowToast.getTextOfLatestToast());
        assertEquals("2001", last("addContactEmployee.php").get("contact_ids"));
        assertEquals(contactsBefore + 1, backend.store.where("chat_contacts", "user_id", "1").size());

        // Going back from the add-contacts fragment shows the chat list, which must now hold one
        // more contact.
        chats.onBackPressed();
        AppRun.settle();
        ListView list = chats.findViewById(R.id.list_chatlist);
        assertEquals(contactsBefore + 1, list.getCount());
    }

    @Test
    public void messengerSelectAllAddsEachContactOnce() throws Exception {
        int contactsBefore = backend.store.where("chat_contacts", "user_id", "1").size();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.messenger);
        ActivityChatList chats = (ActivityChatList) started(ActivityChatList.class);
        AppRun.idle(() -> last("getCityDesignationList.php") != null);
        AppRun.settle();
        chats.findViewById(R.id.fab).performClick();
        AppRun.settle();
        FragmentAddContacts add = (FragmentAddContacts) chats.getSupportFragmentManager().findFragmentById(R.id.fl_chatlist_container);
        AutoCompleteTextView subUnit = (AutoCompleteTextView) ((TextInputLayout) add.getView().findViewById(R.id.til_add_contact_filters_subunit)).getEditText();
        AppRun.idle(() -> "Shivajinagar".equals(subUnit.getText().toString()));
        ((TextInputLayout) add.getView().findViewById(R.id.til_add_contact_filters_name)).getEditText().setText("Pawar");
        add.getView().findViewById(R.id.btn_add_contact_filters_submit).performClick();
        ListView found = add.getView().findViewById(R.id.list_add_contacts);
        AppRun.idle(() -> found.getAdapter() != null && found.getCount() > 0);
        assertEquals(2, found.getCount());

        // a row ticked, then Select All from the menu's overflow, then Add to Contacts
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        AppRun.settle();
        labelled(chats.getWindow().getDecorView(), "More options").performClick();
        AppRun.settle();
        // The overflow menu is a popup window; its ListView is found inside the latest popup's
        // content view.
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals("Select All", menu.getItemAtPosition(0).toString());
        menu.performItemClick(null, 0, 0);
        AppRun.settle();
        assertEquals(2, found.getCheckedItemCount());
        labelled(chats.getWindow().getDecorView(), "Add to Contacts").performClick();
        AppRun.idle(() -> last("addContactEmployee.php") != null);
        AppRun.settle();
        // Both found staff are added, each once, so the contacts grow by two in the store and in
        // the chat list.
        assertEquals(contactsBefore + 2, backend.store.where("chat_contacts", "user_id", "1").size());
        chats.onBackPressed();
        AppRun.settle();
        assertEquals(contactsBefore + 2, ((ListView) chats.findViewById(R.id.list_chatlist)).getCount());
    }

    @Test
    public void chatDocumentIsSentOnceAndKeptByTheBackend() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        ActivityChat chat = chatWithFirstContact(main);
        // The clip action opens the attachment menu dialog; its document option starts the chooser
        // pickDocument answers.
        shadowOf(chat).clickMenuItem(R.id.action_clip);
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_attachment_document).performClick();
        pickDocument(chat, "beat_map.pdf", "Beat 4 map");
        // the list is drawn again while the message is on its way: it is sent once
        ListView list = chat.findViewById(R.id.list_chat);
        // Three layouts while the send is still on its way each rebind the row of the pending
        // message, which must not send it again.
        for (int i = 0; i < 3; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        AppRun.idle(() -> !backend.store.table("chats").isEmpty());
        AppRun.settle();
        for (int i = 0; i < 3; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            AppRun.settle();
        }
        // One wsSendChat.php request and one stored chat; the message text is the file name the
        // app gives it, doc_1_ followed by digits and .pdf.
        assertEquals(1, count("wsSendChat.php"));
        assertEquals(1, backend.store.table("chats").size());
        JsonObject sent = backend.store.table("chats").get(0);
        assertTrue(sent.get("msg").getAsString(), sent.get("msg").getAsString().matches("doc_1_\\d+\\.pdf"));
        // the backend keeps the file and answers the URL it serves it at
        String url = sent.get("attachment").getAsString();
        assertTrue(url, url.startsWith("https://chat.example/hrms_webservices/uploads/chat/"));
        // The path of the answered URL is the key under which the backend kept the picked bytes.
        assertEquals("Beat 4 map", new String(backend.store.files.get(Uri.parse(url).getPath()), StandardCharsets.UTF_8));
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains(sent.get("msg").getAsString()));
    }

    @Test
    public void chatLocationIsSentAndForwardedToAnotherContact() throws Exception {
        device();
        // MH2001 is signed in so the first contact is user 1, which the stored chat's receiver_id
        // shows.
        ActivityMain main = AppRun.dashboard(backend, "MH2001");
        ActivityChat chat = chatWithFirstContact(main);
        assertEquals("Anil Patil", chat.getTitle().toString());
        shadowOf(chat).clickMenuItem(R.id.action_clip);
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_attachment_location).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(FareLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The activity is built by hand from the intent the chat started for a result, since
        // Robolectric does not run started activities on its own.
        FareLocationActivity map = Robolectric.buildActivity(FareLocationActivity.class, picker.intent).setup().get();
        map.findViewById(R.id.btn_fare_location_send).performClick();
        // Sending before any location is known shows the location not selected toast and keeps the
        // picker open.
        assertEquals(map.getString(R.string.location_not_selected_please_select_location), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());

        // the device's position fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5308);
        fix.setLongitude(73.8475);
        fix.setTime(System.currentTimeMillis());
        // The fix is given to the location manager shadow, then the picker is built again so its
        // setup finds the fix; sending then finishes it with a result.
        shadowOf((LocationManager) map.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        map = Robolectric.buildActivity(FareLocationActivity.class, picker.intent).setup().get();
        AppRun.settle();
        map.findViewById(R.id.btn_fare_location_send).performClick();
        assertTrue(map.isFinishing());
        // The picker's result code and intent are handed to the chat as the result of its request,
        // which sends a message whose text is location and whose attachment holds the coordinates.
        shadowOf(chat).receiveResult(picker.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppRun.idle(() -> !backend.store.table("chats").isEmpty());
        JsonObject sent = backend.store.table("chats").get(0);
        assertEquals("location", sent.get("msg").getAsString());
        assertEquals("1", sent.get("receiver_id").getAsString());
        assertTrue(sent.get("attachment").getAsString(), sent.get("attachment").getAsString().contains("center=18.5308,73.8475"));

        // forward it: the message is chosen, Forward, then the other contact and this one
        AppRun.settle();
        ListView list = chat.findViewById(R.id.list_chat);
        list.setItemChecked(0, true);
        AppRun.settle();
        labelled(chat.getWindow().getDecorView(), "Forward").performClick();
        ActivityMultiForward forward = (ActivityMultiForward) started(ActivityMultiForward.class);
        ListView contacts = forward.findViewById(R.id.list_multi_fwd);
        // Both contacts are ticked in the forward screen, the chat's own contact among them, so
        // two copies go out; at is the last row whose item string contains the name.
        for (String name : new String[] {"Sunita Jadhav", "Anil Patil"}) {
            int at = -1;
            for (int i = 0; i < contacts.getCount(); i++) if (contacts.getAdapter().getItem(i).toString().contains(name)) at = i;
            contacts.performItemClick(contacts.getAdapter().getView(at, null, contacts), at, at);
        }
        assertEquals("2 Selected", ((TextView) forward.findViewById(R.id.txt_fwd_selected)).getText().toString());
        forward.findViewById(R.id.img_fwd_send).performClick();
        assertTrue(forward.isFinishing());
        // back in this chat, drawn again while the copies are on their way: each chat gets one copy
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        AppRun.idle(() -> backend.store.table("chats").size() == 3);
        AppRun.settle();
        assertEquals(3, count("wsSendChat.php"));
        List<String> to = new ArrayList<>();
        // The two forwarded chats keep the original attachment and go to receivers 1 and 2, sorted
        // so the order of sending does not matter.
        for (JsonObject forwarded : backend.store.table("chats").subList(1, 3)) {
            to.add(forwarded.get("receiver_id").getAsString());
            assertEquals(sent.get("attachment").getAsString(), forwarded.get("attachment").getAsString());
        }
        to.sort(null);
        assertEquals(List.of("1", "2"), to);
    }

    @Test
    public void chatContactAndLocationAskForTheirPermissionOnce() throws Exception {
        // device is not called here, so no permission is granted beforehand and each option's
        // first tap must request one.
        ActivityMain main = AppRun.dashboard(backend, "MH2001");
        ActivityChat chat = chatWithFirstContact(main);
        // Each round covers one attachment option: the contact picker, then the location picker.
        for (int option : new int[] {R.id.menu_attachment_contact, R.id.menu_attachment_location}) {
            // the first tap asks; the user allows it and the picker opens
            shadowOf(chat).clickMenuItem(R.id.action_clip);
            AppRun.settle();
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
            // The request the chat made is granted in the shadow app and answered with an all-zero
            // result array, zero being PERMISSION_GRANTED, after which the picker is started.
            ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
            // the next tap opens the picker without asking again
            shadowOf(chat).clickMenuItem(R.id.action_clip);
            AppRun.settle();
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
            // Identity with the earlier request shows no new permission request was made;
            // filterEquals shows the same picker intent was started again.
            assertTrue("asked again", asked == shadowOf(chat).getLastRequestedPermission());
            assertTrue(picker.filterEquals(shadowOf(chat).getNextStartedActivityForResult().intent));
        }
    }

    @Test
    public void inboxListsTheMessagesOfTheChosenDates() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        FragmentAllMessages all = inboxTab(main, 1, FragmentAllMessages.class);
        RecyclerView rows = all.getView().findViewById(R.id.all_msg_list);
        // The All tab lists two seeded messages before any dates are picked.
        AppRun.idle(() -> rows.getAdapter().getItemCount() == 2);

        // Asking for messages with no dates shows the to date should be greater than from date
        // dialog and sends no request.
        all.getView().findViewById(R.id.btnMessages).performClick();
        AppRun.settle();
        assertTrue(dialogTexts().contains(main.getString(R.string.to_date_should_be_greater_than_from_date)));
        answer(main.getString(R.string.ok));
        assertNull(last("get_datewise_message_history.php"));

        // A range from the 4th to the 6th of month 12 leaves one message, whose card shows its
        // title.
        date(all.getView().findViewById(R.id.dp_from_date), 2026, 12, 4);
        date(all.getView().findViewById(R.id.dp_to_date), 2026, 12, 6);
        all.getView().findViewById(R.id.btnMessages).performClick();
        AppRun.idle(() -> last("get_datewise_message_history.php") != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("2026-12-04", last("get_datewise_message_history.php").get("toDate"));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(row(rows, 0).toString(), row(rows, 0).contains("Title : Leave rules"));
    }

    @Test
    public void sentTabCountsWhoGotAndReadEachBroadcast() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        FragmentSentMessages sent = inboxTab(main, 2, FragmentSentMessages.class);
        // today's: none
        AppRun.idle(() -> last("bc_message_list.php") != null);
        AppRun.settle();
        assertEquals("1", last("bc_message_list.php").get("user_id"));
        date(sent.getView().findViewById(R.id.dp_from_date), 2026, 12, 1);
        date(sent.getView().findViewById(R.id.dp_to_date), 2026, 12, 10);
        sent.getView().findViewById(R.id.btnMessages).performClick();
        // The range request is the second bc_message_list.php; its one row shows the description
        // and three counts: 2 users, delivered to 2, read by 1.
        AppRun.idle(() -> count("bc_message_list.php") == 2);
        AppRun.settle();
        RecyclerView rows = sent.getView().findViewById(R.id.all_msg_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        List<String> texts = row(rows, 0);
        assertTrue(texts.toString(), texts.containsAll(List.of("Description : Range meeting: Monthly crime review at HQ on 10 December.",
                "No of User : 2", "Delivered To :2", "Read By :1")));
    }

    @Test
    public void sentTabHidesTheNoMessagesTextOnceARangeHasMessages() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        FragmentSentMessages sent = inboxTab(main, 2, FragmentSentMessages.class);
        TextView none = sent.getView().findViewById(R.id.tvDateRange);
        // today's: none
        AppRun.idle(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("There is no messages.", none.getText().toString());
        date(sent.getView().findViewById(R.id.dp_from_date), 2026, 12, 1);
        date(sent.getView().findViewById(R.id.dp_to_date), 2026, 12, 10);
        sent.getView().findViewById(R.id.btnMessages).performClick();
        RecyclerView rows = sent.getView().findViewById(R.id.all_msg_list);
        AppRun.idle(() -> count("bc_message_list.php") == 2 && rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void inboxAttachmentIsDownloadedAndOpened() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        FragmentAllMessages all = inboxTab(main, 1, FragmentAllMessages.class);
        RecyclerView rows = all.getView().findViewById(R.id.all_msg_list);
        AppRun.idle(() -> rows.getAdapter().getItemCount() == 2);
        // Tapping a card of the All tab starts the message view, whose attachment list names
        // rules.pdf.
        rowView(rows, 0).findViewById(R.id.parent_card).performClick();
        BroadCastMessageView message = (BroadCastMessageView) started(BroadCastMessageView.class);
        ListView files = message.findViewById(R.id.lv_broadcast);
        assertEquals("rules.pdf", files.getAdapter().getItem(0).toString());
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        AppRun.settle();
        // The file tap asks whether to download; after Download the viewer is started on the saved
        // file, whose bytes match the backend's copy.
        answer("Download");
        File file = viewerFile();
        assertEquals("rules.pdf", file.getName());
        assertArrayEquals(backend.store.files.get("/images/broadcast/rules.pdf"), bytes(file));
    }

    @Test
    public void broadcastAttachmentIsUploadedWithTheMessage() throws Exception {
        device();
        // WorkManager is set up for tests and the network is made available before the send, so
        // the upload can run as soon as it is queued.
        AppRun.workManager();
        AppRun.online();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        toSunita(main);
        write(main, "Duty chart", "The duty chart for next week is attached.");
        main.findViewById(R.id.btnBrowseMsg).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        pickDocument(main, "duty_chart.pdf", "Duty chart, week 51");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> last("send_message.php") != null);
        String name = last("send_message.php").get("attachment_file");
        // The attachment goes out under a new name, Broadcast_ with an eight-digit and a six-digit
        // group and the original extension, and the stored broadcast keeps that name.
        assertTrue(name, name.matches("Broadcast_\\d{8}_\\d{6}\\.pdf"));
        // WorkManager runs the upload once the network is there
        AppRun.idle(() -> backend.store.files.containsKey("/images/broadcast/" + name));
        assertEquals("Duty chart, week 51", new String(backend.store.files.get("/images/broadcast/" + name), StandardCharsets.UTF_8));
        assertEquals(name, backend.store.find("broadcasts", "title", "Duty chart").get("file_name").getAsString());
    }

    /** A broadcast's document gone before the network is there: no empty file goes up, the upload waits to be retried. */
    @Test
    public void broadcastAttachmentGoneBeforeTheNetworkIsNotUploadedEmpty() throws Exception {
        device();
        // The WorkManager handle is kept so the upload's WorkInfo can be read after the file is
        // gone.
        WorkManager work = AppRun.workManager();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        toSunita(main);
        write(main, "Duty chart", "The duty chart for next week is attached.");
        main.findViewById(R.id.btnBrowseMsg).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        // This overload of pickFile answers the chooser with a name and bytes, not a file written
        // first.
        AppRun.pickFile(main, "duty_chart.pdf", "Duty chart, week 51".getBytes(StandardCharsets.UTF_8));
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> last("send_message.php") != null);
        String name = last("send_message.php").get("attachment_file");
        // delete succeeding shows the app kept its own copy in its cache dir under the picked
        // name; that copy is removed while the network is still off.
        assertTrue(new File(main.getCacheDir(), "duty_chart.pdf").delete());

        AppRun.online();
        WorkInfo upload = null;
        // Up to 50 settles, reading the upload's WorkInfo each time, until it has been attempted
        // at least once and is no longer running.
        for (int i = 0; i < 50 && (upload == null || upload.getRunAttemptCount() == 0 || upload.getState() == WorkInfo.State.RUNNING); i++) {
            AppRun.settle();
            upload = work.getWorkInfosByTag("fileUploadWork").get().get(0);
        }
        // ENQUEUED after an attempt means the work asked to be retried; no file, empty or not,
        // reached the backend.
        assertEquals(WorkInfo.State.ENQUEUED, upload.getState());
        assertFalse(backend.store.files.containsKey("/images/broadcast/" + name));
    }

    @Test
    public void broadcastGoesToTheMembersOfANewGroup() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        // The compose screen loads the sub-units first; group mode then loads the groups with
        // get_group.php.
        AppRun.idle(() -> last("get_subunit_list.php") != null);
        main.findViewById(R.id.rdGroup).performClick();
        AppRun.idle(() -> last("get_group.php") != null);
        AppRun.settle();
        write(main, "Night patrol", "Team briefing at 21:00 at the station.");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.settle();
        // Sending in group mode with no group chosen shows the error text and sends nothing.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSendMsgErrorTxt).getVisibility());
        assertNull(last("send_message.php"));

        main.findViewById(R.id.lvCreateNewGrp).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View stations = dialog.findViewById(R.id.spnSubUnitNameGroup);
        AppRun.idle(stations::isEnabled);
        // each sub unit once
        List<String> offered = tick(stations, "Shivajinagar");
        // Each sub-unit must be offered once: three entries, the user's own station among them.
        assertEquals(offered.toString(), 3, offered.size());
        assertTrue(offered.containsAll(List.of("Pune City HQ", "Shivajinagar", "Deccan")));
        View users = dialog.findViewById(R.id.spnUserGroupMsg);
        AppRun.idle(users::isEnabled);
        tick(users, "Sunita Jadhav");
        ((EditText) dialog.findViewById(R.id.txtGroupName)).setText("Night patrol team");
        dialog.findViewById(R.id.btn_CreateGroup).performClick();
        // Creating the group reloads the groups, the second get_group.php; the stored group holds
        // member 2 and sub-unit 11.
        AppRun.idle(() -> count("get_group.php") == 2);
        AppRun.settle();
        JsonObject group = backend.store.find("message_groups", "group_name", "Night patrol team");
        assertEquals("2", group.get("group_member_list").getAsString());
        assertEquals("11", group.get("sub_unit_id").getAsString());

        pick(main.findViewById(R.id.spnGroupNames), "Night patrol team");
        tick(main.findViewById(R.id.spnEmpNamesFrmGrp), "Sunita Jadhav");
        pick(main.findViewById(R.id.spnMsgType), "Official");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> backend.store.find("broadcasts", "title", "Night patrol") != null);
        JsonObject sent = backend.store.find("broadcasts", "title", "Night patrol");
        assertEquals("2", sent.get("type").getAsString());
        // The broadcast is stored with type 2 and the new group's id, and only the ticked member
        // MH0002 gets an inbox row.
        assertEquals(group.get("id").getAsString(), sent.get("group_id").getAsString());
        assertEquals(1, backend.store.where("broadcast_inbox", "message_id", sent.get("message_id").getAsString()).size());
        assertEquals("MH0002", backend.store.where("broadcast_inbox", "message_id", sent.get("message_id").getAsString()).get(0).getAsJsonObject().get("sevarth_number").getAsString());
    }

    @Test
    public void broadcastToOneUserAfterMakingAGroupIsSentOnce() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        AppRun.idle(() -> last("get_subunit_list.php") != null);
        main.findViewById(R.id.rdGroup).performClick();
        AppRun.idle(() -> last("get_group.php") != null);
        AppRun.settle();
        main.findViewById(R.id.lvCreateNewGrp).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View stations = dialog.findViewById(R.id.spnSubUnitNameGroup);
        AppRun.idle(stations::isEnabled);
        tick(stations, "Shivajinagar");
        View users = dialog.findViewById(R.id.spnUserGroupMsg);
        AppRun.idle(users::isEnabled);
        tick(users, "Sunita Jadhav");
        ((EditText) dialog.findViewById(R.id.txtGroupName)).setText("Night patrol team");
        dialog.findViewById(R.id.btn_CreateGroup).performClick();
        AppRun.idle(() -> count("get_group.php") == 2);
        AppRun.settle();

        // the user goes back to sending to one user
        main.findViewById(R.id.rdIndividual).performClick();
        AppRun.settle();
        toSunita(main);
        write(main, "Patrol briefing", "Night patrol briefing at 21:00.");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> "Message Sent Successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        AppRun.settle();
        // One send_message.php with type 1 and one stored broadcast titled Patrol briefing show
        // nothing of the group step is sent along.
        assertEquals(1, count("send_message.php"));
        assertEquals("1", last("send_message.php").get("type"));
        assertEquals(1, backend.store.table("broadcasts").stream().filter(b -> b.get("title").getAsString().equals("Patrol briefing")).count());
    }

    @Test
    public void messageTypePickedBeforeGroupModeIsPickedAgain() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        // The type is picked before switching to group mode; the switch resets the type spinner,
        // so it is picked again after the group and member.
        pick(main.findViewById(R.id.spnMsgType), "Official");
        main.findViewById(R.id.rdGroup).performClick();
        AppRun.idle(() -> last("get_group.php") != null);
        AppRun.settle();
        pick(main.findViewById(R.id.spnGroupNames), "Beat 4 team");
        tick(main.findViewById(R.id.spnEmpNamesFrmGrp), "Sunita Jadhav");
        // the type picker was reset with the mode: the user picks the type again
        pick(main.findViewById(R.id.spnMsgType), "Official");
        write(main, "Beat 4", "Beat 4 briefing at 21:00.");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> last("send_message.php") != null);
        // The group request carries type 2 and group_id 1, the seeded group picked by name.
        assertEquals("2", last("send_message.php").get("type"));
        assertEquals("1", last("send_message.php").get("group_id"));
    }

    @Test
    public void driveFolderFileIsDownloadedOpenedAndDeleted() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH2001");
        RecyclerView top = personalFolder(main, 1);
        assertTrue(row(top, 0).contains("Circulars"));
        RecyclerView files = openFolder(main, top, 0, FragmentSubFolder.class);
        // Opening the folder asks for its files by folder_name; its one file shows its name and
        // description.
        assertEquals("Circulars", last("get_upload_file.php").get("folder_name"));
        assertTrue(row(files, 0).toString(), row(files, 0).containsAll(List.of("transfer_order.pdf", "Transfer order of December")));

        // downloadAndOpen answers the file the viewer was started on, whose bytes must equal the
        // backend's copy.
        assertArrayEquals(backend.store.files.get("/hrms_webservices/uploads/MH2001/transfer_order.pdf"), bytes(downloadAndOpen(main, files)));

        // delete: the user first says no, then yes
        rowView(files, 0).findViewById(R.id.bt_delete).performClick();
        AppRun.settle();
        // Answering no sends no delete; yes then sends delete_upload_file.php with file_id 2 and
        // removes both the stored row and the stored bytes.
        answer(main.getString(R.string.no));
        assertNull(last("delete_upload_file.php"));
        rowView(files, 0).findViewById(R.id.bt_delete).performClick();
        AppRun.settle();
        answer(main.getString(R.string.yes));
        AppRun.idle(() -> files.getAdapter().getItemCount() == 0);
        assertEquals("2", last("delete_upload_file.php").get("file_id"));
        assertNull(backend.store.find("drive_files", "file_name", "transfer_order.pdf"));
        assertNull(backend.store.files.get("/hrms_webservices/uploads/MH2001/transfer_order.pdf"));
    }

    @Test
    public void publicFolderFileIsDownloadedAndOpened() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.drive);
        main.findViewById(R.id.iv_public_folder).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentPublicFolder);
        RecyclerView top = main.findViewById(R.id.rv_public_file_list);
        AppRun.idle(() -> top.getAdapter() != null && top.getAdapter().getItemCount() == 2);
        // The public folder is asked for by the user's city_id 1 and lists a file and a folder;
        // the folder is opened from row 1 by folder_id 1.
        assertEquals("1", last("get_public_file_new_version.php").get("city_id"));
        assertTrue(row(top, 0).toString(), row(top, 0).containsAll(List.of("holiday_list.pdf", "Holidays of 2027")));
        assertTrue(row(top, 1).contains("Circulars"));
        RecyclerView files = openFolder(main, top, 1, FragmentPublicSubFolder.class);
        assertEquals("1", last("get_public_folder_file_new_version.php").get("folder_id"));
        assertTrue(row(files, 0).contains("uniform_circular.pdf"));

        assertArrayEquals(backend.store.files.get("/frontend/web/uploads/public/uniform_circular.pdf"), bytes(downloadAndOpen(main, files)));
    }

    @Test
    public void resourceCardDownloadsAndViewsTheFile() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.resource_library);
        FragmentAllResource all = searchResources(main, "parade");
        RecyclerView list = all.getView().findViewById(R.id.rvResourcelist);
        rowView(list, 0).findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        Dialog card = ShadowDialog.getLatestDialog();
        List<String> details = AppRun.texts(card.getWindow().getDecorView());
        // The card dialog shows the title, description, file name and size, 340.0 KB for the
        // seeded resource.
        assertTrue(details.toString(), details.containsAll(List.of("Parade drill", "Drill commands for ceremonial parades", "parade_drill_manual.pdf", "340.0 KB")));

        card.findViewById(R.id.btn_download_resource).performClick();
        // The wait is for the download request, seen under the file's name, and for the latest
        // dialog to hold the download prompt's text; the file is then read from
        // SConst.newFolderpath.
        AppRun.idle(() -> last("parade_drill_manual.pdf") != null && dialogTexts().contains(main.getString(R.string.are_you_sure_want_to_download)));
        File file = new File(com.valmevan.mPolice.constants.SConst.newFolderpath, "parade_drill_manual.pdf");
        assertArrayEquals(backend.store.files.get("/images/study_resource/parade_drill_manual.pdf"), bytes(file));

        card.findViewById(R.id.btn_view_resource).performClick();
        ActivityViewResource viewer = (ActivityViewResource) started(ActivityViewResource.class);
        // the viewer loads the page a second after it opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        WebView web = viewer.findViewById(R.id.webViewResource);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("study_resource/parade_drill_manual.pdf"));
        String page = AppRun.page(url);
        // AppRun.page fetches the loaded URL; the page must report the same byte count as the
        // downloaded file.
        assertTrue(page, page.contains(bytes(file).length + " bytes"));
    }

    @Test
    public void resourceDownloadEndingAfterTheScreenTurnedDoesNotCrash() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.resource_library);
        FragmentAllResource all = searchResources(main, "parade");
        RecyclerView list = all.getView().findViewById(R.id.rvResourcelist);
        rowView(list, 0).findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_resource).performClick();
        // the user turns the screen while the file downloads
        main.recreate();
        AppRun.idle(() -> last("parade_drill_manual.pdf") != null);
        AppRun.settle();
        File file = new File(com.valmevan.mPolice.constants.SConst.newFolderpath, "parade_drill_manual.pdf");
        assertArrayEquals(backend.store.files.get("/images/study_resource/parade_drill_manual.pdf"), bytes(file));
    }

    @Test
    public void resourceWithAnAmpersandInItsNameIsViewed() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.resource_library);
        main.findViewById(R.id.btnFilesResource).performClick();
        ActivityUploadResource upload = (ActivityUploadResource) started(ActivityUploadResource.class);
        ((EditText) upload.findViewById(R.id.et_upload_resource_subject)).setText("Crowd control");
        ((EditText) upload.findViewById(R.id.et_upload_resource_desc)).setText("Questions asked at festivals");
        upload.findViewById(R.id.btn_upload_resource_choose).performClick();
        // The picked name holds an ampersand, which a URL built without encoding would cut short.
        pickDocument(upload, "crowd_q&a.pdf", "Crowd control questions");
        upload.findViewById(R.id.btn_upload_resource_submit).performClick();
        AppRun.idle(upload::isFinishing);

        // the viewer shows this document, not one cut off at the '&'
        FragmentAllResource all = searchResources(main, "crowd");
        RecyclerView list = all.getView().findViewById(R.id.rvResourcelist);
        rowView(list, 0).findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_resource).performClick();
        ActivityViewResource viewer = (ActivityViewResource) started(ActivityViewResource.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String page = AppRun.page(shadowOf((WebView) viewer.findViewById(R.id.webViewResource)).getLastLoadedUrl());
        // The page must report 23 bytes, the length of the uploaded text, which shows the whole
        // name reached the viewer's URL.
        assertTrue(page, page.contains("Crowd control questions".length() + " bytes"));
    }

    @Test
    public void resourceUploadIsAddedToTheLibrary() throws Exception {
        device();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.resource_library);
        main.findViewById(R.id.btnFilesResource).performClick();
        ActivityUploadResource upload = (ActivityUploadResource) started(ActivityUploadResource.class);
        // Submitting an empty form sets the please enter subject error; with subject and
        // description but no file it shows the select at least one document toast and sends no
        // upload.
        upload.findViewById(R.id.btn_upload_resource_submit).performClick();
        assertEquals(upload.getString(R.string.please_enter_subject), String.valueOf(((EditText) upload.findViewById(R.id.et_upload_resource_subject)).getError()));
        ((EditText) upload.findViewById(R.id.et_upload_resource_subject)).setText("Crowd control");
        ((EditText) upload.findViewById(R.id.et_upload_resource_desc)).setText("Handling crowds at festivals");
        upload.findViewById(R.id.btn_upload_resource_submit).performClick();
        assertEquals(upload.getString(R.string.select_at_least_one_document), ShadowToast.getTextOfLatestToast());
        assertNull(last("upload_resource_file.php"));

        upload.findViewById(R.id.btn_upload_resource_choose).performClick();
        pickDocument(upload, "crowd_control.pdf", "Crowd control drill");
        // After the pick the chosen file's name is shown; submitting then finishes the screen with
        // the added toast.
        assertEquals("crowd_control.pdf", ((TextView) upload.findViewById(R.id.txt_upload_resource_file)).getText().toString());
        upload.findViewById(R.id.btn_upload_resource_submit).performClick();
        AppRun.idle(upload::isFinishing);
        assertEquals("Resource added to the library", ShadowToast.getTextOfLatestToast());
        assertEquals("Crowd control drill", new String(backend.store.files.get("/images/study_resource/crowd_control.pdf"), StandardCharsets.UTF_8));
        JsonObject added = backend.store.find("resources", "file_name", "crowd_control.pdf");
        assertEquals("Crowd control", added.get("subject").getAsString());
        // The stored resource keeps the subject and a file_format of pdf from the extension, and a
        // search for crowd finds it as the only row.
        assertEquals("pdf", added.get("file_format").getAsString());

        // the library now finds it
        FragmentAllResource all = searchResources(main, "crowd");
        RecyclerView list = all.getView().findViewById(R.id.rvResourcelist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).toString(), row(list, 0).contains("Crowd control"));
    }

    /** A message with an attachment, then one without, both sent before WorkManager has the network: the attachment still goes up. */
    @Test
    public void broadcastAttachmentIsUploadedAfterAnotherMessageSentBeforeTheNetwork() throws Exception {
        device();
        // Unlike the first upload test, online is not called before sending, so both messages are
        // sent while WorkManager has no network.
        AppRun.workManager();
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        compose(main);
        toSunita(main);
        write(main, "Duty chart", "The duty chart for next week is attached.");
        main.findViewById(R.id.btnBrowseMsg).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        pickDocument(main, "duty_chart.pdf", "Duty chart, week 51");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> last("send_message.php") != null);
        String name = last("send_message.php").get("attachment_file");
        AppRun.settle();

        // a second message, with no attachment, from the inbox the app returned to
        main.findViewById(R.id.newessage).performClick();
        AppRun.settle();
        toSunita(main);
        write(main, "Roll call", "Roll call at 08:00 tomorrow.");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> count("send_message.php") == 2);

        // the network is there: WorkManager runs what was queued, the first message's attachment too
        AppRun.online();
        AppRun.idle(() -> backend.store.files.containsKey("/images/broadcast/" + name));
        assertArrayEquals("Duty chart, week 51".getBytes(StandardCharsets.UTF_8), backend.store.files.get("/images/broadcast/" + name));
    }
}
