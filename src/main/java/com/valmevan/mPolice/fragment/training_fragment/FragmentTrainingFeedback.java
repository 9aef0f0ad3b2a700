/*
 * Collects a training feedback form, lets the user attach up to five files, and posts everything
 * to a web service. Spinner picks land in string fields through onItemSelected, and the text boxes
 * are read during validation. Camera shots are handled directly in onActivityResult. Documents and
 * gallery images are copied by a background task and then Base64-encoded. Every path that adds an
 * attachment appends to attachedFileList and refreshes the same adapter, so that list is the
 * shared state between the picker flows, the attachment list view and the submit request.
 */
package com.valmevan.mPolice.fragment.training_fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own listener for all eight spinners and for the submit, cancel and attach
 * buttons, so the handlers switch on the view id to tell the sources apart.
 */
public class FragmentTrainingFeedback extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Request codes for runtime permission dialogs and activity results; the permission codes
     * route results in onRequestPermissionsResult and the others route them in onActivityResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int CAMERA_CAPTURE = 103;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private static final int REQUEST_DOC = 2222;
    private static final int REQUEST_TAKE_PHOTO = 111;
    /**
     * Used as the request code for the gallery picker, both when it is launched and when its
     * result is matched.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private Button cancelBtn, bt_attachment;
    /**
     * Three spinners use the five-step rating list and five use the Yes/No list; setSpinner
     * decides which adapter each one gets.
     */
    private Spinner course_cnt_spn, duration_spn, give_train_spn, train_again_spn,
            attend_spn, recc_spn, admin_spn, trans_spn;
    private EditTextVerdana ed_train_per, ed_impl_per, ed_suggestion;
    /**
     * The answer fields start null and are filled only by a real selection or by validateFields; a
     * null or empty value makes validation fail.
     */
    private String strSchedule_id, strTrainCat, strCourse, strDuration, strGiveTrain,
            strTrainAgain, strAttnd, strRecc, strAdmin, strTrans, strTrain, strImpl,
            strSuggestion;
    /**
     * Option lists backing the two spinner adapters; index 0 of each is the "select" hint, and
     * onItemSelected indexes them by spinner position.
     */
    private ArrayList<String> feedList, feedYesNoList;
    private TextViewVerdana tv_attachment;
    /**
     * filepath is the temporary camera output that onActivityResult decodes; attachedFile is
     * written by the copy task's background step and read by its post step.
     */
    private File mPhotoFile, filepath, attachedFile;
    /**
     * Base directory for camera files: the public external storage root, or the app-specific
     * external files directory on newer releases.
     */
    private String _strMainPath;
    private LeaveFormDocAdapter feedDocAdapter;
    private RecyclerView rv_feed_docs;
    private LinearLayoutManager layoutmanager;
    /**
     * Holds one entry per attached file with its name, Base64 content and local path; the adapter
     * displays this same list object.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private String attachment_base64, picturePath;

    /**
     * Builds the screen and reads the schedule id and training category from the arguments. The
     * arguments Bundle must be present, since both reads call it directly. initView must run
     * before setSpinner and setAdapter because they use the views it looks up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_feedback);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);
        initView(view);
        layoutmanager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = view.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutmanager);
        Bundle bundle = getArguments();
        strSchedule_id = bundle.getString("schedule_id");
        strTrainCat = bundle.getString("training_category");
        attachedFileList = new ArrayList<>(1);
        // On releases above Q the app-specific external files directory replaces the storage root,
        // so the camera's temp file and saved photos go there instead.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // setList must run before setSpinner, because the adapters are built from the lists it
        // fills.
        setList();
        setSpinner();
        setAdapter();
        return view;
    }

    /**
     * Creates the list the adapter holds and wires the open and delete actions. attachedFileList
     * is reassigned here, so every later add or remove must go through this field and not replace
     * it, or the adapter would keep showing the old list.
     */
    private void setAdapter() {
        attachedFileList = new ArrayList<>();
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String action) {
                // The adapter reports which control was tapped as an action string; only "open"
                // and "delete" are handled, and anything else does nothing.
                if (action.equals("open")) {
                    AlertDialog dialog = new AlertDialog.Builder(getMyActivity()).create();
                    dialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is the one passed with the tap, and the file path is
                            // read when the user confirms, so it points at whatever entry sits
                            // there at that moment.
                            File file = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), file);
                            dialog.dismiss();

                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                } else if (action.equals("delete")) {
                    AlertDialog dialog = new AlertDialog.Builder(getMyActivity()).create();
                    dialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing the entry and notifying the adapter keeps the list view in
                            // step with the list that is submitted.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            // With no files left the label goes back to its plain text and the
                            // list is hidden; otherwise it shows the count, for example "File
                            // Attached : 2" after deleting one of three.
                            if (attachedFileList.size() < 1) {
                                tv_attachment.setText(R.string.attachment);
                                tv_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else if (attachedFileList.size() > 0) {
                                rv_feed_docs.setVisibility(View.VISIBLE);
                                tv_attachment.setText("File Attached : "+attachedFileList.size());
                                tv_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            }
                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();

                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                }

            }
        });
        rv_feed_docs.setAdapter(feedDocAdapter);
        feedDocAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the two option lists. Each rating label is inserted at index 1, which pushes the
     * earlier ones down, so the final order is select hint, improvement needed, average, good,
     * very good, excellent.
     */
    private void setList() {
        feedList = new ArrayList<>();
        feedYesNoList = new ArrayList<>();
        feedList.add(0, getMyActivity().getString(R.string.select_here));
        feedList.add(1, getString(R.string.excellent));
        feedList.add(1, getString(R.string.very_good));
        feedList.add(1, getString(R.string.good));
        feedList.add(1, getString(R.string.average));
        feedList.add(1, getString(R.string.improvement_needed));
        feedYesNoList.add(0, getMyActivity().getString(R.string.select_here));
        // The Yes/No labels are literals, so their first characters are always "Y" and "N", which
        // onItemSelected sends as the answer codes.
        feedYesNoList.add(1, "Yes");
        feedYesNoList.add(2, "No");
    }

    /**
     * Builds two adapters whose drop-down hides the position 0 hint by returning a zero-height,
     * gone view. The closed spinner still shows the hint until the user picks something.
     */
    private void setSpinner() {
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getMyActivity(), feedList) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView;
                // Position 0 is the hint, so it is never offered as a real choice in the open
                // list.
                if (position == 0) {
                    final TextViewVerdana tv = new TextViewVerdana(FragmentTrainingFeedback.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    // A null convertView is passed, so the parent adapter builds a fresh row each
                    // time and never reuses the hidden hint view.
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        // One adapter object is shared by the three rating spinners, and the second one by the
        // five Yes/No spinners.
        course_cnt_spn.setAdapter(spinnerAdapter);
        admin_spn.setAdapter(spinnerAdapter);
        trans_spn.setAdapter(spinnerAdapter);

        final SpinnerAdapter spinnerAdapter1 = new SpinnerAdapter(getMyActivity(), feedYesNoList) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView;
                if (position == 0) {
                    final TextViewVerdana tv = new TextViewVerdana(FragmentTrainingFeedback.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    mView = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        duration_spn.setAdapter(spinnerAdapter1);
        give_train_spn.setAdapter(spinnerAdapter1);
        attend_spn.setAdapter(spinnerAdapter1);
        recc_spn.setAdapter(spinnerAdapter1);
        train_again_spn.setAdapter(spinnerAdapter1);
    }

    /**
     * Finds the form views and attaches this fragment as the listener. The list created here is
     * replaced later in setAdapter.
     */
    private void initView(View view) {
        attachedFileList = new ArrayList<>();
        tv_attachment = view.findViewById(R.id.tv_attachment);
        course_cnt_spn = view.findViewById(R.id.course_cnt_spn);
        duration_spn = view.findViewById(R.id.duration_spn);
        give_train_spn = view.findViewById(R.id.give_train_spn);
        train_again_spn = view.findViewById(R.id.train_again_spn);
        attend_spn = view.findViewById(R.id.attend_spn);
        recc_spn = view.findViewById(R.id.recc_spn);
        admin_spn = view.findViewById(R.id.admin_spn);
        trans_spn = view.findViewById(R.id.trans_spn);
        course_cnt_spn.setOnItemSelectedListener(this);
        duration_spn.setOnItemSelectedListener(this);
        give_train_spn.setOnItemSelectedListener(this);
        train_again_spn.setOnItemSelectedListener(this);
        attend_spn.setOnItemSelectedListener(this);
        recc_spn.setOnItemSelectedListener(this);
        admin_spn.setOnItemSelectedListener(this);
        trans_spn.setOnItemSelectedListener(this);

        ed_train_per = view.findViewById(R.id.ed_train_per);
        ed_impl_per = view.findViewById(R.id.ed_impl_per);
        ed_suggestion = view.findViewById(R.id.ed_suggestion);

        Button submitBtn = view.findViewById(R.id.submitBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        bt_attachment = view.findViewById(R.id.bt_attachment);
        bt_attachment.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Casts the host activity, so the fragment must be attached to an ActivityMain; calls made
     * while it is detached get null and will throw.
     */
    private ActivityMain getMyActivity(){
        return (ActivityMain) getActivity();
    }

    /**
     * Stores the first character of the chosen label as that question's answer code. With the
     * Yes/No list, position 1 gives "Y" and position 2 gives "N".
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.course_cnt_spn:
                // Android fires this callback with position 0 when a spinner is first laid out;
                // the i > 0 guard ignores that and any later return to the hint, so an earlier
                // answer is kept.
                if (i > 0) {
                    // Rating answers are the first character of the localized label, so the codes
                    // sent depend on the string resources of the current language.
                    strCourse = String.valueOf(feedList.get(i).toString().charAt(0));
                    Log.v("item1", strCourse);
                }
                break;
            case R.id.duration_spn:
                if (i > 0) {
                    strDuration = String.valueOf(feedYesNoList.get(i).toString().charAt(0));
                    Log.v("item2", strDuration);
                }
                break;
            case R.id.give_train_spn:
                if (i > 0) {
                    strGiveTrain = String.valueOf(feedYesNoList.get(i).toString().charAt(0));
                    Log.v("item3", strGiveTrain);
                }
                break;
            case R.id.train_again_spn:
                if (i > 0) {
                    strTrainAgain = String.valueOf(feedYesNoList.get(i).toString().charAt(0));
                    Log.v("item4", strTrainAgain);
                }
                break;
            case R.id.attend_spn:
                if (i > 0) {
                    strAttnd = String.valueOf(feedYesNoList.get(i).toString().charAt(0));
                    Log.v("item5", strAttnd);
                }
                break;
            case R.id.recc_spn:
                if (i > 0) {
                    strRecc = String.valueOf(feedYesNoList.get(i).toString().charAt(0));
                    Log.v("item6", strRecc);
                }
                break;
            case R.id.admin_spn:
                if (i > 0) {
                    strAdmin = String.valueOf(feedList.get(i).toString().charAt(0));
                    Log.v("item7", strAdmin);
                }
                break;
            case R.id.trans_spn:
                if (i > 0) {
                    strTrans = String.valueOf(feedList.get(i).toString().charAt(0));
                    Log.v("item8", strTrans);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Asks for the storage, location and camera permissions each time the fragment starts, so a
     * denial is asked about again on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Routes the three buttons. Submit runs validation, then checks the network, then sends;
     * cancel goes back without saving.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                hideKeyboard(view);
                if (validateFields() == 1) {
                    if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                        SubmitFeedback();
                    } else
                        Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancelBtn:
                hideKeyboard(view);
                getMyActivity().onBackPressed();
                break;
            case R.id.bt_attachment:
                // At most five attachments are allowed: with five already in the list the button
                // shows a message instead of the attach menu.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                break;
        }
    }
    /**
     * Shows a progress dialog and queues a form-encoded POST; both the success and error listeners
     * dismiss the dialog. The answer fields must already be filled by validateFields, which copies
     * the text boxes into their fields.
     */
    private void SubmitFeedback() {

        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest jsonReq = new StringRequest(Request.Method.POST, "https://backend.example/hrms_webservices/twenty_ten/insert_training_feedback.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            // The response must be JSON with "success" and "message" keys; a
                            // missing key or non-JSON body lands in the catch and shows the
                            // generic error toast.
                            JSONObject jsonObject = new JSONObject(response);
                            String success_status = jsonObject.getString("success");
                            String message_msg = jsonObject.getString("message");
                            // Only "1" (any case) counts as success; any other value leaves the
                            // form open with no message after the progress dialog closes.
                            if (success_status.equalsIgnoreCase("1")) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                                builder.setMessage(message_msg);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // After the user confirms the success message, the
                                        // fragment backs out of the screen.
                                        getMyActivity().onBackPressed();
                                    }

                                });
                                android.app.AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Network or server failures show the error's own text as a toast.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), e.toString(), Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body. LinkedHashMap keeps the keys
                // in insertion order; the initial capacity of 1 only sizes the map, which grows as
                // keys are added.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("schedule_id", strSchedule_id);
                params.put("course_content", strCourse);
                params.put("duration_adequate", strDuration);
                params.put("is_interested_to", strGiveTrain);
                params.put("attend_again", strTrainAgain);
                params.put("attend_if_paid", strAttnd);
                params.put("recommend", strRecc);
                params.put("admin_arrange", strAdmin);
                params.put("trans_arrange", strTrans);
                params.put("training_rel_work", strTrain);
                params.put("implement_work", strImpl);
                params.put("suggestions", strSuggestion);
                params.put("training_category", strTrainCat);
                // Each attachment becomes an object with its file name and Base64 content. The
                // array is sent as one string parameter, so an empty list is sent as "[]".
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("attachment", attachedFileList.get(i).getFileName());
                        jsonObject.put("base_64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                params.put("feedback_array", String.valueOf(jsonArray));
                Log.v("hashmap", params.toString());
                return params;
            }
        };
        // The request runs through the app-wide request queue, so the response arrives later on
        // the main thread.
        ApplicationData.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Returns 1 when the form can be sent and 0 otherwise, stopping at the first failed check. The
     * checks run in this order: all spinner answers, then the three text boxes, then the two
     * percentages.
     */
    public int validateFields() {
        strTrain = ed_train_per.getText().toString();
        strImpl = ed_impl_per.getText().toString();
        strSuggestion = ed_suggestion.getText().toString();
        // TextUtils.isEmpty treats null as empty, so any spinner the user never touched fails here
        // with one general toast.
        if (TextUtils.isEmpty(strCourse) || TextUtils.isEmpty(strDuration) || TextUtils.isEmpty(strGiveTrain)
                || TextUtils.isEmpty(strTrainAgain) || TextUtils.isEmpty(strAttnd) || TextUtils.isEmpty(strRecc)
                || TextUtils.isEmpty(strAdmin) || TextUtils.isEmpty(strTrans)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_all_fields, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strTrain)) {
            ed_train_per.setError(getMyActivity().getString(R.string.mandatory_field));
            return 0;
        } else if (TextUtils.isEmpty(strImpl)) {
            ed_impl_per.setError(getMyActivity().getString(R.string.mandatory_field));
            return 0;
        } else if (TextUtils.isEmpty(strSuggestion)) {
            ed_suggestion.setError(getMyActivity().getString(R.string.mandatory_field));
            return 0;
        } else if (Integer.parseInt(ed_train_per.getText().toString()) > 100) {
            ed_train_per.setError(getMyActivity().getString(R.string.perc_less_hundred));
            return 0;
        } else if (Integer.parseInt(ed_impl_per.getText().toString()) > 100) {
            ed_impl_per.setError(getMyActivity().getString(R.string.perc_less_hundred));
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Closes the soft keyboard using the tapped view's window token, before the screen changes.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Collects the permissions among the five that are not yet granted and asks for only those,
     * under request code 1.
     */
    private void checkAndRequestPermissions() {
        String [] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        List<String> permissionsNeeded = new ArrayList<>();
        for (String s:permissions)
        {
            if (ContextCompat.checkSelfPermission(getMyActivity(), s)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(s);
            }
        }

        // Nothing is requested when all are granted. Results for request code 1 match no case in
        // onRequestPermissionsResult, so they cause no further action.
        if (!permissionsNeeded.isEmpty()) {
            int i = permissionsNeeded.size();
            String[] stringArray = permissionsNeeded.toArray(new String[i]);
            ActivityCompat.requestPermissions(getMyActivity(), stringArray, 1);
        }
    }

    /**
     * Continues the action that triggered a permission request. Only the first grant result is
     * checked, so for the camera request a granted camera permission is enough to go ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Same launch as in showMenu: the camera writes to temp.jpg under the base
                        // directory, exposed through a FileProvider whose authority is the package
                        // name.
                        filepath = new File(_strMainPath + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            // For documents the chooser opens only after the grant; a denial just shows a toast.
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a dialog with document, camera and gallery buttons. Each button either launches its
     * picker at once or asks for permissions first, and each one closes the dialog afterwards.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageButton documentButton = dialog.findViewById(R.id.attachment_document);
        ImageButton cameraButton = dialog.findViewById(R.id.attachment_camera);
        ImageButton galleryButton = dialog.findViewById(R.id.attachment_gallery);

        documentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Documents need both read and write storage permission already granted; otherwise
                // the request goes out and the chooser opens from onRequestPermissionsResult.
                if ((ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(getMyActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                    showFileChooser();
                } else {
                    requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        cameraButton.setOnClickListener(v -> {
            // Below R the camera path needs camera and both storage permissions. From R onward
            // only the camera permission is checked, though the same three are requested.
            if(Build.VERSION.SDK_INT <Build.VERSION_CODES.R){
                if((ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(getMyActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(getMyActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
                    requestPermissions(new String[] {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                }else{
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        filepath = new File(_strMainPath + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                // The camera writes its output to filepath, which onActivityResult decodes under
                // CAMERA_CAPTURE, so the field must be set before the intent is sent.
                if ((ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        filepath = new File(_strMainPath + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            dialog.dismiss();
        });
        // The gallery picker uses the same storage permission check as the document picker and
        // returns under REQUEST_GALLERY_PHOTO.
        galleryButton.setOnClickListener(v-> {
            if ((ContextCompat.checkSelfPermission(getMyActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getMyActivity(),
                          Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
            } else {
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword", "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // A missing file manager gives a toast; any other failure is only logged.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                    REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the destination for a copied attachment from the provider's display name. Only the
     * last path part of the name is kept, so "../x.pdf" becomes "x.pdf" inside dir. The canonical
     * parent must then equal dir, or FileNotFoundException is thrown. An IOException from
     * canonicalising also ends in that exception.
     */
    private File resolveAttachmentFile(File dir, String displayName) throws FileNotFoundException {
        File candidate = new File(dir, new File(displayName).getName());
        try {
            File parent = candidate.getCanonicalFile().getParentFile();
            if (parent != null && parent.equals(dir.getCanonicalFile())) {
                return candidate;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new FileNotFoundException(displayName);
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the uri; the cursor
     * is closed in the finally block, whether or not the read succeeds.
     */
    public String getRealPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getMyActivity().getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies picked content into a local file off the main thread, then encodes and lists it on
     * the main thread. It shares the outer attachedFile field between its two steps, so each run's
     * result is whatever that field holds when onPostExecute runs.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {

        /**
         * Content uri from the document or gallery picker, set once in the constructor.
         */
        Uri returnUri;
        private ProgressDialog pDialog;

        public AsyncTaskAttachFile(Uri uri) {
            this.returnUri = uri;
        }

        /**
         * A non-cancelable progress dialog covers the copy; every branch of onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // attachedFile is the field set in doInBackground. onPostExecute runs after it, on the
            // UI thread. It is null when no complete copy was made.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            // The list shows the copied file's name, which is the provider's display name with any
            // directory parts removed.
            String fileName = attachedFile.getName();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The whole file is read into one array sized by its length, so an empty copy (size 0)
            // is reported as missing and is not added.
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            if (size > 0) {
                try {
                    fis.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Base64.DEFAULT inserts line breaks, and the encoded text is what goes into the
                // submitted feedback array.
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);

                tv_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                // A new layout manager is set before showing the list; the adapter and list stay
                // the same.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rv_feed_docs.setLayoutManager(layoutManager);
                rv_feed_docs.setVisibility(View.VISIBLE);
                feedDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }

        /**
         * Looks up the display name, builds the target under the public Pictures directory in an
         * "Attachment" folder, and streams the content into it.
         */
        @Override
        protected String doInBackground(String... arg0) {
            // Cleared first so that an earlier run's file is never reported if this run fails
            // before setting it.
            attachedFile = null;
            try {
                // When the provider returns no cursor there is no name, attachedFile stays null,
                // and the stream below is still read but not written.
                Cursor cursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
                int nameIndex = 0;
                if (cursor != null) {
                    nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // mkdirs is called without checking its result; a failure to create the folder
                // surfaces later when the output stream is opened.
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Attachment");
                file.mkdirs();
                if (cursor != null) {
                    String displayName = cursor.getString(nameIndex);
                    cursor.close();
                    // A rejected display name throws FileNotFoundException. The catch at the end
                    // then skips the copy, and attachedFile stays null.
                    attachedFile = resolveAttachmentFile(file, displayName);
                }
                // openInputStream throws FileNotFoundException for an unreadable uri, which skips
                // the copy and leaves attachedFile null.
                InputStream inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream output = null;
                try {
                    if (attachedFile != null) {
                        output = new FileOutputStream(attachedFile);
                    }
                    // Copies in 4 KiB chunks until read returns -1.
                    final byte[] buffer = new byte[4 * 1024];
                    int read;
                    try {
                        while ((read = inputStream.read(buffer)) != -1) {
                            if (output != null) {
                                output.write(buffer, 0, read);
                            }
                        }

                        if (output != null) {
                            output.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes the partial file and clears the field, so
                        // onPostExecute reports a missing file instead of listing truncated data.
                        if (attachedFile != null) {
                            attachedFile.delete();
                            attachedFile = null;
                        }
                    } finally {
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
    /**
     * Handles picker and camera results. Only the camera branch checks for RESULT_OK. For the
     * document and gallery branches a null data intent makes getData throw, and the catch at the
     * end logs it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Random rand = new Random();
                int n = rand.nextInt(10000);
                // The name joins a day-month-year and time stamp with a random number from 0 to
                // 9999, so two shots in the same second rarely collide; for example n = 42 ends
                // the name with "_42.jpg".
                String fileName = "TRAINING_MODULE_"+new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime()) + "_" + n + ".jpg";
                File file = new File(_strMainPath + "/mpolice", fileName);
                file.getParentFile().mkdirs();
                if (file.exists()) {
                    file.delete();
                }
                picturePath = file.getAbsolutePath();
                // The full-size camera output is decoded from the temp file and passed through
                // Utility.createImage before being saved.
                Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                bitmap = Utility.createImage(bitmap);
                // The processed bitmap is also inserted into the device's shared image collection,
                // in addition to the private copy written next.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "Description");
                // JPEG quality 90 is written to the mpolice folder; this saved file, not the temp
                // file, is what gets encoded and listed.
                try (FileOutputStream fo = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fo);
                    fo.flush();
                    fo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The saved photo is read whole and encoded the same way as copied attachments,
                // and is added to the list only if it has content.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                int size = (int) file.length();
                byte[] bytes = new byte[size];
                if (size > 0) {
                    try {
                        fis.read(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    AttachedFileModule attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(fileName);
                    attachedFileModule.setBase64(attachment_base64);
                    attachedFileModule.setFilePath(file.getAbsoluteFile().getPath());
                    attachedFileList.add(attachedFileModule);

                    tv_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    feedDocAdapter.notifyDataSetChanged();
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_DOC) {
                // Documents and gallery images both go through the copy task, which makes a local
                // copy before encoding.
                Uri uri = data.getData();
                AsyncTaskAttachFile asyncTaskAttachFile = new AsyncTaskAttachFile(uri);
                asyncTaskAttachFile.execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri imageuri = data.getData();
                AsyncTaskAttachFile asyncTaskAttachFile = new AsyncTaskAttachFile(imageuri);
                asyncTaskAttachFile.execute();
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Attaches a file found by path: a stored camera file for REQUEST_TAKE_PHOTO, otherwise the
     * path that getRealPathFromUri gives for the intent's uri. It then checks the size and encodes
     * the file into the list.
     */
    private void attachmentGallery(Intent data, int i) {
        try {
            String uri = "img";
            String fileName = null, filePath, type;
            // Camera and gallery codes, or a uri containing "image", mark the file as an image;
            // anything else is marked "vid".
            if (i == REQUEST_TAKE_PHOTO || i == REQUEST_GALLERY_PHOTO || Objects.requireNonNull(data.getData()).toString().contains("image")) {
                uri = "img";
            } else {
                uri = "vid";
            }
            File mPhotoFile;
            if (i == REQUEST_TAKE_PHOTO) {
                mPhotoFile = this.mPhotoFile;
            } else {
                filePath = getRealPathFromUri(data.getData());
                mPhotoFile = new File(filePath);
            }
            // For request code 7 a gif, png, jpg or jpeg extension, in any case, forces the image
            // type.
            if (i == 7) {
                String extension = mPhotoFile.getName().split("\\.")[mPhotoFile.getName().split("\\.").length - 1];
                if (extension.matches("(?i)gif|png|jpg|jpeg")) {
                    uri = "img";
                }
            }
            type = uri;
            // The type chosen above only affects this label and takes no further part in
            // attaching.
            String str = getResources().getString(R.string.app_name) + (type.equals("img") ? "Images" : "");
            String extension = mPhotoFile.getName().split("\\.")[mPhotoFile.getName().split("\\.").length - 1];
            // When the path is missing, each entry under /storage is tried in place of
            // "emulated/0", and the first path that exists is used.
            if (!mPhotoFile.exists()) {
                File storage = new File("/storage");
                File[] files = storage.listFiles();
                // try the same path on other storage volumes
                if (mPhotoFile.getAbsolutePath().contains("emulated/0")) {
                    for (File f : files) {
                        if (!f.getName().equals("")) {
                            File file = new File(mPhotoFile.getAbsolutePath().replaceFirst("emulated/0", f.getName()));
                            if (file.exists()) {
                                mPhotoFile = new File(mPhotoFile.getAbsolutePath().replaceFirst("emulated/0", f.getName()));
                                break;
                            }
                        }
                    }
                }
            }
            // Files of 8 * 1024 * 1024 = 8,388,608 bytes or more are refused with a toast; a file
            // one byte smaller is accepted.
            if (mPhotoFile.length() >= (8 * 1024 * 1024)) {
                Toast.makeText(getMyActivity(), R.string.file_size_limit, Toast.LENGTH_LONG).show();
            } else {
                if (mPhotoFile.exists()) {
                    fileName = mPhotoFile.getName();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(mPhotoFile.getAbsoluteFile());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Same encode-and-list steps as the other attach paths; an empty file is
                    // reported as missing.
                    int size = (int) mPhotoFile.length();
                    byte[] bytes = new byte[size];
                    if (size > 0) {
                        try {
                            fis.read(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        AttachedFileModule attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(fileName);
                        attachedFileModule.setBase64(attachment_base64);
                        attachedFileModule.setFilePath(mPhotoFile.getAbsoluteFile().getPath());
                        attachedFileList.add(attachedFileModule);

                        tv_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        tv_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        tv_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                        tv_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                        Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                        rv_feed_docs.setVisibility(View.VISIBLE);
                        feedDocAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the action bar title again on every resume, as onCreateView does once when the view is
     * built.
     */
    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.training);
    }
}
