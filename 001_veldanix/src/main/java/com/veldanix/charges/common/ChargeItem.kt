package com.veldanix.charges.common

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.veldanix.charges.common.payloads.OpenChargeScreenPayload
import com.veldanix.charges.server.ChargesMod
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_5250
import net.minecraft.class_7923

/**
 * Item that either hands the target straight to ChargesMod.useSuperCharge (when all is set) or
 * opens a client screen carrying value, where the player picks a stat.
 */
class ChargeItem(settings: class_1792.class_1793, val value: Int, val all: Boolean) : PokemonInteractionItem(settings) {

    /**
     * The name is tinted by ChargeColors, looked up by this item's registry path.
     */
    override fun method_7864(stack: class_1799): class_2561 {
        val text = class_2561.method_43471(method_7876()) as class_5250
        val chargeName = class_7923.field_41178.method_10221(this).method_12832()
        val color = ChargeColors.getChargeColor(chargeName)
        return text.method_27694 { style -> style.method_36139(color) }
    }

    override fun onUse(player: class_3222, target: PokemonEntity, stack: class_1799): Boolean {
        // Ditto is rejected before anything runs, and the stack is left untouched.
        if (target.pokemon.species.name.equals("Ditto", ignoreCase = true)) {
            player.method_7353(class_2561.method_43470("§c§l❌ Ditto não pode ser modificado!"), false)
            return false
        }
        if (all) {
            ChargesMod.useSuperCharge(player, target, this, stack)
        } else {
            val pokemon = target.pokemon
            // IVs keyed by lowercase stat name, missing stats count as 0
            val ivMap: Map<String, Int> = Stats.PERMANENT.associate { stat ->
                stat.toString().lowercase() to (pokemon.ivs.get(stat) ?: 0)
            }
            val entityId = target.method_5628()
            val path = class_7923.field_41178.method_10221(this).method_12832()
            val speciesId = pokemon.species.resourceIdentifier.toString()
            val shiny = pokemon.shiny
            val genderName = pokemon.gender.name
            // Upper-cases only the first character and keeps the rest as is; an empty name skips
            // indexing, which would throw.
            val genderLabel = if (genderName.isNotEmpty()) genderName[0].titlecase() + genderName.substring(1) else genderName
            val formName = pokemon.form.name
            val payload = OpenChargeScreenPayload(entityId, value, path, speciesId, shiny, genderLabel, formName, ivMap)
            // The pending selection is recorded before the payload is sent, so it already exists
            // when the client replies.
            ChargesMod.addPendingChargeSelection(player.method_5667(), target.method_5628())
            ServerPlayNetworking.send(player, payload)
        }
        return true
    }
}
