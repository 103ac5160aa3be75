/*
 * Builds and drives a month calendar dialog around the Calendar view from the same package. The
 * manager keeps the chosen day in the cur fields and the shown month in the show fields, all
 * 1-based, and refresh pushes them into the view with the time zone, query flag and usable days.
 * The dialog is built on the first show, so setters called earlier only store their values, and
 * refresh does nothing until then. The month buttons move only the shown month and report it to
 * the operate listener, while picking a day goes to the choose listener.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The recordings calendar of a camera screen, in a dialog: a month, its days with recordings
 * (handed in by addUsableDays, which also shows the dialog), month paging, "today" and cancel.
 * Days are in the camera's time zone. The chosen day is read back as "yyyyMMdd" or "yyyy-MM-dd".
 */
public class CalendarManager {

    /**
     * Callbacks from the dialog's buttons; the month callbacks get the newly shown year and
     * 1-based month, not the old ones.
     */
    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        void onTodayClick();

        void cancel();
    }

    private final Context context;
    private final int width;
    /**
     * The default zone is set when the field is initialised, so the constructor chooses today in
     * that zone; a later setTimeZone does not choose today again.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private Calendar.OnChooseListener onChooseListener;
    private OnCalenderOperateListener onOperateListener;
    private int curYear, curMonth, curDay;
    private int showYear, showMonth;
    /**
     * Kept so that a dialog built or refreshed later still gets the days handed in before.
     */
    private Map<String, List<String>> usableDays;
    private boolean query;
    private Dialog dialog;
    private Calendar calendar;
    private TextView title;

    public CalendarManager(Context context) {
        this(context, 0);
    }

    public CalendarManager(Context context, int screenWidth) {
        this.context = context;
        this.width = screenWidth;
        // This runs before build, so it only sets the fields: refresh returns early while calendar
        // is null.
        resetSelectCurrentDay();
    }

    public void setTimeZone(TimeZone timeZone) {
        // Null falls back to the default zone; the new zone reaches the view only on the next
        // refresh.
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        onChooseListener = listener;
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        onOperateListener = listener;
    }

    /** Chooses today and shows its month. */
    public void resetSelectCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance(timeZone);
        // java.util.Calendar counts months from 0 to 11, so one is added to keep the month
        // 1-based.
        setCurrentSelectedDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        curYear = year;
        curMonth = month;
        curDay = day;
        showYear = year;
        // Choosing a day also moves the shown month to that day's month.
        showMonth = month;
        refresh();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** The chosen day, "yyyyMMdd". */
    public String getChooseDayString() {
        // Locale.US keeps the digits ASCII, and the zero padding gives a fixed width: year 5,
        // month 3 and day 7 give 00050307.
        return String.format(Locale.US, "%04d%02d%02d", curYear, curMonth, curDay);
    }

    /** The chosen day, "yyyy-MM-dd". */
    public String getChooseDayString2() {
        return String.format(Locale.US, "%04d-%02d-%02d", curYear, curMonth, curDay);
    }

    public String getTodayString() {
        java.util.Calendar t = java.util.Calendar.getInstance(timeZone);
        return String.format(Locale.US, "%04d%02d%02d", t.get(java.util.Calendar.YEAR),
                t.get(java.util.Calendar.MONTH) + 1, t.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public String getTodayString2() {
        String s = getTodayString();
        // Cuts the eight-character string after 4 and 6 characters: 00050307 becomes 0005-03-07.
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
    }

    /** True while the shown month's days are being fetched. */
    public void setQuery(boolean query) {
        this.query = query;
        // Before build only the field is set, and refresh passes it to the view later.
        if (calendar != null) calendar.setQuery(query);
    }

    /** The days with recordings ("yyyyMM" to "dd"); shows the calendar. */
    public void addUsableDays(Map<String, List<String>> days) {
        usableDays = days;
        // show builds the dialog when needed, so calendar is non-null on the next line; refresh
        // inside show has already handed the days over once.
        show();
        calendar.setUsableDays(days);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // The dialog is built once, and later shows reuse the same dialog and views.
        if (dialog == null) build();
        refresh();
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private void build() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        Button pre = new Button(context);
        pre.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        head.addView(pre);
        // Zero width with weight 1 lets the title take all the space between the two buttons.
        head.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        head.addView(next);
        root.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        calendar = new Calendar(context);
        calendar.setOnChooseListener((year, month, day, isOverDue, distance, weekDay) -> {
            if (onChooseListener != null) {
                // The choose listener hears of the day before the dialog closes.
                onChooseListener.onSingleChoose(year, month, day, isOverDue, distance, weekDay);
            }
            // A day with recordings closes the calendar; for a disabled one the caller decides.
            if (!isOverDue) dismiss();
        });
        root.addView(calendar);
        LinearLayout foot = new LinearLayout(context);
        Button today = new Button(context);
        today.setText(R.string.scene_today);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        foot.addView(today);
        foot.addView(cancel);
        root.addView(foot);
        pre.setOnClickListener(v -> shift(-1));
        next.setOnClickListener(v -> shift(1));
        today.setOnClickListener(v -> {
            // Today is chosen and its month shown before the listener runs, so the listener can
            // read the new day through the getters.
            resetSelectCurrentDay();
            if (onOperateListener != null) onOperateListener.onTodayClick();
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            // Cancel leaves both the chosen day and the shown month as they were.
            if (onOperateListener != null) onOperateListener.cancel();
            dismiss();
        });
        dialog.setContentView(root);
        // A width of 0, as the one-argument constructor gives, keeps the dialog's own width;
        // getWindow can return null.
        if (width > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void shift(int months) {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
        // clear removes the current time's fields, and day 1 stops adding a month from rolling
        // past the end of a short month.
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        // add carries across years: shown month 1 with -1 becomes month 12 of the previous year,
        // and month 12 with +1 becomes month 1 of the next.
        c.add(java.util.Calendar.MONTH, months);
        showYear = c.get(java.util.Calendar.YEAR);
        showMonth = c.get(java.util.Calendar.MONTH) + 1;
        // The view is refreshed before the listener runs; the chosen day is left unchanged by
        // paging.
        refresh();
        if (onOperateListener != null) {
            // Only -1 and 1 are passed here, from the two month buttons.
            if (months < 0) {
                onOperateListener.onPreMonthClick(showYear, showMonth);
            } else {
                onOperateListener.onNextMonthClick(showYear, showMonth);
            }
        }
    }

    private void refresh() {
        if (calendar == null) return;
        // The title shows the shown month as yyyy-MM.
        title.setText(String.format(Locale.US, "%04d-%02d", showYear, showMonth));
        calendar.setTimeZone(timeZone);
        calendar.setQuery(query);
        calendar.setUsableDays(usableDays);
        // The view gets both the month to show and the chosen day, which can lie in another month.
        calendar.show(showYear, showMonth, curYear, curMonth, curDay);
    }
}
