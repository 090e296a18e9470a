/*
 * Registers client receivers for the two screen-opening payloads; each handler queues its work
 * through the client's execute and passes a new ChargeStatScreen or NatureSelectionScreen, built
 * from the received payload, to method_1507. The screens then read everything they show from that
 * payload.
 */
package com.veldanix.charges.client

import com.veldanix.charges.common.payloads.OpenChargeScreenPayload
import com.veldanix.charges.common.payloads.OpenNatureScreenPayload
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking

@Environment(EnvType.CLIENT)
class ChargesClient : ClientModInitializer {
    override fun onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenChargeScreenPayload.ID) { payload: OpenChargeScreenPayload, context: ClientPlayNetworking.Context ->
            context.client().execute {
                context.client().method_1507(ChargeStatScreen(payload))
            }
        }
        ClientPlayNetworking.registerGlobalReceiver(OpenNatureScreenPayload.ID) { payload: OpenNatureScreenPayload, context: ClientPlayNetworking.Context ->
            context.client().execute {
                context.client().method_1507(NatureSelectionScreen(payload))
            }
        }
    }
}
