/*
 * Writes error-level messages to the Android log under the tag "gansu".
 */
package com.solmelio.gansu.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    public static void e(String msg) {
        Log.e("gansu", msg);
    }
}
