/*
 * Quick Byte menu with two entries, each of which opens its page in place of this one. Clicking
 * forms pushes FragmentQuickByteTab and clicking analytics pushes FragmentQBStatistics into the
 * activity's parent_view container. Both are added to the back stack, so back returns here. The
 * analytics entry is hidden unless the profile flag equals 1.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

/**
 * Quick Byte entry: the forms (pending and submitted tabs) and, for users with the analytics
 * module, the analytics page.
 */
public class FragmentQBMenu extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through AppUtils.SetLanguageView rather than directly by the inflater.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_qbmenu);
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.quick_byte);

        View forms = view.findViewById(R.id.qb_menu_forms);
        View analytics = view.findViewById(R.id.qb_menu_analytics);
        forms.setOnClickListener(this);
        analytics.setOnClickListener(this);
        // The dashboard sets this flag from the QUICK_BYTE_ANALYTICS_MODULE entry of the module list.
        analytics.setVisibility(ProfileConstant.QUICK_BYTE_ANALYTICS == 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        // Any other view id leaves without a transaction, so only the two menu views can change
        // the page.
        if (v.getId() == R.id.qb_menu_forms) {
            fragment = new FragmentQuickByteTab();
        } else if (v.getId() == R.id.qb_menu_analytics) {
            fragment = new FragmentQBStatistics();
        } else {
            return;
        }
        getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();
    }

    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, not only when the view is built, so the title comes back each
        // time this fragment returns to the foreground.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.quick_byte);
    }
}
