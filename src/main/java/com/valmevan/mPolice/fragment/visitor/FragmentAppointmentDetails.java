/*
 * Shows the details of one appointment as read-only text. onCreateView inflates the layout through
 * AppUtils.SetLanguageView and binds the nine text views in initView. setData then fills them from
 * the AppointmentPojo passed in the arguments under the key "details". initView must run first
 * because setData writes to the fields it assigns. An empty date, time or status displays the NA
 * string, and the numeric status is turned into a label.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

public class FragmentAppointmentDetails extends Fragment {

    /**
     * Null until initView binds them to the newly inflated view.
     */
    TextViewVerdana tv_name, tv_org, tv_address, tv_purpose, tv_reason, tv_date, tv_fromtime, tv_totime, tv_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_appointment_details);
        initView(view);
        setData();
        return view;
    }

    /**
     * Does nothing when the arguments are absent, empty or lack "details", so the views keep the
     * text set by the layout.
     */
    private void setData() {
        Bundle b = getArguments();
        if(b != null && !b.isEmpty()) {
            if (b.containsKey("details")) {
                // The caller must store an AppointmentPojo under this key, or the cast throws
                // ClassCastException.
                AppointmentPojo pojo = (AppointmentPojo) b.getParcelable("details");

                tv_name.setText(pojo.getVisitor_name());
                tv_org.setText(pojo.getVorgnization_name());
                tv_address.setText(pojo.getAddress1());
                tv_purpose.setText(pojo.getPurpose_english());
                tv_reason.setText(pojo.getAppointment_remark());
                // The date converter only runs on a non-empty value, so it never receives null or
                // an empty string.
                if(pojo.getFrom_date()!=null && !pojo.getFrom_date().isEmpty()) {
                    tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getFrom_date()));
                }else {
                    tv_date.setText(getString(R.string.NA));
                }
                tv_fromtime.setText(pojo.getFrom_time());
                if(pojo.getFrom_time()!=null && !pojo.getFrom_time().isEmpty()) {
                    tv_fromtime.setText(pojo.getFrom_time());
                }else {
                    tv_fromtime.setText(getString(R.string.NA));
                }
                if(pojo.getTo_time()!=null && !pojo.getTo_time().isEmpty()) {
                    tv_totime.setText(pojo.getTo_time());
                }else {
                    tv_totime.setText(getString(R.string.NA));
                }
                // "0" becomes pending, "1" accepted, "2" rejected and "3" rescheduled, while "4"
                // and "5" both show the literal text Closed. The codes cannot match more than one
                // check, so at most one branch sets the text. A non-empty code outside this set,
                // such as "7", matches nothing and leaves tv_status as inflated.
                if (pojo.getAppointment_status()!= null && !pojo.getAppointment_status().isEmpty()) {
                    if (pojo.getAppointment_status().equalsIgnoreCase("0")) {
                        tv_status.setText(getMyActivity().getString(R.string.status_pending));
                    }
                    if (pojo.getAppointment_status().equalsIgnoreCase("1")) {
                        tv_status.setText(getMyActivity().getString(R.string.accepted));
                    }
                    if (pojo.getAppointment_status().equalsIgnoreCase("2")) {
                        tv_status.setText(getMyActivity().getString(R.string.rejected));
                    }
                    if (pojo.getAppointment_status().equalsIgnoreCase("3")) {
                        tv_status.setText(getMyActivity().getString(R.string.status_rescheduled));
                    }
                    if (pojo.getAppointment_status().equalsIgnoreCase("4")) {
                        tv_status.setText("Closed");
                    }
                    if (pojo.getAppointment_status().equalsIgnoreCase("5")) {
                        tv_status.setText("Closed");
                    }
                }else {
                    tv_status.setText(getMyActivity().getString(R.string.NA));
                }
            }
        }
    }

    private void initView(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        tv_org = view.findViewById(R.id.tv_org);
        tv_address = view.findViewById(R.id.tv_address);
        tv_purpose = view.findViewById(R.id.tv_purpose);
        tv_reason = view.findViewById(R.id.tv_reason);
        tv_date = view.findViewById(R.id.tv_date);
        tv_fromtime = view.findViewById(R.id.tv_fromtime);
        tv_totime = view.findViewById(R.id.tv_totime);
        tv_status = view.findViewById(R.id.tv_status);
    }
    /**
     * Casts the host to ActivityMain, so this fragment must be attached to ActivityMain or the
     * cast throws. getActivity returns null when the fragment is not attached.
     */
    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
