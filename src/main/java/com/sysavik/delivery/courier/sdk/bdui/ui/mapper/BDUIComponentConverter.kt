/*
 * Converts a tree of BDUI domain components into the matching tree of UI models. Each node is
 * converted by looking up its exact runtime class in a map of factory lambdas. Container factories
 * call back into map() for their children, so a whole nested tree is converted depth-first, with
 * children kept in their original order. Field-level conversions are handed to injected mappers,
 * and most of them are fetched from their Provider only when a component that needs them is
 * converted. A top-level content with no components yields null instead of an empty root.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIBox
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIButton
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUICardList
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUICardListButton
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUICardSmallBlock
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIColumn
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIComponent
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUICounterCard
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIDividerColumnContainer
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIEmptyState
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIHeadlineColumnContainer
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIImageCard
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIInfoBlock
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIInformerPlaceholder
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUILabel
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUILockCard
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIMarkdownText
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUINotificationCard
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIPairCardsBlock
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIRow
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIStatusListCard
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUITrendDeltaCard
import com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline.Headline4UiDelegate
import com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline.Headline5UiDelegate
import com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline.Headline6UiDelegate
import com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline.Headline7UiDelegate
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIBoxUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIButtonUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUICardListButtonUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUICardListUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUICardSmallBlockUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIColumnUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIComponentUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUICounterCardUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIDividerColumnContainerUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIEmptyStateUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIHeadlineColumnContainerUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIImageCardUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIInfoBlockUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIInformerPlaceholderUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUILabelUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUILockCardUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIMarkdownTextUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUINotificationCardUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIPairCardsBlockUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIRootUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIRowUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIStatusListCardUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUITrendDeltaCardUi
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.card.lock.style.DsLockCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle
import javax.inject.Provider
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

/**
 * Owns the converters that the factory lambdas use. paddingsMapper and arrangementMapper are
 * called directly. Every other mapper is fetched with Provider.get() at the moment a factory, or a
 * deferred provider lambda, needs it, so a mapper that a tree never needs is never requested.
 */
