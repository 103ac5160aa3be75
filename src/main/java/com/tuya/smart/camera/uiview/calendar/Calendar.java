/*
 * Rebuilds all its cells on every change: show, setUsableDays and setQuery each store their input
 * and call refresh. refresh lays out blank cells up to the month's first week day and then one
 * cell per day. Each day cell works out, when it is built, whether it is usable and its distance
 * to today, and its click listener reports those values. Dates are built in the view's time zone,
 * which setTimeZone changes only from the next refresh.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A month's grid of days, Sunday first. Days that hold recordings ("usable") are shown bold and
 * can be chosen; the chosen day is highlighted. Each tap reports the day, whether it is disabled
 * (no recordings, or after today), its distance to today in days and its week day.
 */
public class Calendar extends GridLayout {

    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean isOverDue, int dayDistanceToday, int weekDay);
    }

    private OnChooseListener onChooseListener;
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * month is 1-12; while it is 0, nothing has been shown and refresh draws no cells.
     */
    private int year, month;
    private int selectYear, selectMonth, selectDay;
    private Map<String, List<String>> usableDays = Collections.emptyMap();
    private boolean query;

    public Calendar(Context context) {
        super(context);
        // Seven columns, one per week day, so the cells wrap into weeks.
        setColumnCount(7);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        onChooseListener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** Shows a month (1-12) and marks a chosen day. */
    public void show(int year, int month, int selectYear, int selectMonth, int selectDay) {
        this.year = year;
        this.month = month;
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;
        refresh();
    }

    /** Days with recordings, by month key "yyyyMM" to day "dd". */
    public void setUsableDays(Map<String, List<String>> usableDays) {
        // A null map counts as no usable days at all.
        this.usableDays = usableDays == null ? Collections.<String, List<String>>emptyMap() : usableDays;
        refresh();
    }

    /** While the month's days are being fetched, no day is marked as usable. */
    public void setQuery(boolean query) {
        this.query = query;
        refresh();
    }

    public static String monthKey(int year, int month) {
        // Zero-padded, so the month always takes two digits after a four-digit year, matching the
        // keys of the usable-days map.
        return String.format(java.util.Locale.US, "%04d%02d", year, month);
    }

    private boolean isUsable(int day) {
        if (query) return false;
        List<String> days = usableDays.get(monthKey(year, month));
        if (days == null) return false;
        for (String d : days) {
            try {
                // Day strings may carry spaces or leading zeros, so "07" and " 7" both match day
                // 7; entries that aren't numbers are skipped.
                if (Integer.parseInt(d.trim()) == day) return true;
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    private java.util.Calendar dayOf(int y, int m, int d) {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
        // clear() drops the time of day, so each day stands for its midnight in the time zone and
        // differences between days come out whole.
        c.clear();
        // java.util.Calendar counts months from 0, so the 1-12 month is shifted down by one.
        c.set(y, m - 1, d);
        return c;
    }

    /** Days from the given day to today: 0 today, positive before it, negative after it. */
    public int distanceToToday(int y, int m, int d) {
        java.util.Calendar today = java.util.Calendar.getInstance(timeZone);
        // Today is rebuilt through dayOf to drop the current time of day.
        java.util.Calendar t = dayOf(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        long diff = t.getTimeInMillis() - dayOf(y, m, d).getTimeInMillis();
        // Rounding absorbs a daylight-saving day of 23 or 25 hours: 23 hours is about 0.96 days
        // and rounds to 1.
        return (int) Math.round(diff / 86400000.0);
    }

    private void refresh() {
        removeAllViews();
        if (month == 0) return;
        java.util.Calendar first = dayOf(year, month, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month that starts on a Wednesday (4) gets three blank
        // cells.
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // Takes leap years into account, so it gives 28 to 31.
        int count = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < lead; i++) {
            addView(cell(""));
        }
        for (int day = 1; day <= count; day++) {
            final int d = day;
            TextView cell = cell(String.valueOf(day));
            final boolean usable = isUsable(day);
            // Computed when the cell is built, not when it is tapped.
            final int distance = distanceToToday(year, month, day);
            boolean selected = year == selectYear && month == selectMonth && day == selectDay;
            // The chosen day is white on the highlight; other usable days are black and bold, and
            // the rest light grey.
            cell.setTextColor(selected ? Color.WHITE : usable ? Color.BLACK : Color.LTGRAY);
            cell.setBackgroundColor(selected ? Color.rgb(0xFF, 0x59, 0x2A) : Color.TRANSPARENT);
            cell.setTypeface(null, usable ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            cell.setOnClickListener(v -> {
                if (onChooseListener != null) {
                    int weekDay = dayOf(year, month, d).get(java.util.Calendar.DAY_OF_WEEK);
                    // Disabled when the day has no recordings or lies after today; e.g. tomorrow
                    // has distance -1 and so counts as disabled.
                    onChooseListener.onSingleChoose(year, month, d, !usable || distance < 0, distance, weekDay);
                }
            });
            addView(cell);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Cells are 40 dp square; at density 2 that is 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        tv.setLayoutParams(lp);
        return tv;
    }
}
