/*
 * Holds one static switch, a, which starts false and is set by a(boolean). Four static string
 * helpers check it before building a prefixed line from their message.
 */
package com.mobile.auth.l;

/**
 * Static helpers only, gated by one global switch; the b instance carries no state of its own.
 */
public class g {
    public static boolean a = false;
    public static final g b = new g();

    public static void a(boolean enabled) {
        a = enabled;
    }

    /**
     * Every logging method below is gated on a, so nothing is built while a is false.
     */
    public static final void a(String tag, String message) {
        if (a) {
            String line = "CMCC-SDK:" + message;
        }
    }

    public static final void b(String tag, String message) {
        if (a) {
            String line = "CMCC-SDK:" + message;
        }
    }

    public static final void c(String tag, String message) {
        if (a) {
            String line = "CMCC-SDK:" + message;
        }
    }

    public static final void d(String tag, String message) {
        if (a) {
            // Unlike the others, this helper puts the tag in brackets, e.g. tag t and message m
            // give [t] : m.
            String line = "[" + tag + "] : " + message;
        }
    }
}
