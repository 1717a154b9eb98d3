/*
 * Defers one of three calls, chosen by kind, that pass a boolean flag to a target.
 */
package com.applovin.exoplayer2.b

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObject

class d0_2 (
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean
):
    Runnable
{
    override fun run()
    {
        when (kind) {
            0 -> g_2.a_2.c (target as g_2.a_2?, flag)

            1 -> (target as com.elvovia.ad.internal.movie.exoplayer.a_2).a.d (flag)

            else ->
                (target as AdfurikunMovieObject).d?.onPrepareSuccess (flag)
        }
    }
}
