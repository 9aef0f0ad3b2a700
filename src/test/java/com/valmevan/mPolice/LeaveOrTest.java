package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.transfer.FragmentTransferLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeaveOrTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private boolean sent(String script) {
        return backend.seen.stream().anyMatch(r -> r.script().equals(script));
    }

    /** Picks the entry of this text from the dropdown, as a user's tap on it does. */
    private static void pick(AutoCompleteTextView field, String text) {
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (String.valueOf(field.getAdapter().getItem(i)).equals(text)) {
                field.getOnItemClickListener().onItemClick(list, null, i, i);
                field.setText(text, false);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void transferSubmitsThreePreferredLocations() throws Exception {
        JsonObject counts = backend.store.user("MH0001").getAsJsonObject("counts");
        counts.addProperty("transId", "TR-2026-7");
        counts.addProperty("trasferClass", "C");
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.transfer);
        AppRun.idle(() -> sent("getTransferDropDownList.php"));
        AppRun.settle();
        FragmentTransferLocation screen = (FragmentTransferLocation) shown(main);
        AutoCompleteTextView first = screen.getView().findViewById(R.id.prefferd_subunit1);
        assertEquals(5, first.getAdapter().getCount());

        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.please_select_valid_preferred_1), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("storePreferedLocations.php"));

        pick(first, "Deccan PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit2), "Kothrud PS");
        pick(screen.getView().findViewById(R.id.prefferd_subunit3), "Hadapsar PS");
        main.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(() -> "Preferred locations saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Preferred locations saved", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = backend.store.table("transfer_preferences");
        assertEquals(1, stored.size());
        assertEquals("TR-2026-7", stored.get(0).get("trans_id").getAsString());
        assertEquals("202", stored.get(0).get("location1").getAsString());
        assertEquals("203", stored.get(0).get("location2").getAsString());
        assertEquals("204", stored.get(0).get("location3").getAsString());
        AppRun.settle();
        assertFalse(shown(main) instanceof FragmentTransferLocation);
    }

    private ActivityMain leaveApplicant() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.leave_mgmt);
        main.findViewById(R.id.bt_leave_application).performClick();
        AppRun.settle();
        return main;
    }

    @Test
    public void leaveBalanceListsEachTypeWithItsBalance() throws Exception {
        ActivityMain main = leaveApplicant();
        AppRun.idle(() -> sent("getLeaveTypeBal.php"));
        AppRun.settle();
        RecyclerView list = main.findViewById(R.id.rv_balanceleave);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Casual Leave", "8.0", "Earned Leave", "30.0", "Leave Encashment")));
        assertEquals("MH0001", backend.seen.stream().filter(r -> r.script().equals("getLeaveTypeBal.php")).findFirst().get().get("user_id"));
    }

    @Test
    public void leaveHistoryListsTheUsersApplications() throws Exception {
        ActivityMain main = leaveApplicant();
        AppRun.idle(() -> sent("leaveHistory.php"));
        AppRun.settle();
        RecyclerView list = main.findViewById(R.id.rv_leavestatus);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("LV-1001", "Casual Leave", "02-11-2026", "03-11-2026", "2")));
    }
}
