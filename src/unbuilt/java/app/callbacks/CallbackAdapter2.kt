/*
 * Bundles many unrelated callback interfaces into one adapter that keeps a single target and a
 * kind, casting target to whatever each callback needs. Most methods ignore kind; adClicked and
 * invoke use it to choose a variant. The largest piece, onResponse, parses a message-history JSON
 * reply into a HistoryDetailFragment. It fills the fragment's message map and labels, then either
 * hides the reply controls or wires its buttons, and finally asks it to show the messages. An
 * instance must be registered only for the interface its target matches, since any other call
 * fails its cast.
 */
package app.callbacks

import android.view.View
import androidx.media3.common.util.ListenerSet
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnSuccessListener
import com.velmerex.softstarsdk.DeleteAccount
import com.velmerex.softstarsdk.sdk_login
import java.io.UnsupportedEncodingException
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerCommon
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker_AppLovin
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker_AppLovin
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import listeners.RetryListener
import media.PlayerUpdate
import network.ResponseCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import player.PlaybackStateHolder
import policy.RetryPolicy
import tasks.RetryTask

class CallbackAdapter2(val target: Any, val kind: Int) : ResponseCallback, GraphRequest.GraphJSONObjectCallback,
    RetryListener, OnSuccessListener<Any>, ListenerSet.Event<Any>, com.applovin.exoplayer2.l.p_2.a_2<Any>,
    com.applovin.impl.sdk.j_2.a_2, SynchronizationGuard.CriticalSection<Any?>, RetryPolicy, ConfirmCallback,
    AppLovinAdClickListener {

    /**
     * Any UnsupportedEncodingException from requestDeletion propagates to whoever called
     * onConfirm.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun onConfirm() {
        (target as DeleteAccount).requestDeletion()
    }

    override fun adClicked(ad: AppLovinAd) {
        // Kind 11 only logs the click. Every other kind also calls notifyClick, so target must
        // then be a BannerWorker_AppLovin.
        when (kind) {
            11 -> {
                val common: AdNetworkWorkerCommon = target as AdNetworkWorker_AppLovin
                LogUtil.Companion.debug("adfurikun", common.f() + ": clickListener.adClicked")
            }
            else -> {
                val lovin = target as BannerWorker_AppLovin
                LogUtil.Companion.debug("adfurikun", lovin.f() + ": clickListener.adClicked")
                lovin.notifyClick()
            }
        }
    }

    //RetryPolicy
    override fun retry() {
        (target as RetryTask).restart()
    }

    //ResponseCallback
    override fun onResponse(e: Exception?, r: Any?) {
        // The exception argument is never read. A null body fails inside the try and is swallowed
        // like any other error.
        val fragment = target as HistoryDetailFragment
        val data = r as String?
        try {
            val jsonObj = JSONObject(data)
            // auth is read as a string and converted, so a non-numeric value throws
            // NumberFormatException and the reply is dropped. Only 1 proceeds.
            val auth = jsonObj.getString("auth").toInt()

            if(auth == 1) {
                val desc = jsonObj.getJSONArray("desc")
                // Reset before counting, so a repeated response doesn't add to an earlier unread
                // total.
                fragment.unreadCount = 0

                for (i in 0 until desc.length()) {
                    val _desc = desc.getJSONObject(i)
                    val _tmp = mutableMapOf<String, String>()

                    // Subject, CreateDate and SortName go straight to single labels, so after the
                    // loop they show the last message's values.
                    if (_desc.has("Subject")) {
                        val Subject = _desc.optString("Subject")
                        fragment.subjectText.text = Subject
                    }
                    if (_desc.has("Flag")) {
                        val Flag = _desc.optString("Flag")
                        _tmp.put("Flag", Flag)
                        // Flag "0" counts as unread; any other flag value or a missing Flag does
                        // not.
                        if (Flag == "0")
                            fragment.unreadCount++
                    }
                    if (_desc.has("Content")) {
                        val Content = _desc.optString("Content")
                        _tmp.put("Content", Content.toString())
                    }
                    if (_desc.has("CreateDate")) {
                        val CreateDate = _desc.optString("CreateDate")
                        fragment.dateText.text = CreateDate
                    }
                    if (_desc.has("Sort")) {
                        val Sort = _desc.optString("Sort")
                    }
                    if (_desc.has("SortName")) {
                        val SortName = _desc.optString("SortName")
                        fragment.sortNameText.text = SortName
                    }
                    // ImgUrl holds a JSON array in string form. Parsing it means a malformed array
                    // throws and abandons the whole reply, but the map stores the original string.
                    if (_desc.has("ImgUrl")) {
                        val ImgUrl = _desc.optString("ImgUrl")
                        if (ImgUrl.length > 0) {
                            var JSONArr = JSONArray(ImgUrl)
                            for (i in 0 until JSONArr.length()) {
                                val ImgUrl2 = JSONArr.getString(i)
                            }
                            _tmp.put("ImgUrl", ImgUrl)
                        } else {
                            _tmp.put("ImgUrl", "")
                        }
                    }

                    // Keyed by position in desc, so index 0 is the first message of the reply.
                    fragment.messageMap.put(i, _tmp)
                }


                // Read after the loop, so a missing re_pass throws here and the already-parsed
                // messages are never shown.
                val re_pass = jsonObj.getBoolean("re_pass");

                // Hidden only when all three hold. For example, 3 unread in category "1" with
                // re_pass false hides the controls, while 2 unread, or re_pass true, keeps the
                // standard buttons.
                if(!re_pass && fragment.categoryFlag == "1" && fragment.unreadCount >= 3){
                    //非表示
                    fragment.replyButton.visibility = View.GONE
                    fragment.replyContainer.visibility = View.GONE
                }else {
                    //標準表示
                    fragment.replyButton.setOnClickListener(ViewClickHandler(fragment, 1))
                    fragment.closeButton.setOnClickListener(ButtonClickHandler(fragment, 2))
                    fragment.reloadButton.setOnClickListener(ItemClickHandler(fragment, 2))
                    fragment.backButton.setOnClickListener(PanelClickHandler(fragment, 1))
                }
                fragment.showMessages(fragment.messageMap)
            }
        } catch (e: JSONException) {
            // malformed responses are ignored
        }catch (e: Exception) {
            // any other failure is ignored as well
        }
    }

    /**
     * Called by SynchronizationGuard as its critical section; the result of Uploader.i is returned
     * unchanged.
     */
    override fun execute(): Any? {
        return Uploader.i(target as Uploader)
    }

    override fun invoke(o: Any) {
        // Kind 4 reads playbackState at delivery time, not when the adapter was built. Kind 5
        // passes the update object as is, and every other kind takes the fallback branch.
        when (kind) {
            4 -> {
                val holder = target as PlaybackStateHolder
                val listener = o as androidx.media3.common.n_2.b_2
                listener.v(holder.playbackState)
            }
            5 -> {
                val update = target as PlayerUpdate
                (o as androidx.media3.common.n_2.b_2).n(update)
            }
            else -> com.applovin.exoplayer2.a.a_2.Q(
                target as com.applovin.exoplayer2.a.b_2.a_2,
                o as com.applovin.exoplayer2.a.b_2
            )
        }
    }

    override fun onBlackViewDetected(view: View) {
        com.applovin.impl.adview.activity.b.a_2.h(target as com.applovin.impl.adview.activity.b.a_2, view)
    }

    /**
     * target must be a one-argument Kotlin function; its return value is discarded.
     */
    override fun onSuccess(o: Any) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any) -> Any?
        callback(o)
    }

    /**
     * Only a response without an error leads to login. response and obj are force-unwrapped, so a
     * null in either throws NullPointerException.
     */
    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
        val handler = target as FacebookLoginHandler
        if (response!!.error == null) {
            val email = obj!!.optString("email")
            val id = obj.optString("id")
            val login = handler.activity as sdk_login
            // Mode 0 opens the Preference file privately. FBID and FBEmail are saved before
            // loginWithProvider is called, so they are stored whatever the login does.
            val sharedPreferences = login.getSharedPreferences("Preference", 0)
            sharedPreferences.edit().putString("FBID", id).apply()
            sharedPreferences.edit().putString("FBEmail", email).apply()
            login.loginWithProvider(id, 4, "", email)
        }
    }

}
