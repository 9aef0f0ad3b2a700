/*
 * Loads the cases assigned to an officer from the server and shows them in a searchable list. From
 * the list the user can open a case's detail screen, or close a case with a remark and attached
 * files. onCreateView reads the officer id, starts the fetch and installs the adapter. The fetch
 * response replaces caseList and passes it to the adapter. The "assign" action opens RemarkDialog,
 * which clears attachmentList. Each picker result then adds one base64 attachment. Submitting
 * stores strRemark and calls asignCase, which posts everything and then refetches. Because these
 * steps happen in separate callbacks, they share state through the fields caseList,
 * attachmentList, strRemark and addAttachments.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.AdminListAdapter;
import com.valmevan.mPolice.models.AttachmentModel;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignedCaseFragment  extends Fragment {

    /**
     * Officer id taken from the "strId" argument. When it is set, the fetch sends it as user_id
     * and the assign action is allowed. When it is absent, the logged-in user's id is sent and
     * assigning only shows a toast.
     */
    private String strId;
    AdminListAdapter adapter;
    TextView data_not_available;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ArrayList<CaseModel> caseList;
    /**
     * Written by the dialog's submit button just before asignCase runs, and read later in that
     * request's getParams when Volley builds the body.
     */
    String strRemark;
    /**
     * Points at the attachment field of the most recently opened remark dialog, so
     * onActivityResult can write the picked file names into that dialog.
     */
    private android.widget.EditText addAttachments;
    /**
     * Request codes that onActivityResult matches against the launches in openGallery and
     * openPdfPicker.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 201;
    private Uri imgUrl;
    private static final int REQUEST_PDF = 301;
    /**
     * Files picked for the currently open remark dialog. The list is cleared each time the dialog
     * opens and sent as a JSON array when the case is closed.
     */
    private List<AttachmentModel> attachmentList = new ArrayList<>();
    private SearchView _searchView;


    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        View view = AppUtils.SetLanguageView(getMyActivity(),layoutInflater, viewGroup,R.layout.fragment_assigned_case);

        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("strId")) {
                strId = args.getString("strId");
            }

        }
        data_not_available=view.findViewById(R.id.file_not_available);
        recyclerView = view.findViewById(R.id.recView);
        // Starts empty, so the adapter shows nothing until the fetch response replaces this list.
        caseList = new ArrayList<>(1);
        // Without a network only a toast is shown. The list stays empty and the visibility of the
        // no-data view is left as the layout set it.
        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
            // The adapter is created further down, yet the response handler uses it. This works
            // because Volley delivers the response later on the main thread, after this method has
            // returned.
            getCaseDetails();
        } else {
            Toast.makeText(getMyActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }

        layoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(layoutManager);
        setAdapter();
        _searchView = view.findViewById(R.id.sv_grievances);
        _searchView.setQueryHint("Search Here");
        _searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke. Returning false leaves the SearchView's default
                // handling in place.
                filter(s);
                return false;
            }
        });

        return view;
    }

    private void getCaseDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/get_case_assigned_dtls.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The progress dialog is dismissed first. If the fragment has since been detached,
                // getActivity returns null and the rest of the handler is skipped.
                if (getMyActivity() == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = "", status = "";
                    // getString throws JSONException when "success" or "message" is missing. That
                    // lands in the catch block, which shows the generic error toast.
                    status = jsonObject.getString("success");
                    message = jsonObject.getString("message");
                    caseList.clear();
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Type type = new TypeToken<List<CaseModel>>() {
                        }.getType();
                        // Gson builds a new list object, so the field now points at it. The filter
                        // method then searches this full list, not whatever the adapter shows
                        // after filtering.
                        caseList = new Gson().fromJson(jsonArray.toString(), type);
                        adapter.setData(caseList);

                        // A successful response with an empty "data" array shows the no-data view,
                        // just as a non-"1" status does.
                        if (caseList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            data_not_available.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            data_not_available.setVisibility(View.VISIBLE);
                        }

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        data_not_available.setVisibility(View.VISIBLE);
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getMyActivity() != null) {
                        Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                error.printStackTrace();
                if (getMyActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley sends these pairs as a form-encoded POST body.
                Map<String, String> params = new LinkedHashMap<>(1);
                if (strId != null && !strId.isEmpty()) {
                    params.put("user_id", strId);
                } else {
                    // Falls back to the logged-in user's id when no officer id was passed in.
                    params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                }
                params.put("subunit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("status", "open");
                // The role is "0" only when the stored in-charge flag is exactly 0; any other
                // value sends "1".
                if (SharedPrefUtil.getIsEnCharge(getMyActivity())==0){
                    params.put("role", "0");
                } else {
                    params.put("role", "1");
                }

                return params;
            }
        };
        // The first attempt times out after 10000 ms. With Volley's defaults of one retry and a
        // backoff multiplier of 1, the retry waits 10000 + 10000 × 1 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    private void setAdapter() {
        adapter = new AdminListAdapter(getMyActivity(), caseList, new AdminListAdapter.onItemClicklListener() {
            @Override
            public void onItemClick(View v, final CaseModel caseModel, String action) {
                // The adapter reports which part of a row was tapped through the action string:
                // "assign" closes the case, "layout" opens its details.
                if (action.equalsIgnoreCase("assign")) {
                    // Closing needs an officer id from the arguments, because asignCase sends it
                    // as io_id.
                    if (!AppUtils.isEmpty(strId)) {
                            RemarkDialog(caseModel.getCase_id(),caseModel.getDtl_id());
                    } else {
                        Toast.makeText(getMyActivity(), "Please select Officer to assign case", Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equalsIgnoreCase("layout")) {
                    // On clicking list item
                    FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                    // The detail fragment receives the model directly, and in its arguments the
                    // model again (read when Android makes the fragment anew) with the id, number
                    // and allocation status.
                    Fragment fragment = new CaseDetailFragment(caseModel);
                    Bundle args = new Bundle();
                    args.putString("case_id", caseModel.getCase_id());
                    args.putString("case_no", caseModel.getCaseNo());
                    args.putString("case_status", caseModel.getIs_allocated());
                    args.putSerializable("case", caseModel);
                    fragment.setArguments(args);

                    // Replacing the view and adding the transaction to the back stack lets Back
                    // return to this list. onCreateView then runs again and refetches.
                    fragmentManager.beginTransaction()
                            .replace(R.id.parent_view, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        },false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void RemarkDialog(final String caseId, final String dtl_id){
        // Each close dialog starts with no files picked.
        attachmentList.clear();
        final Dialog dialog = new Dialog(getMyActivity());
        // With cancel disabled, only the two buttons can close the dialog, so strRemark is always
        // set through one of them.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.description_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText editText_desc = dialog.findViewById(R.id.editText_desc);
        editText_desc.setHint("Enter Remark");
        // Reassigned on every open, so later picker results update this dialog's field and not an
        // earlier one.
        addAttachments = dialog.findViewById(R.id.editText_attach);

        addAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show dialog for attachment options (Gallery, PDF)
                if (attachmentList.size()<3){
                    showAttachmentPicker();
                }else {
                    Toast.makeText(getContext(),"You can Add Only 3 documents !",Toast.LENGTH_SHORT).show();
                }

            }
        });
        TextViewVerdana tv_header = dialog.findViewById(R.id.tv_header);
        tv_header.setText("Enter Remark for closure");
        Button button_desc = dialog.findViewById(R.id.button_desc);
        Button button_no = dialog.findViewById(R.id.button_no);

        button_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty remark is rejected; a remark of only spaces is accepted.
                if (editText_desc.getText().toString().isEmpty()) {
                    editText_desc.setError(getMyActivity().getString(R.string.enter_remark));
                } else {
                    dialog.dismiss();
                    // Must be stored before asignCase, because that request's getParams reads
                    // strRemark when the body is built.
                    strRemark = editText_desc.getText().toString();
                    asignCase(caseId,dtl_id);
                }
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears the remark. The picked attachments stay in the list until the
                // next dialog opens.
                strRemark = "";
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showAttachmentPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose Attachment");
        builder.setItems(new CharSequence[]{
                "Choose from Gallery",
                "Select PDF",
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index of the tapped item chooses the picker: 0 is the gallery and 1 is the
                // PDF picker.
                if (which == 0) {
                    openGallery();
                }else if(which ==1){
                    openPdfPicker();
                }
            }
        });
        builder.show();
    }
    public void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_GALLERY);
    }

    public void openPdfPicker() {
        Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pdfIntent.setType("application/pdf");
        // CATEGORY_OPENABLE limits the choice to items that can be opened as a stream, which the
        // conversion to base64 needs.
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pdfIntent, REQUEST_PDF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing, and the field text is not rebuilt.
        if (resultCode==Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                Uri selectedImage = data.getData();
                Toast.makeText(getContext(), "Camera Image: " + selectedImage, Toast.LENGTH_SHORT).show();
            } else if (requestCode == REQUEST_GALLERY) {
                // Each successful pick appends one entry, so picking the same image twice adds it
                // twice.
                if (data.getData() != null) {
                    imgUrl = data.getData();
                    String base64String = Utility.convertUriToBase64(getContext(), imgUrl); // Convert to Base64
                    String fileName = Utility.getFileName(getContext(), imgUrl); // Get the file name

                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setName(fileName);
                    attachmentModel.setBase64Url(base64String);

                    attachmentList.add(attachmentModel);

                }else {
                    Toast.makeText(getContext(), "Data Not Found!", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_PDF) {
                if (data.getData()!=null){
                    imgUrl=data.getData();
                    // Get the display name of the selected file
                    String pdfName = Utility.getFileName(getContext(),imgUrl);

                    // When no display name is found, the toast shows the raw Uri instead.
                    if (pdfName != null) {
                        Toast.makeText(getContext(), "Selected PDF:"+pdfName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Selected PDF:1 "+imgUrl, Toast.LENGTH_SHORT).show();
                    }
                    String base64String = Utility.convertUriToBase64(getContext(), imgUrl); // Convert to Base64
                    String fileName = Utility.getFileName(getContext(), imgUrl); // Get the file name

                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setName(fileName);
                    attachmentModel.setBase64Url(base64String);

                    attachmentList.add(attachmentModel);

                }else{
                    Toast.makeText(getContext(),"Data Not Found!",Toast.LENGTH_SHORT).show();
                }
            }
            // Display the selected file names in the EditText
            StringBuilder fileNames = new StringBuilder();
            for (AttachmentModel model : attachmentList) {
                fileNames.append(model.getName()+",");
            }
            addAttachments.setText(fileNames.toString()); // Show file names in the EditText
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes a case on the server with the stored remark and every attachment picked in its
     * dialog, then reloads the list.
     */
    private void asignCase(final String case_id, final String id) {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mpolice.example/hrms_webservices/twenty_ten/close_case.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in the fetch, the progress dialog is dismissed before checking that the
                // fragment is still attached.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                String success = "", message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    success = jsonObject.getString("success");
                    message = jsonObject.getString("message");
                    // While the screen is shown, the list is reloaded after any response that
                    // parses as JSON, whatever its success value.
                    getCaseDetails();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                // Volley errors such as timeouts may carry no message, so the generic string is
                // shown instead.
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<>(1);
                // created_by is always the logged-in user, while io_id below is the officer chosen
                // for this screen.
                params.put("created_by", SharedPrefUtil.getUserId(getMyActivity()));
                params.put("case_id", case_id);
                params.put("io_id", strId);
                params.put("dtl_id", id);
                params.put("remark",strRemark);
                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("subunit_id", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));

                // Add attachments
                JSONArray attachmentArray = new JSONArray();
                // Each attachment becomes an object holding its file name and base64 content. The
                // list is read here, when the request body is built.
                for (int i = 0; i < attachmentList.size(); i++) {
                    JSONObject attachmentObject = new JSONObject();
                    try {
                        attachmentObject.put("attachment", attachmentList.get(i).getName());
                        attachmentObject.put("base64", attachmentList.get(i).getBase64Url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    attachmentArray.put(attachmentObject);
                }
                // Sent as one JSON text field, for example
                // [{"attachment":"a.jpg","base64":"..."}]. With no files picked it is "[]".
                params.put("attachment_array", String.valueOf(attachmentArray));

                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationData.getInstance().addToRequestQueue(strRequest);
    }

    private void filter(String text) {
        ArrayList<CaseModel> filteredList = new ArrayList<>();
        // Searches the full fetched list, so deleting characters from the query brings back rows
        // that were filtered out.
        for (CaseModel item : caseList)
        {
            // The match is a case-insensitive substring test on five fields. An empty query
            // matches every row, because every string contains "". Only the forwarded unit is
            // checked for null before it is compared.
            if(item.getCreated_date().toLowerCase().contains(text.toLowerCase()) || item.getCase_type().toLowerCase().contains(text.toLowerCase())
                    || item.getStatus_name().toLowerCase().contains(text.toLowerCase()) || item.getReporter_name().toLowerCase().contains(text.toLowerCase())
                    || (item.getForward_to_unit()!=null && item.getForward_to_unit().toLowerCase().contains(text.toLowerCase())))
            {
                filteredList.add(item);
            }
        }
        // Only the adapter's displayed rows change; caseList keeps every fetched case.
        adapter.filterList(filteredList);
    }
}
