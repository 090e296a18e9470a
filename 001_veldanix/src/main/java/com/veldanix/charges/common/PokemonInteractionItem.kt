/*
 * Base item for Pokémon entity interactions. The accepted set limits it to the Pokémon's owner,
 * and processInteraction hands every call straight to the subclass's onUse, whose Boolean becomes
 * the interaction result.
 */
package com.veldanix.charges.common

import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_3222

abstract class PokemonInteractionItem(settings: class_1792.class_1793) : class_1792(settings), PokemonEntityInteraction {

    override val accepted: Set<PokemonEntityInteraction.Ownership> = setOf(PokemonEntityInteraction.Ownership.OWNER)

    abstract fun onUse(player: class_3222, target: PokemonEntity, stack: class_1799): Boolean

    override fun processInteraction(player: class_3222, entity: PokemonEntity, stack: class_1799): Boolean {
        return onUse(player, entity, stack)
    }
}
