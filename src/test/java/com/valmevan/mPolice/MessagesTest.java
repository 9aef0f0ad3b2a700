package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityChat;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.activities.ActivityVideoStore;
import com.valmevan.mPolice.activities.BroadCastMessageView;
import com.valmevan.mPolice.util.SharedPrefUtil;
import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import com.valmevan.mPolice.fire_base.MyFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;
import com.valmevan.mPolice.fragment.broadcast.FragmentBCMessages;
import com.valmevan.mPolice.fragment.broadcast.FragmentSendMessage;
import com.valmevan.mPolice.fragment.broadcast.FragmentUnreadMessages;
import com.valmevan.mPolice.fragment.assets_fragment.FragmentAssetAllotted;
import com.valmevan.mPolice.fragment.dailybulletin.FragmentDailyBulletin;
import com.valmevan.mPolice.fragment.files.FragmentPersonalFolder;
import com.valmevan.mPolice.fragment.resource_library.FragmentAllResource;
import com.valmevan.mPolice.fragment.resource_library.FragmentSearchResources;
import com.valmevan.mPolice.fragment.kit_book.FragmentKitBook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Req;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private Req last(String script) {
        Req found = null;
        for (Req r : backend.seen) if (r.script().equals(script)) found = r;
        return found;
    }

    private static List<String> screen(ActivityMain main) {
        return AppRun.texts(main.getWindow().getDecorView());
    }

    /** Picks the spinner entry of this text, as a user does. */
    private static void pick(Spinner spinner, String text) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            // some adapters give no item, only the row they draw
            Object item = spinner.getItemAtPosition(i);
            String shown = item != null ? item.toString() : find(spinner.getAdapter().getView(i, null, spinner), TextView.class).getText().toString();
            if (shown.equals(text)) {
                spinner.setSelection(i, false);
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void kitBookShowsTheKitOfTheChosenItem() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.kit_book);
        assertTrue(shown(main) instanceof FragmentKitBook);
        Spinner spinner = main.findViewById(R.id.item_spinner);
        AppRun.idle(() -> spinner.getCount() > 2);
        assertEquals(4, spinner.getCount());
        pick(spinner, "Boots");
        AppRun.idle(() -> screen(main).contains("Pair"));
        assertEquals("2", last("employee_kit_book.php").get("item_id"));
        RecyclerView rows = main.findViewById(R.id.recView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(row(rows, 0).toString(), row(rows, 0).containsAll(List.of("Boots", "1")));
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
        assertTrue(texts.toString(), texts.containsAll(List.of("10", "4", "2")));
        main.findViewById(R.id.tv_view_cons).performClick();
        AppRun.idle(() -> screen(main).contains("2025-04-11"));
        assertEquals("consume", last("asset_item_dtl.php").get("type"));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recView)).getAdapter().getItemCount());
    }

    @Test
    public void dailyBulletinLoadsOwnUnitThenAllUnits() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.daily_bulletin);
        assertTrue(shown(main) instanceof FragmentDailyBulletin);
        WebView web = main.findViewById(R.id.samadhan_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://mpolice.example/mobile-view/news?unit_flag=1&unit_id=1"));
        ((RadioButton) main.findViewById(R.id.radioAll)).performClick();
        AppRun.settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("unit_flag=0"));
    }
    /** Ticks these names in the multi-choice picker's dialog and presses OK, as a user does. */
    private static void tick(View picker, String... names) throws InterruptedException {
        assertTrue(picker.performClick());
        AppRun.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            int at = -1;
            for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).toString().equals(name)) at = i;
            if (at < 0) throw new AssertionError("no entry " + name);
            list.performItemClick(list.getChildAt(at), at, at);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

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

    /** The texts of the list's row at this position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        List<String> out = new java.util.ArrayList<>();
        collect(holder.itemView, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private JsonObject inboxRow(String sevarth, String messageId) {
        for (JsonObject row : backend.store.table("broadcast_inbox")) {
            if (row.get("sevarth_number").getAsString().equals(sevarth) && row.get("message_id").getAsString().equals(messageId)) return row;
        }
        return null;
    }

    @Test
    public void inboxOpensAnUnreadMessageAndMarksItRead() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.inbox);
        FragmentBCMessages inbox = (FragmentBCMessages) shown(main);
        AppRun.idle(() -> inbox.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentUnreadMessages && f.getView() != null));
        Fragment unread = inbox.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentUnreadMessages).findFirst().get();
        RecyclerView rows = unread.getView().findViewById(R.id.all_msg_list);
        AppRun.idle(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(AppRun.texts(row).contains("Title : Parade on Sunday"));
        row.findViewById(R.id.parent_card).performClick();
        Activity view = AppRun.follow();
        assertTrue(view instanceof BroadCastMessageView);
        List<String> texts = AppRun.texts(view.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Title : Parade on Sunday") && texts.contains("Message By : DCP Zone 1"));
        AppRun.idle(() -> last("message_read_flag.php") != null);
        AppRun.settle();
        assertEquals("1", inboxRow("MH0001", "1").get("msg_flag").getAsString());
        assertFalse(inboxRow("MH0001", "1").get("seen_time").getAsString().isEmpty());
    }

    @Test
    public void composeBroadcastReachesTheChosenUser() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.inbox);
        main.findViewById(R.id.newessage).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentSendMessage);
        View picker = main.findViewById(R.id.spnSubUnitNameMsg);
        AppRun.idle(() -> picker.isEnabled());
        tick(picker, "Shivajinagar");
        View users = main.findViewById(R.id.spnUserMsg);
        AppRun.idle(() -> users.isEnabled());
        tick(users, "Sunita Jadhav");
        pick(main.findViewById(R.id.spnMsgType), "Official");
        ((EditText) main.findViewById(R.id.edtMessageBy)).setText("PI Shivajinagar");
        ((EditText) main.findViewById(R.id.edtWriteMessage)).setText("Night patrol briefing at 21:00.");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.settle();
        assertEquals("Please enter Title", ((EditText) main.findViewById(R.id.edtMessageTitle)).getError().toString());
        assertEquals(null, last("send_message.php"));

        ((EditText) main.findViewById(R.id.edtMessageTitle)).setText("Patrol briefing");
        main.findViewById(R.id.btn_sendMessage).performClick();
        AppRun.idle(() -> "Message Sent Successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Message Sent Successfully", ShadowToast.getTextOfLatestToast());
        Req sent = last("send_message.php");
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
        Activity chats = AppRun.follow();
        assertTrue(chats instanceof ActivityChatList);
        ListView contacts = chats.findViewById(R.id.list_chatlist);
        AppRun.idle(() -> contacts.getCount() > 0);
        assertEquals(1, contacts.getCount());
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Activity chat = AppRun.follow();
        assertTrue(chat instanceof ActivityChat);
        assertEquals("Sunita Jadhav", chat.getTitle().toString());

        chat.findViewById(R.id.img_chat_send).performClick();
        AppRun.settle();
        assertTrue(backend.store.table("chats").isEmpty());

        ((EditText) chat.findViewById(R.id.edit_chat_message)).setText("Reach the control room by 9");
        chat.findViewById(R.id.img_chat_send).performClick();
        AppRun.idle(() -> !backend.store.table("chats").isEmpty());
        JsonObject sent = backend.store.table("chats").get(0);
        assertEquals("1", sent.get("sender_id").getAsString());
        assertEquals("2", sent.get("receiver_id").getAsString());
        assertEquals("Reach the control room by 9", sent.get("msg").getAsString());
        AppRun.settle();
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("Reach the control room by 9"));
    }
    @Test
    public void driveCreatesAFolderInThePersonalFolder() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.drive);
        main.findViewById(R.id.iv_individual_folder).performClick();
        AppRun.settle();
        assertTrue(shown(main) instanceof FragmentPersonalFolder);
        RecyclerView files = main.findViewById(R.id.rv_personal_file_list);
        AppRun.idle(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1);
        AppRun.settle();
        assertTrue(screen(main).contains("duty_roster.pdf"));

        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.folder_new).performClick();
        AppRun.settle();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.button_desc).performClick();
        assertEquals(main.getString(R.string.please_enter_folder_name), ((EditText) name.findViewById(R.id.editText_desc)).getError().toString());
        assertEquals(null, last("file_upload.php"));

        ((EditText) name.findViewById(R.id.editText_desc)).setText("Court papers");
        name.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 2);
        AppRun.settle();
        assertTrue(row(files, 1).contains("Courtpapers"));
        JsonObject folder = backend.store.find("drive_files", "folder_name", "Courtpapers");
        assertEquals("1", folder.get("type_flag").getAsString());
        assertEquals("MH0001", folder.get("sevarth_number").getAsString());
    }
    @Test
    public void resourceLibraryFindsResourcesByText() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.resource_library);
        FragmentSearchResources search = (FragmentSearchResources) shown(main);
        main.findViewById(R.id.btn_RlSearch).performClick();
        AppRun.settle();
        assertEquals("Please enter text to search.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, last("get_resources_library.php"));

        ((EditText) main.findViewById(R.id.txtRLSearch)).setText("parade");
        main.findViewById(R.id.btn_RlSearch).performClick();
        AppRun.idle(() -> search.getChildFragmentManager().getFragments().size() > 0);
        AppRun.settle();
        assertEquals("parade", last("get_resources_library.php").get("text_search"));
        Fragment tabs = search.getChildFragmentManager().getFragments().get(0);
        Fragment all = tabs.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentAllResource).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.rvResourcelist);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> first = row(list, 0);
        assertTrue(first.toString(), first.contains("Parade drill") && first.contains("Drill commands for ceremonial parades"));
    }
    @Test
    public void pushedChatMessageShowsInTheMessenger() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("topic", "message");
        data.put("user_id", "U_2");
        data.put("title", "Sunita Jadhav");
        data.put("chat_id", "41");
        data.put("body", "On my way to the station");
        data.put("desig_name", "Police Constable");
        data.put("div_name", "Shivajinagar");
        // the host delivers a push by calling the service
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("mpolice@fcm").setData(data).build());
        AppRun.settle();

        AppRun.openTile(main, R.string.messenger);
        Activity chats = AppRun.follow();
        ListView contacts = chats.findViewById(R.id.list_chatlist);
        AppRun.idle(() -> contacts.getCount() > 0);
        List<String> row = new java.util.ArrayList<>();
        collect(contacts.getAdapter().getView(0, null, contacts), row);
        assertTrue(row.toString(), row.contains("Sunita Jadhav") && row.contains("On my way to the station"));
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Activity chat = AppRun.follow();
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("On my way to the station"));
    }
    @Test
    public void videoStoreOpensTheLibraryWithTheUsersKey() throws Exception {
        // the video key count_record hands out with the dashboard counters
        backend.store.user("MH0001").getAsJsonObject("counts").addProperty("video_key", "vk-MH0001");
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.video_store);
        Activity store = AppRun.follow();
        assertTrue(store instanceof ActivityVideoStore);
        WebView web = store.findViewById(R.id.webview);
        assertEquals("https://portal.example/mobile-view/video-store?key=vk-MH0001", shadowOf(web).getLastLoadedUrl());

        SharedPrefUtil.setVideLibraryKey(main, "");
        AppRun.openTile(main, R.string.video_store);
        Activity refused = AppRun.follow();
        assertTrue(refused.isFinishing());
        assertEquals(main.getString(R.string.data_not_available), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void driveUploadsAPickedDocument() throws Exception {
        // what Android does for the app: its FileProvider runs, the storage permissions are granted
        android.content.pm.ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "night_roster.txt");
        java.nio.file.Files.write(picked.toPath(), "Night roster: Beat 4, 22:00-06:00".getBytes());

        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.drive);
        main.findViewById(R.id.iv_individual_folder).performClick();
        AppRun.settle();
        RecyclerView files = main.findViewById(R.id.rv_personal_file_list);
        AppRun.idle(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1);
        main.findViewById(R.id.fab_add_file).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // the user picks the document in the system's file chooser
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        android.net.Uri uri = FileProvider.getUriForFile(main, "com.valmevan.mPolice", picked);
        // the document's bytes as the picker's provider streams them
        shadowOf(main.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(picked));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new android.content.Intent().setData(uri));
        AppRun.idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editText_desc) != null
                && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog describe = ShadowDialog.getLatestDialog();
        describe.findViewById(R.id.button_desc).performClick();
        assertEquals(main.getString(R.string.please_enter_file_description), ((EditText) describe.findViewById(R.id.editText_desc)).getError().toString());
        assertEquals(null, last("file_upload.php"));

        ((EditText) describe.findViewById(R.id.editText_desc)).setText("Beat 4 night roster");
        describe.findViewById(R.id.button_desc).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 2);
        assertTrue(row(files, 1).containsAll(List.of("night_roster.txt", "Beat 4 night roster")));
        JsonObject stored = backend.store.find("drive_files", "file_name", "night_roster.txt");
        assertEquals("0", stored.get("type_flag").getAsString());
        assertEquals("Night roster: Beat 4, 22:00-06:00", new String(backend.store.files.get("/hrms_webservices/" + stored.get("file_url").getAsString())));
    }
}
