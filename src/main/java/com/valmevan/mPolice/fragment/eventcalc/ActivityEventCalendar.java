/*
 * Shows the signed-in user's events on a month calendar and lists the events of a tapped day.
 * onCreate stores the current month (1-based) and year, registers this activity as the calendar's
 * change listener and calls getEventList. calendarChange stores the newly shown month and year and
 * fetches again. A reply that still matches the shown month goes through setEvents: it takes the
 * day from each event's start date, rebuilds the day markers and installs a click handler that
 * fills the adapter with that day's events. The floating button opens AddEventActivity.
 */
package com.valmevan.mPolice.fragment.eventcalc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.AddEventActivity;
import com.valmevan.mPolice.customcalendar.materialcalendarview.CalendarView;
import com.valmevan.mPolice.customcalendar.materialcalendarview.CalendarViewChangeListner;
import com.valmevan.mPolice.customcalendar.materialcalendarview.EventDay;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityEventCalendar extends AppCompatActivity implements CalendarViewChangeListner {

    private FloatingActionButton floatingActionButton;
    private List<EventDay> events;
    private RecyclerView _rvEvents;
    private EventAdapter _eventAdapter;
    private CalendarView _objCalendar;
    private ArrayList<EventDetailsPOJO> _arralist;
    private Drawable drawable;
    /**
     * month is kept 1-based, as sent to the server; for example, Calendar.MONTH 0 (January) is
     * stored as 1.
     */
    private int month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_event_calendar);

        TextViewVerdana tvUserName = findViewById(R.id.name_designation);
        tvUserName.setText(SharedPrefUtil.getFullUserName(getApplicationContext()) + "  " +
                "(" + SharedPrefUtil.getDesignation(getApplicationContext()) + ")");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        _arralist = new ArrayList<>(1);
        _rvEvents = findViewById(R.id.recyleViewEvents);
        floatingActionButton = findViewById(R.id.add_event);

        //Layout Managers:
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(ActivityEventCalendar.this);
        _rvEvents.setLayoutManager(verticalLayoutManager);

        events = new ArrayList<>(1);
        Calendar cal = Calendar.getInstance();
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        month = month + 1;

        events = new ArrayList<>(1);
        _eventAdapter = new EventAdapter(ActivityEventCalendar.this, _arralist);

        // This drawable is not read again; setEvents builds a fresh one for each marker.
        drawable = getThreeDots(ActivityEventCalendar.this);
        _objCalendar = findViewById(R.id.calendarView);
        _objCalendar.setListener(ActivityEventCalendar.this);
        // The first fetch happens here, so the listener is already registered when the calendar
        // starts reporting month changes.
        getEventList();
        floatingActionButton.setOnClickListener(view -> {
            Intent intent = new Intent(ActivityEventCalendar.this, AddEventActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Wraps the dot icon in an InsetDrawable with 100 px of padding on the left and right and none
     * on the top and bottom.
     */
    public Drawable getThreeDots(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.color_three_icons);
        return new InsetDrawable(drawable, 100, 0, 100, 0);
    }

    @Override
    public void calendarChange(int thisMonth, int year) {
        // The list still holds the previous month's day, so it is hidden until a day in the new
        // month is tapped.
        _rvEvents.setVisibility(View.INVISIBLE);
        // The incoming month is 0-based, as the +1 shows; moving to May passes 4, which is stored
        // as 5.
        month = thisMonth + 1;
        this.year = year;
        getEventList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button does anything; every item still returns true, so no other handler
        // sees the selection.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * Posts sevarth_id, month and year. Success "1" replaces _arralist and rebuilds the
     * markers; any other value empties _arralist and the markers. Parse and network errors show a
     * toast. With no network, an alert is shown and nothing is requested.
     */
    private void getEventList() {
        if (Utility.isNetworkConnected(this)) {
            // These copies record which month the request asked for. The response handler compares
            // them with the live fields, and getParams sends them.
            final int requestMonth = month;
            final int requestYear = year;

            StringRequest strRequest = new StringRequest(Request.Method.POST,
                    "https://eventservice.example/hrms_webservices/twenty_ten/show_event_calender.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // This drops stale replies. For example, a request for month 3 is sent
                            // and the user swipes to month 4 before it returns: month is now 4, so
                            // the month-3 reply is ignored and cannot overwrite the April markers.
                            if (requestMonth != month || requestYear != year) {
                                return;
                            }
                            try {
                                JSONObject json_main = new JSONObject(response);

                                String success = json_main.optString("success");
                                json_main.optString("message");
                                if (success.equalsIgnoreCase("1")) {
                                    Gson gson = new Gson();
                                    JSONArray json_dates = json_main.getJSONArray("data");
                                    Type listType = new TypeToken<List<EventDetailsPOJO>>() {}.getType();

                                    _arralist = gson.fromJson(json_dates.toString(), listType);
                                    // setEvents only appends to events, so the old markers are
                                    // cleared first. Otherwise they would pile up across months.
                                    events.clear();
                                    setEvents();
                                } else {
                                    _arralist = new ArrayList<>(1);
                                    events.clear();
                                    setEvents();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ActivityEventCalendar.this, R.string.something_went_wrong,
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ActivityEventCalendar.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sevarth_id", SharedPrefUtil.getSevarthId(ActivityEventCalendar.this));
                    // The month and year captured when the request was created are sent.
                    params.put("month", requestMonth + "");
                    params.put("year", requestYear + "");
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(strRequest);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(ActivityEventCalendar.this,
                    getString(R.string.check_internet_connection),
                    getString(R.string.check_internet_connection));
        }
    }

    /**
     * This builds one marker per entry in _arralist. It also sets the calendar's selectable range
     * and replaces the day-click handler. It must run after _arralist is replaced and events is
     * cleared.
     */
    private void setEvents() {
        if (_arralist != null) {
            int arrayPosition;
            // Converts the stored 1-based month back to Calendar's 0-based field.
            int eventMonth = month - 1;
            for (arrayPosition = 0; arrayPosition < _arralist.size(); arrayPosition++) {
                EventDetailsPOJO cardInfo = _arralist.get(arrayPosition);
                String date = cardInfo.getStart();
                StringTokenizer tokenizer = new StringTokenizer(date, "-");
                // Start date is "year-month-day"; only the day is used
                tokenizer.nextToken();
                tokenizer.nextToken();
                String day = tokenizer.nextToken();
                // The parsed day is stored on the item, because the click handler matches events
                // by this value.
                int dt = Integer.parseInt(day);
                cardInfo.setDay(dt);
                _arralist.set(arrayPosition, cardInfo);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, dt);
                calendar.set(Calendar.MONTH, eventMonth);
                calendar.set(Calendar.YEAR, this.year);
                events.add(new EventDay(calendar, getThreeDots(ActivityEventCalendar.this), Color.parseColor("#e23030")));
            }
        }
        // The selectable range runs from 10 months before now to 10 months after now. Field 2 in
        // the add call is Calendar.MONTH.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.MONTH, -10);

        Calendar calendar = Calendar.getInstance();// Set Date After 10 Month
        calendar.add(2, 10);

        _objCalendar.setMinimumDate(instance);
        _objCalendar.setMaximumDate(calendar);
        _objCalendar.setEvents(events);
        // The handler reads _arralist when the click happens. It matches on the day of the month
        // alone, so it relies on _arralist holding only the month that was last fetched.
        _objCalendar.setOnDayClickListener(eventDay -> {
            // Tapping a day that is not enabled hides the list instead of filling it.
            if (eventDay.isEnabled()) {
                // A new list is built on every tap. The adapter then points at that list, not at
                // _arralist.
                ArrayList<EventDetailsPOJO> dayEvents = new ArrayList<>(1);
                for (int i = 0; i < _arralist.size(); i++) {
                    EventDetailsPOJO cardInfoNew = _arralist.get(i);
                    if (cardInfoNew.getDay() == eventDay.getCalendar().get(Calendar.DAY_OF_MONTH)) {
                        dayEvents.add(cardInfoNew);
                    }
                }
                _rvEvents.setVisibility(View.VISIBLE);
                _rvEvents.setAdapter(_eventAdapter);
                _eventAdapter.setData(dayEvents);
                _eventAdapter.notifyDataSetChanged();
            } else {
                _rvEvents.setVisibility(View.INVISIBLE);
            }
        });
    }

}
