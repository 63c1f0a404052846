/*
 * Turns one OperationDetails domain object, two state flows and a set of click callbacks into an
 * OperationDetailsUi screen model built from optional UI delegates. The single invoke call builds
 * notice, action, contact, address, timer and order-number delegates in turn. Each grouping
 * delegate is created only when at least one of its children exists, so sections with no data come
 * out as null. Callbacks are not run here; they are handed to delegates or captured in lambdas.
 * Injected mappers convert actions, timers, notices, labels and the waypoint format, and the class
 * keeps no mutable state in its own fields.
 */
package com.sysavik.delivery.courier.orders.details.ui.mapper

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.communications.domain.model.NoticeLocation
import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.communications.ui.model.LabelLevelUi
import com.sysavik.delivery.courier.core.communications.ui.model.LabelUi
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.support.ui.model.SupportType
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails
import com.sysavik.delivery.courier.orders.core.ui.delegate.CommentUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.ReturnLabelUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.contacts.CallContactsUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.contacts.EmptyContactsUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.contacts.SimpleContactsUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.mapper.RoutePointFormatUiMapper
import com.sysavik.delivery.courier.orders.details.ui.delegate.AddressDetailsUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.CancelActionButtonUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.FullAddressUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.OperationDetailsCardUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.OrderDetailsUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.OrderInfoUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.nextActionButton.DefaultNextButtonUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.nextActionButton.SwipeButtonUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.support.ChatSupportCardUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.delegate.support.VoiceSupportCardUiDelegate
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi
import kotlinx.coroutines.flow.StateFlow

/**
 * Implements a nine-argument function type, so callers invoke an instance directly, as
 * mapper(details, timerFlow, openedFlow, ...). Arguments are positional: onPhoneClick and
 * onOrderNumberClick share the type (String) -> Unit, so swapping them would still compile.
 */
