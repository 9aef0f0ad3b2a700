/*
 * Shows the files screen with two folder icons. Tapping one replaces the contents of parent_view
 * with the personal or public folder fragment. The transaction is added to the back stack, so Back
 * returns here. The action bar title is set when the view is created and again on every resume.
 * The host must be ActivityMain, or the cast in getMyActivity throws ClassCastException.
 */
package com.valmevan.mPolice.fragment.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;

import java.util.Objects;

public class FragmentDropBox extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.drop_box_fragment);

        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);

        init(view);

        return view;
    }

    private void init(View view) {
        ImageView iv_individual_folder = view.findViewById(R.id.iv_individual_folder);
        ImageView iv_public_folder = view.findViewById(R.id.iv_public_folder);

        iv_individual_folder.setOnClickListener(this);
        iv_public_folder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch covers only the two folder icons, the only views this fragment registers for
        // clicks.
        switch (v.getId()) {
            case R.id.iv_individual_folder:

                FragmentPersonalFolder fragmentPersonalFolder = new FragmentPersonalFolder();
                // addToBackStack(null) records the replace without a name, so one Back press
                // undoes it.
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPersonalFolder)
                        .addToBackStack(null).commit();
                break;

            case R.id.iv_public_folder:
                FragmentPublicFolder fragmentPublicFolder = new FragmentPublicFolder();
                getFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPublicFolder)
                        .addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title here restores it whenever this fragment resumes, including after a
        // folder fragment is popped off the back stack.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.files);

    }

    /**
     * getActivity() is null while the fragment is detached, and this cast passes that null
     * through. The title calls above would then fail.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

}
