/*
 * Patch items that change a Pokémon when its owner uses them, choosing their effect from the
 * registry path they were registered under. The gender and shiny patches change the Pokémon on the
 * server, remove one item from the stack and return true. The nature patch only records a pending
 * nature selection in ChargesMod and sends OpenNatureScreenPayload, without shrinking the stack
 * here. Every rejection sends the player a message and returns false.
 */
package com.veldanix.charges.common

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Gender
import com.veldanix.charges.common.payloads.OpenNatureScreenPayload
import com.veldanix.charges.server.ChargesMod
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_7923

class PatchItem(settings: class_1792.class_1793, private val tooltipLines: List<String>) : PokemonInteractionItem(settings) {

    /**
     * The lines passed to the constructor are added after whatever the superclass puts in the
     * tooltip, each with the same formatting.
     */
    override fun method_7851(stack: class_1799, context: class_1792.class_9635, tooltip: MutableList<class_2561>, type: class_1836) {
        super.method_7851(stack, context, tooltip, type)
        tooltipLines.forEach { line ->
            tooltip.add(class_2561.method_43470(line).method_27692(class_124.field_1080))
        }
    }

    override fun onUse(player: class_3222, target: PokemonEntity, stack: class_1799): Boolean {
        // This Ditto check runs before the path dispatch, so it applies to all three patches.
        if (target.pokemon.species.name.equals("Ditto", ignoreCase = true)) {
            player.method_7353(class_2561.method_43470("§c§l❌ Ditto não pode ser modificado!"), false)
            return false
        }
        val itemId = class_7923.field_41178.method_10221(this)

        if (itemId.method_12832() == "gender_patch") {
            val pokemon = target.pokemon
            if (pokemon.gender == Gender.GENDERLESS) {
                player.method_7353(class_2561.method_43470("§c§l❌ Este Pokémon não possui gênero!"), false)
                return false
            }
            // Male becomes female and anything else becomes male. For example, a male Pokémon
            // whose species lists only MALE in possibleGenders gets newGender FEMALE and is
            // rejected below.
            val newGender = if (pokemon.gender == Gender.MALE) Gender.FEMALE else Gender.MALE
            if (!pokemon.species.possibleGenders.contains(newGender)) {
                val name = pokemon.species.name
                val newGenderName = newGender.name.lowercase()
                player.method_7353(class_2561.method_43470("§c§l❌ $name não pode ter o gênero $newGenderName!"), false)
                return false
            }
            pokemon.gender = newGender
            // One item is consumed only after the gender has actually changed.
            stack.method_7934(1)
            val newGenderName = newGender.name.lowercase()
            player.method_7353(class_2561.method_43470("§a§l✔ Gênero do Pokémon alterado para $newGenderName!"), false)
            return true
        }

        if (itemId.method_12832() == "nature_patch") {
            ChargesMod.addPendingNatureSelection(player.method_5667(), target.method_5628())
            ServerPlayNetworking.send(player, OpenNatureScreenPayload(target.method_5628()))
            return true
        }

        if (itemId.method_12832() == "shiny_patch") {
            val pokemon = target.pokemon
            // An already shiny Pokémon is rejected without consuming the item.
            if (pokemon.shiny) {
                player.method_7353(class_2561.method_43470("§c§l❌ Este Pokémon já é Shiny!"), false)
                return false
            }
            pokemon.shiny = true
            stack.method_7934(1)
            player.method_5783(class_3417.field_14709, 1.0f, 1.0f)
            player.method_7353(class_2561.method_43470("§a§l✨ Seu Pokémon agora é Shiny!"), false)
            return true
        }

        // A PatchItem registered under any other path falls through to here and does nothing.
        return false
    }
}
