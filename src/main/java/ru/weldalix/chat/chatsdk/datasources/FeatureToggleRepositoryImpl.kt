/*
 * Reads three attributes from the context's theme once, at construction, and answers feature
 * queries from those stored values; the theme is not read again later.
 */
package ru.weldalix.chat.chatsdk.datasources

import android.content.Context
import android.util.TypedValue
import com.sysavik.delivery.courier.R

class FeatureToggleRepositoryImpl(context: Context) : FeatureToggleRepository {
    private val areMessagesGroupedByDate: Boolean
    private val isVideoCallAvailable: Boolean
    private val recordAvailableType: Int

    init {
        areMessagesGroupedByDate = TypedValue().let {
            // resolveAttribute returns false when the theme lacks the attribute, which gives
            // false; a resolved value counts as true unless its data is 0.
            context.theme.resolveAttribute(R.attr.nchat_are_messages_grouped_by_date, it, true) && it.data != 0
        }

        isVideoCallAvailable = TypedValue().let {
            context.theme.resolveAttribute(R.attr.nchat_toolbar_video_call_available, it, true) && it.data != 0
        }

        recordAvailableType = TypedValue().let {
            // A missing attribute gives 0, and only the value 1 enables record messages below; for
            // example, 2 gives false.
            if (context.theme.resolveAttribute(R.attr.nchat_record_available_type, it, true)) it.data else 0
        }
    }

    override fun isFeatureEnable(name: FeatureName): Boolean {
        return when (name) {
            FeatureName.ARE_MESSAGES_GROUPED_BY_DATE -> areMessagesGroupedByDate
            FeatureName.IS_VIDEO_CALL_AVAILABLE -> isVideoCallAvailable
            FeatureName.IS_RECORD_MESSAGES_AVAILABLE -> recordAvailableType == 1
        }
    }
}
