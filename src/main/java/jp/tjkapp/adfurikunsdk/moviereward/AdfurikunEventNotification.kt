package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Reports each event handed to the trackers in the SDK's log, by app id and type.
 */
object AdfurikunEventNotification {
    fun notify(appId: String?, eventType: String, body: String) {
        LogUtil.detail("adfurikun", "event[$appId] $eventType: $body")
    }
}
