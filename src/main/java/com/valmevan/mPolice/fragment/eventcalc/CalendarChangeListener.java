/*
 * Declares a callback that takes two int arguments.
 */
package com.valmevan.mPolice.fragment.eventcalc;

public interface CalendarChangeListener {
    void calendarChange(int i, int i2);
}
