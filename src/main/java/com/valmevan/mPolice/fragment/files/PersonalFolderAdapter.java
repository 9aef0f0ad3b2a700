/*
 * Shows a personal folder's rows, both files and folders, in a RecyclerView and handles the
 * actions on each row. fileList holds every row, while filterList holds the rows on screen;
 * binding, clicks and deletion all index into filterList. The read button opens a local copy if
 * one exists, or else runs DownloadFileFromURL in the background and then offers to open the
 * result. The card opens a sub-folder fragment, and delete confirms before DeleteFile posts to the
 * server and removes the matching rows from both lists. filter() rebuilds filterList on a worker
 * thread and uses filterGeneration to drop stale results.
 */
package com.valmevan.mPolice.fragment.files;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ViewFileActivity;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.FileUpdatedResponse;
import com.valmevan.mPolice.models.PersonalFolderModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PersonalFolderAdapter extends RecyclerView.Adapter<PersonalFolderAdapter.LRViewHolder> {

    /**
     * Used for dialogs, strings and snackbars; filter casts it to Activity and the card click
     * casts it to AppCompatActivity, so it must be an AppCompatActivity.
     */
    private Context context;
    /**
     * Reassigned on every inflate, so it holds the most recently created row view; the download
     * and delete snackbars anchor on it.
     */
    private View contactView;
    /**
     * The caller's list, kept by reference rather than copied; filter reads from it and DeleteFile
     * removes from it.
     */
    private ArrayList<PersonalFolderModel> fileList;
    /**
     * The rows currently displayed; getItemCount and every position used in binding and click
     * handlers refer to this list.
     */
    private ArrayList<PersonalFolderModel> filterList;
    private String path;
    /**
     * Raised by each filter call, and a worker's result is applied only if its number is still
     * current. Example: filter("a") gets 1 and filter("ab") gets 2; if "a" finishes last, 1 != 2
     * and its result is dropped.
     */
    private int filterGeneration;

    /**
     * filterList starts as a full copy, so every row shows before any query.
     */
    PersonalFolderAdapter(Context context, ArrayList<PersonalFolderModel> fileList) {
        this.context = context;
        this.fileList = fileList;
        filterList = new ArrayList<>();
        filterList.addAll(fileList);
        path = SConst.DownloadFilePath;
        // The value from SConst.newFolderpath replaces the default only on API levels above Q.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            path = SConst.newFolderpath;
        }
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        contactView = inflater.inflate(R.layout.raw_individual, parent, false);
        return new LRViewHolder(contactView);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana fileName, tv_date, tv_desc, tv_fileNo, labelDesc;
        ImageView bt_delete, bt_read, bt_folder;
        public CardView parent_card;

        public LRViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.tv_fileName);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            bt_delete = itemView.findViewById(R.id.bt_delete);
            bt_read = itemView.findViewById(R.id.bt_read);
            bt_folder = itemView.findViewById(R.id.iv_file_type);
            tv_fileNo = itemView.findViewById(R.id.tv_fileNo);
            labelDesc = itemView.findViewById(R.id.labelDesc);
            parent_card = itemView.findViewById(R.id.parent_card);
        }
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, final int position) {           // set data in single raw
        if (filterList.get(position) != null) {
            PersonalFolderModel personalModel = filterList.get(position);

            // A type flag of "0" marks a file; any other value is treated as a folder for display.
            boolean isFile = filterList.get(position).getType_flag().equalsIgnoreCase("0");
            holder.bt_folder.setImageResource(isFile ? R.drawable.icons_file : R.drawable.folder);
            // Numbering is 1-based, so position 0 shows "1.".
            holder.tv_fileNo.setText((position + 1) + ".");
            holder.fileName.setText(isFile ? personalModel.getFile_name() : personalModel.getFolder_name());
            holder.tv_date.setText(filterList.get(position).getUpload_date());
            // Folders get an empty description, and their description, label, delete and read
            // views are hidden with INVISIBLE, which keeps the space those views take.
            holder.tv_desc.setText(isFile ? filterList.get(position).getDesc() : "");
            holder.tv_desc.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
            holder.labelDesc.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
            holder.bt_delete.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
            holder.bt_read.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
        }

        holder.bt_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                                       // check if file not present in storage then download else open
                // On Q and below the folder is under the external storage root; above Q it is
                // under the app's external files directory. The same rule is used in
                // doInBackground and onPostExecute, so this existence check looks where the
                // download writes. mkdirs creates the folder if it is missing.
                String path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File mPath = new File(path);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    mPath = new File(path);
                    mPath.mkdirs();
                } else {
                    mPath.mkdirs();
                }
                String file = filterList.get(position).getFile_name();
                final File fn = new File(mPath, file);
                // An existing local copy is opened after confirmation; otherwise the user is asked
                // whether to download it.
                if (fn.exists()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setMessage(context.getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FileOpen.openFile(context, fn);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setMessage(context.getString(R.string.are_you_sure_want_to_download));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The task saves under the row's file name, and the URL is a fixed
                            // base followed by the row's file_url.
                            DownloadFileFromURL downloadFile = new DownloadFileFromURL(filterList.get(position).getFile_name());
                            downloadFile.execute("https://portal.example/hrms_webservices/" + filterList.get(position).getFile_url());
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setMessage(context.getString(R.string.are_you_sure_want_to_delete));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Runs only after the user confirms; DeleteFile updates the list once the
                        // server answers.
                        DeleteFile(position);                                     // delete file from server

                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows with type flag "1" respond to a card click.
                if (filterList.get(position).getType_flag().equalsIgnoreCase("1")) {
                    FragmentSubFolder fragmentSubFolder = new FragmentSubFolder();
                    Bundle bundle = new Bundle();
                    // The row model is passed to the fragment under the "personalModel" key; the
                    // cast requires the model to implement Serializable.
                    bundle.putSerializable("personalModel", (Serializable) filterList.get(position));
                    fragmentSubFolder.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentSubFolder).addToBackStack(null).commit();

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        if (filterList != null)
            return filterList.size();
        else
            return 0;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position,  String tag);
    }

    /**
     * Canonical paths resolve ".." segments and links before comparing. The trailing separator
     * keeps a sibling such as "downloads2" from matching "downloads". Example: a folder
     * /x/downloads with the name "../a.pdf" resolves to /x/a.pdf, which does not start with
     * "/x/downloads/", so the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {             // downloads a file into the local downloads folder

        String file_name;

        DownloadFileFromURL(String file_name) {

            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, and the dialog stays up until
            // onPostExecute dismisses it.
            MyCustomProgressDialog.showDialog(context, context.getString(R.string.downloading_please_wait));
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Only the first URL argument is used.
                URL u = new URL(f_url[0]);
                URLConnection conn = u.openConnection();
                conn.connect();

                String path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                File mPath = new File(path);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                    mPath = new File(path);
                    mPath.mkdirs();
                } else {
                    mPath.mkdirs();
                }
                String file = file_name;
                File fn = new File(mPath, file);
                // A file name that resolves outside the downloads folder is refused; the
                // IOException is caught below and returned as error text.
                if (!isInsideFolder(mPath, fn)) {
                    throw new IOException("Invalid file name: " + file);
                }

                // Try-with-resources closes both streams even when the copy fails midway.
                try (InputStream input = new BufferedInputStream(conn.getInputStream());
                     OutputStream output = new FileOutputStream(fn)) {

                    byte[] data = new byte[1024];

                    int count;
                    // read returns -1 at end of stream and may fill less than the 1024-byte
                    // buffer, so only count bytes are written each time.
                    while ((count = input.read(data)) != -1) {

                        output.write(data, 0, count);
                    }

                    output.flush();
                }
            } catch (Exception e) {
                // Any failure, including a malformed URL or a connection error, becomes text for
                // onPostExecute instead of propagating.
                return e.toString();
            }
            // Returns null on success, or the error text when the download fails.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog *
         **/
        @Override
        protected void onPostExecute(String error) {

            // The dialog is dismissed before the branch, so it closes on failure as well.
            MyCustomProgressDialog.dismissDialog(context);
            if (error != null) {
                AppUtils.showSnackBar(contactView, context.getString(R.string.something_went_wrong));
                return;
            }
            // The open prompt has only a positive button.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(context.getString(R.string.do_you_want_to_open_file));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The folder is rebuilt with the same API-level rule used during the download,
                    // so fn points at the saved file.
                    String path = Environment.getExternalStorageDirectory() + "/mPolice/downloads/";
                    File downloadDir = new File(path);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        path = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/";
                        downloadDir = new File(path);
                        downloadDir.mkdirs();
                    } else {
                        downloadDir.mkdirs();
                    }
                    final File fn = new File(downloadDir, file_name);
                    // The check is case-sensitive on the full path. "a.pdf" opens in
                    // ViewFileActivity with its path in the "FilePath" extra, while "a.PDF" goes
                    // to FileOpen.
                    if (fn.getAbsolutePath().endsWith("pdf")) {
                        Intent intent = new Intent(context, ViewFileActivity.class);
                        intent.putExtra("FilePath", fn.getAbsolutePath());
                        context.startActivity(intent);
                    } else
                        FileOpen.openFile(context, fn);
                    dialog.dismiss();
                }
            });

            alertDialog.show();

        }
    }

    /**
     * An empty or null query restores the full list. Otherwise a row matches when its description,
     * file name, upload date or folder name contains the query, ignoring case. Null fields never
     * match. Matches are found on a worker thread; the list is replaced on the UI thread, so
     * context must be an Activity. Only the latest query's result is shown.
     */
    public void filter(final String query) {
        final int generation = ++filterGeneration;
        // The worker iterates a snapshot, so later changes to fileList on the UI thread do not
        // change the list being scanned.
        final ArrayList<PersonalFolderModel> source = new ArrayList<>(fileList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PersonalFolderModel> result = new ArrayList<>();
                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(query)) {
                    result.addAll(source);
                } else {

                    for (PersonalFolderModel personalModel : source) {
                        if ((personalModel.getDesc() != null && personalModel.getDesc().toLowerCase().contains(query.toLowerCase()))
                                || (personalModel.getFile_name() != null && personalModel.getFile_name().toLowerCase().contains(query.toLowerCase()))
                                || (personalModel.getUpload_date() != null && personalModel.getUpload_date().toLowerCase().contains(query.toLowerCase()))
                                || (personalModel.getFolder_name() != null && personalModel.getFolder_name().toLowerCase().contains(query.toLowerCase()))) {
                            result.add(personalModel);
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // A newer filter call has raised the counter, so this result is stale and
                        // discarded.
                        if (generation != filterGeneration) return;
                        filterList.clear();
                        filterList.addAll(result);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

// Deletes the file on the server and removes it from the list.
    private void DeleteFile(final int position) {
        // A LinkedHashMap keeps the parameters in insertion order: the stored sevarth id first,
        // then the file_id of the row at position.
        HashMap<String, String> params = new LinkedHashMap<String, String>(1);
        params.put("sevarth_number", SharedPrefUtil.getSevarthId(context));
        params.put("file_id", filterList.get(position).getFile_id());
        CallWebservice.getWebservice(true, context, Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/delete_upload_file.php", params, new VolleyResponseListener<FileUpdatedResponse>() {

            @Override
            public void onError(String message) {
                // The failure message from the web service is shown as given.
                AppUtils.showSnackBar(contactView, message);                 // Response if its fail
            }

            @Override
            public void onResponse(FileUpdatedResponse[] response, String message) {
                // Only a non-null first element is checked before the returned ids are read.
                if (response[0] != null) {
                    String id = null;
                    // The loop keeps the last element's id. Example: entries with ids 5 and 7
                    // leave id as "7".
                    for (FileUpdatedResponse model : response) {
                        id = String.valueOf(model.getFile_id());
                    }
                    boolean removeId = false;
                    // Every row whose file_id equals the returned id is removed from filterList
                    // and fileList.
                    // If no row matches, the snackbar reports that the file was not deleted.
                    for (int i = 0; i < filterList.size(); i++) {
                        // The id was converted with String.valueOf, so a numeric 12 matches a row
                        // whose file_id is "12".
                        if (filterList.get(i).getFile_id().equals(id)) {
                            fileList.remove(filterList.get(i));
                            removeId = filterList.remove(filterList.get(i));                         // remove item from arraylist
                        }
                    }
                    // removeId holds the result of the last removal made in the loop.
                    if (removeId) {
                        notifyDataSetChanged();                                                        // notify when file is deleted successfully
                    } else {
                        AppUtils.showSnackBar(contactView, context.getString(R.string.file_not_deleted));  // show throug snackbar if failed
                    }

                }
            }
        }, FileUpdatedResponse[].class);
    }

}
