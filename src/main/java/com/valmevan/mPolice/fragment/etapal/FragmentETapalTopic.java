/*
 * Shows the E-Tapal entry page, where a user scans a QR code, types a ticket number to track, or
 * starts a new tapal. Each button click is handled in onClick and opens another fragment that
 * replaces the activity's parent_view container. That transaction adds a back-stack entry so Back
 * returns here. A submitted ticket number is kept in a field and written back into the input
 * whenever the view is rebuilt.
 */
package com.valmevan.mPolice.fragment.etapal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

public class FragmentETapalTopic extends Fragment implements View.OnClickListener {

    private EditText etTicketNumber;
    /**
     * Last ticket number that passed the checks in onClick; starts empty and survives view
     * rebuilds only while this fragment instance lives.
     */
    private String STR_TICKET_NUMBER = "";
    private TextViewVerdana tvStatus;

    public FragmentETapalTopic() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_etapal_scan);

        etTicketNumber = view.findViewById(R.id.et_sr_no);
        // Refills the input with the saved number, for example after coming back from the track
        // page, so the user need not retype it.
        etTicketNumber.setText(STR_TICKET_NUMBER);

        Button   btnScan         = view.findViewById(R.id.btn_scan);
        Button   btnSubmitSR     = view.findViewById(R.id.btn_submit_sr);
        Button   btnNewTapal     = view.findViewById(R.id.btn_new_tapal);

        btnScan.setOnClickListener(this);
        btnSubmitSR.setOnClickListener(this);
        btnNewTapal.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception here, such as from a detached or non-ActivityMain host, is printed and not
        // rethrown.
        try {
            getMyActivity().getSupportActionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so the keyboard is closed for that view's window;
        // flag 0 asks for no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_scan:{
                FragmentScanQRCode fragment = new FragmentScanQRCode();
                FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The activity's own fragment manager is used, not the child one, so the whole
                // E-Tapal screen, tabs included, is replaced by the scanner.
                fragmentTransaction.replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                break;
            }
            case R.id.btn_submit_sr:{
                // Checks run in order: non-empty text first, then network; text made only of
                // spaces counts as non-empty because it is not trimmed.
                if (!etTicketNumber.getText().toString().isEmpty()) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        STR_TICKET_NUMBER = etTicketNumber.getText().toString();
                        FragmentETapalTrack fragment = new FragmentETapalTrack();
                        Bundle bundle = new Bundle();
                        bundle.putString("TICKET_NUMBER", STR_TICKET_NUMBER);
                        // SOURCE carries FragmentETapalTrack.ACKNOWLEDGE alongside the
                        // TICKET_NUMBER key for the track fragment to read from its arguments.
                        bundle.putInt("SOURCE", FragmentETapalTrack.ACKNOWLEDGE);
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                        // The keyboard is hidden only after the transaction is committed; the
                        // offline branch below shows a toast and leaves the keyboard open.
                        hideKeyboard(v);
                    }else{
                        Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else{
                    hideKeyboard(v);
                    Toast.makeText(getActivity(), getString(R.string.please_enter_ticket_number), Toast.LENGTH_SHORT).show();

                }
                break;
            }
            case R.id.btn_new_tapal:{
                // Same full-screen replacement and back-stack entry as the scan case, here opening
                // GenerateTapalFragment.
                GenerateTapalFragment fragment = new GenerateTapalFragment();
                FragmentManager fragmentManager = getMyActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.parent_view, fragment).addToBackStack(null).commit();
                break;
            }
            default:{

            }
        }
    }
}
