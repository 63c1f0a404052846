/*
 * Content key function for the rating entry: returns key.toString(), or "null" for null.
 */
package com.sysavik.delivery.courier.rating.ui.navigation

public object ScreenModuleEntryDefaultLambda : Function1<Any?, String> {
  override operator fun invoke(key: Any?): String = key.toString()
}
