package com.sysavik.delivery.courier.lock.ui.navigation


// Default content key of an entry: the key's string form
object ScreenModuleProvideEntryProviderInstallerEntryDefault : Function1<Any, Any> {
    /**
     * Keys with equal toString output share one content key.
     */
    override fun invoke(key: Any): Any {
        return key.toString()
    }
}
