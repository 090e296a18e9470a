// Stand-in for the host (Fabric API networking): payload types and the server's side of play
// networking, between the integrated server and its client in one process. A payload sent is encoded
// with its registered codec, and the receiver gets a new payload decoded from those bytes.
package net.fabricmc.fabric.api.networking.v1

import io.netty.buffer.Unpooled
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class PayloadTypeRegistry<B> private constructor(private val side: String) {
    private val codecs = HashMap<class_8710.class_9154<*>, class_9139<B, *>>()

    fun <T : class_8710> register(id: class_8710.class_9154<T>, codec: class_9139<in B, T>) {
        codecs[id] = codec
    }

    /** A new payload of the same type, read from the bytes its codec writes. Throws for a type nobody registered. */
    internal fun copy(payload: class_8710, buf: B): class_8710 {
        @Suppress("UNCHECKED_CAST")
        val codec = codecs[payload.method_56479()] as class_9139<B, class_8710>?
            ?: throw IllegalArgumentException("Payload type ${payload.method_56479().id} is not registered for $side")
        codec.encode(buf, payload)
        return codec.decode(buf)
    }

    companion object {
        private val C2S = PayloadTypeRegistry<class_9129>("play C2S")
        private val S2C = PayloadTypeRegistry<class_9129>("play S2C")

        @JvmStatic
        fun playC2S(): PayloadTypeRegistry<class_9129> = C2S

        @JvmStatic
        fun playS2C(): PayloadTypeRegistry<class_9129> = S2C

        internal fun newBuffer() = class_9129(Unpooled.buffer())
    }
}

/** The handlers that registerGlobalReceiver set, by payload id; [C] is the handler's context. */
internal class Receivers<C> {
    private val handlers = HashMap<class_8710.class_9154<*>, (class_8710, C) -> Unit>()

    fun <T : class_8710> register(id: class_8710.class_9154<T>, handler: (T, C) -> Unit): Boolean {
        @Suppress("UNCHECKED_CAST")
        handlers[id] = handler as (class_8710, C) -> Unit
        return true
    }

    fun receive(payload: class_8710, context: C) {
        handlers[payload.method_56479()]?.invoke(payload, context)
    }
}

object ServerPlayNetworking {
    interface Context {
        fun player(): class_3222
    }

    private val receivers = Receivers<Context>()

    @JvmStatic
    fun <T : class_8710> registerGlobalReceiver(id: class_8710.class_9154<T>, handler: (T, Context) -> Unit): Boolean =
        receivers.register(id, handler)

    /** To the client that [player] plays on. */
    @JvmStatic
    fun send(player: class_3222, payload: class_8710) {
        val received = PayloadTypeRegistry.playS2C().copy(payload, PayloadTypeRegistry.newBuffer())
        ClientPlayNetworking.receive(received, class_310.method_1551())
    }

    internal fun receive(payload: class_8710, player: class_3222) = receivers.receive(payload, object : Context {
        override fun player() = player
    })
}
