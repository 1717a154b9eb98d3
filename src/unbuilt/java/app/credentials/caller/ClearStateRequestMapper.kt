/*
 * Turns a credential-clearing request into a PaymentCallback that identifies the calling app by
 * its package name and signing info, wrapped together in a CallerInfo.
 */
package app.credentials.caller

import android.content.pm.SigningInfo
import android.service.credentials.ClearCredentialStateRequest

import app.dispatch2.PaymentCallback

import callerinfo.CallerInfo

object ClearStateRequestMapper {
    @JvmStatic
    fun buildCallerInfo(request: ClearCredentialStateRequest): PaymentCallback {
        val packageName: String = request.callingAppInfo.packageName
        val signingInfo: SigningInfo = request.callingAppInfo.signingInfo
        // The origin is read but not passed on
        request.callingAppInfo.origin
        val callerInfo: CallerInfo = CallerInfo(packageName, signingInfo)
        return PaymentCallback(callerInfo)
    }
}
