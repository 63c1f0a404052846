/*
 * Static entry points that pass comparison requests to the inherited implementation classes and
 * return comparators or the larger of two values; apart from the shared comparator instances, no
 * state is kept.
 */
package kotlin.comparisons

import java.util.Comparator

import kotlin.SinceKotlin
import kotlin.jvm.functions.Function1
import kotlin.time.DurationUnit

// Facade that forwards to the split comparison implementation classes.
object ComparisonsKt : ComparisonsKt___ComparisonsKt() {
   @JvmStatic
   fun compareBy(vararg functions: Function1<*, *>): `ComparisonsKt__ComparisonsKt$$ExternalSyntheticLambda3` {
      // The returned comparator applies the functions in order, and the first non-zero comparison
      // decides; the cast depends on the implementation returning this lambda class.
      return ComparisonsKt__ComparisonsKt.compareBy(*functions) as `ComparisonsKt__ComparisonsKt$$ExternalSyntheticLambda3`
   }

   @SinceKotlin(
      version = "1.1"
   )
   @JvmStatic
   fun maxOf(a: DurationUnit, b: DurationUnit): Comparable<*> {
      // Enum values compare by ordinal, so the unit declared later wins; on a tie, a is returned.
      return ComparisonsKt___ComparisonsJvmKt.maxOf(a, b)
   }

   @JvmStatic
   fun naturalOrder(): Comparator<*> {
      // Returns one shared instance, so repeated calls give the same object; reverseOrder below
      // does the same.
      return NaturalOrderComparator.INSTANCE
   }

   @JvmStatic
   fun reverseOrder(): Comparator<*> {
      return ReverseOrderComparator.INSTANCE
   }
}
