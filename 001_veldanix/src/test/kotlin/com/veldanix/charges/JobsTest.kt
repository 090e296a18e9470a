/*
 * Drives each player-facing job through the one shared host. Items are given and used on a spawned
 * Pokémon, screens are clicked at the fixed coordinates from TestHost, and then the Pokémon's IVs,
 * gender, shininess and nature and the stack counts are checked. The host lives across tests, so
 * each test spawns its own Pokémon and gives its own items. Chat and sound output is captured with
 * said, so refusals are checked by their message text.
 */
package com.veldanix.charges

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.Pokemon
import com.veldanix.charges.client.ChargeStatScreen
import com.veldanix.charges.client.NatureSelectionScreen
import com.veldanix.charges.common.ChargeColors
import com.veldanix.charges.common.ChargesMain
import com.veldanix.charges.common.payloads.ApplyStatPayload
import java.util.UUID
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** One test a job, through the mod as the host loads it from fabric.mod.json. */
class JobsTest {
    /**
     * Lists IVs in Stats.PERMANENT order (HP, ATK, DEF, SPA, SPD, SPE), so index i here matches
     * statRow(i) and the six-value lists passed to spawn.
     */
    private fun ivs(entity: PokemonEntity) = Stats.PERMANENT.map { entity.pokemon.ivs[it] }

    @Test
    fun `loading registers the eleven items and lists them in the group`() {
        // assertEquals compares lists, so both the item registry and the group must hold exactly
        // these eleven ids in exactly this order.
        val ids = listOf(
            "charge_comum", "charge_raro", "charge_epico", "charge_lendario", "charge_mitico", "charge_divino",
            "charge_super_divino", "charge_corrompida", "gender_patch", "nature_patch", "shiny_patch",
        ).map { "veldanix:$it" }
        assertTrue(host.entrypoints.getValue("main").single() is ChargesMain)
        assertEquals(ids, class_7923.field_41178.map { class_7923.field_41178.method_10221(it).toString() })
        // single() also requires that loading registers exactly one item group.
        val group = class_7923.field_44687.single()
        assertEquals("Charges & Patches", group.displayName.string)
        assertEquals(ids, group.stacks().map { class_7923.field_41178.method_10221(it.method_7909()!!).toString() })
    }

    @Test
    fun `a charge's name carries its colour and a patch's tooltip ends with its lines`() {
        val charge = host.give("charge_lendario")
        val name = charge.method_7909()!!.method_7864(charge)
        assertEquals("Charge Lendária", name.string)
        // The name's style colour must be the 0xRRGGBB value from ChargeColors, here that of
        // charge_lendario.
        assertEquals(ChargeColors.getChargeColor("charge_lendario"), name.style.color)

        val patch = host.give("shiny_patch")
        val tooltip = mutableListOf<class_2561>()
        patch.method_7909()!!.method_7851(patch, class_1792.class_9635(), tooltip, class_1836())
        // Only the last two tooltip lines are checked, so any lines the item adds above them are
        // free to change.
        assertEquals(listOf("Use em um Pokémon para", "torná-lo Shiny."), tooltip.takeLast(2).map { it.string })
    }

    @Test
    fun `a charge opens the stat screen only for the player's own Pokémon, and never for Ditto`() {
        host.spawn("bulbasaur", Gender.FEMALE, listOf(10, 20, 30, 31, 0, 5), shiny = true)
        host.give("charge_epico")
        assertTrue(host.use())
        assertTrue(host.screen is ChargeStatScreen)
        val shown = host.render()!!
        // The epic charge shows value 15. The IV total is the sum of the six IVs over the maximum:
        // 10+20+30+31+0+5 = 96, and 6 × 31 = 186.
        listOf("BULBASAUR", "FEMALE", "SHINY", "EPICO - IV 15", "10/31", "31/31", "96/186").forEach { assertTrue(it in shown, it) }
        host.esc()

        host.spawn("ditto", Gender.GENDERLESS, listOf(1, 1, 1, 1, 1, 1))
        // A Ditto is refused at use: no screen opens and the refusal is only a chat message.
        assertTrue("Ditto não pode ser modificado" in said { assertFalse(host.use()) })
        assertNull(host.screen)

        val species = PokemonSpecies.getByIdentifier(class_2960.method_60655("cobblemon", "bulbasaur"))!!
        // The random owner UUID differs from the player's, so useItem treats the player as OTHER.
        // The charge is not taken and its stack stays at 1.
        val theirs = PokemonEntity(host.world, Pokemon(species, Gender.MALE, UUID.randomUUID()))
        assertFalse(theirs.useItem(host.player, host.player.mainHand))
        assertNull(host.screen)
        assertEquals(1, host.player.mainHand.method_7947())
    }

