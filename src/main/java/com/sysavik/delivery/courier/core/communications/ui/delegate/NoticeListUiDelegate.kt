package com.sysavik.delivery.courier.core.communications.ui.delegate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeUi
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard

/**
 * [UiDelegate] для DsNoticeCard с переданным [notice]
 * Позволяет изолировать логику отдельного уведомления от экрана на котором оно использовано
 */
class NoticeListUiDelegate(
    private val notice: ArrayList<NoticeUi>,
) : UiDelegate {
    @Composable
    override fun Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            notice.forEach { notice ->
                val groupKey = notice.groupKey
                // A notice without a groupKey gets no ViewModel. Its card is then shown without a
                // click handler.
                val noticeListViewModel = if (groupKey == null) {
                    null
                } else {
                    // Отдельная ViewModel для каждой группы уведомлений, ключом служит [groupKey]
                    hiltViewModel<NoticeListViewModel, NoticeListViewModel.Factory>(
                        key = groupKey,
                        creationCallback = remember(groupKey) {
                            { assistedFactory: NoticeListViewModel.Factory ->
                                assistedFactory.create(groupKey)
                            }
                        },
                    )
                }
                DsNoticeCard(
                    text = notice.description,
                    spanStyle = notice.level.style,
                    note = notice.note,
                    icon = null,
                    onClick = if (notice.groupName == null || noticeListViewModel == null) {
                        null
                    } else {
                        // Keyed on the ViewModel and the notice, so the click lambda is rebuilt
                        // when either changes instead of on every recomposition.
                        remember(noticeListViewModel, notice) {
                            {
                                // groupName is non-null here because the enclosing condition rules
                                // out null before this lambda is created. The sheet receives the
                                // key of the ViewModel created for this group.
                                noticeListViewModel.navigator.show(
                                    NavScreenKeys.BottomSheetKeys.NoticeListBottomSheet(
                                        name = notice.groupName!!,
                                        groupKey = noticeListViewModel.key
                                    )
                                )
                            }
                        }
                    },
                )
            }
        }
    }
}
