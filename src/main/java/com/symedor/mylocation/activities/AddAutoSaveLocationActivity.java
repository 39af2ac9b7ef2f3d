/*
 * Collects a title, a start and end day, start and end times of day and one of three duration
 * choices, and stores them as one AutoSaveLocationModel through the Room DAO. onCreate fills in
 * today's date labels, selects the half-hour choice, uses the current time as the start and four
 * hours ahead as the end. The date and time pickers, reached through onViewClicked, then overwrite
 * startDate, endDate, startCalendar and endCalendar. saveLocation checks the title, then the day
 * order, then the time order. It then stores the record, starts AutoLocationSaveService unless it
 * is already running, and closes the screen.
 */
package com.symedor.mylocation.activities;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.notification.service.AutoLocationSaveService;
import com.symedor.mylocation.room.AppDatabase;

import app.dao.CompletionListener;

import java.util.Calendar;
import java.util.Date;

public class AddAutoSaveLocationActivity extends BaseActivity {

    @BindView(R.id.tvStartDate)
    AppCompatTextView tvStartDate;
    @BindView(R.id.tvEndDate)
    AppCompatTextView tvEndDate;
    @BindView(R.id.tvStartTime)
    AppCompatTextView tvStartTime;
    @BindView(R.id.tvEndTime)
    AppCompatTextView tvEndTime;
    @BindView(R.id.tvHalfHour)
    AppCompatTextView tvHalfHour;
    @BindView(R.id.tvOneHour)
    AppCompatTextView tvOneHour;
    @BindView(R.id.tvTwoHour)
    AppCompatTextView tvTwoHour;
    @BindView(R.id.edtTitle)
    AppCompatEditText edtTitle;

    /**
     * Each holds a chosen time of day on the day it was picked, because the time picker builds it
     * from Calendar.getInstance(); saveLocation compares and stores their full millisecond values.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * Each holds a chosen day; its time of day is whatever the clock read when the picker opened,
     * which dayKey ignores.
     */
    private Date startDate, endDate;
    /**
     * Duration code 0, 1 or 2 set by selectDuration. Static, so every instance shares one value;
     * onCreate resets it to 0 by selecting the half-hour view.
     */
    private static int selectedHours = 0;

    /**
     * Both labels show today as day name, dash, short month, space, day of month, comma, year,
     * built by getDayName and getMonthName.
     */
    private void initDates() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // getMonthName expects the zero-based Calendar.MONTH value, so the month is passed
        // unshifted.
        String todayLabel = getDayName(currentDayOfWeek) + "-" + getMonthName(currentMonth) + " " + currentDayOfMonth + "," + currentYear;

        // endCalendar must exist before onCreate calls defaultEndTime, which sets its time in
        // place; onCreate replaces startCalendar with a fresh calendar.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        startDate = Calendar.getInstance().getTime();
        endDate = Calendar.getInstance().getTime();