internal class OperationDetailsUiMapper(
    private val actionMapper: ActionMapper,
    private val timerMapper: TimerUiMapper,
    private val noticeUiMapper: NoticeUiMapper,
    private val labelUiMapper: LabelUiMapper,
    private val routePointFormatMapper: RoutePointFormatUiMapper
) : (
    OperationDetails,
    StateFlow<Long>,
    StateFlow<Boolean>,
    (ActionUi) -> Unit,
    (Double, Double) -> Unit,
    (String) -> Unit,
    (String) -> Unit,
    () -> Unit,
    (SupportType) -> Unit
) -> OperationDetailsUi {

    /**
     * Keeps only the notices whose location equals the requested one and maps them through
     * noticeUiMapper. Given notices at ORDER_NUMBER and OPERATION_COMMENT and a request for
     * ORDER_NUMBER, the result wraps a list of one. When nothing matches it returns null instead
     * of an empty list, and invoke relies on that null to decide whether the contacts section is
     * needed.
     */
    private fun getNoticeDelegate(
        notices: List<Notice>,
        location: NoticeLocation,
    ): NoticeListUiDelegate? {
        val appropriateNotices = notices.filter { notice -> notice.location == location }
        return if (appropriateNotices.isEmpty()) {
            null
        } else {
            val mappedNotices = appropriateNotices.map(noticeUiMapper::invoke)
            // The mapped notices are passed to the delegate as a new ArrayList built from the
            // mapped list.
            NoticeListUiDelegate(ArrayList(mappedNotices))
        }
    }

    override operator fun invoke(
        entity: OperationDetails,
        mutableTimerFlow: StateFlow<Long>,
        alwaysOpenedFlow: StateFlow<Boolean>,
        onActionClick: (ActionUi) -> Unit,
        onAddressClick: (Double, Double) -> Unit,
        onPhoneClick: (String) -> Unit,
        onOrderNumberClick: (String) -> Unit,
        onOrderBottomSheetClick: () -> Unit,
        supportClick: (SupportType) -> Unit
    ): OperationDetailsUi {
        val comment = entity.comment
        // A delegate is built for any non-null comment, even an empty string. It is shown only if
        // one of the contacts delegates below is created.
        val commentDelegate = comment?.let(::CommentUiDelegate)
        // A null notice list on the entity yields null here, the same result as a list with no
        // OPERATION_COMMENT entries.
        val operationCommentNoticeDelegate = entity.notice
            ?.let { notice -> getNoticeDelegate(notice, NoticeLocation.OPERATION_COMMENT) }

        val orderNumberNoticeDelegate = entity.notice
            ?.let { notice -> getNoticeDelegate(notice, NoticeLocation.ORDER_NUMBER) }
        val actions = entity.availableActions
            .map(actionMapper::invoke)
        // Only the first NEXT action is used; any later NEXT actions in availableActions are
        // ignored.
        val swipeAction = actions
            .find { action -> action.type == ActionTypeUi.NEXT }
        // Actions that need CODE confirmation get a plain button, and every other confirmation
        // type gets a swipe button. With no NEXT action, the next-action slot stays null.
        val nextActionDelegate =
            swipeAction?.let { action ->
                if (swipeAction.confirmationType == ActionConfirmationType.CODE) {
                    DefaultNextButtonUiDelegate(action, onActionClick)
                } else {
                    SwipeButtonUiDelegate(action, onActionClick)
                }
            }
        // As with NEXT, only the first CANCEL action is taken.
        val cancelAction = actions
            .find { action -> action.type == ActionTypeUi.CANCEL }
        val cancelActionDelegate =
            cancelAction?.let { action -> CancelActionButtonUiDelegate(action, onActionClick) }
        // When voiceSupport is present, its value goes to a voice support card. Otherwise a chat
        // card is used, so the support card is never null.
        val supportCardUiDelegate = entity.voiceSupport
            ?.let { phone -> VoiceSupportCardUiDelegate(phone, supportClick) }
            ?: ChatSupportCardUiDelegate(supportClick)

        // A missing header label becomes an empty string rather than null.
        val headerLabel = entity.headerLabel.orEmpty()
        val deliveryId = entity.deliveryId
        val contact = entity.contact
        val format = entity.waypointFormat
        // Throws NoSuchElementException if the mapper has no entry for this waypoint format.
        val title = routePointFormatMapper(format)
        val phone = contact?.phoneNumber
        // The contacts section exists when there is a contact, a non-empty comment, or an
        // operation-comment notice. An empty comment on its own does not create the section.
        val contactsDelegate = if (contact != null || comment?.isNotEmpty() == true ||
            operationCommentNoticeDelegate != null
        ) {
            // Branch order matters. With no contact, only the comment and notice are shown. A
            // contact with a non-empty phone gets a call button. A contact whose phone is null or
            // "" falls to the simple variant, so phoneNumber = "" gives SimpleContactsUiDelegate.
            when {
                // todo проверить порядок: показывать сначала контакты или комментарий?
                contact == null -> EmptyContactsUiDelegate(
                    commentDelegate,
                    operationCommentNoticeDelegate
                )
                // The lambda captures phone, which the isNullOrEmpty check has proven non-null. A
                // click calls onPhoneClick with that number.
                !phone.isNullOrEmpty() -> CallContactsUiDelegate(
                    formatNameStringRes = title,
                    name = contact.name.orEmpty(),
                    commentUiDelegate = commentDelegate,
                    noticeListUiDelegate = operationCommentNoticeDelegate,
                    onCallButtonClick = { onPhoneClick(phone) },
                )
                else -> SimpleContactsUiDelegate(
                    formatNameStringRes = title,
                    name = contact.name.orEmpty(),
                    commentUiDelegate = commentDelegate,
                    noticeListUiDelegate = operationCommentNoticeDelegate
                )
            }
        } else {
            null
        }
        val address = entity.address
        // Built only when the entity has an address. The navigation click passes latitude first,
        // then longitude, matching the (Double, Double) order of onAddressClick. The details block
        // is present only when the address carries details.
        val addressesDelegate = address?.let {
            FullAddressUiDelegate(
                addressUiDelegate = AddressWithNavUiDelegate(
                    titleResId = R.string.order_address__full_label,
                    address = it.full,
                    onNavClick = { onAddressClick(it.coordinates.latitude, it.coordinates.longitude) },
                ),
                addressDetailsUiDelegate = it.details?.let { addressDetails ->
                    AddressDetailsUiDelegate(
                        doorCode = addressDetails.doorCode,
                        flat = addressDetails.flat,
                        floor = addressDetails.floor,
                        porch = addressDetails.porch
                    )
                }
            )
        }
        val timer = entity.timer
        // The card is created if any of timer, contacts or address exists. The timer flow is
        // passed even when timer is null, in which case the mapped timer is null.
        val operationDetailsDelegate =
            if (timer != null || contactsDelegate != null || addressesDelegate != null) {
                OperationDetailsCardUiDelegate(
                    timer = timer?.let { timerMapper(it) },
                    timerStateFlow = mutableTimerFlow,
                    contactsUiDelegate = contactsDelegate,
                    fullAddressUiDelegate = addressesDelegate,
                )
            } else {
                null
            }
        // The order-info block and its label exist only when orderNumber is non-null; without one,
        // any label, surge, pickup code and packet count are dropped.
        val orderNumberDelegate = entity.orderNumber?.let { orderNumber ->
            val label = entity.label?.let { label -> labelUiMapper(label) }
            val surge = entity.surge
            // Label priority runs: mapped label, then surge text shown as a SURGE-level label,
            // then a return label for RETURN waypoints, then none. With both label and surge set,
            // the surge value is ignored.
            val labelDelegate = if (label != null) {
                LabelUiDelegate(labelUI = label)
            } else if (surge != null) {
                LabelUiDelegate(
                    labelUI = LabelUi(
                        level = LabelLevelUi.SURGE, text = surge
                    )
                )
            } else if (entity.waypointType == WaypointType.RETURN) {
                ReturnLabelUiDelegate()
            } else {
                null
            }
            OrderInfoUiDelegate(
                orderNumber = orderNumber,
                orderNumberFullTextFlow = alwaysOpenedFlow,
                labelUiDelegate = labelDelegate,
                noticeListUiDelegate = orderNumberNoticeDelegate,
                pickupCode = entity.pickupCode,
                packetCount = entity.packetCount,
                onCopyButtonClicked = onOrderNumberClick,
                onOrderNumberClicked = onOrderBottomSheetClick
            )
        }
        // The order-details group is created when there is order info or a cancel action, either
        // of which may be null inside it.
        val orderDetailintsDelegate = if (orderNumberDelegate != null || cancelActionDelegate != null) {
            OrderDetailsUiDelegate(
                orderInfoUiDelegate = orderNumberDelegate,
                cancelActionUiDelegate = cancelActionDelegate
            )
        } else {
            null
        }
        // Only supportCardUiDelegate is always non-null. The card, order details and next-action
        // delegates are null when their inputs are absent.
        return OperationDetailsUi(
            headerLabel = headerLabel,
            deliveryId = deliveryId,
            operationDetailsCardUiDelegate = operationDetailsDelegate,
            orderDetailsUiDelegate = orderDetailintsDelegate,
            supportCardUiDelegate = supportCardUiDelegate,
            nextActionUiDelegate = nextActionDelegate
        )
    }

}
