/*
 * Returns a "chat" folder inside the app's external pictures directory and creates it when absent.
 * It returns null when storage isn't mounted or the folder can't be made.
 */
package ru.weldalix.chat.chatsdk.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;

public final class AndroidFileUtils {

    @Nullable
    public static File getPicturesExternalPath(final Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "chat");
            // exists() is checked first because mkdirs() returns false for a directory that is
            // already there.
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        }
        return null;
    }
}
