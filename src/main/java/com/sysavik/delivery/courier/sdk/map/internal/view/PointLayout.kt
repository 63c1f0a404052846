/*
 * A plain LinearLayout subclass that adds no fields, methods or behaviour.
 */
package com.sysavik.delivery.courier.sdk.map.internal.view

import android.content.Context
import android.widget.LinearLayout

internal class PointLayout(context: Context) : LinearLayout(context)
