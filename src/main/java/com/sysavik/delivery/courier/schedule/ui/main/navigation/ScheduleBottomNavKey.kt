/*
 * Describes the schedule tab of the bottom bar. The tab uses the calendar icon and the SCHEDULE
 * item, leads to the schedule screen key, and reads its title from string resources.
 */
package com.sysavik.delivery.courier.schedule.ui.main.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey

internal class ScheduleBottomNavKey : BottomNavKey {

    override val iconRes: Int = R.drawable.ic_calendar_outline

    override val item: BottomBarItem = BottomBarItem.SCHEDULE
    override val navKey: NavKey = NavScreenKeys.SchedulePageKeys.ScheduleScreen

    override val title: String
        @Composable
        get() = stringResource(R.string.slots)
}
