/*
 * Static helpers, with no state, for common Android tasks. They build the file provider authority,
 * convert dp to pixels, check the network and permissions, hide the keyboard, and format byte
 * sizes with localized unit names.
 */
package ru.weldalix.chat.chatsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sysavik.delivery.courier.R;

public final class Utils {

    public final static String getFileProviderAuthority(@NonNull final Context context) {
        // The authority is the host package name plus a fixed suffix, so it is different for each
        // app that embeds this code.
        return context.getPackageName() + ".ru.weldalix.chatsdk.provider";
    }

    public final static float dp2px(@NonNull final Resources resources, final float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest when the caller truncates to int. For example, 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (dp * scale + 0.5f);
    }

    public final static boolean isOnline(@Nullable final Context context) {
        // A null context reports offline instead of throwing.
        if (context == null) {
            return false;
        }

        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public final static boolean isPermissionGranted(@Nullable final Context context, final String permission) {
        return context != null && ContextCompat.checkSelfPermission(context,
            permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final static void hideKeyboard(final Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            final InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            final View decorView = activity.getWindow().getDecorView();
            // The decor view's window token identifies the activity's window, so the keyboard is
            // hidden whichever view in it has focus.
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public final static String humanReadableByteCount(final long bytes, @NonNull final Resources res) {
        // Sizes below 1024, including zero and negative values, print as plain bytes. This also
        // keeps zero and negative inputs away from Math.log below.
        if (bytes < 1024) {
            return bytes + " " + res.getString(R.string.nchat_byte);
        }
        // Index of the largest 1024-based unit not exceeding the size
        final int exp = (int) (Math.log(bytes) / Math.log(1024));
        // exp is at least 1 here, so exp - 1 maps 1 to kb. The largest long gives exp 6, which is
        // the last entry.
        final int resIds[] = new int[] { R.string.nchat_kb, R.string.nchat_mb, R.string.nchat_gb, R.string.nchat_tb,
            R.string.nchat_pb, R.string.nchat_eb };
        // For 1536 bytes, exp is 1 and 1536 / 1024 gives "1.5" followed by the kb string.
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f %s", bytes / Math.pow(1024, exp), res.getString(resIds[exp - 1]));
    }

}
