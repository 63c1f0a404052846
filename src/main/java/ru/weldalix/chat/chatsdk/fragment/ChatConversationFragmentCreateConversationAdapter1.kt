/*
 * Opens a tapped chat image in ImageViewerActivity, passing its URL in the IMG_URL extra.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.widget.ImageView
import ru.weldalix.chat.chatsdk.activity.ImageViewerActivity

class ChatConversationFragmentCreateConversationAdapter1(
    private val fragment: ChatConversationFragment
) : Function2<ImageView, String, Unit> {
    override fun invoke(
        itemView: ImageView,
        imageUrl: String
    ) {
        with(fragment.requireActivity()) {
            val intent = Intent(this, ImageViewerActivity::class.java)
            intent.putExtra("IMG_URL", imageUrl)
            // The clip-reveal animation starts at the tapped view's top-left corner (0,0) and uses
            // the view's full width and height as the starting clip.
            startActivity(
                intent,
                ActivityOptions.makeClipRevealAnimation(
                    itemView,
                    0,
                    0,
                    itemView.width,
                    itemView.height
                ).toBundle())
        }
    }
}
