/*
 * Shows the details of one submitted application taken from the fragment's arguments, and lets the
 * user download and open its attached files. onCreateView inflates the layout and calls init to
 * bind every view and create fileList. It then reads the record and calls setUI, which fills a
 * common header from stored preferences. setUI shows exactly one section, chosen by the record's
 * title id, fills that section's fields and collects the attachment names into fileList for the
 * list. Tapping a list row asks for confirmation and starts a DownloadFileFromURL task. That task
 * copies the file into a downloads folder on a background thread, rejects names that resolve
 * outside that folder, and then offers to open the saved file.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements View.OnClickListener only for the OK button wired in init; list rows use their own
 * item listener set in onCreateView.
 */
public class FragmentSamadhanViewHistory extends Fragment implements View.OnClickListener {

    /**
     * Section containers, one per supported title id: ll1 for "1", ll3 for "3" and so on up to
     * ll10 for "10". setUI makes exactly one visible and sets the rest to GONE.
     */
    private LinearLayout ll1, ll3, ll4, ll5, ll6, ll7, ll8, ll10;
    /**
     * The record being displayed, read once in onCreateView from the arguments; setUI reads every
     * displayed value from it.
     */
    private FragmentSamadhanHistoryPojo _fragmentSamadhanHistoryPojo;

    private TextViewVerdana tv_sevarth_no, tv_designation, tv_unit, tv_sub_unit, tv_buckle_no;

    private TextViewVerdana tv_re_recomend, tv_re_givenby, tv_re_givenFor, tv_re_reward_amnt, tv_re_effective_amount;
    private TextViewVerdana tv_re_description, tv_re_Fromdate, tv_re_ellected_date, tv_re_issued_date, tv_re_reward_type;

    private TextViewVerdana tv_ed_description;
    /**
     * The education section uses edit-text widgets, but this class only calls setText on them and
     * never reads their contents back.
     */
    private EditTextVerdana et_ed_child1name, et_ed_child1class, et_ed_child1totalMarks, et_ed_child1outOfMarks, et_ed_child1Percent;
    private EditTextVerdana et_ed_child2name, et_ed_child2class, et_ed_child2totalMarks, et_ed_child2outOfMarks, et_ed_child2Percent;
    private EditTextVerdana et_ed_empBankName, et_ed_branchName, et_ed_accountNumber, et_ed_ifsc;

    private TextViewVerdana tv_pro_application_no, tv_pro_order_no, tv_pro_given_by, tv_pro_description, tv_pro_dob;

    private TextViewVerdana tv_lo_account_no, tv_lo_amount_in_account;
    private TextViewVerdana tv_lo_required_amount, tv_lo_name_ac_holder, tv_lo_reason_for_apply;

    private TextViewVerdana tv_li_leave_type, tv_li_no_of_days, tv_li_applied_date, tv_li_application_no, tv_li_description;

    private TextViewVerdana tv_me_app_no, tv_me_app_type, tv_me_on_duty, tv_me_description, tv_me_date, tv_me_admit_date, tv_me_discharge_date;

    private TextViewVerdana tv_es_quarter_no, tv_es_address, tv_es_application_no, tv_es_application_date, tv_es_description;

    private TextViewVerdana tv_description, tv_title, tv_date;

    /**
     * Attachment file names in display order. setUI fills it, the list adapter shows it, and the
     * row click listener indexes it by row position, so all three must keep the same order.
     */
    private ArrayList<String> fileList;
    private ListView lv_filelist;

    private TextViewVerdana tv_attached_doc;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView with the host activity rather
        // than directly with the inflater.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pfc_view_history_fragment);

        // Must run before anything else here: it binds the views and creates fileList, which the
        // click listener and setUI both use.
        init(view);

        Bundle bd = getArguments();
        // The record is stored under a key that is the text form of the int under "intValue". For
        // example, intValue 3 gives the key "3"; the "" + concatenation does the conversion.
        _fragmentSamadhanHistoryPojo = (FragmentSamadhanHistoryPojo) bd.getSerializable("" + bd.getInt("intValue"));

