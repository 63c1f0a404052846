/*
 * Static helpers for text search, slicing, comparison and formatting, each forwarding to one of
 * the inherited string implementation classes. Many fix arguments such as the delimiter, suffix,
 * pad character or case rule, so the method name alone does not show how a helper matches; check
 * the forwarded call before reusing one. Nothing is stored between calls, and each result depends
 * only on the arguments.
 */
package kotlin.text

import androidx.compose.ui.text.AnnotatedString

import kotlin.SinceKotlin
import kotlin.internal.IntrinsicConstEvaluation
import kotlin.jvm.internal.StringCompanionObject

// Facade that forwards to the split string implementation classes.
// The `$default` variants pass a bit mask telling which arguments take their default value.
object StringsKt : StringsKt___StringsKt() {
   @SinceKotlin(
      version = "1.3"
   )
   @JvmStatic
   fun clear_2(builder: StringBuilder) {
      // Sets the builder's length to zero and keeps its capacity.
      StringsKt__StringBuilderJVMKt.clear(builder)
   }

   @JvmStatic
   fun contains(text: String, other: String): Boolean {
      // Matches ignoring case because true is passed, so "Hello" contains "ELL".
      return StringsKt__StringsKt.contains(text, other, true)
   }

   @JvmStatic
   fun `contains$default`(text: CharSequence, ch: Char): Boolean {
      // Mask 2 defaults ignoreCase to false, so the character match is case-sensitive.
      return StringsKt__StringsKt.`contains$default`(text, ch, false, 2, null)
   }

   @JvmStatic
   fun `decodeToString$default`(endIndex: Int, bytes: ByteArray): String {
      // Mask 5 (bits 0 and 2) defaults startIndex to 0 and the invalid-sequence flag to false, so
      // bytes from 0 up to endIndex are decoded as UTF-8 and malformed input is replaced instead
      // of throwing.
      return StringsKt__StringsJVMKt.`decodeToString$default`(bytes, 0, endIndex, false, 5, null)
   }

   @JvmStatic
   fun drop(text: String): String {
      // Drops only the first character: "abc" becomes "bc", and an empty string stays empty.
      return StringsKt___StringsKt.drop(text, 1)
   }

   @JvmStatic
   fun endsWith(text: String): Boolean {
      // Case-insensitive suffix check, so "A.CLASS" also matches.
      return StringsKt__StringsJVMKt.endsWith(text, ".class", true)
   }

   @JvmStatic
   fun `endsWith$default`(text: CharSequence): Boolean {
      // Case-sensitive check for the ".xml" suffix; "a.XML" does not match.
      return StringsKt__StringsKt.`endsWith$default`(text, ".xml", false, 2, null)
   }

   @JvmStatic
   fun equals(text: String, other: String): Boolean {
      // Compares ignoring case, so "Abc" equals "aBC".
      return StringsKt__StringsJVMKt.equals(text, other, true)
   }

   @JvmStatic
   fun first(text: String): Char {
      // Throws NoSuchElementException on an empty string, where firstOrNull below returns null.
      return StringsKt___StringsKt.first(text)
   }

   @JvmStatic
   fun firstOrNull(text: String): Char? {
      return StringsKt___StringsKt.firstOrNull(text)
   }

   @JvmStatic
   fun getCASE_INSENSITIVE_ORDER_2(companion: StringCompanionObject) {
      StringsKt__StringsJVMKt.getCASE_INSENSITIVE_ORDER(companion)
   }

   @JvmStatic
   fun getLastIndex(text: String): Int {
      // Index of the last character, which is -1 for an empty string.
      return StringsKt__StringsKt.getLastIndex(text)
   }

   @JvmStatic
   fun `indexOf$default`(text: CharSequence, ch: Char, startIndex: Int, mask: Int): Int {
      // The character is bit 0, startIndex bit 1 and ignoreCase bit 2, so a caller mask with value
      // 2 set replaces startIndex with 0; a miss returns -1.
      return StringsKt__StringsKt.`indexOf$default`(text, ch, startIndex, false, mask, null)
   }

