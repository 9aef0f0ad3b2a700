/*
 * Shows one pending reward group so the user can approve, reject or forward it, and then posts
 * that decision. onCreateView reads the pending reward and the reward types from the fragment
 * arguments and binds the views. It then starts three POST requests: the sub unit list, the
 * forward-to profile list and the group's details. The details response fills the read-only
 * recommendation fields, the clerical history, and the employee list with its attached files, then
 * builds the action spinner from the returned approval status. Picking a sub unit and a profile in
 * the two search dialogs, in either order, loads the employee spinner. Submit asks for
 * confirmation, checks the form, and sends the employees' reward ids, amounts and remarks as
 * bracketed lists with the chosen action and forward target.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.RewardFileDocListAdapter;
import com.valmevan.mPolice.adapters.RewardForwrdEmpHistoryAdapter;
import com.valmevan.mPolice.adapters.RewardforwardHistoryAdapter;
import com.valmevan.mPolice.models.ActionModel;
import com.valmevan.mPolice.models.DedDataModel;
import com.valmevan.mPolice.models.FileModel;
import com.valmevan.mPolice.models.RecommandHistoryModel;
import com.valmevan.mPolice.models.RewardEmpHistoryModel;
import com.valmevan.mPolice.models.RewardEmpModel;
import com.valmevan.mPolice.models.RewardPendingModel;
import com.valmevan.mPolice.models.RewardProfile;
import com.valmevan.mPolice.models.RewardRecomModel;
import com.valmevan.mPolice.models.RewardTytpeModel;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.RewardRecomListerner;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RewardRecomListerner with an empty callback. The fields below carry state between the
 * asynchronous Volley callbacks, the dialogs and the submit step, so the order in which responses
 * and user choices arrive decides what submit sends.
 */
public class RewardFrowardDataApproveFragment extends Fragment implements RewardRecomListerner{

    /**
     * The four containers that hold the forward-only inputs. The action spinner listener shows
     * them for action id "0" (Forward) and hides them for any other action.
     */
    LinearLayout slecet_emp_name_layout,forward_to_profile_layout,subunitlayout,cityLayout;
    /**
     * The profile and sub unit fields are made non-focusable and clickable in onCreateView, so a
     * tap opens a search dialog instead of the keyboard. edtRemark is the free-text remark, and
     * submit requires it to be non-empty.
     */
    EditTextVerdana edtForwardToProfile,edtSelectSubUnit,edtRemark;
    /**
     * These are filled from the recomm_dtls object of the details response. Submit reads them
     * back, requires most of them to be non-empty, and sends their text as parameters.
     */
    TextViewVerdana edt_rec_date,edtCelCity,tv_Recommandation,et_subject,et_description,et_officer_remark;
    /**
     * History adapter, built again on each successful details response from
     * recommandHistoryModelArrayList.
     */
    RewardforwardHistoryAdapter adapter;
    RewardForwrdEmpHistoryAdapter empHistoryAdapter;
    /**
     * spAction gets its items in showActionSpinner and spEmplist gets them in rewardEmpDataList.
     * Until those run, both spinners are empty.
     */
    Spinner spAction,spEmplist;
    RecyclerView rv_forward,rv_emp,recyclerViewFileList;
    /**
     * Filled by getToProfileApi. A successful parse replaces the whole list, so the profile dialog
     * reads whichever list is current when it opens.
     */
    private ArrayList<RewardProfile> rewardProfileArrayList;
    /**
     * Replaced by rewardEmpDataList. The spEmplist listener indexes this field by spinner
     * position, which works because the spinner adapter is built from the same list object.
     */
    ArrayList<RewardEmpModel> rewardEmpModelArrayList;
    /**
     * Filled by getAllSubUnitList and emptied after a successful submit. While it is empty,
     * tapping the sub unit field does nothing.
     */
    ArrayList<SubUnitModel> allSubUnitModelArrayList;
    private ArrayList<RecommandHistoryModel> recommandHistoryModelArrayList;
    /**
     * One entry per emp_list item of the details response. Its order sets the order of every
     * comma-separated list that submit sends.
     */
    private ArrayList<RewardEmpHistoryModel> empHistoryModelArrayList;
    /**
     * Built from the ded_data array and handed to the employee history adapter along with the
     * employees.
     */
    private ArrayList<DedDataModel> dedDataModels;
    Button bt_submit;
    /**
     * Taken from the fragment arguments. Its group id and process-to profile are sent with both
     * the details request and the submit request.
     */
    RewardPendingModel rewardPendingModel;
    private ArrayList<RewardTytpeModel> rewardTypeList;
    /**
     * Shared selection state. The profile dialog sets strForwardToProfileSelecetdValue and
     * rewardProfileCode, the sub unit dialog sets strSelecetdSubUnitValue and selecetdSubUnitId,
     * and the details response sets approve_status and strEarlierRecomValue.
     */
    String pdfPath,strForwardToProfileSelecetdValue,strSelecetdSubUnitValue,approve_status,strEarlierRecomValue,rewardProfileCode,selecetdSubUnitId;
    /**
     * The comma-split entries of the current employee's files field while the details response is
     * parsed.
     */
    ArrayList<String> filesArray;
    /**
     * Holds the file rows shown in recyclerViewFileList. The details response clears it and then
     * fills it.
     */
    ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
    private RewardFileDocListAdapter fileDocListAdapter;
    ArrayList<ActionModel> actionModelArrayList;
    /**
     * Overwritten by each ded_data entry as it is read. After the loop it holds the last entry's
     * amt_remark, and every employee model then receives that value.
     */
    String amt_remark;
    /**
     * The action spinner sets the action id and name; the employee spinner sets the employee id
     * and name. Submit sends selecetedActionId as action and selectedEmpId as
     * emp_name_for_pending.
     */
    String selecetdActionName,selecetedActionId,selectedEmpName,selectedEmpId;

