/*
 * Lets a user send a batch of selected reward recommendations onward, either forwarding them to
 * another profile and employee or approving them directly, with up to five file attachments.
 * onCreateView reads the selected rows and reward types from the fragment arguments, builds the
 * action choices, and starts two Volley requests that fill the sub-unit and profile lists;
 * confirming a profile starts a third request that fills the employee spinner. Attachments come
 * from the camera, the gallery or a document picker and are stored in app storage in
 * onActivityResult, each adding an AttachedFileModule to attachedFileList. Submit runs
 * ValidateFields, schedules the file upload worker with that list and posts the form in
 * uploadReward. The selected ids, names and codes are written by dialogs and spinner listeners and
 * read back only when the request parameters are built.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.adapters.FileDocAdapter;
import com.valmevan.mPolice.adapters.RewardRecomForwrdAdapter;
import com.valmevan.mPolice.models.ActionModel;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.RewardEmpModel;
import com.valmevan.mPolice.models.RewardProfile;
import com.valmevan.mPolice.models.RewardRecomModel;
import com.valmevan.mPolice.models.RewardTytpeModel;
import com.valmevan.mPolice.models.SubUnitModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.RewardFileUploadWorkerManager;
import com.valmevan.mPolice.util.RewardRecomListerner;
import com.valmevan.mPolice.util.SharedPrefUtil;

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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click handler for the date field and the attachment, submit and cancel buttons, and as
 * the RewardRecomListerner handed to the recommendation adapter in setEmpAdapter.
 */
public class RewardRecomDataToForwardFragment extends Fragment implements View.OnClickListener, RewardRecomListerner {
    private RecyclerView rv_file_docs, rv_emp;
    private EditTextVerdana edtRecomDate, edtSubject, edtDescription, edtOfficerRemark, etActionSelecetdRemark;


    private static final int REQUEST_TAKE_PHOTO = 111;
    /**
     * REQUEST_DOC and REQUEST_GALLERY_PHOTO are the codes onActivityResult checks for picked
     * content, while CAMERA_CAPTURE below is the code both camera paths start with; any other code
     * falls through without adding an attachment.
     */
    private static final int REQUEST_DOC = 2222;
    private static int REQUEST_GALLERY_PHOTO = 20201;

    private static final int CAMERA_CAPTURE = 103;

    /**
     * Codes passed to requestPermissions from showMenu; onRequestPermissionsResult switches on
     * them to resume camera, gallery or document picking once access is granted, so each must stay
     * distinct.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;


    private LinearLayout linearLayoutSubUnit, linearLayoutEmpName, linearLayoutRemark, linerLayoutForwardToPofile;
    Spinner spAction, spEmplist;


    /**
     * Uri of the latest attachment: the file Uri of the saved PNG for a camera shot, or the
     * content Uri the picker returned for a document or gallery image.
     */
    private Uri photoUrl;
    /**
     * Attachments shown in rv_file_docs; the attach button caps it at five, submit hands it to the
     * upload worker and joins its names into file_name, and delete removes entries by position.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private FileDocAdapter fileDocAdapter;
    private RewardRecomForwrdAdapter rewardRecomAdapter;
    /**
     * Destination file inside Pictures/Attachment chosen by AsyncTaskAttachFile.doInBackground and
     * read back by its onPostExecute; it carries the copy between the background and main-thread
     * steps.
     */
    private File attachedFile;
    private EditTextVerdana edtSelectSubUnit, edtForwardToProfile;
    /**
     * Forward-to profiles from the process service; each response replaces the whole list, and
     * showRewardProfileList reads it afresh on every opening.
     */
    private ArrayList<RewardProfile> rewardProfileArrayList;
    /**
     * Base name of the most recent attachment, without the random suffix; the PNG viewer reads it
     * when opening an image, whichever row was tapped.
     */
    String createName;
    /**
     * Camera output target temp.jpg while a capture is running; onActivityResult decodes it, and
     * the open dialog later reuses the field for the path of the attachment being opened.
     */
    private File filepath;
    private Button btnAttachment, btnSubmit, btnCancel;
    /**
     * Choices for spAction: Forward with id 0 is present in every case, Self Approved with id 1
     * only in the case onCreateView works out from the approval flag and the selected rows.
     */
    ArrayList<ActionModel> actionModelArrayList;
    /**
     * Recommendation rows passed in through the arguments; their ids, reward ids and amounts
     * become the three bracketed lists that uploadReward sends.
     */
    ArrayList<RewardRecomModel> selectedRewardList;
    /**
     * Employees for the chosen sub-unit and profile; spEmplist positions index straight into it
     * because the spinner adapter is built over this same list.
     */
    ArrayList<RewardEmpModel> rewardEmpModelArrayList;
    private ArrayList<RewardTytpeModel> rewardTypeList;
    /**
     * Selection state shared by the listeners and dialogs and read when the request parameters are
     * built. Each stays null until its dialog or listener sets it, and the parameter code prefixes
     * values with an empty string, so an unset one is sent as the text null.
     */
    private String strEarlierRecomValue, strForwardToProfileSelecetdValue, strSelecetdSubUnitValue, strRecomendationDate, rewardProfileCode,
            selectedEmpId, selectedEmpName, selecetedActionId, selecetdActionName, selecetdSubUnitId, rewardProfileName, _strMainPath,
            attachment_base64, picturePath;
    /**
     * Comma-joined attachment names sent as file_name; it is only reassigned when a submit has at
     * least one attachment, otherwise it keeps its earlier value.
     */
    String strFileList;
    /**
     * Sub-units from the all-units service; the search dialog filters a copy of this list, and a
     * successful submit clears it.
     */
    ArrayList<SubUnitModel> allSubUnitModelArrayList;
    Spinner spPreviousReward;
    AttachedFileModule attachedFileModule;
    Bitmap bmp;
    /**
     * Rebuilt on each getParams call as the comma list of reward amounts, in the same row order as
     * the id lists.
     */
    StringBuilder rewardAmout;