   @JvmStatic
   fun `lastIndexOf$default`(text: CharSequence, ch: Char, startIndex: Int, mask: Int): Int {
      // With bit 1 of the mask set, the search starts from the last index instead of startIndex; a
      // miss returns -1.
      return StringsKt__StringsKt.`lastIndexOf$default`(text, ch, startIndex, false, mask, null)
   }

   @JvmStatic
   fun lastOrNull(text: String): Char? {
      // Returns null for an empty string instead of throwing.
      return StringsKt___StringsKt.lastOrNull(text)
   }

   @JvmStatic
   fun lines(text: String): List<String> {
      // Splits on CRLF, LF or CR line breaks; an empty string gives a list with one empty line.
      return StringsKt__StringsKt.lines(text)
   }

   @JvmStatic
   fun padStart(length: Int, text: String): String {
      // Pads on the left with '0', so length 3 and "7" give "007"; longer text comes back
      // unchanged, and a negative length throws IllegalArgumentException.
      return StringsKt__StringsKt.padStart(text, length, '0')
   }

   @JvmStatic
   fun `prependIndent$default`(text: String): String {
      // Mask 1 uses the default indent of four spaces; a blank line shorter than the indent
      // becomes the indent itself.
      return StringsKt__IndentKt.`prependIndent$default`(text, null, 1, null)
   }

   @JvmStatic
   fun regionMatches(thisOffset: Int, length: Int, text: String, other: String): Boolean {
      // Compares length characters of text from thisOffset with other from offset 0, ignoring
      // case; out-of-range offsets give false instead of throwing.
      return StringsKt__StringsJVMKt.regionMatches(text, thisOffset, other, 0, length, true)
   }

   @JvmStatic
   fun `regionMatches$default`(text: String, thisOffset: Int, otherOffset: Int, length: Int, other: String): Boolean {
      // Mask 16 (bit 4) leaves ignoreCase false, so this variant is case-sensitive.
      return StringsKt__StringsJVMKt.`regionMatches$default`(text, thisOffset, other, otherOffset, length, false, 16, null)
   }

   @JvmStatic
   fun removePrefix(text: String, prefix: String): String {
      // Returns the text unchanged when the prefix is absent; "v1.2" with prefix "v" gives "1.2".
      return StringsKt__StringsKt.removePrefix(text, prefix)
   }

   @JvmStatic
   fun removeSuffix(text: String, suffix: String): String {
      // Returns the text unchanged when the suffix is absent.
      return StringsKt__StringsKt.removeSuffix(text, suffix)
   }

   @JvmStatic
   fun removeSurrounding(text: String): String {
      // Strips one pair of double quotes only when both ends have one and the length is at least
      // 2; text quoted at one end only stays as it is.
      return StringsKt__StringsKt.removeSurrounding(text, "\"", "\"")
   }

   @JvmStatic
   fun repeat(n: Int, text: String): String {
      // Repeats the text n times, so 3 and "ab" give "ababab"; 0 gives an empty string, and a
      // negative n throws IllegalArgumentException.
      return StringsKt__StringsJVMKt.repeat(text, n)
   }

   @JvmStatic
   fun `replace$default`(text: String, oldChar: Char, newChar: Char): String {
      // Mask 4 keeps the match case-sensitive, and every occurrence of oldChar is replaced.
      return StringsKt__StringsJVMKt.`replace$default`(text, oldChar, newChar, false, 4, null)
   }

   @JvmStatic
   fun replaceRange(text: CharSequence, startIndex: Int, endIndex: Int, replacement: AnnotatedString): StringBuilder {
      // Copies the text with the span from startIndex up to endIndex replaced; the cast depends on
      // the result being a StringBuilder, and an endIndex below startIndex throws
      // IndexOutOfBoundsException.
      return StringsKt__StringsKt.replaceRange(text, startIndex, endIndex, replacement) as StringBuilder
   }

