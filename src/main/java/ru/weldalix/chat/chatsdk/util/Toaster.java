package ru.weldalix.chat.chatsdk.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzbn;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class Toaster implements zzbn {

    public static Toast lastToast;
    public static final Toaster zza = new Toaster();

    public final static void toast(final int resourceId, @NonNull final Context context) {
        final String text = context.getString(resourceId);
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    @Override
    public Object zza() {
        List ignored = zzfy.zzbl_2;
        return (int) zzpc.zza.get().zzu();
    }
}
