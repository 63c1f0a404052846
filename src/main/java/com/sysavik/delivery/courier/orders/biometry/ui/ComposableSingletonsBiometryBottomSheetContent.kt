package com.sysavik.delivery.courier.orders.biometry.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator

/**
 * Shared composable lambdas of the biometry bottom sheet, each showing a 48dp loading indicator.
 * Named after its file: the Compose compiler writes its own ComposableSingletons$BiometryBottomSheetContentKt.
 */
object ComposableSingletonsBiometryBottomSheetContent {
  /**
   * Each lambda is built once and shared, so callers get the same instance on every recomposition.
   * The first argument is the Compose group key for that lambda.
   */
  @JvmField
  val `lambda$229980641`: ComposableLambda = composableLambdaInstance(229980641, false, @Composable {
      DsCircularProgressIndicator(modifier = Modifier.size(48.dp))
  })

  @JvmField
  val `lambda$97656896`: ComposableLambda = composableLambdaInstance(97656896, false, @Composable {
      DsCircularProgressIndicator(modifier = Modifier.size(48.dp))
  })

  @JvmField
  val `_lambda$_34666849`: ComposableLambda = composableLambdaInstance(-34666849, false, @Composable {
      DsCircularProgressIndicator(modifier = Modifier.size(48.dp))
  })
}
