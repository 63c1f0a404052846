/*
 * Turns a domain Route, together with screen callbacks and a timer flow, into the NewRouteUi model
 * of title, sender contact, sender address, subtitle, notices and buttons. The mapper is itself a
 * five-argument function type, so callers invoke it directly. The title, contact, first sender's
 * address and notice split are computed first. Then route.needAccept() picks one of two layouts.
 * The first has a navigable address, an optional subtitle and swipe-based buttons driven by the
 * route's available transitions. The second has a text-only address, no subtitle and a single
 * primary button.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.mapper

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityType
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeLevelUi
import com.sysavik.delivery.courier.core.extensions.filterByType
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.core.ui.delegate.address.SimpleAddressUiDelegate
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.needAccept
import com.sysavik.delivery.courier.orders.core.ui.delegate.contacts.SimpleContactsUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.mapper.RoutePointFormatUiMapper
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.SubtitleUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.TitleUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons.ButtonsUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons.PrimaryButtonUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons.SwipeButtonUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons.TwoButtonsUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteUi

import kotlinx.coroutines.flow.StateFlow

internal class NewRouteUiMapper(
    private val routePointFormatMapper: RoutePointFormatUiMapper,
    private val noticeMapper: NoticeUiMapper,
) : (
    Route,
    (lat: Double, lon: Double) -> Unit,
    () -> Unit,
    () -> Unit,
    StateFlow<Long>
) -> NewRouteUi {

    override fun invoke(
        route: Route,
        onNavigate: (lat: Double, lon: Double) -> Unit,
        onPrimaryButtonClick: () -> Unit,
        onSecondaryButtonClick: () -> Unit,
        timer: StateFlow<Long>,
    ): NewRouteUi {

        val senders = route.waypoints
            .filterByType(WaypointType.SENDER)

        // The title text is resolved from resources only when the delegate asks for it: with
        // ordersCount 3 it formats the list title with 3, and with 1, or with 0, it uses the
        // single-order title.
        val titleDelegate = TitleUiDelegate { resources ->

            if (route.ordersCount > 1) {

               resources.getString(
                   R.string.new_route__orders_list_title,
                   route.ordersCount
               )
            } else {

               resources.getString(R.string.new_route__order_title)
            }
        }

        // Precondition: the route has at least one SENDER waypoint, or first() throws
        // NoSuchElementException. The format mapper below also throws if sender.format has no
        // entry.
        val sender = senders.first()
        

        val contactsDelegate = SimpleContactsUiDelegate(
            formatNameStringRes = routePointFormatMapper(sender.format),
            name = sender.name
        )

        // This is null when the first sender has no operations or its first operation has no
        // address, and both branches then leave addressDelegate null.
        val senderAddress = senders.firstOrNull()?.operations?.firstOrNull()?.details?.address

        // Notices are mapped before the branch because both layouts place them the same way:
        // topNotice takes the first half of the partition and bottomNotice the second.
        val notices = route.notice.map(noticeMapper)

        // Surge and pay notices go first, all others second
        val noticesPair = notices.partition { it.level == NoticeLevelUi.SURGE || it.level == NoticeLevelUi.PAY }

        if (route.needAccept()) {

            val availableTransitions = route.availableTransitions

            // Any count other than exactly one gets a subtitle, formatted with the number of
            // sender waypoints rather than the order count; for example, 3 orders from 2 senders
            // give a subtitle with 2.
            val subtitleDelegate = if (route.ordersCount != 1) {

                SubtitleUiDelegate { resources ->

                    resources.getString(R.string.new_route__subtitle_routes_in_progress, senders.size)
                }
            } else {

                null
            }

            val addressDelegate = senderAddress?.let {

                AddressWithNavUiDelegate(
                    titleResId = R.string.order_address__full_label,
                    address = senderAddress.full,
                    onNavClick = { onNavigate(senderAddress.coordinates.latitude, senderAddress.coordinates.longitude) },
                    true,
                )
            }

            // The shared timer flow is passed on only when the route has an acceptanceTimer;
            // otherwise the buttons receive null.
            val acceptTimerFlow = route.acceptanceTimer?.let { timer }

            // A NEXT transition is required: if availableTransitions is null or holds none, the !!
            // throws NullPointerException. find returns the first match, so any later NEXT entries
            // are ignored.
            val nextTransition = availableTransitions?.find { it.type == ActionOnEntityType.NEXT }!!
            val cancelTransition = availableTransitions?.find { it.type == ActionOnEntityType.CANCEL }

            val nextButtonText = nextTransition.buttonLabel
            return NewRouteUi(
                titleDelegate = titleDelegate,
                pointInfoDelegate = contactsDelegate,
                addressDelegate = addressDelegate,
                subtitleDelegate = subtitleDelegate,
                buttonsDelegate = if (cancelTransition != null) {

                    val cancelButtonText = cancelTransition.buttonLabel

                    // A CANCEL transition adds an outlined secondary button below the swipe, and
                    // the timer reaches only the swipe part.
                    TwoButtonsUiDelegate(
                        primaryButtonText = nextButtonText,
                        onPrimaryButtonClick = onPrimaryButtonClick,
                        secondaryButtonText = cancelButtonText,
                        onSecondaryButtonClick = onSecondaryButtonClick,
                        timer = acceptTimerFlow,
                    )
                } else {

                    // Without CANCEL, the swipe button stands alone, still labelled from the NEXT
                    // transition and calling onPrimaryButtonClick when swiped.
                    SwipeButtonUiDelegate(
                        buttonText = nextButtonText,
                        onSwipe = onPrimaryButtonClick,
                        timerFlow = acceptTimerFlow,
                    )
                },
                topNotice = noticesPair.first,
                bottomNotice = noticesPair.second
            )
        } else {

            val addressDelegate = senderAddress?.let {

                SimpleAddressUiDelegate(senderAddress.full)
            }

            // Of the callbacks, this layout uses only onPrimaryButtonClick, and it fills the
            // buttons area with a single PrimaryButtonUiDelegate.
            return NewRouteUi(
                titleDelegate = titleDelegate,
                pointInfoDelegate = contactsDelegate,
                addressDelegate = addressDelegate,
                subtitleDelegate = null,
                topNotice = noticesPair.first,
                bottomNotice = noticesPair.second,
                buttonsDelegate = PrimaryButtonUiDelegate(onClick = onPrimaryButtonClick)
            )
        }
    }
}
