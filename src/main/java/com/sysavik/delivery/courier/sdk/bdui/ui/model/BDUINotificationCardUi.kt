/*
 * Renders a server-driven notification card and schedules background work when the card is viewed.
 * The constructor turns an optional view action into a lambda that serializes it to JSON and
 * enqueues a BDUIOnViewActionWorker through WorkManager. Content reads link and action handlers
 * from composition locals, remembers click callbacks, parses the markdown message and hands
 * everything to DsNotificationCard. A null onClickAction gives the card no click callback, and an
 * absent handler makes clicks do nothing.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.work.WorkManager
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnViewAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUILinkClickHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.work.BDUIOnViewActionWorker
import com.sysavik.delivery.courier.sdk.ds.components.card.DsNotificationCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParser
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** BDUI модель, представляющая карточку уведомления.
 *
 * Основные функции:
 * - Отображение заголовка, текста сообщения и времени отправки
 * - Обработка ссылок в текстовом сообщении по жесту нажатия
 * - Обработка нажатия на карточку уведомления по жесту нажатия
 *
 * Особенности:
 * - Поддерживает кастомную иконку [iconRes]
 * - Поддерживает признак непрочитанного уведомления [isUnread]
 *
 * @property markdownMessage текст сообщения на языке разметки markdown
 */
internal class BDUINotificationCardUi(
    val title: String,
    val markdownMessage: String,
    val paddings: DsPaddings,
    val timestamp: String?,
    val iconRes: Int?,
    val isUnread: Boolean,
    val onClickAction: BDUIOnClickAction?,
    id: String,
    onViewAction: BDUIOnViewAction?,
    json: Json
) : BDUIComponentUi(id) {

    /** Ставит в очередь [BDUIOnViewActionWorker] с сериализованным действием показа. */
    val onViewAction: ((context: Context) -> Unit)? = onViewAction?.let { viewAction ->
        { context ->
            val builder = BDUIOnViewActionWorker.RequestBuilder()
            // The action reaches the worker as a JSON string produced by the Json instance passed
            // to the constructor.
            builder.onViewAction = json.encodeToString(viewAction)
            val request = builder.build()
            // The application context is used for the WorkManager lookup rather than the context
            // the caller passes in.
            WorkManager.getInstance(context.applicationContext).enqueue(request)
        }
    }

    @Composable
    override fun Content() {
        val linkClickHandler = LocalBDUILinkClickHandler.current
        // Keyed on the handler and this component, so the lambda is rebuilt only when either
        // changes; each link click is reported together with this component's id.
        val onLinkClick = remember<(String) -> Unit>(linkClickHandler, this) {
            { link: String -> linkClickHandler?.handleClickOnLink(id, link) }
        }

        val actionHandler = LocalBDUIActionHandler.current
        // With no onClickAction, nothing is remembered and onCardClick stays null.
        val onCardClick = onClickAction?.let { action ->
            remember<() -> Unit>(actionHandler, this) {
                { actionHandler?.handleActionEvent(action) }
            }
        }

        // isUnread is shown as the card's badge, and the timestamp becomes its subtitle.
        DsNotificationCard(
            title = title,
            text = MarkdownParser().parse(markdownMessage),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddings.horizontalPadding, vertical = paddings.verticalPadding),
            subtitle = timestamp,
            iconRes = iconRes,
            badge = isUnread,
            onClick = onCardClick,
            onLinkClick = onLinkClick,
        )
    }
}
