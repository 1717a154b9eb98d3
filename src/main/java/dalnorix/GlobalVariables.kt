package dalnorix

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.media.PushTokenListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.velmerex.softstarsdk.AnalyticsApplication
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk

/**
 * Application subclass; onCreate runs once per process, before any activity is created.
 */
class GlobalVariables: AnalyticsApplication() {
	var tokenNotification: String = ""

	companion object {
		private var instance: GlobalVariables? = null

		/**
		 * Returns the running Application (set in onCreate), so every caller shares one
		 * tokenNotification with the activity's m_globalVariables.
		 */
		fun getInstance(): GlobalVariables {
			return instance!!
		}
	}

	override fun onCreate() {
		super.onCreate()
		instance = this

		// On a device FirebaseInitProvider has done this already (a second call returns the same app);
		// where content providers start only on first use (Robolectric), it happens here.
		FirebaseApp.initializeApp(this)
		// Picasso's start-up provider gives Picasso its context; where it has not started (Robolectric), asking for it starts it.
		contentResolver.acquireContentProviderClient("$packageName.com.squareup.picasso")?.close()

		// The ad SDK is initialised here so it is ready before the first activity starts.
		AdfurikunSdk.init(this)

		this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
			override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
			}

			override fun onActivityStarted(activity: Activity) {
			}

			// Resumes ad movie playback whenever any activity resumes; does nothing while
			// m_AdMoviePlayer is null.
			override fun onActivityResumed(activity: Activity) {
				val adMoviePlayer = CCallJavaFunc.m_AdMoviePlayer
				if (adMoviePlayer != null) {
					adMoviePlayer.appActivityResume()
				}
			}

			override fun onActivityPaused(activity: Activity) {
			}

			// Pauses on stop rather than on pause, so playback continues while an activity is only
			// partly covered.
			override fun onActivityStopped(activity: Activity) {
				val adMoviePlayer = CCallJavaFunc.m_AdMoviePlayer
				if (adMoviePlayer != null) {
					adMoviePlayer.appActivityPause()
				}
			}

			override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
			}

			override fun onActivityDestroyed(activity: Activity) {
			}
		})
	}

	/**
	 * Fetches the messaging token asynchronously; the result goes to the listener passed in.
	 */
	fun updateTokenNotification() {
		FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener())
	}
}
