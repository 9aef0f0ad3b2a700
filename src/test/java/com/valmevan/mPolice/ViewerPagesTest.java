package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityVideoStore;
import com.valmevan.mPolice.activities.ActivityWebView;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.EmsWebViewActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.RegisterEvidenceActivity;
import com.valmevan.mPolice.fragment.job.JobBroadcastActivity;
import com.valmevan.mPolice.fragment.salary_slip.SalarySlipDetailFragment;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTraining;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** The document viewer, training documents, Form-16 years, job statuses and the web pages the app opens, from the seeded users. */
@RunWith(RobolectricTestRunner.class)
public class ViewerPagesTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /** The row at this position, laid out as a user sees the list. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        AppRun.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void trainingDocumentsOpenInTheViewer() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2401");
        AppRun.openTile(main, R.string.training);
        FragmentTraining training = (FragmentTraining) shown(main);
        ((ViewPager) training.getView().findViewById(R.id.pagertrain)).setCurrentItem(1);
        AppRun.settle();
        RecyclerView[] applied = new RecyclerView[1];
        AppRun.idle(() -> (applied[0] = training.getView().findViewById(R.id.rv_training_apr)) != null
                && applied[0].getAdapter() != null && applied[0].getAdapter().getItemCount() == 1);
        row(applied[0], 0).performClick();
        AppRun.settle();

        View course = shown(main).getView();
        assertTrue(AppRun.texts(course).toString(), AppRun.texts(course).contains("Evidence Handling"));
        RecyclerView docs = course.findViewById(R.id.rv_recyclerview);
        assertEquals(2, docs.getAdapter().getItemCount());
        assertEquals("sealing_checklist.pdf", text(row(docs, 1), R.id.docname_lv));
        row(docs, 0).findViewById(R.id.dr_open).performClick();
        Activity viewer = AppRun.follow();
        assertTrue(viewer instanceof ViewerWebViewActivity);
        assertEquals("course_outline.pdf", ((AppCompatActivity) viewer).getSupportActionBar().getTitle().toString());
        String url = loaded(viewer, R.id.webview);
        String file = "https://training-portal.example/training_docs/course_outline.pdf";
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + file, url);
        String page = AppRun.page(url);
        assertTrue(page, page.contains("<h1>course_outline.pdf</h1>") && page.contains("href=\"" + file + "\""));
        String pdf = AppRun.page(file);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Evidence Handling: course outline"));
    }

    @Test
    public void salarySlipPrintAndForm16OfTheYearsSinceJoining() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2401");
        AppRun.openTile(main, R.string.salary_slip);
        View v = shown(main).getView();
        Spinner years = v.findViewById(R.id.sp_year);
        AppRun.idle(() -> years.getAdapter() != null && years.getAdapter().getCount() == 3);
        View print = v.findViewById(R.id.btn_print_ss);
        assertEquals(View.VISIBLE, print.getVisibility());

        // no month chosen: refused, nothing opened
        print.performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.select_month), ShadowToast.getTextOfLatestToast());
        ((Spinner) v.findViewById(R.id.sp_month_year)).setSelection(10);
        years.setSelection(2);
        AppRun.settle();
        print.performClick();
        Activity slip = AppRun.follow();
        assertTrue(slip instanceof ActivityWebView);
        String url = loaded(slip, R.id.web);
        assertEquals("https://portal.example/mobile-view/view-salary-slip?sevarth_number=MH2401&month_year=10-2026&month=10&year=2026", url);
        String page = AppRun.page(url);
        assertTrue(page, page.contains("Rahul Deshmukh") && page.contains("<td>Dearness Allowance</td><td>20072</td>")
                && page.contains("<td>Net Salary</td><td>54472</td>"));

        // Form 16: the years run from the year the employee joined
        v.findViewById(R.id.btnForm16).performClick();
        AppRun.settle();
        SalarySlipDetailFragment form16 = (SalarySlipDetailFragment) shown(main);
        View f = form16.getView();
        RecyclerView files = f.findViewById(R.id.recyclerView);
        AppRun.idle(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        Spinner since = f.findViewById(R.id.sp_year);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2019 + 2, since.getAdapter().getCount());
        assertEquals("2019", since.getAdapter().getItem(1));
        since.setSelection(1);
        AppRun.settle();
        f.findViewById(R.id.bt_go).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 1);
        assertEquals("2019", backend.seen.get(backend.seen.size() - 1).get("year"));
        row(files, 0).findViewById(R.id.tv_fileName).performClick();
        Activity viewer = AppRun.follow();
        String file = "https://app-server.example/uploads/form16/2401/form16_2019_20.pdf";
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + file, loaded(viewer, R.id.webview));
        assertTrue(AppRun.page(loaded(viewer, R.id.webview)).contains("<h1>form16_2019_20.pdf</h1>"));
        assertTrue(AppRun.page(file).contains("Form 16 2019-2020 Rahul Deshmukh"));
    }

    @Test
    public void jobAndTrainingOpeningsShowWhatTheUserAppliedFor() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2401");
        AppRun.openTile(main, R.string.job_traning);
        JobBroadcastActivity jobs = (JobBroadcastActivity) AppRun.follow();
        RecyclerView list = jobs.findViewById(R.id.rv_job);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 2);
        // MH0001 applied for the first job; this user for the second
        assertEquals("Open", text(row(list, 0), R.id.tv_current_status));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lldate).getVisibility());
        assertEquals("Applied", text(row(list, 1), R.id.tv_current_status));
        assertEquals("2026-12-10", text(row(list, 1), R.id.tv_date));

        jobs.findViewById(R.id.btn_applied).performClick();
        RecyclerView trainings = jobs.findViewById(R.id.rv_training);
        AppRun.idle(() -> trainings.getAdapter().getItemCount() == 1);
        assertEquals("Open", text(row(trainings, 0), R.id.tv_current_status));
    }

    @Test
    public void bulletinTimeSheetAndVideoStorePages() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.daily_bulletin);
        String own = AppRun.page(loaded(main, R.id.samadhan_webview));
        assertTrue(own, own.contains("Chain snatchers held in Kothrud") && !own.contains("Missing child found in Nigdi"));
        ((RadioButton) main.findViewById(R.id.radioAll)).performClick();
        AppRun.settle();
        assertTrue(AppRun.page(loaded(main, R.id.samadhan_webview)).contains("Missing child found in Nigdi"));

        main.getSupportFragmentManager().popBackStackImmediate();
        AppRun.openTile(main, R.string.time_sheet);
        ((EditText) main.findViewById(R.id.tv_month_year)).setText("3");
        ((EditText) main.findViewById(R.id.tv_year)).setText("2025");
        main.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        String sheet = AppRun.page(loaded(main, R.id.webViewTimeSheet));
        assertTrue(sheet, sheet.contains("<td>Anil Patil</td><td>3</td><td>13.5</td>") && sheet.contains("<td>Sunita Jadhav</td><td>1</td><td>7.0</td>"));

        main.getSupportFragmentManager().popBackStackImmediate();
        AppRun.openTile(main, R.string.video_store);
        Activity videos = AppRun.follow();
        assertTrue(videos instanceof ActivityVideoStore);
        String library = AppRun.page(loaded(videos, R.id.webview));
        assertTrue(library, library.contains("Handling a crowd at festivals") && !library.contains("Pimpri Chinchwad traffic plan"));
    }

    @Test
    public void dutyChartPageOfTheUnit() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2402");
        AppRun.openTile(main, R.string.dutymaster);
        View chart = main.findViewById(R.id.btnDutyChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        chart.performClick();
        Activity report = AppRun.follow();
        String url = loaded(report, R.id.web);
        assertEquals("https://dutyportal.example/mobile-view/print-duty-report?city_id=1&unit_id=101&sevarth_number=MH2402&duty_from_date=&duty_to_date=", url);
        String page = AppRun.page(url);
        assertTrue(page, page.contains("<td>2025-03-05</td><td>Anil Patil</td><td>Station guard</td>")
                && page.contains("<td>Sunita Jadhav</td><td>Court escort</td>"));
    }

    /** The muddemal karkun's EMS dashboard. */
    private Activity muddemalKarkun() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityMain main = AppRun.dashboard(backend, "MH2403");
        AppRun.openTile(main, R.string.ems);
        return AppRun.follow();
    }

    @Test
    public void panchanamaDocumentOpensInTheEmsViewer() throws Exception {
        muddemalKarkun().findViewById(R.id.cardView1).performClick();
        Activity register = AppRun.follow();
        View docs = register.findViewById(R.id.txtUploadedPanchanamaBtn);
        register.findViewById(R.id.md_scanner).performClick();
        assertTrue(((CodeScannerView) register.findViewById(R.id.scanner_view))
                .decode(new Result("{\"panchnama_id\":24,\"case_id\":24,\"crime_number\":\"124/2026\"}", null, null, BarcodeFormat.QR_CODE)));
        AppRun.idle(() -> docs.getVisibility() == View.VISIBLE);
        docs.performClick();
        AppRun.settle();
        android.app.AlertDialog list = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView files = list.findViewById(R.id.listView);
        assertEquals("scene_sketch.pdf", files.getAdapter().getItem(0));

        // none chosen: refused, nothing opened
        list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("Select file", ShadowToast.getTextOfLatestToast());
        docs.performClick();
        AppRun.settle();
        list = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ListView) list.findViewById(R.id.listView)).setItemChecked(0, true);
        list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Activity viewer = AppRun.follow();
        assertTrue(viewer instanceof com.valmevan.mPolice.ems.ViewerWebViewActivity);
        assertEquals("Nitin Gaikwad (Head Constable)", text(viewer.getWindow().getDecorView(), R.id.txtNameDesignation));
        String file = "https://ems-service.example/hrms_webservices/images/ems_files/scene_sketch.pdf";
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + file, loaded(viewer, R.id.webview));
        assertTrue(AppRun.page(loaded(viewer, R.id.webview)).contains("<h1>scene_sketch.pdf</h1>"));
        assertTrue(AppRun.page(file).contains("scene sketch"));
    }

    @Test
    public void muddemalReceiptFromTheRegisterOfEvidence() throws Exception {
        muddemalKarkun().findViewById(R.id.cardView2).performClick();
        Activity register = AppRun.follow();
        assertTrue(register instanceof RegisterEvidenceActivity);
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("ems_case_list.php")));
        AppRun.settle();
        register.findViewById(R.id.txtEditTextCrNo).performClick();
        AppRun.settle();
        android.app.AlertDialog cases = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ListView) cases.findViewById(R.id.listView)).setItemChecked(0, true);
        cases.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        register.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView list = register.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        Activity receipt = AppRun.follow();
        assertTrue(receipt instanceof EmsWebViewActivity);
        String url = loaded(receipt, R.id.webview);
        assertEquals("https://records.example/e-m-s/muddemal-receipt?cr_no=2&me_no=ME-7/2026", url);
        String page = AppRun.page(url);
        List<String> expected = List.of("Crime no. 102/2026", "<td>ME-7/2026</td><td>Mobile phone</td>",
                "Central muddemal warehouse, Room 2, Rack 4, Crate 17");
        for (String e : expected) assertTrue(page, page.contains(e));
        assertFalse(page.contains("Iron rod"));
    }
}
