package com.sysavik.delivery.courier.schedule.ui.takeShift.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftScreen

public object ScreenModule {

  // Registers the take-shift screen entry with the default content key and empty metadata
  public fun provideEntryProviderInstaller(): EntryProviderScope<Any>.() -> Unit = {
    entry<NavScreenKeys.MainScreenKeys.TakeShiftScreen> {
      // Content composed for the TakeShiftScreen key; the screen takes no arguments from the key.
      TakeShiftScreen()
    }
  }
}
