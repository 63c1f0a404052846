/*
 * Draws a three-circle microphone indicator: the middle and outer circles grow with the recorded
 * sound level, and the center circle changes tint between silence and sound. Construction inflates
 * the circle views and reads sizes, opacities and tints from styled attributes. A VolumeListener
 * must be set before startPulsing, because the PulseTimer it starts reads volumeListener on every
 * tick. The timer drives all animation from outside by reading the public fields here and calling
 * animateCenterCircleColorChange on each switch between silence and sound.
 * isNowAnimateToSilenceState and animatorOfCenterCircleState remember which color change is
 * current.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.sysavik.delivery.courier.R

import com.sysavik.delivery.courier.R.styleable
import ru.weldalix.chat.chatsdk.audiorecord.VolumeListener

class PulseButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    val centerCircle: ImageView
    val middleCircle: ImageView
    val outerCircle: ImageView
    /**
     * Only one timer is kept at a time; startPulsing cancels the previous one before replacing it.
     */
    var pulseTimer: PulseTimer? = null
    var pulseMiddleCircleOpacity: Float = 1f
    var silenceMiddleCircleOpacity: Float = 1f
    var animatorOfCenterCircleState: ValueAnimator? = null
    /**
     * Starts false, so the first silent tick triggers a change to the silence tint, while sound
     * ticks change nothing until silence has been seen.
     */
    var isNowAnimateToSilenceState: Boolean = false
    val silenceCenterCircleColorTint: Int
    val pulseCenterCircleColorTint: Int
    var maxMiddleCircleSize: Float = 1f
    var maxOuterCircleSize: Float = 1f
    var minMiddleCircleSize: Float = 1f
    var minOuterCircleSize: Float = 1f


    /**
     * Read by PulseTimer on every tick; reading it before setVolumeListenerForPulseAnimation
     * throws UninitializedPropertyAccessException.
     */
    lateinit var volumeListener: VolumeListener
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.nchat_voice_helper_pulse_view, this)

        centerCircle = requireViewById(R.id.recognition_center_circle)
        middleCircle = requireViewById(R.id.recognition_middle_circle)
        outerCircle = requireViewById(R.id.recognition_outer_circle)
        middleCircle.alpha = 1f

        val typedAttributes = context.obtainStyledAttributes(attrs, styleable.NChatPulseButton, 0, 0)

        maxMiddleCircleSize = typedAttributes.getDimension(styleable.NChatPulseButton_nchat_max_middle_circle_size, 64f)
        minMiddleCircleSize = typedAttributes.getDimension(styleable.NChatPulseButton_nchat_min_middle_circle_size, 44f)
        maxOuterCircleSize = typedAttributes.getDimension(styleable.NChatPulseButton_nchat_max_outer_circle_size, 90f)
        minOuterCircleSize = typedAttributes.getDimension(styleable.NChatPulseButton_nchat_min_outer_circle_size, 44f)

        silenceMiddleCircleOpacity = typedAttributes.getFloat(styleable.NChatPulseButton_nchat_silence_middle_opacity, 1f)
        // Both tints fall back to the same green, so without these attributes the center color
        // shows no visible change between states.
        silenceCenterCircleColorTint = typedAttributes.getInt(styleable.NChatPulseButton_nchat_silence_center_tint, context.getColor(R.color.nchat_color_green))
        pulseCenterCircleColorTint = typedAttributes.getInt(styleable.NChatPulseButton_nchat_pulse_center_tint, context.getColor(R.color.nchat_color_green))
        silenceMiddleCircleOpacity = typedAttributes.getFloat(styleable.NChatPulseButton_nchat_silence_middle_opacity, 1f)
        pulseMiddleCircleOpacity = typedAttributes.getFloat(styleable.NChatPulseButton_nchat_pulse_middle_opacity, 1f)

        typedAttributes.recycle()
    }


    /**
     * Animates the center circle's color filter from colorFrom to colorTo over 150 ms with
     * ArgbEvaluator. It does not cancel a running animation itself, so callers cancel
     * animatorOfCenterCircleState first, as PulseTimer does.
     */
    fun animateCenterCircleColorChange(colorFrom: Int, colorTo: Int) {
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = PULSE_ANIMATION_SPEED_CENTER_CIRCLE_TRANSITION
        colorAnimation.addUpdateListener { animator ->
            centerCircle.setColorFilter(animator.animatedValue as Int)
        }
        colorAnimation.start()
        animatorOfCenterCircleState = colorAnimation
    }

    /** Пульсация по уровню звука: таймер (пере)запускается, старый отменяется. */
    fun startPulsing() {
        pulseTimer?.cancel()
        pulseTimer = PulseTimer(this).also { it.start() }
    }

    /**
     * Подписаться на изменения уровня звука для анимации пульсации
     *
     * @param volumeListener интерфейс для прослушивания уровня записи звука с микрофона
     */
    fun setVolumeListenerForPulseAnimation(volumeListener: VolumeListener) {
        this.volumeListener = volumeListener
    }


    companion object {
        private const val PULSE_ANIMATION_SPEED_CENTER_CIRCLE_TRANSITION = 150L
        const val PULSE_ANIMATION_SPEED_MIDDLE_AND_OUTER_CIRCLE = 100L
        const val PULSE_ANIMATION_TIMER_COUNT_UP = 30 * 60 * 1000L
        const val PULSE_ANIMATION_TIMER_INTERVAL = 100L
        const val PULSE_ANIMATION_OUTER_CIRCLE_BASE_SCALE = 1.4f

        /**
         * Turns pixel limits into a scale by dividing them by the target's width. Below a level of
         * 0.02 the minimum is returned; otherwise baseScale is raised by 1.8 times the level and
         * clamped, with the minimum checked first. For a 44 px middle circle with limits 44 and 64
         * at level 0.5, 1 * 1.9 = 1.9 is cut to 64 / 44 ≈ 1.45. For the outer circle at level 0.1,
         * 1.4 * 1.18 ≈ 1.65 lies between 1 and 90 / 44 ≈ 2.05, so it is kept.
         */
        fun calculateScale(target: View, audioLevel: Float, baseScale: Float, minScaling: Float, maxScaling: Float): Float {
            val minScale = minScaling / target.width.toFloat()
            if (audioLevel < 0.02f) {
                return minScale
            }
            var scale = baseScale * (1 + audioLevel * 1.8f)
            if (scale < minScale) {
                return minScale
            }
            val maxScale = maxScaling / target.width.toFloat()
            if (scale > maxScale) {
                scale = maxScale
            }
            return scale
        }

        /**
         * Shared by both circles' animations, so each growth overshoots its target slightly before
         * settling.
         */
        val animationInterpolator = OvershootInterpolator()
    }
}
