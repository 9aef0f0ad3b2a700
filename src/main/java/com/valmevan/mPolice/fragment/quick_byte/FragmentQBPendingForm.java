/*
 * Loads one pending quick-byte form, builds its screen in code and posts the answers.
 * getQBPendingForm fetches the form whose id SharedPrefUtil holds, and setViews turns the reply
 * into header lines, a question text with an EditText for each question, and a submit button.
 * setViews also fills two index-aligned lists, question ids and answer fields, which submitForm
 * reads to build the answers array. After a successful submit the back stack is popped.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fill-in view of one pending quick-byte form: the header fields, then each question with an answer
 * field, all built in code, and a submit button that posts the answers.
 */
public class FragmentQBPendingForm extends Fragment {

    /**
     * Index-aligned with answerFields: entry i is the question_id of the question whose answer is
     * typed in answerFields at i. Only setViews fills them, and submitForm reads them.
     */
    private final ArrayList<String> questionIds = new ArrayList<>();
    private final ArrayList<EditText> answerFields = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_qbpending_form);

        getQBPendingForm(view);

        return view;
    }

    /**
     * Shows the progress dialog, requests the form by GET and hands the raw reply to setViews. A
     * failed request only dismisses the dialog and shows a toast, leaving the layout unfilled.
     */
    private void getQBPendingForm(View rootView) {

        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        // The pending list stores the chosen form id just before opening this fragment.
        String URL = "https://app.example/quick-byte/qb-get-form-view?id=" + SharedPrefUtil.getQBPendingFormId(getMyActivity());

        StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                // rootView is the view onCreateView returned, captured here so the form is built
                // into its LLParent layout.
                setViews(rootView, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        });
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Adds one black text line to parent and returns it. size goes to setTextSize, so it is in
     * scaled pixels. style is applied onto the view's current typeface, and the text passes
     * through AppUtils.fromHtml first.
     */
    private TextViewVerdana addText(LinearLayout parent, LinearLayout.LayoutParams lparams, String text, int size, int style, int gravity) {
        TextViewVerdana tv = new TextViewVerdana(getMyActivity());
        tv.setTextSize(size);
        tv.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
        tv.setPadding(5, 5, 5, 5);
        tv.setTypeface(tv.getTypeface(), style);
        tv.setGravity(gravity);
        tv.setLayoutParams(lparams);
        tv.setText(AppUtils.fromHtml(text));
        parent.addView(tv);
        return tv;
    }

    /**
     * Rebuilds the whole form from the reply. The expected shape is success "1", the header keys
     * formname, request_by, created_date and descriptions, and a data array whose items carry
     * question and question_id. Any other success value shows the reply's message and leaves the
     * layout empty.
     */
    public void setViews(View rootView, String jsonObj) {

        LinearLayout linearLayout = rootView.findViewById(R.id.LLParent);
        // Cleared first so a second call keeps no rows or ids from an earlier reply, which would
        // misalign the lists with the fields on screen.
        linearLayout.removeAllViews();
        questionIds.clear();
        answerFields.clear();

        try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            if (!jsonObject.optString("success").equals("1")) {
                Toast.makeText(getMyActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // optString gives an empty string for a missing key, so these header lines are added
            // even when a key is absent.
            addText(linearLayout, lparams, jsonObject.optString("formname"), 18, Typeface.BOLD, Gravity.CENTER);
            addText(linearLayout, lparams, "Requested By : " + jsonObject.optString("request_by"), 14, Typeface.NORMAL, Gravity.START);
            addText(linearLayout, lparams, "Created Date : " + jsonObject.optString("created_date"), 14, Typeface.NORMAL, Gravity.START);
            addText(linearLayout, lparams, "Description : " + jsonObject.optString("descriptions"), 14, Typeface.NORMAL, Gravity.START);

            for (int i = 0; i < jsonArray.length(); i++) {
                // getString throws for a missing question or question_id. The catch below then
                // ends the build at that item, and no submit button is added.
                JSONObject myData = jsonArray.getJSONObject(i);

                addText(linearLayout, lparams, "Question : " + myData.getString("question"), 16, Typeface.NORMAL, Gravity.START);

                EditText answer = new EditText(getMyActivity());
                answer.setLayoutParams(lparams);
                answer.setTextSize(14);
                linearLayout.addView(answer);

                // Both lists grow by one in the same step, keeping index i of each on the same
                // question.
                questionIds.add(myData.getString("question_id"));
                answerFields.add(answer);
            }

            Button submit = new Button(getMyActivity());
            submit.setLayoutParams(lparams);
            submit.setText(R.string.qb_submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
            linearLayout.addView(submit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks answerFields in screen order and pairs each trimmed answer with questionIds at the
     * same index in a JSON array. The first empty answer gets focus and a toast, and nothing is
     * sent. With two answered questions, the array holds two objects, each with question_id and
     * answer keys. Connectivity is checked only after all answers pass.
     */
    private void submitForm() {
        JSONArray answers = new JSONArray();
        try {
            for (int i = 0; i < answerFields.size(); i++) {
                String answer = answerFields.get(i).getText().toString().trim();
                if (answer.isEmpty()) {
                    answerFields.get(i).requestFocus();
                    Toast.makeText(getMyActivity(), R.string.please_enter_all_fields, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject item = new JSONObject();
                item.put("question_id", questionIds.get(i));
                item.put("answer", answer);
                answers.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!AppUtils.isConnectedToNetwork(getMyActivity())) {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, IURL.quick_byte_submit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(getMyActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // The server's message is shown either way. Only success "1" pops the back
                    // stack; otherwise the screen stays open with the typed answers kept.
                    if (jsonObject.optString("success").equals("1")) {
                        getMyActivity().getSupportFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this to build the POST body. It sends the form id as fa_id, the sevarth
            // id as emp_id and the answers array as one JSON string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("fa_id", SharedPrefUtil.getQBPendingFormId(getMyActivity()));
                params.put("emp_id", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("answers", answers.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }
}
