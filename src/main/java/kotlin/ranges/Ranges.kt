/*
 * Static helpers that clamp values into ranges and build or reshape progressions by forwarding to
 * the inherited range classes.
 */
package kotlin.ranges

import kotlin.SinceKotlin

// Facade that forwards to the split range implementation classes.
object RangesKt : RangesKt___RangesKt() {
   @JvmStatic
   fun coerceIn(value: Long, range: LongRange): Long {
      // Example: 15 clamped to 0..10 gives 10, and -3 gives 0; an empty range throws
      // IllegalArgumentException.
      return RangesKt___RangesKt.coerceIn(value, range)
   }

   @SinceKotlin(
      version = "1.1"
   )
   @JvmStatic
   fun rangeTo(start: Float, endInclusive: Float): ClosedFloatingPointRange<Float> {
      // Builds a new range object on each call; a start greater than endInclusive gives an empty
      // range.
      return ClosedFloatRange(start, endInclusive)
   }

   @JvmStatic
   fun reversed(range: IntRange): IntProgression {
      // Example: 1..3 reversed iterates 3, 2, 1.
      return RangesKt___RangesKt.reversed(range)
   }

   @JvmStatic
   fun step(range: IntRange, step: Int): IntProgression {
      // Example: 1..10 with step 3 yields 1, 4, 7, 10; a step of zero or less throws
      // IllegalArgumentException.
      return RangesKt___RangesKt.step(range, step)
   }

   @SinceKotlin(
      version = "1.1"
   )
   @JvmStatic
   fun coerceIn(value: Float?, range: ClosedFloatingPointRange<*>): Comparable<*> {
      // Clamps the value into the range and throws IllegalArgumentException when the range is
      // empty.
      return RangesKt___RangesKt.coerceIn(value, range)
   }
}
