/*
 * Adapts the platform's advertising callback to two Kotlin function values. The system calls
 * onStartSuccess or onStartFailure, and each one forwards its argument unchanged to the matching
 * function given at construction. An exception thrown by either function leaves the callback
 * method.
 */
package callback;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the system's advertising result on to the two callbacks of BleAdvertiser.startAdvertisement.
 */
public final class DelegatingAdvertiseCallback extends AdvertiseCallback {
    private final Function1<AdvertiseSettings, Unit> onSuccess;
    private final Function1<Integer, Unit> onFailure;

    public DelegatingAdvertiseCallback(Function1<AdvertiseSettings, Unit> onSuccess, Function1<Integer, Unit> onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        onSuccess.invoke(settingsInEffect);
    }

    @Override
    public void onStartFailure(int errorCode) {
        // The int error code is boxed to an Integer for the Kotlin function.
        onFailure.invoke(errorCode);
    }
}
