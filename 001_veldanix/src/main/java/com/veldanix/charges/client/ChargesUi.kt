/*
 * Shared client-side drawing kit for the charges screens. It holds texture identifiers with their
 * pixel sizes, an ARGB palette, labels and colours for stats and charges, and helpers that draw
 * panels, cards, buttons, bars, scrollbars and tooltips. Every text helper passes its string
 * through maiusculo and texto, so the width from larguraTexto matches what drawTexto draws. The
 * higher helpers build on the lower ones: drawMainPanel and drawCard call drawNineSlice, drawBotao
 * and drawTag add centred text to drawCard, and drawTooltipKit combines drawCardPalco with
 * drawTexto. The object keeps no mutable state, and callers pass the class_332 and class_327
 * instances into each call.
 */
package com.veldanix.charges.client

import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.mojang.blaze3d.systems.RenderSystem
import com.veldanix.charges.common.ChargeColors
import java.text.Normalizer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_3417

@Environment(EnvType.CLIENT)
object ChargesUi {

    // ── Identificadores e dimensões exatas dos assets ────────────────────────
    val FUNDO: class_2960 = class_2960.method_60655("lean-charges", "textures/gui/charges/fundo.png")              // 420x300
    val PLACA: class_2960 = class_2960.method_60655("lean-charges", "textures/gui/charges/placa_vazia.png")        // 134x20
    val RETANGULO: class_2960 = class_2960.method_60655("lean-charges", "textures/gui/charges/retangulo.png")      // 107x20
    val DECO_ESQ: class_2960 = class_2960.method_60655("lean-charges", "textures/gui/charges/deco_esq.png")        // 51x39
    val DECO_DIR: class_2960 = class_2960.method_60655("lean-charges", "textures/gui/charges/deco_dir.png")        // 43x45
    /**
     * These sizes are passed both as the drawn size and as the texture size, so each deco is drawn
     * pixel for pixel.
     */
    const val DECO_ESQ_W = 51;  const val DECO_ESQ_H = 39
    const val DECO_DIR_W = 43;  const val DECO_DIR_H = 45

    // Fonte auxiliar do mod.
    val FONTE: class_2960 = class_2960.method_60655("lean-charges", "charges")

