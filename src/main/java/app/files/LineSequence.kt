/*
 * Presents a BufferedReader's lines as a lazy sequence. The reader is never closed here, and
 * because it is consumed, a second iteration resumes where the first stopped.
 */
package app.files

import java.util.NoSuchElementException

class LineSequence(val reader: java.io.BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var nextLine: String? = null
            private var endReached: Boolean = false

            override fun hasNext(): Boolean {
                // Reads ahead one line and caches it. endReached stops any further reads once
                // readLine has returned null.
                if (nextLine == null && !endReached) {
                    nextLine = reader.readLine()
                    if (nextLine == null) endReached = true
                }
                return nextLine != null
            }

            override fun next(): String {
                if (!hasNext()) throw NoSuchElementException()
                val line = nextLine
                // Cleared so that the next hasNext reads a fresh line.
                nextLine = null
                return line!!
            }
        }
    }
}
