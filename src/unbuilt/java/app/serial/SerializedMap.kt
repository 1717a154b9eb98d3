/*
 * Serializes a map as a zero flags byte, an entry count and alternating key and value objects. On
 * reading, it rebuilds the entries into an unmodifiable map, and readResolve returns that map in
 * place of this wrapper.
 */
package app.serial

import maps.UnmodifiableMaps
import collections.EmptyMaps
import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

class SerializedMap(
    @JvmField var map: Map<*, *>,
) : Externalizable {
    /**
     * Externalizable needs a no-argument constructor; readExternal then replaces the empty map.
     */
    constructor() : this(EmptyMaps.EMPTY)

    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        if (flags != 0.toByte()) throw InvalidObjectException("Unsupported flags value: $flags")
        val size = input.readInt()
        // A negative count is rejected before the builder is sized, and zero yields an empty map.
        if (size < 0) throw InvalidObjectException("Illegal size value: $size.")
        val tmpMap : BuilderMap<Any?, Any?> = BuilderMap(size)
        for (i in 0 until size) tmpMap[input.readObject()] = input.readObject()
        this.map = UnmodifiableMaps.unmodifiable(tmpMap)
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0) // flags
        output.writeInt(map.size)
        map.forEach { (k, v) -> output.writeObject(k); output.writeObject(v) }
    }

    private fun readResolve() : Any = map

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
