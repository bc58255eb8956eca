// Stand-in for material-calendar-view's DatePickerBuilder (com.applandeo.materialcalendarview): collects a DatePicker's settings.
package com.applandeo.materialcalendarview.builders;

import android.content.Context;
import android.graphics.Color;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerBuilder {

    private final Context context;
    private final OnSelectDateListener onSelectDateListener;
    private OnCalendarPageChangeListener forwardListener;
    private Calendar date, minimumDate, maximumDate;
    private List<Calendar> disabledDays = new ArrayList<>();
    private int headerColor = Color.parseColor("#455A64");

    public DatePickerBuilder(Context context, OnSelectDateListener onSelectDateListener) {
        this.context = context;
        this.onSelectDateListener = onSelectDateListener;
    }

    // Only the one-day picker (type 1) exists here.
    public DatePickerBuilder setPickerType(int pickerType) {
        // The library's builder also accepts its many-days and range picker types; this stub
        // throws IllegalArgumentException for any value other than 1, and for 1 it stores nothing
        // and only returns the builder.
        if (pickerType != 1)
            throw new IllegalArgumentException("only the one-day picker (1) is available");
        return this;
    }

    public DatePickerBuilder setForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        forwardListener = listener;
        return this;
    }

    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setMinimumDate(Calendar calendar) {
        minimumDate = calendar;
        return this;
    }

    public DatePickerBuilder setMaximumDate(Calendar calendar) {
        maximumDate = calendar;
        return this;
    }

    public DatePickerBuilder setDisabledDays(List<Calendar> disabledDays) {
        this.disabledDays = new ArrayList<>(disabledDays);
        return this;
    }

    public DatePickerBuilder setHeaderColor(int color) {
        headerColor = color;
        return this;
    }

    public DatePicker build() {
        return new DatePicker(context, onSelectDateListener, forwardListener, date, minimumDate, maximumDate, disabledDays, headerColor);
    }
}
