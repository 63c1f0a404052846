/*
 * Builds the modal-notification repository on a fresh DataStore, then stores the
 * update-recommended notice through UpdateRecommendedRepositoryImpl and reads it back. A
 * CourierBottomSheetNavigator is built with the update module's entry installer, the sheet's key
 * is shown, and the key is resolved through an entryProvider to check the entry's sheet metadata.
 * The view model then works on that same repository and navigator. Marking the notice viewed
 * empties the stored list, and the update click leaves only EmptyBottomSheetKey on the back stack.
 */
package com.sysavik.delivery.courier.update

import com.sysavik.delivery.courier.testing.awaitUntil
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import com.sysavik.delivery.courier.communications.data.mapper.ModalNotificationMapper
import com.sysavik.delivery.courier.communications.data.repository.ModalNotificationFactory
import com.sysavik.delivery.courier.communications.data.repository.ModalNotificationsLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UpdateRecommendedRepositoryImpl
import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.communications.local.storage.ModalNotificationsStorage
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.update.ui.UpdateRecommendedViewModel
import com.sysavik.delivery.courier.update.ui.navigation.BottomSheetEntryInstaller
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The soft-update sheet: the version check's update-recommended notice is stored, the sheet is
 * found under its key, showing it marks the notice viewed and "update" closes it.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateRecommendedTest {

    @Test
    fun theRecommendedUpdateNoticeIsShownOnceAndTheSheetCloses() {
        // Each run gets a new directory, so the store starts with no notices; the single() below
        // depends on that.
        val dir: File = Files.createTempDirectory("modal").toFile()
        val modal = ModalNotificationsLocalRepositoryImpl(
            ModalNotificationsStorage(PreferenceDataStoreFactory.create { File(dir, "modal.preferences_pb") }),
            ModalNotificationFactory(), ModalNotificationMapper(), Json { ignoreUnknownKeys = true },
        )
        runBlocking { UpdateRecommendedRepositoryImpl(modal).putUpdateRecommendedNotification() }
        // The stored list can come back null, as the isNullOrEmpty check below allows; single()
        // fails unless exactly one notice was stored.
        val notice = runBlocking { modal.getModalNotifications() }!!.single()
        assertEquals(NotificationType.UpdateRecommended, notice.type)

        // The navigator takes a set of installers that add entries to a scope;
        // BottomSheetEntryInstaller is the only one here.
        val sheets = CourierBottomSheetNavigator(setOf<(androidx.navigation3.runtime.EntryProviderScope<NavKey>) -> Unit>(BottomSheetEntryInstaller()), BottomSheetSceneStrategy())
        val key = NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet(notice.id)
        sheets.show(key)
        // Runs every installer on one provider scope, then resolves the key to its entry.
        val entry = entryProvider<NavKey> { sheets.entries.forEach { it(this) } }(key)
        // The "bottomsheet" metadata is what marks the entry as a sheet of the DEFAULT type.
        assertEquals(BottomSheetType.DEFAULT, entry.metadata["bottomsheet"])

        val model = UpdateRecommendedViewModel(MarkNotificationViewedUseCaseImpl(modal), sheets)
        model.markNotificationAsViewed(notice.id)
        // The mark may complete after the call returns, so the main looper is turned until the
        // notice is gone from storage.
        awaitUntil { runBlocking { modal.getModalNotifications() }.isNullOrEmpty() }
        model.onUpdateClick()
        // Only EmptyBottomSheetKey is left, so the sheet shown earlier is no longer on the back
        // stack.
        assertEquals(listOf<NavKey>(EmptyBottomSheetKey), sheets.backStack.toList())
    }
}
