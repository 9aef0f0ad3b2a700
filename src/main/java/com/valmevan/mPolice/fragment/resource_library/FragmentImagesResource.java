/*
 * Shows the image resource library as a list and turns each tapped row action into a download, an
 * open, a viewer launch or a details dialog. onCreateView inflates the layout and, only when the
 * device is online, calls getFile, which binds the shared static list to a ResourceLibraryAdapter
 * whose click callback branches on an action string. Both download tasks fetch one URL into a
 * folder, with resolveInFolder keeping the target inside it. DownloadFileAndOpen writes to the
 * resource-library folder and then opens the viewer activity. DownloadFileFromURL writes to a
 * version-dependent downloads folder and then offers to open the file externally.
 */
package com.valmevan.mPolice.fragment.resource_library;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.activities.ActivityViewResource;
import com.valmevan.mPolice.adapters.ResourceLibraryAdapter;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;

public class FragmentImagesResource extends Fragment implements SearchView.OnQueryTextListener{

    private RecyclerView rv_file_list;
    private ResourceLibraryAdapter fileListAdapter;
    /**
     * Static, so every instance of this fragment shares the same list and it outlives the view.
     * getFile hands this list to the adapter, so a change to it shows once updateUI or onResume
     * calls notifyDataSetChanged.
     */
    public static ArrayList<FileListModel> fileImageList=new ArrayList<>(1);
    private TextViewVerdana data_not_available;
    private SearchView mSearchView;

    /**
     * These row and label views belong to the details dialog. showAlertDialogDetails reassigns
     * them each time it inflates a new dialog, so they only point at the dialog shown last.
     */
    LinearLayout lvCustFileTitle,lvCustFileDesc,lvCustFileDate,lvCustFileSize,lvCustFileName;
    TextViewVerdana tvCustFileTitle,tvCustFileDesc,tvCustFileDate,tvCustFileSize,tvCustFileName;

