package com.valmevan.mPolice.customcalendar.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar: its date, the marker drawn under a day with events and the colour of its
 * label. CalendarView marks a clicked day enabled when it lies between the minimum and maximum
 * dates.
 */
public class EventDay implements Serializable {

    private final Calendar calendar;
    private transient Drawable drawable;
    private int labelColor;
    private boolean enabled = true;

    public EventDay(Calendar calendar) {
        this.calendar = calendar;
    }

    public EventDay(Calendar calendar, Drawable drawable, int labelColor) {
        this.calendar = calendar;
        this.drawable = drawable;
        this.labelColor = labelColor;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
