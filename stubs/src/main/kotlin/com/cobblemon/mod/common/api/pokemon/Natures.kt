// Stand-in for the host (Cobblemon): the 25 natures. The five neutral ones change no stat.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.pokemon.stats.Stats.ATTACK
import com.cobblemon.mod.common.api.pokemon.stats.Stats.DEFENCE
import com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_ATTACK
import com.cobblemon.mod.common.api.pokemon.stats.Stats.SPECIAL_DEFENCE
import com.cobblemon.mod.common.api.pokemon.stats.Stats.SPEED
import com.cobblemon.mod.common.pokemon.Nature
import net.minecraft.class_2960

object Natures {
    private val natures = listOf(
        "hardy" to null, "lonely" to (ATTACK to DEFENCE), "brave" to (ATTACK to SPEED),
        "adamant" to (ATTACK to SPECIAL_ATTACK), "naughty" to (ATTACK to SPECIAL_DEFENCE),
        "bold" to (DEFENCE to ATTACK), "docile" to null, "relaxed" to (DEFENCE to SPEED),
        "impish" to (DEFENCE to SPECIAL_ATTACK), "lax" to (DEFENCE to SPECIAL_DEFENCE),
        "timid" to (SPEED to ATTACK), "hasty" to (SPEED to DEFENCE), "serious" to null,
        "jolly" to (SPEED to SPECIAL_ATTACK), "naive" to (SPEED to SPECIAL_DEFENCE),
        "modest" to (SPECIAL_ATTACK to ATTACK), "mild" to (SPECIAL_ATTACK to DEFENCE),
        "quiet" to (SPECIAL_ATTACK to SPEED), "bashful" to null, "rash" to (SPECIAL_ATTACK to SPECIAL_DEFENCE),
        "calm" to (SPECIAL_DEFENCE to ATTACK), "gentle" to (SPECIAL_DEFENCE to DEFENCE),
        "sassy" to (SPECIAL_DEFENCE to SPEED), "careful" to (SPECIAL_DEFENCE to SPECIAL_ATTACK), "quirky" to null,
    ).map { (name, stats: Pair<Stats, Stats>?) ->
        Nature(class_2960.method_60655("cobblemon", name), "cobblemon.nature.$name", stats?.first, stats?.second)
    }

    fun all(): Collection<Nature> = natures

    fun getNature(name: class_2960): Nature? = natures.firstOrNull { it.name == name }
}
