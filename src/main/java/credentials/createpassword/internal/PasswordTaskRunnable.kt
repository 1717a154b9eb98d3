/*
 * Holds a target and a task code and, when run, casts target to the type that code's branch
 * expects; a mismatched pair throws ClassCastException. Code 22 restores a GlossomAdsFileBasedQueue
 * from its file, skipping malformed entries, and drops every other Exception.
 */
package credentials.createpassword.internal

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several deferred actions on [target], selected by [taskId].
 */
class PasswordTaskRunnable(
	val target: Any?,
	val taskId: Int,
) : Runnable {

	override fun run() {
		when (this.taskId) {
			22 -> (this.target as GlossomAdsFileBasedQueue).apply {
				try {
					if (!getFilePath().isBlank()) {
						// Lines are joined with no separator, so line breaks are lost before the
						// text is split at the queue marker. A malformed entry makes
						// JSONObject throw and is skipped; the entries after it are still offered.
						val strBuilder = BufferedReader(InputStreamReader(FileInputStream(getFilePath()))).use { bufferReader ->
							var str = ""
							var temp: String? = ""
							while (bufferReader.readLine().also {
									temp = it
								} != null) {
								str += temp
							}

							str
						}
						if (!strBuilder.isBlank()) {
							strBuilder.split("#ADFURIKUN_EVENT_QUEUE").forEach {
								if (!it.isBlank()) {
									try {
										offer(JSONObject(it))
									} catch (e: JSONException) {
									}
								}
							}
						}
					}
				} catch (e: Exception) {
				}
			}

		}
	}
}
