package com.symedor.mylocation.utils;

import android.util.Log;

/**
 * Debug logging to logcat. Messages go through String.valueOf, as callers pass exception
 * messages that may be null.
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static class DebugLog {

        public static void log(String tag, String message) {
            Log.v(tag, String.valueOf(message));
        }

        public static void debug(String tag, String message) {
            Log.d(tag, String.valueOf(message));
        }

        public static void info(String tag, String message) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
