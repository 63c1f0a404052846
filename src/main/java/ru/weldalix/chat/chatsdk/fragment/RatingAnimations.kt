/*
 * Supplies one spring spec per animation vector dimension. The vector-taking constructor builds a
 * FloatSpringSpec for each component, using that component's value as its threshold, and get
 * returns the spec at an index.
 */
package ru.weldalix.chat.chatsdk.fragment

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec

class RatingAnimations : Animations {
    val owner: Any

    constructor(dampingRatio: Float, stiffness: Float, typeConverter: AnimationVector) {
        owner = Array<FloatSpringSpec>(typeConverter.size) {
            FloatSpringSpec(dampingRatio, stiffness, typeConverter[it])
        }
    }

    constructor(owner: ChatConversationFragment) {
        this.owner = owner
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): FloatAnimationSpec = (owner as Array<FloatSpringSpec>)[index]
}
