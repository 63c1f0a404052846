package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

@Composable
fun ItemsLoadingState(
) {
    // Scrolls so the seven cards and their 8dp gaps still fit on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Always shows seven placeholder cards, whatever the real item count will be.
        repeat(7) {
            DsEmptyCardBox(
                modifier = Modifier.fillMaxWidth(),
                // The same skeleton as ComposableSingletons.LoadingStateKt, written here: that file
                // stays out of the build while schedule's shift-prolongation sheet it also holds does.
                content = {
                    DsSkeletonColumnContainer {
                        DsSkeletonComponent(Modifier.width(146.dp).height(16.dp))
                        Spacer(Modifier.fillMaxWidth().height(8.dp))
                        DsSkeletonComponent(Modifier.fillMaxWidth().height(12.dp))
                        DsSkeletonComponent(Modifier.fillMaxWidth().height(12.dp))
                        DsSkeletonComponent(Modifier.width(256.dp).height(12.dp))
                    }
                },
            )
        }
    }
}
