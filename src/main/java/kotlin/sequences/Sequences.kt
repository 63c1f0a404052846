/*
 * Static entry points that build and chain lazy sequences by forwarding to the inherited sequence
 * classes. drop, filter, map, mapNotNull and sortedWith each wrap their input without reading it.
 * Elements move through the chain only when a terminal call such as joinToString iterates it.
 * Several results are cast to concrete sequence classes, so those casts depend on the classes the
 * implementation returns.
 */
package kotlin.sequences

import androidx.activity.result.`ActivityResultRegistry$$ExternalSyntheticLambda2`

import java.util.Comparator

import kotlin.collections.`CollectionsKt___CollectionsKt$asSequence$$inlined$Sequence$1`
import kotlin.jvm.functions.Function1
import kotlin.text.`Regex$$ExternalSyntheticLambda1`

import kotlinx.coroutines.debug.internal.`DebugProbesImpl$$ExternalSyntheticLambda0`

// Facade that forwards to the split sequence implementation classes.
object SequencesKt : SequencesKt___SequencesKt() {
   @JvmStatic
   fun drop(sequence: `CollectionsKt___CollectionsKt$asSequence$$inlined$Sequence$1`, count: Int): Sequence<*> {
      // Skips the first count elements lazily; a count of 0 returns the input, and a negative
      // count throws IllegalArgumentException.
      return SequencesKt___SequencesKt.drop(sequence, count)
   }

   @JvmStatic
   fun emptySequence(): Sequence<*> {
      // Shared singleton that yields no elements.
      return EmptySequence.INSTANCE
   }

   @JvmStatic
   fun filter(
      sequence: `CollectionsKt___CollectionsKt$asSequence$$inlined$Sequence$1`,
      predicate: `DebugProbesImpl$$ExternalSyntheticLambda0`
   ): FilteringSequence<*> {
      return SequencesKt___SequencesKt.filter(sequence, predicate) as FilteringSequence<*>
   }

   @JvmStatic
   fun generateSequence(nextFunction: `ActivityResultRegistry$$ExternalSyntheticLambda2`): Sequence<*> {
      // Produces values from nextFunction until it returns null, and the result can be iterated
      // only once.
      return SequencesKt__SequencesKt.generateSequence(nextFunction)
   }

   @JvmStatic
   fun `joinToString$default`(sequence: Sequence<*>, separator: String): String {
      // Mask 62 (bits 1 to 5) keeps the given separator and takes the defaults for prefix,
      // postfix, limit, truncation marker and transform, so elements are joined as they are, with
      // no limit.
      return SequencesKt___SequencesKt.`joinToString$default`(sequence, separator, null, null, 0, null, null, 62, null)
   }

   @JvmStatic
   fun map(sequence: Sequence<*>, transform: Function1<*, *>): TransformingSequence<*, *> {
      return SequencesKt___SequencesKt.map(sequence, transform) as TransformingSequence<*, *>
   }

   @JvmStatic
   fun mapNotNull(sequence: `SequencesKt___SequencesKt$sortedWith$1`, transform: Function1<*, *>): FilteringSequence<*> {
      // Applies transform to each element and drops the null results.
      return SequencesKt___SequencesKt.mapNotNull(sequence, transform) as FilteringSequence<*>
   }

   @JvmStatic
   fun sortedWith(sequence: Sequence<*>, comparator: Comparator<*>): `SequencesKt___SequencesKt$sortedWith$1` {
      // Nothing is sorted until iteration, which first reads the whole input into a list, so the
      // input must be finite.
      return SequencesKt___SequencesKt.sortedWith(sequence, comparator) as `SequencesKt___SequencesKt$sortedWith$1`
   }

   @JvmStatic
   fun generateSequence(seedFunction: `Regex$$ExternalSyntheticLambda1`, nextFunction: Function1<*, *>): Sequence<*> {
      // seedFunction is called when iteration starts, and a null seed gives an empty sequence.
      return SequencesKt__SequencesKt.generateSequence(seedFunction, nextFunction)
   }
}
