/*
 * An adapter that keeps a single target and a kind, casting target to what its callback needs. As
 * the confirm callback of a failed account-deletion dialog it sends the deletion request again.
 */
package app.callbacks

import com.velmerex.softstarsdk.DeleteAccount
import java.io.UnsupportedEncodingException

class CallbackAdapter2(val target: Any, val kind: Int) : ConfirmCallback {

    /**
     * Any UnsupportedEncodingException from deleteAccount propagates to whoever called confirm.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun confirm() {
        (target as DeleteAccount).deleteAccount()
    }
}
