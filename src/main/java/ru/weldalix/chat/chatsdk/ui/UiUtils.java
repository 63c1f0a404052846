/*
 * Static helpers that format a duration as minutes:seconds, place a popup along one axis, and
 * check whether the caller runs on the main looper's thread.
 */
package ru.weldalix.chat.chatsdk.ui;

import android.os.Looper;

public final class UiUtils {

    public static Thread mainThread;

    public static String getElapsedTime(long timeMillis) {
        long minutes = timeMillis / 60000L;
        // 75000 ms gives 1:15 and 5000 ms gives 0:05, because the width-2 padding spaces become
        // zeros; minutes are never wrapped into hours.
        return minutes + ":" + String.format("%1$2s", (timeMillis / 1000) % 60).replace(' ', '0');
    }

    /**
     * Returns the popup's start position on an axis of length limitedSize. It opens from periphery
     * toward the preferred side and flips or pins to an edge when it would overflow; for example,
     * size 100, popup 30, periphery 50 and leftToRight give 50.
     */
    public static final int alignPopupAxis(int periphery, int popupSize, int limitedSize, boolean leftToRight) {
        // Popup does not fit into the available size at all
        if (popupSize >= limitedSize) {
            return leftToRight ? 0 : limitedSize - popupSize;
        }
        if (leftToRight && limitedSize - popupSize > periphery) {
            return periphery;
        } else if (leftToRight && popupSize > periphery) {
            return limitedSize - popupSize;
        } else if (leftToRight) {
            return periphery - popupSize;
        } else if (popupSize <= periphery) {
            return periphery - popupSize;
        } else if (limitedSize - popupSize <= periphery) {
            return 0;
        } else {
            return periphery;
        }
    }

    /**
     * @return {@code true} if called on the main thread
     */
    public static final boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
