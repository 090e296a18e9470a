// Stand-in for the host (Cobblemon): an item that acts when a player uses it on a Pokémon.
package com.cobblemon.mod.common.api.interaction

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1799
import net.minecraft.class_3222

interface PokemonEntityInteraction {
    /** Who may use the item: the Pokémon's owner, or another player. */
    enum class Ownership { OWNER, OTHER }

    val accepted: Set<Ownership>

    fun processInteraction(player: class_3222, entity: PokemonEntity, stack: class_1799): Boolean
}
