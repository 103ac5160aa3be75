/*
 * Turns a remaining validity, counted in hours, into a localized days-left or hours-left string. A
 * null context or a non-positive time gives an empty string.
 */
package com.tuya.smart.family.share;

import android.content.Context;

import com.tuya.smart.family.ui.kit.R;

public class ShareExpiryDateFormatter {
  public static String getDatePeriod(Context context, long validTime) {
    String result = "";
    if(context == null || validTime <= 0) {
      return result;
    }

    long hours = validTime;
    long days = hours / 24;
    long extraHours = hours % 24;
    if (days > 0) {
      // Partial days round up: 50 hours is 2 days plus 2 hours, shown as 3 days. 24 hours gives 1
      // day, and 23 stays in hours.
      days += extraHours > 0 ? 1 : 0;
      result = context.getResources().getString(R.string.family_member_time_remain_days, days);
    } else {
      result = context.getResources().getString(R.string.family_member_time_remain_hours, hours);
    }
    return result;
  }
}
