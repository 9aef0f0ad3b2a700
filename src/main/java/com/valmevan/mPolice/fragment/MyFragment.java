/*
 * Fragment base with an onSuccess(response, tag) hook whose default does nothing.
 */
package com.valmevan.mPolice.fragment;

import androidx.fragment.app.Fragment;

public class MyFragment extends Fragment {


    public void onSuccess(String response, String tag) {

    }
}