   @JvmStatic
   fun single(text: String): Char {
      // Throws unless the string has exactly one character: empty text gives
      // NoSuchElementException and longer text gives IllegalArgumentException.
      return StringsKt___StringsKt.single(text)
   }

   @JvmStatic
   fun `split$default`(text: CharSequence, delimiters: CharArray): List<String> {
      // Mask 6 leaves ignoreCase false and limit at 0, meaning no limit, so "a,,b" split on ','
      // gives a, an empty part, and b.
      return StringsKt__StringsKt.`split$default`(text, delimiters, false, 0, 6, null)
   }

   @JvmStatic
   fun startsWith(startIndex: Int, text: String, prefix: String): Boolean {
      // Checks for the prefix at startIndex, ignoring case.
      return StringsKt__StringsJVMKt.startsWith(text, prefix, startIndex, true)
   }

   @JvmStatic
   fun `startsWith$default`(startIndex: Int, text: String, prefix: String): Boolean {
      // Mask 4 defaults only ignoreCase, so the check from startIndex is case-sensitive.
      return StringsKt__StringsJVMKt.`startsWith$default`(text, prefix, startIndex, false, 4, null)
   }

   @JvmStatic
   fun substringAfter(text: String): String {
      // Returns the text after the first line feed, or an empty string when there is none.
      return StringsKt__StringsKt.substringAfter(text, '\n', "")
   }

   @JvmStatic
   fun `substringAfter$1`(text: String): String {
      // Returns the text after the first "journal_mode", or an empty string when it is absent.
      return StringsKt__StringsKt.substringAfter(text, "journal_mode", "")
   }

   @JvmStatic
   fun `substringAfter$default`(text: String): String {
      // Mask 2 defaults the missing value to the whole text, so text without '$' comes back
      // unchanged, while "a$b$c" gives "b$c".
      return StringsKt__StringsKt.`substringAfter$default`(text, '$', null, 2, null)
   }

   @JvmStatic
   fun substringAfterLast(text: String): String {
      // Returns the text after the last '.', so "a.b.c" gives "c"; without a dot the result is
      // empty.
      return StringsKt__StringsKt.substringAfterLast(text, '.', "")
   }

   @JvmStatic
   fun `substringAfterLast$1`(text: String): String {
      return StringsKt__StringsKt.substringAfterLast(text, ".", "")
   }

   @JvmStatic
   fun `substringAfterLast$default`(text: String, delimiter: Char): String {
      // When the delimiter is missing, the whole text is returned.
      return StringsKt__StringsKt.`substringAfterLast$default`(text, delimiter, null, 2, null)
   }

   @JvmStatic
   fun `substringBefore$default`(text: String, delimiter: Char): String {
      // Returns the text before the first delimiter, or the whole text when the delimiter is
      // absent.
      return StringsKt__StringsKt.`substringBefore$default`(text, delimiter, null, 2, null)
   }

   @JvmStatic
   fun substringBeforeLast(text: String, missingDelimiterValue: String): String {
      // "a.b.c" gives "a.b"; without a dot, the caller's missingDelimiterValue is returned.
      return StringsKt__StringsKt.substringBeforeLast(text, ".", missingDelimiterValue)
   }

   @JvmStatic
   fun `substringBeforeLast$default`(text: String): String {
      // Without a dot, the whole text is returned.
      return StringsKt__StringsKt.`substringBeforeLast$default`(text, ".", null, 2, null)
   }

   @JvmStatic
   fun takeLast(text: String): String {
      // Keeps the last four characters, so "abcdef" gives "cdef"; shorter text is returned whole.
      return StringsKt___StringsKt.takeLast(text, 4)
   }

   @JvmStatic
   fun trimEnd(text: String): CharSequence {
      // Removes trailing characters for which Char.isWhitespace is true.
      return StringsKt__StringsKt.trimEnd(text)
   }

