package com.sysavik.delivery.courier.settings.ui.main.navigation

// Content key of an entry: the string form of its navigation key.
internal object ScreenModuleProvideSettingEntryProviderInstallerInlinedEntryDefault1 : (Any) -> Any {
    /**
     * Keys whose toString results are equal get the same content key.
     */
    override fun invoke(key: Any): Any {
        return key.toString()
    }
}
