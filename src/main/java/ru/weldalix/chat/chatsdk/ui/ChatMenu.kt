/*
 * Attachment menu that inflates its layout into itself, with a sliding panel over a background
 * layer. It forwards photo, video, document and location picks from the inner ChatMenuItemsList to
 * its own callbacks. Any pick, a background tap or the cancel button runs the matching callback
 * and then hideMenu. showMenu and hideMenu only start animations and switch visibility, and no
 * open or closed state is kept.
 */
package ru.weldalix.chat.chatsdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.ui.view.ChatMenuItemsList

class ChatMenu(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var chatMenuItemsList: ChatMenuItemsList
    private var chatMenuLayout: LinearLayout
    private var layoutBackground: FrameLayout
    /**
     * Because inflate is called with attachToRoot true, it returns the parent view, so this holds
     * the ChatMenu itself and setting it GONE hides the whole component.
     */
    var rootLayout: View

    /**
     * The lambdas set in init read these at click time, so they can be assigned after
     * construction; when one is null the menu still closes.
     */
    var menuCancelListener: (() -> Unit)? = null
    var menuItemPhotoClickListener: (() -> Unit)? = null
    var menuItemVideoClickListener: (() -> Unit)? = null
    var menuItemDocumentClickListener: (() -> Unit)? = null
    var menuItemLocationClickListener: (() -> Unit)? = null

    init {
        rootLayout = LayoutInflater.from(getContext())
            .inflate(R.layout.nchat_item_chat_menu, this, true)

        layoutBackground = requireViewById(R.id.nchat_item_chat_menu_background)
        // Tapping the background layer outside the panel counts as a cancel, with the same effect
        // as the cancel button.
        layoutBackground.setOnClickListener {
            menuCancelListener?.invoke()
            hideMenu()
        }
        chatMenuLayout = requireViewById(R.id.nchat_item_chat_menu_layout)
        chatMenuItemsList = requireViewById(R.id.chat_menu_items_list)
        chatMenuItemsList.menuItemPhotoClickListener = {
            menuItemPhotoClickListener?.invoke()
            hideMenu()
        }
        chatMenuItemsList.menuItemVideoClickListener = {
            menuItemVideoClickListener?.invoke()
            hideMenu()
        }
        chatMenuItemsList.menuItemDocumentClickListener = {
            menuItemDocumentClickListener?.invoke()
            hideMenu()
        }
        chatMenuItemsList.menuItemLocationClickListener = {
            menuItemLocationClickListener?.invoke()
            hideMenu()
        }


        findViewById<Button>(R.id.nchat_item_chat_menu_cancel)!!.setOnClickListener {
            menuCancelListener?.invoke()
            hideMenu()
        }
    }

    /**
     * Slides the panel out while the background animates in parallel. The panel and the whole view
     * become GONE only when the slide ends, so the animation stays on screen while it runs.
     */
    fun hideMenu() {
        val animHide = AnimationUtils.loadAnimation(getContext(), R.anim.nchat_push_out_down)

        animHide.setAnimationListener(object : Animation.AnimationListener {
            // The background animation is chained to the start of the panel animation so both run
            // together; its own end hides only the background layer.
            override fun onAnimationStart(animation: Animation) {
                val animAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.nchat_alpha_show)
                animAlpha.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        layoutBackground.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                })
                layoutBackground.startAnimation(animAlpha)
            }

            override fun onAnimationEnd(animation: Animation) {
                chatMenuLayout.visibility = View.GONE
                rootLayout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        chatMenuLayout.startAnimation(animHide)
    }

    /**
     * The panel and the view are made VISIBLE right after the slide-in starts, so the animation
     * has something to draw; the background becomes visible once the panel animation reports its
     * start.
     */
    fun showMenu() {
        val animShow = AnimationUtils.loadAnimation(getContext(), R.anim.nchat_pull_in_up)

        animShow.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val animHide = AnimationUtils.loadAnimation(getContext(), R.anim.nchat_alpha_hide)
                layoutBackground.startAnimation(animHide)
                layoutBackground.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        chatMenuLayout.startAnimation(animShow)
        chatMenuLayout.visibility = View.VISIBLE
        rootLayout.visibility = View.VISIBLE
    }
}
