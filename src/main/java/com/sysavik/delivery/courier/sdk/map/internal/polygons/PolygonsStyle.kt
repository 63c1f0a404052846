/*
 * Carries only a Context for polygon styling and defines no style values itself.
 */
package com.sysavik.delivery.courier.sdk.map.internal.polygons

import android.content.Context

internal class PolygonsStyle(val context: Context)
