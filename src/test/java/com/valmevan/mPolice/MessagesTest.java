package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.assets_fragment.FragmentAssetAllotted;
import com.valmevan.mPolice.fragment.dailybulletin.FragmentDailyBulletin;
import com.valmevan.mPolice.fragment.kit_book.FragmentKitBook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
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
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recView)).getAdapter().getItemCount());
        pick(spinner, "select all");
        AppRun.idle(() -> ((RecyclerView) main.findViewById(R.id.recView)).getAdapter().getItemCount() == 2);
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
}
