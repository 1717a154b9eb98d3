package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Error part of an event: its type, a code (-1 when there is none) and a message.
 */
class EventErrorInfo(
    val errorType: String = "",
    val errorCode: Int = -1,
    val errorMessage: String? = null
) {
    /**
     * The message as sent: line breaks flattened and at most 2048 UTF-8 bytes.
     */
    fun convertErrorMessage(): String? {
        val message = errorMessage ?: return null
        return Util.cutMaxStringFromBytesSize(message.replace("\r", " ").replace("\n", " "), Charsets.UTF_8, 2048)
    }
}