        tvStartDate.setText(todayLabel);
        tvEndDate.setText(todayLabel);
    }

    /**
     * Each call starts the picker on today, not on the day picked before; the listener writes the
     * label and then, chosen by the view's id, either startDate or endDate.
     */
    private void showDatePicker(final AppCompatTextView textView) {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener listener = (view, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Same label form as initDates; the picker's month is already zero-based, as
            // getMonthName expects.
            String date = getDayName(dayOfWeek) + "-" + getMonthName(month) + " " + day + "," + year;
            textView.setText(date);
            switch (textView.getId()) {
                case R.id.tvStartDate:
                    startDate = calendar.getTime();
                    break;
                case R.id.tvEndDate:
                    endDate = calendar.getTime();
                    break;
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today stays selectable while earlier days are
        // blocked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Opens a 12-hour picker (is24HourView is false). On confirm it replaces the matching calendar
     * with a new one for today at the chosen hour and minute, which keeps the current seconds.
     */
    private void showTimePicker(final AppCompatTextView view) {
        Calendar c = Calendar.getInstance();
        int initialHour = c.get(Calendar.HOUR_OF_DAY);
        int initialMinute = c.get(Calendar.MINUTE);
        // Start from the previously chosen time, if one was set
        switch (view.getId()) {
            case R.id.tvStartTime:
                // An hour of 0 counts as not yet chosen, so a stored 00:30 opens the picker at the
                // present hour and minute instead.
                if (startCalendar.get(Calendar.HOUR_OF_DAY) != 0) {
                    initialHour = startCalendar.get(Calendar.HOUR_OF_DAY);
                    initialMinute = startCalendar.get(Calendar.MINUTE);
                }
                break;
            case R.id.tvEndTime:
                if (endCalendar.get(Calendar.HOUR_OF_DAY) != 0) {
                    initialHour = endCalendar.get(Calendar.HOUR_OF_DAY);
                    initialMinute = endCalendar.get(Calendar.MINUTE);
                }
                break;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (timePicker, selectedHour, selectedMin) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calendar.set(Calendar.MINUTE, selectedMin);

                    // The hour is the 0–23 value and minutes are not zero-padded: 9 hours and 5
                    // minutes show as "9 : 5".
                    String time = selectedHour + " : " + selectedMin;
                    switch (view.getId()) {
                        case R.id.tvStartTime:
                            startCalendar = calendar;
                            view.setText(time);
                            break;
                        case R.id.tvEndTime:
                            endCalendar = calendar;
                            tvEndTime.setText(time);
                            break;
                    }
                }, initialHour, initialMinute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    // Orders dates by calendar day, ignoring the time of day
    private static int dayKey(Date date) {
        // Example: year field 5, month 11, day 31 gives 51131, while year 6, month 0, day 1 gives
        // 60001. Month times 100 is at most 1100 and the day at most 31, so each lower field stays
        // below the next field's unit and integer order matches day order.
        return date.getYear() * 10000 + date.getMonth() * 100 + date.getDate();
    }

    /**
     * Validation stops at the first failure, with an error on the title field or a long toast, and
     * nothing is stored in that case.
     */
    private void saveLocation() {
        if (edtTitle.getText().toString().isEmpty()) {
            edtTitle.setError("Please insert title");
            return;
        }
        // Only days are compared, so the same day for start and end passes.
        if (dayKey(startDate) > dayKey(endDate)) {
            showToast(getString(R.string.not_proper_select_date_alert_msg), Toast.LENGTH_LONG);
            return;
        }
        // This compares the full instants of the time calendars, which carry the day each time was
        // picked rather than startDate or endDate. A start of 22:00 and an end of 01:00 picked on
        // the same day therefore stop here even when the end day is later.
        if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            showToast(getString(R.string.please_choose_specific_time_range_related_to_start_n_end_date), Toast.LENGTH_LONG);
            return;
        }
        // Argument order: title, start and end time millis, start and end date millis, the
        // duration code, an empty string, then the start time millis again.
        AutoSaveLocationModel autoSaveLocationModel = new AutoSaveLocationModel(
                edtTitle.getText().toString(), startCalendar.getTimeInMillis(),
                endCalendar.getTimeInMillis(), startDate.getTime(), endDate.getTime()
                , selectedHours, "", startCalendar.getTimeInMillis()
        );

        AppDatabase.getInstance(this).autoSaveDao().insert(autoSaveLocationModel);
        showToast("Okay Thank you , we will update this list with list of locations when your selected time period has been occurs \ud83e\uddd0 \ud83e\udd13  ", Toast.LENGTH_LONG);
        startServiceIfNotRunning(AutoLocationSaveService.class);
        // Leaves the screen after saving; AutoSaveLocationActivity reloads its list in onResume.
        onBackPressed();
    }

    /**
     * Resets all three duration views to the plain background and black text, then marks the given
     * one with the selectable background and white text, so only the chosen view looks selected.
     */
    private void selectDuration(AppCompatTextView textView) {
        tvHalfHour.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_back_text));
        tvHalfHour.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvOneHour.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_back_text));
        tvOneHour.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvTwoHour.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_back_text));
        tvTwoHour.setTextColor(ContextCompat.getColor(this, R.color.black));
        textView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_back_text_selectable));
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));

        // Half hour maps to 0, one hour to 1, two hours to 2; any other id leaves selectedHours
        // unchanged.
        switch (textView.getId()) {
            case R.id.tvHalfHour:
                selectedHours = 0;
                break;

            case R.id.tvOneHour:
                selectedHours = 1;
                break;

            case R.id.tvTwoHour:
                selectedHours = 2;
                break;
        }
    }

    // Default end time is four hours from now
    private String defaultEndTime() {
        // Sets endCalendar in place, 4 × 3,600,000 ms ahead, so the label and the later time check
        // use the same value; at 21:15 this gives "1 : 15" on the next day.
        endCalendar.setTimeInMillis(System.currentTimeMillis() + 14400000);
        return "" + endCalendar.get(Calendar.HOUR_OF_DAY) + " : " + endCalendar.get(Calendar.MINUTE);
    }

    /**
     * Order matters: initDates creates endCalendar before defaultEndTime sets it, and
     * selectDuration(tvHalfHour) resets the shared selectedHours to 0 for each new screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDates();
        selectDuration(tvHalfHour);
        Calendar c = Calendar.getInstance();
        startCalendar = c;
        tvStartTime.setText("" + c.get(Calendar.HOUR_OF_DAY) + " : " + c.get(Calendar.MINUTE));
        tvEndTime.setText(defaultEndTime());
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_add_save_auto_save_location;
    }

    /**
     * Clicks on the toolbar card, the four date and time labels, the three duration labels and the
     * save card all arrive here and are routed by view id.
     */
    @OnClick({R.id.cvToolBar, R.id.tvStartDate, R.id.tvEndDate
            , R.id.tvStartTime, R.id.tvEndTime, R.id.tvHalfHour,
            R.id.tvOneHour, R.id.tvTwoHour, R.id.cvSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cvToolBar:
                onBackPressed();
                break;
            case R.id.tvStartDate:
                showDatePicker(tvStartDate);
                break;
            case R.id.tvEndDate:
                showDatePicker(tvEndDate);
                break;
            case R.id.tvStartTime:
                showTimePicker(tvStartTime);
                break;
            case R.id.tvEndTime:
                showTimePicker(tvEndTime);
                break;
            case R.id.tvHalfHour:
                selectDuration(tvHalfHour);
                break;

            case R.id.tvOneHour:
                selectDuration(tvOneHour);
                break;

            case R.id.tvTwoHour:
                selectDuration(tvTwoHour);
                break;
            case R.id.cvSave:
                saveLocation();
                break;
        }
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return null;
    }

    /**
     * Walks the running services and compares fully qualified class names; startService runs only
     * when no match is found. A null ActivityManager returns without starting anything.
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return;

        boolean serviceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        if (!serviceRunning) {
            Intent intent = new Intent(this, serviceClass);
            startService(intent);
        }
    }

    /**
     * Maps the Calendar.DAY_OF_WEEK constants SUNDAY through SATURDAY to short names; any other
     * value gives an empty string.
     */
    private String getDayName(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return "Sun";
            case Calendar.MONDAY:
                return "Mon";
            case Calendar.TUESDAY:
                return "Tue";
            case Calendar.WEDNESDAY:
                return "Wed";
            case Calendar.THURSDAY:
                return "Thu";
            case Calendar.FRIDAY:
                return "Fri";
            case Calendar.SATURDAY:
                return "Sat";
        }
        return "";
    }

    /**
     * Takes a zero-based month and adds one before matching, so 0 gives "Jan" and 11 gives "Dec";
     * values outside 0 to 11 give an empty string.
     */
    private String getMonthName(int month) {
        switch (month + 1) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "July";
            case 8:
                return "Aug";
            case 9:
                return "Sep";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
        }
        return "";
    }
}
