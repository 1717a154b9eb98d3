package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity

/**
 * A movie front for one app id; AdfurikunSdk keeps them by app id and passes activity creations
 * and destructions on to their mediators.
 */
open class AdfurikunMovie {
    var mMediater: BaseMediatorCommon? = null

    fun notifyActivityCreated(activity: Activity) {
        mMediater?.notifyActivityCreated(activity)
    }

    fun notifyActivityDestroyed(activity: Activity) {
        mMediater?.notifyActivityDestroyed(activity)
    }
}
