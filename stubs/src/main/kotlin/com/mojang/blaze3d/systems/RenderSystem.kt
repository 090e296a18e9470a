// Stand-in for the host (Minecraft's render system): there is no renderer, so these draw nothing.
package com.mojang.blaze3d.systems

object RenderSystem {
    @JvmStatic
    fun disableDepthTest() {}

    @JvmStatic
    fun enableDepthTest() {}
}
