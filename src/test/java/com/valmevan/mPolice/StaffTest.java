/*
 * Robolectric tests that drive the staff screens of the app as a user would and check what each
 * screen shows, sends and stores. Before each test setUp takes a fresh Backend from AppRun.start;
 * its list of seen requests and its store of tables are what the assertions read. Each test opens
 * the dashboard as one employee, opens a tile, then works the screen through its views. It then
 * checks toasts, dialog messages, list rows, the URL a WebView loaded with the page fetched from
 * it, and the rows the screen wrote. The private helpers lay lists out so their rows exist, read
 * texts and dialogs, count requests by script and look up stored rows; most tests run
 * AppRun.settle or AppRun.idle after an action and before checking its effect.
 */
package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityServiceSheet;
import com.valmevan.mPolice.activities.ActivityVideoStore;
import com.valmevan.mPolice.activities.ActivityWebView;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.activities.WebViewPortaitActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.EmsWebViewActivity;
import com.valmevan.mPolice.ems.muddemaal_carkoon.RegisterEvidenceActivity;
import com.valmevan.mPolice.fragment.job.JobApply_by_selection_fragment;
import com.valmevan.mPolice.fragment.job.JobBroadcastActivity;
import com.valmevan.mPolice.fragment.job.TrainingApply_by_selection_fragment;
import com.valmevan.mPolice.fragment.quick_byte.FragmentQBPendingForm;
import com.valmevan.mPolice.fragment.quick_byte.FragmentQBSubmittedForm;
import com.valmevan.mPolice.fragment.quick_byte.FragmentQuickByteTab;
import com.valmevan.mPolice.fragment.salary_slip.FragmentSalarySlip;
import com.valmevan.mPolice.fragment.quick_byte.FragmentQBStatistics;
import com.valmevan.mPolice.fragment.service_sheet.FragmentServiceSheetMain;
import com.valmevan.mPolice.fragment.salary_slip.SalarySlipDetailFragment;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTraining;
import com.valmevan.mPolice.fragment.training_fragment.FragmentTrainingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import backend.Backend;

