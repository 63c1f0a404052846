/*
 * Builds a loading-state placeholder screen from composable lambdas held in file-level values, so
 * each lambda is created once and reused on every recomposition. The screen container passes the
 * header and body lambdas into DsHeaderStateScreenContainer, while the other values draw skeleton
 * bars of fixed heights.
 */
package com.sysavik.delivery.courier.incentives.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.container.headerState.DsHeaderStateScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

internal val headerContentLambda: @Composable () -> Unit = { LoadingStateHeaderContent() }

internal val bodyContentLambda: @Composable () -> Unit = { LoadingStateBodyContent() }

/**
 * The BoxScope receiver means this can only be invoked from inside a Box-based parent.
 */
internal val screenContainerLambda: @Composable BoxScope.() -> Unit = {
    DsHeaderStateScreenContainer(header = headerContentLambda, content = bodyContentLambda)
}

/**
 * Its ColumnScope receiver lets it be passed straight to columnWrapperLambda, giving a 120 dp bar
 * above a full-width 8 dp bar, 8 dp apart.
 */
internal val skeletonColumnLambda: @Composable ColumnScope.() -> Unit = {
    DsSkeletonComponent(modifier = Modifier
        .width(120.dp)
        .height(16.dp))
    DsSkeletonComponent(modifier = Modifier
        .fillMaxWidth()
        .height(8.dp))
}

internal val columnWrapperLambda: @Composable (@Composable ColumnScope.() -> Unit) -> Unit = { content ->
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

/**
 * With no receiver, these three 12 dp bars stack according to whatever layout calls this.
 */
internal val skeletonListLambda: @Composable () -> Unit = {
    repeat(2) {
        DsSkeletonComponent(modifier = Modifier
            .fillMaxWidth()
            .height(12.dp))
    }
    DsSkeletonComponent(modifier = Modifier
        .width(164.dp)
        .height(12.dp))
}
