/*
 * Shows the signed-in user's profile for editing and posts the changes to a remote profile
 * service. onCreateView fills the read-only labels and editable fields from a Profile passed in
 * the arguments, then fills the blood group spinner and loads the marital status options from the
 * network. The submit button checks the inputs in a fixed order before UpdateProfileData sends
 * them. Spinner listeners keep strBg and marritalid current, and the camera, gallery and
 * remove-photo actions keep profileImageBase64 current, so these values must be set before submit.
 * On success, the new blood group, email and phone are saved to shared preferences and the screen
 * is closed.
 */
package com.valmevan.mPolice.fragment.profile_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.MarritalStatus;
import com.valmevan.mPolice.models.Profile;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.MarshMallowPermission;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its host activity must be an ActivityMain, because getMyActivity casts to it, and its arguments
 * Bundle must not be null.
 */
public class FragmentUpdateProfile extends Fragment {

    private TextViewVerdana name, tvage;
    private EditText email_id, mobile, emergencyNumber, currentAddress;
    private TextViewVerdana tvbloodgrp;
    private TextViewVerdana address, designation;
    private Spinner tvMarrigeStatus, sp_bg;
    private TextViewVerdana joiningdate, tvsex;
    /**
     * Marital status id sent to the server; stays "0" until the user picks a real entry in the
     * marital spinner.
     */
    private String marritalid = "0";
    private TextViewVerdana birth_Date, sevarth_no;
    private CircleImageView profileimage;
    private LinearLayout editProfileMain;
    /**
     * Base64 of the image chosen in this session; empty means no new photo, which
     * UpdateProfileData sends as an empty "image" value.
     */
    private String profileImageBase64 = "";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Holds the server's marital status objects, one index behind maritalstatusList because that
     * list has a hint entry at index 0.
     */
    private ArrayList<MarritalStatus> MarritalArrayList = new ArrayList<>();
    private ArrayList<String> maritalstatusList = new ArrayList<>(),bgList;
    private String strMaritalStatus = "";
    private int selectedPos = -1;
    /**
     * Blood group to submit; filled from the profile and replaced only when a real spinner entry
     * is picked.
     */
    private String strBg = "";

    private TextViewVerdana spcurrent_posting, user_division, user_subdivision,currentpostingdate;

     @Override
    public void onStart() {
        super.onStart();
        checkAndRequestPermissions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_update_profile);
        getMyActivity().getSupportActionBar().setTitle(getMyActivity().getString(R.string.update_profile));

        // Must exist before init, because init adds the blood group entries to it.
        bgList= new ArrayList<>();


        init(view);