    // ── Paleta ───────────────────────────────────────────────────────────────
    fun c(r: Int, g: Int, b: Int, a: Int = 255): Int =
        ((a and 0xFF) shl 24) or ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF)

    /**
     * Each colour is packed by c as ARGB with alpha defaulting to 255. c masks every channel to 8
     * bits instead of clamping it, so c(300, 0, 0) gives red 44, not 255.
     */
    val VIOLETA = c(180, 116, 255)
    val CIANO = c(85, 255, 255)
    val DOURADO = c(255, 215, 0)
    val VERMELHO = c(255, 91, 59)
    val ESMERALDA = c(46, 204, 113)
    val CINZA = c(96, 100, 112)
    val PRATA = c(180, 190, 210)
    val HOVER_AZUL = c(52, 185, 255)
    val PALCO = c(20, 14, 28)
    val DIVISOR = c(66, 42, 96)
    val FIO_PRETO = c(43, 43, 43)
    val SOMBRA = c(16, 16, 24)
    val PLACA_SOMBRA = c(58, 16, 96)
    val TEXT_PRIMARY = c(252, 252, 252)
    val TEXT_SECONDARY = c(196, 200, 212)
    val TEXT_DIM = c(154, 158, 172)

    /**
     * Any stat other than the six listed falls back to PRATA. nomeStat and abrevStat follow the
     * same cases and fall back to toString() and "?".
     */
    fun corStat(stat: Stat): Int = when (stat) {
        Stats.HP -> c(255, 85, 85)
        Stats.ATTACK -> c(240, 128, 48)
        Stats.DEFENCE -> c(248, 208, 48)
        Stats.SPECIAL_ATTACK -> c(104, 144, 240)
        Stats.SPECIAL_DEFENCE -> c(120, 200, 80)
        Stats.SPEED -> c(248, 88, 136)
        else -> PRATA
    }

    fun nomeStat(stat: Stat): String = when (stat) {
        Stats.HP -> "HP"
        Stats.ATTACK -> "Ataque"
        Stats.DEFENCE -> "Defesa"
        Stats.SPECIAL_ATTACK -> "Atq. Especial"
        Stats.SPECIAL_DEFENCE -> "Def. Especial"
        Stats.SPEED -> "Velocidade"
        else -> stat.toString()
    }

    fun abrevStat(stat: Stat): String = when (stat) {
        Stats.HP -> "HP"
        Stats.ATTACK -> "ATK"
        Stats.DEFENCE -> "DEF"
        Stats.SPECIAL_ATTACK -> "SPA"
        Stats.SPECIAL_DEFENCE -> "SPD"
        Stats.SPEED -> "VEL"
        else -> "?"
    }

    /**
     * The four named charges get fixed colours. Any other name takes the RGB from ChargeColors
     * with its top byte forced to full alpha, so a returned 0x123456 becomes 0xFF123456.
     */
    fun corCharge(chargeName: String): Int = when (chargeName) {
        "charge_corrompida" -> c(240, 70, 70)
        "charge_raro" -> c(126, 126, 255)
        "charge_comum" -> c(200, 200, 200)
        "charge_epico" -> c(224, 80, 224)
        else -> 0xFF000000.toInt() or (ChargeColors.getChargeColor(chargeName) and 0xFFFFFF)
    }

    /**
     * Removes one leading "charge_" and capitalises each part split on underscores, so
     * "charge_epico_raro" becomes "Epico Raro". A double underscore leaves an empty part, which
     * shows up as a double space.
     */
    fun nomeCharge(chargeName: String): String =
        chargeName.removePrefix("charge_").split('_')
            .joinToString(" ") { part -> part.replaceFirstChar { it.titlecase() } }

    // ── Texto: caixa-alta + sanitização para a fonte ────────────────────────
    private val SUPORTADOS = (
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
        "0123456789" +
        ".:!?/-" +
        " ÇÁÀÂÃÉÊÍÓÔÕÚ" +
        ",;'\"()+=%&*<>_[]|~@#$"
    ).toSet()

    /**
     * maiusculo consults this table only after accent stripping has failed. A value may be longer
     * than one character, as with the arrow that maps to "->".
     */
    private val EQUIVALENTES = mapOf(
        '—' to "-", '–' to "-", '─' to "-",
        '•' to "*", '·' to "*",
        '«' to "<", '»' to ">",
        '‘' to "'", '’' to "'",
        '“' to "\"", '”' to "\"",
        '→' to "->", '▶' to ">",
        '\u00A0' to " ", // espaço duro
    )

    /**
     * Uppercases the whole string first, then keeps each character found in SUPORTADOS. Otherwise
     * it uses the character's NFD base letter if that is supported, then an EQUIVALENTES
     * replacement, and drops it if neither applies. For example, "ação ñ" becomes "AÇÃO Ñ": Ç and
     * Ã are kept, and Ñ decomposes to N, giving "AÇÃO N". Spaces left around dropped characters
     * are then collapsed and the ends trimmed.
     */
    fun maiusculo(s: String): String {
        val b = StringBuilder()
        for (ch in s.uppercase()) {
            when {
                ch in SUPORTADOS -> b.append(ch)
                else -> {
                    // tira acento, se a letra-base entrar; senão equivalente ASCII; senão descarta
                    val semAcento = Normalizer.normalize(ch.toString(), Normalizer.Form.NFD)
                        .replace(Regex("\\p{M}"), "")
                        .firstOrNull()
                    when {
                        semAcento != null && semAcento in SUPORTADOS -> b.append(semAcento)
                        EQUIVALENTES.containsKey(ch) -> b.append(EQUIVALENTES[ch])
                    }
                }
            }
        }
        return b.toString().replace(Regex(" {2,}"), " ").trim()
    }

    /**
     * First removes anything between angle brackets, then any § or & followed by one of the listed
     * code characters. For example, "&aOlá <b>x</b>" becomes "&aOlá x" and then "Olá x".
     */
    fun limpo(s: String): String =
        s.replace(Regex("<[^>]+>"), "").replace(Regex("[§&][0-9a-fk-orA-FK-OR]"), "").trim()

    /**
     * Builds the component from maiusculo's output and applies FONTE through method_27694's style
     * lambda. Both drawing and measuring go through here, so both use the same glyphs.
     */
    fun texto(s: String): class_2561 =
        class_2561.method_43470(maiusculo(s)).method_27694 { st -> st.method_27704(FONTE) }

    // ── Desenho: 9-slice, placas, tipografia ─────────────────────────────────
    private fun drawNineSlicePart(
        ctx: class_332, tex: class_2960,
        x: Int, y: Int, texW: Int, texH: Int,
        dx: Int, dy: Int, dw: Int, dh: Int,
        u: Int, v: Int, uw: Int, vh: Int,
    ) {
        // Sizes of zero or less occur when the target is smaller than two corners, and those parts
        // are skipped.
        if (dw <= 0 || dh <= 0) return
        ctx.method_25293(tex, x + dx, y + dy, dw, dh, u.toFloat(), v.toFloat(), uw, vh, texW, texH)
    }

    /** Desenha a textura em 9 partes: cantos fixos, bordas e miolo esticados. */
    fun drawNineSlice(
        ctx: class_332, tex: class_2960,
        x: Int, y: Int, w: Int, h: Int,
        texW: Int, texH: Int, corner: Int,
    ) {
        // mw and mh are the stretched middle sizes on screen, and tmw and tmh the matching source
        // sizes. With FUNDO at 420x300 and corner 20, a 300x200 panel maps a 380x260 source middle
        // onto 260x160.
        val mw = w - 2 * corner; val mh = h - 2 * corner
        val tmw = texW - 2 * corner; val tmh = texH - 2 * corner
        // Draws the four fixed corners first, then the top and bottom edges, the left and right
        // edges, and finally the middle. Any part whose middle size comes out at zero or less is
        // skipped by drawNineSlicePart.
        drawNineSlicePart(ctx, tex, x, y, texW, texH, 0, 0, corner, corner, 0, 0, corner, corner)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, w - corner, 0, corner, corner, texW - corner, 0, corner, corner)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, 0, h - corner, corner, corner, 0, texH - corner, corner, corner)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, w - corner, h - corner, corner, corner, texW - corner, texH - corner, corner, corner)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, corner, 0, mw, corner, corner, 0, tmw, corner)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, corner, h - corner, mw, corner, corner, texH - corner, tmw, corner)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, 0, corner, corner, mh, 0, corner, corner, tmh)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, w - corner, corner, corner, mh, texW - corner, corner, corner, tmh)
        drawNineSlicePart(ctx, tex, x, y, texW, texH, corner, corner, mw, mh, corner, corner, tmw, tmh)
    }

    fun drawMainPanel(ctx: class_332, x: Int, y: Int, w: Int, h: Int) {
        drawNineSlice(ctx, FUNDO, x, y, w, h, 420, 300, corner = 20)
    }

    fun drawPlaca(ctx: class_332, tr: class_327, titulo: String, cx: Int, y: Int) {
        val t = maiusculo(titulo)
        // The plate is the text width plus 36, with a minimum of 100, and is centred on cx. For
        // example, a text 80 wide gives w = 116 and x = cx - 58. The 8-pixel ends are copied
        // unchanged, and the 118-pixel source middle is stretched to w - 16.
        val w = maxOf(larguraTexto(tr, t) + 36, 100)
        val x = cx - w / 2
        // bordas de 8px e miolo esticado, tudo do placa_vazia (134x20)
        val cnr = 8
        ctx.method_25293(PLACA, x, y, cnr, 20, 0F, 0F, cnr, 20, 134, 20)
        ctx.method_25293(PLACA, x + w - cnr, y, cnr, 20, (134 - cnr).toFloat(), 0F, cnr, 20, 134, 20)
        ctx.method_25293(PLACA, x + cnr, y, w - 2 * cnr, 20, cnr.toFloat(), 0F, 134 - 2 * cnr, 20, 134, 20)
        drawTextoCentrado(ctx, tr, t, cx, y + 7, TEXT_PRIMARY, PLACA_SOMBRA)
    }

    fun drawDecos(ctx: class_332, guiLeft: Int, guiTop: Int, guiW: Int) {
        // pendem da borda superior
        ctx.method_25290(DECO_ESQ, guiLeft + 56, guiTop - DECO_ESQ_H + 8,
            0F, 0F, DECO_ESQ_W, DECO_ESQ_H, DECO_ESQ_W, DECO_ESQ_H)
        // Mirrors the left deco: both sit 56 pixels in from the panel's sides and overlap its top
        // edge by 8 pixels.
        ctx.method_25290(DECO_DIR, guiLeft + guiW - 56 - DECO_DIR_W, guiTop - DECO_DIR_H + 8,
            0F, 0F, DECO_DIR_W, DECO_DIR_H, DECO_DIR_W, DECO_DIR_H)
    }

    fun drawTextoCentrado(ctx: class_332, tr: class_327, s: String, cx: Int, y: Int, cor: Int, sombra: Int = SOMBRA) {
        // Subtracts half the width measured on the same uppercased component, so centring matches
        // the text actually drawn.
        drawTexto(ctx, tr, s, cx - larguraTexto(tr, s) / 2, y, cor, sombra)
    }

    fun drawTexto(ctx: class_332, tr: class_327, s: String, x: Int, y: Int, cor: Int, sombra: Int = SOMBRA) {
        val t = texto(s)
        // The shadow is drawn first, one pixel down and right, so the main colour lands on top of
        // it.
        ctx.method_51439(tr, t, x + 1, y + 1, sombra, false)
        ctx.method_51439(tr, t, x, y, cor, false)
    }

    fun larguraTexto(tr: class_327, s: String): Int = tr.method_27525(texto(s))

    // ── Borda e cards ────────────────────────────────────────────────────────
    fun drawBorda(ctx: class_332, x: Int, y: Int, w: Int, h: Int, cor: Int) {
        // Draws four one-pixel strips on the inside of the w by h box. The right and bottom strips
        // sit at x + w - 1 and y + h - 1.
        if (w <= 0 || h <= 0) return
        ctx.method_25294(x, y, x + w, y + 1, cor)
        ctx.method_25294(x, y + h - 1, x + w, y + h, cor)
        ctx.method_25294(x, y, x + 1, y + h, cor)
        ctx.method_25294(x + w - 1, y, x + w, y + h, cor)
    }

    /** Card escalado do retangulo.png (107x20). accent = faixa colorida no topo. */
    fun drawCard(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hover: Boolean = false, accent: Int? = null) {
        drawNineSlice(ctx, RETANGULO, x, y, w, h, 107, 20, corner = 4)
        // The accent stripe is two pixels tall, from y + 2 to y + 4, and inset 2 pixels from each
        // side.
        if (accent != null) ctx.method_25294(x + 2, y + 2, x + w - 2, y + 4, accent)
        if (hover) drawBorda(ctx, x, y, w, h, HOVER_AZUL)
    }

    /** Card solido do palco: escuro por baixo da faixa do retangulo */
    fun drawCardPalco(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hover: Boolean = false, accent: Int? = null) {
        drawCard(ctx, x, y, w, h, hover, accent)
        // The dark fill starts just below the accent stripe (y + 5), or at the 4-pixel corner
        // inset when there is no accent.
        val topo = if (accent != null) y + 5 else y + 4
        ctx.method_25294(x + 4, topo, x + w - 4, y + h - 4, PALCO)
        if (hover) drawBorda(ctx, x, y, w, h, HOVER_AZUL)
    }

    fun drawBotao(
        ctx: class_332, tr: class_327,
        x: Int, y: Int, w: Int, h: Int,
        label: String, mx: Int, my: Int,
        accent: Int, habilitado: Boolean = true,
    ): Boolean {
        // The ranges are half-open, so a mouse at exactly x + w is outside. A disabled button
        // never reports hover, and its stripe and text use CINZA.
        val hover = habilitado && mx in x until (x + w) && my in y until (y + h)
        val cor = if (habilitado) accent else CINZA
        drawCard(ctx, x, y, w, h, hover, cor)
        // The label may use at most w - 8, leaving 4 pixels on each side. The offset (h - 8) / 2 +
        // 1 puts the text at y + 7 when h is 20.
        val t = truncateKit(tr, label, w - 8)
        drawTextoCentrado(ctx, tr, t, x + w / 2, y + (h - 8) / 2 + 1, cor)
        return hover
    }

    /**
     * Returns the tag width (text width plus 10) so the caller can advance x past this tag.
     */
    fun drawTag(ctx: class_332, tr: class_327, x: Int, y: Int, label: String, cor: Int): Int {
        val w = larguraTexto(tr, label) + 10
        drawCard(ctx, x, y, w, 13, accent = cor)
        drawTextoCentrado(ctx, tr, label, x + w / 2, y + 3, cor)
        return w
    }

    fun drawLinha(ctx: class_332, x: Int, y: Int, w: Int, cor: Int = DIVISOR) {
        ctx.method_25294(x, y, x + w, y + 1, cor)
    }

    /**
     * Returns "" when maxWidth is 6 or less, and the text unchanged if it fits. Otherwise it drops
     * characters from the end until the text plus ".." fits, or until one character is left; that
     * single character plus ".." is returned even if it is wider.
     */
    fun truncateKit(tr: class_327, text: String, maxWidth: Int): String {
        if (maxWidth <= 6) return ""
        if (larguraTexto(tr, text) <= maxWidth) return text
        var t = text
        while (t.length > 1 && larguraTexto(tr, "$t..") > maxWidth) t = t.dropLast(1)
        return if (t == text) text else "$t.."
    }

    // ── Barras, arco-íris, scrollbar estilizada ──────────────────────────────
    fun drawBarra(ctx: class_332, x: Int, y: Int, w: Int, h: Int, frac: Float, cor: Int) {
        ctx.method_25294(x, y, x + w, y + h, FIO_PRETO)
        ctx.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, PALCO)
        // The fill width is (w - 4) times frac clamped to 0..1, so w = 54 and frac = 0.5 give 25
        // pixels. The fill's top row is then redrawn in claro(cor) as a lighter line.
        val fill = ((w - 4) * frac.coerceIn(0f, 1f)).toInt()
        if (fill > 0) {
            ctx.method_25294(x + 2, y + 2, x + 2 + fill, y + h - 2, cor)
            ctx.method_25294(x + 2, y + 2, x + 2 + fill, y + 3, claro(cor))
        }
    }

    /**
     * Adds 45 to each channel, capped at 255, and returns the colour fully opaque, dropping cor's
     * own alpha.
     */
    private fun claro(cor: Int): Int {
        val r = minOf(255, ((cor shr 16) and 0xFF) + 45)
        val g = minOf(255, ((cor shr 8) and 0xFF) + 45)
        val b = minOf(255, (cor and 0xFF) + 45)
        return c(r, g, b)
    }

    fun drawArcoIris(ctx: class_332, x: Int, y: Int, w: Int, h: Int) {
        for (i in 0 until w) {
            // The hue runs from 0 at the left column to 1 at the right. maxOf(1, w - 1) avoids
            // dividing by zero when w is 1, and alpha is forced to full.
            val rgb = java.awt.Color.HSBtoRGB(i.toFloat() / maxOf(1, w - 1), 0.8f, 1.0f)
            ctx.method_25294(x + i, y, x + i + 1, y + h, 0xFF000000.toInt() or (rgb and 0xFFFFFF))
        }
    }

    fun drawScrollbar(ctx: class_332, x: Int, y: Int, h: Int, visible: Int, total: Int, offset: Int, maxOffset: Int, cor: Int) {
        // Nothing is drawn when all content fits or the track is 16 pixels or shorter. The thumb
        // height is h times visible / total, with a minimum of 18. For example, h = 100, visible =
        // 20 and total = 80 give 25, and offset 30 of maxOffset 60 places the thumb at y + 37.
        if (total <= visible || h <= 16) return
        ctx.method_25294(x, y, x + 4, y + h, FIO_PRETO)
        ctx.method_25294(x + 1, y + 1, x + 3, y + h - 1, PALCO)
        val thumbH = maxOf(18, (h * visible / maxOf(total, visible)).coerceAtMost(h))
        val mo = maxOf(maxOffset, 1)
        val thumbY = y + ((h - thumbH) * (offset.toFloat() / mo)).toInt()
        ctx.method_25294(x + 1, thumbY, x + 3, thumbY + thumbH, cor)
    }

    // ── Tooltip própria, desenhada por cima de tudo ─────────────────────────
    fun drawTooltipKit(ctx: class_332, tr: class_327, linhas: List<String>, mx: Int, my: Int, canvasW: Int, canvasH: Int, accent: Int) {
        if (linhas.isEmpty()) return
        // The box is the widest line plus 14 wide, and 11 pixels per line plus 10 tall. It is
        // shifted left or up to end 4 pixels inside the canvas, but never starts closer than 4
        // pixels to the top-left.
        val w = linhas.maxOf { larguraTexto(tr, it) } + 14
        val h = linhas.size * 11 + 10
        val x = minOf(mx, canvasW - w - 4).coerceAtLeast(4)
        val y = minOf(my, canvasH - h - 4).coerceAtLeast(4)
        // The depth test is turned off and the pose is translated by 500 on z while the tooltip
        // draws. method_22903 and method_22909 bracket that translation and must stay paired
        // before the depth test is turned back on.
        ctx.method_51452()
        RenderSystem.disableDepthTest()
        ctx.method_51448().method_22903()
        ctx.method_51448().method_46416(0f, 0f, 500f)
        drawCardPalco(ctx, x, y, w, h, accent = accent)
        linhas.forEachIndexed { i, linha ->
            drawTexto(ctx, tr, linha, x + 7, y + 7 + i * 11, if (i == 0) accent else TEXT_SECONDARY)
        }
        ctx.method_51448().method_22909()
        ctx.method_51452()
        RenderSystem.enableDepthTest()
    }

    // ── Som ──────────────────────────────────────────────────────────────────
    fun playClick() {
        // Builds a sound instance from class_3417.field_15015 with 1f and passes it to method_4873
        // on the class_310 instance.
        class_310.method_1551().method_1483()
            .method_4873(class_1109.method_47978(class_3417.field_15015, 1f))
    }
}
