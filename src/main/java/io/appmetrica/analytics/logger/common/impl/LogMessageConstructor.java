/*
 * Builds one log line: the tag, then the current thread's id and name in brackets, then the
 * message, formatted with US locale rules.
 */
package io.appmetrica.analytics.logger.common.impl;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public final class LogMessageConstructor {

    public static String formatMessage(final String logTag, String actualMessage, Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append(logTag).append(" ");

        // A null message becomes empty. Arguments are applied only when there is at least one, so
        // a message with a literal % and no arguments stays as it is.
        if (actualMessage == null) {
            actualMessage = "";
        } else if (args != null && args.length != 0) {
            try {
                actualMessage = String.format(Locale.US, actualMessage, args);
            } catch (Throwable err) {
                // A format that does not match its arguments falls back to the raw message plus
                // the argument list, and the error is logged on its own.
                actualMessage = "Attention!!! Invalid log format. See exception details above." +
                    " Message: " + actualMessage + "; arguments: " + Arrays.toString(args);
                Log.e("[LogMessageConstructor]", actualMessage, err);
            }
        }

        sb.append("[").append(Thread.currentThread().getId()).append("-")
            .append(Thread.currentThread().getName()).append("] ");
        sb.append(actualMessage);
        return sb.toString();
    }
}