        Bundle args = getArguments();
        // The fields are filled only when a "profile" Parcelable is present, otherwise they keep
        // their layout defaults.
        if (args.containsKey("profile")) {
            Profile mProfile = args.getParcelable("profile");
            name.setText(mProfile.getEmp_firstname() + " " + mProfile.getEmp_lastname());
            // A missing age, or the literal text "null", shows the label with no value after it;
            // the gender and blood group checks below work the same way.
            if (mProfile.getAge() == null || mProfile.getAge().equalsIgnoreCase("null")) {
                tvage.setText(getMyActivity().getString(R.string.age_colon));
            } else {
                tvage.setText(getMyActivity().getString(R.string.age_colon) + mProfile.getAge());
            }
            if (mProfile.getCurrent_posting() == null || mProfile.getCurrent_posting().equalsIgnoreCase("null")||mProfile.getCurrent_posting().isEmpty()) {
                spcurrent_posting.setText(getMyActivity().getString(R.string.NA));
            } else {
                spcurrent_posting.setText(mProfile.getCurrent_posting());
            }
            if (mProfile.getGender() == null || mProfile.getGender().equalsIgnoreCase("null")) {
                tvsex.setText(getMyActivity().getString(R.string.gender_colon));
            } else {
                tvsex.setText(getMyActivity().getString(R.string.gender_colon) + mProfile.getGender());
            }
            birth_Date.setText(mProfile.getDob());
            if (mProfile.getBloodgroup() == null || mProfile.getBloodgroup().equalsIgnoreCase("null")) {
                tvbloodgrp.setText(getMyActivity().getString(R.string.blood_group_colon));
            } else {
                tvbloodgrp.setText(getMyActivity().getString(R.string.blood_group_colon) + mProfile.getBloodgroup());
                // Stored only when a value is present, so setBgSpinner can select the matching
                // entry and an unchanged spinner still submits it.
                strBg = mProfile.getBloodgroup();
            }
            // Kept before the marital list arrives; setMarritalStatusSpinner later compares it
            // with each entry to select the saved status.
            strMaritalStatus = mProfile.getMstatus();
            mobile.setText(mProfile.getMobile_number());
            email_id.setText(mProfile.getEmail());
            joiningdate.setText(mProfile.getDate_of_join());



            if (mProfile.getHome_town() == null || mProfile.getHome_town().isEmpty()||mProfile.getHome_town().equalsIgnoreCase("null")) {
                address.setText(getString(R.string.not_available));
            } else {
                address.setText(mProfile.getHome_town());
            }
            designation.setText(mProfile.getDesignation());

            // The sevarth number comes from shared preferences and not from the profile, and the
            // same value is sent in the update request.
            sevarth_no.setText(SharedPrefUtil.getSevarthId(getActivity()));
            currentAddress.setText(mProfile.getCurrent_addr());
            currentpostingdate.setText(mProfile.getCurrent_posting_date());
            emergencyNumber.setText(mProfile.getEmergency_contact_number());

            // With no photo URL the default image is shown at once; otherwise Glide shows the
            // default while loading and also if loading fails.
            if (AppUtils.isEmpty(mProfile.getPhotograph())) {
                profileimage.setImageResource(R.drawable.default_profile);
            } else {
                try {
                    String url;
                    url = mProfile.getPhotograph();
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity())
                            .load(url)
                            .error(R.drawable.default_profile)
                            .placeholder(R.drawable.default_profile);
                    requestBuilder.into(profileimage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            user_division.setText(mProfile.getDivision());
            user_subdivision.setText(mProfile.getSubdivision());

            // Called after strBg has been read from the profile so the saved group can be
            // preselected.
            setBgSpinner(bgList);

        }

        // The marital spinner gets its adapter only from a successful fetch; offline it stays
        // empty and a snackbar asks for a connection.
        if (AppUtils.isConnectedToNetwork(getActivity()))
            getMaritalList();
        else
            AppUtils.showSnackBar(editProfileMain, getString(R.string.please_check_internet_connection));


        return view;
    }

    /**
     * Binds every view once and builds the blood group choices; the click listeners set here read
     * the fields at click time, so the values loaded later in onCreateView are the ones checked.
     */
    private void init(final View view) {
        name = view.findViewById(R.id.name);
        editProfileMain = view.findViewById(R.id.editProfileMain);
        profileimage = view.findViewById(R.id.profile_pic);
        mobile = view.findViewById(R.id.mobile);
        email_id = view.findViewById(R.id.email_id);
        tvMarrigeStatus = view.findViewById(R.id.tvmarrirestatus);
        sp_bg=view.findViewById(R.id.sp_bg);
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        joiningdate = view.findViewById(R.id.joiningdate);
        ImageView imgProfile = view.findViewById(R.id.img_profile);
        address = view.findViewById(R.id.address);
        designation = view.findViewById(R.id.designation);
        birth_Date = view.findViewById(R.id.birth_Date);
        sevarth_no = view.findViewById(R.id.sevarth_no);
        tvage = view.findViewById(R.id.tvage);
        tvsex = view.findViewById(R.id.tvsex);
        tvbloodgrp = view.findViewById(R.id.tvbloodgrp);
        user_division = view.findViewById(R.id.user_division);
        user_subdivision = view.findViewById(R.id.user_subdivision);
        currentpostingdate=view.findViewById(R.id.et_current_posting_date);
        emergencyNumber=view.findViewById(R.id.et_emergency_no);
        currentAddress=view.findViewById(R.id.et_current_address);

        spcurrent_posting = view.findViewById(R.id.spcurrent_posting);

        // Index 0 is the hint that both adapters hide in the dropdown; the eight groups follow at
        // indices 1 to 8.
        bgList.add(0,getString(R.string.select_blood_grp));
        bgList.add(1,"A-");
        bgList.add(2,"A+");
        bgList.add(3,"AB-");
        bgList.add(4,"AB+");
        bgList.add(5,"B-");
        bgList.add(6,"B+");
        bgList.add(7,"O-");
        bgList.add(8,"O+");

        // The round picture and the separate edit icon act the same way: ask for the camera
        // permission if it is missing, otherwise open the photo options.
        profileimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(getActivity());
                if (!marshMallowPermission.checkPermissionForCamera()) {
                    marshMallowPermission.requestPermissionForCamera(getActivity());
                } else {
                    selectImage();
                }
            }
        });

        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(getActivity());
                if (!marshMallowPermission.checkPermissionForCamera()) {
                    marshMallowPermission.requestPermissionForCamera(getActivity());
                } else {
                    selectImage();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Checks run in order and stop at the first failure; this one blocks only when
                 // the saved status is the hint text itself.
                 if (strMaritalStatus != null && !strMaritalStatus.isEmpty() &&
                        strMaritalStatus.equals(getMyActivity().getString(R.string.select_marital_status))) {
                    AppUtils.showSnackBar(editProfileMain, getString(R.string.select_marital_status));
                } else if (mobile.getText().length() == 0) {
                    AppUtils.showSnackBar(editProfileMain, getString(R.string.invalid_mobile_number));
                    mobile.setFocusable(true);
                    mobile.setEnabled(true);
                } else if (mobile.getText().length() < 10) {
                    AppUtils.showSnackBar(editProfileMain, getString(R.string.invalid_mobile_number));
                    mobile.setFocusable(true);
                    mobile.setEnabled(true);
                } else if (!(email_id.getText().toString().isEmpty()) && !FragmentUpdateProfile.isValidEmail(email_id.getText().toString())) {
                    AppUtils.showSnackBar(editProfileMain, getString(R.string.enter_valid_email_id));
                    email_id.setFocusable(true);
                    email_id.setEnabled(true);
                }
                 else if (emergencyNumber.getText().toString().length()!= 0&&emergencyNumber.getText().length() < 10) {
                    AppUtils.showSnackBar(editProfileMain, getString(R.string.invalid_mobile_number));
                    emergencyNumber.setFocusable(true);
                    emergencyNumber.setEnabled(true);
                } else {
                    UpdateProfileData();
                }
            }
        });

    }

    /**
     * Returns false for null or empty input, otherwise whether the whole text matches Android's
     * email address pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();


    }

    /**
     * Builds the request in a LinkedHashMap so the parameters keep the order they are put in, then
     * POSTs them.
     */
    private void UpdateProfileData() {
        HashMap<String, String> mPm = new LinkedHashMap<>(1);
        mPm.put("sevarth_number", SharedPrefUtil.getSevarthId(getActivity()));
        // An empty field is sent as an empty string, so the "email" key is always present.
        if (email_id.getText().toString().isEmpty())
            mPm.put("email", "");
        else
            mPm.put("email", email_id.getText().toString());

        if (strBg==null ||strBg.isEmpty())
                mPm.put("blood_group","");
        else
            mPm.put("blood_group", strBg);

        mPm.put("mobile_number", mobile.getText().toString());
        mPm.put("emergency_contact_number",emergencyNumber.getText().toString());
        mPm.put("current_addr",currentAddress.getText().toString());
        // Posting date and posting are always sent empty, whatever the screen shows for them.
        mPm.put("current_posting_date","");
        mPm.put("current_posting","");

        // Sent as "0" when no marital entry was picked in this session.
        mPm.put("marital_status_master_id", marritalid);

        // The photograph is always a JSON array holding one object with an "image" key; the value
        // is the new Base64 image, or an empty string when none was chosen.
        if (!profileImageBase64.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObjectImage1 = new JSONObject();
            try {
                jsonObjectImage1.put("image", profileImageBase64);
                jsonArray.put(jsonObjectImage1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPm.put("photograph", jsonArray.toString());
        } else {
            JSONArray jsonArray1 = new JSONArray();
            JSONObject jsonObjectImage = new JSONObject();
            try {
                jsonObjectImage.put("image", "");
                jsonArray1.put(jsonObjectImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPm.put("photograph", jsonArray1.toString());
        }
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/updateprofile.php", mPm, new VolleyResponseListener<Profile>() {
            @Override
            public void onResponse(Profile[] objects, String message) {

                // Only after the server accepts the update are the blood group, email and phone
                // saved locally, with the text fields trimmed, and the screen closed by a back
                // press.
                SharedPrefUtil.setBloodGroup(getMyActivity(), strBg);
                SharedPrefUtil.setUserEmail(getMyActivity(), email_id.getText().toString().trim());
                SharedPrefUtil.setPhone(getMyActivity(), mobile.getText().toString().trim());
                AppUtils.showSnackBar(editProfileMain, getString(R.string.profile_updated_successfully));
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String error) {
                // On failure the fields keep their values and a dialog with a generic message is
                // shown, so the user can correct and submit again.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.alert);
                builder.setMessage(R.string.something_went_wrong);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface alert_dialog, int which) {
                        alert_dialog.dismiss();
                    }
                });
                builder.show();
            }
        }, Profile[].class);
    }

    /**
     * Casts the host to ActivityMain so its support action bar can be used; another host activity
     * would throw ClassCastException.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) (getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyActivity().getSupportActionBar().setTitle(getMyActivity().getString(R.string.update_profile));
        // Pan mode moves the window over the keyboard instead of resizing the layout, so focused
        // fields stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Fetches the marital status options with an empty parameter map and rebuilds both lists
     * before setting the spinner's adapter.
     */
    private void getMaritalList() {
        LinkedHashMap<String, String> mPm = new LinkedHashMap<>(1);
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://service.example/hrms_webservices/twenty_ten/t_dd_marital_status.php", mPm,
                new VolleyResponseListener<MarritalStatus>() {
                    @Override
                    public void onResponse(MarritalStatus[] objects, String message) {
                        if (objects[0] != null) {
                            // Clearing first keeps a second response from adding its entries after
                            // the first set.
                            if (!maritalstatusList.isEmpty()) {
                                maritalstatusList.clear();
                                MarritalArrayList.clear();
                            }
                            // The hint goes in first, so a server item at array index k sits at
                            // spinner position k + 1.
                            maritalstatusList.add(getMyActivity().getString(R.string.select_marital_status));
                            for (MarritalStatus marritalStatus : objects) {
                                maritalstatusList.add(marritalStatus.getName());
                                MarritalArrayList.add(marritalStatus);
                            }

                            setMaritalStatusSpinner(maritalstatusList);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        AppUtils.showSnackBar(editProfileMain, error);
                    }
                }, MarritalStatus[].class);
    }

    /**
     * Adapter whose dropdown hides the hint row; it then selects the saved group and tracks later
     * choices in strBg.
     */
    private void setBgSpinner(final ArrayList<String> bgList) {
        ArrayAdapter<String> bgListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, bgList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v;
                // The hint row becomes a zero-height, GONE view so it cannot be picked from the
                // open list, while the closed spinner can still show it.
                if (position == 0) {
                    // Hide the hint item in the dropdown
                    TextViewVerdana tv = new TextViewVerdana(getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    v = tv;
                } else {
                    // convertView is passed as null so the hidden hint view is never reused for a
                    // real row, which would make that row invisible.
                    v = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return v;
            }
        };
        bgListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bg.setAdapter(bgListAdapter);
        // Case-insensitive match, so a saved "ab+" selects "AB+"; with no match the hint at index
        // 0 stays shown.
        for (int index = 0; index < bgList.size(); index++) {
            if (strBg != null && strBg.equalsIgnoreCase(bgList.get(index))) {
                // Set the spinner to display the saved item
                selectedPos=index;
                sp_bg.setSelection(index);
            }
        }

        sp_bg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is ignored, so the spinner's first callback on the hint leaves the
                // saved group untouched.
                if (i > 0) {
                    strBg = sp_bg.getSelectedItem().toString();
                    if (!strBg.equals(getMyActivity().getString(R.string.select_blood_grp))) {
                        strBg = bgList.get(i);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same hidden-hint adapter as the blood group spinner; here a choice also sets marritalid from
     * the matching server object.
     */
    private void setMaritalStatusSpinner(final ArrayList<String> maritalString) {
        ArrayAdapter<String> maritalAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, maritalString) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v;
                if (position == 0) {
                    // Hide the hint item in the dropdown
                    TextViewVerdana tv = new TextViewVerdana(getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    v = tv;
                } else {
                    v = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return v;
            }
        };
        maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tvMarrigeStatus.setAdapter(maritalAdapter);
        // Preselects the entry whose name equals the status read from the profile, ignoring case.
        for (int index = 0; index < maritalString.size(); index++) {
            if (strMaritalStatus != null && strMaritalStatus.equalsIgnoreCase(maritalString.get(index))) {
                // Set the spinner to display the saved item
                selectedPos=index;
                tvMarrigeStatus.setSelection(index);
            }
        }

        tvMarrigeStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
             public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only real entries change the status; the hint at position 0 leaves
                // strMaritalStatus and marritalid as they were.
                if (i > 0) {
                    strMaritalStatus = tvMarrigeStatus.getSelectedItem().toString();
                    if (!strMaritalStatus.equals(getMyActivity().getString(R.string.select_marital_status))) {
                        // Subtracts one for the hint; with ["Select", "Married", "Single"],
                        // picking position 2 reads MarritalArrayList.get(1), the "Single" object,
                        // and takes its id.
                        MarritalStatus mMarritalStatus = MarritalArrayList.get(i - 1);
                        marritalid = mMarritalStatus.getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Lists four choices and dispatches by comparing the tapped label with the same string
     * resources, so the labels must stay distinct.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo),
                getResources().getString(R.string.choose_from_gallary),
                getResources().getString(R.string.remove_photo),
                getResources().getString(R.string.cancel)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    cameraIntent();
                } else if (items[item].equals(getResources().getString(R.string.choose_from_gallary))) {
                    galleryIntent();
                } else if (items[item].equals(getResources().getString(R.string.remove_photo))) {
                    removePhoto();
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Removing sets the default picture and also sends it as the new Base64 photo, instead of
     * sending an empty image.
     */
    private void removePhoto() {
        try {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.default_profile);
            profileImageBase64 = AppUtils.getEncoded64ImageStringFromBitmap(bm);
            profileimage.setImageBitmap(bm);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"),
                SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Cancelled or failed results are ignored, so the current picture and profileImageBase64 stay
     * as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * Decodes the picked URI at full size, shows it and stores its Base64; a null intent or a
     * failed decode only shows "File not found".
     */
    private void onSelectFromGalleryResult(Intent data) {
        try {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                profileImageBase64 = AppUtils.getEncoded64ImageStringFromBitmap(bitmap);
                profileimage.setImageBitmap(bitmap);
            } else {
                AppUtils.showSnackBar(editProfileMain, "File not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showSnackBar(editProfileMain, "File not found");
        }
    }

    /**
     * Uses the small bitmap the camera app returns in the "data" extra; that same bitmap is shown
     * and encoded, not the file written below.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for it.
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        FileOutputStream fo;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Above Android Q the copy goes to the app's own external files directory instead of the
        // shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            path = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // The current time in milliseconds names the file, for example 1700000000000.png; nothing
        // is written unless createNewFile returns true, and an IOException is only logged.
        File destination = new File(path, System.currentTimeMillis() + ".png");
        try {
            if (destination.createNewFile()) {
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        profileImageBase64 = AppUtils.getEncoded64ImageStringFromBitmap(thumbnail);
        profileimage.setImageBitmap(thumbnail);
    }

    /**
     * Gathers only the camera and storage permissions not yet granted and asks for all of them in
     * one request with code 1; when all are granted nothing is requested.
     */
    private void checkAndRequestPermissions() {
        int camerapermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int writeExternalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (camerapermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request goes through the host activity, so the answer arrives in the activity's
            // permission callback, not in this fragment.
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

}
