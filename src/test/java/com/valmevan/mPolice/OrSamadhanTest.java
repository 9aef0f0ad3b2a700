package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrSamadhanTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private long count(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the list's row at this position, once the list shows it. */
    private static List<String> row(RecyclerView list, int position) throws InterruptedException {
        AppRun.idle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        AppRun.settle();
        return AppRun.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Ticks the row of this text in the search-list dialog the screen opened and confirms it. */
    private static void choose(String text) throws Exception {
        AppRun.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(text)) {
                list.setItemChecked(i, true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** MH1601 opens the OR forwarded to him from the pending list: a remark is asked for, then the approval shows in its track. */
    @Test
    public void approverApprovesAPendingOrAndItsTrackShowsTheStep() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH1601");
        AppRun.openTile(main, R.string.or_request);
        Button pending = main.findViewById(R.id.bt_leave_approval);
        assertEquals("OR Pending Other (1)", pending.getText().toString());
        pending.performClick();
        AppRun.settle();
        List<String> card = row(main.findViewById(R.id.RvleavApproval), 0);
        assertTrue(card.toString(), card.containsAll(List.of("Transaction Id : OR-1001", "Title : Arrears of DA",
                "Unit : Pune City\n Sub-Unit: Shivajinagar", "2026-11-20")));
        ((RecyclerView) main.findViewById(R.id.RvleavApproval)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.parent_card).performClick();
        AppRun.idle(() -> count("pending_or_detail.php") == 1);
        AppRun.settle();
        assertEquals("DA arrears for 2025 not received", text(main, R.id.txt_or_descr));
        assertEquals("Anil  Patil", text(main, R.id.tv_or_sevarth_no));

        main.findViewById(R.id.btn_or_submit).performClick();
        assertEquals("Please enter remark", ((EditText) main.findViewById(R.id.edt_or_remark)).getError().toString());
        assertEquals(0, count("approve_reject_or.php"));

        ((Spinner) main.findViewById(R.id.spn_or_approve)).setSelection(1);
        AppRun.settle();
        ((EditText) main.findViewById(R.id.edt_or_remark)).setText("Arrears sanctioned in the December bill");
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> count("pending_or_list.php") == 2);
        AppRun.settle();
        assertTrue(main.findViewById(R.id.data_not_available).isShown());
        JsonObject stored = backend.store.find("or_applications", "transaction_id", "OR-1001");
        assertEquals("2", stored.get("current_status").getAsString());
        JsonObject step = stored.getAsJsonArray("steps").get(0).getAsJsonObject();
        assertEquals("Arrears sanctioned in the December bill", step.get("remark").getAsString());
        assertEquals("More", step.get("emp_lastname").getAsString());

        // the OR module's Track tab, as the applicant tracks it
        main.onBackPressed();
        AppRun.settle();
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        AppRun.settle();
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("OR-1001");
        main.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> count("or_history_tracking_detail.php") == 1);
        AppRun.settle();
        assertEquals("Status: Approved", text(main, R.id.tv_status));
        List<String> approval = row(main.findViewById(R.id.incident_list), 1);
        assertTrue(approval.toString(), approval.containsAll(List.of("Sanjay More", "Pune City", "Police Inspector")));
    }

    /** MH1601 forwards the OR to the DCP of Pune City HQ: a profile is asked for, then the OR waits with the DCP. */
    @Test
    public void approverForwardsAnOrToAnotherOfficer() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH1601");
        AppRun.openTile(main, R.string.or_request);
        main.findViewById(R.id.bt_leave_approval).performClick();
        AppRun.settle();
        row(main.findViewById(R.id.RvleavApproval), 0);
        ((RecyclerView) main.findViewById(R.id.RvleavApproval)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.parent_card).performClick();
        AppRun.idle(() -> count("pending_or_detail.php") > 0 && count("get_unit_or.php") > 0);
        AppRun.settle();
        ((Spinner) main.findViewById(R.id.spn_or_approve)).setSelection(3);
        AppRun.settle();
        assertTrue(main.findViewById(R.id.newff).isShown());
        ((EditText) main.findViewById(R.id.edt_or_remark)).setText("For the DCP's decision");
        main.findViewById(R.id.btn_or_submit).performClick();
        assertEquals("Select Forward To Profile OR Request", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("approve_reject_or.php"));

        ((Spinner) main.findViewById(R.id.spn_forward_to_unit)).setSelection(1);
        AppRun.idle(() -> count("get_sub_unit_or.php") > 0);
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_subunit).performClick();
        choose("Pune City HQ");
        AppRun.idle(() -> count("get_profile_or.php") > 0);
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_profile).performClick();
        choose("Deputy Commissioner of Police");
        AppRun.idle(() -> count("get_emp_id_or.php") > 0);
        AppRun.settle();
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> count("pending_or_list.php") == 2);
        AppRun.settle();
        assertTrue(main.findViewById(R.id.data_not_available).isShown());
        JsonObject stored = backend.store.find("or_applications", "transaction_id", "OR-1001");
        assertEquals("1", stored.get("current_status").getAsString());
        assertEquals("4", stored.get("forward_to_emp").getAsString());
        assertEquals("DCP", stored.get("profile_id").getAsString());
        assertEquals("For the DCP's decision", stored.getAsJsonArray("steps").get(0).getAsJsonObject().get("remark").getAsString());
    }

    /** The file picked on a new OR waits for the network; the upload worker then posts it, and it is served where the OR screens open it. */
    @Test
    public void orAttachmentIsUploadedOnceTheNetworkIsThere() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManager work = AppRun.workManager();
        // what Android does for the app: its FileProvider runs, the storage permissions are granted
        android.content.pm.ProviderInfo provider = app.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "da_arrears.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 DA arrears statement".getBytes());

        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.or_request);
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.idle(() -> count("mst_or_type.php") > 0 && count("get_unit_or.php") > 0);
        AppRun.settle();
        ((Spinner) main.findViewById(R.id.spn_or_title)).setSelection(3);
        ((EditText) main.findViewById(R.id.edt_or_title)).setText("DA arrears");
        ((EditText) main.findViewById(R.id.edt_or_require)).setText("PI Pune City HQ");
        ((EditText) main.findViewById(R.id.edt_or_descr)).setText("Statement of the arrears attached");
        ((Spinner) main.findViewById(R.id.spn_forward_to)).setSelection(1);
        AppRun.idle(() -> count("get_sub_unit_or.php") > 0);
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_sub_unit).performClick();
        choose("Pune City HQ");
        AppRun.idle(() -> count("get_profile_or.php") > 0);
        AppRun.settle();
        main.findViewById(R.id.spn_forward_to_designation).performClick();
        choose("Police Inspector");
        AppRun.idle(() -> count("get_emp_id_or.php") > 0);
        AppRun.settle();

        main.findViewById(R.id.bt_attachment_or).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // the user picks the document in the system's file chooser
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        android.net.Uri uri = FileProvider.getUriForFile(main, "com.valmevan.mPolice", picked);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picked);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new android.content.Intent().setData(uri));
        AppRun.settle();

        // the device goes offline before the user submits
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_or_submit).performClick();
        AppRun.idle(() -> count("or_transfer_application.php") == 1);
        AppRun.settle();
        JsonObject stored = backend.store.table("or_applications").get(1);
        String name = stored.get("or_attachment").getAsString();
        assertTrue(name, name.matches("OR_\\d{8}_\\d{6}\\.pdf"));
        assertEquals("1601", stored.get("forward_to_emp").getAsString());
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("fileUploadWork").get().get(0).getState());
        assertEquals(0, count("or_upload_file.php"));

        // the network is back (connected and validated, the callbacks told), and WorkManager runs the queued upload
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        AppRun.idle(() -> backend.store.files.containsKey("/images/or_transfer/" + name));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), backend.store.files.get("/images/or_transfer/" + name));
        AppRun.idle(() -> {
            try {
                return work.getWorkInfosForUniqueWork("fileUploadWork").get().get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosForUniqueWork("fileUploadWork").get().get(0).getState());
    }

    /** Tapping the seeded establishment request in the Samadhan history opens its details. */
    @Test
    public void samadhanHistoryCardOpensTheRequest() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.shamadhan);
        AppRun.idle(() -> count("pfc_history.php") > 0);
        RecyclerView history = main.findViewById(R.id.rv_history);
        row(history, 0);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_card).performClick();
        AppRun.settle();
        assertTrue(main.findViewById(R.id.ll8).isShown());
        assertFalse(main.findViewById(R.id.ll1).isShown());
        assertEquals("Seniority list shows a wrong joining date", text(main, R.id.tv_es_description));
        assertEquals("MH0001", text(main, R.id.tv_sevarth_no));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_attached_doc).getVisibility());
        main.findViewById(R.id.button_ok).performClick();
        AppRun.settle();
        assertTrue(main.findViewById(R.id.rv_history).isShown());
    }

    /** Track from the history row, then by a typed number (an empty one is refused): the ticket with its updates. */
    @Test
    public void samadhanTrackShowsTheTicketSteps() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.shamadhan);
        AppRun.idle(() -> count("pfc_history.php") > 0);
        RecyclerView history = main.findViewById(R.id.rv_history);
        row(history, 0);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvv_track).performClick();
        AppRun.idle(() -> count("ticket_track.php") == 1);
        AppRun.settle();
        List<String> shown = AppRun.texts(main.findViewById(R.id.parent_view));
        assertTrue(shown.toString(), shown.containsAll(List.of("Raised by:Anil Patil", "Ticket no.:PFC-5001", "Date:15-10-2026",
                "Type:Establishment", "Subject:Seniority correction")));
        String update = "Resolved by: Establishment branchStatus:In process Created on: 2026-10-15 Modified on: 2026-10-18"
                + "Total days:3Remark:Sent to the seniority cell";
        assertEquals(List.of(update), row(main.findViewById(R.id.incident_list), 0));

        main.onBackPressed();
        AppRun.settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        AppRun.settle();
        main.findViewById(R.id.bt_track).performClick();
        assertEquals(main.getString(R.string.please_enter_ticket_number), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("ticket_track.php"));
        ((EditText) main.findViewById(R.id.et_ticket_number)).setText("PFC-5001");
        main.findViewById(R.id.bt_track).performClick();
        AppRun.idle(() -> count("ticket_track.php") == 2);
        AppRun.settle();
        assertEquals(List.of(update), row(main.findViewById(R.id.incident_list), 0));
    }

    /** Each title the Samadhan form offers goes to its own add script (a missing subject is refused first). */
    @Test
    public void samadhanEachTitleReachesItsAddScript() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.shamadhan);
        AppRun.idle(() -> count("get_pfc_title.php") > 0);
        AppRun.settle();
        Spinner titles = main.findViewById(R.id.sp_pfc_title);
        Spinner subjects = main.findViewById(R.id.sp_subject);
        titles.setSelection(1);
        AppRun.idle(() -> subjects.getAdapter().getCount() > 1);
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.select_subject), ShadowToast.getTextOfLatestToast());

        String[] scripts = {"pfc_reward_add.php", "pfc_pfloan_add.php", "pfc_estab_add.php", "pfc_other_add.php",
                "pfc_education_add.php", "pfc_promotion_add.php", "pfc_leaveencash_add.php", "pfc_medireim_add.php"};
        assertEquals(scripts.length + 1, titles.getAdapter().getCount());
        for (int i = 1; i <= scripts.length; i++) {
            titles.setSelection(i);
            AppRun.idle(() -> subjects.getAdapter().getCount() > 1);
            subjects.setSelection(1);
            ((EditText) main.findViewById(R.id.et_description)).setText("Request " + i);
            main.findViewById(R.id.btn_submit).performClick();
            String ticket = "PFC-" + (5001 + i);
            AppRun.idle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(ticket));
            AppRun.settle();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(ticket));
            JsonObject stored = backend.store.find("pfc_requests", "tick_no", ticket);
            assertEquals(scripts[i - 1], stored.get("script").getAsString());
            assertTrue(stored.getAsJsonObject("info").toString(), stored.getAsJsonObject("info").toString().contains("Request " + i));
        }
    }
}
