package com.sysavik.delivery.courier.orders.biometry.ui.navigation

// Default content key for bottom sheet entries
internal val bottomSheetEntryToString = { entry: Any -> entry.toString() }
