/*
 * Implements TBTHost over the platform BLE advertiser. startAdvertisement checks, in order, that
 * nothing is already running, the adapter exists, permission is granted, the adapter is enabled
 * and an LE advertiser exists. It returns the Status of the first check that fails. Otherwise it
 * hands the success callback and a failure lambda to a DelegatingAdvertiseCallback and suspends
 * until one of them resumes with a Status. The lazy BluetoothManager and the advertiseCallback
 * field are shared by start, stop and isAdvertising.
 */
package app.advertising;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.core.content.ContextCompat;

import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import ru.tinkoff.core.components.t_bt_host.api.Status;
import ru.tinkoff.core.components.t_bt_host.api.TBTHost;

import callback.DelegatingAdvertiseCallback;

public final class BleAdvertiser implements TBTHost {
    public final Context context;
    // A failing system service lookup is treated as "no Bluetooth manager".
    public final Lazy bluetoothManagerLazy = LazyKt.lazy(() -> {
        // lazy runs this block once and keeps the result, null included. When the first lookup
        // fails, start and stop keep seeing no manager for the life of this object.
        BluetoothManager bluetoothManager;
        try {
            bluetoothManager = BleAdvertiser.this.context.getSystemService(BluetoothManager.class);
        } catch (Throwable th) {
            bluetoothManager = null;
        }
        return bluetoothManager;
    });
    /**
     * Non-null from the moment a start reaches startAdvertising until stopAdvertisement or a
     * failure clears it. The same instance is what stopAdvertising receives.
     */
    public DelegatingAdvertiseCallback advertiseCallback;

    @Override // ru.tinkoff.core.components.t_bt_host.api.TBTHost
    public final boolean isAdvertising() {
        // Only the stored callback is checked. It is cleared by stopAdvertisement and by a failure
        // callback.
        return this.advertiseCallback != null;
    }

    public BleAdvertiser(Context context) {
        this.context = context;
    }

    /**
     * Each early exit returns a Status directly. The last path returns getResult(), which is the
     * suspension marker unless a callback has already resumed the continuation.
     */
    @Override // ru.tinkoff.core.components.t_bt_host.api.TBTHost
    public final Object startAdvertisement(String uuid, Continuation<? super Status> continuation) {
        // Both builders run before any state check, so a malformed uuid throws from UUID.fromString
        // even when advertising is already running.
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY).setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).setConnectable(true).build();
        AdvertiseData data = new AdvertiseData.Builder().addServiceUuid(new ParcelUuid(UUID.fromString(uuid))).build();
        Pair<AdvertiseSettings, AdvertiseData> advertiseParams = new Pair<>(settings, data);
        AdvertiseSettings advertiseSettings = advertiseParams.getFirst();
        AdvertiseData advertiseData = advertiseParams.getSecond();
        if (this.advertiseCallback != null) {
            return Status.AdvertisementAlreadyRunning.INSTANCE;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) this.bluetoothManagerLazy.getValue();
        BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        if (bluetoothAdapter == null) {
            return Status.BluetoothNotAvailable.INSTANCE;
        }
        // The runtime permission check applies only from API 31. A result other than
        // PERMISSION_GRANTED is treated as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.context, "android.permission.BLUETOOTH_ADVERTISE") != PackageManager.PERMISSION_GRANTED) {
            return Status.PermissionsNotGranted.INSTANCE;
        }
        // Permission is checked before the enabled state, so an app lacking permission on a
        // disabled adapter gets PermissionsNotGranted, not BluetoothNotEnabled.
        if (!bluetoothAdapter.isEnabled()) {
            return Status.BluetoothNotEnabled.INSTANCE;
        }
        // The adapter is read again from the same cached manager; only the LE advertiser is new
        // here, and a null one gives AdvertisementNotAvailable.
        BluetoothManager bluetoothManager2 = (BluetoothManager) this.bluetoothManagerLazy.getValue();
        BluetoothAdapter bluetoothAdapter2 = bluetoothManager2 != null ? bluetoothManager2.getAdapter() : null;
        BluetoothLeAdvertiser bluetoothLeAdvertiser = bluetoothAdapter2 != null ? bluetoothAdapter2.getBluetoothLeAdvertiser() : null;
        if (bluetoothLeAdvertiser == null) {
            return Status.AdvertisementNotAvailable.INSTANCE;
        }
        // Intercepting the caller's continuation routes the resume through the caller's
        // dispatcher. initCancellability ties this wait to the caller's Job, so cancelling the
        // caller cancels the wait.
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuation.initCancellability();
        AdvertiseSuccessCallback successCallback = new AdvertiseSuccessCallback(cancellableContinuation);
        AdvertiseFailureCallback failureCallback = new AdvertiseFailureCallback(cancellableContinuation);
        // The callback is stored before startAdvertising, so a second start gets
        // AdvertisementAlreadyRunning even while the first call is still suspended. A failure clears
        // it, since nothing is advertising then.
        bluetoothLeAdvertiser.startAdvertising(advertiseSettings, advertiseData, this.advertiseCallback = new DelegatingAdvertiseCallback(successCallback, errorCode -> {
            this.advertiseCallback = null;
            return failureCallback.invoke(errorCode);
        }));
        return cancellableContinuation.getResult();
    }

    @Override // ru.tinkoff.core.components.t_bt_host.api.TBTHost
    public final void stopAdvertisement() {
        BluetoothLeAdvertiser bluetoothLeAdvertiser;
        // The advertiser is looked up afresh on each call; when none is available, the platform
        // stop is skipped.
        BluetoothManager bluetoothManager = (BluetoothManager) this.bluetoothManagerLazy.getValue();
        BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        if (bluetoothAdapter != null) {
            bluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        } else {
            bluetoothLeAdvertiser = null;
        }
        if (bluetoothLeAdvertiser != null && this.advertiseCallback != null) {
            bluetoothLeAdvertiser.stopAdvertising(this.advertiseCallback);
        }
        // The field is cleared even when stopAdvertising was skipped, so isAdvertising returns
        // false afterwards and a new start is accepted.
        this.advertiseCallback = null;
    }
}
