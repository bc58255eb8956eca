// Stand-in for material-calendar-view's OnCalendarPageChangeListener (com.applandeo.materialcalendarview): gets the month paged to.
package com.applandeo.materialcalendarview.listeners;

import java.util.Calendar;

public interface OnCalendarPageChangeListener {
    void onChange(Calendar calendar);
}