   @IntrinsicConstEvaluation
   @JvmStatic
   fun trimIndent(text: String): String {
      // Replacing the common minimal indent with an empty string is what trims it; a blank first
      // or last line is dropped.
      return StringsKt__IndentKt.replaceIndent(text, "")
   }

   @JvmStatic
   fun `trimMargin$default`(text: String): String {
      // Mask 1 uses "|" as the margin prefix, so on each line any leading whitespace up to and
      // including it is removed.
      return StringsKt__IndentKt.`trimMargin$default`(text, null, 1, null)
   }

   @JvmStatic
   fun startsWith(text: String, prefix: String): Boolean {
      // Case-insensitive prefix check from index 0.
      return StringsKt__StringsJVMKt.startsWith(text, prefix, true)
   }

   @JvmStatic
   fun `substringBefore$default`(text: String, delimiter: String): String {
      return StringsKt__StringsKt.`substringBefore$default`(text, delimiter, null, 2, null)
   }

   @JvmStatic
   fun `contains$default`(text: CharSequence, other: String): Boolean {
      // Case-sensitive substring search.
      return StringsKt__StringsKt.`contains$default`(text, other, false, 2, null)
   }

   @JvmStatic
   fun `substringAfter$default`(text: String, delimiter: String): String {
      return StringsKt__StringsKt.`substringAfter$default`(text, delimiter, null, 2, null)
   }

   @JvmStatic
   fun `substringBeforeLast$default`(text: String, delimiter: Char): String {
      return StringsKt__StringsKt.`substringBeforeLast$default`(text, delimiter, null, 2, null)
   }

   @JvmStatic
   fun `endsWith$default`(text: String, ch: Char): Boolean {
      // Case-sensitive check of the last character.
      return StringsKt__StringsKt.`endsWith$default`(text, ch, false, 2, null)
   }

   @JvmStatic
   fun `endsWith$default`(text: String, suffix: String): Boolean {
      return StringsKt__StringsJVMKt.`endsWith$default`(text, suffix, false, 2, null)
   }

   @JvmStatic
   fun `indexOf$default`(text: CharSequence, other: String, startIndex: Int, mask: Int): Int {
      // With bit 1 of the caller's mask set, the search starts at 0 instead of startIndex.
      return StringsKt__StringsKt.`indexOf$default`(text, other, startIndex, false, mask, null)
   }

   @JvmStatic
   fun `lastIndexOf$default`(text: String, other: String): Int {
      // Mask 6 ignores the 0 passed and searches backwards from the last index, case-sensitively,
      // so "." in "a.b.c" gives 3.
      return StringsKt__StringsKt.`lastIndexOf$default`(text, other, 0, false, 6, null)
   }

   @JvmStatic
   fun `replace$default`(text: String, oldValue: String, newValue: String): String {
      // Replaces every occurrence case-sensitively.
      return StringsKt__StringsJVMKt.`replace$default`(text, oldValue, newValue, false, 4, null)
   }

   @JvmStatic
   fun `split$default`(text: CharSequence, delimiters: Array<String>): List<String> {
      // At each position the first delimiter in array order that matches is used; mask 6 keeps the
      // split unlimited and case-sensitive.
      return StringsKt__StringsKt.`split$default`(text, delimiters, false, 0, 6, null)
   }

   @JvmStatic
   fun `startsWith$default`(text: String, ch: Char): Boolean {
      return StringsKt__StringsKt.`startsWith$default`(text, ch, false, 2, null)
   }

   @JvmStatic
   fun `startsWith$default`(text: String, prefix: String): Boolean {
      return StringsKt__StringsJVMKt.`startsWith$default`(text, prefix, false, 2, null)
   }

   @JvmStatic
   fun `startsWith$default`(builder: StringBuilder, prefix: String): Boolean {
      // Case-sensitive prefix check on the builder's current contents.
      return StringsKt__StringsKt.`startsWith$default`(builder, prefix, false, 2, null)
   }
}
