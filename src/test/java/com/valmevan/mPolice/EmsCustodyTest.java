package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.ems.fsl_officer.FslAcknoActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ConfirmDataActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.EmsWebViewActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.FSLRejectedDocListActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.RegisterEvidenceActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalKarkunDashboardActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.MuddemalRegisterActivity;
import com.valmevan.mPolice.ems.fsl_officer.FslDashboardActivity;
import com.valmevan.mPolice.ems.van_officer.VanDashActivity;
import com.valmevan.mPolice.ems.van_officer.VanFSLDocListActivity;
import com.valmevan.mPolice.ems.van_officer.VanPreActivity;
import com.valmevan.mPolice.ems.van_officer.VisitRequestActivity;
import com.valmevan.mPolice.ems.warehouse.ViewWarehouseEvidenceWithReportActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDeshboardActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDocumentApplicationViewActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseDocumentDashboardActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseEvidenceDashboardActivity;
import com.valmevan.mPolice.ems.warehouse.WarehouseRetainingListActivity;
import com.valmevan.mPolice.ems.zebraprint.ZebraPrinterListActivity;
import com.zebra.sdk.comm.PrinterConnection;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EmsCustodyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Logs in as the seeded user of this EMS role and opens the EMS tile: the role's first screen. */
    private Activity openEms(String role) throws Exception {
        String user = java.util.Map.of("muddemal_karkun", "MH2201", "van_officer", "MH2203", "fsl_officer", "MH2204",
                "warehouse_karkun", "MH2205").get(role);
        ActivityMain main = AppRun.dashboard(backend, user);
        AppRun.openTile(main, R.string.ems);
        return AppRun.follow();
    }

    private int calls(String script) {
        return (int) backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /** The hand-overs the backend stored for this evidence item. */
    private List<JsonObject> handovers(String evidenceId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject t : backend.store.table("ems_transactions")) {
            if (t.get("evidence_id").getAsString().equals(evidenceId)) out.add(t);
        }
        return out;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        AppRun.settle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void scan(Activity activity, String text) {
        CodeScannerView view = activity.findViewById(R.id.scanner_view);
        assertTrue(view.decode(new Result(text, null, null, BarcodeFormat.QR_CODE)));
    }

    @Test
    public void vanOfficerPicksVanAndDestinationThenAcknowledgesPickup() throws Exception {
        Activity pre = openEms("van_officer");
        assertTrue(pre instanceof VanPreActivity);
        RecyclerView destinations = pre.findViewById(R.id.recyclerview_van);
        AppRun.idle(() -> destinations.getAdapter() != null && destinations.getAdapter().getItemCount() == 3);

        // no destination ticked: refused on the screen, nothing sent
        pre.findViewById(R.id.item_qr).performClick();
        scan(pre, "{\"van_number\":\"MH12-EV-7\"}");
        AppRun.settle();
        assertEquals("MH12-EV-7", ((EditText) pre.findViewById(R.id.van_no)).getText().toString());
        pre.findViewById(R.id.button).performClick();
        AppRun.settle();
        assertEquals("Please select checkbox", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("add_van_officer_details.php"));

        ((CheckBox) row(destinations, 0).itemView.findViewById(R.id.item_van)).setChecked(true);
        pre.findViewById(R.id.button).performClick();
        Activity dash = AppRun.follow();
        assertTrue(dash instanceof VanDashActivity);
        JsonObject saved = backend.store.table("van_officer_details").get(0);
        assertEquals("MH12-EV-7", saved.get("van_number").getAsString());
        assertEquals("FSL", saved.get("destination").getAsString());
        assertEquals("MH2203", saved.get("sevarth_number").getAsString());

        dash.findViewById(R.id.cardView3).performClick();
        Activity visits = AppRun.follow();
        assertTrue(visits instanceof VisitRequestActivity);
        RecyclerView list = visits.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = row(list, 0);
        List<String> texts = AppRun.texts(first.itemView);
        assertTrue(texts.toString(), texts.contains("102/2026/3") && texts.contains("Mobile phone"));

        // acknowledging before the QR check is refused by the backend
        first.itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.idle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Please verify"));
        assertTrue(handovers("3").isEmpty());

        first.itemView.findViewById(R.id.btnVerify).performClick();
        scan(visits, "{\"evidence_id\":\"3\"}");
        AppRun.settle();
        first = row(list, 0);
        first.itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.idle(() -> !handovers("3").isEmpty());
        AppRun.settle();
        JsonObject t = handovers("3").get(0);
        assertEquals("3", t.get("evidence_id").getAsString());
        assertEquals("VO", t.get("destination").getAsString());
        assertEquals("2203", t.get("to_emp").getAsString());
        assertEquals("Evidence acknowledged \n", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(row(list, 0).itemView).toString(), !AppRun.texts(row(list, 0).itemView).contains("Acknowledge"));
    }

    @Test
    public void fslOfficerAcknowledgesScannedPanchanamaEvidence() throws Exception {
        Activity dash = openEms("fsl_officer");
        assertTrue(dash instanceof FslDashboardActivity);
        dash.findViewById(R.id.cardView3).performClick();
        Activity ack = AppRun.follow();
        assertTrue(ack instanceof FslAcknoActivity);

        // a QR of a panchanama of another case: refused, and nothing to acknowledge
        ack.findViewById(R.id.sf_scanner).performClick();
        scan(ack, "{\"panchnama_id\":2,\"case_id\":9}");
        AppRun.idle(() -> "No panchanama found".equals(ShadowToast.getTextOfLatestToast()));
        ack.findViewById(R.id.submit_to_fsl).performClick();
        AppRun.settle();
        assertEquals("Please Scan QR First", ShadowToast.getTextOfLatestToast());

        ack.findViewById(R.id.sf_scanner).performClick();
        scan(ack, "{\"panchnama_id\":2,\"case_id\":2}");
        RecyclerView list = ack.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(list, 1).itemView).contains("Iron rod with stains"));
        ((CheckBox) row(list, 1).itemView.findViewById(R.id.item_check)).setChecked(false);
        ack.findViewById(R.id.submit_to_fsl).performClick();
        assertTrue(AppRun.follow() instanceof VanDashActivity);
        assertEquals("Evidence acknowledged", ShadowToast.getTextOfLatestToast());
        List<JsonObject> moved = handovers("3");
        assertTrue(handovers("4").isEmpty());
        assertEquals(1, moved.size());
        assertEquals("3", moved.get(0).get("evidence_id").getAsString());
        assertEquals("FSL", moved.get(0).get("destination").getAsString());
        assertEquals("2", moved.get(0).get("from_emp").getAsString());
        assertEquals("2204", moved.get(0).get("to_emp").getAsString());
    }

    @Test
    public void warehouseKarkunLooksUpEvidenceById() throws Exception {
        Activity dash = openEms("warehouse_karkun");
        assertTrue(dash instanceof WarehouseDeshboardActivity);
        dash.findViewById(R.id.cardView1).performClick();
        Activity lookup = AppRun.follow();
        assertTrue(lookup instanceof WarehouseEvidenceDashboardActivity);

        // no id typed: refused on the screen
        lookup.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        assertEquals("Enter valid evidence id", ShadowToast.getTextOfLatestToast());

        ((EditText) lookup.findViewById(R.id.txtEvidenceId)).setText("3");
        lookup.findViewById(R.id.buttonSubmit).performClick();
        Activity view = AppRun.follow();
        assertTrue(view instanceof ViewWarehouseEvidenceWithReportActivity);
        AppRun.idle(() -> ((EditText) view.findViewById(R.id.txtCrimeNoView)).length() > 0);
        assertEquals("102/2026", ((EditText) view.findViewById(R.id.txtCrimeNoView)).getText().toString());
        assertEquals("Mobile phone", ((EditText) view.findViewById(R.id.add_evid_title)).getText().toString());
        assertEquals("Crate 17", ((EditText) view.findViewById(R.id.txtInputCreateName)).getText().toString());
        assertEquals("Deccan Police Station", ((EditText) view.findViewById(R.id.txtInputPSName)).getText().toString());
        assertEquals(1, calls("ems_get_evidence_warehouse_details.php"));

        // print the evidence's QR label on the Zebra printer found by discovery
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        System.setProperty("zebra.bluetooth.printers", "AC:3F:A4:10:20:30=ZQ520 Warehouse");
        PrinterConnection.clear();
        shadowOf(view).clickMenuItem(R.id.actionQRScan);
        AppRun.settle();
        android.app.AlertDialog sizes = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        sizes.getListView().performItemClick(null, 0, 0);
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.printButton).performClick();
        Activity printers = AppRun.follow();
        assertTrue(printers instanceof ZebraPrinterListActivity);
        ListView found = printers.findViewById(R.id.discoveryList);
        AppRun.idle(() -> found.getAdapter().getCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1000);
        assertTrue(AppRun.texts(found).toString(), AppRun.texts(found).contains("ZQ520 Warehouse"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        ((EditText) printers.findViewById(R.id.edt_copies)).setText("1");
        printers.findViewById(R.id.btnPrintQR).performClick();
        AppRun.idle(() -> new String(PrinterConnection.written("AC:3F:A4:10:20:30")).contains("^XZ"));
        assertTrue(new String(PrinterConnection.written("AC:3F:A4:10:20:30")).contains("{\"evidence_id\":\"3\"}"));
        System.clearProperty("zebra.bluetooth.printers");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void muddemalKarkunRegistersScannedPanchanamaEvidence() throws Exception {
        Activity dash = openEms("muddemal_karkun");
        assertTrue(dash instanceof MuddemalKarkunDashboardActivity);
        dash.findViewById(R.id.cardView1).performClick();
        Activity register = AppRun.follow();
        assertTrue(register instanceof MuddemalRegisterActivity);

        register.findViewById(R.id.md_scanner).performClick();
        scan(register, "{\"panchnama_id\":2,\"case_id\":2,\"crime_number\":\"102/2026\"}");
        RecyclerView list = register.findViewById(R.id.sf_evidence_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("02-12-2026", ((EditText) register.findViewById(R.id.md_panch_date)).getText().toString());
        assertTrue(AppRun.texts(row(list, 1).itemView).contains("Iron rod with stains"));

        // the phone (already in the register) is left out; the iron rod is registered
        ((CheckBox) row(list, 0).itemView.findViewById(R.id.item_check)).setChecked(false);
        ((CheckBox) register.findViewById(R.id.is_check)).setChecked(true);
        register.findViewById(R.id.md_next_btn).performClick();
        AppRun.settle();
        assertEquals(register.getString(R.string.please_confirm_data_is_in_your_custody), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("ems_create_transaction.php"));

        row(list, 1).itemView.findViewById(R.id.item_mode).performClick();
        Activity confirm = AppRun.follow();
        assertTrue(confirm instanceof ConfirmDataActivity);
        assertEquals("Iron rod", ((EditText) confirm.findViewById(R.id.cnf_by_md_title)).getText().toString());
        ((EditText) confirm.findViewById(R.id.cnf_by_md_weight)).setText("0.35");
        confirm.findViewById(R.id.cnf_submit).performClick();
        AppRun.idle(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        JsonObject rod = backend.store.find("ems_evidence", "id", "4");
        assertEquals("0.35", rod.get("remark_weights").getAsString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(register);

        register.findViewById(R.id.md_next_btn).performClick();
        Activity receipt = AppRun.follow();
        assertTrue(receipt instanceof EmsWebViewActivity);
        assertEquals("Register Successfully!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> moved = handovers("4");
        assertEquals(1, moved.size());
        assertEquals("4", moved.get(0).get("evidence_id").getAsString());
        assertEquals("MK", moved.get(0).get("destination").getAsString());
        assertEquals("MH2201", moved.get(0).get("to_emp").getAsString());
        assertTrue(rod.get("me_no").getAsString().startsWith("ME-4/"));
    }

    @Test
    public void warehouseKarkunVerifiesAndPicksUpReleasedEvidence() throws Exception {
        Activity dash = openEms("warehouse_karkun");
        dash.findViewById(R.id.cardView1).performClick();
        Activity lookup = AppRun.follow();
        lookup.findViewById(R.id.cardViewRetainingView).performClick();
        Activity orders = AppRun.follow();
        assertTrue(orders instanceof WarehouseRetainingListActivity);
        RecyclerView list = orders.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 1);
        List<String> texts = AppRun.texts(row(list, 0).itemView);
        assertTrue(texts.toString(), texts.contains("Crate 21") && texts.contains("Court") && texts.contains("Powder packet"));

        // picking up before the QR check is refused on the screen
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.settle();
        assertEquals("First verify!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("ems_verify_pickup_status.php"));

        row(list, 0).itemView.findViewById(R.id.btnVerify).performClick();
        scan(orders, "{\"evidence_id\":\"5\"}");
        assertTrue(AppRun.follow() instanceof ViewWarehouseEvidenceWithReportActivity);
        JsonObject order = backend.store.find("ems_release_orders", "evidence_id", "5");
        assertEquals("1", order.get("verify_status").getAsString());

        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.idle(() -> order.get("pickup_status").getAsString().equals("1"));
        AppRun.settle();
        assertEquals("Evidence picked up", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(row(list, 0).itemView).contains("Picked Up"));
    }

    @Test
    public void muddemalKarkunAcknowledgesEvidenceReturnedByFsl() throws Exception {
        Activity dash = openEms("muddemal_karkun");
        dash.findViewById(R.id.cardView5).performClick();
        Activity returned = AppRun.follow();
        assertTrue(returned instanceof FSLRejectedDocListActivity);
        RecyclerView list = returned.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.texts(row(list, 0).itemView).contains("102/2026/5"));

        // acknowledging before the QR check is refused by the backend
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.idle(() -> calls("ems_create_transaction.php") == 1);
        AppRun.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please verify"));
        assertEquals(1, handovers("5").size());

        row(list, 0).itemView.findViewById(R.id.btnVerify).performClick();
        scan(returned, "{\"evidence_id\":\"5\"}");
        AppRun.settle();
        row(list, 0).itemView.findViewById(R.id.btn_ack).performClick();
        AppRun.idle(() -> handovers("5").size() == 2 && calls("ems_mk_request.php") == 2);
        AppRun.settle();
        JsonObject t = handovers("5").get(1);
        assertEquals("5", t.get("evidence_id").getAsString());
        assertEquals("MK", t.get("destination").getAsString());
        assertEquals("4", backend.store.find("ems_fsl_returns", "evidence_id", "5").get("acknowledge").getAsString());
        assertTrue(!AppRun.texts(row(list, 0).itemView).contains("Acknowledge"));
    }

    @Test
    public void muddemalKarkunSearchesTheRegisterOfEvidenceByCase() throws Exception {
        Activity dash = openEms("muddemal_karkun");
        dash.findViewById(R.id.cardView2).performClick();
        Activity register = AppRun.follow();
        assertTrue(register instanceof RegisterEvidenceActivity);
        AppRun.idle(() -> calls("ems_case_list.php") == 1);
        AppRun.settle();

        // no filter: refused on the screen, nothing asked
        register.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        assertEquals("Select at least one filter.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("ems_get_me_list.php"));

        register.findViewById(R.id.txtEditTextCrNo).performClick();
        AppRun.settle();
        android.app.AlertDialog cases = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView choices = cases.findViewById(R.id.listView);
        assertEquals(1, choices.getAdapter().getCount());
        choices.setItemChecked(0, true);
        cases.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("102/2026", ((EditText) register.findViewById(R.id.txtEditTextCrNo)).getText().toString());
        register.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView list = register.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() > 0);
        List<String> texts = AppRun.texts(row(list, 0).itemView);
        assertTrue(texts.toString(), texts.contains("ME-5/2026") && texts.contains("102/2026") && texts.contains("06-12-2026"));
        assertEquals("2", backend.seen.stream().filter(r -> r.script().equals("ems_get_me_list.php")).findFirst().get().get("cr_no"));
    }

    @Test
    public void warehouseKarkunViewsDocumentReleaseOrderById() throws Exception {
        Activity dash = openEms("warehouse_karkun");
        dash.findViewById(R.id.cardView2).performClick();
        Activity docs = AppRun.follow();
        assertTrue(docs instanceof WarehouseDocumentDashboardActivity);

        // no id typed: refused on the screen
        docs.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppRun.settle();
        assertEquals("Enter valid evidence id", ShadowToast.getTextOfLatestToast());

        ((EditText) docs.findViewById(R.id.txtEvidenceId)).setText("1");
        docs.findViewById(R.id.buttonSubmit).performClick();
        AppRun.settle();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Activity view = AppRun.follow();
        assertTrue(view instanceof WarehouseDocumentApplicationViewActivity);
        AppRun.idle(() -> ((EditText) view.findViewById(R.id.txtCrimeNoView)).length() > 0);
        assertEquals("88/2019", ((EditText) view.findViewById(R.id.txtCrimeNoView)).getText().toString());
        assertEquals("42", ((EditText) view.findViewById(R.id.txtChartSheetPagesView)).getText().toString());
        assertEquals("Box 9", ((EditText) view.findViewById(R.id.txtInputCreateName)).getText().toString());
        assertEquals("document", backend.seen.stream().filter(r -> r.script().equals("ems_get_document_details.php"))
                .findFirst().get().get("screen_flag"));
    }

    @Test
    public void vanOfficerListsPickedUpEvidenceForFsl() throws Exception {
        Activity pre = openEms("van_officer");
        ((EditText) pre.findViewById(R.id.van_no)).setText("MH12-EV-7");
        RecyclerView destinations = pre.findViewById(R.id.recyclerview_van);
        AppRun.idle(() -> destinations.getAdapter() != null && destinations.getAdapter().getItemCount() == 3);
        ((CheckBox) row(destinations, 0).itemView.findViewById(R.id.item_van)).setChecked(true);
        pre.findViewById(R.id.button).performClick();
        Activity dash = AppRun.follow();
        dash.findViewById(R.id.cardView2).performClick();
        Activity fsl = AppRun.follow();
        assertTrue(fsl instanceof VanFSLDocListActivity);
        RecyclerView list = fsl.findViewById(R.id.fsl_evd_rcv);
        AppRun.idle(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> texts = AppRun.texts(row(list, 0).itemView);
        assertTrue(texts.toString(), texts.contains("102/2026/5") && texts.contains("Powder packet") && texts.contains("15-12-2026"));
    }
}
