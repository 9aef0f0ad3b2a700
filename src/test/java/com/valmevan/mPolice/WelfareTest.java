package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.eawaas.EAwaasHistoryFragment;
import com.valmevan.mPolice.fragment.eawaas.EAwaasMainActivity;
import com.valmevan.mPolice.fragment.welfare.WelfareMainFragment;
import com.valmevan.mPolice.fragment.welfare.WelfareTrackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private WelfareMainFragment openWelfare(ActivityMain main) throws InterruptedException {
        AppRun.openTile(main, R.string.welfare);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        assertTrue(String.valueOf(shown), shown instanceof WelfareMainFragment);
        return (WelfareMainFragment) shown;
    }

    private static String row(View view) {
        return ((TextView) view.findViewById(R.id.txt_spinner)).getText().toString();
    }

    @Test
    public void schemeListShowsPublishedSchemes() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        WelfareMainFragment welfare = openWelfare(main);
        Spinner schemes = welfare.requireView().findViewById(R.id.sp_subject);
        AppRun.idle(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == 14);
        assertEquals(main.getString(R.string.select_subject), row(schemes.getAdapter().getView(0, null, schemes)));
        assertEquals("Girls allowance", row(schemes.getAdapter().getDropDownView(1, null, schemes)));
        assertEquals("Medical loan", row(schemes.getAdapter().getDropDownView(3, null, schemes)));

        // Submitting with no scheme chosen is refused.
        welfare.requireView().findViewById(R.id.bt_submit).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.select_subject), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.parent_view) instanceof WelfareMainFragment);
    }

    @Test
    public void historyTabListsOwnApplications() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        WelfareMainFragment welfare = openWelfare(main);
        ViewPager pager = welfare.requireView().findViewById(R.id.pagerwf);
        pager.setCurrentItem(1);
        AppRun.settle();
        RecyclerView rows = welfare.requireView().findViewById(R.id.rv_welfare_data);
        AppRun.idle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        AppRun.settle();
        List<String> texts = AppRun.texts(rows);
        assertTrue(texts.toString(), texts.contains("WF-2026-0001"));
        assertTrue(texts.toString(), texts.contains("Medical loan"));
        assertTrue(texts.toString(), texts.contains("20-11-2026"));
        assertTrue(backend.seen.stream().anyMatch(r -> r.script().equals("get_welfare_app_list.php")));
    }

    @Test
    public void trackFromHistoryRowShowsMovement() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        WelfareMainFragment welfare = openWelfare(main);
        ViewPager pager = welfare.requireView().findViewById(R.id.pagerwf);
        pager.setCurrentItem(1);
        AppRun.settle();
        RecyclerView rows = welfare.requireView().findViewById(R.id.rv_welfare_data);
        AppRun.idle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        AppRun.settle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_track).performClick();
        AppRun.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        assertTrue(String.valueOf(shown), shown instanceof WelfareTrackFragment);
        View track = shown.requireView();
        assertEquals("WF-2026-0001", ((TextView) track.findViewById(R.id.et_ticket_number_wf)).getText().toString());

        // An empty transaction id is refused without a request.
        ((TextView) track.findViewById(R.id.et_ticket_number_wf)).setText("");
        track.findViewById(R.id.bt_track_wf).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_enter_transaction_id), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.seen.stream().anyMatch(r -> r.script().equals("welfare_track.php")));

        ((TextView) track.findViewById(R.id.et_ticket_number_wf)).setText("WF-2026-0001");
        track.findViewById(R.id.bt_track_wf).performClick();
        RecyclerView moves = track.findViewById(R.id.incident_list_wf);
        AppRun.idle(() -> moves.getAdapter() != null && moves.getAdapter().getItemCount() == 1);
        AppRun.settle();
        assertEquals(main.getString(R.string.subject_colon) + "Medical loan",
                ((TextView) track.findViewById(R.id.tt_subject_wf)).getText().toString());
        assertEquals("PDF: WF-2026-0001.pdf", ((TextView) track.findViewById(R.id.tv_pdf_file_data)).getText().toString());
        String move = String.join(" ", AppRun.texts(moves));
        assertTrue(move, move.contains("Forwarded for sanction"));
    }

    @Test
    public void eAwaasHistoryListsOwnApplicationAndBlocksASecond() throws Exception {
        AppRun.dashboard(backend, "MH0001");
        EAwaasMainActivity awaas = Robolectric.buildActivity(EAwaasMainActivity.class).setup().get();
        ViewPager pager = awaas.findViewById(R.id.viewPagerEAwaas);
        AppRun.idle(() -> pager.getAdapter() != null);
        AppRun.settle();
        // An application is on record, so the form's submit is disabled.
        assertFalse(awaas.findViewById(R.id.buttonSubmit).isEnabled());

        pager.setCurrentItem(1);
        AppRun.settle();
        AppRun.idle(() -> {
            for (Fragment f : awaas.getSupportFragmentManager().getFragments()) {
                if (f instanceof EAwaasHistoryFragment && f.getView() != null) {
                    RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
                    return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
                }
            }
            return false;
        });
        AppRun.settle();
        View history = null;
        for (Fragment f : awaas.getSupportFragmentManager().getFragments()) {
            if (f instanceof EAwaasHistoryFragment) history = f.requireView();
        }
        List<String> texts = AppRun.texts(history);
        assertTrue(texts.toString(), texts.contains("EA-2026-0007"));
        assertTrue(texts.toString(), texts.contains("Type B (officer)"));
        assertTrue(texts.toString(), texts.contains("Pending"));
    }
}
