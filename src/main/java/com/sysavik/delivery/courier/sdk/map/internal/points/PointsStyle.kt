/*
 * Carries only a Context for point styling and defines no style values itself.
 */
package com.sysavik.delivery.courier.sdk.map.internal.points

import android.content.Context

internal class PointsStyle(val context: Context)