    ImageView btnViewResouce, btnDownloadResouce;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(),inflator,container,R.layout.fragment_resource_list);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        initView(view);
        getArguments();
        // When offline the adapter is never created, so fileListAdapter stays null. That is why
        // onQueryTextChange, onResume and updateUI check it before use.
        if(AppUtils.isConnectedToNetwork(getMyActivity()))
        {
            getFile();
        }
        else
        {
            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content),getString(R.string.please_check_internet_connection));
        }
        return view;
    }
    private void initView(View view)
    {
        rv_file_list = view.findViewById(R.id.rvResourcelist);
        data_not_available = view.findViewById(R.id.txtDataNA);
    }

    public void getFile() {

       try
        {
            // The callback's action string picks the branch. Any value other than read, open,
            // view, download or card does nothing.
            fileListAdapter = new ResourceLibraryAdapter(getMyActivity(), fileImageList, new ResourceLibraryAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, FileListModel fileListModel, String action)
                {
                    String fpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());

                    File folder = new File(fpath);
                    // The folder is created before any branch runs, so the existence checks below
                    // test a real directory path.
                    folder.mkdirs();

                    File f = new File(folder, fileListModel.getFile_name());

                        // Read branch: a local copy is opened in the viewer, with the web path
                        // still passed for streaming. Without a local copy the file is first
                        // downloaded into this same folder by DownloadFileAndOpen.
                        if (action.equals("read")) {
                            if (f.exists()) {
                                // Only spaces are encoded. For example, "img/Case File.png"
                                // becomes "img/Case%20File.png", and other characters pass through
                                // unchanged.
                                String web_filepath = fileListModel.getFile_url().replaceAll(" ","%20");
                                startViewFragment(f, fileListModel.getFile_name(),true,web_filepath);
                            } else {
                                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                                    new DownloadFileAndOpen(fileListModel.getFile_name()).execute("https://files.example/" + fileListModel.getFile_url().replaceAll(" ","%20"));
                                } else {
                                    AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                                }
                            }
                        } else if (action.equals("open")) {
                            if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                                new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://files.example/" + fileListModel.getFile_url().replaceAll(" ","%20"));
                            } else {
                                AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                            }
                        } else if(action.equals("view")) {
                            String web_filepath = fileListModel.getFile_url().replaceAll(" ","%20");
                            startViewFragment(f, fileListModel.getFile_name(),true,web_filepath);
                        } else if (action.equals("download"))
                        {
                            // Asks for confirmation only when no local copy is present. An
                            // existing file is opened in the viewer rather than downloaded again.
                            if (!f.exists()) // not yet in local storage
                            {
                                AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                                alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_download));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Connectivity is checked when Yes is tapped, not when the
                                        // dialog opens, so the state at that moment decides.
                                        if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                                            new DownloadFileFromURL(fileListModel.getFile_name()).execute("https://files.example/" + fileListModel.getFile_url().replaceAll(" ", "%20"));
                                        } else {
                                            AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                                        }
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                            else
                            {
                                String web_filepath = fileListModel.getFile_url().replaceAll(" ","%20");
                                startViewFragment(f, fileListModel.getFile_name(), true, web_filepath);
                            }
                        }
                        else if(action.equals("card"))
                        {
                            // The keyboard is hidden before the dialog appears, using the tapped
                            // row's window token.
                            hideKeyboard(view);
                            String dt = AppUtils.convertDateyyyymmddToddmmyyyy(fileListModel.getUpload_date());
                            String web_filepath = fileListModel.getFile_url().replaceAll(" ","%20");

                            // The web path passed here is already space-encoded, so the dialog's
                            // buttons append it to the base URL without encoding again.
                            showAlertDialogDetails(fileListModel.getSubject(),fileListModel.getDesc(),dt,fileListModel.getFile_name(),fileListModel.getFile_size(),web_filepath,fpath);

                        }
                }

            });

            rv_file_list.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            rv_file_list.setAdapter(fileListAdapter);
            fileListAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Resolves name against folder and rejects any result whose canonical path falls outside it.
     * The separator is appended to the base so that a folder "/a/res" does not accept "/a/res2/x".
     * A name such as "../x.png" canonicalizes to the parent folder and throws IOException, which
     * the download tasks catch as a failure.
     */
    private static File resolveInFolder(File folder, String name) throws IOException {
        File f = new File(folder, name);
        String base = folder.getCanonicalPath();
        String target = f.getCanonicalPath();
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return f;
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getMyActivity().getString(R.string.search_here));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView. Filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (fileListAdapter != null) {
            // Filtering is done by the adapter. Returning true marks the change as handled.
            fileListAdapter.filter(newText);
        }
        return true;
    }

    /**
     * The file_url extra carries the local absolute path even when streaming. The webfilepath
     * extra is added only when isStreaming is true. The file name is space-encoded the same way as
     * the URL.
     */
    private void startViewFragment(File file,String file_name,boolean isStreaming,String webfilepath){

        Intent viewResource = new Intent(getMyActivity(), ActivityViewResource.class);
        viewResource.putExtra("is_streaming",isStreaming);
        viewResource.putExtra("module_name","Resource Library");
        viewResource.putExtra("file_url",file.getAbsolutePath());
        viewResource.putExtra("file_name",file_name.replaceAll(" ","%20"));
        if(isStreaming)
        {
            viewResource.putExtra("webfilepath",webfilepath);
        }
        viewResource.getExtras();

        startActivity(viewResource);

    }

    /**
     * Downloads one file into the resource-library folder and then opens it in the viewer as a
     * local, non-streamed file. isFileExist is written on the background thread and read in
     * onPostExecute.
     */
    class DownloadFileAndOpen extends AsyncTask<String, String, String> {

        String file_name;
        int isFileExist=0;

        DownloadFileAndOpen(String file_name){
            this.file_name=file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the UI thread before doInBackground starts.
            // onPostExecute dismisses it.
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait_while_processing));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File f = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // The connection is opened before the folder is resolved. A network error
                // therefore fails before any file is created, leaving f null so nothing is
                // deleted.
                conection.connect();

                String fpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());

                File folder = new File(fpath);
                folder.mkdirs();

                // Throws IOException for a name that escapes the folder. The catch below records
                // this as a failed download.
                f = resolveInFolder(folder, file_name);

                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(f)) {

                    // Copies in 1 KB chunks until read returns -1. try-with-resources closes both
                    // streams even when a write fails.
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Set only after the whole copy finishes. Any exception leaves it 0.
                isFileExist=1;
            } catch (IOException e) {
                isFileExist=0;
                e.printStackTrace();
            } catch (Exception e){
                isFileExist=0;
                e.printStackTrace();
            }
            // A failed download deletes its partial file. As a result, the existence checks in the
            // read and view paths only ever find complete copies.
            if (isFileExist==0 && f != null) f.delete();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the null-activity check, so it is closed even when
            // the fragment has been detached.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            if(isFileExist!=0){
                String fpath =SharedPrefUtil.getResourceLibFolderpath(getMyActivity());
                // The path is rebuilt from the same folder setting and name used in
                // doInBackground, so it points at the file just written.
                File f = new File(fpath,file_name);
                startViewFragment(f,file_name,false,"");
            }else{
                Toast.makeText(getMyActivity(),"Something went wrong. Try Again in Some Time.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads one file into a shared download folder and, on success, asks whether to open it
     * with FileOpen. The flag and cleanup follow the same rules as DownloadFileAndOpen.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        String file_name;
        int isFileExist=0;

        DownloadFileFromURL(String file_name){
            this.file_name=file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File f = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                String baseFolderPath;
                // Above API 29 (Q) the file goes to SConst.newFolderpath, otherwise to
                // SConst.DownloadFilePath. onPostExecute repeats this choice to find the file
                // again.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q)
                {
                    baseFolderPath=SConst.newFolderpath;
                }
                else
                {
                    baseFolderPath=SConst.DownloadFilePath;
                }

                File folder = new File(baseFolderPath);
                folder.mkdirs();

                f = resolveInFolder(folder, file_name);

                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(f)) {

                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                isFileExist=1;
            } catch (IOException e) {
                isFileExist=0;
                e.printStackTrace();
            } catch (Exception e){
                isFileExist=0;
                e.printStackTrace();
            }
            // Removes a partial file after a failed copy, so the open prompt is only offered for a
            // complete file.
            if (isFileExist==0 && f != null) f.delete();
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            if(isFileExist!=0){
                AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String baseFolderPath;
                        // Must match the folder choice in doInBackground, or the opened path would
                        // differ from the downloaded one.
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q)
                        {
                            baseFolderPath=SConst.newFolderpath;
                        }
                        else
                        {
                            baseFolderPath=SConst.DownloadFilePath;
                        }

                        File folder = new File(baseFolderPath);
                        // mkdirs runs only below API 29. At API 29 the older path is still chosen
                        // but not created here.
                        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) { folder.mkdirs(); }

                        File f = new File(folder, file_name);

                        FileOpen.openFile(getMyActivity(), f);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }else{
                Toast.makeText(getMyActivity(),"Unable to download file. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds and shows a details dialog for one entry. A row is hidden when its value is empty,
     * when the title is the literal text "null" or when the size is "0". The download button
     * starts DownloadFileFromURL and leaves the dialog open. The view button opens or fetches the
     * file and then closes the dialog.
     */
    public void showAlertDialogDetails(String file_title,String desc,String date,String file_name,String file_size,String file_url,String folderpath)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        View view = getLayoutInflater().inflate(R.layout.custom_alert_resource, null);
        builder.setView(view);

        // Get the custom alertdialog view widgets reference
        final AlertDialog dialog = builder.create();

        tvCustFileTitle = view.findViewById(R.id.txtFileTitle);
        tvCustFileDesc = view.findViewById(R.id.txtDesc);
        tvCustFileDate = view.findViewById(R.id.txtDate);
        tvCustFileName = view.findViewById(R.id.txtFileName);
        tvCustFileSize = view.findViewById(R.id.txtFileSize);

        lvCustFileTitle = view.findViewById(R.id.lvFileTitle);
        lvCustFileDesc = view.findViewById(R.id.lvDesc);
        lvCustFileDate = view.findViewById(R.id.lvDate);
        lvCustFileName = view.findViewById(R.id.lvFileName);
        lvCustFileSize = view.findViewById(R.id.lvFileSize);

        btnViewResouce = view.findViewById(R.id.btn_view_resource);
        btnDownloadResouce = view.findViewById(R.id.btn_download_resource);

        // Compares against the string "null", so a title that arrives as that text is hidden like
        // a missing one.
        if(!file_title.equals("null"))
        {
            lvCustFileTitle.setVisibility(View.VISIBLE);
            tvCustFileTitle.setText(file_title);
        }else { lvCustFileTitle.setVisibility(View.GONE); }

        if(!TextUtils.isEmpty(desc))
        {
            lvCustFileDesc.setVisibility(View.VISIBLE);
            tvCustFileDesc.setText(desc);
        }else { lvCustFileDesc.setVisibility(View.GONE); }

        if(!TextUtils.isEmpty(date))
        {
            lvCustFileDate.setVisibility(View.VISIBLE);
            tvCustFileDate.setText(date);
        }else { lvCustFileDate.setVisibility(View.GONE); }

        if(!TextUtils.isEmpty(file_name))
        {
            lvCustFileName.setVisibility(View.VISIBLE);
            tvCustFileName.setText(file_name);
        }else { lvCustFileName.setVisibility(View.GONE); }

        // A size of exactly "0" hides the size row. Any other text, including an empty string, is
        // shown.
        if(!file_size.equals("0"))
        {
            lvCustFileSize.setVisibility(View.VISIBLE);
            tvCustFileSize.setText(file_size);
        }else { lvCustFileSize.setVisibility(View.GONE); }

        btnDownloadResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadFileFromURL(file_name).execute("https://files.example/" + file_url);
            }
        });

        btnViewResouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The local copy is looked up in the resource folder, where DownloadFileAndOpen
                // writes it if it is missing.
                String fpath = SharedPrefUtil.getResourceLibFolderpath(getMyActivity());


                File folder = new File(fpath);
                folder.mkdirs();

                File f = new File(folder, file_name);

                if (f.exists())
                {
                    // file_url here is the already-encoded web path, so it goes straight to the
                    // viewer as webfilepath.
                    startViewFragment(f, file_name, true, file_url);
                }
                else
                {
                   if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                       new DownloadFileAndOpen(file_name).execute("https://files.example/" + file_url);
                   } else {
                       AppUtils.showSnackBar(getMyActivity().findViewById(android.R.id.content), getString(R.string.please_check_internet_connection));
                   }
                }

                // Dismissed after the choice is made, whether the viewer opened, a download
                // started or the offline snackbar appeared.
                dialog.dismiss();
            }
        });


        // Display the custom alert dialog on interface
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The title is set again on every resume. requireNonNull throws when there is no
            // action bar, and the catch only logs that.
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.resource_library);
        } catch (Exception e){ e.printStackTrace();
        }
        if(fileListAdapter!=null)
        {
            // Redraws the list from the shared static list in case it changed while the fragment
            // was paused.
            fileListAdapter.notifyDataSetChanged();
        }
    }

    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }



    /**
     * Called from outside to redraw the list after the shared static list changes. It does nothing
     * when getFile never ran.
     */
    public void updateUI()
    {
        if(fileListAdapter!=null)
        {
            fileListAdapter.notifyDataSetChanged();
        }
    }
}
