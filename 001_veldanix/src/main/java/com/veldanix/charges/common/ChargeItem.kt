/*
 * Charge item that, when its owner uses it on a Pokémon entity, opens the charge screen on the
 * client instead of changing the Pokémon itself. onUse collects the Pokémon's species, form,
 * aspects, shininess, gender and per-stat IVs into an OpenChargeScreenPayload. It records a
 * pending selection in ChargesMod keyed by player UUID and entity id, then sends the payload. The
 * item's display name is tinted with the colour ChargeColors returns for its registry path.
 */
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
import net.minecraft.class_7923

class ChargeItem(settings: class_1792.class_1793, val value: Int, val all: Boolean) : PokemonInteractionItem(settings) {

    override fun method_7864(stack: class_1799): class_2561 {
        val name = class_2561.method_43471(method_7876())
        // Only the path of the registry id is used, for example "charge_raro" from
        // veldanix:charge_raro, so the colour lookup ignores the namespace.
        val chargeName = class_7923.field_41178.method_10221(this).method_12832()
        val color = ChargeColors.getChargeColor(chargeName)
        return name.method_27694 { it.method_36139(color) }
    }

    override fun onUse(player: class_3222, target: PokemonEntity, stack: class_1799): Boolean {
        // Ditto is rejected before any payload or pending entry exists, and returning false
        // reports the interaction as not handled.
        if (target.pokemon.species.name.equals("Ditto", ignoreCase = true)) {
            player.method_7353(class_2561.method_43470("§c§l❌ Ditto não pode ser modificado!"), false)
            return false
        }

        val pokemon = target.pokemon
        // Each permanent stat gets an entry keyed by its lowercased toString, and a missing IV is
        // sent as 0.
        val ivData = Stats.PERMANENT.associate { stat ->
            stat.toString().lowercase() to (pokemon.ivs[stat] ?: 0)
        }

        val payload = OpenChargeScreenPayload(
            entityId     = target.method_5628(),
            chargeValue  = value,
            chargeName   = class_7923.field_41178.method_10221(this).method_12832(),
            species      = pokemon.species.resourceIdentifier.toString(),
            shiny        = pokemon.shiny,
            genderName   = pokemon.gender.name.replaceFirstChar { c -> c.titlecase() },
            formName     = pokemon.form.name,
            aspects      = pokemon.aspects.toList(),
            ivs          = ivData,
            all          = all
        )

        // The stack is not shrunk here, and the pending entry is stored before the payload leaves
        // the server.
        ChargesMod.addPendingChargeSelection(player.method_5667(), target.method_5628())
        ServerPlayNetworking.send(player, payload)
        return true
    }
}
