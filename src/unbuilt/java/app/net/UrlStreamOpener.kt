/*
 * Opens a URL string's content stream via java.net.URL.openStream.
 */
package app.net

import com.ironsource.sdk.utils.a.a_2
import java.io.InputStream
import java.net.URL

object UrlStreamOpener : a_2 {
    override fun a(url: String): InputStream {
        return URL(url).openStream()
    }
}