    final View.OnFocusChangeListener hintChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
        }
    };
    final TextWatcher clear = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Inflates the localized layout, reads the selected rows and reward types from the arguments,
     * wires every view and listener, and starts the sub-unit and profile requests. The arguments
     * must hold both serializable lists, since getArguments is dereferenced without a null check
     * and the lists feed the action loop and the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.fragment_reward_recom_to_forward);


        selectedRewardList = new ArrayList<>();
        rewardTypeList = new ArrayList<>();
        rewardEmpModelArrayList = new ArrayList<>();
        // The cast trusts the caller to have put an ArrayList of RewardRecomModel under this key;
        // any other type throws ClassCastException here.
        selectedRewardList = (ArrayList<RewardRecomModel>) this.getArguments().getSerializable("selectedRewardList");
        rewardTypeList = (ArrayList<RewardTytpeModel>) this.getArguments().getSerializable("rewardTypeList");

        // Has to run before getAllSubUnitList and getToProfileApi, because their responses call
        // clear() on lists that initIds creates, and before the listeners below, which touch the
        // views it looks up.
        initIds(rootView);


        // The two picker fields behave as buttons: not focusable, so a tap reaches the click
        // listener and opens the search dialog instead of the keyboard.
        edtForwardToProfile.setFocusable(false);
        edtForwardToProfile.setClickable(true);
        edtSelectSubUnit.setFocusable(false);
        edtSelectSubUnit.setClickable(true);
        getAllSubUnitList();
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.spinner_items_array, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spPreviousReward.setAdapter(adapter);

        // Default sent as recommend_earlier until the spinner reports a selection; Android
        // normally reports the initial item once the spinner is laid out.
        strEarlierRecomValue = "Y";
        spPreviousReward.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the labels Yes and No, in any case, to Y and N; any other label from
                // spinner_items_array is sent as its own text unchanged.
                strEarlierRecomValue = parent.getItemAtPosition(position).toString();
                if (strEarlierRecomValue.equalsIgnoreCase("Yes")) {
                    strEarlierRecomValue = "Y";
                } else if (strEarlierRecomValue.equalsIgnoreCase("No")) {
                    strEarlierRecomValue = "N";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //create actionModelArrayList
        ActionModel currentAction = new ActionModel("0", "Forward");
        ActionModel nextAction = new ActionModel("1", "Self Approved");
        // Self Approved is offered only when the user may approve rewards and no selected row has
        // an id equal to the user id. Example: user id 15 and rows with ids 12 then 15: row 12
        // builds both actions, then row 15 rebuilds the list with Forward only and the loop stops.
        // With rows 12 and 13 the list ends holding both actions.
        if (SharedPrefUtil.getIsRewardApproved(getActivity()) == 1) {
            for (RewardRecomModel rewardRecomModel : selectedRewardList) {
                if (rewardRecomModel.getId().equalsIgnoreCase(SharedPrefUtil.getUserId(getActivity()))) {
                    actionModelArrayList = new ArrayList<>();
                    actionModelArrayList.add(currentAction);
                    break;
                } else {
                    actionModelArrayList = new ArrayList<>();
                    actionModelArrayList.add(currentAction);
                    actionModelArrayList.add(nextAction);
                }
            }
        } else {
            actionModelArrayList = new ArrayList<>();
            actionModelArrayList.add(currentAction);
        }
        // Forward is the first entry in every case, so the layout starts in forward mode until the
        // action spinner reports another choice.
        linearLayoutSubUnit.setVisibility(View.VISIBLE);
        linearLayoutEmpName.setVisibility(View.VISIBLE);
        linerLayoutForwardToPofile.setVisibility(View.VISIBLE);
        linearLayoutRemark.setVisibility(View.GONE);
        // Creating adapter for spinner
        ArrayAdapter<ActionModel> dataAdapterAction = new ArrayAdapter<ActionModel>(getActivity(), android.R.layout.simple_spinner_item, actionModelArrayList);
        dataAdapterAction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAction.setAdapter(dataAdapterAction);
        spAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into actionModelArrayList because the spinner adapter
                // was built over that same list.
                selecetedActionId = actionModelArrayList.get(position).getId();
                selecetdActionName = actionModelArrayList.get(position).getName();

                if (selecetedActionId != null) {
                    // Forward (id 0) needs sub-unit, profile and employee, so those rows show and
                    // the remark hides; any other action swaps them, and ValidateFields then
                    // demands the remark instead.
                    if (selecetedActionId.equalsIgnoreCase("0")) {
                        linearLayoutSubUnit.setVisibility(View.VISIBLE);
                        linearLayoutEmpName.setVisibility(View.VISIBLE);
                        linerLayoutForwardToPofile.setVisibility(View.VISIBLE);
                        linearLayoutRemark.setVisibility(View.GONE);
                    } else {
                        linearLayoutSubUnit.setVisibility(View.GONE);
                        linearLayoutEmpName.setVisibility(View.GONE);
                        linerLayoutForwardToPofile.setVisibility(View.GONE);
                        linearLayoutRemark.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Profiles arrive asynchronously; until the response fills rewardProfileArrayList the
        // profile field's tap handler below does nothing.
        getToProfileApi();
        edtForwardToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardProfileArrayList != null && rewardProfileArrayList.size() > 0)
                    showRewardProfileList();
            }
        });
        edtSelectSubUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the sub-unit response arrives, or after a reply with no units, open
                // no dialog.
                if (allSubUnitModelArrayList != null && allSubUnitModelArrayList.size() > 0 && allSubUnitModelArrayList != null)
                    showAllSubunitList();
            }
        });
        spEmplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen employee's id, later sent as emp_name_for_pending, and first
                // name; the spinner only gets rows after a profile has been confirmed.
                selectedEmpId = rewardEmpModelArrayList.get(position).getId();
                selectedEmpName = rewardEmpModelArrayList.get(position).getEmp_firstname();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return rootView;
    }

    /**
     * Shows a searchable single-choice dialog of sub-units and, on OK, stores the checked unit's
     * name and id. filteredItems is a new list holding the same SubUnitModel objects, so selected
     * flags set here persist in allSubUnitModelArrayList between openings.
     */
    private void showAllSubunitList() {
        List<SubUnitModel> filteredItems = new ArrayList<>(allSubUnitModelArrayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint("sub unit");

        // Overrides getView so each row shows the unit name rather than the model's toString.
        ArrayAdapter<SubUnitModel> listViewAdapter = new ArrayAdapter<SubUnitModel>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getUnit_name());

                return textView;
            }
        };

        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);
        // Re-checks the previously chosen unit by id; ListView check state is kept by position, so
        // it is rebuilt from each model's selected flag every time the dialog opens.
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                if (selecetdSubUnitId != null && !selecetdSubUnitId.isEmpty()) {
                    if (filteredItems.get(i).getId().equals(selecetdSubUnitId)) {
                        filteredItems.get(i).setSelected(true);
                    }
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the visible list from the full list with a case-insensitive substring
                // match on the unit name. Example: typing nor keeps North Zone and Northern Range,
                // and clearing the box restores every unit.
                String searchText = s.toString().toLowerCase();
                filteredItems.clear();
                for (SubUnitModel item : allSubUnitModelArrayList) {
                    if (item.getUnit_name().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }
                listViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Walks the rows currently shown; each row's selected flag is rewritten from the
                // ListView, and the checked row sets both name and id. If nothing is checked the
                // earlier choice stays, and the field is set to it again.
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean checked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(checked);
                        if (checked) {
                            strSelecetdSubUnitValue = filteredItems.get(i).getUnit_name();
                            selecetdSubUnitId = filteredItems.get(i).getId();
                        }
                    }
                }
                edtSelectSubUnit.setText("" + strSelecetdSubUnitValue);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Posts user_id to the all-units service and, on success 1 with a non-empty data array,
     * replaces allSubUnitModelArrayList with the Gson-parsed list; other replies toast the server
     * message. The reply must contain success, message and data even on failure, since a missing
     * key throws a JSONException that is swallowed, leaving the list empty. Network errors show
     * nothing.
     */
    private void getAllSubUnitList() {

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/reward_get_all_units.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cleared before parsing, so a failure reply leaves no stale units to
                            // pick from.
                            allSubUnitModelArrayList.clear();
                            JSONObject jObj = new JSONObject(response);

                            Integer success = jObj.getInt("success");
                            String message = jObj.getString("message");

                            JSONArray array = jObj.getJSONArray("data");
                            if (success == 1) {
                                if (array != null && array.length() > 0) {
                                    // Assigns a new list instead of filling the old one;
                                    // showAllSubunitList reads the field when it opens, so it
                                    // picks up the new list.
                                    allSubUnitModelArrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<SubUnitModel>>() {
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
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));


                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Fetches employees for the chosen sub-unit and profile and, on success, rebuilds spEmplist's
     * adapter over the new list. It runs from the profile dialog's OK only when a profile code is
     * set; the sub-unit id may still be null then and is sent as the text null.
     */
    private void rewardEmpDataList() {

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/reward_get_employee.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            rewardEmpModelArrayList.clear();
                            JSONObject jObj = new JSONObject(response);

                            Integer success = jObj.getInt("success");
                            String message = jObj.getString("message");

                            JSONArray array = jObj.getJSONArray("data");
                            if (success == 1) {
                                if (array != null && array.length() > 0) {
                                    // The spinner shows each RewardEmpModel through its toString,
                                    // as ArrayAdapter does with the simple item layout.
                                    rewardEmpModelArrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<RewardEmpModel>>() {
                                    }.getType());

                                    if (rewardEmpModelArrayList != null) {
                                        // A new adapter is needed because the field now points at
                                        // a different list object from the one any earlier adapter
                                        // was built over.
                                        ArrayAdapter<RewardEmpModel> dataAdapterAction = new ArrayAdapter<RewardEmpModel>(getActivity(), android.R.layout.simple_spinner_item, rewardEmpModelArrayList);
                                        dataAdapterAction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spEmplist.setAdapter(dataAdapterAction);
                                    }

                                } else {
                                    Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                // sub_unit_id and profile carry the current selections, read when Volley builds
                // the body, not when the request is created.
                params.put("sub_unit_id", "" + selecetdSubUnitId);
                params.put("profile", "" + rewardProfileCode);


                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Same searchable dialog as for sub-units, over rewardProfileArrayList, matched by the profile
     * code; confirming a profile also starts the employee request for it.
     */
    private void showRewardProfileList() {
        List<RewardProfile> filteredItems = new ArrayList<>(rewardProfileArrayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        ListView listView = view.findViewById(R.id.listView);
        editTextSearch.setHint("profile");

        // Rows display the profile name instead of the model's toString.
        ArrayAdapter<RewardProfile> listViewAdapter = new ArrayAdapter<RewardProfile>(getActivity(), android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getProfileName());

                return textView;
            }
        };

        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(android.R.color.transparent);
        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                // Restores the earlier choice by code, then syncs every row's check state from its
                // model flag, since the ListView forgets checks between dialogs.
                if (rewardProfileCode != null && !rewardProfileCode.isEmpty()) {
                    if (filteredItems.get(i).getSunProfileCode().equals(rewardProfileCode)) {
                        filteredItems.get(i).setSelected(true);
                    }
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring filter on the profile name; an empty query lists
                // every profile again.
                String searchText = s.toString().toLowerCase();
                filteredItems.clear();
                for (RewardProfile item : rewardProfileArrayList) {
                    if (item.getProfileName().toLowerCase().contains(searchText)) {
                        filteredItems.add(item);
                    }
                }
                listViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The checked visible row supplies both the displayed name and the code later sent
                // under the forward to key, so the two come from the same profile.
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean checked = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(checked);
                        if (checked) {
                            strForwardToProfileSelecetdValue = filteredItems.get(i).getProfileName();
                            rewardProfileCode = filteredItems.get(i).getSunProfileCode();
                        }
                    }
                }
                edtForwardToProfile.setText("" + strForwardToProfileSelecetdValue);
                // An employee request follows each confirmed profile so the employee spinner
                // tracks the latest profile; with no profile code set nothing is fetched.
                if (rewardProfileCode != null && !rewardProfileCode.isEmpty()) {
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts user_id to the process service and, on success with data, replaces
     * rewardProfileArrayList with the parsed profiles; failure replies toast the message, and
     * parse or network errors are dropped.
     */
    private void getToProfileApi() {

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/reward_get_process.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cleared first so a failure reply leaves the profile field with
                            // nothing to open.
                            rewardProfileArrayList.clear();
                            JSONObject jObj = new JSONObject(response);

                            Integer success = jObj.getInt("success");
                            String message = jObj.getString("message");

                            JSONArray array = jObj.getJSONArray("data");
                            if (success == 1) {
                                if (array != null && array.length() > 0) {
                                    rewardProfileArrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<RewardProfile>>() {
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
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));


                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Looks up every view, registers this fragment as click handler for the date field and the
     * three buttons, creates the lists the responses clear, and builds both RecyclerView adapters.
     * The lists have to exist before setAdapeter, which builds FileDocAdapter over
     * attachedFileList.
     */
    private void initIds(View view) {
        this.edtRecomDate = view.findViewById(R.id.edt_rec_date);
        this.edtSubject = view.findViewById(R.id.et_subject);
        this.edtDescription = view.findViewById(R.id.et_description);
        this.edtOfficerRemark = view.findViewById(R.id.et_officer_remark);
        spAction = view.findViewById(R.id.sp_action);
        edtSelectSubUnit = view.findViewById(R.id.et_select_sub_unit);
        edtForwardToProfile = view.findViewById(R.id.et_forwar_to_profile);
        spEmplist = view.findViewById(R.id.sp_emp_name);
        rv_file_docs = view.findViewById(R.id.rv_docs);
        rv_emp = view.findViewById(R.id.rv_emp);
        this.etActionSelecetdRemark = view.findViewById(R.id.et_action_selecetd_remark);
        this.spPreviousReward = view.findViewById(R.id.spinner);
        this.linearLayoutSubUnit = view.findViewById(R.id.subunitlayout);
        this.linearLayoutEmpName = view.findViewById(R.id.slecet_emp_name_layout);
        this.linerLayoutForwardToPofile = view.findViewById(R.id.forward_to_profile_layout);
        this.linearLayoutRemark = view.findViewById(R.id.remark_linearLayout);
        this.btnAttachment = view.findViewById(R.id.bt_attachment);
        this.btnSubmit = view.findViewById(R.id.bt_submit);
        this.btnCancel = view.findViewById(R.id.bt_cancel);
        this.btnAttachment.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        this.btnSubmit.setOnClickListener(this);
        this.edtRecomDate.setOnClickListener(this);
        // These three lists are created here, before any request or dialog reads them, and are
        // never null afterwards unless a response replaces them.
        this.attachedFileList = new ArrayList();
        this.rewardProfileArrayList = new ArrayList();
        this.allSubUnitModelArrayList = new ArrayList();
        setAdapeter();
        setEmpAdapter();
    }

    /**
     * Lists the selected recommendations together with the reward types; this fragment is passed
     * as listener, and its onRewardClickListerner has an empty body.
     */
    private void setEmpAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_emp.setLayoutManager(layoutManager);

        rewardRecomAdapter = new RewardRecomForwrdAdapter(getActivity(), selectedRewardList, rewardTypeList, this);
        rv_emp.setAdapter(rewardRecomAdapter);
        rewardRecomAdapter.notifyDataSetChanged();
    }

    /**
     * Routes taps on the date field and the three buttons by view id; views not registered in
     * initIds never reach it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_rec_date:
                // The keyboard is hidden first so it does not stay over the date dialog.
                hideKeyboard(v);
                selectDatePicker(getActivity(), 0);
                break;
            case R.id.bt_attachment:
                // Attachments are capped at five: with four attached the menu opens and a fifth
                // can be added, after which the next press shows the limit dialog until one is
                // deleted.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                break;

            case R.id.bt_submit:
                // ValidateFields returns 1 only when every check passes and shows its own toast
                // otherwise, so nothing is uploaded or posted on a failed check.
                if (ValidateFields() == 1) {
                    // The upload worker is scheduled with the same list whose names go into
                    // file_name, and it is scheduled before the form request is queued.
                    RewardFileUploadWorkerManager.scheduleFileUpload(getActivity(), attachedFileList);

                    //convert ArrayList into String
                    String resultFileNameList;
                    // Joins names with commas and then drops the trailing one: attachments a.pdf
                    // and b.png give a.pdf,b.png.
                    StringBuilder sb = new StringBuilder();
                    for (AttachedFileModule s : attachedFileList) {
                        sb.append(s.getFileName());
                        sb.append(",");
                    }
                    // With no attachments the substring would be (0, -1) and throw, so it is
                    // skipped and strFileList keeps whatever it held before.
                    if (attachedFileList.size() > 0) {
                        resultFileNameList = sb.substring(0, sb.length() - 1);
                        strFileList = resultFileNameList;
                    }
                    uploadReward();
                }
                break;
            case R.id.bt_cancel:
                // Cancel leaves the screen through the activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast, returning
     * 0; 1 means all checks passed. selecetedActionId must already be set by the action spinner,
     * since it is read without a null check.
     */
    private int ValidateFields() {
        if (TextUtils.isEmpty(edtRecomDate.getText().toString())) {
            Toast.makeText(getActivity(), R.string.please_select_recommended_date, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(edtSubject.getText().toString())) {
            Toast.makeText(getActivity(), R.string.please_enter_subject, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(edtDescription.getText().toString())) {
            Toast.makeText(getActivity(), R.string.please_eneter_description, Toast.LENGTH_SHORT).show();
            return 0;
        }if (TextUtils.isEmpty(edtOfficerRemark.getText().toString())) {
            Toast.makeText(getActivity(), R.string.please_enter_officer_remark, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // Forward needs a sub-unit and a profile name; the employee spinner is not checked here.
        if (selecetedActionId.equalsIgnoreCase("0")) {
            if (TextUtils.isEmpty(strSelecetdSubUnitValue)) {
                Toast.makeText(getActivity(), R.string.select_sub_unit, Toast.LENGTH_SHORT).show();
                return 0;
            }
            if (TextUtils.isEmpty(strForwardToProfileSelecetdValue)) {
                Toast.makeText(getActivity(), R.string.select_forward_to_profile_value, Toast.LENGTH_SHORT).show();
                return 0;
            }

        } else if (selecetedActionId.equalsIgnoreCase("2") || selecetedActionId.equalsIgnoreCase("1")) {
            if (TextUtils.isEmpty(etActionSelecetdRemark.getText().toString())) {
                Toast.makeText(getActivity(), R.string.please_enter_remark, Toast.LENGTH_SHORT).show();
                return 0;
            }
        }else if (attachedFileList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.please_attach_file,  Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
    }

    /**
     * Posts the form to the submit service. On success 1 it shows the returned srl_no in a
     * non-cancelable dialog whose OK leaves the screen; otherwise the server message is toasted.
     * Parse errors and network errors both show the same generic toast, each skipped if the
     * fragment is no longer attached.
     */
    private void uploadReward() {

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, "https://hrms.example/hrms_webservices/twenty_ten/reward_form_submit.php",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);

                            Integer success = jObj.getInt("success");
                            String message = jObj.getString("message");

                            if (success == 1) {
                                // Once the form is accepted the sub-unit list is emptied.
                                allSubUnitModelArrayList.clear();
                                // optString does not throw when srl_no is missing, so the success
                                // dialog still appears without a transaction number.
                                String strSrlNo = jObj.optString("srl_no");
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setMessage(getString(R.string.form_submitted_successfully) +
                                        getString(R.string.your_transaction_id_is)
                                        + "  " + strSrlNo);
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().onBackPressed();
                                    }
                                });
                                AlertDialog alert = alertDialog.create();
                                alert.show();
                            } else {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            if (getActivity() != null) Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }
            @Override
            protected Map<String, String> getParams() {

                // Builds three lists from selectedRewardList in one pass, so position n in each
                // refers to the same row. Example: rows (emp 12, reward 3, amount 500) and (emp
                // 13, reward 4, amount 250) give [12,13], [3,4] and [500,250].
                StringBuilder sbRewardId = new StringBuilder();
                StringBuilder sbEmpId = new StringBuilder();
                rewardAmout = new StringBuilder();

                for (RewardRecomModel rewardRecomModel : selectedRewardList) {
                    sbRewardId.append(rewardRecomModel.getRewardId()).append(",");
                    sbEmpId.append(rewardRecomModel.getId()).append(",");
                    rewardAmout.append(rewardRecomModel.getRewardAmount()).append(",");
                }
                // Needs at least one selected row: with none, substring(0, -1) throws while Volley
                // builds the body.
                String rewardIdString = "[" + sbRewardId.substring(0, sbRewardId.length() - 1) + "]";
                String empidsString = "[" + sbEmpId.substring(0, sbEmpId.length() - 1) + "]";
                String rewardAmoutString = "[" + rewardAmout.substring(0, rewardAmout.length() - 1) + "]";

                //print for log in android monitor
                System.out.println("rewardIdString: " + rewardIdString);
                System.out.println("empidsString: " + empidsString);
                System.out.println("rewardAmoutString: " + rewardAmoutString);

                Map<String, String> params = new HashMap<String, String>(1);

                // Self Approved (1) sends no sub-unit, forward-to or employee fields; every other
                // action sends them from the forward selections.
                if (selecetedActionId.equalsIgnoreCase("1")) {

                    params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                    params.put("city_action", "" + selecetedActionId);
                    // The date is sent as the field shows it, after AppUtils conversion, not as
                    // the yyyy-MM-dd value held in strRecomendationDate.
                    params.put("rewarded_date", "" + edtRecomDate.getText().toString());
                    params.put("reward_type", "" + edtSubject.getText().toString().toString());
                    params.put("recom_text", "" + edtDescription.getText().toString());
                    // The officer remark is trimmed; the other text fields are sent exactly as
                    // typed.
                    params.put("recommend_remark", edtOfficerRemark.getText().toString().trim());
                    params.put("recommend_earlier", "" + strEarlierRecomValue);
                    params.put("emp_id", "" + empidsString);
                    params.put("reward_id", "" + rewardIdString);
                    params.put("reward_amount", "" + rewardAmoutString);
                    params.put("sel_city", "" + SharedPrefUtil.getcityid(getActivity()));
                    params.put("file_name", "" + strFileList);
                    params.put("emp_group_id", "");
                } else {

                    params.put("user_id", "" + SharedPrefUtil.getUserId(getActivity()));
                    params.put("rewarded_date", "" + edtRecomDate.getText().toString());
                    params.put("reward_type", "" + edtSubject.getText().toString().toString());
                    params.put("recom_text", "" + edtDescription.getText().toString());
                    params.put("recommend_earlier", "" + strEarlierRecomValue);
                    params.put("city_action", "" + selecetedActionId);
                    // sub_unit_name carries the selected sub-unit's id, not its display name.
                    params.put("sub_unit_name", "" + selecetdSubUnitId);
                    params.put("recommend_remark", edtOfficerRemark.getText().toString().trim()); 
                    params.put("emp_id", "" + empidsString);
                    params.put("reward_id", "" + rewardIdString);
                    params.put("reward_amount", "" + rewardAmoutString);

                    params.put("city_action", "" + selecetedActionId);
                    params.put("emp_group_id", "");
                    params.put("process_by_profile", "");
                    params.put("sel_city", "" + SharedPrefUtil.getcityid(getActivity()));
                    // rewardProfileCode goes under the key forward to, which contains a space.
                    params.put("forward to", "" + rewardProfileCode);
                    // emp_name_for_pending carries the selected employee's id, not the name.
                    params.put("emp_name_for_pending", "" + selectedEmpId);
                    params.put("file_name", "" + strFileList);
                }

                new Gson().toJsonTree(rewardEmpModelArrayList).getAsJsonArray();
                JSONArray attachmentArray = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject detailObj = new JSONObject();
                    try {
                        detailObj.put("attachment", attachedFileList.get(i).getFileName());
                        detailObj.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attachmentArray.put(detailObj);
                }

                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Hides the soft keyboard for the given view's window; the fragment must be attached, since
     * getActivity is dereferenced.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a date dialog preset to today. The chosen date is stored as yyyy-MM-dd in
     * strRecomendationDate and shown in the field after AppUtils conversion; ValidateFields only
     * checks that the field is not empty.
     */
    private void selectDatePicker(FragmentActivity activityClass, int i) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(activityClass, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months are 0-based, as are the DatePicker's, so monthOfYear goes in
                // unchanged: picking March passes 2, and the yyyy-MM-dd text shows 03.
                strRecomendationDate = AppUtils.formatDateForDisplay(c.getTime(), "yyyy-MM-dd");
                edtRecomDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strRecomendationDate));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    /**
     * Resumes the action the user asked for once the permission dialog returns; only the first
     * entry of grantResults is checked, and a denial shows a toast for that source.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted, open the camera
                    try {
                        //use standard intent to capture an image
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Capture target is temp.jpg in the external storage root, moved into the
                        // app's external files dir above API 30.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "temp.jpg");
                        }
                        //we will handle the returned data in onActivityResult
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri mUri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        } else {
                            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri outputFileUri = Uri.fromFile(filepath);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        }
                        // onActivityResult handles this capture exactly like one started from
                        // the attachment menu.
                        startActivityForResult(captureIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage permission granted, open the gallery
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivityForResult(i, REQUEST_GALLERY_PHOTO);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intentPickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intentPickImage.setType("image/*");
                        startActivityForResult(intentPickImage, REQUEST_GALLERY_PHOTO);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage permission granted, open the document
                    showFileChooser();
                } else {
                    Toast.makeText(getActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows a three-button dialog for document, camera or gallery; each button either requests the
     * permissions it lacks, leaving the action to onRequestPermissionsResult, or starts the picker
     * directly, and then closes the dialog.
     */
    private void showMenu() {
        // Create a Dialog object
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Initialize the ImageButtons
        ImageButton document_menu = dialog.findViewById(R.id.attachment_document);
        ImageButton camera_menu = dialog.findViewById(R.id.attachment_camera);
        ImageButton gellery_menu = dialog.findViewById(R.id.attachment_gallery);

        document_menu.setOnClickListener(v -> {
            // Below API 30 picking a document needs both storage permissions; from 30 on the
            // chooser opens without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Request storage permissions if they are not granted
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            DOCUMENT_PERMISSION_REQUEST_CODE);
                } else {
                    showFileChooser();
                }
            } else {
                showFileChooser();
            }
            dialog.dismiss();
        });

        camera_menu.setOnClickListener(v -> {
           // Below API 30 the camera needs camera and both storage permissions; in the other
           // branch they are only checked above 30, so on API 30 itself the camera opens without a
           // check.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Request camera permission if it's not granted
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File _path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        // Above API 29 the photo goes to the app's external files dir; mkdirs
                        // makes sure the folder exists before FileProvider maps it.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            _path = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        _path.mkdirs();
                        filepath = new File(_path.getAbsolutePath() + "/temp.jpg");
                        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getUriForFile throws IllegalArgumentException if the package name does
                        // not match a declared FileProvider authority or the path lies outside its
                        // configured roots; only ActivityNotFoundException is caught here.
                        Uri mUri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        startActivityForResult(captureIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    // Request camera permission if it's not granted
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        //use standard intent to capture an image
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Same target as the branch below API 30: external storage root, or the
                        // app's external files dir above API 29.
                        File _path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            _path = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        _path.mkdirs();
                        filepath = new File(_path.getAbsolutePath() + "/temp.jpg");
                        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri mUri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName(), filepath);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                        startActivityForResult(captureIntent, CAMERA_CAPTURE);
                        //we will handle the returned data in onActivityResult
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
            dialog.dismiss();
        });

        gellery_menu.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Request storage permissions if they are not granted
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    // Below API 30 both storage permissions must be held first; the GET_CONTENT
                    // image picker started is the same on both paths and returns
                    // REQUEST_GALLERY_PHOTO.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(i, REQUEST_GALLERY_PHOTO);
                }
            } else {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(i, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });

        dialog.show();

    }

    private void showFileChooser() {
        //create intent to "getcontent" of any type
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            //handle other exceptions
            ex.printStackTrace();
        }
    }

    public String getRealPathFromUri(Uri imageUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(imageUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Turns a returned camera shot, document or gallery image into an AttachedFileModule, appends
     * it to attachedFileList and refreshes the attachment list. A camera result other than OK is
     * ignored; for the other codes a null data throws inside the try, is printed, and nothing is
     * added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Random rand = new Random();
                    // A random suffix from 0 to 9999 next to a seconds timestamp makes name
                    // clashes unlikely within the same second. Example: n = 42 gives
                    // Reward_<ddMMyyyy_HHmmss>_42.png.
                    int n = rand.nextInt(10000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                    String currentDateandTime = dateFormat.format(new Date
                            ());
                    String strName = "Reward_" + currentDateandTime + "_" + n + ".png";
                    if (strName.contains("/")) {
                        int idx = strName.lastIndexOf("/");
                        strName = strName.substring(idx + 1);
                    }
                    // Computes a path in the folder from SharedPrefUtil and deletes any file
                    // already there; that path is what the module's base64 field receives.
                    File selectedFile = new File(SharedPrefUtil.getFolderPath(getActivity()), strName);
                    if(selectedFile.exists()) {
                        selectedFile.delete();
                    }

                    picturePath = selectedFile.getAbsolutePath();
                    // Decodes the full-size JPEG the camera wrote to filepath and re-saves it as
                    // PNG in app-private storage through saveBitmapNew.
                    bmp = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                    createName = "Reward_" + currentDateandTime + "_" + n;
                    // save the bitmap and get its file uri
                    photoUrl = saveBitmapNew(getActivity(), bmp, createName);
                    attachedFileModule = new AttachedFileModule();
                    attachedFileModule.setFileName(strName);
                    // File path holds the file Uri of the saved PNG; the base64 field holds a
                    // plain path, not encoded bytes.
                    attachedFileModule.setFilePath(photoUrl.toString());
                    attachedFileModule.setBase64(picturePath);
                    attachedFileList.add(attachedFileModule);
                    Toast.makeText(getActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    // The list is made visible and given a fresh layout manager on each attach
                    // before the adapter is told about the new row.
                    rv_file_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    rv_file_docs.setLayoutManager(layoutManager);
                    fileDocAdapter.notifyDataSetChanged();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (requestCode == REQUEST_DOC) {
                    Uri returnUri = data.getData();
                    if (data.getData() != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            photoUrl = data.getData();
                        } catch (Exception e) {
                        }
                        Random rand = new Random();
                        int n = rand.nextInt(10000);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                        String currentDateandTime = dateFormat.format(new Date
                                ());
                        // Extension comes from the content's MIME type, for example
                        // application/pdf gives pdf; an unknown type yields null, which ends up in
                        // the name as the text null.
                        String fileExtension = getFileExtension(photoUrl);
                        String oldname = "Reward_" + currentDateandTime + "_" + n + "." + fileExtension;
                        // Copies the picked content into the app's internal files dir under a name
                        // built from the time, a random number and the extension.
                        File file = new File(getContext().getFilesDir(), oldname);

                        // Streams the content in 4 KB chunks so a large document is never held in
                        // memory all at once.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(photoUrl);
                        FileOutputStream outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[4 * 1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();
                        // The recorded file name drops the random suffix of the stored copy:
                        // Reward_<time>.pdf is recorded while Reward_<time>_42.pdf sits on disk,
                        // and the base64 field holds the path of that stored copy.
                        createName = "Reward_" + currentDateandTime + "." + fileExtension;
                        attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(createName);
                        attachedFileModule.setFilePath(photoUrl.toString());
                        attachedFileModule.setBase64(file.getAbsolutePath());
                        attachedFileList.add(attachedFileModule);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        rv_file_docs.setLayoutManager(layoutManager);
                        fileDocAdapter.notifyDataSetChanged();
                    }

                }
                // Gallery images go through the same copy as documents; each result code matches
                // at most one of the two blocks.
                if (requestCode == REQUEST_GALLERY_PHOTO) {
                    Uri returnUri = data.getData();
                    if (data.getData() != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        try {
                            photoUrl = data.getData();
                        } catch (Exception e) {
                        }
                        Random rand = new Random();
                        int n = rand.nextInt(10000);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault());
                        String currentDateandTime = dateFormat.format(new Date
                                ());
                        String fileExtension = getFileExtension(photoUrl);
                        String oldname = "Reward_" + currentDateandTime + "_" + n + "." + fileExtension;
                        // The copy lands in the app's internal files dir, named from the time, the
                        // random number and the extension.
                        File file = new File(getContext().getFilesDir(), oldname);

                        InputStream inputStream = getActivity().getContentResolver().openInputStream(photoUrl);
                        FileOutputStream outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[4 * 1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();
                        // As for documents, the recorded name has no random suffix while the
                        // stored copy does.
                        createName = "Reward_" + currentDateandTime + "." + fileExtension;
                        attachedFileModule = new AttachedFileModule();
                        attachedFileModule.setFileName(createName);
                        attachedFileModule.setFilePath(photoUrl.toString());
                        attachedFileModule.setBase64(file.getAbsolutePath());
                        attachedFileList.add(attachedFileModule);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        rv_file_docs.setLayoutManager(layoutManager);
                        fileDocAdapter.notifyDataSetChanged();
                    }

                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //convert bitmap to uri using outputsteam
    public static Uri saveBitmapNew(Context context, Bitmap bitmap, String name) {
        // Writes the bitmap as a full-quality PNG named name.png in the app-private images dir,
        // which getDir creates if needed, replacing any file of that name, and returns its file
        // Uri. An IOException is printed and the Uri is still returned.
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("images", Context.MODE_PRIVATE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        File imageFile = new File(directory,  name + ".png");

        try {
            OutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(imageFile);
    }

    /**
     * content Uris get the extension of the MIME type the resolver reports; other Uris take it
     * from the path's suffix, so a path ending in report.docx gives docx.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return mime.getExtensionFromMimeType(contentResolver.getType(uri));
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
    }

    /**
     * Builds the attachment adapter over attachedFileList and handles its open and delete
     * callbacks, each behind a yes/no dialog.
     */
    private void setAdapeter() {

        fileDocAdapter = new FileDocAdapter(getActivity(), attachedFileList, new FileDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String action) {
                if (action.equals("open")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // getFilePath holds a Uri string for attachments added in
                                    // onActivityResult; the File wrapper is only used to test how
                                    // the path ends.
                                    filepath = new File(attachedFileList.get(position).getFilePath());
                                    if (filepath != null) {
                                        // Paths ending in .pdf, .doc or .docs, all lower or all
                                        // upper case, open through ACTION_VIEW on the stored Uri
                                        // with read permission granted; no handler just prints the
                                        // error.
                                        if (filepath.toString().endsWith(".pdf") || filepath.toString().endsWith(".doc") || filepath.toString().endsWith(".docs")
                                                || filepath.toString().endsWith(".PDF") || filepath.toString().endsWith(".DOC") || filepath.toString().endsWith(".DOCS")) {
                                            String path = attachedFileList.get(position).getFilePath();
                                            //check if path is exist or not
                                            try {
                                                if (filepath != null && !filepath.toString().isEmpty() && path != null && !path.isEmpty()) {
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(path));
                                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        getContext().startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                throw new RuntimeException(e);
                                            } catch (Exception e) {
                                                throw new RuntimeException(e);
                                            }
                                        } else if (filepath != null && filepath.toString().toLowerCase().endsWith(".png")) {
                                            Intent intent = new Intent(getActivity(), ViewerWebViewActivity.class);
                                            intent.putExtra("selectedPath", filepath.toString());
                                            intent.putExtra("selectedFileName", createName + ".png");
                                            getActivity().startActivity(intent);
                                        } else {
                                            // Anything else opens from the path kept in the base64
                                            // field, which onActivityResult fills with the stored
                                            // copy.
                                            File file = new File(attachedFileList.get(position).getBase64());
                                            FileOpen.openFile(getActivity(), file);
                                            dialog.dismiss();
                                        }

                                    } else {
                                        Toast.makeText(getActivity(),
                                                "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (action.equals("delete")) {

                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes by the position the adapter passed, then refreshes;
                                    // this also frees a slot under the five-file cap.
                                    attachedFileList.remove(position);
                                    fileDocAdapter.notifyDataSetChanged();
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        rv_file_docs.setAdapter(fileDocAdapter);
        fileDocAdapter.notifyDataSetChanged();

    }

    /**
     * Copies the content behind a Uri into Pictures/Attachment in the background, then on the main
     * thread reads the copy back, Base64-encodes it and adds it as an attachment. attachedFile is
     * the hand-off between the two steps.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        Uri returnUri;
        private ProgressDialog pDialog;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks input until onPostExecute dismisses it on
            // either outcome.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            String fileName = attachedFile.getName();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Reads the whole copy into one array sized from its length; a length of 0, which
            // File.length also returns for a missing file, gives the not-exist toast and adds
            // nothing.
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            if (size > 0) {
                try {
                    fileInputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Encode the file bytes as Base64
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                rv_file_docs.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rv_file_docs.setLayoutManager(layoutManager);
                fileDocAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The display name comes from OpenableColumns on the cursor's first row; a null cursor
            // leaves no name and no destination.
            Cursor returnCursor = getActivity().getContentResolver().query(returnUri, null, null, null, null);
            /*
             * Get the column indexes of the data in the Cursor,
             * move to the first row in the Cursor, get the data,
             * and display it.
             */
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }

            InputStream input = null;
            OutputStream output = null;
            try {
                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");

                // Above API 24 the folder moves into the app's external Pictures dir and is
                // created there; the public folder used below that is not created here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    myDir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                    myDir.mkdirs();
                }
                if (returnCursor != null) {
                    // getName drops any directory part of the display name, and the canonical-path
                    // check then admits only a file directly inside myDir; otherwise attachedFile
                    // keeps its earlier value.
                    String displayName = new File(returnCursor.getString(nameIndex)).getName();
                    File candidate = new File(myDir, displayName);
                    if (candidate.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
                        attachedFile = candidate;
                    }
                }
                input = getActivity().getContentResolver().openInputStream(returnUri);
                // With no destination the input is still read to the end, but nothing is written.
                if (attachedFile != null) {
                    output = new FileOutputStream(attachedFile);
                }
                byte[] buffer = new byte[4 * 1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (output != null) {
                        output.write(buffer, 0, read);
                    }
                }
                if (output != null) {
                    output.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs on every start, so returning to the screen asks again for any permission still
        // missing.
        checkAndRequestPermissions();
    }

    /**
     * Asks in one batch for whichever storage, location and camera permissions are missing, and
     * asks nothing when all are held. The request goes through the activity with code 1, so its
     * result reaches the activity, not this fragment's onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };
        List<String> permissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            int PERMISSION_ALL = 1;
            ActivityCompat.requestPermissions(getActivity(), permissionsNeeded.toArray(new String[permissionsNeeded.size()]), PERMISSION_ALL);
        }
    }


    @Override
    public void onRewardClickListerner(RewardRecomModel rewardRecomModel, boolean isChecked) {

    }
}
