package com.valmevan.mPolice.customcalendar.materialcalendarview;

/**
 * Told by CalendarView when the shown month changes: the month (0-based, as Calendar.MONTH) and
 * the year.
 */
public interface CalendarViewChangeListner {
    void calendarChange(int month, int year);
}
