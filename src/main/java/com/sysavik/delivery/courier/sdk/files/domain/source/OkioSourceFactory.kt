/*
 * Holds a Context given at construction and defines no methods.
 */
package com.sysavik.delivery.courier.sdk.files.domain.source

import android.content.Context

class OkioSourceFactory(
    val appContext: Context,
) {
}
