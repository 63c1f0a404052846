package com.sysavik.delivery.courier.sdk.analytics.core.internal

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics

internal class DeviceInfo(
    context: Context,
) : CourierSDKAnalytics.DeviceInfo {

    @SuppressLint("HardwareIds")
    val androidId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )

    val brand = Build.BRAND
    val modelId = Build.ID
    val device = Build.DEVICE
    val manufacturer = Build.MANUFACTURER

    private var _deviceId: String? = null
    /**
     * Computed on the first read, then cached; a part shorter than its cut is taken whole. Parts:
     * the first 4 chars of androidId, modelId
     * without dots and dashes cut to 6, 2 chars each of brand, device and manufacturer,
     * androidId's hash, and the rest of androidId. For example, modelId "TP1A.220624" gives
     * "TP1A22".
     */
    override val deviceId: String get() =
        _deviceId
            ?: "${
                androidId.orEmpty().take(4)
            }-${
                if (modelId.replace(".", "").replace("-", "").length > 6) {
                    modelId.replace(".", "").replace("-", "").substring(0, 6)
                } else {
                    modelId.replace(".", "").replace("-", "")
                }
            }-${
                brand.take(2)
            }${
                device.take(2)
            }${
                manufacturer.take(2)
            }${
                androidId.orEmpty().hashCode()
            }-${
                androidId.orEmpty().drop(4)
            }".also {
                _deviceId = it
            }
}
