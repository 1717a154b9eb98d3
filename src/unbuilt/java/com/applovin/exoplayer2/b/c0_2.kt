/*
 * Packs one of four deferred calls into a Runnable, picked by kind, with three untyped arguments
 * cast only when run executes. Kinds 0 to 2 pass the cast arguments to static methods of other
 * classes, and any other kind reports a playback failure to the movie object's listener.
 */
package com.applovin.exoplayer2.b

import android.app.Activity
import android.content.Context
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject
import jp.tjkapp.adfurikunsdk.moviereward.MovieData

class c0_2 (
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
    private val third: Any?
):
    Runnable
{
    override fun run()
    {
        when (kind) {
            0 -> g_2.a_2.h (
                first as g_2.a_2?,
                second as com.applovin.exoplayer2.v_2?,
                third as com.applovin.exoplayer2.c.h_2?
            )
            1 -> com.applovin.impl.privacy.a.i_2.c (
                first as com.applovin.impl.privacy.a.i_2?,
                second as com.applovin.impl.privacy.a.e_2?,
                third as Activity?
            )
            2 -> com.applovin.impl.sdk.t.a (
                first as com.applovin.impl.sdk.t?,
                second as com.applovin.impl.sdk.ad.e_2?,
                third as Context?
            )
            else -> {
                // A mismatched argument throws ClassCastException here, at run time, not at
                // construction.
                val movieObject = first as AdfurikunMovieObject
                val data = second as MovieData
                // If d is null the whole call is skipped, including a(data) and the cast of third.
                movieObject.d?.onFailedPlaying (AdfurikunMovieObject.a (data), third as AdfurikunMovieError)
            }
        }
    }
}
