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
     * Computed on the first call, then cached. Parts: the first 4 chars of androidId, modelId
     * without dots and dashes cut to 6, 2 chars each of brand, device and manufacturer,
     * androidId's hash, and the rest of androidId. For example, modelId "TP1A.220624" gives
     * "TP1A22".
     */
    override fun getDeviceId(): String =
        _deviceId
            ?: "${
                androidId.substring(0, 4)
            }-${
                if (modelId.replace(".", "").replace("-", "").length > 6) {
                    modelId.replace(".", "").replace("-", "").substring(0, 6)
                } else {
                    modelId.replace(".", "").replace("-", "")
                }
            }-${
                brand.substring(0, 2)
            }${
                device.substring(0, 2)
            }${
                manufacturer.substring(0, 2)
            }${
                androidId.hashCode()
            }-${
                androidId.substring(4)
            }".also {
                _deviceId = it
            }
}
