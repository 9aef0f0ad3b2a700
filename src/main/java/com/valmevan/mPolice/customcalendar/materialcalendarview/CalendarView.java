/*
 * Keeps the shown month as currentPage, pinned to its first day, plus an optional date range, a
 * selected day and a list of events; every setter and month change redraws all 42 cells through
 * render, which derives each cell's date from currentPage alone. Taps flow from a cell index
 * through dateAt to onDayClicked, which selects the day only when it is within range and then
 * reports it. Month moves go through changeMonth, which refuses months outside the range before
 * updating currentPage and notifying the change listener.
 */
package com.valmevan.mPolice.customcalendar.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month grid: a header with the month and buttons to the previous and next month, a row of day
 * names and six weeks of days. Days holding an EventDay show its marker under the number in its
 * label colour. Moving to another month tells the CalendarViewChangeListner; a tap on a day tells
 * the OnDayClickListener, with the day marked disabled outside the minimum/maximum dates.
 * The view is built in code and reads none of its XML attributes.
 */
public class CalendarView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClick(EventDay eventDay);
    }

    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;
    private static final int SELECTION_COLOR = Color.parseColor("#1E88E5");
    private static final int DISABLED_COLOR = Color.LTGRAY;

    /**
     * Starts at the current month; init sets its day to 1 and adding months keeps it on the 1st,
     * which dateAt relies on to find the weekday of the first.
     */
    private final Calendar currentPage = Calendar.getInstance();
    /**
     * Minimum and maximum are stored as start-of-day copies so day comparisons ignore the time;
     * selectedDay is a start-of-day date or null.
     */
    private Calendar minimumDate, maximumDate, selectedDay;
    private List<EventDay> events = new ArrayList<>();
    private CalendarViewChangeListner listener;
    private OnDayClickListener onDayClickListener;

    private TextView monthLabel, previousButton, forwardButton;
    /**
     * The three arrays are parallel: index week*7+day names the same cell in each, from 0 at the
     * top left to 41 at the bottom right.
     */
    private final TextView[] dayLabels = new TextView[WEEKS * DAYS_IN_WEEK];
    private final ImageView[] dayMarkers = new ImageView[WEEKS * DAYS_IN_WEEK];
    private final LinearLayout[] dayCells = new LinearLayout[WEEKS * DAYS_IN_WEEK];

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Done first because render, called at the end of init, depends on currentPage being the
        // first of the month.
        currentPage.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = headerButton(context, "<");
        forwardButton = headerButton(context, ">");
        monthLabel = new TextView(context);
        monthLabel.setGravity(Gravity.CENTER);
        monthLabel.setTypeface(Typeface.DEFAULT_BOLD);
        monthLabel.setTextSize(18);
        header.addView(previousButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(forwardButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        previousButton.setOnClickListener(v -> changeMonth(-1));
        forwardButton.setOnClickListener(v -> changeMonth(1));

        LinearLayout abbreviations = new LinearLayout(context);
        abbreviations.setOrientation(HORIZONTAL);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int firstDay = currentPage.getFirstDayOfWeek();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            // getShortWeekdays is indexed 1 to 7 from Sunday with slot 0 unused; the formula
            // rotates it so the row starts at the locale's first weekday. With Monday first (2),
            // i=0 gives slot 2 and i=6 gives (1+6)%7+1 = 1, Sunday.
            name.setText(names[(firstDay - 1 + i) % DAYS_IN_WEEK + 1]);
            abbreviations.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(abbreviations, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int day = 0; day < DAYS_IN_WEEK; day++) {
                int index = week * DAYS_IN_WEEK + day;
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                ImageView marker = new ImageView(context);
                cell.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                cell.addView(marker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // index is a fresh local on each pass, so each lambda captures its own cell
                // number.
                cell.setOnClickListener(v -> onDayClicked(index));
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                dayCells[index] = cell;
                dayLabels[index] = label;
                dayMarkers[index] = marker;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Draws the first month once the views exist; later setters redraw again.
        render();
    }

    private TextView headerButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(20);
        return button;
    }

    public void setListener(CalendarViewChangeListner listener) {
        this.listener = listener;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void setEvents(List<EventDay> events) {
        // A null list becomes an empty one so eventOn can loop without a check.
        this.events = events != null ? events : new ArrayList<>();
        render();
    }

    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = startOfDay(minimumDate);
        render();
    }

    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = startOfDay(maximumDate);
        render();
    }

    private void changeMonth(int step) {
        Calendar target = (Calendar) currentPage.clone();
        target.add(Calendar.MONTH, step);
        // Checked here as well as by hiding the arrows in render, so a month outside the range is
        // never shown.
        if (!monthInRange(target)) {
            return;
        }
        currentPage.setTimeInMillis(target.getTimeInMillis());
        render();
        if (listener != null) {
            // Calendar.MONTH is zero-based, so the listener receives 0 for January; the year is
            // the full year.
            listener.calendarChange(currentPage.get(Calendar.MONTH), currentPage.get(Calendar.YEAR));
        }
    }

    private boolean monthInRange(Calendar firstOfMonth) {
        // Compares whole months, so a minimum date in the middle of a month still lets that month
        // show, with its earlier days drawn disabled.
        int key = monthKey(firstOfMonth);
        return (minimumDate == null || key >= monthKey(minimumDate))
                && (maximumDate == null || key <= monthKey(maximumDate));
    }

    private static int monthKey(Calendar calendar) {
        // Orders months as one integer: March 2024 gives 2024*12+2 = 24290, April 2024 gives
        // 24291.
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    /** The date shown in a cell, or null for a cell outside the shown month. */
    private Calendar dateAt(int index) {
        // Number of blank cells before day 1: if the first is a Wednesday (4) and weeks start on
        // Sunday (1), offset is (4-1+7)%7 = 3, so cell 3 holds day 1; with Monday first it is 2.
        // Six rows always suffice, since the offset is at most 6 and a month has at most 31 days.
        int offset = (currentPage.get(Calendar.DAY_OF_WEEK) - currentPage.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        int dayOfMonth = index - offset + 1;
        if (dayOfMonth < 1 || dayOfMonth > currentPage.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar date = (Calendar) currentPage.clone();
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return startOfDay(date);
    }

    private boolean isEnabledDay(Calendar day) {
        // Both bounds are inclusive, since all three values are at start of day.
        return (minimumDate == null || !day.before(minimumDate))
                && (maximumDate == null || !day.after(maximumDate));
    }

    private EventDay eventOn(Calendar day) {
        // The first event in list order on the same year and day of year wins; an event's time of
        // day does not matter.
        for (EventDay event : events) {
            Calendar c = event.getCalendar();
            if (c != null && c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return event;
            }
        }
        return null;
    }

    private void render() {
        // Guards calls made before init has built the views.
        if (monthLabel == null) {
            return;
        }
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentPage.getTime()));
        Calendar previous = (Calendar) currentPage.clone();
        previous.add(Calendar.MONTH, -1);
        Calendar next = (Calendar) currentPage.clone();
        next.add(Calendar.MONTH, 1);
        previousButton.setVisibility(monthInRange(previous) ? VISIBLE : INVISIBLE);
        forwardButton.setVisibility(monthInRange(next) ? VISIBLE : INVISIBLE);

        for (int i = 0; i < dayLabels.length; i++) {
            Calendar day = dateAt(i);
            // Every cell is reset first because the same cells are reused from month to month.
            dayCells[i].setBackgroundColor(Color.TRANSPARENT);
            dayMarkers[i].setImageDrawable(null);
            if (day == null) {
                dayLabels[i].setText("");
                dayCells[i].setClickable(false);
                continue;
            }
            dayCells[i].setClickable(true);
            dayLabels[i].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            dayLabels[i].setTextColor(isEnabledDay(day) ? Color.BLACK : DISABLED_COLOR);
            EventDay event = eventOn(day);
            if (event != null) {
                dayMarkers[i].setImageDrawable(event.getDrawable());
                // A label colour of 0 means none; a disabled day keeps its grey even when it has
                // an event.
                if (event.getLabelColor() != 0 && isEnabledDay(day)) {
                    dayLabels[i].setTextColor(event.getLabelColor());
                }
            }
            // Checked last so the selection colours override event and disabled colours; the
            // selected day stays stored across month changes and is highlighted again when its
            // month returns.
            if (selectedDay != null && selectedDay.equals(day)) {
                dayCells[i].setBackgroundColor(SELECTION_COLOR);
                dayLabels[i].setTextColor(Color.WHITE);
            }
        }
    }

    private void onDayClicked(int index) {
        Calendar day = dateAt(index);
        if (day == null) {
            return;
        }
        EventDay event = eventOn(day);
        if (event == null) {
            event = new EventDay(day);
        }
        // When the day has an event, the flag is set on that EventDay from the events list itself,
        // so the stored object is changed.
        event.setEnabled(isEnabledDay(day));
        if (event.isEnabled()) {
            selectedDay = day;
            render();
        }
        // Disabled days are still reported, with isEnabled false, but are not selected.
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(event);
        }
    }

    private static Calendar startOfDay(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Works on a clone, so the caller's Calendar is left untouched; a null input gives null,
        // which leaves that bound unset.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
