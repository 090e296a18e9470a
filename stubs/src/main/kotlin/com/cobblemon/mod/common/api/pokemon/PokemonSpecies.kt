// Stand-in for the host (Cobblemon): the few species that the launcher can spawn.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.pokemon.Gender.FEMALE
import com.cobblemon.mod.common.pokemon.Gender.GENDERLESS
import com.cobblemon.mod.common.pokemon.Gender.MALE
import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.class_2960

object PokemonSpecies {
    private val species = listOf(
        Species("Bulbasaur", setOf(MALE, FEMALE)),
        Species("Tauros", setOf(MALE)),
        Species("Magnemite", setOf(GENDERLESS)),
        Species("Ditto", setOf(GENDERLESS)),
    ).associateBy { it.resourceIdentifier }

    /**
     * Only these four resolve here, unlike Cobblemon, which resolves every loaded species.
     */
    fun getByIdentifier(identifier: class_2960): Species? = species[identifier]
}
