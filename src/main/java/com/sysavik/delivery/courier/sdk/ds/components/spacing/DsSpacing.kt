/*
 * Defines a fixed scale of gaps as classes behind one interface: Zero is 0.dp, Small is 8.dp,
 * Large is 16.dp and ExtraLarge is 24.dp. Callers take a shared instance from the companion and
 * read its composable space getter.
 */
package com.sysavik.delivery.courier.sdk.ds.components.spacing

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Suppress("INAPPLICABLE_JVM_NAME")
interface DsSpacing {

    // Keeps the getter name unmangled despite the Dp value class.
    @get:Composable
    @get:JvmName("getSpace")
    val space: Dp

    /**
     * One shared instance per size; none of the classes holds state.
     */
    companion object {
        val Zero: Zero = Zero()
        val Small: Small = Small()
        val Large: Large = Large()
        val ExtraLarge: ExtraLarge = ExtraLarge()
    }

    /**
     * Lets a caller ask for no gap through the same DsSpacing parameter instead of handling it as
     * a special case.
     */
    class Zero : DsSpacing {
        override val space: Dp
            /**
             * Each override repeats the JvmName so that it matches the interface getter's name.
             */
            @Composable
            @JvmName("getSpace")
            get() = 0.dp
    }

    class Small : DsSpacing {
        override val space: Dp
            @Composable
            @JvmName("getSpace")
            get() = 8.dp
    }

    class Large : DsSpacing {
        override val space: Dp
            @Composable
            @JvmName("getSpace")
            get() = 16.dp
    }

    class ExtraLarge : DsSpacing {
        override val space: Dp
            @Composable
            @JvmName("getSpace")
            get() = 24.dp
    }
}
