/*
 * Gets the device vibrator and reads, from the activity theme, how long to vibrate when voice
 * recording starts.
 */
package ru.weldalix.chat.chatsdk.controller;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sysavik.delivery.courier.R;

public final class VoiceMessageRecordController {

    @Nullable
    public final Vibrator vibrator;
    public final long startRecordVibrationDuration;

    public VoiceMessageRecordController(FragmentActivity activity) {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        boolean durationResolved = theme.resolveAttribute(R.attr.nchat_record_start_vibration_duration,
                typedValue, true);
        // With resolveRefs true, references are followed to their final value. A theme without the
        // attribute gives 0, and an integer attribute of 50 gives 50.
        startRecordVibrationDuration = (durationResolved) ? typedValue.data : 0;
    }
}
