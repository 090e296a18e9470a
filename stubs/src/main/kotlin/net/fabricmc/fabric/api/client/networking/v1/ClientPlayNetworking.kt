// Stand-in for the host (Fabric API networking): the client's side of play networking. What the
// client sends reaches the server's receivers as sent by the player it plays as.
package net.fabricmc.fabric.api.client.networking.v1

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.Receivers
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_310
import net.minecraft.class_8710

object ClientPlayNetworking {
    interface Context {
        fun client(): class_310
    }

    private val receivers = Receivers<Context>()

    @JvmStatic
    fun <T : class_8710> registerGlobalReceiver(id: class_8710.class_9154<T>, handler: (T, Context) -> Unit): Boolean =
        receivers.register(id, handler)

    @JvmStatic
    fun send(payload: class_8710) {
        val player = class_310.method_1551().player ?: throw IllegalStateException("Not connected to a server")
        val received = PayloadTypeRegistry.playC2S().copy(payload, PayloadTypeRegistry.newBuffer())
        ServerPlayNetworking.receive(received, player)
    }

    internal fun receive(payload: class_8710, client: class_310) = receivers.receive(payload, object : Context {
        override fun client() = client
    })
}