        lv_filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog alert = new AlertDialog.Builder(getMyActivity()).create();
                // Not cancelable, so the dialog closes only through the Yes or No button.
                alert.setCancelable(false);
                alert.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The row's name is used twice: as the local file name given to
                                // the task, and appended to a fixed base address to form the
                                // download URL. Because the adapter was built from fileList,
                                // position here points to the same entry the user tapped.
                                new FragmentSamadhanViewHistory.DownloadFileFromURL(fileList.get(position)).execute(("https://files.example/images/formbuilder/" + fileList.get(position)));
                            }
                        }
                );
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        // Runs after init and after the record is read, because it needs both the bound views and
        // the record.
        setUI();

        return view;
    }

    private void setUI() {
        // The header shows the logged-in user's stored details, taken from preferences and not
        // from the record, for every title type.
        tv_sevarth_no.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
        tv_designation.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        tv_unit.setText(SharedPrefUtil.getcityname(getMyActivity()));
        tv_sub_unit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        tv_buckle_no.setText(SharedPrefUtil.getBuckleNo(getMyActivity()));

        // The title id string picks the section. An id outside the eight listed cases matches no
        // case, so the sections keep their layout visibility, no adapter is set, and the
        // attachment label is not hidden.
        String titleType = _fragmentSamadhanHistoryPojo.getTitle_id();

        // Cleared so that calling setUI again rebuilds the list instead of appending duplicate
        // names.
        fileList.clear();

        // Every case follows one pattern: hide the other sections, show its own, fill its fields,
        // collect one or two attachment fields, hide the label if nothing was found, then bind the
        // adapter and resize the list.
        switch (titleType) {
            case "1":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.VISIBLE);

                tv_re_recomend.setText(_fragmentSamadhanHistoryPojo.getPfc_rewarded_recommended_by());
                tv_re_givenby.setText(_fragmentSamadhanHistoryPojo.getPfc_rewarded_given_by());
                tv_re_givenFor.setText(_fragmentSamadhanHistoryPojo.getPfc_rewarded_given_for());
                tv_re_reward_amnt.setText(_fragmentSamadhanHistoryPojo.getPfc_rewarded_amount());
                tv_re_effective_amount.setText(_fragmentSamadhanHistoryPojo.getPfc_rewarded_effected_ammount());
                tv_re_description.setText(_fragmentSamadhanHistoryPojo.getPfc_rewarded_discription());
                // Date fields go through AppUtils.convertDateyyyymmddToddmmyyyy before display,
                // turning the stored year-first form into day-first; the other fields are shown as
                // stored.
                tv_re_Fromdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_rewarded_date()));
                tv_re_ellected_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_rewarded_ellected_date()));
                tv_re_issued_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_reward_issued_date()));
                tv_re_reward_type.setText(_fragmentSamadhanHistoryPojo.getPfc_reward_type());

                // fileNames and adapter are declared inside case "1" but, being in the one switch
                // block, stay in scope for the later cases, which assign them again. Moving or
                // removing this case would stop the other cases from compiling.
                String fileNames = _fragmentSamadhanHistoryPojo.getPfc_rewarded_attachment();

                // The attachment field is one comma-separated string, and an empty string or the
                // literal text "null" in any letter case means no files. For example,
                // "a.pdf,b.jpg" adds two entries. Spaces after commas stay part of the names, and
                // String.split drops trailing empty entries, so "a.pdf," adds only one.
                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    // INVISIBLE hides the label but keeps its space in the layout. When there are
                    // files the label keeps its layout visibility.
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                ViewHistoryAdapter adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                // Resized after the adapter is set, because the helper measures the rows the
                // adapter produces and returns at once if no adapter is set.
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            case "3":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.GONE);

                tv_ed_description.setText(_fragmentSamadhanHistoryPojo.getPfc_education_description());
                // The education section holds two children's results plus the employee's bank
                // details, each copied directly from the record.
                et_ed_child1name.setText(_fragmentSamadhanHistoryPojo.getPfc_education_name());
                et_ed_child1class.setText(_fragmentSamadhanHistoryPojo.getPfc_education_class());
                et_ed_child1totalMarks.setText(_fragmentSamadhanHistoryPojo.getPfc_education_total_grade());
                et_ed_child1outOfMarks.setText(_fragmentSamadhanHistoryPojo.getPfc_education_out_of_grade());
                et_ed_child1Percent.setText(_fragmentSamadhanHistoryPojo.getPfc_education_percentage());
                et_ed_child2name.setText(_fragmentSamadhanHistoryPojo.getPfc_education_child2_name());
                et_ed_child2class.setText(_fragmentSamadhanHistoryPojo.getPfc_education_child2_class());
                et_ed_child2totalMarks.setText(_fragmentSamadhanHistoryPojo.getPfc_education_child2_total_grade());
                et_ed_child2outOfMarks.setText(_fragmentSamadhanHistoryPojo.getPfc_education_child2_out_of_grade());
                et_ed_child2Percent.setText(_fragmentSamadhanHistoryPojo.getPfc_education_child2_percentage());
                et_ed_empBankName.setText(_fragmentSamadhanHistoryPojo.getEmp_bank_name());
                et_ed_branchName.setText(_fragmentSamadhanHistoryPojo.getBranch_name());
                et_ed_accountNumber.setText(_fragmentSamadhanHistoryPojo.getBack_acc_no());
                et_ed_ifsc.setText(_fragmentSamadhanHistoryPojo.getIfsc_code());

                // Reuses the variable declared in case "1"; it is assigned here before it is read,
                // so it has no stale value from another case.
                fileNames = _fragmentSamadhanHistoryPojo.getPfc_education_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            case "4":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                tv_pro_application_no.setText(_fragmentSamadhanHistoryPojo.getPfc_promotion_application_number());
                tv_pro_order_no.setText(_fragmentSamadhanHistoryPojo.getPfc_promotion_order_number());
                tv_pro_given_by.setText(_fragmentSamadhanHistoryPojo.getPfc_promotion_given_by());
                tv_pro_description.setText(_fragmentSamadhanHistoryPojo.getPfc_promotion_description());
                tv_pro_dob.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_promotion_date()));

                fileNames = _fragmentSamadhanHistoryPojo.getPfc_promotion_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            case "5":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                tv_lo_account_no.setText(_fragmentSamadhanHistoryPojo.getPfc_refundable_account_number());
                tv_lo_amount_in_account.setText(_fragmentSamadhanHistoryPojo.getPfc_refundable_amount_in_account());
                tv_lo_required_amount.setText(_fragmentSamadhanHistoryPojo.getPfc_refundable_repuired_amount());
                tv_lo_name_ac_holder.setText(_fragmentSamadhanHistoryPojo.getPfc_refundable_name_of_account_holder());
                tv_lo_reason_for_apply.setText(_fragmentSamadhanHistoryPojo.getPfc_refundable_reason_for_applied());

                // Two attachment fields are appended in turn, the first one's names before the
                // second's. That order decides both the list order and which name each row
                // downloads.
                fileNames = _fragmentSamadhanHistoryPojo.getPfc_refundable_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                // The second field is checked on its own, so either field may be empty without
                // affecting the other.
                fileNames = _fragmentSamadhanHistoryPojo.getPfc_refundable_form_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            case "6":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.VISIBLE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                tv_li_leave_type.setText(_fragmentSamadhanHistoryPojo.getPfc_leave_encashment_leave_type());
                tv_li_no_of_days.setText(_fragmentSamadhanHistoryPojo.getPfc_leave_encashment_no_of_days());
                tv_li_applied_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_leave_encashment_applied_date()));
                tv_li_application_no.setText(_fragmentSamadhanHistoryPojo.getPfc_leave_encashment_application_number());
                tv_li_description.setText(_fragmentSamadhanHistoryPojo.getPfc_leave_encashment_description());

                // The form attachment is listed before the application attachment for this type.
                fileNames = _fragmentSamadhanHistoryPojo.getPfc_leave_encashment_form_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                fileNames = _fragmentSamadhanHistoryPojo.getPfc_leave_encashment_application_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            case "7":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.VISIBLE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                tv_me_app_no.setText(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_applocation_number());
                tv_me_app_type.setText(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_application_type());
                tv_me_on_duty.setText(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_on_duty());
                tv_me_description.setText(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_discription());
                tv_me_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_date()));
                tv_me_admit_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_admit_date()));
                tv_me_discharge_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_discharge_date()));

                // The certificate names come first, then the names from the form-with-certificate
                // field.
                fileNames = _fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_medical_certificate();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                fileNames = _fragmentSamadhanHistoryPojo.getPfc_medical_rembusment_form_with_certificate();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            case "8":
                ll10.setVisibility(View.GONE);
                ll8.setVisibility(View.VISIBLE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                tv_es_quarter_no.setText(_fragmentSamadhanHistoryPojo.getPfc_establishment_quarter_no());
                tv_es_address.setText(_fragmentSamadhanHistoryPojo.getPfc_establishment_address());
                tv_es_application_no.setText(_fragmentSamadhanHistoryPojo.getPfc_establishment_application_number());
                tv_es_application_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_establishment_application_date()));
                tv_es_description.setText(_fragmentSamadhanHistoryPojo.getPfc_establishment_description());

                fileNames = _fragmentSamadhanHistoryPojo.getPfc_establishment_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;

            // Id "10" maps to ll10 and shows only a title, a description and a date.
            case "10":
                ll10.setVisibility(View.VISIBLE);
                ll8.setVisibility(View.GONE);
                ll7.setVisibility(View.GONE);
                ll6.setVisibility(View.GONE);
                ll5.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                tv_description.setText(_fragmentSamadhanHistoryPojo.getPfc_other_description());
                tv_title.setText(_fragmentSamadhanHistoryPojo.getPfc_other_title());
                // The date uses the same year-first to day-first conversion as the other sections.
                tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(_fragmentSamadhanHistoryPojo.getPfc_other_date()));

                fileNames = _fragmentSamadhanHistoryPojo.getPfc_other_attachment();

                if (!(fileNames.isEmpty()) && !(fileNames.equalsIgnoreCase("null"))) {
                    String[] files = fileNames.split(",");
                    Collections.addAll(fileList, files);
                }

                if (fileList.size() == 0) {
                    tv_attached_doc.setVisibility(View.INVISIBLE);
                }

                adapter = new ViewHistoryAdapter(getMyActivity(), fileList);
                lv_filelist.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_filelist);
                break;
        }
    }

    /**
     * Binds all views from the inflated layout; each id must exist in the layout, or setUI will
     * fail when it first touches that field.
     */
    private void init(View view) {
        ((Button) view.findViewById(R.id.button_ok)).setOnClickListener(this);

        // Created here rather than in setUI, because the row click listener also captures it
        // through the field.
        fileList = new ArrayList<>();

        ll1 = view.findViewById(R.id.ll1);
        ll3 = view.findViewById(R.id.ll3);
        ll4 = view.findViewById(R.id.ll4);
        ll5 = view.findViewById(R.id.ll5);
        ll6 = view.findViewById(R.id.ll6);
        ll7 = view.findViewById(R.id.ll7);
        ll8 = view.findViewById(R.id.ll8);
        ll10 = view.findViewById(R.id.ll10);

        tv_sevarth_no = view.findViewById(R.id.tv_sevarth_no);
        tv_designation = view.findViewById(R.id.tv_designation);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_sub_unit = view.findViewById(R.id.tv_sub_unit);
        tv_buckle_no = view.findViewById(R.id.tv_buckle_no);

        tv_re_recomend = view.findViewById(R.id.tv_re_recomend);
        tv_re_givenby = view.findViewById(R.id.tv_re_givenby);
        tv_re_givenFor = view.findViewById(R.id.tv_re_givenFor);
        tv_re_reward_amnt = view.findViewById(R.id.tv_re_reward_amnt);
        tv_re_effective_amount = view.findViewById(R.id.tv_re_effective_amount);
        tv_re_description = view.findViewById(R.id.tv_re_description);
        tv_re_Fromdate = view.findViewById(R.id.tv_re_Fromdate);
        tv_re_ellected_date = view.findViewById(R.id.tv_re_ellected_date);
        tv_re_issued_date = view.findViewById(R.id.tv_re_issued_date);
        tv_re_reward_type = view.findViewById(R.id.tv_re_reward_type);

        tv_ed_description = view.findViewById(R.id.tv_ed_description);
        et_ed_child1name = view.findViewById(R.id.et_ed_child1name);
        et_ed_child1class = view.findViewById(R.id.et_ed_child1class);
        et_ed_child1totalMarks = view.findViewById(R.id.et_ed_child1totalMarks);
        et_ed_child1outOfMarks = view.findViewById(R.id.et_ed_child1outOfMarks);
        et_ed_child1Percent = view.findViewById(R.id.et_ed_child1Percent);
        et_ed_child2name = view.findViewById(R.id.et_ed_child2name);
        et_ed_child2class = view.findViewById(R.id.et_ed_child2class);
        et_ed_child2totalMarks = view.findViewById(R.id.et_ed_child2totalMarks);
        et_ed_child2outOfMarks = view.findViewById(R.id.et_ed_child2outOfMarks);
        et_ed_child2Percent = view.findViewById(R.id.et_ed_child2Percent);
        et_ed_empBankName = view.findViewById(R.id.et_ed_empBankName);
        et_ed_branchName = view.findViewById(R.id.et_ed_branchName);
        et_ed_accountNumber = view.findViewById(R.id.et_ed_accountNumber);
        et_ed_ifsc = view.findViewById(R.id.et_ed_ifsc);

        tv_pro_application_no = view.findViewById(R.id.tv_pro_application_no);
        tv_pro_order_no = view.findViewById(R.id.tv_pro_order_no);
        tv_pro_given_by = view.findViewById(R.id.tv_pro_given_by);
        tv_pro_description = view.findViewById(R.id.tv_pro_description);
        tv_pro_dob = view.findViewById(R.id.tv_pro_dob);

        tv_lo_account_no = view.findViewById(R.id.tv_lo_account_no);
        tv_lo_amount_in_account = view.findViewById(R.id.tv_lo_amount_in_account);
        tv_lo_required_amount = view.findViewById(R.id.tv_lo_required_amount);
        tv_lo_name_ac_holder = view.findViewById(R.id.tv_lo_name_ac_holder);
        tv_lo_reason_for_apply = view.findViewById(R.id.tv_lo_reason_for_apply);

        tv_li_leave_type = view.findViewById(R.id.tv_li_leave_type);
        tv_li_no_of_days = view.findViewById(R.id.tv_li_no_of_days);
        tv_li_applied_date = view.findViewById(R.id.tv_li_applied_date);
        tv_li_application_no = view.findViewById(R.id.tv_li_application_no);
        tv_li_description = view.findViewById(R.id.tv_li_description);

        tv_me_app_no = view.findViewById(R.id.tv_me_app_no);
        tv_me_app_type = view.findViewById(R.id.tv_me_app_type);
        tv_me_on_duty = view.findViewById(R.id.tv_me_on_duty);
        tv_me_description = view.findViewById(R.id.tv_me_description);
        tv_me_date = view.findViewById(R.id.tv_me_date);
        tv_me_admit_date = view.findViewById(R.id.tv_me_admit_date);
        tv_me_discharge_date = view.findViewById(R.id.tv_me_discharge_date);

        tv_es_quarter_no = view.findViewById(R.id.tv_es_quarter_no);
        tv_es_address = view.findViewById(R.id.tv_es_address);
        tv_es_application_no = view.findViewById(R.id.tv_es_application_no);
        tv_es_application_date = view.findViewById(R.id.tv_es_application_date);
        tv_es_description = view.findViewById(R.id.tv_es_description);

        tv_description = view.findViewById(R.id.tv_description);
        tv_title = view.findViewById(R.id.tv_title);
        tv_date = view.findViewById(R.id.tv_date);

        lv_filelist = view.findViewById(R.id.lv_filelist);

        tv_attached_doc = view.findViewById(R.id.tv_attached_doc);
    }

    @Override
    public void onResume() {
        // The action bar title is set on every resume, so it is restored when the user comes back
        // to this screen from another one.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.shamadhan);
    }

    /**
     * getActivity returns null once the fragment is detached, so this does too. The download task
     * checks for null before it uses the activity in its callbacks.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Resolves both paths to canonical form, which removes ".." segments and follows symlinks, and
     * then requires the target's path to begin with the base path plus a separator. For example,
     * base /d/downloads and target /d/downloads/../x.pdf resolves to /d/x.pdf and fails. A target
     * equal to the base also fails because of the required separator. Any IOException during
     * resolution counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            return target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is registered with this listener; it leaves the screen through the
        // activity's back handling.
        switch (v.getId()) {
            case R.id.button_ok:
                getMyActivity().onBackPressed();
                break;
        }
    }

    // Sets the list height to the summed height of all its rows plus dividers
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there are no rows to measure, so the list keeps its current height.
        if (listAdapter == null) return;

        // The width uses UNSPECIFIED mode, so rows are measured without a width limit and the
        // list's current width is only a hint.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convertView, so an adapter that reuses
            // it measures every row with one view object.
            view = listAdapter.getView(i, view, listView);
            // The first row gets explicit WRAP_CONTENT layout params. Later rows keep them only if
            // the adapter hands back the same view.
            if (i == 0) view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 60px each with
        // 2px dividers give 180 + 2 × 2 = 184px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Inner, not static, so it can reach getMyActivity and the fragment's state. Each tap creates
     * a new instance, since an AsyncTask can run only once.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Local name of the saved file, taken from the attachment list; it also names the file
         * that onPostExecute offers to open.
         */
        String file_name;
        /**
         * Set in doInBackground when any IOException occurs, and read in onPostExecute. AsyncTask
         * makes the background thread's writes visible to onPostExecute.
         */
        boolean failed;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work starts; onPostExecute dismisses
            // the dialog.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL argument is used; the caller passes exactly one.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // The connection opens before any folder is prepared, so a network failure reaches
                // the catch block without touching storage.
                conection.connect();

                String PATH = Environment.getExternalStorageDirectory() + "/mPolice/drive/downloads/";
                File file = new File(PATH);

                // Above Q the file goes under the app's own external files folder from
                // ApplicationData.mMainContext. Otherwise it goes under the shared external
                // storage root. Either way the subpath is the same.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    ApplicationData.getInstance();
                    String PATH2 = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/drive/downloads/";
                    file = new File(PATH2);
                    // The mkdirs result is ignored. If the folder is missing, opening the output
                    // stream throws FileNotFoundException, an IOException, which the catch below
                    // handles.
                    file.mkdirs();
                } else {
                    file.mkdirs();
                }

                // The name comes from the record's data, so a name whose ".." segments lead out of
                // the folder is refused here before any file is created. The thrown message is
                // what the error dialog then shows.
                File outputFile = new File(file, file_name);
                if (!isInsideFolder(file, outputFile)) {
                    throw new IOException("Invalid file name: " + file_name);
                }
                // Try-with-resources closes the output file and the input stream even when the
                // copy fails partway.
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(outputFile)) {

                    // Copies in 1 KB chunks until read returns -1 at the end of the stream. Each
                    // write uses only count bytes, so a short final chunk is written correctly.
                    byte[] data = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (final IOException i) {
                // Set before anything else so onPostExecute skips the open prompt even when no
                // dialog can be shown.
                failed = true;
                // If the fragment is already detached there is no activity to show a dialog on, so
                // the error is dropped.
                if (getMyActivity() == null) return null;
                // Dialogs must be created on the main thread
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment may detach between posting this
                        // Runnable and its running.
                        if (getMyActivity() == null) return;
                        AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                        // Shows the exception's own message; for a refused file name this is the
                        // "Invalid file name" text built above.
                        alertDialog.setMessage(i.getMessage());
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                        alertDialog.show();
                    }
                });
            }
            // Returns null on every path, and onPostExecute does not read its argument; a failure
            // is passed on in failed.
            return null;
        }

        /**
         * No progress is published in this class, so this callback has nothing to do.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismissed before the other checks, so the progress dialog is closed on both the
            // success and failure paths.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            // A failed download has already shown its message; there is no file to open.
            if (failed)
                return;

            AlertDialog alert = new AlertDialog.Builder(getMyActivity()).create();
            alert.setCancelable(false);
            alert.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Rebuilds the same folder path that doInBackground used. The two must
                            // stay identical, or the prompt will look for the file in a different
                            // place from where it was saved.
                            String PATH = Environment.getExternalStorageDirectory() + "/mPolice/drive/downloads/";
                            File file = new File(PATH);

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                ApplicationData.getInstance();
                                String PATH2 = ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/drive/downloads/";
                                file = new File(PATH2);
                                file.mkdirs();
                            } else {
                                file.mkdirs();
                            }

                            // Joins the folder and file_name the same way the download did, giving
                            // the path of the file just written.
                            String fullPath = file + "/" + file_name;
                            File newFile = new File(fullPath);
                            // Repeats the containment check before opening. If it fails, nothing
                            // is opened, but the dialog is still dismissed.
                            if (isInsideFolder(file, newFile)) {
                                // Hands the saved file to FileOpen.openFile together with the host
                                // activity.
                                FileOpen.openFile(getMyActivity(), newFile);
                            }

                            dialog.dismiss();
                        }
                    }
            );

            // Choosing No closes the prompt and leaves the file saved in the downloads folder.
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            alert.show();
        }
    }
}
