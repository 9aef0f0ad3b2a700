/*
 * Inflates fragment_event_calendar, the same layout ActivityEventCalendar uses, and returns it. It
 * loads no events and sets up no calendar or list behaviour.
 */
package com.valmevan.mPolice.fragment.eventcalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;

public class FragmentEventCalendar extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_calendar, container, false);
    }
}
