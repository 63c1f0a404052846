/*
 * Checks one notice group end to end. The singleton component's notice mapper turns responses into
 * notices. The activity-retained bottom-sheet navigator opens the group's key, and the combined
 * sheet entries resolve that key to a default-type sheet. The view model from the assisted factory
 * then feeds NoticeListBottomSheet until its button empties the sheet stack. The view model is
 * created from key.groupKey, not from the notice, so the mapper's group key is the only link
 * between the two.
 */
package com.sysavik.delivery.courier.core.communications

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListBottomSheet
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The grouped notices sheet: a notice with children, mapped as the order screens map a
 * response, keeps its children under a group key; the app's bottom-sheet set shows them under
 * NoticeListBottomSheet, and "Понятно" closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeListTest {

    /**
     * Compose rule that gives the test setContent, the node finders and waitUntil under
     * Robolectric.
     */
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theGroupsNoticesAreShownInTheSheetAndItsButtonClosesIt() {
        val graph = AppGraph()
        // Two responses: the first has a level, a group name and two children; the second is a
        // bare notice with none of these.
        val notices = graph.singleton.noticeListMapper()(listOf(
            NoticeResponse("Заказ с алкоголем", level = "warning", groupName = "Проверьте документы",
                children = listOf(NoticeResponse("Паспорт покупателя"), NoticeResponse("Возраст 18+"))),
            NoticeResponse("Позвоните за 10 минут"),
        ))
        // A notice with no children gets no group key.
        assertNull(notices[1].groupKey)

        val sheets = graph.retained.provideCourierBottomSheetNavigatorProvider.get()
        val key = BottomSheetKeys.NoticeListBottomSheet(notices[0].groupName!!, notices[0].groupKey!!)
        sheets.show(key)
        // Each sheet entry installer adds its keys to one provider, which is then called with the
        // shown key to get its NavEntry.
        val entry = entryProvider<NavKey> { sheets.entries.forEach { it(this) } }(key)
        // The "bottomsheet" metadata entry is what the bottom-sheet scene strategy reads, and this
        // group sheet is of the default type.
        assertEquals(BottomSheetType.DEFAULT, entry.metadata["bottomsheet"])

        val model = graph.factory<NoticeListViewModel.Factory>(NoticeListViewModel::class.java).create(key.groupKey)
        compose.setContent { SysavikCourierTheme(darkTheme = false) { NoticeListBottomSheet(model, key.name) } }
        // The children arrive asynchronously, so the test waits up to 5 seconds for the first
        // child's text before it checks the second.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Паспорт покупателя").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Возраст 18+").assertExists()
        // The button is found by the text its string resource resolves to in the app context.
        compose.onNodeWithText(ApplicationProvider.getApplicationContext<Application>().getString(R.string.button_evid)).performClick()
        // After the click only EmptyBottomSheetKey remains, which the test treats as no sheet
        // being shown.
        assertEquals(listOf<NavKey>(EmptyBottomSheetKey), sheets.backStack.toList())
    }
}
