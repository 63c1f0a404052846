/*
 * Registers two schedule bottom sheets with a Navigation 3 entry-provider scope. Each registration
 * pairs a nav key class with a content lambda from ScreenModuleComposables, a toString-based
 * content key and metadata tagging it as a DEFAULT bottom sheet. Because the class is itself a
 * function, an instance can be passed wherever an EntryProviderScope builder is expected.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

internal class BottomSheetEntryProviderInstaller : (EntryProviderScope<NavKey>) -> Unit {

    override fun invoke(componentsBuilder: EntryProviderScope<NavKey>) {
        // Both registrations carry identical metadata. They differ only in key class, content-key
        // lambda and content.
        componentsBuilder.addEntryProvider(
            clazz = ScheduleScreenNavKeys.MovementTypeInfoBottomSheet::class,
            clazzContentKey = EntryKeyToString1,
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
            content = movementTypeInfoContent
        )

        componentsBuilder.addEntryProvider(
            clazzContentKey = EntryKeyToString2,
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
            clazz = ScheduleScreenNavKeys.SlotDurationSelectBottomSheet::class,
            content = slotDurationSelectContent,
        )
    }

}
