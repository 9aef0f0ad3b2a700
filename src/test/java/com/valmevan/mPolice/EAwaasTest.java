package com.valmevan.mPolice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.fragment.eawaas.EAwaasApplicationFragment;
import com.valmevan.mPolice.fragment.eawaas.EAwaasHistoryDetailActivity;
import com.valmevan.mPolice.fragment.eawaas.EAwaasHistoryFragment;
import com.valmevan.mPolice.fragment.eawaas.EAwaasMainActivity;
import com.valmevan.mPolice.fragment.eawaas.EAwaasTrackFragment;
import com.valmevan.mPolice.models.SearchItemModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EAwaasTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    /** Logs in, then opens e-Awaas from its launcher entry, as a user does, and waits for its tabs. */
    private EAwaasMainActivity open(String user) throws Exception {
        ActivityMain main = AppRun.dashboard(backend, user);
        EAwaasMainActivity awaas = (EAwaasMainActivity) AppRun.launch(main.getString(R.string.e_awaas));
        ViewPager pager = awaas.findViewById(R.id.viewPagerEAwaas);
        AppRun.idle(() -> pager.getAdapter() != null && seen("get_quarter_type.php") && seen("e_awas_get_history.php"));
        AppRun.settle();
        return awaas;
    }

    private boolean seen(String script) {
        return backend.seen.stream().anyMatch(r -> r.script().equals(script));
    }

    private static View tab(EAwaasMainActivity awaas, Class<? extends Fragment> type) {
        for (Fragment f : awaas.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row of this text in the open choice dialog and confirms it. */
    private static void choose(String value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchItemModule) list.getAdapter().getItem(i)).getValue().equals(value)) list.performItemClick(null, i, i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The list of the History tab, once it shows this many rows. */
    private static RecyclerView history(EAwaasMainActivity awaas, int rows) throws InterruptedException {
        ((ViewPager) awaas.findViewById(R.id.viewPagerEAwaas)).setCurrentItem(1);
        AppRun.settle();
        RecyclerView list = tab(awaas, EAwaasHistoryFragment.class).findViewById(R.id.recyclerView);
        AppRun.idle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        AppRun.settle();
        return list;
    }

    @Test
    public void applicationIsStoredWithItsDocumentListedAndOpened() throws Exception {
        // what Android does for the app: its FileProvider runs (with this test's folders)
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pay_certificate.pdf");
        byte[] pdf = "%PDF-1.4 pay certificate of Meena Kulkarni".getBytes();
        Files.write(picked.toPath(), pdf);

        EAwaasMainActivity awaas = open("MH1801");
        View form = tab(awaas, EAwaasApplicationFragment.class);
        // the form fills itself from the session
        assertEquals("Meena Kulkarni", text(form, R.id.edtEmployeeNameShow));
        assertEquals("B-1801", text(form, R.id.edtBuckleNumberShow));
        assertEquals("Pune City HQ", text(form, R.id.edtSubUnitNameShow));
        assertEquals(Utils.getNowDate(), text(form, R.id.edtApplicationDateShow));

        // the empty form is refused and nothing is sent
        form.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        assertEquals(awaas.getString(R.string.select_quarter_type), ShadowToast.getTextOfLatestToast());
        assertFalse(seen("e_awas_app_submit.php"));

        form.findViewById(R.id.edtQuarterTypeShow).performClick();
        AppRun.settle();
        choose("Police line building");
        AppRun.idle(() -> seen("e_awas_get_building.php"));
        AppRun.settle();
        form.findViewById(R.id.edtQuarterPreference1Show).performClick();
        AppRun.settle();
        choose("Shivajinagar police line, building 3");

        // the document: the user picks it in the system's document picker
        form.findViewById(R.id.btnChooseFile).performClick();
        AppRun.settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppRun.settle();
        ShadowActivity.IntentForResult picker = shadowOf(awaas).getNextStartedActivityForResult();
        Uri uri = FileProvider.getUriForFile(awaas, "com.valmevan.mPolice", picked);
        shadowOf(awaas.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(awaas).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.idle(() -> "Document uploaded".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.buttonSubmit).performClick();
        AppRun.idle(() -> !form.findViewById(R.id.buttonSubmit).isEnabled());
        JsonObject stored = backend.store.find("eawaas_applications", "login_user_id", "1801");
        String srlNo = stored.get("srl_no").getAsString();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && ("Your application " + srlNo + " is submitted").equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        assertEquals("0", stored.get("quarter_type").getAsString());
        assertEquals("31", stored.get("request_quarter_1").getAsString());
        // a second application is blocked: the form is locked
        String document = stored.get("document").getAsString();
        assertTrue(document, document.startsWith("quarter_e_") && document.endsWith(".pdf"));
        assertArrayEquals(pdf, backend.store.files.get("/images/formbuilder/" + document));

        RecyclerView rows = history(awaas, 1);
        List<String> texts = AppRun.texts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of(srlNo, "Police line building", "Pending", "Pune City HQ")));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof EAwaasHistoryDetailActivity);
        assertEquals(srlNo, text(detail.getWindow().getDecorView(), R.id.edtTransactionIdShow));
        assertEquals("Shivajinagar police line, building 3", text(detail.getWindow().getDecorView(), R.id.edtQuarterPreference1Show));
        assertTrue(AppRun.texts(detail.findViewById(R.id.attach_rcv)).contains(document));
    }

    @Test
    public void trackButtonOfAHistoryRowShowsItsSteps() throws Exception {
        EAwaasMainActivity awaas = open("MH0001");
        // an application is on record, so the form's submit is disabled
        assertFalse(tab(awaas, EAwaasApplicationFragment.class).findViewById(R.id.buttonSubmit).isEnabled());

        RecyclerView rows = history(awaas, 1);
        List<String> texts = AppRun.texts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of("EA-2026-0007", "Type B (officer)", "Pending")));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTrackBtn).performClick();
        AppRun.settle();
        assertEquals(2, ((ViewPager) awaas.findViewById(R.id.viewPagerEAwaas)).getCurrentItem());
        View track = tab(awaas, EAwaasTrackFragment.class);
        RecyclerView steps = track.findViewById(R.id.recyclerView);
        AppRun.idle(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 2);
        AppRun.settle();
        assertEquals("EA-2026-0007", text(track, R.id.edtTrackingIdShow));
        assertEquals("Type B (officer)", text(track, R.id.txtQuarterTypeShow));
        assertEquals("Pending", text(track, R.id.txtStatusShow));
        steps.scrollToPosition(1);
        AppRun.settle();
        String moves = String.join(" ", AppRun.texts(steps.findViewHolderForAdapterPosition(1).itemView));
        assertTrue(moves, moves.contains("06-10-2026") && moves.contains("Placed on the waiting list"));

        // an empty transaction id is refused without a request
        long asked = backend.seen.stream().filter(r -> r.script().equals("e_awas_get_track_details.php")).count();
        ((TextView) track.findViewById(R.id.edtTrackingIdShow)).setText("");
        track.findViewById(R.id.btnTrackBtn).performClick();
        AppRun.settle();
        assertEquals(awaas.getString(R.string.please_enter_transaction_id), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, backend.seen.stream().filter(r -> r.script().equals("e_awas_get_track_details.php")).count());
    }
}
