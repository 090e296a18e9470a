// Stand-in for the host (Minecraft 1.21.1): custom payloads, packet buffers and codecs, under the
// intermediary names that the mod calls. The bytes sit in a Netty buffer.
package net.minecraft

import io.netty.buffer.ByteBuf

/** CustomPayload. */
interface class_8710 {
    fun method_56479(): class_9154<out class_8710>

    /** CustomPayload.Id. */
    data class class_9154<T : class_8710>(val id: class_2960)
}

/** PacketByteBuf. */
open class class_2540(private val buf: ByteBuf) {
    fun method_53002(value: Int): class_2540 = apply { buf.writeInt(value) }

    fun method_52964(value: Boolean): class_2540 = apply { buf.writeBoolean(value) }

    /**
     * The length goes out as a four-byte int and any length passes, unlike Minecraft's
     * writeString, which writes a VarInt length and throws past 32767 characters.
     */
    fun method_10814(value: String): class_2540 = apply {
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.writeInt(bytes.size)
        buf.writeBytes(bytes)
    }

    fun method_10812(id: class_2960): class_2540 = method_10814(id.toString())

    fun readInt(): Int = buf.readInt()

    fun readBoolean(): Boolean = buf.readBoolean()

    fun method_19772(): String = ByteArray(buf.readInt()).also { buf.readBytes(it) }.toString(Charsets.UTF_8)

    fun method_10810(): class_2960 = class_2960.method_60654(method_19772())
}

/** RegistryByteBuf. */
class class_9129(buf: ByteBuf) : class_2540(buf)

/** PacketCodec. */
interface class_9139<in B, V> {
    fun encode(buf: B, value: V)

    fun decode(buf: B): V

    companion object {
        @JvmStatic
        fun <B, V> method_56438(encoder: (V, B) -> Unit, decoder: (B) -> V): class_9139<B, V> =
            object : class_9139<B, V> {
                override fun encode(buf: B, value: V) = encoder(value, buf)

                override fun decode(buf: B): V = decoder(buf)
            }
    }
}

/** PacketCodecs. */
object class_9135 {
    @JvmField val field_48554: class_9139<class_2540, String> =
        class_9139.method_56438({ value, buf -> buf.method_10814(value) }, { it.method_19772() })

    @JvmField val field_48550: class_9139<class_2540, Int> =
        class_9139.method_56438({ value, buf -> buf.method_53002(value) }, { it.readInt() })

    /** A map as its size, then each key and value. */
    @JvmStatic
    fun <B : class_2540, K, V, M : Map<K, V>> method_56377(
        factory: (Int) -> M, keyCodec: class_9139<B, K>, valueCodec: class_9139<B, V>,
    ): class_9139<B, M> = class_9139.method_56438(
        { map, buf ->
            buf.method_53002(map.size)
            // The size above is a four-byte int here, where Minecraft's map codec writes a VarInt.
            map.forEach { (k, v) -> keyCodec.encode(buf, k); valueCodec.encode(buf, v) }
        },
        { buf ->
            val size = buf.readInt()
            factory(size).also { map ->
                @Suppress("UNCHECKED_CAST")
                repeat(size) { (map as MutableMap<K, V>)[keyCodec.decode(buf)] = valueCodec.decode(buf) }
            }
        },
    )
}
