/*
 * Loads the welfare scheme list from a web service into a spinner and opens a scheme-specific form
 * fragment when the user submits a choice. PwfSubjectList and PwfSubjectName are kept
 * index-aligned, with a placeholder at index 0, so a spinner position indexes both lists directly.
 * init has to run before getSubject, because getSubject clears the lists that init creates. The
 * submit handler reads the SubjectConstId and subjectPos values that onItemSelected stores, and
 * blocks two schemes for users whose stored gender is "M". The file also holds attachment pickers
 * (document, camera, gallery), a WebViewClient that shows a progress dialog, and web view cleanup.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.VolleyResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * Serves as the click listener for the submit button and the item-selected listener for the
 * spinner; init wires both callbacks to this instance.
 */
public class WelfareFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Spinner sp_subject;
    /**
     * "0" means nothing is selected. onClick treats it as "no choice" and shows a toast instead of
     * navigating.
     */
    private String SubjectConstId = "0";
    /**
     * Index 0 holds a placeholder module whose const_id is "0". Index n holds the (n-1)th scheme
     * from the response, at the same index as its name in PwfSubjectName.
     */
    private ArrayList<PwfSubjectModule> PwfSubjectList;
    private ArrayList<String> PwfSubjectName;
    /**
     * Only updated when a real entry (position > 0) is picked. After returning to the placeholder
     * it keeps its old value, but SubjectConstId is then "0", so onClick never reads it.
     */
    int subjectPos;

    /**
     * Request code passed to requestPermissions by both camera branches in showMenu.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;

    private WebView myWebView;
    private String webUrl;
    /**
     * Target file for the camera capture. It is reassigned on each capture attempt, before the
     * camera intent starts.
     */
    private File filepath;

    /**
     * FILECHOOSER_RESULTCODE and FCR are both 1, so a request code of 1 can come from the document
     * chooser, the camera or the gallery.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int FCR=1;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.welfare_fragment);
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.welfare);
        // init must come first. getSubject calls clear() on lists that init allocates, so the
        // other order throws a NullPointerException.
        init(view);
        // Without a connection no adapter is set, the spinner stays empty, and submit only shows
        // the "select subject" toast because SubjectConstId is still "0".
        if (AppUtils.isConnectedToNetwork(getMyActivity()))
            getSubject();
        else
            Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        return view;
    }

    /**
     * Clearing both lists first keeps a repeated call from appending a second placeholder and
     * duplicate schemes. The lists are refilled only inside the response callback.
     */
    private void getSubject() {
        PwfSubjectName.clear();
        PwfSubjectList.clear();
        // The request carries no parameters. The map is empty but is still passed to the POST
        // call.
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>(1);
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://welfare-service.example/hrms_webservices/twenty_ten/get_public_welfare_schemes.php", parameters, new VolleyResponseListener<PwfSubjectModule>() {
            @Override
            public void onResponse(PwfSubjectModule[] pwfSubjects, String response) {
                // The callback can arrive after the fragment is detached, when getMyActivity() is
                // null. An empty array or a null first element leaves both lists empty and sets no
                // adapter. Example: three schemes in the response produce four entries, and
                // positions 1 to 3 map to pwfSubjects[0] to pwfSubjects[2].
                if (getMyActivity() != null && pwfSubjects.length > 0 && pwfSubjects[0] != null) {
                    PwfSubjectModule module = new PwfSubjectModule();
                    // The placeholder's const_id is "0", the same value onItemSelected uses for
                    // "nothing selected", so position 0 and a missing choice behave the same.
                    module.setConst_id("0");
                    module.setScheme_id("0");
                    module.setScheme_names(getMyActivity().getString(R.string.select_subject));
                    PwfSubjectList.add(module);
                    PwfSubjectName.add(getMyActivity().getString(R.string.select_subject));
                    for (PwfSubjectModule pwfSubject : pwfSubjects) {
                        PwfSubjectList.add(pwfSubject);
                        PwfSubjectName.add(pwfSubject.getScheme_names());
                    }
                    // The adapter is built only after both lists are fully populated, so spinner
                    // positions line up with PwfSubjectList from the first draw.
                    setSpinner(PwfSubjectName);
                }
            }

            @Override
            public void onError(String response) {
                // A toast needs a context, so the error is dropped once the fragment has lost its
                // activity.
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), response, Toast.LENGTH_LONG).show();
            }
        }, PwfSubjectModule[].class);
    }

    /**
     * Wraps SpinnerAdapter so the placeholder shows in the closed spinner but takes no space in
     * the open drop-down list.
     */
    private void setSpinner(ArrayList<String> PwfSubjectName) {
        SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), PwfSubjectName) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView;
                if (position == 0) {
                    // hide the "select subject" placeholder in the drop-down
                    TextViewVerdana tv = new TextViewVerdana(getMyActivity());
                    // A zero-height, GONE view stands in for row 0 in the drop-down. The
                    // placeholder still shows as the closed spinner's selected text through the
                    // regular getView path.
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    // convertView is passed as null so a recycled zero-height placeholder view is
                    // never reused for a real row, which would otherwise render invisible.
                    mView = super.getDropDownView(position, null, parent);
                }
                // Runs each time a drop-down row is built; it turns off the scrollbar on the list
                // that hosts the rows.
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        sp_subject.setAdapter(adapter);
    }

    /**
     * Allocates the two parallel lists, resets the selection to "0" and attaches this fragment as
     * the listener for the submit button and the spinner.
     */
    private void init(View view) {
        PwfSubjectList = new ArrayList<>(1);
        PwfSubjectName = new ArrayList<>(1);
        SubjectConstId = "0";
        sp_subject = view.findViewById(R.id.sp_subject);
        view.findViewById(R.id.bt_submit).setOnClickListener(this);
        sp_subject.setOnItemSelectedListener(this);
    }

    private ActivityMain getMyActivity() {
        // Returns null when the fragment is not attached. The null checks in the web service
        // callbacks rely on this.
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // Each branch below is a separate if rather than else-if. Const ids are distinct
            // strings, so at most one matches. An id with no branch makes submit do nothing. Each
            // matching branch passes the selected module's reference under "refer" and replaces
            // parent_view with back-stack entry, so Back returns to this list.
            if (!SubjectConstId.equals("0")) {
                // Comparisons ignore case, so "SB_1" from the service opens the same form as
                // "sb_1".
                if (SubjectConstId.equalsIgnoreCase("sb_1")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_1" );
                    SB1 SbFragment = new SB1();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    // This is the only branch wrapped in requireNonNull. The other branches call
                    // getMyActivity() directly.
                    Objects.requireNonNull(getMyActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_2")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_2" );
                    SB2 SbFragment = new SB2();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_3")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_3" );
                    SB3 SbFragment = new SB3();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                // Placed between sb_3 and sb_4, but branch order has no effect because the ids are
                // mutually exclusive.
                if (SubjectConstId.equalsIgnoreCase("sb_14")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_14" );
                    SB14 SbFragment = new SB14();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_4")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_4" );
                    SB4 SbFragment = new SB4();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_5")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_5" );
                    SB5 SbFragment = new SB5();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_6")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_6" );
                    SB6 SbFragment = new SB6();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                // This const id opens EklavyaYojnaFragment rather than a numbered SB class, with
                // the same "refer" argument.
                if (SubjectConstId.equalsIgnoreCase("sb_8")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_8" );
                    EklavyaYojnaFragment SbFragment = new EklavyaYojnaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_9")) {
                    // Only a stored gender equal to "M", ignoring case, is blocked. A null or any
                    // other value falls to the else branch and opens the form. The preference is
                    // read twice, once for the null check and once for the comparison.
                    if (SharedPrefUtil.getUserGender(getMyActivity()) != null && SharedPrefUtil.getUserGender(getMyActivity()).equalsIgnoreCase("M")) {
                        Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_9 male" );
                        // The dialog cannot be cancelled by Back or an outside touch; only OK
                        // closes it, and the user stays on this fragment.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                        builder.setMessage(getString(R.string.form_not_allowed_to_male_user))
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {
                        Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_9 SadrudhBalikaFragment " );
                        SadrudhBalikaFragment SbFragment = new SadrudhBalikaFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                        SbFragment.setArguments(bundle);
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                    }
                }
                if (SubjectConstId.equalsIgnoreCase("sb_10")) {
                    // Same gender gate as sb_9: "M" in any case shows the refusal dialog, and
                    // anything else, including null, opens PoshanAharFragment.
                    if (SharedPrefUtil.getUserGender(getMyActivity()) != null && SharedPrefUtil.getUserGender(getMyActivity()).equalsIgnoreCase("M")) {
                        Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_10 M " );
                        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                        builder.setMessage(getString(R.string.form_not_allowed_to_male_user))
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {
                        Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_10  PoshanAharFragment " );
                        PoshanAharFragment SbFragment = new PoshanAharFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                        SbFragment.setArguments(bundle);
                        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                    }
                }
                if (SubjectConstId.equalsIgnoreCase("sb_11")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_11 " );
                    PoliceVehicle SbFragment = new PoliceVehicle();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_12")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_12 " );
                    PoliceChildEdu SbFragment = new PoliceChildEdu();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }
                if (SubjectConstId.equalsIgnoreCase("sb_13")) {
                    Log.v("Subjects"," *-*-*-*-**-*-*--*--*-****-*-*-*-*-*-*-*-*-*-   onlick sb_13 " );
                    MangalKaryalay SbFragment = new MangalKaryalay();
                    Bundle bundle = new Bundle();
                    bundle.putString("refer", PwfSubjectList.get(subjectPos).getReference());
                    SbFragment.setArguments(bundle);
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, SbFragment).addToBackStack(null).commit();
                }

            } else {
                // Reached whenever the placeholder or nothing is selected, including when the
                // scheme list never loaded.
                Toast.makeText(getMyActivity(), getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes PwfSubjectList directly because the adapter was built from the
        // index-aligned name list. Example: picking position 2 stores the second scheme's const_id
        // and sets subjectPos to 2.
        if (position > 0) {
            SubjectConstId = PwfSubjectList.get(position).getConst_id();
            subjectPos = position;
        } else {
            // Choosing the placeholder resets the id, so a later submit shows the toast instead of
            // opening the last scheme.
            SubjectConstId = "0";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume, not only when the view is created.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.welfare);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home (the up arrow) is forwarded to the activity's back handling. True is returned for
        // every item, so this fragment consumes all menu selections it receives.
        switch (item.getItemId()) {
            case android.R.id.home:
                getMyActivity().onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Not an override; a caller has to invoke it. It steps back through the web view's history
     * first and hands off to the activity only when there is no page to go back to.
     */
    public void onBackPressed() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            getMyActivity().onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make a repeated call do nothing. Clearing history
        // and cache before destroy releases the page data the view holds.
        if (myWebView != null) {
            myWebView.clearHistory();
            myWebView.clearCache(true);
            myWebView.destroy();
            myWebView = null;
        }
    }



    /**
     * Builds a full-width dialog with three attachment buttons. Each handler either starts an
     * activity or requests permissions, then dismisses the dialog in both cases.
     */
    private void showMenu() {

        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageButton attachment_document = dialog.findViewById(R.id.attachment_document);
        ImageButton attachment_camera= dialog.findViewById(R.id.attachment_camera);
        ImageButton attachment_gallery= dialog.findViewById(R.id.attachment_gallery);

        attachment_document.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // The document chooser needs both storage permissions. When either is missing,
                 // only the permission request is made with FILECHOOSER_RESULTCODE; the chooser is
                 // not opened in this click.
                 if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                     showFileChooser();
                 }
                 else{
                     requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILECHOOSER_RESULTCODE);
                 }

                 dialog.dismiss();
             }
         });

        attachment_camera.setOnClickListener(v -> {

            // Below API 30 the camera, read and write permissions must all be granted before
            // capture; the else branch covers API 30 and above.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path starts at the shared external storage root and switches to the
                        // app's own external files directory above API 29. The fixed name temp.jpg
                        // means each capture overwrites the previous one.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            path = (ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        filepath = new File(path + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The camera app receives a content URI from FileProvider instead of a
                        // file path. The authority is the package name, so getUriForFile throws
                        // IllegalArgumentException unless a provider is declared with exactly that
                        // authority.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(), filepath));
                        // The capture result comes back with request code FCR (1), the same code
                        // the gallery pick uses.
                        startActivityForResult(intent, FCR);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        Toast.makeText(getContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                // from API 30 only the camera permission is checked before capturing
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The request still asks for all three permissions, although only CAMERA was
                    // checked above.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            path = (ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        filepath = new File(path + "/temp.jpg");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(), filepath));
                        startActivityForResult(intent, FCR);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        Toast.makeText(getContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            dialog.dismiss();
        });

        attachment_gallery.setOnClickListener(v -> {

            if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                // ACTION_PICK on the external image collection lets the user choose an existing
                // photo. The result arrives with FCR, like the camera.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // or the corresponding READ_URI perms
                startActivityForResult(intent, FCR);
            }
            else{
                // The permission request uses FCR as its request code, while the document path
                // uses FILECHOOSER_RESULTCODE; both have the value 1.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},FCR);
            }

            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Routes every page load through the same web view behind a blocking progress dialog.
     */
    private class MyBrowser extends WebViewClient {
        /**
         * ProgressDialog.show displays the dialog as soon as the client is constructed, so
         * constructing MyBrowser needs an attached activity and resources.
         */
        final ProgressDialog pd = ProgressDialog.show(getMyActivity(), "", getResources().getString(R.string.please_wait_while_processing), true);
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog cannot be dismissed by the user. It is shown again at each page start and
            // hidden only in onPageFinished.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigated URL is loaded in the same web view. Returning true tells the WebView
            // that the host has handled the navigation.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pd.dismiss();
        }
    }


    private void showFileChooser()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimeTypes = {"text/*","application/pdf","application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet","application/vnd.oasis.opendocument.presentation"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The result returns with FILECHOOSER_RESULTCODE. The system chooser lets the user
            // pick among the apps that handle ACTION_GET_CONTENT.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILECHOOSER_RESULTCODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a content URI to a filesystem path by reading the MediaStore DATA column of the
     * first row of the query result.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
