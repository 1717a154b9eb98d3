/*
 * Supplies BaseRandom with the Random read from implStorage each time random is accessed.
 */
package util.random

import java.util.Random

class ThreadLocalRandomSource : BaseRandom() {
    val implStorage = ThreadLocalRandomStorage()

    override val random: Random get() = implStorage.get()
}
