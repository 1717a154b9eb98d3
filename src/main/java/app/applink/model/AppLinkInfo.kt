/*
 * Labels a link Applink or Unclassified and appends a non-null target in parentheses, e.g.
 * Applink(x).
 */
package app.applink.model

class AppLinkInfo(val target: String?, val isApplink: Boolean) {

    override fun toString(): String {
        val targetInfo = target?.let { "($it)" } ?: ""
        return if (isApplink) "Applink$targetInfo" else "Unclassified$targetInfo"
    }
}
