/*
 * Turns a count of seconds into a clock string of colon-separated fields. Under a minute, the
 * minute field is the literal 00. Under an hour the string has minutes and seconds, and beyond
 * that hours, minutes and seconds. Each branch chooses a "0" pad for any field below ten, except
 * an hour count of ten or more.
 */
package app.util;

import java.text.SimpleDateFormat;

public class DurationFormatter {

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    static {
        long millis = System.currentTimeMillis();
    }

    public static String formatDuration(long seconds) {
        String result;
        long ten = 10;
        // Under ten seconds, the "00:0" prefix supplies both the minute field and the pad for the
        // seconds.
        if(seconds < ten) {
            result = androidx.constraintlayout.solver.a_2.concat("00:0", seconds);
            return result;
        }

        if(seconds < 60) {
            result = androidx.constraintlayout.solver.a_2.concat("00:", seconds);
            return result;
        }

        // seconds per hour first, then reused for the hour count
        long hours = 3600;
        if(seconds < hours) {
            // Splits the value into minutes and a remainder. For 75 this gives minutes 1 and
            // seconds 15, which takes the branch joining "0", 1 and ":" with 15.
            long minutes = seconds / 60;
            seconds -= 60 * minutes;
            if(minutes < ten) {
                if(seconds < ten) {
                    result = androidx.appcompat.widget.c_2.builderOf("0", minutes, ":0").append(seconds).toString();
                    return result;
                }

                result = androidx.appcompat.widget.c_2.builderOf("0", minutes, ":").append(seconds).toString();
                return result;
            }

            if(seconds < ten) {
                result = minutes + ":0" + seconds;
                return result;
            }

            result = minutes + ":" + seconds;
            return result;
        }

        // For 3725 this gives hours 1 and 125 left over, then minutes 2 and seconds 5. All three
        // are below ten, so the first branch below pads every field.
        hours = seconds / hours;
        seconds -= 3600 * hours;
        long minutes = seconds / 60;
        seconds -= 60 * minutes;
        if(hours < ten) {
            if(minutes < ten) {
                if(seconds < ten) {
                    result = androidx.appcompat.widget.c_2.appendAndToString(androidx.appcompat.widget.c_2.builderOf("0", hours, ":0").append(minutes), ":0", seconds);
                    return result;
                }

                result = androidx.appcompat.widget.c_2.appendAndToString(androidx.appcompat.widget.c_2.builderOf("0", hours, ":0").append(minutes), ":", seconds);
                return result;
            }

            if(seconds < ten) {
                result = androidx.appcompat.widget.c_2.appendAndToString(androidx.appcompat.widget.c_2.builderOf("0", hours, ":").append(minutes), ":0", seconds);
                return result;
            }

            result = androidx.appcompat.widget.c_2.appendAndToString(androidx.appcompat.widget.c_2.builderOf("0", hours, ":").append(minutes), ":", seconds);
            return result;
        }

        // Ten hours or more get no pad on the hour field. For 36000 this gives hours 10 with
        // minutes and seconds 0, which takes the branch padding both of those.
        if(minutes < ten) {
            if(seconds < ten) {
                result = androidx.appcompat.widget.c_2.appendAndToString(new StringBuilder().append(hours).append(":0").append(minutes), ":0", seconds);
                return result;
            }

            result = androidx.appcompat.widget.c_2.appendAndToString(new StringBuilder().append(hours).append(":0").append(minutes), ":", seconds);
            return result;
        }

        if(seconds < ten) {
            result = androidx.appcompat.widget.c_2.appendAndToString(new StringBuilder().append(hours).append(":").append(minutes), ":0", seconds);
            return result;
        }

        result = androidx.appcompat.widget.c_2.appendAndToString(new StringBuilder().append(hours).append(":").append(minutes), ":", seconds);
        return result;
    }
}
