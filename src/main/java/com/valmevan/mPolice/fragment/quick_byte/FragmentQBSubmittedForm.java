/*
 * Displays one submitted quick-byte form with its questions and answers, building every row in
 * code. onCreateView inflates the layout through AppUtils.SetLanguageView and calls
 * getQBSubmittedForm. That method fetches the form whose id FragmentQBSubmittedList stored through
 * SharedPrefUtil before opening this screen. On success, setViews parses the JSON and appends
 * header rows, then one question row and one answer row per data entry, to the LLParent
 * LinearLayout. A network error shows a toast, while a parse error is only logged.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentQBSubmittedForm extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_qbsubmitted_form);

        // The root view is passed along because the fragment keeps no field for it, and setViews
        // must add its rows to it.
        getQBSubmittedForm(view);

        return view;
    }

    private void getQBSubmittedForm(View rootView) {

        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        // The id comes from SharedPrefUtil.setQBSubmittedFormId, called in the submitted list's
        // click handler just before this fragment replaces the list.
        String URL = "https://app.example/quick-byte/qb-get-submmited-view?id=" + SharedPrefUtil.getQBSubmittedFormId(getMyActivity());

        StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                // The raw response goes straight to setViews, which does all parsing and view
                // building.
                setViews(rootView, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and a short message asks the user to try
                // again.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The toast is shown only while the fragment is still attached, since it needs a
                // context.
                if (getMyActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }
        });
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Expects top-level strings formname, request_by, created_date, submission_date and
     * descriptions, plus a data array of objects that each hold question and answer. Any missing
     * key throws, and rows added before the throw stay on screen. For example, with descriptions
     * missing, the name and three date and requester rows appear, but no description, heading or
     * pairs.
     */
    public void setViews(View rootView, String jsonObj) {

        LinearLayout linearLayout = rootView.findViewById(R.id.LLParent);

        try {

            JSONObject jsonObject = new JSONObject(jsonObj);

            // Reading the array first means a missing data key aborts before any row is added, so
            // the layout stays empty.
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // One full-width, wrap-height LayoutParams is shared by every row added below.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextViewVerdana tv_formName = new TextViewVerdana(getMyActivity());
            // setTextSize(float) is in sp, while setPadding takes raw pixels.
            tv_formName.setTextSize(18);
            tv_formName.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
            tv_formName.setPadding(0, 15, 0, 15);
            tv_formName.setTypeface(tv_formName.getTypeface(), Typeface.BOLD);
            tv_formName.setGravity(Gravity.CENTER);
            tv_formName.setLayoutParams(lparams);
            // fromHtml lets markup in server values render as formatted text. The labels are
            // joined to the values before the conversion, so markup applies inside the whole line.
            tv_formName.setText(AppUtils.fromHtml(jsonObject.getString("formname")));
            linearLayout.addView(tv_formName);

            TextViewVerdana tv_requestBy = new TextViewVerdana(getMyActivity());
            tv_requestBy.setTextSize(14);
            tv_requestBy.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
            tv_requestBy.setPadding(5,5,5,5);
            tv_requestBy.setTypeface(tv_requestBy.getTypeface(), Typeface.NORMAL);
            tv_requestBy.setGravity(Gravity.START);
            tv_requestBy.setLayoutParams(lparams);
            tv_requestBy.setText(AppUtils.fromHtml("Requested By : "+jsonObject.getString("request_by")));
            linearLayout.addView(tv_requestBy);

            TextViewVerdana tv_createdDate = new TextViewVerdana(getMyActivity());
            tv_createdDate.setTextSize(14);
            tv_createdDate.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
            tv_createdDate.setPadding(5,5,5,5);
            tv_createdDate.setTypeface(tv_createdDate.getTypeface(), Typeface.NORMAL);
            tv_createdDate.setGravity(Gravity.START);
            tv_createdDate.setLayoutParams(lparams);
            tv_createdDate.setText(AppUtils.fromHtml("Created Date : "+jsonObject.getString("created_date")));
            linearLayout.addView(tv_createdDate);

            TextViewVerdana tv_submittedDate = new TextViewVerdana(getMyActivity());
            tv_submittedDate.setTextSize(14);
            tv_submittedDate.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
            tv_submittedDate.setPadding(5,5,5,5);
            tv_submittedDate.setTypeface(tv_submittedDate.getTypeface(), Typeface.NORMAL);
            tv_submittedDate.setGravity(Gravity.START);
            tv_submittedDate.setLayoutParams(lparams);
            tv_submittedDate.setText(AppUtils.fromHtml("Submitted Date : "+jsonObject.getString("submission_date")));
            linearLayout.addView(tv_submittedDate);

            TextViewVerdana tv_desc = new TextViewVerdana(getMyActivity());
            tv_desc.setTextSize(14);
            tv_desc.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
            tv_desc.setPadding(5,5,5,5);
            tv_desc.setTypeface(tv_desc.getTypeface(), Typeface.NORMAL);
            tv_desc.setGravity(Gravity.START);
            tv_desc.setLayoutParams(lparams);
            tv_desc.setText(AppUtils.fromHtml("Description : "+jsonObject.getString("descriptions")));
            linearLayout.addView(tv_desc);

            TextViewVerdana tv_qa = new TextViewVerdana(getMyActivity());
            tv_qa.setTextSize(16);
            tv_qa.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
            tv_qa.setPadding(0,10,0,10);
            tv_qa.setTypeface(tv_qa.getTypeface(), Typeface.BOLD);
            tv_qa.setGravity(Gravity.CENTER);
            tv_qa.setLayoutParams(lparams);
            // A bold centered heading separates the form details from the question and answer
            // pairs.
            tv_qa.setText(AppUtils.fromHtml("Question Answer"));
            linearLayout.addView(tv_qa);

            // Each entry adds two rows. An empty array leaves only the header rows and this
            // heading.
            for(int i=0;i<jsonArray.length();i++) {

                JSONObject myData = jsonArray.getJSONObject(i);

                TextViewVerdana tmpTv_question = new TextViewVerdana(getMyActivity());
                tmpTv_question.setTextSize(16);
                tmpTv_question.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.black));
                tmpTv_question.setPadding(5,5,5,5);
                tmpTv_question.setGravity(Gravity.START);
                tmpTv_question.setLayoutParams(lparams);
                tmpTv_question.setTypeface(tmpTv_question.getTypeface(), Typeface.NORMAL);
                tmpTv_question.setText(AppUtils.fromHtml("Question : "+myData.getString("question")));
                linearLayout.addView(tmpTv_question);

                TextViewVerdana tmpTv_answer = new TextViewVerdana(getMyActivity());
                tmpTv_answer.setTextSize(14);
                // Answers are gray and smaller than questions, which keeps each pair visually
                // distinct.
                tmpTv_answer.setTextColor(ContextCompat.getColor(getMyActivity(),R.color.gray));
                tmpTv_answer.setPadding(5,5,5,5);
                tmpTv_answer.setGravity(Gravity.START);
                tmpTv_answer.setLayoutParams(lparams);
                tmpTv_answer.setTypeface(tmpTv_answer.getTypeface(), Typeface.NORMAL);
                tmpTv_answer.setText(AppUtils.fromHtml("Answer : "+myData.getString("answer")));
                linearLayout.addView(tmpTv_answer);



            }

        } catch (Exception e) {
            // Parse failures are only logged, and the user gets no error message.
            e.printStackTrace();
        }
    }
}
