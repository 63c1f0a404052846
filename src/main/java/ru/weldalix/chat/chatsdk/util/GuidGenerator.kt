/*
 * Builds a random GUID-shaped string from eight 4-hex-digit words in the 8-4-4-4-12 layout.
 */
package ru.weldalix.chat.chatsdk.util

import kotlin.math.floor

class GuidGenerator {

    companion object {
        val instance = GuidGenerator()

        fun generateGuid(): String {
            return generateGuidWord() + generateGuidWord() + '-' + generateGuidWord() + '-' + generateGuidWord() + '-' +
                    generateGuidWord() + '-' + generateGuidWord() + generateGuidWord() + generateGuidWord()
        }

        fun generateGuidWord(): String {
            // The value lies in 0x10000..0x1FFFF, so its hex form has five digits starting with 1.
            // Dropping that digit keeps leading zeros: for example, 0x100A3 gives 00a3.
            val guidIntergerValue = floor((1 + Math.random()) * 0x10000).toInt()
            val guidHexValue = guidIntergerValue.toString(16)
            return guidHexValue.substring(1)
        }
    }

}
