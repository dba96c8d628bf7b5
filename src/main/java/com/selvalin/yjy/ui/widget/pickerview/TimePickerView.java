/*
 * Shows a dialog with three wheels, for year, month and day, that can only land on dates inside an
 * inclusive start–end range. The constructor clamps the range and the initial date and fills the
 * year wheel once. updateMonths and updateDays then rebuild the month and day wheels. mMonthMin
 * and mDayMin record the value shown at index 0, so getMonth and getDay turn wheel indexes back
 * into calendar numbers. A year change rebuilds months and then days, and a month change rebuilds
 * days only. The confirm tap passes a midnight Date to the listener, if one was given, and then
 * dismisses.
 */
package com.selvalin.yjy.ui.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvalin.yjy.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器：年、月、日三个滚轮，只能选 setRangDate 范围内的日期，
 * 月份和天数随所选年月变化。点“确定”把所选日期（当天 0 点）交给 OnTimeSelectListener 并关闭。
 */
public class TimePickerView extends BasePickerView {

    public enum Type { YEAR_MONTH_DAY }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    /** 月、日滚轮第 0 项对应的月份（1 起）和日期。 */
    private int mMonthMin;
    private int mDayMin;

    private TimePickerView(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        // Defaults to 1900-01-01 through 2100-12-31. The builder's Calendars are cloned, so later
        // changes to the caller's objects do not move the range.
        mStart = builder.startDate != null ? (Calendar) builder.startDate.clone() : newDate(1900, 1, 1);
        mEnd = builder.endDate != null ? (Calendar) builder.endDate.clone() : newDate(2100, 12, 31);
        // An end before the start collapses to the start. This keeps the year list and the month
        // and day ranges from being empty.
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }

        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(createTitleBar(builder.titleText, builder.titleColor, builder.titleSize, builder.cancelColor,
                builder.submitColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // newDate clears the Calendar first, so the Date handed out is
                            // midnight of the picked day in the default time zone.
                            mListener.onTimeSelect(newDate(getYear(), getMonth(), getDay()).getTime(), v);
                        }
                        dismiss();
                    }
                }));
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Only the first three builder labels are read here.
        mYearWheel = newWheel(builder, builder.labels[0], wheels);
        mMonthWheel = newWheel(builder, builder.labels[1], wheels);
        mDayWheel = newWheel(builder, builder.labels[2], wheels);
        box.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> years = new ArrayList<>();
        // Adds one entry per year, both ends included, so index 0 is the start year and getYear
        // just adds the index to it.
        for (int y = mStart.get(Calendar.YEAR); y <= mEnd.get(Calendar.YEAR); y++) {
            years.add(String.valueOf(y));
        }
        mYearWheel.setItems(years);

        // Clamps the initial date into the range. For example, with a start of 2020-03-10, a date
        // of 2019-12-01 becomes 2020-03-10 and the year index becomes 0.
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(mStart)) {
            date = (Calendar) mStart.clone();
        } else if (date.after(mEnd)) {
            date = (Calendar) mEnd.clone();
        }
        // Must run before updateMonths, which reads the selected year through getYear.
        mYearWheel.setCurrentItem(date.get(Calendar.YEAR) - mStart.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, while updateMonths expects 1–12.
        updateMonths(date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));

        mYearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // getMonth and getDay are read before the rebuild, using the old mMonthMin and
                // mDayMin. The previous month and day therefore carry over, clamped into the new
                // year's range.
                updateMonths(getMonth(), getDay());
            }
        });
        mMonthWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the chosen day, clamped to the new month's length.
                updateDays(getDay());
            }
        });
        initDialog(box, false, true);
    }

    private WheelView newWheel(Builder builder, String label, LinearLayout parent) {
        WheelView wheel = new WheelView(mContext);
        wheel.setLabel(label);
        wheel.setCyclic(builder.cyclic);
        wheel.setDividerType(builder.dividerType);
        if (builder.dividerColor != null) {
            wheel.setDividerColor(builder.dividerColor);
        }
        if (builder.textColorCenter != null) {
            wheel.setTextColorCenter(builder.textColorCenter);
        }
        // Zero width with weight 1 splits the row evenly among the three wheels.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static Calendar newDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day and the milliseconds. month - 1 converts to
        // Calendar's 0-based months.
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private int getYear() {
        return mStart.get(Calendar.YEAR) + mYearWheel.getCurrentItem();
    }

    private int getMonth() {
        return mMonthMin + mMonthWheel.getCurrentItem();
    }

    private int getDay() {
        return mDayMin + mDayWheel.getCurrentItem();
    }

    /** 按所选年份重建月份，尽量保留原来的月和日。 */
    private void updateMonths(int month, int day) {
        int year = getYear();
        // Months start at the start date's month only in the start year and end at the end date's
        // month only in the end year. For example, with a range of 2020-03-10 to 2021-05-20, year
        // 2020 offers months 3 to 12. A requested month 1 clamps to 3, which is index 0.
        mMonthMin = year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1;
        int max = year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12;
        mMonthWheel.setItems(numbers(mMonthMin, max));
        mMonthWheel.setCurrentItem(Math.max(mMonthMin, Math.min(max, month)) - mMonthMin);
        // Days are always rebuilt after months, because mMonthMin, and with it the meaning of the
        // month index, may have changed.
        updateDays(day);
    }

    /** 按所选年月重建天数，尽量保留原来的日。 */
    private void updateDays(int day) {
        int year = getYear();
        int month = getMonth();
        // A month can be both the start month and the end month when the range lies inside one
        // month. Then the days run from the start day to the end day.
        boolean startMonth = year == mStart.get(Calendar.YEAR) && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = year == mEnd.get(Calendar.YEAR) && month == mEnd.get(Calendar.MONTH) + 1;
        mDayMin = startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int max = endMonth ? mEnd.get(Calendar.DAY_OF_MONTH)
                : newDate(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        mDayWheel.setItems(numbers(mDayMin, max));
        // A kept day past the new maximum is clamped. For example, day 31 moving into April
        // becomes 30, which is index 29 when mDayMin is 1.
        mDayWheel.setCurrentItem(Math.max(mDayMin, Math.min(max, day)) - mDayMin);
    }

    /**
     * Both ends are included, and the list is empty when from > to.
     */
    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean cyclic;
        /**
         * Six defaults, one per wheel kind. The constructor reads only indexes 0 to 2.
         */
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private String titleText = "";
        private int titleColor = Color.BLACK;
        private int cancelColor = Color.parseColor("#666666");
        private int submitColor = Color.parseColor("#2BD6BD");
        private int titleSize = 16;
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
        /**
         * Null means the wheel's own divider colour is kept, because newWheel calls
         * setDividerColor only when this value is set.
         */
        private Integer dividerColor;
        private Integer textColorCenter;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 目前只有年月日一种。 */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** 打开时选中的日期。 */
        public Builder setDate(Calendar date) {
            // Stored as given. The constructor clones it and clamps it into the range, and null
            // there means the current date.
            this.date = date;
            return this;
        }

        /** 可选日期的起止（含）。 */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            // Either bound may be null, and the constructor then uses its default for that end.
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** 年、月、日、时、分、秒的单位文字，追加在滚轮数字后面。 */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            // Replaces all six labels together, in the order year, month, day, hours, minutes,
            // seconds.
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        /** 标题字号，单位 sp。 */
        public Builder setTitleSize(int sizeSp) {
            this.titleSize = sizeSp;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public TimePickerView build() {
            // Each call builds a new dialog with fresh wheels from the builder's current settings.
            return new TimePickerView(this);
        }
    }
}
