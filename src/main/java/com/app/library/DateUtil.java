package com.app.library;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    /**
     * One shared formatter whose pattern is reset on every call; SimpleDateFormat is not
     * thread-safe, so calls are serialized on the class lock.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    public static synchronized String format(long time, String exp) {
        // A null pattern selects the default, e.g. 0 formats as 1970-01-01 plus the local offset.
        formatter.applyPattern(exp == null ? "yyyy-MM-dd HH:mm:ss" : exp);
        return formatter.format(new Date(time));
    }


}
