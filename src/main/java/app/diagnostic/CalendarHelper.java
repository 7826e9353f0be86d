/*
 * Supplies short Chinese weekday labels indexed by Calendar day constants, fixed ARGB colors for
 * calendar day cells by in-month and selected state, and a small weekday shift helper.
 */
package app.diagnostic;

import java.util.Calendar;

public class CalendarHelper {

    private static final String[] weekdayNames = createWeekdayNames();

    private static String[] createWeekdayNames() {
        // Calendar.SUNDAY through SATURDAY are 1 to 7, so only those slots are filled; slots 0, 8
        // and 9 stay null.
        String[] strings = new String[10];
        strings[Calendar.SUNDAY] = "周日";
        strings[Calendar.MONDAY] = "周一";
        strings[Calendar.TUESDAY] = "周二";
        strings[Calendar.WEDNESDAY] = "周三";
        strings[Calendar.THURSDAY] = "周四";
        strings[Calendar.FRIDAY] = "周五";
        strings[Calendar.SATURDAY] = "周六";
        return strings;
    }

    public static String getWeekdayName(int index) {
        // An index of 10 or more, or below zero, throws ArrayIndexOutOfBoundsException.
        return weekdayNames[index];
    }

    public static int getDayTextColor(boolean isInMonth) {
        if (isInMonth) {
            return 0xFF707070;
        } else {
            return 0xFF666666;
        }
    }

    public static int getDayBackgroundColor(boolean selected, boolean inMonth) {
        // For in-month days the selected flag is not checked.
        if (inMonth) {
            return 0xFF002200;
        } else {
            if (selected) {
                return 0xFF388E8E;
            } else {
                return 0xFF292929;
            }
        }
    }

    public static int getDayBorderColor(boolean selected, boolean inMonth) {
        if (inMonth) {
            return 0xFF2074C9;
        } else {
            // An alpha byte of 00 makes this border fully transparent.
            return 0x00F5F4F4;
        }
    }

    public static int shiftWeekday(int w, int d) {
        // any mode other than 1 or 2 gives -1
        switch (d) {
            case 1:
                // Mode 1 does not wrap: 7 becomes 8.
                w += 1;
                break;
            case 2:
                w = w + 1 + 1;
                // Any result past 7 wraps to 1, so 6 and 7 both become 1.
                if (w > 7) {
                    w = 1;
                }
                break;
            default:
                w = -1;
                break;
        }

        return w;
    }
}
