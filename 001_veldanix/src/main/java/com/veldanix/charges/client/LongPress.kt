package com.veldanix.charges.client

import kotlin.math.abs

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Deteccao de toque longo (long-press).
 *
 * A origem NAO e atualizada nos movimentos, so quando o toque comeca (`press`). Assim o
 * long-press compara toda a trajetoria (origem fixa -> posicao atual): pequenos ajustes
 * dentro da tolerancia nao zeram a origem nem anulam o long-press. Um deslocamento acima
 * da tolerancia, em qualquer momento, cancela.
 */
@Environment(EnvType.CLIENT)
class LongPress(
    private val limiarMs: Long = LIMIAR_MS,
    private val toleranciaPx: Int = 4,
) {
    private var pressionado = false
    private var inicio = 0L
    private var origemX = 0
    private var origemY = 0
    private var moveu = false

    /** Ultimo mouse visto. */
    var x = 0; private set
    var y = 0; private set

    /** Inicio do toque. So aqui a origem e fixada. */
    fun press(mx: Int, my: Int) {
        pressionado = true
        moveu = false
        inicio = System.currentTimeMillis()
        origemX = mx
        origemY = my
        // x/y start at the press point and are never cleared, so they keep the last position after
        // release.
        x = mx
        y = my
    }

    /** Atualiza so o mouse (posicao + drag detectado); a origem NAO e recalibrada. */
    fun moveu(mx: Int, my: Int) {
        if (!pressionado) return
        x = mx
        y = my
        // Distance is measured from the fixed origin, not the previous point, so slow drift still
        // adds up. With tolerance 4, five pixels of total travel cancels the hold.
        if (abs(mx - origemX) > toleranciaPx || abs(my - origemY) > toleranciaPx) {
            moveu = true // passou da tolerancia da origem em QUALQUER momento -> nao e toque longo
        }
    }

    /** `true` assim que o toque esta parado ha tempo suficiente e nao arrastou. */
    fun ativo(): Boolean = pressionado && !moveu && System.currentTimeMillis() - inicio >= limiarMs

    /** Retorna se o long-press conta AGORA e zera o estado do toque. */
    fun consumiu(): Boolean {
        // Read before the reset. After consumiu the press state is idle whether or not the hold
        // counted.
        val ok = ativo()
        pressionado = false
        moveu = false
        return ok
    }

    fun cancela() {
        pressionado = false
        moveu = false
    }

    companion object {
        const val LIMIAR_MS = 350L
    }
}
