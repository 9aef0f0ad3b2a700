/*
 * Shows the full details of one leave application on a read-only screen. The caller puts one
 * parcelable leave record into the fragment arguments under one of five keys. onCreateView
 * inflates the layout, binds every view into fields through intComponent, then calls setData,
 * which picks the first key present and fills the views from that record. In each branch, the
 * record's dates are reformatted through AppUtils. The status code, plus a holiday flag in three
 * of the branches, decides the status text, which labels are reworded and which sections are shown
 * or hidden.
 */
package com.valmevan.mPolice.fragment.leave_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.LeaveApproved;
import com.valmevan.mPolice.models.LeavePartial;
import com.valmevan.mPolice.models.LeaveRejected;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.StringTokenizer;

/**
 * Holds no state beyond view references. Everything it shows comes from the arguments Bundle, so
 * the record must be put there before the fragment is displayed.
 */
public class FragmentLeaveDetails extends Fragment {

    /**
     * Value views and label views of the detail layout. The lbl fields are labels whose text
     * setData swaps per branch; for example, the date label reads as the approved, rejected or
     * cancelled date depending on the key used.
     */
    private TextViewVerdana tvLvtype, tvApplieddate, tvFromdate, tvtotdays, tvApprovedate, tvAppstatus, tvsuperviser, tvreasonifrejected, lblrejectreason, lblaprovedate, tvhanoverPerson,
            tvselfRemark, tvReason, tv_time, tvTodate, tvapplno, lblRejectedBy, tvRejectedBy;
    /**
     * Section containers that setData shows or hides as a whole. layaproveby is toggled alongside
     * tvsuperviser, ll_selfremark alongside tvselfRemark, and ll_rejectedby alongside tvRejectedBy
     * and its label.
     */
    private LinearLayout layaproveby, lay_Handover, ll_selfremark, ll_rejectedby;

