/*
 * Creates threads named with a fixed prefix and a running number starting at 1; Locale.ENGLISH
 * keeps the digits ASCII.
 */
package k7

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory: ThreadFactory {
    val counter = AtomicInteger()

    override fun newThread(r: Runnable): Thread {
        val name = String.format(Locale.ENGLISH, "%s-%d", "IronSourceThread", counter.incrementAndGet())
        return Thread(r, name)
    }
}
