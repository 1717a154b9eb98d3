package com.adcolony.sdk

import kotlin.jvm.internal.Lambda

// Applies the "transparent" flag carried by the message to its owner.
internal class TransparentBackgroundAction(
    private val owner: b1,
    private val info: h0,
) : Lambda<Unit>(0), Function0<Unit> {
    fun setTransparentBackground() {
        owner.a(c0.b(info.a(), "transparent"))
    }

    /**
     * Calling this object as a zero-argument function applies the same flag.
     */
    override fun invoke() {
        setTransparentBackground()
    }
}
