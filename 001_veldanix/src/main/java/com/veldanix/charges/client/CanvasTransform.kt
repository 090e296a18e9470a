package com.veldanix.charges.client

import kotlin.math.ceil
import kotlin.math.floor

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332

/**
 * Encaixe "contain" (letterboxing) da UI em uma area fixa.
 *
 * A ideia: TODA a interface e desenhada em coordenadas locais fixas
 * ([canvasW] x [canvasH]). O TRANSFORM escala a UI para caber
 * na area real, centralizada.
 * Assim menus pequenos NUNCA esticam nem vazam pra fora -- a largura da box fica fixa e
 * a altura controlada. Mouse SEMPRE converte pra local com
 * [localX]/[localY] ANTES de qualquer comparacao de hit/zona.
 */
@Environment(EnvType.CLIENT)
class CanvasTransform(private val canvasW: Int, private val canvasH: Int) {
    var scale = 1.0; private set
    var offX = 0.0; private set
    var offY = 0.0; private set

    /** Recalcula a escala/offset para a area real [screenW] x [screenH]. */
    fun compute(screenW: Int, screenH: Int) {
        // Nunca amplia acima de 1x.
        scale = minOf(1.0, screenW / canvasW.toDouble(), screenH / canvasH.toDouble())
        // Centers the scaled canvas. For example, a 332x424 screen with a 664x424 canvas gives
        // scale 0.5, offX 0 and offY (424 - 212) / 2 = 106.
        offX = (screenW - canvasW * scale) / 2
        offY = (screenH - canvasH * scale) / 2
    }

    /** Converte mouse de tela para coordenada local da UI. */
    fun localX(mouseX: Double): Double = (mouseX - offX) / scale

    fun localY(mouseY: Double): Double = (mouseY - offY) / scale

    /** Aplica a transformacao (translacao + escala) no inicio do `render`. */
    fun begin(ctx: class_332) {
        // Translate comes before scale, so a local point p lands at off + p * scale, the exact
        // inverse of localX/localY. Every begin needs a matching end on the same context.
        ctx.method_51448().method_22903()
        ctx.method_51448().method_22904(offX, offY, 0.0)
        ctx.method_51448().method_22905(scale.toFloat(), scale.toFloat(), 1.0f)
    }

    fun end(ctx: class_332) {
        ctx.method_51448().method_22909()
    }

    /** Scissor que acompanha a escala (coords da tela mapeadas de local). */
    fun scissor(ctx: class_332, x1: Int, y1: Int, x2: Int, y2: Int) {
        // Start edges round down and end edges round up, so the clip never cuts a partly covered
        // pixel.
        ctx.method_44379(
            floor(offX + x1 * scale).toInt(),
            floor(offY + y1 * scale).toInt(),
            ceil(offX + x2 * scale).toInt(),
            ceil(offY + y2 * scale).toInt(),
        )
    }
}
