/*
 * Builds a Samadhan request from two spinners and a description field, all filled from the server
 * through post. getTitles fills the title spinner once the view is built. Picking a title resets
 * the subject spinner and calls getSubjects for that title. On submit, onClick checks the choices
 * and the description in order, then submitRequest picks the add script and the description key
 * from the title id and posts. Every call through post shows the progress dialog, and each
 * listener dismisses it first; a successful submit shows the ticket number and resets the form.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First Samadhan tab: raises a PFC request. The user picks a title (get_pfc_title), then one of
 * its subjects (get_pfc_subject), writes a description and submits. The request goes to the add
 * script of the title's type, the same title ids FragmentSamadhanHistory maps to its detail views
 * (1 reward, 3 education, 4 promotion, 5 PF loan, 6 leave encashment, 7 medical reimbursement,
 * 8 establishment, any other id the general request).
 */
public class FragmentSamadhanTitle extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView; the listeners and onClick read them.
     */
    private Spinner sp_title, sp_subject;
    private EditText et_description;

    // Index 0 of each pair of lists is the "select" placeholder, so a spinner position indexes
    // the ids directly.
    private final ArrayList<String> titleIds = new ArrayList<>();
    private final ArrayList<String> titleNames = new ArrayList<>();
    /**
     * Rebuilt on every title selection, so these only ever hold the subjects of the current title.
     */
    private final ArrayList<String> subjectIds = new ArrayList<>();
    private final ArrayList<String> subjectNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_samadhan_title);
        sp_title = view.findViewById(R.id.sp_pfc_title);
        sp_subject = view.findViewById(R.id.sp_subject);
        et_description = view.findViewById(R.id.et_description);
        Button btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Both lists start with only their placeholder, so the spinners show the select prompt
        // before any reply arrives.
        resetList(titleIds, titleNames, getString(R.string.select_pfc_title));
        resetList(subjectIds, subjectNames, getString(R.string.select_subject));
        setSpinner(sp_title, titleNames);
        setSpinner(sp_subject, subjectNames);

        // Runs on every title change, including the reset to the placeholder after a submit.
        // Position 0 only empties the subjects. Position 2, for example, clears them and then
        // fetches the subjects of titleIds.get(2).
        sp_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Cleared before the fetch, so a subject of the previous title can't be submitted
                // while the new list loads or if the request fails.
                resetList(subjectIds, subjectNames, getString(R.string.select_subject));
                setSpinner(sp_subject, subjectNames);
                if (position > 0) {
                    getSubjects(titleIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Without a connection only a toast shows, and the title spinner keeps just its
        // placeholder; nothing here retries later.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            getTitles();
        } else {
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Leaves each list with a single entry: id "0" paired with the placeholder name at index 0.
     */
    private void resetList(ArrayList<String> ids, ArrayList<String> names, String placeholder) {
        ids.clear();
        names.clear();
        ids.add("0");
        names.add(placeholder);
    }

    /**
     * A new adapter is built over the given list each time. Setting it moves the spinner back to
     * position 0, the placeholder.
     */
    private void setSpinner(Spinner spinner, ArrayList<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getMyActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Posts the user's sevarth number to get_pfc_title. On success "1", the title lists are
     * rebuilt from the data items' title_id and title_name after the placeholder, and the spinner
     * gets a new adapter. Any other success value shows the reply's message.
     */
    private void getTitles() {
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        post(IURL.get_pfc_title, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the attachment check so the dialog closes even when the
                // fragment has left its activity; getString below needs it attached.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when success is missing, which lands in the catch and its
                    // something_went_wrong toast, just as a reply that is not JSON does.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        resetList(titleIds, titleNames, getString(R.string.select_pfc_title));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject title = data.getJSONObject(i);
                            titleIds.add(title.getString("title_id"));
                            titleNames.add(title.getString("title_name"));
                        }
                        setSpinner(sp_title, titleNames);
                    } else {
                        Toast.makeText(getMyActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as getTitles, for one title: posts title_id to get_pfc_subject and rebuilds the
     * subject lists from subject_id and subject_name after the placeholder.
     */
    private void getSubjects(String titleId) {
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("title_id", titleId);
        post(IURL.get_pfc_subject, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        resetList(subjectIds, subjectNames, getString(R.string.select_subject));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject subject = data.getJSONObject(i);
                            subjectIds.add(subject.getString("subject_id"));
                            subjectNames.add(subject.getString("subject_name"));
                        }
                        setSpinner(sp_subject, subjectNames);
                    } else {
                        Toast.makeText(getMyActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and only the first failure shows. With a title picked but the
        // subject still on its placeholder, subjectPos is 0 and the select_subject toast shows
        // without the description being checked. Position -1, meaning no selection, fails the same
        // tests.
        if (v.getId() == R.id.btn_submit) {
            int titlePos = sp_title.getSelectedItemPosition();
            int subjectPos = sp_subject.getSelectedItemPosition();
            String description = et_description.getText().toString().trim();
            if (titlePos <= 0) {
                Toast.makeText(getMyActivity(), R.string.select_pfc_title, Toast.LENGTH_SHORT).show();
            } else if (subjectPos <= 0) {
                Toast.makeText(getMyActivity(), R.string.select_subject, Toast.LENGTH_SHORT).show();
            } else if (AppUtils.isEmpty(description)) {
                Toast.makeText(getMyActivity(), R.string.please_eneter_description, Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isConnectedToNetwork(getMyActivity())) {
                Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
            } else {
                // Spinner positions index the id and name lists directly, since both keep the
                // placeholder at index 0.
                submitRequest(titleIds.get(titlePos), subjectIds.get(subjectPos), subjectNames.get(subjectPos), description);
            }
        }
    }

    /**
     * The switch only chooses the target script and the key under which the description is sent;
     * every other parameter is shared. For title "5", the description goes to the PF loan script
     * as pfc_refundable_reason_for_applied. A title id such as "2" matches no case and goes to the
     * general script.
     */
    private void submitRequest(String titleId, String subjectId, String subjectName, String description) {
        String url;
        String descriptionKey;
        switch (titleId) {
            case "1":
                url = IURL.pfc_reward_add;
                descriptionKey = "pfc_rewarded_discription";
                break;
            case "3":
                url = IURL.pfc_education_add;
                descriptionKey = "pfc_education_description";
                break;
            case "4":
                url = IURL.pfc_promotion_add;
                descriptionKey = "pfc_promotion_description";
                break;
            case "5":
                url = IURL.pfc_pfloan_add;
                descriptionKey = "pfc_refundable_reason_for_applied";
                break;
            case "6":
                url = IURL.pfc_leaveencash_add;
                descriptionKey = "pfc_leave_encashment_description";
                break;
            case "7":
                url = IURL.pfc_medireim_add;
                descriptionKey = "pfc_medical_rembusment_discription";
                break;
            case "8":
                url = IURL.pfc_estab_add;
                descriptionKey = "pfc_establishment_description";
                break;
            default:
                url = IURL.pfc_other_add;
                descriptionKey = "pfc_other_description";
                break;
        }
        Map<String, String> params = new LinkedHashMap<>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
        params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
        params.put("title_id", titleId);
        params.put("subject_id", subjectId);
        params.put(descriptionKey, description);
        // Only the general script also gets the subject name as its title and today's date as
        // yyyy-MM-dd.
        if (url.equals(IURL.pfc_other_add)) {
            params.put("pfc_other_title", subjectName);
            params.put("pfc_other_date", AppUtils.formatDateForDisplay(new Date(), "yyyy-MM-dd"));
        }
        post(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // tick_no from the reply is appended to the confirmation. Setting the title
                    // back to position 0 fires the title listener, which also empties the subject
                    // list.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        Toast.makeText(getMyActivity(), getString(R.string.your_form_is_submited_your_ticket_no_is) + " " + jsonObject.optString("tick_no"), Toast.LENGTH_LONG).show();
                        sp_title.setSelection(0);
                        et_description.setText("");
                    } else {
                        Toast.makeText(getMyActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared POST helper. It shows the progress dialog, which the caller's listener must dismiss,
     * and sends params as the form body through getParams. A failed request dismisses the dialog
     * and shows something_went_wrong if the fragment is still attached.
     */
    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }
}
