/*
 * Runs a keyword search over a resource library and opens an upload screen. A search clears five
 * static lists owned by other resource fragments, then posts the text to a web service. It refills
 * those lists from the JSON reply, sorting each file into one category by its file name. Only then
 * does it place a tab fragment into this fragment's frame, so the tabs read the lists that were
 * just filled. A progress dialog covers the request, and each reply path closes it.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityUploadResource;
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.MyCustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSearchResources extends Fragment implements View.OnClickListener {

    TextInputEditText txtSearch;
    Button btnSearch;
    FrameLayout layout;
    FloatingActionButton btnAddResource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_resource_library);
        // The title and up arrow are set only when the host activity has a support action bar;
        // getSupportActionBar can return null.
        ActionBar actionBar = getMyActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.resource_library);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        txtSearch=view.findViewById(R.id.txtRLSearch);
        btnSearch=view.findViewById(R.id.btn_RlSearch);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        btnSearch.setOnClickListener(this);
        layout=view.findViewById(R.id.parent_view_rl);
        btnAddResource = view.findViewById(R.id.btnFilesResource);
        btnAddResource.setOnClickListener(this);

        return view;
    }

    private ActivityMain getMyActivity() {
        // The cast throws if the host is not ActivityMain, and getActivity returns null once the
        // fragment is detached, which the response handlers check before showing a snackbar.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFilesResource:
                startUploadFragment();
                break;
            case R.id.btn_RlSearch:

                // A request starts only when AppUtils.isEmpty accepts the text. Otherwise a toast
                // asks for input, and the lists and the shown results stay as they were.
                if(!AppUtils.isEmpty(txtSearch.getText().toString())) {
                    getFile();
                }
                else {
                    Toast.makeText(getContext(),"Please enter text to search.",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    private void startUploadFragment() {
        startActivity(new Intent(getMyActivity(), ActivityUploadResource.class));
    }

    public void getFile() {
        // The dialog opens before any list is touched. The success, failure, parse-error and
        // network-error paths each dismiss it.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        // The five lists are emptied before the request is queued, so a new search never adds to
        // the previous one's results.
        FragmentAllResource.fileAllList.clear();
        FragmentDocumentsResource.fileDocList.clear();
        FragmentImagesResource.fileImageList.clear();
        FragmentAudioResource.fileAudioList.clear();
        FragmentVideosResource.fileVideoList.clear();

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_resources_library.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObjresp = new JSONObject(response);
                    // getString throws a JSONException when a key is missing, which sends control
                    // to the catch block below.
                    String success = jObjresp.getString("success");
                    String message = jObjresp.getString("message");
                    // Any other "success" value leaves the lists empty, removes the previous
                    // search's tab fragment and shows the server's message. The dialog is still
                    // dismissed below.
                    if (success.equalsIgnoreCase("1")) {
                        // Every item needs all eight string keys. One missing key aborts the loop
                        // partway, leaving the lists partly filled, and ends in the generic error
                        // snackbar.
                        JSONArray jsonArray = jObjresp.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FileListModel model = new FileListModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            model.setFile_id(jsonObject.getString("file_id"));
                            String file_name = jsonObject.getString("file_name");
                            model.setFile_name(file_name);
                            model.setDesc(jsonObject.getString("desc"));
                            model.setUpload_date(jsonObject.getString("upload_date"));
                            model.setFile_url(jsonObject.getString("file_url"));
                            model.setSubject(jsonObject.getString("subject"));
                            model.setFile_size(jsonObject.getString("file_size"));
                            model.setFile_format(jsonObject.getString("file_format"));

                            // Every item goes into the all list, and into exactly one category
                            // list as well.
                            FragmentAllResource.fileAllList.add(model);
                            // Matching uses contains, not endsWith, and is case-sensitive, and the
                            // checks run in order. For example, "clip.mp4.txt" is filed under
                            // videos. "photo.JPG" matches none of the lowercase patterns and lands
                            // in documents.
                            if (file_name.contains(".jpg") || file_name.contains(".png") || file_name.contains(".jpeg"))
                                FragmentImagesResource.fileImageList.add(model);
                            else if (file_name.contains(".3gp") || file_name.contains(".mpg") || file_name.contains(".mpeg") || file_name.contains(".mpe") || file_name.contains(".mp4") || file_name.contains(".avi"))
                                FragmentVideosResource.fileVideoList.add(model);
                            else if (file_name.contains(".wav") || file_name.contains(".mp3"))
                                FragmentAudioResource.fileAudioList.add(model);
                            else
                                FragmentDocumentsResource.fileDocList.add(model);
                        }
                        // The tab fragment is added only after every list is filled, so its tabs
                        // read the complete results. It replaces the previous search's tab fragment.
                        try {
                            FragmentResouceLibraryTab tabFragment = new FragmentResouceLibraryTab();
                            // The commit is asynchronous. It replaces whatever fragment the frame
                            // holds, and any failure in building or committing it is only printed.
                            getChildFragmentManager().beginTransaction().replace(R.id.parent_view_rl, tabFragment).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Fragment previous = getChildFragmentManager().findFragmentById(R.id.parent_view_rl);
                        if (previous != null) getChildFragmentManager().beginTransaction().remove(previous).commit();
                        AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), message);
                    }
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A malformed reply still closes the dialog and tells the user.
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    // When the fragment has already detached, the snackbar is skipped because
                    // there is no activity view to attach it to.
                    if (getMyActivity() == null) return;
                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.something_went_wrong));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                // Volley errors often carry no message, for example a timeout, so the app's
                // generic string is shown instead.
                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The folder id is fixed. The search text is read when Volley builds the POST
                // body, not when the button was pressed.
                params.put("folder_id", "1");
                params.put("text_search", txtSearch.getText().toString());
                return params;
            }
        };
        // The request goes into the application-wide queue, and Volley delivers both listeners on
        // the main thread, which lets them change fragments and views directly.
        ApplicationData.getInstance().addToRequestQueue(request);
    }

}
