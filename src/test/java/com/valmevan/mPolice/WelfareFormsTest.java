package com.valmevan.mPolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.welfare.EklavyaYojnaFragment;
import com.valmevan.mPolice.fragment.welfare.MangalKaryalay;
import com.valmevan.mPolice.fragment.welfare.PoliceChildEdu;
import com.valmevan.mPolice.fragment.welfare.PoliceVehicle;
import com.valmevan.mPolice.fragment.welfare.PoshanAharFragment;
import com.valmevan.mPolice.fragment.welfare.SB1;
import com.valmevan.mPolice.fragment.welfare.SB14;
import com.valmevan.mPolice.fragment.welfare.SB2;
import com.valmevan.mPolice.fragment.welfare.SB3;
import com.valmevan.mPolice.fragment.welfare.SB4;
import com.valmevan.mPolice.fragment.welfare.SB5;
import com.valmevan.mPolice.fragment.welfare.SB6;
import com.valmevan.mPolice.fragment.welfare.SadrudhBalikaFragment;
import com.valmevan.mPolice.fragment.welfare.WelfareMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WelfareFormsTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.start();
        // what Android does for the app: its FileProvider runs, the permissions the forms ask for are granted
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildContentProvider(FileProvider.class)
                .create(app.getPackageManager().resolveContentProvider("com.valmevan.mPolice", PackageManager.GET_META_DATA));
        // FileProvider keeps the roots it resolved once per process; each test has new app folders
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Opens the welfare tile, picks the scheme of this name in the list and presses Submit: its form. */
    private Fragment openScheme(ActivityMain main, String scheme) throws InterruptedException {
        Fragment welfare = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        if (!(welfare instanceof WelfareMainFragment)) {
            AppRun.openTile(main, R.string.welfare);
            welfare = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        }
        Spinner schemes = welfare.requireView().findViewById(R.id.sp_subject);
        AppRun.idle(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == 14);
        for (int i = 1; i < schemes.getAdapter().getCount(); i++) {
            View row = schemes.getAdapter().getDropDownView(i, null, schemes);
            if (((TextView) row.findViewById(R.id.txt_spinner)).getText().toString().equals(scheme)) schemes.setSelection(i);
        }
        AppRun.settle();
        welfare.requireView().findViewById(R.id.bt_submit).performClick();
        AppRun.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void eklavyaApplicationMakesItsPdfIsStoredAndShowsInHistory() throws Exception {
        File picked = new File(app.getCacheDir(), "salary_undertaking.txt");
        Files.write(picked.toPath(), "I agree to repay the advance from my salary.".getBytes());
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        Fragment shown = openScheme(main, "Eklavya scheme: business advance");
        assertTrue(String.valueOf(shown), shown instanceof EklavyaYojnaFragment);
        View form = shown.requireView();
        assertEquals("PWF/SB-8", ((TextView) form.findViewById(R.id.tv_reference_eklavya)).getText().toString());
        assertEquals("anil@police.example", ((TextView) form.findViewById(R.id.et_email)).getText().toString());

        type(form, R.id.et_mobile, "9822000001");
        ((Spinner) form.findViewById(R.id.sp_relation)).setSelection(3);
        type(form, R.id.et_address1, "Rahul Patil");
        type(form, R.id.et_aadhar_no, "123412341234");
        type(form, R.id.et_business_name, "Tea stall");
        type(form, R.id.et_business_address, "Station Road Pune");
        RadioGroup place = form.findViewById(R.id.rgp);
        place.check(place.getChildAt(1).getId());
        type(form, R.id.et_amount_start, "60000");
        RadioGroup undertaking = form.findViewById(R.id.rgs);
        undertaking.check(undertaking.getChildAt(0).getId());
        type(form, R.id.et_amount_loan, "50000");
        type(form, R.id.et_source, "Family savings");
        AppRun.settle();

        // No PDF is made before a document is attached.
        form.findViewById(R.id.bt_ek_createPdf).performClick();
        AppRun.settle();
        assertEquals(main.getString(R.string.please_attach_file), ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.bt_ek_submit).isEnabled());

        form.findViewById(R.id.bt_ek_attachment).performClick();
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachment_document).performClick();
        AppRun.settle();
        // the user picks the document in the system's file chooser
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Uri uri = FileProvider.getUriForFile(main, "com.valmevan.mPolice", picked);
        shadowOf(main.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(picked));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        TextView attached = form.findViewById(R.id.tv_ek_attachment);
        AppRun.idle(() -> attached.getText().toString().equals(main.getString(R.string.file_attached_colon) + 1));

        form.findViewById(R.id.bt_ek_createPdf).performClick();
        Button submit = form.findViewById(R.id.bt_ek_submit);
        AppRun.idle(submit::isEnabled);
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        submit.performClick();
        AppRun.idle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("WF-"));

        // The backend keeps the application with its fields, the PDF the form made and the document.
        List<JsonObject> apps = backend.store.table("welfare_applications");
        JsonObject stored = apps.get(apps.size() - 1);
        String id = stored.get("transaction_id").getAsString();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.your_transaction_id_is) + "  " + id));
        assertEquals("MH0001", stored.get("sevarth_number").getAsString());
        assertEquals("Eklavya scheme: business advance", stored.get("scheme_name").getAsString());
        assertEquals("Tea stall", stored.get("business_name").getAsString());
        assertEquals("No", stored.get("business_place").getAsString());
        assertEquals("salary_undertaking.txt", stored.get("attachment").getAsString());
        assertEquals("I agree to repay the advance from my salary.",
                new String(backend.store.files.get("/hrms_webservices/welfare_pdf/salary_undertaking.txt")));
        byte[] pdf = backend.store.files.get("/hrms_webservices/welfare_pdf/" + stored.get("pdf_name").getAsString());
        PdfReader reader = new PdfReader(pdf);
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        for (String value : new String[]{"9822000001", "Rahul Patil", "123412341234", "Tea stall", "Station Road Pune", "60000", "50000", "Family savings"}) {
            assertTrue(value + " in " + text, text.contains(value));
        }

        // OK leaves the form; the application is listed under History.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Fragment welfare = main.getSupportFragmentManager().findFragmentById(R.id.parent_view);
        assertTrue(String.valueOf(welfare), welfare instanceof WelfareMainFragment);
        ((ViewPager) welfare.requireView().findViewById(R.id.pagerwf)).setCurrentItem(1);
        AppRun.settle();
        RecyclerView rows = welfare.requireView().findViewById(R.id.rv_welfare_data);
        AppRun.idle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        AppRun.settle();
        List<String> texts = AppRun.texts(rows);
        assertTrue(texts.toString(), texts.contains(id));
        assertTrue(texts.toString(), texts.contains("Eklavya scheme: business advance"));
    }

    @Test
    public void everySchemeOpensItsFormAndRefusesItEmpty() throws Exception {
        // scheme in the list, its form, the form's PDF (check) and submit buttons, the first refusal of the empty form
        Object[][] schemes = {
                {"Girls allowance", SB1.class, R.id.bt_pdf, R.id.bt_li_submit, R.string.child_name_cant_be_empty},
                {"Maha-darshan tour", SB2.class, R.id.bt_pdf, R.id.bt_submit, R.string.place_cannot_be_blank},
                {"Higher education scholarship", SB3.class, R.id.bt_pdf, R.id.bt_SB3_submit, R.string.child_name_cant_be_empty},
                {"Education loan", SB4.class, R.id.bt_pdf, R.id.bt_SB4_submit, R.string.child_name_cant_be_empty},
                {"Book grant", SB5.class, R.id.bt_pdf, R.id.bt_SB5_submit, R.string.enter_year},
                {"Medical loan", SB6.class, R.id.bt_pdf, R.id.bt_SB6_submit, R.string.please_select_relation},
                {"Girls' post-graduation scholarship", SB14.class, R.id.btn_create_pdf, R.id.btn_form_submit, R.string.college_name_cant_be_empty},
                {"Eklavya scheme: business advance", EklavyaYojnaFragment.class, R.id.bt_ek_createPdf, R.id.bt_ek_submit, R.string.please_select_relation},
                {"Sadrudh Balika: girl child deposit", SadrudhBalikaFragment.class, R.id.bt_pdf, R.id.bt_SB9_submit, R.string.enter_name},
                {"Poshan Aahar: nutrition allowance", PoshanAharFragment.class, R.id.bt_pdf, R.id.bt_SB10_submit, R.string.enter_date},
                {"Police vehicle on hire", PoliceVehicle.class, R.id.bt_ek_createPdf, R.id.bt_ek_submit, R.string.please_enter_mobile_no},
                {"Police children's education", PoliceChildEdu.class, R.id.bt_pdf, R.id.bt_SB5_submit, R.string.enter_branch_name},
                {"Vehicle for a family programme", MangalKaryalay.class, R.id.bt_ek_createPdf, R.id.bt_ek_submit, R.string.enter_program_name},
        };
        ActivityMain main = AppRun.dashboard(backend, "MH0001");
        for (Object[] scheme : schemes) {
            Fragment form = openScheme(main, (String) scheme[0]);
            assertTrue(scheme[0] + ": " + form, ((Class<?>) scheme[1]).isInstance(form));
            // Submit waits for the PDF; making the PDF checks the fields first.
            assertFalse((String) scheme[0], form.requireView().findViewById((int) scheme[3]).isEnabled());
            ShadowToast.reset();
            form.requireView().findViewById((int) scheme[2]).performClick();
            AppRun.settle();
            assertEquals((String) scheme[0], main.getString((int) scheme[4]), ShadowToast.getTextOfLatestToast());
            main.onBackPressed();
            AppRun.settle();
        }
        assertFalse(backend.seen.stream().anyMatch(r -> r.script().startsWith("welfare_") && !r.script().equals("welfare_education_criteria.php")));
    }

    private static String dialogText(Dialog dialog) {
        return String.join(" ", AppRun.texts(dialog.getWindow().getDecorView()));
    }
}
