/*
 * Reads a whole file as UTF-8 text, or overwrites one with "test". Each stream is closed by use.
 */
package app.files

fun readText(file: java.io.File): String {
    return file.reader(Charsets.UTF_8).use { it.readText() }
}

fun writeTestText(file: java.io.File) {
    file.outputStream().use {
        it.write("test".toByteArray(Charsets.UTF_8))
    }
}
