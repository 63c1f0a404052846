/*
 * Ends a suspended advertising start with Status.Ok when invoked; the AdvertiseSettings argument
 * is not read.
 */
package app.advertising;

import android.bluetooth.le.AdvertiseSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

import ru.tinkoff.core.components.t_bt_host.api.Status;

public final class AdvertiseSuccessCallback implements Function1<AdvertiseSettings, Unit> {
    public final CancellableContinuationImpl continuation;

    public AdvertiseSuccessCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Unit invoke(AdvertiseSettings it) {
        // BleAdvertiser gives this same continuation to the failure callback too, so whichever
        // callback fires first sets the result.
        this.continuation.resumeWith(Status.Ok.INSTANCE);
        return Unit.INSTANCE;
    }
}