    @Test
    fun `a stat picked on the screen gets the charge's value and takes one charge`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(10, 15, 30, 31, 0, 5))
        val hand = host.give("charge_epico", 3)
        host.use()
        // The epic charge sets HP from 10 to 15 and takes one of the three charges. The screen
        // closes after the choice.
        assertTrue("IV de HP definido para 15" in said { click(statRow(0)) })
        assertEquals(listOf(15, 15, 30, 31, 0, 5), ivs(bulbasaur))
        assertEquals(2, hand.method_7947())
        assertNull(host.screen)

        host.use()
        // ATK is already 15, the epic value, so the click sends nothing. The screen stays open and
        // the count stays 2.
        click(statRow(1))
        assertTrue(host.screen is ChargeStatScreen, "a stat already at the value sends nothing")
        host.esc()
        assertEquals(2, hand.method_7947())

        host.give("charge_corrompida")
        host.use()
        // Row 3 is SPA. The corrupted charge drops it from 31 to 0, and its single stack is used
        // up, leaving the main hand empty.
        click(statRow(3))
        assertEquals(listOf(15, 15, 30, 0, 0, 5), ivs(bulbasaur))
        assertTrue(host.player.mainHand.method_7960())
    }

    @Test
    fun `the super divine charge sets all six IVs through the popup`() {
        val tauros = host.spawn("tauros", Gender.MALE, listOf(1, 2, 3, 4, 5, 6))
        val hand = host.give("charge_super_divino", 2)
        host.use()
        assertTrue("USAR A SUPER DIVINA?" in host.render()!!)
        // While the popup is open, a click on a row beneath it is ignored rather than applied.
        click(statRow(0))
        assertTrue(host.screen is ChargeStatScreen, "the rows under the popup take no click")
        // The popup's cancel closes the whole screen. No IV changes and the count stays 2.
        click(CANCELAR_POPUP)
        assertNull(host.screen)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), ivs(tauros))
        assertEquals(2, hand.method_7947())

        host.use()
        // Applying sets all six IVs to 31 and takes a single charge, not six.
        click(APLICAR_NOS_6)
        assertEquals(List(6) { 31 }, ivs(tauros))
        assertEquals(1, hand.method_7947())
    }

    @Test
    fun `Cancelar or Escape on the stat screen changes nothing and ends the selection`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 2, 3, 4, 5, 6))
        val hand = host.give("charge_divino")
        for (close in listOf({ click(CANCELAR) }, { host.esc() })) {
            host.use()
            close()
            assertNull(host.screen)
            // Closing either way sends the cancel, so ChargesMod has no pending entry for this
            // player. This hand-made payload therefore fails the pending check in applyStat and
            // changes nothing.
            ClientPlayNetworking.send(ApplyStatPayload(bulbasaur.method_5628(), "hp", 31))
            assertEquals(listOf(1, 2, 3, 4, 5, 6), ivs(bulbasaur))
            assertEquals(1, hand.method_7947())
        }
    }

    @Test
    fun `the gender patch flips the gender, but not for a genderless or single-gender species`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        val hand = host.give("gender_patch", 3)
        // The gender patch acts at once with no screen: a male Bulbasaur becomes female, and one
        // of the three patches is taken.
        assertTrue(host.use())
        assertEquals(Gender.FEMALE, bulbasaur.pokemon.gender)
        assertEquals(2, hand.method_7947())

        host.spawn("magnemite", Gender.GENDERLESS, listOf(1, 1, 1, 1, 1, 1))
        assertTrue("não possui gênero" in said { assertFalse(host.use()) })
        val tauros = host.spawn("tauros", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        // Tauros can only be male, so flipping to female is refused. The gender and the count of 2
        // both stay.
        assertTrue("Tauros não pode ter o gênero female" in said { assertFalse(host.use()) })
        assertEquals(Gender.MALE, tauros.pokemon.gender)
        assertEquals(2, hand.method_7947())
    }

    @Test
    fun `the shiny patch makes a Pokémon shiny once`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        val hand = host.give("shiny_patch", 2)
        assertTrue("[sound] minecraft:entity.player.levelup" in said { assertTrue(host.use()) })
        assertTrue(bulbasaur.pokemon.shiny)
        assertEquals(1, hand.method_7947())
        // A second use on a Pokémon that is already shiny is refused and keeps the remaining
        // patch.
        assertTrue("já é Shiny" in said { assertFalse(host.use()) })
        assertEquals(1, hand.method_7947())
    }

    @Test
    fun `the nature patch sets the nature picked on the nature screen`() {
        val bulbasaur = host.spawn("bulbasaur", Gender.MALE, listOf(1, 1, 1, 1, 1, 1))
        val hand = host.give("nature_patch")
        assertTrue(host.use())
        assertTrue(host.screen is NatureSelectionScreen)
        assertTrue("25 NATURES" in host.render()!!)
        // Cancel leaves the default nature hardy and keeps the patch, because
        // ChargesMod.applyNature only takes the patch once a nature is picked.
        click(CANCELAR)
        assertNull(host.screen)
        assertEquals("cobblemon:hardy", bulbasaur.pokemon.nature.name.toString())
        assertEquals(1, hand.method_7947())

        host.use()
        // Card 0 of the grid is Adamant. Picking it sets the nature and uses up the only patch.
        assertTrue("alterada para Adamant" in said { click(natureCard(0)) })
        assertEquals("cobblemon:adamant", bulbasaur.pokemon.nature.name.toString())
        assertTrue(host.player.mainHand.method_7960())
    }
}
