/*
 * Supplies PlatformRandomBase with its java.util.Random by fetching it from the Storage held in
 * implStorage.
 */
package random

import java.util.Random

internal class PlatformRandom : PlatformRandomBase() {

	@JvmField
	val implStorage: Storage = Storage()

	override fun getImpl(): Random = implStorage.get()
}
