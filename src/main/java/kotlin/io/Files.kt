/*
 * Forwards file copy, read and write calls to the inherited utility classes and fills in default
 * arguments.
 */
package kotlin.io

import java.io.File
import java.io.IOException

// Facade that forwards to the split file utility classes.
object FilesKt : FilesKt__UtilsKt() {
   @JvmStatic
   @Throws(IOException::class)
   fun `copyTo$default`(source: File, target: File, overwrite: Boolean, mask: Int) {
      // The caller's mask decides which defaults apply: with bit 2 (value 4) set, the default
      // buffer size replaces the 0 passed here, and with bit 1 set, overwrite falls back to false.
      FilesKt__UtilsKt.`copyTo$default`(source, target, overwrite, 0, mask, null)
   }

   @JvmStatic
   @Throws(IOException::class)
   fun `readText$default`(file: File): String {
      // Mask 1 leaves the charset at its default, UTF-8.
      return FilesKt__FileReadWriteKt.`readText$default`(file, null, 1, null)
   }

   @JvmStatic
   @Throws(IOException::class)
   fun `writeText$default`(file: File, text: String) {
      // Mask 2 leaves the charset at its UTF-8 default.
      FilesKt__FileReadWriteKt.`writeText$default`(file, text, null, 2, null)
   }
}
