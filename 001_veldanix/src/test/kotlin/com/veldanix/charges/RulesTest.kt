/*
 * Checks the rules under the jobs, in this order: payload codecs round-trip; the ChargesUi text
 * helpers; CanvasTransform fits and maps the canvas; LongPress times a press and tracks its drift;
 * the nature grid scrolls within bounds; and the server guards in ChargesMod. The last two cases
 * run on the shared host through real screens and sent payloads.
 */
package com.veldanix.charges

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Gender
import com.veldanix.charges.client.CanvasTransform
import com.veldanix.charges.client.ChargeStatScreen
import com.veldanix.charges.client.ChargesUi
import com.veldanix.charges.client.LongPress
import com.veldanix.charges.common.payloads.ApplyNaturePayload
import com.veldanix.charges.common.payloads.ApplyStatPayload
import com.veldanix.charges.common.payloads.CancelPayload
import com.veldanix.charges.common.payloads.OpenChargeScreenPayload
import com.veldanix.charges.common.payloads.OpenNatureScreenPayload
import io.netty.buffer.Unpooled
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_327
import net.minecraft.class_9129
import net.minecraft.class_9139
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The rules that the jobs rest on. */
class RulesTest {
    /**
     * Encodes into a fresh unpooled buffer and decodes from that same buffer. The reader index
     * starts where the writes began, so decode reads back exactly what encode wrote.
     */
    private fun <T> roundTrip(codec: class_9139<class_9129, T>, value: T): T =
        class_9129(Unpooled.buffer()).let { buf -> codec.encode(buf, value); codec.decode(buf) }

    @Test
    fun `every payload reads back as it was written`() {
        // The ivs map is built with speed before hp. This checks that the codec keeps insertion
        // order rather than sorting the keys.
        val open = OpenChargeScreenPayload(
            7, 31, "charge_super_divino", "cobblemon:bulbasaur", true, "Female", "Normal",
            linkedMapOf("speed" to 5, "hp" to 10), listOf("shiny", "female"), true,
        )
        val back = roundTrip(OpenChargeScreenPayload.CODEC, open)
        assertEquals(open, back)
        assertEquals(listOf("speed", "hp"), back.ivs.keys.toList())
        assertEquals(ApplyStatPayload(7, "special_attack", 15), roundTrip(ApplyStatPayload.CODEC, ApplyStatPayload(7, "special_attack", 15)))
        val nature = ApplyNaturePayload(7, class_2960.method_60655("cobblemon", "adamant"))
        assertEquals(nature, roundTrip(ApplyNaturePayload.CODEC, nature))
        assertEquals(OpenNatureScreenPayload(7), roundTrip(OpenNatureScreenPayload.CODEC, OpenNatureScreenPayload(7)))
        assertEquals(CancelPayload(), roundTrip(CancelPayload.CODEC, CancelPayload()))
    }

    @Test
    fun `ChargesUi text keeps only what the font draws`() {
        // Accented letters the font has (Á) are kept, ñ folds to N, the em dash and guillemets
        // become ASCII, the sparkle is dropped, and outer and doubled spaces collapse.
        assertEquals("OLÁ, MUNDO - NANDU <X> SHINY", ChargesUi.maiusculo("  olá, mundo — ñandu  «x» ✨ shiny "))
        // Both & and § colour codes and <b>-style tags are stripped.
        assertEquals("Oi x", ChargesUi.limpo("&aOi <b>x§r"))
        assertEquals("Super Divino", ChargesUi.nomeCharge("charge_super_divino"))
        val tr = class_327()
        assertEquals("Nature", ChargesUi.truncateKit(tr, "Nature", 36))
        // When the text doesn't fit the width, it is cut and ".." is appended. When not even that
        // fits in 6, the result is empty.
        assertEquals("Natu..", ChargesUi.truncateKit(tr, "Naturezas", 36))
        assertEquals("", ChargesUi.truncateKit(tr, "Nature", 6))
    }

    @Test
    fun `the canvas fits the screen without growing, and the mouse maps back onto it`() {
        // For a 664 × 424 canvas on a 332 × 424 screen, scale = min(332/664, 424/424) = 0.5. Then
        // offX = (332 − 332)/2 = 0 and offY = (424 − 212)/2 = 106. So localX(200) = 200/0.5 = 400
        // and localY(151) = (151 − 106)/0.5 = 90.
        val tf = CanvasTransform(664, 424)
        tf.compute(332, 424)
        assertEquals(listOf(0.5, 0.0, 106.0), listOf(tf.scale, tf.offX, tf.offY))
        assertEquals(400.0, tf.localX(200.0))
        assertEquals(90.0, tf.localY(151.0))
        // On a 1000 × 1000 screen, the scale is capped at 1 instead of growing. The canvas is
        // centred: offX = (1000 − 664)/2 = 168 and offY = (1000 − 424)/2 = 288.
        tf.compute(1000, 1000)
        assertEquals(listOf(1.0, 168.0, 288.0), listOf(tf.scale, tf.offX, tf.offY))
        assertEquals(0.0, tf.localX(168.0))
    }

