/*
 * The click listener checks the three fields in order and shows the first problem as a snackbar.
 * Only when a network connection is available does it post the sevarth number with the old and new
 * passwords through the app's shared Volley queue. The response handler shows the server's message
 * in every case and pops the back stack only when success is "1". A progress dialog is shown
 * before the request, and both handlers dismiss it first.
 */
package com.valmevan.mPolice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.IURL;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Change password from the main menu: the current password, the new one twice, sent to
 * change_password_new; on success the previous screen comes back.
 */
public class FragmentChangePassword extends Fragment {

    private TextInputEditText edtOldPassword, edtNewPassword, edtConfirmPassword;
    private LinearLayout llChangePassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_change_password);
        getMyActivity().getSupportActionBar().setTitle(R.string.change_password);
        llChangePassword = view.findViewById(R.id.ll_change_password);
        edtOldPassword = view.findViewById(R.id.edt_old_password);
        edtNewPassword = view.findViewById(R.id.edt_new_password);
        edtConfirmPassword = view.findViewById(R.id.edt_confirm_password);
        Button btnChange = view.findViewById(R.id.btn_change_password);
        btnChange.setOnClickListener(v -> {
            // All three values are trimmed, so surrounding spaces never reach the server and an
            // entry of only spaces counts as empty.
            String oldPassword = edtOldPassword.getText().toString().trim();
            String newPassword = edtNewPassword.getText().toString().trim();
            String confirmPassword = edtConfirmPassword.getText().toString().trim();
            if (TextUtils.isEmpty(oldPassword)) {
                AppUtils.showSnackBar(llChangePassword, getString(R.string.enter_old_password));
            } else if (TextUtils.isEmpty(newPassword)) {
                AppUtils.showSnackBar(llChangePassword, getString(R.string.enter_new_password));
            } else if (TextUtils.isEmpty(confirmPassword)) {
                AppUtils.showSnackBar(llChangePassword, getString(R.string.confirm_password_cant_be_left_blank));
            } else if (!newPassword.equals(confirmPassword)) {
                AppUtils.showSnackBar(llChangePassword, getString(R.string.password_does_not_match));
            } else if (Utility.isNetworkConnected(getMyActivity())) {
                // An offline attempt sends nothing, and the fields stay filled for another try.
                changePassword(oldPassword, newPassword);
            } else {
                AppUtils.showSnackBar(llChangePassword, getString(R.string.please_check_internet_connection));
            }
        });
        return view;
    }

    private void changePassword(String oldPassword, String newPassword) {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest request = new StringRequest(Request.Method.POST, IURL.change_password_new, response -> {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // The fragment may have been detached while the request ran, in which case getActivity
            // is null and nothing is shown.
            if (getMyActivity() == null) return;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The server message is shown before the success check, so a rejected change still
                // shows the server's message to the user. A reply with no JSON, or without message
                // or success, ends in the catch.
                AppUtils.showSnackBar(llChangePassword, jsonObject.getString("message"));
                if (jsonObject.getString("success").equals("1")) {
                    // Popping the back stack returns to whatever screen was shown before this
                    // fragment.
                    getMyActivity().getSupportFragmentManager().popBackStack();
                }
            } catch (Exception e) {
                AppUtils.showSnackBar(llChangePassword, getString(R.string.something_went_wrong));
            }
        }, error -> {
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            if (getMyActivity() == null) return;
            AppUtils.showSnackBar(llChangePassword, getString(R.string.something_went_wrong));
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body. The passwords are the
                // trimmed values captured at click time, and the sevarth number is read from
                // SharedPrefUtil at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("old_password", oldPassword);
                params.put("new_password", newPassword);
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(request);
    }

    private ActivityMain getMyActivity() {
        // The cast ties this fragment to ActivityMain, so hosting it in another activity throws
        // ClassCastException on the first call.
        return (ActivityMain) getActivity();
    }
}
