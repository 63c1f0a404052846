/*
 * Content key function for the rating entry: returns p1.toString(), or "null" for null.
 */
package com.sysavik.delivery.courier.rating.ui.navigation

public object ScreenModuleEntryDefaultLambda : Function1<Any?, String> {
  override operator fun invoke(p1: Any?): String = p1.toString()
}
