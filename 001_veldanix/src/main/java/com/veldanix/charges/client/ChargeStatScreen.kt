/*
 * Shows a screen built entirely from an OpenChargeScreenPayload: the Pokémon's model and IV
 * totals, six rows comparing each current IV with the charge's fixed value, and a six-at-once
 * confirmation popup when payload.all is set. Drawing and hit testing share one fixed 664×424
 * canvas that CanvasTransform maps the screen and mouse onto, so geometry in draw and click code
 * must match. A left-button release on a row or popup button sends one ApplyStatPayload and calls
 * method_25419, whose override sends CancelPayload whenever the screen leaves without applying.
 * Drags and presses that toque reports as consumed are filtered out before any release acts.
 */
package com.veldanix.charges.client

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.client.gui.drawProfilePokemon
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import com.veldanix.charges.common.payloads.ApplyStatPayload
import com.veldanix.charges.common.payloads.CancelPayload
import com.veldanix.charges.common.payloads.OpenChargeScreenPayload
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_437
import org.joml.Quaternionf
import java.util.Locale
import kotlin.math.abs

@Environment(EnvType.CLIENT)
class ChargeStatScreen(
    private val payload: OpenChargeScreenPayload
) : class_437(ChargesUi.texto("Turbinar Status")) {

    /**
     * Canvas size and the panel rectangle inside it, all in canvas units; the panel spans x
     * 12..652 and y 38..418, leaving the top strip for the title plate drawn at guiTop - 7.
     */
    companion object {
        private const val CANVAS_W = 664
        private const val CANVAS_H = 424
        private const val PANEL_X = 12
        private const val PANEL_Y = 38
        private const val PANEL_W = 640
        private const val PANEL_H = 380
        /**
         * Top of the IV scale: every bar fills as value / 31, and the total tops out at 31 × 6 =
         * 186.
         */
        private const val MAX_IV = 31

        private val IDENTITY_ROTATION: Quaternionf = Quaternionf()
        /**
         * Fixed stat order; an index here picks the row position in rowY, the popup column, and
         * the stat that a release on row i applies.
         */
        private val ORDEM = listOf(Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED)
    }

    /**
     * Recomputed from field_22789 and field_22790 on setup and every frame, so localX and localY
     * keep matching the current size.
     */
    private val tf = CanvasTransform(CANVAS_W, CANVAS_H)
    private val guiLeft = PANEL_X
    private val guiTop = PANEL_Y
    private val guiW = PANEL_W
    private val guiH = PANEL_H
    private val accent = ChargesUi.corCharge(payload.chargeName)
    /**
     * A charge value of 0 turns every changeable row into a red Zerar action.
     */
    private val zera = payload.chargeValue == 0
    private val todos = payload.all
    /**
     * Set by aplica before method_25419 runs, which is what stops that override from also sending
     * CancelPayload.
     */
    private var actionTaken = false
    /**
     * Press tracker fed by the mouse handlers; while ativo() it shows the pressed row's tooltip,
     * and when consumiu() reports true the release does nothing else.
     */
    private val toque = LongPress()
    /**
     * True once the pointer moves more than 4 canvas units from the press on either axis; a
     * release after that is ignored.
     */
    private var arrastou = false
    private var pressX = 0.0
    private var pressY = 0.0
    /**
     * Cleared at the start of each frame and set by drawStats, so it only appears while a row is
     * hovered or held by toque.
     */
    private var tooltip: List<String>? = null
    private var tooltipX = 0
    private var tooltipY = 0

    private var especie: class_2960? = null
    private var aspectos: Set<String> = emptySet()
    private val estado = FloatingState()

    override fun method_25426() {
        super.method_25426()
        tf.compute(field_22789, field_22790)
        // Any failure while parsing payload.species or looking it up leaves especie null;
        // drawPokemon then skips the model but still draws the name, tags and totals.
        especie = runCatching {
            PokemonSpecies.getByIdentifier(class_2960.method_60654(payload.species))?.resourceIdentifier
        }.getOrNull()
        aspectos = payload.aspects.toSet()
        // aspectos da forma do Pokémon usados pelo modelo
        estado.setCurrentAspects(aspectos)
    }

    override fun method_25421(): Boolean = false

    // sem fundo próprio
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) = Unit

    /**
     * IVs are keyed by the stat's name lowercased with Locale.ROOT, the same key aplica sends, so
     * the user's locale cannot change the casing; a missing key reads as 0.
     */
    private fun iv(stat: Stats): Int = payload.ivs[stat.toString().lowercase(Locale.ROOT)] ?: 0

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        tf.compute(field_22789, field_22790)
        val mx = tf.localX(mouseX.toDouble()).toInt()
        val my = tf.localY(mouseY.toDouble()).toInt()
        tooltip = null

        // Draw order sets stacking: panel first, then the columns, then the popup over them, and
        // the tooltip last inside the begin/end pair so it sits above everything.
        method_25420(ctx, mouseX, mouseY, delta)
        super.method_25394(ctx, mouseX, mouseY, delta)
        tf.begin(ctx)

        ChargesUi.drawMainPanel(ctx, guiLeft, guiTop, guiW, guiH)
        ChargesUi.drawDecos(ctx, guiLeft, guiTop, guiW)
        ChargesUi.drawPlaca(ctx, field_22793, "Turbinar Status", guiLeft + guiW / 2, guiTop - 7)

        drawHeader(ctx)
        drawPokemon(ctx, delta)
        drawStats(ctx, mx, my)
        drawFooter(ctx, mx, my)
        if (todos) drawConfirmacaoTodos(ctx, mx, my)

        tooltip?.let { ChargesUi.drawTooltipKit(ctx, field_22793, it, tooltipX, tooltipY, CANVAS_W, CANVAS_H, accent) }
        tf.end(ctx)
    }

    // ── cabeçalho: o que a charge faz, na linguagem do jogador ─────────
    private fun drawHeader(ctx: class_332) {
        val resumo = if (todos) "Esta charge define os seis de uma vez"
        else "Toque no status que voce quer definir"
        ChargesUi.drawTexto(ctx, field_22793, resumo, guiLeft + 15, guiTop + 20, ChargesUi.TEXT_DIM)

        val rot = "${ChargesUi.nomeCharge(payload.chargeName)} - IV ${payload.chargeValue}"
        val rw = ChargesUi.larguraTexto(field_22793, rot) + 16
        val rx = guiLeft + guiW - 15 - rw
        // The charge named charge_super_divino gets a rainbow label with black text; every other
        // charge uses its accent colour. The label width is the text width plus 16, right-aligned
        // 15 units inside the panel edge.
        if (payload.chargeName == "charge_super_divino") {
            ChargesUi.drawArcoIris(ctx, rx, guiTop + 16, rw, 16)
            ChargesUi.drawTextoCentrado(
                ctx, field_22793, rot, rx + rw / 2, guiTop + 21,
                ChargesUi.c(0, 0, 0), ChargesUi.c(0, 0, 0, 60)
            )
        } else {
            ChargesUi.drawCard(ctx, rx, guiTop + 16, rw, 16, false, accent)
            ChargesUi.drawTextoCentrado(ctx, field_22793, rot, rx + rw / 2, guiTop + 21, accent)
        }
    }

    // ── coluna esquerda: o Pokémon, sem esconder nada do status dele ───
    private val colW = 196
    private val colTop get() = guiTop + 40

    private fun drawPokemon(ctx: class_332, delta: Float) {
        val x = guiLeft + 15
        val y = colTop
        val w = colW
        val h = 282
        ChargesUi.drawCardPalco(ctx, x, y, w, h, false, ChargesUi.VIOLETA)

        val id = especie
        if (id != null) {
            estado.setCurrentAspects(aspectos)
            // Clips the model to the card's upper area, ending at y + 156 so it cannot cover the
            // name drawn at y + 160; the matrix push and pop keep the translation from reaching
            // later drawing.
            tf.scissor(ctx, x + 6, y + 8, x + w - 6, y + 156)
            val matrices = ctx.method_51448()
            matrices.method_22903()
            matrices.method_22904((x + w / 2).toDouble(), (y + 20).toDouble(), 200.0)
            drawProfilePokemon(id, matrices, IDENTITY_ROTATION, PoseType.PROFILE, estado, delta, 55.44f, true, true)
            matrices.method_22909()
            ctx.method_44380()
        }

        // identificação do Pokémon
        val nome = payload.species.substringAfter(':')
            .replaceFirstChar { it.titlecase() }
        ChargesUi.drawTextoCentrado(
            ctx, field_22793, nome, x + w / 2, y + 160,
            if (payload.shiny) ChargesUi.DOURADO else ChargesUi.VIOLETA
        )

        ChargesUi.drawLinha(ctx, x + 14, y + 176, w - 28)

        // tags: shiny + gênero, centralizadas
        val genero = payload.genderName
        // Total width of both tags, taken as text width plus 10 each plus a 5-unit gap after
        // Shiny, so the pair can be centred in the column; tx then advances by the width drawTag
        // returns plus that gap.
        val tagsW = (if (payload.shiny) ChargesUi.larguraTexto(field_22793, "Shiny") + 15 else 0) +
            ChargesUi.larguraTexto(field_22793, genero) + 10
        var tx = x + (w - tagsW) / 2
        if (payload.shiny) {
            tx += ChargesUi.drawTag(ctx, field_22793, tx, y + 186, "Shiny", ChargesUi.DOURADO) + 5
        }
        val corGenero = if (genero.startsWith("F", true)) ChargesUi.c(255, 140, 216) else ChargesUi.PRATA
        ChargesUi.drawTag(ctx, field_22793, tx, y + 186, genero, corGenero)

        // totais
        var total = 0
        // Example: IVs 31, 31, 20, 0, 15, 31 give a total of 128 of 186, a bar filled to about
        // 0.69, and 3/6 perfect.
        ORDEM.forEach { total += iv(it) }
        val maximo = MAX_IV * ORDEM.size
        ChargesUi.drawTexto(ctx, field_22793, "Total de IVs", x + 14, y + 212, ChargesUi.TEXT_DIM)
        val totalTxt = "$total/$maximo"
        ChargesUi.drawTexto(
            ctx, field_22793, totalTxt,
            x + w - 14 - ChargesUi.larguraTexto(field_22793, totalTxt), y + 212, ChargesUi.TEXT_PRIMARY
        )
        ChargesUi.drawBarra(ctx, x + 14, y + 224, w - 28, 8, total.toFloat() / maximo, ChargesUi.VIOLETA)

        val perfeitos = ORDEM.count { iv(it) == MAX_IV }
        ChargesUi.drawTexto(ctx, field_22793, "Perfeitos", x + 14, y + 242, ChargesUi.TEXT_DIM)
        val perfTxt = "$perfeitos/${ORDEM.size}"
        ChargesUi.drawTexto(
            ctx, field_22793, perfTxt,
            x + w - 14 - ChargesUi.larguraTexto(field_22793, perfTxt), y + 242, ChargesUi.DOURADO
        )

        ChargesUi.drawTextoCentrado(
            ctx, field_22793, "A charge some ao aplicar",
            x + w / 2, y + 262, ChargesUi.TEXT_DIM
        )
    }

    // ── coluna direita: os seis status ─────────────────────────────────
    private val rowX get() = guiLeft + 15 + colW + 8
    /**
     * Rows sit right of the left column: rowX = 12 + 15 + 196 + 8 = 231 and rowW = 640 - 30 - 196
     * - 8 = 406.
     */
    private val rowW get() = guiW - 30 - colW - 8
    /**
     * Rows start at 78 and step by 47 with a height of 42, leaving 5-unit gaps; row 5 spans 313 to
     * 354, above the footer at 378.
     */
    private fun rowY(i: Int) = guiTop + 40 + i * 47
    /**
     * Returns the row index under a canvas point, or -1 outside the row column or in the gaps
     * between rows; the x range includes both edges.
     */
    private fun rowAt(mx: Int, my: Int): Int {
        if (mx !in rowX..(rowX + rowW)) return -1
        for (i in ORDEM.indices) {
            val y = rowY(i)
            if (my in y until y + 42) return i
        }
        return -1
    }

    private fun drawStats(ctx: class_332, mx: Int, my: Int) {
        val x = rowX
        val w = rowW
        val hover = if (todos) -1 else rowAt(mx, my)

        ORDEM.forEachIndexed { i, stat ->
            val y = rowY(i)
            val atual = iv(stat)
            val depois = payload.chargeValue
            val cor = ChargesUi.corStat(stat)
            // jaEsta wins over the other cases, so a charge of 0 on an IV already at 0 stays grey
            // and disabled. Example: IV 20 with charge 31 is a gold Aplicar with Sobe 11 pontos;
            // IV 31 with charge 25 sets piora and shows Vai baixar.
            val jaEsta = atual == depois
            val piora = !jaEsta && atual > depois

            ChargesUi.drawCard(ctx, x, y, w, 42, i == hover, if (jaEsta) ChargesUi.CINZA else cor)

            // nome + relação Antes → Depois com barras na escala TODA (31)
            ChargesUi.drawTexto(
                ctx, field_22793, ChargesUi.nomeStat(stat),
                x + 12, y + 8, if (jaEsta) ChargesUi.CINZA else cor
            )
            val atualTxt = "$atual/$MAX_IV"
            ChargesUi.drawTexto(
                ctx, field_22793, atualTxt,
                x + 168 - ChargesUi.larguraTexto(field_22793, atualTxt), y + 8, ChargesUi.TEXT_PRIMARY
            )
            ChargesUi.drawBarra(ctx, x + 12, y + 24, 156, 8, atual.toFloat() / MAX_IV, if (jaEsta) ChargesUi.CINZA else cor)

            val corSeta = when {
                jaEsta -> ChargesUi.CINZA
                zera || piora -> ChargesUi.VERMELHO
                else -> ChargesUi.DOURADO
            }
            ChargesUi.drawTexto(ctx, field_22793, "$atual  ->  $depois", x + 186, y + 8, corSeta)
            if (!jaEsta) {
                ChargesUi.drawBarra(ctx, x + 186, y + 24, 96, 8, depois.toFloat() / MAX_IV, corSeta)
            }

            val bw = 96
            val rotulo = when {
                jaEsta -> "Ja esta"
                zera -> "Zerar"
                piora -> "Vai baixar"
                else -> "Aplicar"
            }
            val cb = when {
                jaEsta -> ChargesUi.CINZA
                zera || piora -> ChargesUi.VERMELHO
                else -> ChargesUi.ESMERALDA
            }
            // The button only signals the action; the release handler applies on a release
            // anywhere inside the row, not just inside this rectangle.
            ChargesUi.drawBotao(ctx, field_22793, x + w - 12 - bw, y + 10, bw, 22, rotulo, mx, my, cb, !jaEsta)

            // While toque is active the tooltip follows the pressed row even when the pointer has
            // left it; its position still comes from the current pointer.
            if (i == hover || (toque.ativo() && rowAt(toque.x, toque.y) == i)) {
                tooltip = buildList {
                    add(ChargesUi.nomeStat(stat))
                    add("Agora: $atual   Depois: $depois")
                    when {
                        jaEsta -> add("Ja esta nesse valor")
                        zera -> add("Esta charge ZERA o status")
                        piora -> add("Esta charge vai BAIXAR o status")
                        else -> add("Sobe ${depois - atual} pontos")
                    }
                }
                tooltipX = mx + 8
                tooltipY = my + 8
            }
        }
    }

    /**
     * Footer top is 38 + 380 - 40 = 378; the Cancelar button at x 547, 90 × 20, is hit-tested with
     * the same numbers in the release handler.
     */
    private val fy get() = guiTop + guiH - 40
    private fun drawFooter(ctx: class_332, mx: Int, my: Int) {
        val msg = if (todos) "A super divina define os 6 e some"
        else "So um status por charge - o servidor aplica e consome"
        ChargesUi.drawTexto(ctx, field_22793, msg, guiLeft + 15, fy + 6, ChargesUi.TEXT_DIM)
        ChargesUi.drawBotao(ctx, field_22793, guiLeft + guiW - 15 - 90, fy, 90, 20, "Cancelar", mx, my, ChargesUi.CINZA)
    }

    // ── super divina: os seis de uma vez, num só toque ─────────────────
    private fun popupRect(): IntArray {
        // Popup is 360 × 186, centred in the panel at x = 12 + 140 = 152 and y = 38 + 97 = 135,
        // returned as x, y, width, height for destructuring.
        val pw = 360
        val ph = 186
        return IntArray(4).also {
            it[0] = guiLeft + (guiW - pw) / 2
            it[1] = guiTop + (guiH - ph) / 2
            it[2] = pw
            it[3] = ph
        }
    }

    private fun drawConfirmacaoTodos(ctx: class_332, mx: Int, my: Int) {
        val (px, py, pw, ph) = popupRect()
        ctx.method_25294(guiLeft, guiTop, guiLeft + guiW, guiTop + guiH, ChargesUi.c(0, 0, 0, 170))
        ChargesUi.drawCardPalco(ctx, px, py, pw, ph, false, ChargesUi.VIOLETA)
        ChargesUi.drawArcoIris(ctx, px + 4, py + 5, pw - 8, 3)

        ChargesUi.drawTextoCentrado(ctx, field_22793, "Usar a super divina?", px + pw / 2, py + 16, ChargesUi.TEXT_PRIMARY)
        ChargesUi.drawLinha(ctx, px + 14, py + 32, pw - 28)

        val nome = payload.species.substringAfter(':').replaceFirstChar { it.titlecase() }
        ChargesUi.drawTextoCentrado(
            ctx, field_22793,
            "Define os 6 IVs do $nome em ${payload.chargeValue}",
            px + pw / 2, py + 44, ChargesUi.TEXT_DIM
        )

        // tabela de mudança: valor atual e novo de cada status
        val cw = (pw - 28 - 25) / 6
        // Six columns share the width left after two 14-unit margins and five 5-unit gaps: cw =
        // (360 - 28 - 25) / 6 = 51 with integer division.
        ORDEM.forEachIndexed { i, stat ->
            val cx = px + 14 + i * (cw + 5)
            val atual = iv(stat)
            val depois = payload.chargeValue
            val cor = ChargesUi.corStat(stat)
            ChargesUi.drawCard(ctx, cx, py + 60, cw, 56, false, cor)
            ChargesUi.drawTextoCentrado(ctx, field_22793, ChargesUi.abrevStat(stat), cx + cw / 2, py + 70, cor)
            ChargesUi.drawTextoCentrado(ctx, field_22793, "$atual", cx + cw / 2, py + 84, ChargesUi.TEXT_DIM)
            ChargesUi.drawTextoCentrado(
                ctx, field_22793, "$depois", cx + cw / 2, py + 98,
                if (atual == depois) ChargesUi.CINZA else ChargesUi.DOURADO
            )
        }

        ChargesUi.drawTextoCentrado(
            ctx, field_22793, "A charge some e nao tem como desfazer",
            px + pw / 2, py + 124, ChargesUi.VERMELHO
        )

        val bw = 140
        // The button row sits 38 above the popup bottom, at 283 for the default rect;
        // cliqueConfirmacao repeats these numbers, so change both together.
        val by = py + ph - 38
        ChargesUi.drawBotao(ctx, field_22793, px + 20, by, bw, 22, "Aplicar nos 6", mx, my, ChargesUi.ESMERALDA)
        ChargesUi.drawBotao(ctx, field_22793, px + pw - 20 - bw, by, bw, 22, "Cancelar", mx, my, ChargesUi.VERMELHO)
    }

    // ── entrada ────────────────────────────────────────────────────────
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only the left button is handled; the press is stored in canvas units so drag distance
        // and toque compare against the same space.
        if (button != 0) return super.method_25402(mouseX, mouseY, button)
        pressX = tf.localX(mouseX)
        pressY = tf.localY(mouseY)
        arrastou = false
        toque.press(pressX.toInt(), pressY.toInt())
        return true
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, dx: Double, dy: Double): Boolean {
        if (button != 0) return super.method_25403(mouseX, mouseY, button, dx, dy)
        toque.moveu(tf.localX(mouseX).toInt(), tf.localY(mouseY).toInt())
        if (abs(tf.localX(mouseX) - pressX) > 4 || abs(tf.localY(mouseY) - pressY) > 4) arrastou = true
        return true
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return super.method_25406(mouseX, mouseY, button)
        val mx = tf.localX(mouseX).toInt()
        val my = tf.localY(mouseY).toInt()
        val moveu = arrastou
        arrastou = false
        // Order matters: a press consumed by toque or a drag ends the release here, so neither
        // also triggers an apply or cancel.
        if (toque.consumiu()) return true
        if (moveu) return true

        // While the popup is up only its two buttons respond; the footer and rows beneath it are
        // not hit-tested.
        if (todos) return cliqueConfirmacao(mx, my)

        // cancelar
        val cbx = guiLeft + guiW - 15 - 90
        if (mx in cbx until (cbx + 90) && my in fy until (fy + 20)) {
            ChargesUi.playClick()
            method_25419()
            return true
        }

        // aplicar no status da linha tocada
        val i = rowAt(mx, my)
        if (i >= 0) {
            val stat = ORDEM[i]
            // Releasing on a row already at the charge value does nothing: no packet is sent and
            // the screen stays open.
            if (iv(stat) == payload.chargeValue) return true // já está nesse valor
            ChargesUi.playClick()
            aplica(stat.toString().lowercase(Locale.ROOT))
        }
        return true
    }

    private fun cliqueConfirmacao(mx: Int, my: Int): Boolean {
        val (px, py, pw, ph) = popupRect()
        val bw = 140
        val by = py + ph - 38
        // Releases outside the button strip, or between the two buttons, return true and leave the
        // popup open.
        if (my !in by until (by + 22)) return true
        when {
            mx in (px + 20) until (px + 20 + bw) -> { ChargesUi.playClick(); aplica("all") }
            mx in (px + pw - 20 - bw) until (px + pw - 20) -> { ChargesUi.playClick(); method_25419() }
        }
        return true
    }

    private fun aplica(statKey: String) {
        // The flag is set first because method_25419 runs right after the send and checks it;
        // statKey is the lowercased stat name or all.
        actionTaken = true
        ClientPlayNetworking.send(ApplyStatPayload(payload.entityId, statKey, payload.chargeValue))
        method_25419()
    }

    override fun method_25419() {
        // Every exit without an apply, whether from either Cancelar button or any other call,
        // sends CancelPayload before the superclass handling.
        if (!actionTaken) ClientPlayNetworking.send(CancelPayload())
        super.method_25419()
    }
}
