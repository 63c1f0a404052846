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
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIActionTextUi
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
import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle
import com.sysavik.delivery.courier.sdk.ds.theme.DsTheme
import javax.inject.Provider
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

/**
 * Turns server-driven component models into UI models by looking up a converter per runtime class.
 * Some mappers come through Provider and are fetched with get() only when an entry that needs them
 * runs.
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
    /**
     * Maps every top-level component in order. An empty content list yields null rather than an
     * empty root. An unmapped component anywhere in the tree throws and aborts the whole
     * conversion.
     */
    fun convert(
        dto: BDUIContent,
    ): BDUIRootUi? {
        val ui = dto.content.map {
            map(dto = it)
        }
        if (ui.isEmpty()) return null
        return BDUIRootUi(ui)
    }

    /**
     * The lookup uses the exact runtime class, so a subclass of a registered type gets no entry of
     * its own. Any class with no entry throws IllegalStateException.
     */
    fun map(dto: BDUIComponent): BDUIComponentUi {
        // The message is fixed text and does not name the class that was missing.
        val factory = mapper[dto::class] ?: error("Required value was null.")
        return factory.invoke(dto) as BDUIComponentUi
    }

    /**
     * The entries call map() and read mapper themselves. This works because the lambdas only run
     * after construction, when the map is already assigned. Containers recurse through map(), so
     * each nesting level adds stack frames.
     */
    val mapper: Map<KClass<*>, (BDUIComponent) -> BDUIComponentUi> = mapOf(
        BDUIBox::class to {
            val dto = it as BDUIBox
            BDUIBoxUi(
                children = dto.children.map { item -> map(item) },
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIColumn::class to {
            val dto = it as BDUIColumn
            BDUIColumnUi(
                children = dto.children.map { child -> map(child) },
                scrollable = dto.scrollable,
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace),
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIRow::class to {
            val dto = it as BDUIRow
            BDUIRowUi(
                children = dto.children.map { child -> map(child) },
                paddings = paddingsMapper.invoke(dto.paddings),
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace),
                arrangementType = dto.arrangementType?.let { type ->
                    arrangementTypeMapper.get().map[type]
                },
                scrollable = dto.scrollable,
            )
        },

        BDUIDividerColumnContainer::class to {
            val dto = it as BDUIDividerColumnContainer
            BDUIDividerColumnContainerUi(
                children = dto.children.map { child -> map(child) },
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIHeadlineColumnContainer::class to {
            val dto = it as BDUIHeadlineColumnContainer

            val headline = dto.headline
            val headlinePadding = paddingsMapper.invoke(dto.headlinePadding)

            // All four delegates are built on every conversion, even though only one is used.
            val headlineStyles = mapOf(
                "headline4" to Headline4UiDelegate(headline, headlinePadding),
                "headline5" to Headline5UiDelegate(headline, headlinePadding),
                "headline6" to Headline6UiDelegate(headline, headlinePadding),
                "headline7" to Headline7UiDelegate(headline, headlinePadding),
            )

            BDUIHeadlineColumnContainerUi(
                children = dto.children.map { child -> map(child) },
                headLine = headlineStyles.getOrDefault(
                    key = dto.headlineStyle,
                    defaultValue = Headline6UiDelegate(
                        headline = headline,
                        headlinePadding = headlinePadding
                    )
                ),
                arrangementSpace = arrangementMapper.invoke(dto.arrangementSpace),
                paddings = paddingsMapper.invoke(dto.paddings)
            )
        },

        BDUIEmptyState::class to {
            val dto = it as BDUIEmptyState
            BDUIEmptyStateUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                headline = dto.headline,
                description = dto.description,
                actionButton = mapper[BDUIContent.Actions.BDUIActionButton::class]?.invoke(dto.button) as? BDUIButtonUi,
                actionText = (mapper[BDUIContent.Actions.BDUIActionText::class]?.invoke(dto.text) as? BDUIActionTextUi)
            )
        },

        BDUIMarkdownText::class to {
            val dto = it as BDUIMarkdownText
            BDUIMarkdownTextUi(
                text = dto.text,
                paddings = paddingsMapper.invoke(dto.paddings),
                textColor = {
                    // Theme colors by their server-side keys
                    val colors = mapOf(
                        "primary" to DsTheme.colors.primary,
                        "on_primary_high" to DsTheme.colors.onPrimary.high,
                        "on_primary_strong" to DsTheme.colors.onPrimary.strong,
                        "on_primary_medium" to DsTheme.colors.onPrimary.medium,
                        "on_primary_disable" to DsTheme.colors.onPrimary.disable,
                        "on_primary_outline" to DsTheme.colors.onPrimary.outline,
                        "on_primary_invert" to DsTheme.colors.onPrimary.invert,
                        "background" to DsTheme.colors.background,
                        "surface" to DsTheme.colors.surface.default,
                        "surface_invert" to DsTheme.colors.surface.invert,
                        "surface_bubble" to DsTheme.colors.surface.bubble,
                        "on_surface_high" to DsTheme.colors.onSurface.high,
                        "on_surface_strong" to DsTheme.colors.onSurface.strong,
                        "on_surface_medium" to DsTheme.colors.onSurface.medium,
                        "on_surface_disable" to DsTheme.colors.onSurface.disable,
                        "on_surface_outline" to DsTheme.colors.onSurface.outline,
                        "on_surface_invert" to DsTheme.colors.onSurface.invert,
                        "success_on_surface" to DsTheme.colors.success.onSurface,
                        "success_surface" to DsTheme.colors.success.surface,
                        "warning_on_surface" to DsTheme.colors.warning.onSurface,
                        "warning_surface" to DsTheme.colors.warning.surface,
                        "error_on_surface" to DsTheme.colors.error.onSurface,
                        "error_surface" to DsTheme.colors.error.surface,
                        "surge_on_surface" to DsTheme.colors.surge.onSurface,
                        "surge_surface" to DsTheme.colors.surge.surface,
                        "incentive_on_surface" to DsTheme.colors.incentive.onSurface,
                        "incentive_surface" to DsTheme.colors.incentive.surface,
                    )
                    colors.getOrDefault(dto.textColor, DsTheme.colors.onSurface.strong)
                },
                textStyle = {
                    // Theme typography by their server-side keys
                    val styles = mapOf(
                        "score1" to DsTheme.typography.score1,
                        "h4" to DsTheme.typography.h4,
                        "h5" to DsTheme.typography.h5,
                        "h6" to DsTheme.typography.h6,
                        "h7" to DsTheme.typography.h7,
                        "body1" to DsTheme.typography.body1,
                        "body2" to DsTheme.typography.body2,
                        "label" to DsTheme.typography.label,
                        "caption" to DsTheme.typography.caption,
                        "button" to DsTheme.typography.button,
                    )
                    styles.getOrDefault(dto.textStyle, DsTheme.typography.body2)
                }
            )
        },

        BDUICardList::class to {
            val dto = it as BDUICardList
            BDUICardListUi(
                items = dto.items.map { item -> map(item) },
                paddings = paddingsMapper.invoke(dto.paddings),
            )
        },

        BDUICardListButton::class to {
            val dto = it as BDUICardListButton
            BDUICardListButtonUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                title = dto.title,
                description = dto.description,
                onClickAction = dto.onClickAction
            )
        },

        BDUIInfoBlock::class to {
            val dto = it as BDUIInfoBlock
            BDUIInfoBlockUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                iconPaddings = paddingsMapper.invoke(dto.iconPaddings),
                title = dto.title,
                description = dto.description,
                icon = dto.icon
            )
        },

        BDUIPairCardsBlock::class to {
            val dto = it as BDUIPairCardsBlock
            BDUIPairCardsBlockUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                left = dto.left.map { item -> map(item) },
                right = dto.right.map { item -> map(item) }
            )
        },

        BDUINotificationCard::class to {
            val dto = it as BDUINotificationCard
            BDUINotificationCardUi(
                paddings = paddingsMapper.invoke(dto.paddings),
                noticeId = dto.noticeId,
                groupKey = dto.groupKey,
                defaultActions = mapper[BDUINotificationCard.DefaultActions::class]?.invoke(dto.defaultActions)
            )
        },

        BDUIInformerPlaceholder::class to {
            val dto = it as BDUIInformerPlaceholder
            BDUIInformerPlaceholderUi(
                code = dto.code
            )
        },

        BDUICardSmallBlock::class to {
            val dto = it as BDUICardSmallBlock
            BDUICardSmallBlockUi(
                title = dto.title,
                text = dto.text,
                isAllowCopyText = dto.isAllowCopyText,
                paddings = paddingsMapper.invoke(it.paddings),
                id = it.id
            )
        },

        BDUICounterCard::class to {
            val dto = it as BDUICounterCard
            BDUICounterCardUi(
                primaryText = dto.primaryText,
                secondaryText = dto.secondaryText,
                tertiaryText = dto.tertiaryText,
                onClickAction = dto.onClickAction,
                paddings = paddingsMapper.invoke(dto.paddings),
            )
        },

        BDUILockCard::class to {
            val dto = it as BDUILockCard
            BDUILockCardUi(
                blocks = dto.blocks,
                paddings = paddingsMapper.invoke(dto.paddings),
                unlockText = dto.unlockText,
                unlockAction = dto.unlockAction
            )
        },

        BDUITrendDeltaCard::class to {
            val dto = it as BDUITrendDeltaCard
            BDUITrendDeltaCardUi(
                primaryText = dto.primaryText,
                secondaryText = dto.secondaryText,
                tertiaryText = dto.tertiaryText,
                onClickAction = dto.onClickAction,
                trendDelta = dto.trendDelta,
                paddings = paddingsMapper.invoke(dto.paddings),
            )
        },

        BDUIStatusListCard::class to {
            val dto = it as BDUIStatusListCard
            BDUIStatusListCardUi(
                items = dto.items.run { statusItemMapper.get().invoke(dto.items) },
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
                progressStyle = progressStyleMapper.get().map.getOrDefault(
                    key = dto.progressStyle,
                    defaultValue = DsProgressStyle.Success
                )
            )
        },

        BDUIButton::class to {
            mock()
        },

        BDUILabel::class to {
            val dto = it as BDUILabel
            BDUILabelUi(
                text = dto.text,
                style = labelStyleMapper.get().map.getOrDefault(
                    key = dto.level,
                    defaultValue = DsLabelStyle.Neutral,
                ),
            )
        }

    )
}
