/*
 * Shows the details of one forwarded leave application, passed in as a PendingLeave argument. It
 * also lets the viewer download and open the attached documents, and shows the applicant's leave
 * address in a popup with dial links. onCreateView reads the arguments and calls init, which binds
 * the views and calls setData to fill them from pendingLeave and build the attachment path list.
 * Only after that does onCreateView attach the document adapter over that list. A document row's
 * download action starts DownloadFileFromURL, which saves the file to a downloads folder off the
 * main thread and then offers to open it.
 */
package com.valmevan.mPolice.fragment.leave_fragment.leave_approval;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.annotations.SerializedName;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentLeaveTrack;
import com.valmevan.mPolice.models.ForwardOffPojo;
import com.valmevan.mPolice.models.OfficerName;
import com.valmevan.mPolice.models.PendingLeave;
import com.valmevan.mPolice.models.Role;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Every view click is routed to the single onClick below through the View.OnClickListener this
 * class implements. The leave-remarks link and the popup buttons use their own listeners.
 */
public class FragmentForwardedLeaveDetails extends Fragment implements View.OnClickListener {
    private final int START_DATE = 0;
    private final int END_DATE = 1;
    /**
     * tempId stays empty unless the arguments carry a non-empty "tempId"; approvalStatus starts
     * null.
     */
    private String tempId = "", approvalStatus = null;
    /**
     * Holds the Calendar day constant for the weekly off, set in setData from the holiday name. It
     * stays 0 when there is no name or no match; no Calendar weekday constant is 0, since SUNDAY
     * is 1.
     */
    private int id_for_weeklyoff = 0;
    private TextViewVerdana applied_dt, applied_time, total_days, reason, holiday, remark, incharge_person, name, tvapplno,
            tv_select_here, tv_view, effective_days, tv_leave_type, leave_remarks;
    private TextViewVerdana balance_days;
    private TextViewVerdana tv_fromdate, tv_todate;
    private PendingLeave pendingLeave;
    private Button approve, reject;
    private Spinner spRoll, spName, sp_unit, sp_subunit, sp_forward;
    private EditText edt_remark, fromDate, toDate;
    private Dialog dialog;
    private String unitId, subunitId, strname, strRemark, strFdate, strTdate, profileCode = "", empid = "", rolid = "";
    private ArrayList<String> unitIdList, unitNameList, subUnitIdList, subUnitNameList, forwardNames, roleList, nameList;
    private ArrayList<OfficerName> NameListPojo;
    private ArrayList<Role> RoleListPojo;
    private ArrayList<ForwardOffPojo> forwardList;
    private TextViewVerdana tvUnitname;
    LinearLayout llUnitName;
    private RecyclerView LvleavApproval;
    private List<String> filepathList;
    private LinearLayoutManager layoutManager;
    private final Calendar cc = Calendar.getInstance();
    private Date fDate;
    /**
     * All three callbacks are empty, so attaching this watcher has no effect on edits.
     */
    final TextWatcher clear = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * The cast means this listener may only be attached to an AutoCompleteTextView; any other view
     * type throws ClassCastException on click.
     */
    final View.OnClickListener showDropdown = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AutoCompleteTextView) v).showDropDown();
        }
    };
    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // This expects the EditText's grandparent to be the TextInputLayout, with one wrapper
            // view in between; any other nesting fails the cast.
            TextInputLayout parent = ((TextInputLayout) ((View) v.getParent()).getParent());
            // When the field is focused or has text, the hint is set back to itself. Otherwise
            // "Select " is prefixed to the current hint, so a hint of "Unit" becomes "Select
            // Unit". requireNonNull throws if the layout has no hint.
            parent.setHint((hasFocus || ((EditText) v).getText().length() > 0) ? Objects.requireNonNull(parent.getHint()) : "Select " + Objects.requireNonNull(parent.getHint()).toString());
        }
    };

    @Override
            public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
                // Inflates fragment_leave_approval_city through AppUtils.SetLanguageView with the
                // host activity.
                View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_leave_approval_city);

                LvleavApproval = view.findViewById(R.id.list_docs);
                nameList = new ArrayList<>();
                roleList = new ArrayList<>();
                NameListPojo = new ArrayList<>();
                RoleListPojo = new ArrayList<>();
                Bundle bundle = getArguments();
                // Arguments are required: a null bundle throws here. setData later dereferences
                // pendingLeave without a check, so the "pendingLeave" key must be present.
                if (bundle.containsKey("pendingLeave")) {
                    pendingLeave = bundle.getParcelable("pendingLeave");
                }

                // tempId is replaced only when the argument is non-null and non-empty, so it never
                // becomes null.
                if (bundle.getString("tempId") != null
                        && !Objects.requireNonNull(bundle.getString("tempId")).equalsIgnoreCase("")) {
                    tempId = bundle.getString("tempId");
                }
                LinearLayout ll_leave_reamrk = view.findViewById(R.id.ll_leave_reamrk);
                // The leave remark row of the shared layout is hidden on this screen.
                ll_leave_reamrk.setVisibility(View.GONE);
                // init must run first: it creates layoutManager and filepathList, and its setData
                // call may swap filepathList for the attachment list. The adapter built below
                // therefore sees the final list.
                init(view);
                LvleavApproval.setLayoutManager(layoutManager);
                LvleavApproval.setNestedScrollingEnabled(false);
                final LeaveDocAdapter.OnItemClickListener listener = new LeaveDocAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, String action) {
                        if ("download".equals(action)) {

                            // Takes the last path segment as the local file name, so
                            // "docs/report.pdf" saves as "report.pdf". File.separator is used as
                            // the split pattern.
                            String file_name = filepathList.get(position).split(File.separator)[filepathList.get(position).split(File.separator).length - 1];
                            String file_path = filepathList.get(position);
                            // The stored attachment path is appended to a fixed server base URL; a
                            // fresh task is needed per click because an AsyncTask runs only once.
                            new DownloadFileFromURL(file_name).execute("https://app-server.example/frontend/web/images/leave_docs/" + file_path);
                        }
                    }
                };
                // The adapter receives the same list object setData assigned, so positions in the
                // click callback index into filepathList directly.
                LeaveDocAdapter adapter = new LeaveDocAdapter(filepathList, listener);
                LvleavApproval.setAdapter(adapter);
                return view;
            }

    /**
     * Non-static inner task, so it keeps a reference to the fragment and reaches its activity
     * through getMyActivity. file_name is fixed per task by the constructor.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        String file_name;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the main thread before the download starts and is
            // dismissed in onPostExecute.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL argument is used; any further arguments are ignored.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                File folder;
                // SDK_INT above Q means API 30 or later. There the file goes to the app-specific
                // external files directory through ApplicationData.mMainContext; older versions
                // write under the public external storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    ApplicationData.getInstance();
                    folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                    // The result of mkdirs is not checked; if the folder cannot be made, opening
                    // the output stream throws an IOException, which is caught below.
                    folder.mkdirs();
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                    folder.mkdirs();
                }
                // FileOutputStream replaces any earlier file with the same name in this folder.
                File pdfFile = new File(folder, file_name);
                // Try-with-resources closes both streams even when a read or write throws, before
                // the IOException reaches the outer catch.
                try (InputStream input = new BufferedInputStream(connection.getInputStream());
                     OutputStream output = new FileOutputStream(pdfFile)) {

                    byte data[] = new byte[1024];

                    // Copies in 1024-byte chunks until read returns -1 at end of stream; count is
                    // the number of bytes actually filled in each pass.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
                return pdfFile.getPath();
            } catch (IOException e) {
                // a failed download is reported in onPostExecute instead of the completion dialog
            }
            // The result is null when the download failed.
            return null;
        }

        /**
         * Empty, and doInBackground never calls publishProgress, so the progress dialog has no
         * percentage.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         * Dismiss the progress bar dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // If the fragment has been detached, getMyActivity is null and no dialog or toast can
            // be built, so the result is dropped.
            if (getMyActivity() == null)
                return;
            if (file_url == null) {
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // The positive button rebuilds the folder path with the same version rule as
            // doInBackground, so it opens the file that was just written rather than using
            // file_url.
            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            File folder;
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                ApplicationData.getInstance();
                                folder = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                                folder.mkdirs();
                            } else {
                                folder = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                                folder.mkdirs();
                            }
                            File pdfFile = new File(folder, file_name);
                            // Hands the saved file to FileOpen.openFile with the host activity.
                            FileOpen.openFile(getMyActivity(), pdfFile);
                            // This dialog is the callback parameter, which shadows the fragment's
                            // dialog field, so only the completion alert is dismissed.
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }

    }

            /**
             * unitIdList and unitNameList both begin with the same "select unit" placeholder at
             * index 0, so ids and names stay aligned by position.
             */
            private void init (View v1){
                unitIdList = new ArrayList<String>(1);
                unitNameList = new ArrayList<String>(1);
                unitIdList.add(0, getString(R.string.select_unit));
                unitNameList.add(0, getString(R.string.select_unit));

                subUnitIdList = new ArrayList<>();
                subUnitNameList = new ArrayList<>();
                forwardList = new ArrayList<>();
                forwardNames = new ArrayList<>();

                // Zeroes the hour, minute and second fields of cc; milliseconds keep their current
                // value.
                cc.set(Calendar.HOUR, 0);
                cc.set(Calendar.MINUTE, 0);
                cc.set(Calendar.SECOND, 0);
                fDate = new Date(System.currentTimeMillis());
                tvUnitname = v1.findViewById(R.id.tvunitname);
                llUnitName = v1.findViewById(R.id.llunit);
                // Starts as an empty list so the adapter has something to bind when the leave has
                // no attachment.
                filepathList = new ArrayList<String>(1);
                layoutManager = new LinearLayoutManager(getMyActivity());
                edt_remark = v1.findViewById(R.id.edt_remark);
                applied_dt = v1.findViewById(R.id.applied_dt_apr);
                applied_time = v1.findViewById(R.id.applied_time_apr);
                name = (TextViewVerdana) v1.findViewById(R.id.name);
                tv_leave_type = v1.findViewById(R.id.tv_leave_type);
                tv_fromdate = v1.findViewById(R.id.tv_fromdate);
                tv_todate = v1.findViewById(R.id.tv_to_date);
                total_days = v1.findViewById(R.id.total_days);
                balance_days = v1.findViewById(R.id.balance_days);
                reason = v1.findViewById(R.id.reason);
                remark = v1.findViewById(R.id.remark);
                leave_remarks = v1.findViewById(R.id.leave_remarks);
                TextViewVerdana leave_address = v1.findViewById(R.id.leave_address);
                TextViewVerdana change_incharge_person = v1.findViewById(R.id.change_incharge_person);
                incharge_person = v1.findViewById(R.id.incharge_person);
                // The controls for changing the in-charge person and the holiday are hidden here.
                // INVISIBLE on change_holiday keeps its space in the layout, while GONE removes
                // it.
                change_incharge_person.setVisibility(View.GONE);
                effective_days = v1.findViewById(R.id.effective_days);
                tv_select_here = v1.findViewById(R.id.tv_select_here);
                holiday = v1.findViewById(R.id.holiday);
                tvapplno = v1.findViewById(R.id.tvapplno);
                TextViewVerdana change_holiday = v1.findViewById(R.id.change_holiday);
                change_holiday.setVisibility(View.INVISIBLE);
                approve = v1.findViewById(R.id.bt_approve);
                reject = v1.findViewById(R.id.bt_reject);
                tv_view = v1.findViewById(R.id.viewDoc);
                tv_view.setOnClickListener(this);
                approve.setOnClickListener(this);
                reject.setOnClickListener(this);

                tv_select_here.setOnClickListener(this);
                change_holiday.setOnClickListener(this);
                leave_address.setOnClickListener(this);
                // Must come after every findViewById above, because setData writes into those
                // views.
                setData();


                leave_remarks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Fragment fragment = null;
                        // Opens the leave track screen for this application's serial number with
                        // remark mode on and the header hidden. addToBackStack lets Back return to
                        // these details.
                        fragment = new FragmentLeaveTrack();
                        Bundle bundle = new Bundle();
                        bundle.putString("SLR_NO", pendingLeave.getSrl_no());
                        bundle.putBoolean("remark", true);
                        bundle.putBoolean("hide_header", true);

                        fragment.setArguments(bundle);
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment)
                                .addToBackStack(null).commit();
                    }
                });
            }

            private void setData () {
                // Joins first and last name with a space; a null part is printed as the text
                // "null".
                name.setText(pendingLeave.getEmp_firstname() + " " + pendingLeave.getEmp_lastname());
                if (!AppUtils.isEmpty(pendingLeave.getUnit())) {
                    tvUnitname.setText(pendingLeave.getUnit());
                } else {
                    // With no unit name, the whole unit row is removed instead of showing an empty
                    // label.
                    llUnitName.setVisibility(View.GONE);
                }
                tvapplno.setText(pendingLeave.getSrl_no());
                tv_leave_type.setText(pendingLeave.getLeave_type_name());
                tv_fromdate.setText(pendingLeave.getApplication_from());
                tv_todate.setText(pendingLeave.getApplication_to());
                if (pendingLeave.getApplication_date() != null) {
                    applied_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(
                            pendingLeave.getApplication_date()));
                    // The application date is expected as a date token, whitespace, then a time
                    // token. The first token is skipped and the second shown as the time; if there
                    // is no time token, the NoSuchElementException is caught and the time view
                    // stays as it was.
                    try {
                        String string = pendingLeave.getApplication_date();
                        StringTokenizer stringTokenizer = new StringTokenizer(string);

                        // skip the date part, keep the time part
                        stringTokenizer.nextToken();
                        applied_time.setText(stringTokenizer.nextToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The server's total is shown first and is kept when tot_without_holiday is
                // neither "1.0" nor "0.5". getTot_without_holiday must not be null, or the next
                // comparison throws.
                total_days.setText(pendingLeave.getTotal_leave_days());
                if (pendingLeave.getTot_without_holiday().equalsIgnoreCase("1.0")) {
                    // For "1.0" the total is recomputed from the from and to dates with
                    // AppUtils.calculateDays.
                    total_days.setText(AppUtils.calculateDays(pendingLeave.getApplication_from(), pendingLeave.getApplication_to()) + "");
                } else if (pendingLeave.getTot_without_holiday().equalsIgnoreCase("0.5")) {
                    // For "0.5", half a day is taken off the computed span: 3 days gives 2.5.
                    float total = (AppUtils.calculateDays(pendingLeave.getApplication_from(),
                            pendingLeave.getApplication_to())) - Float.parseFloat(pendingLeave.getTot_without_holiday());
                    total_days.setText(total + "");
                }
                reason.setText(pendingLeave.getLeave_reason());
                remark.setText(pendingLeave.getRemark());
                incharge_person.setText(pendingLeave.getIncharge_fname() + " " + pendingLeave.getIncharge_lname());
                if (pendingLeave.getHoliday_name() != null) {
                    holiday.setText(pendingLeave.getHoliday_name());
                } else {
                    holiday.setText("-");
                }

                String attachment = pendingLeave.getAttachment();
                if (attachment != null && !attachment.isEmpty()) {
                    // Attachments arrive comma-separated, so "a.pdf,b.jpg" gives two rows.
                    // Arrays.asList returns a fixed-size list backed by the split array.
                    filepathList = Arrays.asList(attachment.split(","));
                } else {
                    // With no attachment, filepathList stays the empty list from init and the view
                    // link only shows the no-document message.
                    tv_view.setText(R.string.No_document_attached);
                }

                if (pendingLeave.getHoliday_name() != null) {
                    // Matching is case-sensitive on English day names; any other holiday text
                    // leaves id_for_weeklyoff at 0.
                    switch (pendingLeave.getHoliday_name()) {
                        case "Sunday":
                            id_for_weeklyoff = Calendar.SUNDAY;
                            break;
                        case "Monday":
                            id_for_weeklyoff = Calendar.MONDAY;
                            break;
                        case "Tuesday":
                            id_for_weeklyoff = Calendar.TUESDAY;
                            break;
                        case "Wednesday":
                            id_for_weeklyoff = Calendar.WEDNESDAY;
                            break;
                        case "Thursday":
                            id_for_weeklyoff = Calendar.THURSDAY;
                            break;
                        case "Friday":
                            id_for_weeklyoff = Calendar.FRIDAY;
                            break;
                        case "Saturday":
                            id_for_weeklyoff = Calendar.SATURDAY;
                            break;

                    }
                }


                // The " days" suffix is appended as plain text, not taken from string resources.
                balance_days.setText(pendingLeave.getTot_avail_bal() + " days");


                // The weekly-off day is passed along with the date range, and the returned string
                // is HTML, so it is rendered through AppUtils.fromHtml.
                String effectiveDays = AppUtils.getDaysBetweenDatesinString(pendingLeave.getApplication_from(),
                        pendingLeave.getApplication_to(), id_for_weeklyoff);
                effective_days.setText(AppUtils.fromHtml(effectiveDays));
            }

            @Override
            public void onClick (View v){
                // Only the address link and the document link are handled; any other registered id
                // falls through the switch with no action.
                switch (v.getId()) {
                    case R.id.leave_address:
                        open_popup();
                        break;
                    case R.id.viewDoc:

                        // The document list was filled and bound in onCreateView, so this only
                        // makes it visible.
                        LvleavApproval.setVisibility(View.VISIBLE);
                        break;
                }
            }

    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // The date is formatted as yyyy-MM-dd in the app locale first, because that is the input
        // format convertDateyyyymmddToddmmyyyy takes.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        String strdate = dateformat.format(c.getTime());
        strdate = AppUtils.convertDateyyyymmddToddmmyyyy(strdate);
        return strdate;
    }

    /**
     * Returns 1 when the input passes and 0 otherwise. It stores the remark in strRemark as a side
     * effect, and reports only the first failing check per call.
     */
    public int validate() {
        strRemark = edt_remark.getText().toString();
        int status = 1;
        if (strRemark.isEmpty()) {
            edt_remark.setError(getMyActivity().getString(R.string.please_enter_remark));
            status = 0;
        } else if (!tv_select_here.getText().toString()
                .equalsIgnoreCase(getString(R.string.select_here))) {
            Toast.makeText(getActivity(), R.string.please_select_handover_person, Toast.LENGTH_LONG).show();
            status = 0;
        }
        return status;
    }

    public void open_popup() {
        // The dialog is kept in the field so the close and OK listeners below can dismiss it.
        dialog = new Dialog(getMyActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.leave_address);
        dialog.setCanceledOnTouchOutside(true);


        /***************   Set Width and height of popup   ********************/

        DisplayMetrics metrics = new DisplayMetrics();
        Objects.requireNonNull(getMyActivity()).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        // The popup is 90% of the screen width: 1080 px gives 972 px. Its height wraps the
        // content.
        layoutParams.width = (int) (screenWidth - (screenWidth * .1));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        Button ok_button = dialog.findViewById(R.id.btn_ok);
        TextViewVerdana tv_city = dialog.findViewById(R.id.tv_city);
        TextViewVerdana tv_address = dialog.findViewById(R.id.tv_address);
        TextViewVerdana tv_telephone = dialog.findViewById(R.id.tv_telephone);
        ImageView call = dialog.findViewById(R.id.call);


        tv_city.setText(pendingLeave.getCity());
        tv_address.setText(pendingLeave.getAddress());
        tv_telephone.setText(pendingLeave.getTelephone1());
        tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", pendingLeave.getTelephone1(), null));
                startActivity(intent);
            }
        });

        // The second telephone row is filled and made dialable only when a second number exists;
        // otherwise its row is hidden.
        if (!AppUtils.isEmpty(pendingLeave.getTelephone2())) {
            TextViewVerdana tv_telephone2 = dialog.findViewById(R.id.tv_telephone2);
            tv_telephone2.setText(pendingLeave.getTelephone2());
            tv_telephone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.fromParts("tel", pendingLeave.getTelephone2(), null));
                    startActivity(intent);
                }
            });
        } else {
            View tel2 = dialog.findViewById(R.id.tv_tel_2);
            tel2.setVisibility(View.GONE);
        }
        ImageView close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Returns null once the fragment is detached, and throws ClassCastException if the host is not
     * an ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }


    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // requireNonNull makes a null view throw at once rather than passing a null token to the
        // input method manager.
        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Gson fills these fields from the JSON keys named in each SerializedName, not from the Java
     * field names.
     */
    class ReposneData {

        @SerializedName("id")
        public long id;
        @SerializedName("unit_name")
        public String unit_name;
        @SerializedName("name")
        public String name;
    }
}