class BDUIComponentConverter(
    val iconMapper: Provider<BDUIIconMapper>,
    val arrangementMapper: BDUIArrangementMapper,
    val paddingsMapper: BDUIPaddingsMapper,
    val arrangementTypeMapper: Provider<BDUIArrangementTypeMapper>,
    val statusItemMapper: Provider<BDUIStatusListItemMapper>,
    val progressStyleMapper: Provider<BDUIProgressStyleMapper>,
    val colorMapper: Provider<BDUIColorMapper>,
    val textStyleMapper: Provider<BDUITextStyleMapper>,
    val labelStyleMapper: Provider<BDUILabelStyleMapper>,
    val json: Json,
) {
    fun convert(
        dto: BDUIContent,
    ): BDUIRootUi? {
        // Only the top-level list is walked here; deeper levels are reached through the container
        // factories calling map() recursively.
        val ui = dto.content.map {
            map(dto = it)
        }
        // An empty top-level list returns null rather than a root with no children, so callers
        // must handle a null result as "nothing to show".
        if (ui.isEmpty()) return null
        // The converted list is copied into an ArrayList because that is the collection type
        // BDUIRootUi is built with.
        return BDUIRootUi(ArrayList(ui))
    }

    fun map(dto: BDUIComponent): BDUIComponentUi {
        // The lookup uses the exact runtime class, so a subclass of a registered type does not
        // match its parent's entry. Any class without an entry throws IllegalStateException, and
        // the whole convert() call fails with it.
        val factory = mapper[dto::class] ?: error("Required value was null.")
        return factory.invoke(dto)
    }

    /**
     * The keys are the concrete domain classes, and each value casts its argument back to its own
     * key's type. The cast cannot fail when the lambda is reached through map(), which picks the
     * entry by that same class. The lambdas refer to map() and to the mappers, but only read them
     * when invoked, so building this map during construction needs nothing else to be ready.
     */
    val mapper: Map<KClass<*>, (BDUIComponent) -> BDUIComponentUi> = mapOf(
        BDUIBox::class to {
            val dto = it as BDUIBox
            BDUIBoxUi(
                children = dto.children.mapTo(ArrayList()) { item -> map(item) },
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIColumn::class to {
            val dto = it as BDUIColumn
            BDUIColumnUi(
                children = dto.children.mapTo(ArrayList()) { child -> map(child) },
                scrollable = dto.scrollable,
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace),
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIRow::class to {
            val dto = it as BDUIRow
            BDUIRowUi(
                children = dto.children.mapTo(ArrayList()) { child -> map(child) },
                paddings = paddingsMapper.invoke(dto.paddings),
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace),
                arrangementType = dto.arrangementType?.let { type ->
                    arrangementTypeMapper.get().invoke(type)
                },
                scrollable = dto.scrollable,
            )
        },

        BDUIDividerColumnContainer::class to {
            val dto = it as BDUIDividerColumnContainer
            BDUIDividerColumnContainerUi(
                children = dto.children.mapTo(ArrayList()) { child -> map(child) },
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIHeadlineColumnContainer::class to {
            val dto = it as BDUIHeadlineColumnContainer

            val headline = dto.headline
            val headlinePadding = paddingsMapper.invoke(dto.headlinePadding)

            // All four headline delegates are built for every headline container, sharing the same
            // headline text and already-mapped padding; only the one whose key matches
            // headlineStyle is kept.
            val headlineStyles = mapOf(
                "headline4" to Headline4UiDelegate(headline, headlinePadding),
                "headline5" to Headline5UiDelegate(headline, headlinePadding),
                "headline6" to Headline6UiDelegate(headline, headlinePadding),
                "headline7" to Headline7UiDelegate(headline, headlinePadding),
            )

            BDUIHeadlineColumnContainerUi(
                children = dto.children.mapTo(ArrayList()) { child -> map(child) },
                headlineUiDelegate = headlineStyles.getOrDefault(
                    key = dto.headlineStyle,
                    defaultValue = Headline6UiDelegate(
                        headline = headline,
                        headlinePaddings = headlinePadding
                    )
                ),
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace),
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIEmptyState::class to {
            val dto = it as BDUIEmptyState
            BDUIEmptyStateUi(
                iconRes = iconMapper.get().invoke(dto.iconKey, R.drawable.ic_info_outline),
                title = dto.title,
                message = dto.message,
                buttonText = dto.buttonText,
                onClickAction = dto.onClickAction
            )
        },

        BDUIMarkdownText::class to {
            val dto = it as BDUIMarkdownText
            BDUIMarkdownTextUi(
                markdownText = dto.markdownText,
                paragraphSpacing = arrangementMapper.invoke(dto.paragraphSpace),
                paddings = paddingsMapper.invoke(dto.paddings),
                textColorProvider = {
                    colorMapper.get().invoke(dto.textColor)
                },
                textStyleProvider = {
                    textStyleMapper.get().invoke(dto.textStyle)
                }
            )
        },

        BDUICardList::class to {
            val dto = it as BDUICardList
            BDUICardListUi(
                children = dto.children.mapTo(ArrayList()) { item -> map(item) },
                paddings = paddingsMapper.invoke(dto.paddings),
            )
        },

        BDUICardListButton::class to {
            val dto = it as BDUICardListButton
            BDUICardListButtonUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                title = dto.title,
                description = dto.description,
                action = dto.onClickAction
            )
        },

        BDUIInfoBlock::class to {
            val dto = it as BDUIInfoBlock
            BDUIInfoBlockUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                title = dto.title,
                markdownText = dto.markdownText,
                details = dto.details.orEmpty().map { pair -> pair.title to pair.value }
            )
        },

        BDUIPairCardsBlock::class to {
            val dto = it as BDUIPairCardsBlock
            BDUIPairCardsBlockUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                items = dto.items.mapTo(ArrayList()) { pair -> pair.title to pair.value }
            )
        },

        BDUINotificationCard::class to {
            val dto = it as BDUINotificationCard
            BDUINotificationCardUi(
                title = dto.title,
                markdownMessage = dto.markdownMessage,
                paddings = paddingsMapper.invoke(dto.paddings),
                timestamp = dto.timestamp,
                iconRes = dto.iconKey?.let { key -> iconMapper.get().invoke(key, R.drawable.ic_notification_outline) },
                isUnread = dto.isUnread,
                onClickAction = dto.onClickAction,
                id = dto.id,
                onViewAction = dto.onViewAction,
                json = json
            )
        },

        BDUIInformerPlaceholder::class to {
            val dto = it as BDUIInformerPlaceholder
            BDUIInformerPlaceholderUi(
                key = dto.code
            )
        },

        BDUICardSmallBlock::class to {
            val dto = it as BDUICardSmallBlock
            BDUICardSmallBlockUi(
                title = dto.title,
                text = dto.text,
                isAllowCopyText = dto.isAllowCopyText,
                paddings = paddingsMapper.invoke(it.paddings),
                componentId = it.id
            )
        },

        BDUICounterCard::class to {
            val dto = it as BDUICounterCard
            BDUICounterCardUi(
                title = dto.title,
                count = dto.count,
                total = dto.total,
                onClickAction = dto.onClickAction,
                paddings = paddingsMapper.invoke(dto.paddings),
            )
        },

        BDUILockCard::class to {
            val dto = it as BDUILockCard
            BDUILockCardUi(
                title = dto.title,
                value = dto.text,
                style = if (dto.isLock) DsLockCardStyle.Lock else DsLockCardStyle.Unlock,
                paddings = paddingsMapper.invoke(dto.paddings),
                onClickAction = dto.onClickAction
            )
        },

        BDUITrendDeltaCard::class to {
            val dto = it as BDUITrendDeltaCard
            BDUITrendDeltaCardUi(
                title = dto.title,
                delta = dto.delta,
                paddings = paddingsMapper.invoke(dto.paddings),
            )
        },

        BDUIStatusListCard::class to {
            val dto = it as BDUIStatusListCard
            BDUIStatusListCardUi(
                items = ArrayList(statusItemMapper.get().invoke(dto.items)),
                paddings = paddingsMapper.invoke(dto.paddings),
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace)
            )
        },

        BDUIImageCard::class to {
            val dto = it as BDUIImageCard
            BDUIImageCardUi(
                primaryText = dto.primaryText,
                secondaryText = dto.secondaryText,
                tertiaryText = dto.tertiaryText,
                onClickAction = dto.onClickAction,
                imageUrl = dto.imageUrl,
                progress = dto.progress,
                progressStyle = dto.progressStyle?.let { style -> progressStyleMapper.get().invoke(style) }
                    ?: DsProgressStyle.Success
            )
        },

        BDUIButton::class to {
            val dto = it as BDUIButton
            BDUIButtonUi(
                text = dto.text,
                onClickAction = dto.onClickAction
            )
        },

        BDUILabel::class to {
            val dto = it as BDUILabel
            BDUILabelUi(
                text = dto.text,
                style = labelStyleMapper.get().invoke(dto.level),
            )
        }

    )
}
