package com.veldanix.charges.client

import com.cobblemon.mod.common.api.pokemon.Natures
import com.cobblemon.mod.common.pokemon.Nature
import com.veldanix.charges.common.payloads.ApplyNaturePayload
import com.veldanix.charges.common.payloads.CancelPayload
import com.veldanix.charges.common.payloads.OpenNatureScreenPayload

import kotlin.math.abs

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Tela de selecao de NATURE: grade 5 colunas de TODAS as natures (nome + modificadores),
 * clica -> `ApplyNaturePayload` e fecha. Fechar sem escolher envia `CancelPayload`.
 */
@Environment(EnvType.CLIENT)
class NatureSelectionScreen(
    private val payload: OpenNatureScreenPayload,
) : class_437(ChargesUi.texto("Selecionar Nature")) {

    /**
     * The canvas is the panel plus its margins: 12 + 640 + 12 = 664 wide and 38 + 380 + 6 = 424
     * tall. The 38 px top margin leaves room for the title plate drawn at guiTop - 7.
     */
    private val tf = CanvasTransform(CANVAS_W, CANVAS_H)
    private val guiLeft = PANEL_X
    private val guiTop = PANEL_Y
    private val guiW = PANEL_W
    private val guiH = PANEL_H
    private var actionTaken = false
    private val toque = LongPress()
    private var arrastou = false
    private var pressX = 0.0; private var pressY = 0.0
    private var scroll = 0
    private var dragRestante = 0.0
    private var tooltip: List<String>? = null
    private var tooltipX = 0; private var tooltipY = 0

    /** Todas as natures do jogo, ordenadas pelo nome exibido. */
    private val naturezas by lazy {
        // This list is sorted once per screen. Every grid index points into it, including the one
        // sent on click.
        Natures.all()
            .sortedBy { class_2561.method_43471(it.displayName).string }
    }

    override fun method_25426() {
        super.method_25426()
        tf.compute(this.field_22789, this.field_22790)
    }

    override fun method_25421(): Boolean = false
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {}

    // --- grade de cards (coords LOCAIS da UI) ---
    private fun nome(n: Nature): String =
        class_2561.method_43471(n.displayName).string
            .ifBlank { n.name.method_12832() }

    private fun gridX(): Int = guiLeft + 15
    private fun gridY(): Int = guiTop + 40
    private fun gridW(): Int = guiW - 30
    // altura fixa da grade -> o rodape fica no mesmo lugar.
    private fun gridH(): Int = 282
    // largura do card: largura da grade menos o padding dos dois lados e a faixa da barra
    // de rolagem, dividida em COLS. Linhas de CARD_H + 5 px de gap.
    private fun cardW(): Int = (gridW() - 16 - 20) / COLS
    /**
     * (282 - 32) / 51 gives 4 rows, so porPagina is 20 cards. cardW is (610 - 36) / 5 = 114.
     */
    private fun linhasVisiveis(): Int = (gridH() - 32) / 51
    private fun cardX(i: Int): Int = gridX() + 8 + (i % COLS) * (cardW() + 5)
    private fun cardY(i: Int): Int = gridY() + 26 + (i / COLS) * 51
    private fun porPagina(): Int = COLS * linhasVisiveis()
    /**
     * This counts the rows beyond the first page, rounded up. For example, 25 natures at 20 per
     * page gives (25 - 20 + 4) / 5 = 1. With fewer natures than a page the numerator goes
     * negative, so maxOf clamps it to 0.
     */
    private fun maxScroll(): Int = maxOf(0, (naturezas.size - porPagina() + COLS - 1) / COLS)

    /**
     * Takes local coordinates and returns an index into naturezas, not a page slot. Returns -1
     * when no visible card is under the point.
     */
    private fun natureAt(mx: Int, my: Int): Int {
        val inicio = scroll * COLS
        for (i in 0 until porPagina()) {
            val idx = inicio + i
            if (idx >= naturezas.size) break
            val cx = cardX(i); val cy = cardY(i)
            if (mx in cx until cx + cardW() && my in cy until cy + CARD_H) return idx
        }
        return -1
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Recomputed every frame so a resize takes effect before the mouse is converted to local
        // coordinates.
        tf.compute(this.field_22789, this.field_22790)
        val mx = tf.localX(mouseX.toDouble()).toInt()
        val my = tf.localY(mouseY.toDouble()).toInt()
        // Cleared every frame. drawGrade sets it again only while a card is hovered or
        // long-pressed.
        tooltip = null

        method_25420(context, mouseX, mouseY, delta)
        super.method_25394(context, mouseX, mouseY, delta)

        tf.begin(context)
        ChargesUi.drawMainPanel(context, guiLeft, guiTop, guiW, guiH)
        ChargesUi.drawDecos(context, guiLeft, guiTop, guiW)
        // MOLDURA DO PAINEL (ChargesUi): placa com o titulo sobre a borda.
        ChargesUi.drawPlaca(context, field_22793, "Selecionar Nature", guiLeft + guiW / 2, guiTop - 7)
        ChargesUi.drawTexto(context, field_22793, "Escolha uma nova nature para o seu Pokemon", guiLeft + 15, guiTop + 20, ChargesUi.TEXT_DIM)
        // CHIP "Patch de Nature" no canto superior direito (verde).
        val pill = "Patch de Nature"
        val pillW = ChargesUi.larguraTexto(field_22793, pill) + 16
        val pillX = guiLeft + guiW - 15 - pillW
        ChargesUi.drawCard(context, pillX, guiTop + 16, pillW, 16, false, ChargesUi.c(126, 224, 107))
        ChargesUi.drawTextoCentrado(context, field_22793, pill, guiLeft + guiW - 15 - pillW / 2, guiTop + 21, ChargesUi.c(126, 224, 107))

        drawGrade(context, mx, my)

        // rodape: "O patch some ao aplicar" + Cancelar (cinza)
        ChargesUi.drawTexto(context, field_22793, "O patch some ao aplicar", guiLeft + 15, fy() + 6, ChargesUi.TEXT_DIM)
        ChargesUi.drawBotao(context, field_22793, guiLeft + guiW - 15 - 90, fy(), 90, 20, "Cancelar", mx, my, ChargesUi.CINZA)

        tooltip?.let { ChargesUi.drawTooltipKit(context, field_22793, it, tooltipX, tooltipY, CANVAS_W, CANVAS_H, ChargesUi.VIOLETA) }
        tf.end(context)
    }

    /**
     * The footer sits 40 px above the panel bottom, at 38 + 380 - 40 = 378. That is below the
     * grid, which ends at 38 + 40 + 282 = 360.
     */
    private fun fy(): Int = guiTop + guiH - 40

    /** Card palco com a grade de natures (5 colunas, linhas de 51px). Hover acende a borda;
     *  hover ou toque longo abre a tooltip com a info da nature (aumenta/diminui). */
    private fun drawGrade(ctx: class_332, mx: Int, my: Int) {
        val gx = gridX(); val gy = gridY(); val gw = gridW(); val gh = gridH()
        ChargesUi.drawCardPalco(ctx, gx, gy, gw, gh, false, ChargesUi.VIOLETA)
        ChargesUi.drawTexto(ctx, field_22793, "${naturezas.size} natures", gx + 10, gy + 9, ChargesUi.VIOLETA)

        val hover = natureAt(mx, my)
        val inicio = scroll * COLS
        val cw = cardW()
        for (i in 0 until porPagina()) {
            val idx = inicio + i
            if (idx >= naturezas.size) break
            val n = naturezas[idx]
            val cx = cardX(i); val cy = cardY(i)
            val sobe = n.increasedStat
            val desce = n.decreasedStat
            // A nature counts as neutral when either stat is missing or both are the same.
            // Otherwise both are non-null, which the !! below rely on.
            val neutra = sobe == null || desce == null || sobe == desce
            // natures COM modificador usam o acento padrao (violeta); as NEUTRAS usam PRATA.
            val acc = if (neutra) ChargesUi.PRATA else ChargesUi.VIOLETA
            ChargesUi.drawCard(ctx, cx, cy, cw, CARD_H, idx == hover, acc)
            ChargesUi.drawTextoCentrado(ctx, field_22793, ChargesUi.truncateKit(field_22793, nome(n), cw - 10), cx + cw / 2, cy + 10, ChargesUi.TEXT_PRIMARY)
            if (neutra) {
                ChargesUi.drawTextoCentrado(ctx, field_22793, "Neutra", cx + cw / 2, cy + 26, ChargesUi.TEXT_DIM)
            } else {
                val a = "+" + ChargesUi.abrevStat(sobe!!)
                val b = "-" + ChargesUi.abrevStat(desce!!)
                val total = ChargesUi.larguraTexto(field_22793, a) + 6 + ChargesUi.larguraTexto(field_22793, b)
                val ax = cx + (cw - total) / 2
                ChargesUi.drawTexto(ctx, field_22793, a, ax, cy + 26, ChargesUi.corStat(sobe))
                ChargesUi.drawTexto(ctx, field_22793, b, ax + ChargesUi.larguraTexto(field_22793, a) + 6, cy + 26, ChargesUi.corStat(desce))
            }

            // The long-press branch matches the card under the last touch point, not the current
            // mouse.
            if (idx == hover || (toque.ativo() && natureAt(toque.x, toque.y) == idx)) {
                tooltip = buildList {
                    add(nome(n))
                    if (neutra) { add("Neutra"); add("Nao afeta os status") }
                    else { add("Aumenta: ${ChargesUi.nomeStat(sobe!!)}"); add("Diminui: ${ChargesUi.nomeStat(desce!!)}") }
                }
                tooltipX = mx + 8; tooltipY = my + 8
            }
        }
        // Barra de rolagem alinhada aos cards.
        ChargesUi.drawScrollbar(ctx, gx + gw - 12, gridY() + 26, linhasVisiveis() * 51 - 5, porPagina(), naturezas.size, scroll, maxScroll(), ChargesUi.VIOLETA)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return super.method_25402(mouseX, mouseY, button)
        pressX = tf.localX(mouseX); pressY = tf.localY(mouseY)
        arrastou = false; dragRestante = 0.0
        toque.press(pressX.toInt(), pressY.toInt())
        return true
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean {
        if (button != 0) return super.method_25403(mouseX, mouseY, button, deltaX, deltaY)
        toque.moveu(tf.localX(mouseX).toInt(), tf.localY(mouseY).toInt())
        // Same 4 px threshold as the LongPress default, but measured on unrounded local
        // coordinates. It only decides whether the release skips the click.
        if (abs(tf.localX(mouseX) - pressX) > 4 || abs(tf.localY(mouseY) - pressY) > 4) arrastou = true
        // SCROLL por ARRASTO: o conteudo acompanha o dedo. deltaY vem em pixels de tela;
        // dividimos pela escala do canvas e consumimos uma linha (deltaRow px) por iteracao,
        // sempre limitando o scroll ao intervalo valido.
        dragRestante += deltaY / tf.scale
        val deltaRow = 51.0
        // coerceIn holds scroll at its limits, but the remainder is still spent, so it cannot
        // build up past them.
        while (dragRestante >= deltaRow) { scroll = (scroll - 1).coerceIn(0, maxScroll()); dragRestante -= deltaRow }
        while (dragRestante <= -deltaRow) { scroll = (scroll + 1).coerceIn(0, maxScroll()); dragRestante += deltaRow }
        return true
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return super.method_25406(mouseX, mouseY, button)
        val mx = tf.localX(mouseX).toInt(); val my = tf.localY(mouseY).toInt()
        // Cleared before the early returns so the next press starts clean.
        val foiDrag = arrastou; arrastou = false
        // Checked first: a completed hold only shows the tooltip and never applies or cancels.
        // consumiu resets the press state either way.
        if (toque.consumiu()) return true // consumiu o press-and-hold: tooltip no lugar do aplicar
        if (foiDrag) return true // so scroll por arrasto
        // Cancelar
        val cbx = guiLeft + guiW - 15 - 90
        // This hit box must match the Cancelar button drawn in render: 90 x 20 at fy(), 15 px from
        // the right edge.
        if (mx in cbx until guiLeft + guiW - 15 && my in fy() until fy() + 20) {
            ChargesUi.playClick(); method_25419(); return true
        }
        val idx = natureAt(mx, my)
        if (idx >= 0) {
            ChargesUi.playClick()
            // Set before method_25419, which would otherwise also send CancelPayload after the
            // apply.
            actionTaken = true
            ClientPlayNetworking.send(ApplyNaturePayload(payload.entityId, naturezas[idx].name))
            method_25419()
        }
        return true
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontal: Double, vertical: Double): Boolean {
        if (vertical != 0.0) {
            // roda: v>0 -> scroll--.
            scroll = (scroll + (if (vertical > 0) -1 else 1)).coerceIn(0, maxScroll())
            return true
        }
        return super.method_25401(mouseX, mouseY, horizontal, vertical)
    }

    override fun method_25419() {
        // fechou sem escolher uma nature -> avisa o server
        if (!actionTaken) {
            ClientPlayNetworking.send(CancelPayload())
        }
        super.method_25419()
    }

    companion object {
        private const val CANVAS_W = 664; private const val CANVAS_H = 424
        private const val PANEL_X = 12; private const val PANEL_Y = 38
        private const val PANEL_W = 640; private const val PANEL_H = 380

        private const val COLS = 5        // colunas fixas
        private const val CARD_H = 46     // altura do card
    }
}