/** Salary slip, training, job openings, quick byte, service sheet, ACR and reward, and the web pages and document viewers the app opens. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    /**
     * Replaced before every test, so the requests counted by sent and the rows found by find
     * belong to the current test only.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
    }

    /**
     * The fragment currently in the parent_view container. Callers cast it to the screen they
     * expect, so a different screen fails the test with a ClassCastException rather than a wrong
     * assertion.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private static List<String> texts(View view) {
        return AppRun.texts(view);
    }

    /**
     * Counts seen requests whose script name matches exactly. A count of 0 is how the tests prove
     * that a refused form never reached the server.
     */
    private long sent(String script) {
        return backend.seen.stream().filter(r -> r.script().equals(script)).count();
    }

    /**
     * Returns null when no row matches, which is why the conditions handed to AppRun.idle test the
     * result against null before reading it.
     */
    private JsonObject find(String table, String field, String value) {
        return backend.store.find(table, field, value);
    }

    /** The row at this position, laid out as a user sees the list. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView that was never measured has no size and binds no rows, so it is given a
        // fixed 1080 by 1920 pixel phone screen before any holder is asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout at that size binds only the rows that fit on one screen, so a position far down a
        // long list can still have no holder.
        list.layout(0, 0, 1080, 1920);
        // Settles after the layout so that adapter updates still queued are applied before the
        // holder is looked up.
        AppRun.settle();
        // Gives null for a position that is not laid out; the assertion that follows turns that
        // into a failure naming the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Clicks the row of the list at this position, laid out as a user sees it. */
    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Clicks the whole row view, as a tap on the row would, and settles so that the screen it
        // opens exists before the caller checks it.
        row(list, position).performClick();
        AppRun.settle();
    }

    private static String text(View view, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the view has no such id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int webView) {
        // The shadow records the last URL handed to the WebView; the tests then fetch that URL
        // themselves through AppRun.page to check its content.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /** The page the document viewer loaded for this file: the hosted viewer's, titled with the file's name. */
    private static String viewerPage(Activity viewer, String file) throws java.io.IOException {
        // The viewer URL is the fixed viewer prefix with the raw file URL appended without
        // encoding, so the assertion compares it with plain concatenation.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + file, loaded(viewer, R.id.webview));
        String page = AppRun.page(loaded(viewer, R.id.webview));
        // The title is the part after the last slash: for a file URL ending in course_outline.pdf
        // the heading must read course_outline.pdf. A URL without a slash gives index -1 + 1 = 0,
        // so the whole string is used.
        assertTrue(page, page.contains("<h1>" + file.substring(file.lastIndexOf('/') + 1) + "</h1>"));
        return page;
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog; this needs an AlertDialog, whose layout has
        // android.R.id.message, and gives a NullPointerException for any other dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void salarySlipOfAMonthAndForm16() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.salary_slip);
        FragmentSalarySlip slip = (FragmentSalarySlip) shown(main);
        View v = slip.getView();
        Spinner years = v.findViewById(R.id.sp_year);
        // Three entries are expected in the year spinner before the test goes on, and the year
        // picked later sits at position 2.
        AppRun.idle(() -> years.getAdapter() != null && years.getAdapter().getCount() == 3);
        assertEquals("2026", years.getAdapter().getItem(2));

        // no month chosen: refused, nothing asked
        v.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.select_month), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("emp_salary_slip_new_23july.php"));

        ((Spinner) v.findViewById(R.id.sp_month_year)).setSelection(3);
        years.setSelection(2);
        AppRun.settle();
        v.findViewById(R.id.bt_go).performClick();
        TextView net = v.findViewById(R.id.tv_net_salary_amt);
        AppRun.idle(() -> net.getText().length() > 0);
        // The first matching request is the one made here, because the refused click before it
        // sent none.
        assertEquals("03-2026", backend.seen.stream().filter(r -> r.script().equals("emp_salary_slip_new_23july.php"))
                .findFirst().get().get("month_year"));
        assertEquals("95370", ((TextView) v.findViewById(R.id.tv_gross_sal)).getText().toString());
        assertEquals("6260", ((TextView) v.findViewById(R.id.tv_total_deduction)).getText().toString());
        // The net amount is gross minus deductions: 95370 - 6260 = 89110.
        assertEquals("89110", net.getText().toString());
        List<String> shown = texts(v);
        assertTrue(shown.toString(), shown.contains("House Rent Allowance") && shown.contains("GPF Subscription")
                && shown.contains("GPF/PUN/4411") && shown.contains("Arrears of DA paid"));

        // a month without a slip: the server's refusal, the form hidden
        ((Spinner) v.findViewById(R.id.sp_month_year)).setSelection(4);
        AppRun.settle();
        v.findViewById(R.id.bt_go).performClick();
        AppRun.idle(() -> v.findViewById(R.id.data_not_available).getVisibility() == View.VISIBLE);
        assertEquals("Salary slip is not available for 04-2026", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v.findViewById(R.id.sv_form).getVisibility());
        // printing is for users with print_salary (salarySlipPrintAndForm16OfTheYearsSinceJoining)
        assertEquals(View.GONE, v.findViewById(R.id.btn_print_ss).getVisibility());

        // Form 16 of the employee
        v.findViewById(R.id.btnForm16).performClick();
        AppRun.settle();
        SalarySlipDetailFragment form16 = (SalarySlipDetailFragment) shown(main);
        RecyclerView files = form16.getView().findViewById(R.id.recyclerView);
        AppRun.idle(() -> files.getAdapter() != null);
        clickRow(files, 0);
        assertTrue(texts(files).toString(), texts(files).contains("form16_2025_26.pdf"));
        // The Form 16 request names the employee by the numeric emp_id rather than by the sevarth
        // number used to log in.
        assertEquals("1", backend.seen.stream().filter(r -> r.script().equals("get_emp_form_sixteen.php"))
                .findFirst().get().get("emp_id"));
    }

    /** The training tabs' page at this position, once its list has rows. */
    private RecyclerView trainingPage(FragmentTraining training, int page, int listId) throws InterruptedException {
        // Selects a tab of the training pager, then looks its list up by id, because a page's
        // views exist only once the pager has created that page.
        ViewPager pager = training.getView().findViewById(R.id.pagertrain);
        pager.setCurrentItem(page);
        AppRun.settle();
        // A one-element array lets the lambda store the list it finds, since a lambda may capture
        // only effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The lookup is repeated on every evaluation, so the list is returned only when it exists,
        // has an adapter and has at least one row.
        AppRun.idle(() -> (list[0] = training.getView().findViewById(listId)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        return list[0];
    }

    @Test
    public void applyForAPlannedTraining() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.training);
        FragmentTraining training = (FragmentTraining) shown(main);
        RecyclerView planned = trainingPage(training, 0, R.id.rv_training);
        // only the open schedules not yet applied for
        assertEquals(1, planned.getAdapter().getItemCount());
        clickRow(planned, 0);
        assertEquals("Cyber Crime Investigation", text(row(planned, 0), R.id.tv_subject_nm));

        FragmentTrainingView view = (FragmentTrainingView) shown(main);
        assertTrue(texts(view.getView()).contains("TR/2099/01"));
        view.getView().findViewById(R.id.applyBtn).performClick();
        // Both the stored application and the confirmation dialog must exist before the message is
        // read, because the dialog can appear after the row is written or before it.
        AppRun.idle(() -> find("training_applications", "schedule_id", "T1") != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AppRun.settle();
        assertEquals("Applied for Cyber Crime Investigation", dialogMessage());
        JsonObject applied = find("training_applications", "schedule_id", "T1");
        assertEquals("MH0001", applied.get("sevarth_number").getAsString());
        // Status flag 1 marks a fresh application; the acceptance test below expects 3 once an
        // approved training is accepted.
        assertEquals("1", applied.get("status_flag").getAsString());
    }

    @Test
    public void acceptAnApprovedTraining() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.training);
        FragmentTraining training = (FragmentTraining) shown(main);
        RecyclerView approved = trainingPage(training, 1, R.id.rv_training_apr);
        assertEquals(1, approved.getAdapter().getItemCount());
        clickRow(approved, 0);
        FragmentTrainingView view = (FragmentTrainingView) shown(main);
        View v = view.getView();
        assertTrue(texts(v).toString(), texts(v).contains("Traffic Management") && texts(v).contains(main.getString(R.string.sp_approval)));
        v.findViewById(R.id.accptBtn).performClick();
        // Accepting updates the existing application row of schedule T3 rather than adding one, so
        // the check reads status_flag of the found row.
        AppRun.idle(() -> find("training_applications", "schedule_id", "T3").get("status_flag").getAsString().equals("3")
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AppRun.settle();
        assertEquals("You have accepted the training", dialogMessage());
    }

    /** The openings with what the user applied for (the date) and what is open; each opens its detail. */
    @Test
    public void jobAndTrainingOpenings() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.job_traning);
        // The job tile starts a separate activity; AppRun.follow gives that activity, and the cast
        // fails if another one was started.
        JobBroadcastActivity jobs = (JobBroadcastActivity) AppRun.follow();
        RecyclerView list = jobs.findViewById(R.id.rv_job);
        AppRun.idle(() -> list.getAdapter().getItemCount() == 2);
        // The job list is requested with the sevarth number of the logged-in employee.
        assertEquals("MH0001", backend.seen.stream().filter(r -> r.script().equals("get_emp_job_details.php"))
                .findFirst().get().get("sevarth_number"));
        // MH0001 applied for the first job, not for the second
        assertEquals("Applied", text(row(list, 0), R.id.tv_current_status));
        assertEquals("2026-11-30", text(row(list, 0), R.id.tv_date));
        assertEquals("Open", text(row(list, 1), R.id.tv_current_status));
        // A job not applied for shows Open and hides the whole date line, not just its text.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lldate).getVisibility());
        clickRow(list, 1);
        assertTrue(shown(jobs) instanceof JobApply_by_selection_fragment);
        List<String> detail = texts(shown(jobs).getView());
        assertTrue(detail.toString(), detail.contains("Pune Metro Rail") && detail.contains("Station safety and crowd management"));

        // Going back to the list before pressing the trainings button; the detail fragment would
        // otherwise still cover it.
        jobs.getSupportFragmentManager().popBackStackImmediate();
        AppRun.settle();
        jobs.findViewById(R.id.btn_applied).performClick();
        RecyclerView trainings = jobs.findViewById(R.id.rv_training);
        // The trainings list has a single row, the training this employee applied for.
        AppRun.idle(() -> trainings.getAdapter().getItemCount() == 1);
        assertEquals("Applied", text(row(trainings, 0), R.id.tv_current_status));
        clickRow(trainings, 0);
        assertTrue(shown(jobs) instanceof TrainingApply_by_selection_fragment);
        assertTrue(texts(shown(jobs).getView()).contains("Fire Safety"));
    }

    @Test
    public void fillAndSubmitAQuickByteForm() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.quick_byte);
        // The quick byte tile first shows a menu; the forms entry opens the tabbed screen with
        // pending and submitted forms.
        shown(main).getView().findViewById(R.id.qb_menu_forms).performClick();
        AppRun.settle();
        FragmentQuickByteTab tab = (FragmentQuickByteTab) shown(main);
        RecyclerView[] pending = new RecyclerView[1];
        // The same one-element-array lookup as in trainingPage, repeated until the pending list
        // exists with an adapter.
        AppRun.idle(() -> (pending[0] = tab.getView().findViewById(R.id.RecyclerView_formListId)) != null
                && pending[0].getAdapter() != null);
        // the submitted form is not pending any more
        assertEquals(2, pending[0].getAdapter().getItemCount());
        // a form whose end time is over does not open
        clickRow(pending[0], 1);
        assertEquals("End time is over so you are not eligible to fill this form", dialogMessage());
        // The refusal dialog is closed before the next row is opened.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(0, sent("qb-get-form-view"));
        clickRow(pending[0], 0);

        FragmentQBPendingForm form = (FragmentQBPendingForm) shown(main);
        LinearLayout fields = form.getView().findViewById(R.id.LLParent);
        AppRun.idle(() -> fields.getChildCount() > 0);
        List<EditText> answers = new ArrayList<>();
        View submit = null;
        // Only direct children of LLParent are scanned: each EditText is an answer field and the
        // Button is the form's submit button.
        for (int i = 0; i < fields.getChildCount(); i++) {
            View child = fields.getChildAt(i);
            if (child instanceof EditText) answers.add((EditText) child);
            else if (child instanceof android.widget.Button) submit = child;
        }
        assertTrue(texts(fields).contains("Question : Is the wireless set working?"));
        // Two questions, so two answer fields; submit stays null if the layout has no Button
        // child, and the click below would then throw.
        assertEquals(2, answers.size());

        // an unanswered question: refused, nothing sent
        answers.get(0).setText("14");
        submit.performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_enter_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("qb_submit_form.php"));

        answers.get(1).setText("Yes, tested at 09:00");
        submit.performClick();
        // Submitting both stores the row and leaves the pending form screen, and both must have
        // happened before the toast is checked.
        AppRun.idle(() -> find("qb_submissions", "fa_id", "21") != null && !(shown(main) instanceof FragmentQBPendingForm));
        AppRun.settle();
        assertEquals("Form submitted successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = find("qb_submissions", "fa_id", "21");
        assertEquals("MH0001", stored.get("emp_id").getAsString());
        // Answers are stored as an array in question order, so index 1 holds the second answer.
        assertEquals("Yes, tested at 09:00", stored.getAsJsonArray("answers").get(1).getAsJsonObject().get("answer").getAsString());

        // the submitted tab now lists it; its view shows the answers
        FragmentQuickByteTab back = (FragmentQuickByteTab) shown(main);
        ((ViewPager) back.getView().findViewById(R.id.viewPagerQuickByte)).setCurrentItem(1);
        AppRun.settle();
        RecyclerView[] submitted = new RecyclerView[1];
        AppRun.idle(() -> (submitted[0] = back.getView().findViewById(R.id.RecyclerViewSubmitted)) != null
                && submitted[0].getAdapter() != null && submitted[0].getAdapter().getItemCount() == 2);
        clickRow(submitted[0], 0);
        FragmentQBSubmittedForm view = (FragmentQBSubmittedForm) shown(main);
        LinearLayout answered = view.getView().findViewById(R.id.LLParent);
        AppRun.idle(() -> answered.getChildCount() > 0);
        // Either submitted form may sit in row 0, so the answer of either one is accepted.
        assertTrue(texts(answered).toString(), texts(answered).contains("Answer : Yes, tested at 09:00")
                || texts(answered).contains("Answer : 5"));
    }

    /** A form whose closing date has no time is listed, with the forms after it. */
    @Test
    public void pendingQuickByteFormClosingOnADateWithoutTime() throws Exception {
        // MH2402 has a pending form whose closing date carries no time of day; it must still be
        // listed, with the form after it.
        ActivityMain main = AppRun.dashboard(backend, "MH2402");
        AppRun.openTile(main, R.string.quick_byte);
        shown(main).getView().findViewById(R.id.qb_menu_forms).performClick();
        AppRun.settle();
        FragmentQuickByteTab tab = (FragmentQuickByteTab) shown(main);
        RecyclerView[] pending = new RecyclerView[1];
        AppRun.idle(() -> (pending[0] = tab.getView().findViewById(R.id.RecyclerView_formListId)) != null
                && pending[0].getAdapter() != null);
        assertEquals(2, pending[0].getAdapter().getItemCount());
        assertEquals("Form Name : Beat Patrol Feedback", text(row(pending[0], 0), R.id.tv_formName));
        // The closing date is shown without a time, as stored.
        assertEquals("Form closing Date : 31-12-2099", text(row(pending[0], 0), R.id.tv_schedule_end_date));
        assertEquals("Form Name : Arms Inspection", text(row(pending[0], 1), R.id.tv_formName));
    }

    @Test
    public void ownServiceSheet() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.service_sheet);
        Activity sheet = AppRun.follow();
        assertTrue(sheet instanceof ActivityServiceSheet);
        // The sheet URL names the employee twice, by sevarth number and by numeric id.
        assertEquals("https://portal.example/mobile-view/employee?sevarthNo=MH0001&id=1", loaded(sheet, R.id.webview));
        String page = AppRun.page(loaded(sheet, R.id.webview));
        assertTrue(page, page.contains("Anil Patil, Police Inspector") && page.contains("<td>Date of joining</td><td>2010-06-01</td>"));
        assertTrue(texts(sheet.findViewById(R.id.name_designation)).toString(),
                ((TextView) sheet.findViewById(R.id.name_designation)).getText().toString().contains("Police Inspector"));
    }

    @Test
    public void acrAndRewardWebPages() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.acr);
        Activity acr = AppRun.follow();
        assertTrue(acr instanceof WebViewPortaitActivity);
        // The same portrait WebView activity serves both ACR and Reward; only its title and URL
        // tell them apart.
        assertEquals("ACR", acr.getTitle().toString());
        // The ACR URL carries the employee id, sub-unit id, unit id and sevarth number.
        assertEquals("https://hrms-portal.example/mobile-view/acr-view?emp_id=1&sub_unit_id=101&unit_id=1&sevarth_number=MH0001",
                loaded(acr, R.id.web));
        String acrPage = AppRun.page(loaded(acr, R.id.web));
        assertTrue(acrPage, acrPage.contains("<td>2024-2025</td><td>01-04-2024 to 31-03-2025</td><td>Outstanding</td>"));

        // Opened from the same dashboard, the reward tile starts a second activity, which follow
        // gives next.
        AppRun.openTile(main, R.string.reward);
        Activity reward = AppRun.follow();
        assertEquals("Reward", reward.getTitle().toString());
        assertEquals("https://hrms-portal.example/mobile-view/reward-employee-search?emp_id=1&sub_unit_id=101&unit_id=1&sevarth_number=MH0001",
                loaded(reward, R.id.web));
        assertTrue(AppRun.page(loaded(reward, R.id.web)).contains("Recovery of stolen vehicles"));
    }

    @Test
    public void quickByteAnalytics() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2402");
        AppRun.openTile(main, R.string.quick_byte);
        View analytics = shown(main).getView().findViewById(R.id.qb_menu_analytics);
        // The analytics entry of the quick byte menu is shown to MH2402; the test needs it visible
        // before it can click it.
        assertEquals(View.VISIBLE, analytics.getVisibility());
        analytics.performClick();
        AppRun.settle();
        FragmentQBStatistics stats = (FragmentQBStatistics) shown(main);
        String url = shadowOf((WebView) stats.getView().findViewById(R.id.webViewStatistics)).getLastLoadedUrl();
        // The statistics page is loaded in the fragment's own WebView with the sevarth number as
        // userID.
        assertEquals("https://app.example/quick-byte/qb-chart-analytics?actionFrom=mobile&userID=MH2402", url);
        String page = AppRun.page(url);
        assertTrue(page, page.contains("<td>Vehicle Audit</td><td>1</td><td>1</td>") && page.contains("<td>Station Readiness Survey</td><td>1</td><td>0</td>"));
    }

    /** The entries a spinner offers after its prompt. */
    private static Set<String> offered(Spinner spinner) {
        // Index 0 is skipped as the spinner's prompt. A Set ignores order and collapses duplicate
        // names, so a list filled twice still compares equal. A spinner without an adapter offers
        // the empty set.
        Set<String> entries = new HashSet<>();
        for (int i = 1; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            entries.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return entries;
    }

    /** MH2501 (access level 1) opens the sheet of an employee of a unit of his city. */
    @Test
    public void serviceSheetOfAnotherEmployee() throws Exception {
        // the city's units and the unit's employees, as many as the store has (the seeds of other modules add some)
        List<JsonObject> city = backend.store.table("users").stream().filter(u -> u.get("city_id").getAsString().equals("1")).toList();
        Set<String> units = new HashSet<>();
        // Unit ids are gathered from every city user's units array; the Set keeps each unit once
        // even when several users share it.
        city.forEach(u -> u.getAsJsonArray("units").forEach(unit -> units.add(unit.getAsJsonObject().get("unit_id").getAsString())));
        // The employees expected are the city's users whose depu_id is 101, named as first name, a
        // space, last name, to match the spinner entries.
        Set<String> staff = city.stream().filter(u -> u.get("depu_id").getAsString().equals("101"))
                .map(u -> u.get("user_fname").getAsString() + " " + u.get("user_lname").getAsString()).collect(Collectors.toSet());
        ActivityMain main = AppRun.dashboard(backend, "MH2501");
        AppRun.openTile(main, R.string.service_sheet);
        FragmentServiceSheetMain pick = (FragmentServiceSheetMain) shown(main);
        View v = pick.getView();
        RadioGroup choice = v.findViewById(R.id.radioAccessLevel);
        ((RadioButton) choice.getChildAt(1)).setChecked(true);
        Spinner unit = v.findViewById(R.id.spinner_unit);
        // One entry per unit plus the prompt: with 3 distinct units the spinner holds 4 entries.
        AppRun.idle(() -> unit.getAdapter() != null && unit.getAdapter().getCount() == units.size() + 1);
        assertEquals(units.size() + 1, unit.getAdapter().getCount());
        // Units are requested for the city of the logged-in user, sent as cityId.
        assertEquals("1", backend.seen.stream().filter(r -> r.script().equals("getUnits.php")).findFirst().get().get("cityId"));
        assertEquals("Pune City HQ", unit.getAdapter().getItem(1));
        unit.setSelection(1);
        AppRun.settle();
        Spinner employees = v.findViewById(R.id.spinner_emp);
        // the spinner reports the pick twice under Robolectric, so the screen may ask (and list) twice: the names are what counts
        AppRun.idle(() -> offered(employees).equals(staff));
        AppRun.settle();
        assertEquals(staff, offered(employees));
        // The search starts at 1 to skip the prompt and walks on until the wanted name, since the
        // order is not fixed.
        int sunita = 1;
        while (!"Sunita Jadhav".equals(employees.getAdapter().getItem(sunita))) sunita++;
        employees.setSelection(sunita);
        AppRun.settle();
        v.findViewById(R.id.bt_go).performClick();
        Activity sheet = AppRun.follow();
        // The sheet opened is the chosen employee's, with that employee's sevarth number and id in
        // the URL.
        assertEquals("https://portal.example/mobile-view/employee?sevarthNo=MH0002&id=2", loaded(sheet, R.id.webview));
    }

    @Test
    public void feedbackOnAnAttendedTraining() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.training);
        FragmentTraining training = (FragmentTraining) shown(main);
        // Page 2 of the training pager is the history of attended trainings.
        RecyclerView history = trainingPage(training, 2, R.id.rv_training_hist);
        clickRow(history, 0);
        View view = shown(main).getView();
        View feedback = view.findViewById(R.id.feedbackBtn);
        // The feedback button appears only after the detail has loaded, so the test proceeds on
        // its visibility.
        AppRun.idle(() -> feedback.getVisibility() == View.VISIBLE);
        assertTrue(texts(view).contains("Crowd Control"));
        feedback.performClick();
        AppRun.settle();
        View form = shown(main).getView();

        // nothing rated: refused, nothing sent
        form.findViewById(R.id.submitBtn).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_enter_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("insert_training_feedback.php"));

        // Position 5 of each rating spinner is stored as the letter E, as the check on
        // course_content shows.
        for (int id : new int[]{R.id.course_cnt_spn, R.id.admin_spn, R.id.trans_spn}) ((Spinner) form.findViewById(id)).setSelection(5);
        // Position 1 of each yes-or-no spinner is stored as Y, as the check on recommend shows.
        for (int id : new int[]{R.id.duration_spn, R.id.give_train_spn, R.id.train_again_spn, R.id.attend_spn, R.id.recc_spn}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
        }
        AppRun.settle();
        ((EditText) form.findViewById(R.id.ed_train_per)).setText("80");
        ((EditText) form.findViewById(R.id.ed_impl_per)).setText("60");
        ((EditText) form.findViewById(R.id.ed_suggestion)).setText("More practical drills");
        form.findViewById(R.id.submitBtn).performClick();
        // The stored feedback row and the confirmation dialog are both needed before the message
        // is read.
        AppRun.idle(() -> find("training_feedback", "schedule_id", "T2") != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AppRun.settle();
        assertEquals("Feedback submitted", dialogMessage());
        JsonObject stored = find("training_feedback", "schedule_id", "T2");
        assertEquals("E", stored.get("course_content").getAsString());
        assertEquals("Y", stored.get("recommend").getAsString());
        assertEquals("More practical drills", stored.get("suggestions").getAsString());
    }

    /** MH2502's job enrolment is not approved yet. */
    @Test
    public void jobOpeningsRefusedBeforeEnrolmentIsApproved() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2502");
        AppRun.openTile(main, R.string.job_traning);
        JobBroadcastActivity jobs = (JobBroadcastActivity) AppRun.follow();
        // The refusal comes as a toast after the enrolment check, so the test proceeds on its
        // text.
        AppRun.idle(() -> "Your Job enrollment status not approve yet .".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your Job enrollment status not approve yet .", ShadowToast.getTextOfLatestToast());
        // The job list is left empty when enrolment is not approved.
        assertEquals(0, ((RecyclerView) jobs.findViewById(R.id.rv_job)).getAdapter().getItemCount());
    }

    @Test
    public void trainingDocumentsOpenInTheViewer() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2401");
        AppRun.openTile(main, R.string.training);
        // For MH2401 page 1, the approved tab, lists the one course whose documents are checked.
        RecyclerView applied = trainingPage((FragmentTraining) shown(main), 1, R.id.rv_training_apr);
        assertEquals(1, applied.getAdapter().getItemCount());
        clickRow(applied, 0);

        View course = shown(main).getView();
        assertTrue(AppRun.texts(course).toString(), AppRun.texts(course).contains("Evidence Handling"));
        RecyclerView docs = course.findViewById(R.id.rv_recyclerview);
        assertEquals(2, docs.getAdapter().getItemCount());
        // The second document row is named by the file name alone.
        assertEquals("sealing_checklist.pdf", text(row(docs, 1), R.id.docname_lv));
        // Only the open control of the row starts the viewer, so it is clicked instead of the
        // whole row.
        row(docs, 0).findViewById(R.id.dr_open).performClick();
        Activity viewer = AppRun.follow();
        assertTrue(viewer instanceof ViewerWebViewActivity);
        // The action bar title is the bare file name.
        assertEquals("course_outline.pdf", ((AppCompatActivity) viewer).getSupportActionBar().getTitle().toString());
        String file = "https://training-portal.example/training_docs/course_outline.pdf";
        // The viewer page must also link straight to the file URL.
        assertTrue(viewerPage(viewer, file).contains("href=\"" + file + "\""));
        String pdf = AppRun.page(file);
        // The file itself is fetched and must begin with the PDF header.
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
        // This user may print salary slips, so the print button is shown; for MH0001 it stays
        // hidden.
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
        // Printing opens a WebView activity on the portal's slip page instead of filling the
        // in-app form.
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
        // One entry per year from the joining year up to the current year, plus a prompt: a user
        // who joined 5 years before the current year gets 5 + 1 + 1 = 7 entries.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2019 + 2, since.getAdapter().getCount());
        // Position 1 holds the joining year, the first after the prompt.
        assertEquals("2019", since.getAdapter().getItem(1));
        since.setSelection(1);
        AppRun.settle();
        f.findViewById(R.id.bt_go).performClick();
        AppRun.idle(() -> files.getAdapter().getItemCount() == 1);
        // The filter's request is the last one seen, and it carries the chosen year.
        assertEquals("2019", backend.seen.get(backend.seen.size() - 1).get("year"));
        // The file name text of the row opens the viewer.
        row(files, 0).findViewById(R.id.tv_fileName).performClick();
        Activity viewer = AppRun.follow();
        String file = "https://app-server.example/uploads/form16/2401/form16_2019_20.pdf";
        viewerPage(viewer, file);
        assertTrue(AppRun.page(file).contains("Form 16 2019-2020 Rahul Deshmukh"));
    }

    @Test
    public void bulletinTimeSheetAndVideoStorePages() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.daily_bulletin);
        // By default the bulletin shows only the user's own news; the item that appears after
        // choosing all must be absent.
        String own = AppRun.page(loaded(main, R.id.samadhan_webview));
        assertTrue(own, own.contains("Chain snatchers held in Kothrud") && !own.contains("Missing child found in Nigdi"));
        ((RadioButton) main.findViewById(R.id.radioAll)).performClick();
        AppRun.settle();
        assertTrue(AppRun.page(loaded(main, R.id.samadhan_webview)).contains("Missing child found in Nigdi"));

        // Going back to the dashboard before the next tile, as in the later step.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppRun.openTile(main, R.string.time_sheet);
        ((EditText) main.findViewById(R.id.tv_month_year)).setText("3");
        ((EditText) main.findViewById(R.id.tv_year)).setText("2025");
        main.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        String sheet = AppRun.page(loaded(main, R.id.webViewTimeSheet));
        // Each row of the sheet gives a name, a count and hours.
        assertTrue(sheet, sheet.contains("<td>Anil Patil</td><td>3</td><td>13.5</td>") && sheet.contains("<td>Sunita Jadhav</td><td>1</td><td>7.0</td>"));

        main.getSupportFragmentManager().popBackStackImmediate();
        AppRun.openTile(main, R.string.video_store);
        Activity videos = AppRun.follow();
        assertTrue(videos instanceof ActivityVideoStore);
        String library = AppRun.page(loaded(videos, R.id.webview));
        // The video library must show its own entry and leave out the one of another city.
        assertTrue(library, library.contains("Handling a crowd at festivals") && !library.contains("Pimpri Chinchwad traffic plan"));
    }

    @Test
    public void dutyChartPageOfTheUnit() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2402");
        AppRun.openTile(main, R.string.dutymaster);
        View chart = main.findViewById(R.id.btnDutyChart);
        // The duty chart button is shown to MH2402 and must be visible before the click.
        assertEquals(View.VISIBLE, chart.getVisibility());
        chart.performClick();
        Activity report = AppRun.follow();
        String url = loaded(report, R.id.web);
        // The report URL carries empty from and to dates when none are chosen.
        assertEquals("https://dutyportal.example/mobile-view/print-duty-report?city_id=1&unit_id=101&sevarth_number=MH2402&duty_from_date=&duty_to_date=", url);
        String page = AppRun.page(url);
        assertTrue(page, page.contains("<td>2025-03-05</td><td>Anil Patil</td><td>Station guard</td>")
                && page.contains("<td>Sunita Jadhav</td><td>Court escort</td>"));
    }

    /** The muddemal karkun's EMS dashboard. */
    private Activity muddemalKarkun() throws Exception {
        // The camera permission is granted before the EMS dashboard opens, since its register
        // screen has a code scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityMain main = AppRun.dashboard(backend, "MH2403");
        AppRun.openTile(main, R.string.ems);
        return AppRun.follow();
    }

    @Test
    public void panchanamaDocumentOpensInTheEmsViewer() throws Exception {
        // The first card of the EMS dashboard opens the screen with the scanner.
        muddemalKarkun().findViewById(R.id.cardView1).performClick();
        Activity register = AppRun.follow();
        View docs = register.findViewById(R.id.txtUploadedPanchanamaBtn);
        register.findViewById(R.id.md_scanner).performClick();
        // The scanner view is given a QR result whose text is a panchnama record in JSON, and the
        // test needs it accepted.
        assertTrue(((CodeScannerView) register.findViewById(R.id.scanner_view))
                .decode(new Result("{\"panchnama_id\":24,\"case_id\":24,\"crime_number\":\"124/2026\"}", null, null, BarcodeFormat.QR_CODE)));
        // The uploaded documents button is shown only after the scanned record has loaded.
        AppRun.idle(() -> docs.getVisibility() == View.VISIBLE);
        docs.performClick();
        AppRun.settle();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView files = list.findViewById(R.id.listView);
        assertEquals("scene_sketch.pdf", files.getAdapter().getItem(0));

        // none chosen: refused, nothing opened
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("Select file", ShadowToast.getTextOfLatestToast());
        // The list is opened again and the latest dialog read anew, so the check and the confirm
        // act on the dialog now shown.
        docs.performClick();
        AppRun.settle();
        list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ListView) list.findViewById(R.id.listView)).setItemChecked(0, true);
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity viewer = AppRun.follow();
        // The viewer is the EMS package's own ViewerWebViewActivity, not the one of the activities
        // package used elsewhere.
        assertTrue(viewer instanceof com.valmevan.mPolice.ems.ViewerWebViewActivity);
        assertEquals("Nitin Gaikwad (Head Constable)", text(viewer.getWindow().getDecorView(), R.id.txtNameDesignation));
        String file = "https://ems-service.example/hrms_webservices/images/ems_files/scene_sketch.pdf";
        viewerPage(viewer, file);
        assertTrue(AppRun.page(file).contains("scene sketch"));
    }

    @Test
    public void muddemalReceiptFromTheRegisterOfEvidence() throws Exception {
        muddemalKarkun().findViewById(R.id.cardView2).performClick();
        Activity register = AppRun.follow();
        assertTrue(register instanceof RegisterEvidenceActivity);
        // The case list must have been requested before the crime number picker can offer any
        // case.
        AppRun.idle(() -> backend.seen.stream().anyMatch(r -> r.script().equals("ems_case_list.php")));
        AppRun.settle();
        // Tapping the crime number field opens a pick list in an AlertDialog instead of a
        // keyboard.
        register.findViewById(R.id.txtEditTextCrNo).performClick();
        AppRun.settle();
        AlertDialog cases = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ListView) cases.findViewById(R.id.listView)).setItemChecked(0, true);
        cases.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // Submitting the chosen case fills the list of visits, whose first row opens the receipt.
        register.findViewById(R.id.buttonSubmit).performClick();
        RecyclerView list = register.findViewById(R.id.visit_rcv);
        AppRun.idle(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        Activity receipt = AppRun.follow();
        assertTrue(receipt instanceof EmsWebViewActivity);
        String url = loaded(receipt, R.id.webview);
        // The receipt URL names the case and the muddemal entry number.
        assertEquals("https://records.example/e-m-s/muddemal-receipt?cr_no=2&me_no=ME-7/2026", url);
        String page = AppRun.page(url);
        List<String> expected = List.of("Crime no. 102/2026", "<td>ME-7/2026</td><td>Mobile phone</td>",
                "Central muddemal warehouse, Room 2, Rack 4, Crate 17");
        for (String e : expected) assertTrue(page, page.contains(e));
        // Text of an article the receipt does not cover must not appear on it.
        assertFalse(page.contains("Iron rod"));
    }

    /** MH2501 picks an employee of a unit, then another unit while the phone is offline: no employee of the first unit is left to pick. */
    @Test
    public void aUnitPickedOfflineLeavesNoEmployeeOfTheUnitBefore() throws Exception {
        ActivityMain main = AppRun.dashboard(backend, "MH2501");
        AppRun.openTile(main, R.string.service_sheet);
        View v = shown(main).getView();
        ((RadioButton) ((RadioGroup) v.findViewById(R.id.radioAccessLevel)).getChildAt(1)).setChecked(true);
        Spinner unit = v.findViewById(R.id.spinner_unit);
        // More than two entries means at least two units after the prompt, so position 2 exists
        // for the second pick.
        AppRun.idle(() -> unit.getAdapter() != null && unit.getAdapter().getCount() > 2);
        unit.setSelection(1);
        AppRun.settle();
        Spinner employees = v.findViewById(R.id.spinner_emp);
        AppRun.idle(() -> offered(employees).contains("Sunita Jadhav"));
        AppRun.settle();
        int sunita = 1;
        while (!"Sunita Jadhav".equals(employees.getAdapter().getItem(sunita))) sunita++;
        employees.setSelection(sunita);
        AppRun.settle();

        // the phone loses its network, then the user picks the other unit
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        unit.setSelection(2);
        AppRun.settle();
        assertEquals(main.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        // No employee of the first unit may remain to be picked once the new unit cannot load.
        assertEquals(Set.of(), offered(employees));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        v.findViewById(R.id.bt_go).performClick();
        AppRun.settle();
        // With no employee to pick, Go is refused with a toast and no sheet is opened.
        assertEquals(main.getString(R.string.select_emp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The camera app of a feedback attachment: opened from the form's attachment menu, its request returned. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult feedbackCamera(ActivityMain main, View form) throws InterruptedException {
        // The attachment button opens a dialog whose camera entry starts the camera app for a
        // result.
        form.findViewById(R.id.bt_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_camera).performClick();
        AppRun.settle();
        // The request for a result is returned so the test can play the camera app: write the file
        // and answer.
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        return shot;
    }

    /** A photo taken for a training's feedback is attached, the first one too, and a camera closed without a photo adds nothing. */
    @Test
    public void feedbackPhotoIsAttachedAndACancelledCameraAddsNothing() throws Exception {
        // the app's FileProvider runs (its roots cached once per process are this test's folders)
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The FileProvider keeps its path roots in a private static cache per process, so the
        // cache is cleared before building one.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The provider is built from the manifest entry found by its authority, so a photo file
        // URI the app makes can be resolved in this test.
        org.robolectric.Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.valmevan.mPolice", android.content.pm.PackageManager.GET_META_DATA));
        // the user allowed what the form asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        AppRun.openTile(main, R.string.training);
        clickRow(trainingPage((FragmentTraining) shown(main), 2, R.id.rv_training_hist), 0);
        View feedback = shown(main).getView().findViewById(R.id.feedbackBtn);
        AppRun.idle(() -> feedback.getVisibility() == View.VISIBLE);
        feedback.performClick();
        AppRun.settle();
        View form = shown(main).getView();
        RecyclerView files = form.findViewById(R.id.rv_feed_docs);

        // the camera app writes its photo where the app asked and answers OK
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = feedbackCamera(main, form);
        // The URI under which the app asked the camera app to save the photo.
        android.net.Uri target = shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A 48 by 64 pixel image is written into the app's external files folder under the URI's
        // last path segment, as a camera app would.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
                new java.io.File(main.getExternalFilesDir(""), target.getLastPathSegment()));
        // OK is returned with no data intent, as camera apps do when EXTRA_OUTPUT is given, so the
        // app must read the photo from its own file.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppRun.settle();
        // The label is the attached-file text followed by the count, 1 after the first photo.
        assertEquals(main.getString(R.string.file_attached_colon) + 1, text(form, R.id.tv_attachment));
        assertEquals(1, files.getAdapter().getItemCount());

        // the camera closed without a photo: still the one
        shot = feedbackCamera(main, form);
        // A cancelled camera must leave both the count and the list as they were.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        AppRun.settle();
        assertEquals(main.getString(R.string.file_attached_colon) + 1, text(form, R.id.tv_attachment));
        assertEquals(1, files.getAdapter().getItemCount());
    }
}
