/*
 * Models an attachment for display as either a file or an image. Both kinds share a name, a url
 * and a loading State, and only files also carry a size and a type.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

sealed class AttachmentUi(
    open val name: String,
    open val state: State,
    open val url: String
) {

    data class File(
        override val name: String,
        override val state: State,
        override val url: String,
        val size: String,
        val type: String,
    ) : AttachmentUi(name, state, url)

    data class Image(
        override val name: String,
        override val state: State,
        override val url: String
    ) : AttachmentUi(name, state, url)

    /**
     * Each state is a singleton object, so a `when` over it can be exhaustive.
     */
    sealed interface State {
        data object Loading : State
        data object Error : State
        data object Loaded : State
        data object Preview : State
    }
}
