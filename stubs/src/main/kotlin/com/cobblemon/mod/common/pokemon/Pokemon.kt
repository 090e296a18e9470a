// Stand-in for the host (Cobblemon): a Pokémon, its species, form, gender, nature and IVs.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.Natures
import com.cobblemon.mod.common.api.pokemon.stats.Stat
import java.util.UUID
import net.minecraft.class_2960

enum class Gender { MALE, FEMALE, GENDERLESS }

class Species(val name: String, val possibleGenders: Set<Gender>) {
    val resourceIdentifier: class_2960 = class_2960.method_60655("cobblemon", name.lowercase())
}

class FormData(val name: String)

class IVs {
    private val values = HashMap<Stat, Int>()

    operator fun get(stat: Stat): Int? = values[stat]

    operator fun set(stat: Stat, value: Int) {
        values[stat] = value
    }
}

class Pokemon(val species: Species, var gender: Gender, var ownerUUID: UUID?) {
    val form = FormData("Normal")
    var shiny = false
    var nature: Nature = Natures.getNature(class_2960.method_60655("cobblemon", "hardy"))!!
    val ivs = IVs()

    /** The aspects that the model shows: shiny, and the gender of a Pokémon that has one. */
    val aspects: Set<String>
        get() = buildSet {
            if (shiny) add("shiny")
            if (gender != Gender.GENDERLESS) add(gender.name.lowercase())
        }
}
