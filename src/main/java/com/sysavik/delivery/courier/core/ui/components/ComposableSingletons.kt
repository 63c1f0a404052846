/*
 * Keeps ready-made composable lambdas as shared fields, so screens can pass the same lambda
 * instance instead of building a new one on each composition. The CourierScreenContainerKt group
 * provides snackbar hosts, empty content slots and the shift prolongation sheet. LoadingStateKt
 * provides the skeleton placeholder, which ItemsLoadingState places inside each of its empty
 * cards.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationBottomSheet
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

internal object ComposableSingletons {
    object CourierScreenContainerKt {

        /**
         * The three snackbar host fields look the same: each passes the given state straight to
         * DsSnackbarHost.
         */
        @JvmField
        val snackbarHost = @Composable { it: SnackbarHostState ->
            DsSnackbarHost(it)
        }

        /**
         * These lambdas do nothing, for slots that need content but should show nothing.
         */
        @JvmField
        val emptyContent = @Composable {}

        @JvmField
        val snackbarHostSecond = @Composable { it: SnackbarHostState ->
            DsSnackbarHost(it)
        }

        @JvmField
        val emptyContentSecond = @Composable {}

        @JvmField
        val snackbarHostThird = @Composable { it: SnackbarHostState ->
            DsSnackbarHost(it)
        }

        /**
         * Builds the view model for one shift prolongation notification and shows its bottom
         * sheet.
         */
        @JvmField
        val shiftProlongationSheet =
            @Composable { sheet: NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet ->
                val viewModel = hiltViewModel<ShiftProlongationViewModel, ShiftProlongationViewModel.Factory>(
                    key = rememberSaveable(sheet) { getUuid() },
                    creationCallback = { factory -> factory.create(true, sheet.notificationId) }
                )
                ShiftProlongationBottomSheet(
                    model = viewModel,
                    title = stringResource(id = R.string.slot_extension__notification_title),
                )
            }

        @JvmField
        val emptyContentThird = @Composable {}

        @JvmField
        val emptyContentFourth = @Composable {}
    }

    /**
     * The skeleton content is stored once here, and every loading card uses it.
     */
    object LoadingStateKt {
        @JvmField
        val skeletonColumnContent: @Composable ColumnScope.() -> Unit =
            @Composable {
                // Draws a 146dp title bar, then an 8dp gap, then two full-width 12dp lines and a
                // shorter 256dp line, shaped like a card's text.
                DsSkeletonComponent(Modifier.width(146.dp).height(16.dp))
                Spacer(Modifier.fillMaxWidth().height(8.dp))
                DsSkeletonComponent(Modifier.fillMaxWidth().height(12.dp))
                DsSkeletonComponent(Modifier.fillMaxWidth().height(12.dp))
                DsSkeletonComponent(Modifier.width(256.dp).height(12.dp))
            }

        @JvmField
        val skeletonColumnContainerBox: @Composable BoxScope.() -> Unit =
            @Composable {
                // Wraps the column skeleton in the design-system container so it can be used as a
                // BoxScope slot.
                DsSkeletonColumnContainer(content = skeletonColumnContent)
            }
    }
}