    /**
     * Builds the screen, then starts the network loads. The lists are created before the requests
     * go out because the response handlers clear or read them. The details request starts last,
     * but responses can arrive in any order.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = AppUtils.SetLanguageView(getActivity(),inflater, container, R.layout.fragment_forward_approve_data_layout);

        // The fragment needs arguments that hold a serializable RewardPendingModel under "reward".
        // Without an arguments bundle, getArguments returns null and this line throws.
        rewardPendingModel = ((RewardPendingModel) getArguments().getSerializable("reward"));
        // Unchecked cast. The bundle must hold an ArrayList of RewardTytpeModel under
        // "rewardTypeList", or null.
        rewardTypeList = ((ArrayList<RewardTytpeModel>)getArguments().getSerializable("rewardTypeList"));

        edt_rec_date = view.findViewById(R.id.edt_rec_date);
        edtRemark     = view.findViewById(R.id.edtRemark);
        rv_emp = view.findViewById(R.id.rv_emp);
        rv_forward = view.findViewById(R.id.rv_forward);
        slecet_emp_name_layout = view.findViewById(R.id.slecet_emp_name_layout);
        forward_to_profile_layout = view.findViewById(R.id.forward_to_profile_layout);
        subunitlayout             = view.findViewById(R.id.subunitlayout);
        cityLayout = view.findViewById(R.id.cityLayout);
        et_subject = view.findViewById(R.id.et_subject);
        et_description = view.findViewById(R.id.et_description);
        et_officer_remark = view.findViewById(R.id.et_officer_remark);
        tv_Recommandation = view.findViewById(R.id.tv_Recommandation);
        edtSelectSubUnit = view.findViewById(R.id.et_select_sub_unit);
        edtCelCity = view.findViewById(R.id.edtCelCity);
        spAction      = view.findViewById(R.id.sp_action);
        edtForwardToProfile = view.findViewById(R.id.et_forwar_to_profile);
        spEmplist = view.findViewById(R.id.sp_emp_name);
        recyclerViewFileList = view.findViewById(R.id.imagelist);
        bt_submit = view.findViewById(R.id.bt_submit);
        // Non-focusable but clickable, so a tap reaches the click listeners below and the user
        // cannot type free text into these fields.
        edtSelectSubUnit.setFocusable(false);
        edtSelectSubUnit.setClickable(true);
        edtForwardToProfile.setFocusable(false);
        edtForwardToProfile.setClickable(true);
        // Created here before getAllSubUnitList and getToProfileApi run. Their response handlers
        // call clear() on these fields, so they must exist first.
        allSubUnitModelArrayList      = new ArrayList<>();
        actionModelArrayList      = new ArrayList<>();
        rewardProfileArrayList      = new ArrayList<>();
        rewardEmpModelArrayList = new ArrayList<>();
        dedDataModels           = new ArrayList<>();
        // Both lookups are asynchronous. Until each one answers, its list is empty and its field
        // ignores taps.
        getAllSubUnitList();
        getToProfileApi();

        edtSelectSubUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when sub units have loaded. Before the response arrives,
                // or after a successful submit empties the list, the tap is ignored.
                if (allSubUnitModelArrayList != null && allSubUnitModelArrayList.size() > 0) {
                    showAllSubunitList();
                }
            }
        });

        edtForwardToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for profiles. A failed or empty profile response leaves this list
                // empty, so the dialog never opens.
                if (rewardProfileArrayList != null && rewardProfileArrayList.size() > 0) {
                    showRewardProfileList();
                }
            }
        });

        // Fires when the employee spinner's selection changes. It copies the chosen employee's id
        // and first name into fields that submit reads.
        spEmplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                    // Position indexes the same list that backs the spinner adapter, so it always
                    // falls within range for the current list.
                    selectedEmpId = rewardEmpModelArrayList.get(position).getId();
                    selectedEmpName = rewardEmpModelArrayList.get(position).getEmp_firstname();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Submit only opens the confirmation dialog. Validation and the request happen after the
        // user presses Yes.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getDialog();

            }
        });

        // Loads the group's details. Its success handler also builds the action spinner, so no
        // action is selected until this response returns with success "1".
        getDataForApproveForward();

        return view;
    }

    /**
     * Yes/No confirmation. Yes runs rewardApproveForwardAPICall, which checks the form before it
     * sends anything. No has a null listener, so it only closes the dialog.
     */
    private void getDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage("Are you sure you want to submit?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        rewardApproveForwardAPICall();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Builds the action list from approve_status, which the details response sets. If it equals
     * "1" in any case, the spinner offers Forward "0", Approve "1" and Reject "2"; any other value
     * offers only Forward.
     */
    private void showActionSpinner() {
        if(approve_status.equalsIgnoreCase("1")) {
            ActionModel action = new ActionModel("0","Forward");
            ActionModel action1 = new ActionModel("1","Approve");
            ActionModel action2 = new ActionModel("2","Reject");

            actionModelArrayList.add(action);
            actionModelArrayList.add(action1);
            actionModelArrayList.add(action2);
        }else{
            ActionModel action = new ActionModel("0","Forward");
            actionModelArrayList.add(action);

        }
        // A plain ArrayAdapter shows each ActionModel through its toString, so the spinner text
        // depends on how ActionModel implements it.
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, actionModelArrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAction.setAdapter(dataAdapter);
        // Each selection updates the action id and name and shows or hides the forward-only
        // inputs. Submit then checks sub unit, profile and employee only when the id is "0".
        spAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                selecetedActionId = actionModelArrayList.get(position).getId();
                selecetdActionName = actionModelArrayList.get(position).getName();

                // Example: picking Reject (id "2") hides the city, sub unit, employee and profile
                // sections. Submit then skips the three forward checks, but it still requires the
                // city text to be non-empty.
                if(selecetedActionId != null) {

                    if (selecetedActionId.equalsIgnoreCase("0")) {
                        cityLayout.setVisibility(View.VISIBLE);
                        subunitlayout.setVisibility(View.VISIBLE);
                        slecet_emp_name_layout.setVisibility(View.VISIBLE);
                        forward_to_profile_layout.setVisibility(View.VISIBLE);
                    } else {
                        cityLayout.setVisibility(View.GONE);
                        subunitlayout.setVisibility(View.GONE);
                        slecet_emp_name_layout.setVisibility(View.GONE);
                        forward_to_profile_layout.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Searchable single-choice dialog over the loaded profiles. The adapter is backed by
     * searchRewardProfileArray, which the filter rebuilds in place, so list positions always refer
     * to the filtered view.
     */
    private void showRewardProfileList() {

        // A shallow copy. Filtering changes only this list, not the field, but the RewardProfile
        // objects are shared, so setSelected marks made on OK stay on them when the dialog opens
        // again.
        List<RewardProfile> searchRewardProfileArray = new ArrayList<>(rewardProfileArrayList);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint("profile");

        // Overrides getView so each row shows the profile name instead of the object's toString
        // text.
        ArrayAdapter<RewardProfile> adapter = new ArrayAdapter<RewardProfile>(getActivity(), android.R.layout.simple_list_item_single_choice, searchRewardProfileArray) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                RewardProfile item = getItem(position);
                String itemText = item.getProfileName();
                textView.setText(itemText);
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);
        // Restores the earlier choice when the dialog opens. The profile whose sun profile code
        // equals rewardProfileCode is marked, and each row's check follows its isSelected flag.
        // Example: with rewardProfileCode "P2", the row with code "P2" opens checked.
        if (searchRewardProfileArray.size() > 0) {

            for (int i = 0; i < searchRewardProfileArray.size(); i++) {
                if (rewardProfileCode != null && !rewardProfileCode.isEmpty() && searchRewardProfileArray.get(i).getSunProfileCode().equals(rewardProfileCode)) {
                    searchRewardProfileArray.get(i).setSelected(true);
                }
                listView.setItemChecked(i, searchRewardProfileArray.get(i).isSelected());
            }
        }
        // Live filter as the user types. It keeps profiles whose lowercased name contains the
        // lowercased search text, so typing "Sp" keeps a name such as "Special Unit". Empty text
        // restores every profile.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                // The checked item is taken before the list is rebuilt. ListView stores checks by
                // position, so without this step the check would fall on whatever row moved into
                // the old index.
                int checkedPosition = listView.getCheckedItemPosition();
                RewardProfile checkedItem = checkedPosition >= 0 && checkedPosition < searchRewardProfileArray.size() ? searchRewardProfileArray.get(checkedPosition) : null;
                searchRewardProfileArray.clear();
                for (RewardProfile subunit : rewardProfileArrayList) {
                    if (subunit.getProfileName().toLowerCase().contains(searchText)) {
                        searchRewardProfileArray.add(subunit);
                    }
                }
                adapter.notifyDataSetChanged();
                // Clears the position-based checks, then checks the saved item again at its new
                // index. Example: checked at index 3, it is checked at index 0 if it becomes the
                // first match. If the filter hides it, nothing stays checked.
                listView.clearChoices();
                if (checkedItem != null && searchRewardProfileArray.contains(checkedItem)) {
                    listView.setItemChecked(searchRewardProfileArray.indexOf(checkedItem), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        builder.setView(dialogView);
        // Copies each visible row's check state onto its profile. In single-choice mode at most
        // one row is checked; that row sets the name and code. If no row is checked, the earlier
        // name and code stay.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (searchRewardProfileArray != null && searchRewardProfileArray.size() > 0) {
                    for (int i = 0; i < searchRewardProfileArray.size(); i++) {
                        boolean selected = listView.isItemChecked(i);
                        searchRewardProfileArray.get(i).setSelected(selected);
                        if (selected) {
                            strForwardToProfileSelecetdValue = searchRewardProfileArray.get(i).getProfileName();
                            rewardProfileCode = searchRewardProfileArray.get(i).getSunProfileCode();
                        }
                    }
                }
                // A still-null name shows as empty text.
                edtForwardToProfile.setText(strForwardToProfileSelecetdValue == null ? "" : strForwardToProfileSelecetdValue);
                // The employee spinner is loaded once both a sub unit and a profile are chosen,
                // from here or from the sub unit dialog.
                if (rewardProfileCode != null && !rewardProfileCode.isEmpty() && !TextUtils.isEmpty(selecetdSubUnitId)) {
                    rewardEmpDataList();
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Focus listener with an empty body.
     */
    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    /**
     * Text watcher whose three callbacks are all empty.
     */
    final TextWatcher clear = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Loads the employees of the chosen sub unit and profile into spEmplist. Either dialog's OK
     * button calls it once both selecetdSubUnitId and rewardProfileCode are non-empty. It posts
     * user_id, sub_unit_id and profile.
     */
    private void rewardEmpDataList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_employee.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws if success is missing or not numeric, and JSONObject
                            // throws on a body that is not JSON. Both cases land in the empty
                            // catch, so the spinner keeps its previous entries and no message
                            // appears.
                            Integer sucess = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            // data is read before success is checked. A response without a data
                            // array gives null, and its message is shown. org.json getInt also
                            // accepts a numeric string for success.
                            JSONArray dataJsonArray = jsonObject.optJSONArray("data");
                            if (sucess == 1) {
                                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                    // Replaces the field with a newly parsed list. The spinner
                                    // listener reads the field, so the adapter must be built from
                                    // this same new list, as it is below.
                                    rewardEmpModelArrayList = gson.fromJson(dataJsonArray.toString(), new TypeToken<ArrayList<RewardEmpModel> >() {
                                    }.getType());
                                    if (rewardEmpModelArrayList != null) {
                                        // Spinner rows show each RewardEmpModel through its
                                        // toString.
                                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, rewardEmpModelArrayList);
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spEmplist.setAdapter(dataAdapter);
                                    }
                                } else {
                                    // Success with an empty data array shows the server message
                                    // and leaves the earlier employee entries in the spinner.
                                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this when it builds the request body, so it sends the selections
            // current at that moment. Prefixing with "" turns a null value into the text "null".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                params.put("sub_unit_id", "" + selecetdSubUnitId);
                params.put("profile", "" + rewardProfileCode);
                return params;

            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // Goes through the application-wide queue, like the details and submit calls.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Loads the profiles a group can be forwarded to and posts user_id. Success "1" with a
     * non-empty data array replaces rewardProfileArrayList. A missing data array throws into the
     * empty catch, so even a failure message is then not shown.
     */
    private void getToProfileApi() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_process.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        try {
                            // Cleared before parsing. If the body fails to parse, has no data, or
                            // reports failure, the list stays empty and the profile field ignores
                            // taps.
                            rewardProfileArrayList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            Integer sucess = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                            // Success 1 with a non-empty array replaces the list. An empty array
                            // or any other success value shows the server message instead.
                            if (sucess == 1) {
                                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                    rewardProfileArrayList = gson.fromJson(dataJsonArray.toString(), new TypeToken<ArrayList<RewardProfile> >() {
                                    }.getType());

                                } else {
                                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                return params;

            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // Unlike the employee, details and submit calls, this one creates a new Volley queue for
        // each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Searchable single-choice dialog over the loaded sub units. It works like the profile dialog:
     * a shallow copy backs the adapter and is rebuilt in place by the filter, and the rows show
     * the unit name.
     */
    private void showAllSubunitList() {

        // Copying the list means filtering never shrinks allSubUnitModelArrayList. The
        // SubUnitModel objects are shared, so their selected flags carry over between openings.
        List<SubUnitModel> searchSubUnitArray = new ArrayList<>(allSubUnitModelArrayList);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint("sub unit");

        ArrayAdapter<SubUnitModel> adapter = new ArrayAdapter<SubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, searchSubUnitArray) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                SubUnitModel item = getItem(position);
                String itemText = item.getUnit_name();
                textView.setText(itemText);
                return textView;
            }
        };

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);
        // Opens with the earlier sub unit checked. An item whose id equals selecetdSubUnitId is
        // marked, and each row's check follows its isSelected flag.
        if (searchSubUnitArray.size() > 0) {

            for (int i = 0; i < searchSubUnitArray.size(); i++) {
                if (selecetdSubUnitId != null && !selecetdSubUnitId.isEmpty() && searchSubUnitArray.get(i).getId().equals(selecetdSubUnitId)) {
                    searchSubUnitArray.get(i).setSelected(true);
                }
                listView.setItemChecked(i, searchSubUnitArray.get(i).isSelected());
            }
        }


        // Rebuilds the visible list from all sub units whose lowercased name contains the
        // lowercased search text. Example: "nor" keeps a name such as "North Division". Clearing
        // the text restores the full list.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                searchSubUnitArray.clear();
                for (SubUnitModel subunit : allSubUnitModelArrayList) {
                    if (subunit.getUnit_name().toLowerCase().contains(searchText)) {
                        searchSubUnitArray.add(subunit);
                    }
                }
                // Notify that the data set has changed
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(dialogView);
        // For each visible row, stores whether it is checked. The checked row sets the sub unit
        // name and id. If no row is checked, the earlier values remain.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (searchSubUnitArray != null && searchSubUnitArray.size() > 0) {
                    for (int i = 0; i < searchSubUnitArray.size(); i++) {
                        boolean selected = listView.isItemChecked(i);
                        searchSubUnitArray.get(i).setSelected(selected);
                        if (selected) {
                            strSelecetdSubUnitValue = searchSubUnitArray.get(i).getUnit_name();
                            selecetdSubUnitId = searchSubUnitArray.get(i).getId();
                        }
                    }
                }

                // Shows the chosen unit name in the field.
                edtSelectSubUnit.setText("" + strSelecetdSubUnitValue);
                // Same trigger as in the profile dialog. Whichever dialog completes the pair loads
                // the employees, and choosing again reloads them.
                if (rewardProfileCode != null && !rewardProfileCode.isEmpty() && !TextUtils.isEmpty(selecetdSubUnitId)) {
                    rewardEmpDataList();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads every sub unit for the user. It posts user_id, and on success "1" with a non-empty
     * data array it replaces allSubUnitModelArrayList. It has the same parsing rules as
     * getToProfileApi.
     */
    private void getAllSubUnitList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_get_all_units.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        try {
                            // Cleared before parsing, so a failed or empty response leaves no sub
                            // units and the sub unit field ignores taps.
                            allSubUnitModelArrayList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            Integer sucess = jsonObject.getInt("success");
                            String message = jsonObject.getString("message");
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                            if (sucess == 1) {
                                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                    allSubUnitModelArrayList = gson.fromJson(dataJsonArray.toString(), new TypeToken<ArrayList<SubUnitModel> >() {
                                    }.getType());

                                } else {
                                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                return params;

            }

            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
        };
        // Creates its own Volley queue, as getToProfileApi does.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the group's recommendation details, clerical history, deduction data and employee
     * list, and fills the screen from them. The parameters are built once, before the request is
     * created, and getParams below returns that same map.
     */
    private void getDataForApproveForward() {

                // LinkedHashMap keeps groupid, process_by_profile and user_id in the order they
                // were inserted.
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("groupid", rewardPendingModel.getEmp_group_id());
                params.put("process_by_profile", rewardPendingModel.getProcess_to_profile());
                params.put("user_id", SharedPrefUtil.getUserId(getContext()));

                StringRequest strRequest = new StringRequest(Request.Method.POST,
                        "https://portal.example/hrms_webservices/twenty_ten/reward_get_data_approve_forward.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // success is read as a string and compared with "1", "2" and
                                    // "0", so the numeric and string forms both match.
                                    // approval_status is required here; if it is missing, the
                                    // catch shows the generic error.
                                    String strsuccess = jsonObject.getString("success");
                                    approve_status = jsonObject.getString("approval_status");
                                    String strmessage = jsonObject.getString("message");
                                    // Each response starts with new history lists and an emptied
                                    // file list, so a repeated load does not duplicate those rows.
                                    recommandHistoryModelArrayList = new ArrayList<>();
                                    empHistoryModelArrayList = new ArrayList<>();
                                    fileModelArrayList.clear();
                                    // Only success "1" fills the screen. "2" shows the server
                                    // message followed by "No Data Found!", "0" shows only the
                                    // message, and any other value shows the generic error.
                                    if (strsuccess.equalsIgnoreCase("1")) {

                                        JSONArray array = jsonObject.getJSONArray("emp_list");
                                        JSONArray clericalHistoryArray = jsonObject.getJSONArray("clericalHistory");
                                        JSONArray dedDataArray = jsonObject.getJSONArray("ded_data");
                                        // emp_list, clericalHistory, ded_data and recomm_dtls are
                                        // all required. If any of them is missing, the catch shows
                                        // the generic error and nothing below runs.
                                        JSONObject recom_dtls_object = jsonObject.getJSONObject("recomm_dtls");

                                        // These two reads throw if the key is missing, but their
                                        // values are not used.
                                        recom_dtls_object.getString("id");
                                        recom_dtls_object.getString("emp_master_id");
                                        String type_of_reward = recom_dtls_object.getString("type_of_reward");
                                        String recommend_date = recom_dtls_object.getString("recommend_date");
                                        String recommend_remark = recom_dtls_object.getString("recommend_remark");
                                        String recom_text = recom_dtls_object.getString("recom_text");
                                        String recommend_earlier = recom_dtls_object.getString("recommend_earlier");
                                        // Kept for submit, which sends it as recommend_earlier.
                                        // The Yes/No text below is only what the user sees.
                                        strEarlierRecomValue = recommend_earlier;
                                        String unit_name = recom_dtls_object.getString("unit_name");

                                        edt_rec_date.setText(recommend_date);
                                        edtCelCity.setText(unit_name);
                                        et_subject.setText(type_of_reward);
                                        et_description.setText(recom_text);
                                        et_officer_remark.setText(recommend_remark);
                                        // "N" shows No and "Y" shows Yes, in any case. Any other
                                        // value leaves the view's current text, which submit
                                        // requires to be non-empty.
                                        if(recommend_earlier.equalsIgnoreCase("N")){
                                            tv_Recommandation.setText("No");
                                        }else if(recommend_earlier.equalsIgnoreCase("Y")){
                                            tv_Recommandation.setText("Yes");
                                        }

                                        // Turns each ded_data entry into a DedDataModel for the
                                        // employee adapter. id, fk_emp_id and amt_remark are all
                                        // required keys.
                                        for (int i = 0; i < dedDataArray.length(); i++) {
                                            JSONObject jobject = dedDataArray.getJSONObject(i);

                                            String ded_id = jobject.getString("id");
                                            String fk_emp_id = jobject.getString("fk_emp_id");
                                            // Writes to the field, not to a local. Example: two
                                            // entries with remarks "a" then "b" leave amt_remark
                                            // as "b". An empty ded_data array leaves whatever
                                            // value the field held before.
                                            amt_remark = jobject.getString("amt_remark");

                                            DedDataModel model = new DedDataModel();
                                            model.setId(ded_id);
                                            model.setAmt_remark(amt_remark);
                                            model.setFk_emp_id(fk_emp_id);

                                            dedDataModels.add(model);
                                        }

                                        // Each clericalHistory entry becomes one row of the
                                        // forward history list. All five keys must be present.
                                        for (int j = 0; j < clericalHistoryArray.length(); j++) {
                                            JSONObject jobject = clericalHistoryArray.getJSONObject(j);
                                            String ch_id = jobject.getString("id");
                                            String process_by_emp = jobject.getString("process_by_emp");
                                            String remark = jobject.getString("remark");
                                            String process_date = jobject.getString("process_date");
                                            String english_name = jobject.getString("english_name");

                                            RecommandHistoryModel model = new RecommandHistoryModel();
                                            model.setId(ch_id);
                                            model.setProcess_by_emp(process_by_emp);
                                            model.setRemark(remark);
                                            model.setProcess_date(process_date);
                                            model.setEnglish_name(english_name);

                                            recommandHistoryModelArrayList.add(model);
                                        }
                                        // A new adapter and layout manager are set on each
                                        // successful load.
                                        adapter = new RewardforwardHistoryAdapter(getContext(), recommandHistoryModelArrayList);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                        rv_forward.setLayoutManager(linearLayoutManager);
                                        rv_forward.setAdapter(adapter);

                                        // Each emp_list entry becomes one employee model and adds
                                        // its files to the shared file list.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jobject = array.getJSONObject(i);
                                            String id_ = jobject.getString("id");
                                            String emp_master_id_ = jobject.getString("emp_master_id");
                                            String sevarth_number = jobject.getString("sevarth_number");
                                            String full_name = jobject.getString("full_name");
                                            String designation_name = jobject.getString("designation_name");
                                            String buckle_no = jobject.getString("buckle_no");
                                            String unit_name_ = jobject.getString("unit_name");
                                            String sub_unit_name = jobject.getString("sub_unit_name");
                                            String type_of_reward_ = jobject.getString("type_of_reward");
                                            String reward_amt = jobject.getString("reward_amt");
                                            // getInt requires cash_reward_id to be numeric or a
                                            // numeric string; anything else throws into the catch.
                                            int cash_reward_id = jobject.getInt("cash_reward_id");
                                            String recom_doc_rel_path = jobject.getString("files");
                                            // files is a comma-separated list of names. Example:
                                            // "a.pdf,b.jpg" gives two entries, and each path is
                                            // the images base address followed by the name.
                                            String[] parts = recom_doc_rel_path.split(",");
                                            // A files value of the literal text "null" hides the
                                            // whole file list.
                                            if(recom_doc_rel_path.equalsIgnoreCase("null")){
                                                recyclerViewFileList.setVisibility(View.GONE);
                                            }

                                            filesArray = new ArrayList<>(Arrays.asList(parts));

                                            for (int k = 0; k < filesArray.size(); k++) {
                                                FileModel fileModel = new FileModel();
                                                fileModel.setFileName(filesArray.get(k).toString());
                                                fileModel.setFilePath("https://portal.example/images/reward/" + filesArray.get(k).toString());
                                                // fileModelArrayList is a field cleared before each
                                                // load. Files from every employee in
                                                // emp_list collect into one list, and the adapter is
                                                // rebuilt for each employee with everything gathered
                                                // so far.
                                                fileModelArrayList.add(fileModel);

                                            }

                                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
                                            recyclerViewFileList.setLayoutManager(linearLayoutManager1);
                                            fileDocListAdapter = new RewardFileDocListAdapter(getContext(), fileModelArrayList);
                                            recyclerViewFileList.setAdapter(fileDocListAdapter);
                                            fileDocListAdapter.notifyDataSetChanged();

                                            RewardEmpHistoryModel model = new RewardEmpHistoryModel();
                                            model.setId(id_);
                                            model.setEmp_master_id(emp_master_id_);
                                            model.setSevarth_number(sevarth_number);
                                            model.setFull_name(full_name);
                                            model.setDesignation_name(designation_name);
                                            model.setBuckle_no(buckle_no);
                                            model.setUnit_name(unit_name_);
                                            model.setSub_unit_name(sub_unit_name);
                                            model.setType_of_reward(type_of_reward_);
                                            model.setReward_amt(reward_amt);
                                            // The remark is the amt_remark left over from the
                                            // ded_data loop, so every employee in this response
                                            // starts with the same remark.
                                            model.setRewardRemark(amt_remark);
                                            model.setCash_reward_id(cash_reward_id);

                                            empHistoryModelArrayList.add(model);

                                        }
                                        // The employee adapter receives the employees, the reward
                                        // types from the arguments, and the deduction data.
                                        empHistoryAdapter = new RewardForwrdEmpHistoryAdapter(getContext(), empHistoryModelArrayList,rewardTypeList,dedDataModels);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                        rv_emp.setLayoutManager(layoutManager);
                                        rv_emp.setAdapter(empHistoryAdapter);
                                        // Built only here, after success "1". approve_status has
                                        // been set above, so the action choices match this group.
                                        showActionSpinner();

                                    } else if (strsuccess.equalsIgnoreCase("2")) {
                                        Toast.makeText(getContext(), strmessage, Toast.LENGTH_SHORT).show();
                                        Toast.makeText(getContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
                                    } else if (strsuccess.equalsIgnoreCase("0")) {
                                        Toast.makeText(getContext(), strmessage, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }

                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

                    // Returns the map built before the request was created, so the values are
                    // those present when getDataForApproveForward was called.
                    @Override
                    protected Map<String, String> getParams() {

                        return params;
                    }

                };

                // Uses the application-wide request queue, as do the employee and submit calls.
                // The two lookups each create their own queue.
                ApplicationData.getInstance().addToRequestQueue(strRequest);


    }

    /**
     * Checks the form, then posts the decision. The first failing check shows a toast and stops,
     * so the user sees one problem at a time. Example: if everything else is filled but the remark
     * is empty, only "Please enter remark" appears and nothing is sent.
     */
    private void rewardApproveForwardAPICall() {
        if(edt_rec_date.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please select date",Toast.LENGTH_SHORT).show();
        }else if(et_subject.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please enter subject",Toast.LENGTH_SHORT).show();
        }else if(et_description.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please enter description",Toast.LENGTH_SHORT).show();
        }else if(tv_Recommandation.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please enter earlier recommandation",Toast.LENGTH_SHORT).show();
        }else if(edtCelCity.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please select sel city",Toast.LENGTH_SHORT).show();
        }else if(edtRemark.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please enter remark",Toast.LENGTH_SHORT).show();
        }else if (selecetedActionId.equalsIgnoreCase("0") && TextUtils.isEmpty(strSelecetdSubUnitValue)) {
            Toast.makeText(getActivity(), R.string.select_sub_unit, Toast.LENGTH_SHORT).show();
        } else if(selecetedActionId.equalsIgnoreCase("0") && TextUtils.isEmpty(strForwardToProfileSelecetdValue)) {
            Toast.makeText(getActivity(), R.string.select_forward_to_profile_value, Toast.LENGTH_SHORT).show();
        }else if(selecetedActionId.equalsIgnoreCase("0") && TextUtils.isEmpty(selectedEmpName)){
                Toast.makeText(getActivity(), "Select employee.", Toast.LENGTH_SHORT).show();
        }else{

            // On success "1" it shows a dialog that cannot be cancelled, and its OK button leaves
            // the screen with onBackPressed. Any other success value shows the server message.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/reward_approve_forward.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Integer sucess = jsonObject.getInt("success");
                                String message = jsonObject.getString("message");
                                if (sucess == 1) {
                                    // A successful submit empties the sub unit list, so the sub
                                    // unit dialog no longer opens afterwards on this screen.
                                    allSubUnitModelArrayList.clear();

                                    // The returned srl_no is read but not used.
                                    jsonObject.optString("srl_no");
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                                    builder.setMessage(getString(R.string.form_submitted_successfully));
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();

                                        }
                                    });
                                    builder.create().show();

                                } else {
                                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // The response can arrive after the fragment has detached, so
                                // getActivity is checked before a toast is shown.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Builds four parallel lists, one entry per employee in
                    // empHistoryModelArrayList. Each value is followed by a comma, the last comma
                    // is cut off, and the result is wrapped in brackets. Example: ids 5 and 9 give
                    // "[5,9]".
                    StringBuilder rewardIds = new StringBuilder();
                    StringBuilder empIds = new StringBuilder();
                    StringBuilder rewardAmounts = new StringBuilder();
                    StringBuilder rewardRemarks = new StringBuilder();

                    for (RewardEmpHistoryModel model : empHistoryModelArrayList) {

                        rewardIds.append(model.getRewardId()).append(",");
                        empIds.append(model.getEmp_master_id()).append(",");
                        rewardAmounts.append(model.getRewardAmount()).append(",");
                        // Remarks are wrapped in double quotes, so remarks "x" and "y" become
                        // ["x","y"]. Ids and amounts go out unquoted.
                        rewardRemarks.append("\"" + model.getRewardRemark() + "\"").append(",");
                    }

                    String rewardId_str = "[" + rewardIds.substring(0, rewardIds.length() - 1) + "]";
                    String empIds_str = "[" + empIds.substring(0, empIds.length() - 1) + "]";
                    String empReward_str = "[" + rewardAmounts.substring(0, rewardAmounts.length() - 1) + "]";
                    String empRemark_str = "[" + rewardRemarks.substring(0, rewardRemarks.length() - 1) + "]";

                    // Prints the built lists to standard output.
                    System.out.println("rewardIdString: " + rewardId_str);
                    System.out.println("empidsString: " + empIds_str);
                    System.out.println("rewardAmoutString: " + empReward_str);

                    // Prefixing with "" turns any null field into the text "null". For example,
                    // Approve with no dialog choice sends sub_unit_name, forward to and
                    // emp_name_for_pending as "null".
                    Map<String, String> params = new HashMap<>(1);
                    params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                    params.put("rewarded_date", "" + edt_rec_date.getText().toString());
                    params.put("reward_type", "" + et_subject.getText().toString());
                    params.put("recom_text", "" + et_description.getText().toString());
                    params.put("recommend_remark", "" + et_officer_remark.getText().toString());
                    params.put("recommend_earlier", "" + strEarlierRecomValue);
                    // The key is sub_unit_name, but the value sent is the sub unit id chosen in
                    // the dialog.
                    params.put("sub_unit_name", "" + selecetdSubUnitId);
                    params.put("emp_id", "" + empIds_str);
                    params.put("reward_id", "" + rewardId_str);
                    params.put("reward_amount", "" + empReward_str);
                    params.put("reward_amount_remark", "" + empRemark_str.toString().trim());
                    params.put("action", "" + selecetedActionId);
                    params.put("sel_city", "" + edtCelCity.getText().toString());
                    // The key is sent exactly as written, with a space. Its value is the profile
                    // code chosen in the profile dialog.
                    params.put("forward to", "" + rewardProfileCode);
                    params.put("emp_name_for_pending", "" + selectedEmpId);
                    params.put("remark", "" + edtRemark.getText().toString());
                    // The same group id and process-to profile that the details request used, so
                    // the decision applies to the group that was loaded.
                    params.put("emp_group_id", "" + rewardPendingModel.getEmp_group_id());
                    params.put("process_by_profile", "" + rewardPendingModel.getProcess_to_profile());

                    return params;

                }

                public String getPostBodyContentType() {
                    return "multipart/form-data";
                }
            };
            // Queued on the application-wide queue. The response arrives on the main thread, where
            // its handlers touch views and dialogs.
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * RewardRecomListerner callback with an empty body, so reward recommendation clicks have no
     * effect on this screen.
     */
    @Override
    public void onRewardClickListerner(RewardRecomModel rewardRecomModel, boolean isActive) {

    }

}
