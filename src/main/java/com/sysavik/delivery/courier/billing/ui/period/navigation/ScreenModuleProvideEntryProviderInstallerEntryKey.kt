package com.sysavik.delivery.courier.billing.ui.period.navigation

// Default content key of an entry: the key's string form.
internal val ProvideEntryProviderInstallerEntryKey: (key: Any) -> String = { key -> key.toString() }
