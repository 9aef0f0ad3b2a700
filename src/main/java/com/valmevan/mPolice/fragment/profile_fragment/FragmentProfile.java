/*
 * Shows a profile screen for the id kept in shared preferences. onCreateView inflates the layout
 * and init binds every view. If the device has a network connection, getProfileData posts that id
 * to a profile web service. The response callback fills the views from the returned Profile
 * records and keeps the last one in the profile field, which the floating edit button hands to
 * FragmentUpdateProfile inside a Bundle. Before a response arrives, when offline, or after an
 * error, profile stays null and the edit button only shows a snackbar. onResume sets the toolbar
 * title again whenever the fragment resumes.
 */
package com.valmevan.mPolice.fragment.profile_fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.Profile;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FragmentProfile extends Fragment {

    private TextViewVerdana name, mobile, email_id, address, designation, division, sub_division, currentaddress, Emergencynumber,
            currentpostingdate, currentposting, app_version, birth_Date,joiningdate,sevarth_no,tvage,tvsex,tvbloodgrp,tvmarrirestatus;
    private CircleImageView profileimage;
    private CoordinatorLayout clProfile;
    /**
     * Null until getProfileData receives a response; the edit button checks it before navigating.
     */
    private Profile profile = null;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView rather than directly by the
        // inflater. getMyActivity casts the host to ActivityMain, so hosting this fragment in any
        // other activity throws ClassCastException here.
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.view_profile);
        getMyActivity().getSupportActionBar().setTitle(R.string.profile);
        init(rootView);

        // When offline, no request is sent and the views keep their layout defaults. Nothing here
        // retries, so the profile loads only when the view is created again.
        if (AppUtils.isConnectedToNetwork(getActivity())) {
            getProfileData();
        } else AppUtils.showSnackBar(clProfile, getString(R.string.please_check_internet_connection));
        return rootView;
    }

    private void init(View rootview) {

        app_version = rootview.findViewById(R.id.app_version);
        clProfile = rootview.findViewById(R.id.clProfile);
        name = rootview.findViewById(R.id.name);
        profileimage = rootview.findViewById(R.id.profileimage);
        mobile = rootview.findViewById(R.id.mobile);
        email_id = rootview.findViewById(R.id.email_id);
        tvmarrirestatus = rootview.findViewById(R.id.tvmarrirestatus);
        joiningdate = rootview.findViewById(R.id.joiningdate);
        address = rootview.findViewById(R.id.address);
        designation = rootview.findViewById(R.id.designation);
        birth_Date = rootview.findViewById(R.id.birth_Date);
        sevarth_no = rootview.findViewById(R.id.sevarth_no);
        tvage = rootview.findViewById(R.id.tvage);
        tvsex = rootview.findViewById(R.id.tvsex);
        tvbloodgrp = rootview.findViewById(R.id.tvbloodgrp);
        division = rootview.findViewById(R.id.division);
        sub_division = rootview.findViewById(R.id.sub_division);
        currentpostingdate = rootview.findViewById(R.id.currentpostingdate);
        currentposting = rootview.findViewById(R.id.currentposting);
        Emergencynumber = rootview.findViewById(R.id.Emergencynumber);
        currentaddress = rootview.findViewById(R.id.currentaddress);

        // The click handler reads profile at click time, not when the listener is set, so it sees
        // whatever the latest response stored.
        FloatingActionButton fabEdit = rootview.findViewById(R.id.fab_edit);
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (profile != null) {
                    FragmentUpdateProfile updateProfileFragment = new FragmentUpdateProfile();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("profile", profile);
                    updateProfileFragment.setArguments(bundle);
                    // replace swaps the content of parent_view, and addToBackStack(null) lets Back
                    // return here. Returning recreates this fragment's view, which runs
                    // onCreateView again and reloads the profile.
                    getMyActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.parent_view, updateProfileFragment).addToBackStack(null).commit();
                } else
                    AppUtils.showSnackBar(clProfile, getString(R.string.something_went_wrong));
            }
        });
    }

    private void getProfileData() {

        // LinkedHashMap keeps parameters in insertion order; the only one is username, set from
        // the id in shared preferences.
        HashMap<String, String> param = new LinkedHashMap<>(1);
        param.put("username", SharedPrefUtil.getSevarthId(getActivity()));

        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST,
                "https://portal.example/hrms_webservices/twenty_ten/getprofile.php", param, new VolleyResponseListener<Profile>() {
                    @Override
                    public void onResponse(Profile[] records, String message) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // early avoids calling getString and view methods with no host.
                        if (getMyActivity() == null) return;

                        if (records[0] != null)
                            for (Profile profile : records) {
                                name.setText(profile.getEmp_firstname() + " " + profile.getEmp_lastname());

                                // The text "null" is treated like a missing value, compared
                                // without case. For example, age "NULL" shows only the age label,
                                // while age "34" shows the label followed by 34.
                                if (profile.getAge() != null && !profile.getAge().equalsIgnoreCase("null")) {
                                    tvage.setText(getMyActivity().getString(R.string.age_colon) + profile.getAge());
                                } else { tvage.setText(getMyActivity().getString(R.string.age_colon));}

                                if (profile.getGender() != null && !profile.getGender().equalsIgnoreCase("null")) {
                                    tvsex.setText(getMyActivity().getString(R.string.gender_colon) + profile.getGender() );
                                } else { tvsex.setText(getMyActivity().getString(R.string.gender_colon));}

                                tvmarrirestatus.setText(profile.getMstatus());
                                birth_Date.setText(profile.getDob());

                                if (profile.getBloodgroup() != null && !profile.getBloodgroup().equalsIgnoreCase("null")) {
                                    tvbloodgrp.setText(getMyActivity().getString(R.string.blood_group_colon) + profile.getBloodgroup());
                                } else { tvbloodgrp.setText(getMyActivity().getString(R.string.blood_group_colon) );}

                                app_version.setText(getMyActivity().getString(R.string.app_version) +
                                        SharedPrefUtil.getAppVersion(getMyActivity()));

                                mobile.setText(profile.getMobile_number());
                                email_id.setText(profile.getEmail());
                                joiningdate.setText(profile.getDate_of_join());
                                // Home town also treats an empty string as missing and shows the
                                // not-available text instead of a blank.
                                if (profile.getHome_town() != null && !profile.getHome_town().isEmpty() && !profile.getHome_town().equalsIgnoreCase("null")) {
                                    address.setText(profile.getHome_town());
                                }else { address.setText(getString(R.string.not_available)); }
                                designation.setText(profile.getDesignation());
                                division.setText(profile.getDivision());
                                currentaddress.setText(profile.getCurrent_addr());
                                Emergencynumber.setText(profile.getEmergency_contact_number());
                                currentposting.setText(profile.getCurrent_posting());

                                if (profile.getCurrent_posting_date() != null && !profile.getCurrent_posting_date().equalsIgnoreCase("null")){
                                    currentpostingdate.setText(profile.getCurrent_posting_date());
                                }else { currentpostingdate.setText(getMyActivity().getString(R.string.not_available)); }

                                sub_division.setText(profile.getSubdivision());
                                // The number shown comes from shared preferences, not from the
                                // response, so it is the id the request was sent with.
                                sevarth_no.setText(SharedPrefUtil.getSevarthId(getActivity()));

                                // A non-empty photo path is saved to shared preferences and loaded
                                // by Glide, which shows the default picture while loading and if
                                // loading fails. With no path, the default picture is set
                                // directly.
                                if (profile.getPhotograph() != null && !profile.getPhotograph().isEmpty()) {
                                    String downloadPath = profile.getPhotograph();
                                    SharedPrefUtil.setProfilepic(getActivity(), downloadPath);
                                    Glide.with(getActivity()).load(downloadPath).error(R.drawable.default_profile)
                                            .placeholder(R.drawable.default_profile).into(profileimage);
                                } else
                                    profileimage.setImageResource(R.drawable.default_profile);
                                // Stored after the views are filled. With several records, each
                                // pass overwrites both the views and this field, so the last
                                // record is the one shown and edited.
                                FragmentProfile.this.profile = profile;
                            }
                    }

                    @Override
                    public void onError(String error) {
                        // Same detached-fragment guard as in onResponse; the dialog reports only a
                        // generic failure and offers no retry.
                        if (getMyActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.alert);
                        builder.setMessage(R.string.something_went_wrong);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }, Profile[].class);
    }

    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set again here because another fragment may have changed the activity's
        // action bar title while this one was off screen.
        getMyActivity().getSupportActionBar().setTitle(R.string.profile);
    }

}