    @Test
    fun `a long press counts only when held still, and a hold or drag on a stat row applies nothing`() {
        // A threshold of 0 makes the hold active as soon as it is pressed. This lets the tolerance
        // be checked without waiting.
        val hold = LongPress(limiarMs = 0)
        hold.press(10, 10)
        hold.moveu(13, 14)
        assertTrue(hold.ativo(), "moves inside the tolerance keep the hold")
        assertTrue(hold.consumiu())
        assertFalse(hold.ativo(), "consumiu ends the touch")
        hold.press(10, 10)
        // Each step is small (3, then 2), but drift is measured from the press point, and the
        // total of 5 along x cancels the hold.
        hold.moveu(13, 10)
        hold.moveu(15, 10)
        assertFalse(hold.consumiu(), "drift past the tolerance from the origin cancels")
        assertFalse(LongPress().also { it.press(0, 0) }.ativo(), "not before the threshold")

        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        val hand = host.give("charge_raro")
        host.use()
        val (x, y) = statRow(0)
        host.press(x, y)
        Thread.sleep(LongPress.LIMIAR_MS + 50)
        // The Rare charge's value is 10 and HP is 1, so holding the row shows before and after.
        assertTrue("AGORA: 1 DEPOIS: 10" in host.render()!!, "a hold shows the row's tooltip")
        host.release(x, y)
        host.press(x, y)
        host.drag(x, y + 10)
        // Neither a release after a hold nor a 10-pixel drag applies the row. The screen stays
        // open, HP stays 1 and the charge count stays 1.
        host.release(x, y)
        assertTrue(host.screen is ChargeStatScreen)
        assertEquals(1, bulbasaur.pokemon.ivs[Stats.HP])
        host.esc()
        assertEquals(1, hand.method_7947())
    }

    @Test
    fun `the nature grid scrolls one row at most, by wheel and by drag`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        host.give("nature_patch")
        host.use()
        fun shown() = host.render()!!
        assertFalse("TIMID" in shown())
        // Two wheel notches down still move only one row, which brings the last row (TIMID,
        // CAREFUL) into view and pushes ADAMANT out.
        repeat(2) { host.scroll(-1.0) }
        assertTrue("TIMID" in shown() && "CAREFUL" in shown() && "ADAMANT" !in shown())
        repeat(2) { host.scroll(1.0) }
        assertTrue("ADAMANT" in shown() && "TIMID" !in shown())

        val (x, y) = natureCard(10)
        host.press(x, y)
        host.drag(x, y - 60)
        // A 200-pixel drag also moves only one row. The opposite drag returns to the top.
        host.drag(x, y - 200)
        host.release(x, y - 200)
        assertTrue("TIMID" in shown() && "CAREFUL" in shown())
        host.press(x, y)
        host.drag(x, y + 300)
        host.release(x, y + 300)
        assertTrue("ADAMANT" in shown())
        assertEquals("cobblemon:hardy", bulbasaur.pokemon.nature.name.toString(), "a drag picks nothing")
        host.esc()
    }

    @Test
    fun `the server applies a choice only for the pending Pokémon, a known key and a charge held`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        val id = bulbasaur.method_5628()
        val charge = host.give("charge_epico", 2)
        host.use()
        // In applyStat, a wrong id fails the pending check and leaves the entry. The unknown key
        // "luck" removes the entry but matches no stat. So the valid hp payload that follows finds
        // nothing pending and is ignored.
        ClientPlayNetworking.send(ApplyStatPayload(id + 1000, "hp", 15))
        ClientPlayNetworking.send(ApplyStatPayload(id, "luck", 15))
        ClientPlayNetworking.send(ApplyStatPayload(id, "hp", 15))
        assertEquals(List(6) { 1 }, Stats.PERMANENT.map { bulbasaur.pokemon.ivs[it] }, "an unknown key ends the selection")
        assertEquals(2, charge.method_7947())
        host.esc()

        host.use()
        // The charge moves to the off hand and a gender patch fills the main hand. heldStack skips
        // the main hand and takes the off-hand charge.
        host.player.offHand = charge
        host.give("gender_patch")
        click(statRow(5))
        assertEquals(15, bulbasaur.pokemon.ivs[Stats.SPEED], "the off hand's charge serves")
        assertEquals(1, charge.method_7947())

        host.player.mainHand = charge
        host.use()
        host.player.offHand = class_1799.field_8037
        // The screen was opened for the Epic charge, so the click asks for value 15. The only
        // charge now held is Rare (value 10), so heldStack finds no match and nothing is applied.
        host.give("charge_raro")
        click(statRow(0))
        assertEquals(1, bulbasaur.pokemon.ivs[Stats.HP], "no charge of that value is held")
        assertEquals(1, charge.method_7947())

        host.give("nature_patch")
        host.use()
        // sturdy is not one of the 25 natures, so getNature gives null. The pending entry is
        // already gone, the nature stays hardy and the patch is kept.
        ClientPlayNetworking.send(ApplyNaturePayload(id, class_2960.method_60655("cobblemon", "sturdy")))
        assertEquals("cobblemon:hardy", bulbasaur.pokemon.nature.name.toString())
        assertEquals(1, host.player.mainHand.method_7947())
        host.esc()
    }
}
