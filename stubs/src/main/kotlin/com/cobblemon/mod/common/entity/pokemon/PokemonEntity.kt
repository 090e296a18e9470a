// Stand-in for the host (Cobblemon): a Pokémon in the world.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction
import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction.Ownership
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1297
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_3222

class PokemonEntity(world: class_1937, val pokemon: Pokemon) : class_1297(world) {
    /**
     * A player uses [stack] on this Pokémon. An interaction item acts when it accepts the player's
     * ownership; the result says whether it was taken.
     */
    fun useItem(player: class_3222, stack: class_1799): Boolean {
        val item = stack.method_7909() as? PokemonEntityInteraction ?: return false
        val ownership = if (pokemon.ownerUUID == player.method_5667()) Ownership.OWNER else Ownership.OTHER
        return ownership in item.accepted && item.processInteraction(player, this, stack)
    }
}
