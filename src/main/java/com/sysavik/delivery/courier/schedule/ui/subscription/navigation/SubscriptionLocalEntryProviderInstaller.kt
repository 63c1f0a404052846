/*
 * When invoked, adds four entries to the given scope, each with its own toString key object.
 * SlotSubscriptionScreen gets empty metadata and is drawn by SubscriptionLocalEntryContent with
 * classId 0, which shows SubscriptionScreen. The day, days-of-week and time selector sheets use
 * their own content values. Each sheet carries metadata mapping "bottomsheet" to
 * BottomSheetType.DEFAULT, marking them apart from the untagged screen entry.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

/** Registers the subscription screen and its bottom sheets in the local navigation graph. */
class SubscriptionLocalEntryProviderInstaller(
        val keyStore: ViewModelKeyStore,
) : Function1<EntryProviderScope<NavKey>, Unit> {
    override fun invoke(
            scope: EntryProviderScope<NavKey>,
    ) {
        // classId 0 is the branch that reads the captured value as a ViewModelKeyStore; any other
        // id would call it as a composable instead.
        val screenContent = SubscriptionLocalEntryContent(0, keyStore)
        val metadata = emptyMap<String, Any>()
        scope.addEntryProvider(
                ScheduleScreenNavKeys.SlotSubscriptionScreen::class,
                LocalEntryKeyString1,
                metadata,
        ) { screenContent(it) }
        // One type value feeds all three sheet metadata maps, so changing it here changes every
        // sheet.
        val type = BottomSheetType.DEFAULT
        // The screen entry above has an empty map, so only these sheet entries carry this tag.
        val daySelectorMetadata = mapOf("bottomsheet" to type)
        scope.addEntryProvider(
                SubscriptionScreenNavKeys.DaySelectorBottomSheet::class,
                LocalEntryKeyString2,
                daySelectorMetadata,
                daySelectorBottomSheetContent,
        )
        val daysOfWeekSelectorMetadata = mapOf("bottomsheet" to type)
        scope.addEntryProvider(
                SubscriptionScreenNavKeys.DaysOfWeekSelectorBottomSheet::class,
                LocalEntryKeyString3,
                daysOfWeekSelectorMetadata,
                daysOfWeekSelectorBottomSheetContent,
        )
        val timeSelectorMetadata = mapOf("bottomsheet" to type)
        scope.addEntryProvider(
                SubscriptionScreenNavKeys.TimeSelectorBottomSheet::class,
                LocalEntryKeyString4,
                timeSelectorMetadata,
                timeSelectorBottomSheetContent,
        )
    }
}
