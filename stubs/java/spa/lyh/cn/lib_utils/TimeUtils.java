// Stand-in for the lib_utils TimeUtils helper: a readable time for an epoch-millisecond stamp.
package spa.lyh.cn.lib_utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String getShowTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0 && diff < 60_000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3_600_000L) {
            return diff / 60_000L + "分钟前";
        }
        if (diff >= 0 && diff < 86_400_000L) {
            return diff / 3_600_000L + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
