package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.welfare.WelfareMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void schemeListShowsPublishedSchemes() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        WelfareMainFragment welfare = openWelfare(main);
        Spinner schemes = welfare.requireView().findViewById(R.id.sp_subject);
        AppRun.idle(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == 4);
        assertEquals(main.getString(R.string.select_subject), schemes.getAdapter().getItem(0));
        assertEquals("Girls allowance", schemes.getAdapter().getItem(1));
        assertEquals("Medical loan", schemes.getAdapter().getItem(3));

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
}
