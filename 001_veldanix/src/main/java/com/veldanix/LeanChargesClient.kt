/*
 * Empty client entry point: onInitializeClient registers nothing and does no work when the client
 * starts.
 */
package com.veldanix

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object LeanChargesClient : ClientModInitializer {
	override fun onInitializeClient() {
	}
}