    /**
     * The framework uses this public no-argument constructor when it re-creates the fragment.
     * Input arrives only through the arguments Bundle, since this is the only constructor.
     */
    public FragmentLeaveDetails() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through AppUtils.SetLanguageView with the host activity.
        // intComponent must run before setData because setData dereferences the view fields, which
        // stay null until bound.
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.leave_detail_fragment);
        intComponent(rootView);
        setData();
        return rootView;
    }

    /**
     * Keys are tested in a fixed order: leaveStatus, leaveApproved, leaveRejected, leaveCancelled,
     * then leavePartial. Only the first key present is used; if none is present, nothing is filled
     * and every view keeps its layout default.
     */
    private void setData() {
        Bundle args = getArguments();
        if (args.containsKey("leaveStatus")) {
            LeavePartial mleaveStatus = args.getParcelable("leaveStatus");
            tvLvtype.setText(mleaveStatus.getLeave_type_name());
            tvapplno.setText(mleaveStatus.getSrl_no());

            // The supervisor name is shown only when it contains non-whitespace text, so a value
            // of only spaces leaves the section as it was.
            if (mleaveStatus.getApproval_person() != null && !mleaveStatus.getApproval_person().trim().isEmpty() && !mleaveStatus.getApproval_person().equalsIgnoreCase(" ")) {
                layaproveby.setVisibility(View.VISIBLE);
                tvsuperviser.setText(mleaveStatus.getApproval_person());
            }

            //Split application date into date and time
            try {
                // The whole application value is converted first. When the split below succeeds,
                // this text is overwritten by the converted date token alone, so this first write
                // stays visible only if a later step in the split fails.
                if (mleaveStatus.getApplication_date() != null)
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveStatus.getApplication_date()));

                String s = mleaveStatus.getApplication_date();

                // StringTokenizer splits on whitespace: the first token is taken as the date, the
                // second as the time, and any further tokens are ignored. A value with no time
                // part leaves the time blank. An empty value makes nextToken throw, and every
                // field after this point in the try block keeps its layout default.
                StringTokenizer st = new StringTokenizer(s);
                String date = st.nextToken();
                String time = st.hasMoreTokens() ? st.nextToken() : "";
                if (date != null)
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(date));
                tv_time.setText(time);

                if (mleaveStatus.getApplication_from() != null)
                    tvFromdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveStatus.getApplication_from()));

                if (mleaveStatus.getApplication_to() != null)
                    tvTodate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveStatus.getApplication_to()));

                tvtotdays.setText(mleaveStatus.getLeave_duration());
                tvReason.setText(mleaveStatus.getLeave_reason());
                if (mleaveStatus.getApplicant_remark() != null && !mleaveStatus.getApplicant_remark().isEmpty()) {
                    ll_selfremark.setVisibility(View.VISIBLE);
                    tvselfRemark.setText(mleaveStatus.getApplicant_remark());
                }
                // Makes the supervisor section visible whatever the name check above found. The
                // status blocks after the try then hide it for N, R, C and S, and for A only when
                // an approval person is present.
                layaproveby.setVisibility(View.VISIBLE);
                if (mleaveStatus.getAuthorized_rejected_dt() != null)
                    tvApprovedate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveStatus.getAuthorized_rejected_dt()));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // These run outside the try, so the handover person and remark are set even when date
            // parsing failed. A null remark shows the NA string instead.
            tvhanoverPerson.setText(mleaveStatus.getHandover_person());
            tvreasonifrejected.setText(mleaveStatus.getAuthorized_rejected_remark() != null ? mleaveStatus.getAuthorized_rejected_remark() : getString(R.string.NA));

            // Status codes are matched case-insensitively, so "n" counts as "N". For N, the
            // approval date and its label are hidden along with the supervisor section.
            if (mleaveStatus.getLeave_status().equalsIgnoreCase("N")) {
                tvAppstatus.setText(R.string.in_process);
                lblaprovedate.setVisibility(View.GONE);
                tvApprovedate.setVisibility(View.GONE);
                layaproveby.setVisibility(View.GONE);
            } else if (mleaveStatus.getLeave_status().equalsIgnoreCase("A")) {
                tvAppstatus.setText(R.string.approved);
                // For A with a named approver, the "by" row is reused: its label becomes
                // approved_by, the remark label becomes approve_remark, and the supervisor section
                // is hidden so the name appears only once.
                if (mleaveStatus.getApproval_person() != null && !mleaveStatus.getApproval_person().isEmpty()) {
                    lblRejectedBy.setText(R.string.approved_by);
                    ll_rejectedby.setVisibility(View.VISIBLE);
                    lblrejectreason.setText(R.string.approve_remark);
                    tvRejectedBy.setText(mleaveStatus.getApproval_person());
                    layaproveby.setVisibility(View.GONE);
                }
            } else if (mleaveStatus.getLeave_status().equalsIgnoreCase("R")) {
                // For R, the date and "by" labels switch to rejected wording even when no approver
                // name exists, but the "by" row itself only appears when one does.
                tvAppstatus.setText(R.string.rejected);
                lblaprovedate.setText(R.string.rejected_date);
                lblRejectedBy.setText(R.string.rejected_by);
                layaproveby.setVisibility(View.GONE);
                if (mleaveStatus.getApproval_person() != null && !mleaveStatus.getApproval_person().isEmpty()) {
                    ll_rejectedby.setVisibility(View.VISIBLE);
                    tvRejectedBy.setText(mleaveStatus.getApproval_person());
                }
            } else if (mleaveStatus.getLeave_status().equalsIgnoreCase("C")) {
                tvAppstatus.setText(R.string.recalled);
                layaproveby.setVisibility(View.GONE);
                if (mleaveStatus.getApproval_person() != null && !mleaveStatus.getApproval_person().isEmpty()) {
                    lblRejectedBy.setText(R.string.recalled_by);
                    ll_rejectedby.setVisibility(View.VISIBLE);
                    tvRejectedBy.setText(mleaveStatus.getApproval_person());
                }
            }

            // S is tested in a separate if after the chain, and no branch above matches S. For S,
            // this block hides the decision date, remark and supervisor fields, colours the status
            // orange-red (255, 69, 0) and shows the handover section.
            if (mleaveStatus.getLeave_status().equalsIgnoreCase("S")) {
                lblaprovedate.setVisibility(View.GONE);
                tvApprovedate.setVisibility(View.GONE);
                lblrejectreason.setVisibility(View.GONE);
                tvreasonifrejected.setVisibility(View.GONE);
                layaproveby.setVisibility(View.GONE);
                tvAppstatus.setText(R.string.self_cancelled);
                tvAppstatus.setTextColor(Color.rgb(255, 69, 0));
                lay_Handover.setVisibility(View.VISIBLE);
            }

            //Holidays
            if (mleaveStatus.getHolidays() != null) {
                // The holiday flag is checked last, so "1" overrides any status text set above.
                // For example, an A record with holidays "1" shows "Weekly Off / Holiday", and the
                // decision date, supervisor and remark fields are also hidden. A null flag is
                // skipped by the outer check.
                if (mleaveStatus.getHolidays().equalsIgnoreCase("1")) {
                    tvAppstatus.setText("Weekly Off / Holiday");
                    lblaprovedate.setVisibility(View.GONE);
                    tvApprovedate.setVisibility(View.GONE);
                    layaproveby.setVisibility(View.GONE);
                    lblrejectreason.setVisibility(View.GONE);
                    tvreasonifrejected.setVisibility(View.GONE);
                }
            }

        } else if (args.containsKey("leaveApproved")) {
            // Only the status text depends on the code in this branch. Labels and sections are
            // fixed after the holiday check, whatever the status.
            LeaveApproved mleaveApproved = args.getParcelable("leaveApproved");
            tvLvtype.setText(mleaveApproved.getLeave_type_name());
            tvapplno.setText(mleaveApproved.getSrl_no());
            //Split application date into date and time
            try {


                String s = mleaveApproved.getApplication_date();
                // This split is null-safe: a null or blank application date yields no date token,
                // so the applied date is left unset and the time becomes empty. Tokens past the
                // second are ignored.
                StringTokenizer st = new StringTokenizer(s != null ? s : "");
                String date = st.hasMoreTokens() ? st.nextToken() : null;
                String time = st.hasMoreTokens() ? st.nextToken() : "";
                if (date != null)
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(date));
                tv_time.setText(time);

                if (mleaveApproved.getApplication_from() != null)
                    tvFromdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveApproved.getApplication_from()));

                if (mleaveApproved.getApplication_to() != null)
                    tvTodate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveApproved.getApplication_to()));

                tvtotdays.setText(mleaveApproved.getLeave_duration());
                tvReason.setText(mleaveApproved.getLeave_reason());
                if (mleaveApproved.getAuthorized_rejected_dt() != null)
                    tvApprovedate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveApproved.getAuthorized_rejected_dt()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            tvreasonifrejected.setText(mleaveApproved.getAuthorized_rejected_remark() != null ? mleaveApproved.getAuthorized_rejected_remark() : getString(R.string.NA));
            // The handover text set here from handover_to is replaced from handover_person at the
            // end of the branch, so only the latter is displayed.
            tvhanoverPerson.setText(mleaveApproved.getHandover_to());
            // An unrecognised status code leaves the status view at its layout default; a holiday
            // flag of "1" below still overrides it.
            if (mleaveApproved.getLeave_status().equalsIgnoreCase("C")) {
                tvAppstatus.setText(R.string.recalled);
            } else if (mleaveApproved.getLeave_status().equalsIgnoreCase("R")) {
                tvAppstatus.setText(R.string.rejected);
            } else if (mleaveApproved.getLeave_status().equalsIgnoreCase("A")) {
                tvAppstatus.setText(R.string.approved);
            } else if (mleaveApproved.getLeave_status().equalsIgnoreCase("S")) {
                tvAppstatus.setText(R.string.self_cancelled);
            }


            //Holidays
            if (mleaveApproved.getHolidays() != null) {
                if (mleaveApproved.getHolidays().equalsIgnoreCase("1")) {
                    tvAppstatus.setText("Weekly Off / Holiday");
                }
            }
            // Set after the status checks and outside the try, so these labels and sections apply
            // whatever the record holds.
            lblaprovedate.setText(R.string.approved_date);
            lblrejectreason.setText(R.string.reason_if_aproved);
            layaproveby.setVisibility(View.GONE);
            lay_Handover.setVisibility(View.VISIBLE);
            tvhanoverPerson.setText(mleaveApproved.getHandover_person());
        } else if (args.containsKey("leaveRejected")) {
            // In this branch the status is always shown as rejected, without reading any status
            // code, and no holiday check is made.
            LeaveRejected mleaveRejected = args.getParcelable("leaveRejected");
            tvLvtype.setText(mleaveRejected.getLeave_type_name());
            tvapplno.setText(mleaveRejected.getSrl_no());
            try {
                if (mleaveRejected.getApplication_date() != null)
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getApplication_date()));

                if (mleaveRejected.getApplication_from() != null)
                    tvFromdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getApplication_from()));

                if (mleaveRejected.getApplication_to() != null)
                    tvTodate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getApplication_to()));

                tvtotdays.setText(mleaveRejected.getLeave_duration());
                tvReason.setText(mleaveRejected.getLeave_reason());

                if (mleaveRejected.getAuthorized_rejected_dt() != null)
                    tvApprovedate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getAuthorized_rejected_dt()));
                tvreasonifrejected.setText(mleaveRejected.getAuthorized_rejected_remark() != null ? mleaveRejected.getAuthorized_rejected_remark() : getString(R.string.NA));
                tvhanoverPerson.setText(mleaveRejected.getHandover_to());
                // Status and labels are set inside the try but before the split below, so a
                // failure in the split leaves them in place.
                tvAppstatus.setText(R.string.rejected);
                lblaprovedate.setText(R.string.rejected_date);
                lblrejectreason.setText(R.string.reason_if_rejected);

                // This split needs both a date and a time token. A value with no time makes the
                // second nextToken throw NoSuchElementException, which the catch absorbs. The
                // applied date then keeps the whole-value conversion from above, and the time view
                // is unchanged.
                if (mleaveRejected.getApplication_date() != null) {
                    String s = mleaveRejected.getApplication_date();
                    StringTokenizer st = new StringTokenizer(s);
                    String date = st.nextToken();
                    String time = st.nextToken();
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(date));
                    tv_time.setText(time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so both sections are hidden even when parsing failed.
            layaproveby.setVisibility(View.GONE);
            lay_Handover.setVisibility(View.GONE);
        } else if (args.containsKey("leaveCancelled")) {
            // This branch reads a LeaveRejected record under its own key and fills the same fields
            // as the rejected branch. It sets status and labels after the try, so they apply even
            // if parsing failed.
            LeaveRejected mleaveRejected = args.getParcelable("leaveCancelled");
            tvLvtype.setText(mleaveRejected.getLeave_type_name());
            tvapplno.setText(mleaveRejected.getSrl_no());
            try {
                if (mleaveRejected.getApplication_date() != null)
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getApplication_date()));

                if (mleaveRejected.getApplication_from() != null)
                    tvFromdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getApplication_from()));

                if (mleaveRejected.getApplication_to() != null)
                    tvTodate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getApplication_to()));

                tvtotdays.setText(mleaveRejected.getLeave_duration());
                tvReason.setText(mleaveRejected.getLeave_reason());

                if (mleaveRejected.getAuthorized_rejected_dt() != null)
                    tvApprovedate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mleaveRejected.getAuthorized_rejected_dt()));
                tvreasonifrejected.setText(mleaveRejected.getAuthorized_rejected_remark() != null ? mleaveRejected.getAuthorized_rejected_remark() : getString(R.string.NA));
                tvhanoverPerson.setText(mleaveRejected.getHandover_to());


                if (mleaveRejected.getApplication_date() != null) {
                    String s = mleaveRejected.getApplication_date();
                    StringTokenizer st = new StringTokenizer(s);
                    String date = st.nextToken();
                    // As in the rejected branch, a value without a time token makes this call
                    // throw, which ends the try early.
                    String time = st.nextToken();
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(date));
                    tv_time.setText(time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvAppstatus.setText(R.string.recalled);
            lblaprovedate.setText(R.string.cancelled_date);
            lblrejectreason.setText(R.string.reason_if_cancelled);
            layaproveby.setVisibility(View.GONE);
            lay_Handover.setVisibility(View.VISIBLE);
            // Overrides the handover_to value set inside the try, so handover_person is what is
            // displayed.
            tvhanoverPerson.setText(mleaveRejected.getHandover_person());
        } else if (args.containsKey("leavePartial")) {
            // Here the status handling sits inside the try. An exception in any earlier step, such
            // as an empty application date making nextToken throw, skips the status text and the
            // "by" row entirely.
            LeavePartial mLeavePartial = args.getParcelable("leavePartial");
            tvLvtype.setText(mLeavePartial.getLeave_type_name());
            tvapplno.setText(mLeavePartial.getSrl_no());
            try {
                if (mLeavePartial.getApplication_date() != null)
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mLeavePartial.getApplication_date()));

                if (mLeavePartial.getApplication_from() != null)
                    tvFromdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mLeavePartial.getApplication_from()));

                if (mLeavePartial.getApplication_to() != null)
                    tvTodate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mLeavePartial.getApplication_to()));

                tvtotdays.setText(mLeavePartial.getLeave_duration());
                tvReason.setText(mLeavePartial.getLeave_reason());

                if (mLeavePartial.getAuthorized_rejected_dt() != null)
                    tvApprovedate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(mLeavePartial.getAuthorized_rejected_dt()));
                tvreasonifrejected.setText(mLeavePartial.getAuthorized_rejected_remark() != null ? mLeavePartial.getAuthorized_rejected_remark() : getString(R.string.NA));
                tvhanoverPerson.setText(mLeavePartial.getHandover_person());

                if (mLeavePartial.getApplication_date() != null) {
                    String s = mLeavePartial.getApplication_date();
                    StringTokenizer st = new StringTokenizer(s);
                    String date = st.nextToken();
                    // The time token is optional in this branch: a value with only a date gives an
                    // empty time rather than an exception.
                    String time = st.hasMoreTokens() ? st.nextToken() : "";
                    tvApplieddate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(date));
                    tv_time.setText(time);
                }

                // For C, R and A, the "by" row shows the signed-in user's full name from
                // SharedPrefUtil rather than a name from the record. Any other code, including an
                // unknown one, is shown as partially_approved.
                if (mLeavePartial.getLeave_status().equalsIgnoreCase("C")) {
                    tvAppstatus.setText(R.string.recalled);
                    lblRejectedBy.setText(R.string.recalled_by);
                    ll_rejectedby.setVisibility(View.VISIBLE);
                    lblrejectreason.setText(R.string.reason_if_cancelled);
                    tvRejectedBy.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
                } else if (mLeavePartial.getLeave_status().equalsIgnoreCase("R")) {
                    tvAppstatus.setText(R.string.rejected);
                    lblRejectedBy.setText(R.string.rejected_by);
                    ll_rejectedby.setVisibility(View.VISIBLE);
                    lblrejectreason.setText(R.string.reason_if_rejected);
                    tvRejectedBy.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
                } else if (mLeavePartial.getLeave_status().equalsIgnoreCase("A")) {
                    tvAppstatus.setText(R.string.approved);
                    lblRejectedBy.setText(R.string.approved_by);
                    ll_rejectedby.setVisibility(View.VISIBLE);
                    lblrejectreason.setText(R.string.approve_remark);
                    tvRejectedBy.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
                } else {
                    tvAppstatus.setText(R.string.partially_approved);
                }

                //Holidays
                if (mLeavePartial.getHolidays() != null) {
                    // A holiday flag of "1" replaces the status text but, unlike the leaveStatus
                    // branch, hides no fields and keeps the "by" row as set above.
                    if (mLeavePartial.getHolidays().equalsIgnoreCase("1")) {
                        tvAppstatus.setText("Weekly Off / Holiday");
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds every view field from the inflated root by id. findViewById returns null for an id
     * absent from the inflated layout, and setData would then fail on first use of that field.
     */
    private void intComponent(View rootView) {
        tvRejectedBy = rootView.findViewById(R.id.tvrejectperson);
        lblRejectedBy = rootView.findViewById(R.id.lblrejectperson);
        tvLvtype = rootView.findViewById(R.id.tvLvtype);
        tvApplieddate = rootView.findViewById(R.id.tvApplieddate);
        tvFromdate = rootView.findViewById(R.id.tvFromdate);
        tvTodate = rootView.findViewById(R.id.tvTodate);
        tvtotdays = rootView.findViewById(R.id.tvtotdays);
        tvReason = rootView.findViewById(R.id.tvReason);
        tvApprovedate = rootView.findViewById(R.id.tvApprovedate);
        tvsuperviser = rootView.findViewById(R.id.tvsuperviser);
        tvreasonifrejected = rootView.findViewById(R.id.tvreasonifrejected);
        tvAppstatus = rootView.findViewById(R.id.tvAppstatus);
        layaproveby = rootView.findViewById(R.id.layaproveby);
        lblaprovedate = rootView.findViewById(R.id.lblaprovedate);
        lblrejectreason = rootView.findViewById(R.id.lblrejectreason);
        lay_Handover = rootView.findViewById(R.id.lay_Handover);
        tvhanoverPerson = rootView.findViewById(R.id.tvhanoverPerson);
        tv_time = rootView.findViewById(R.id.tv_time);
        tvselfRemark = rootView.findViewById(R.id.tvselfRemark);
        tvapplno = rootView.findViewById(R.id.tvapplno);
        ll_selfremark = rootView.findViewById(R.id.ll_selfremark);
        ll_rejectedby = rootView.findViewById(R.id.ll_rejectedby);


    }

    /**
     * Casts the host to ActivityMain, so hosting this fragment in any other activity throws
     * ClassCastException here. Before the fragment is attached, getActivity returns null, and so
     * does this method.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }


}
