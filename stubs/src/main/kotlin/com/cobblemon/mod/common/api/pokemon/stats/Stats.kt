// Stand-in for the host (Cobblemon): the six permanent stats.
package com.cobblemon.mod.common.api.pokemon.stats

interface Stat

enum class Stats : Stat {
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED;

    companion object {
        val PERMANENT: Set<Stats> = linkedSetOf(HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED)
    }
}
