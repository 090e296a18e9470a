// Stand-in for the host (Cobblemon): a nature, with the stat it raises and the one it lowers.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stat
import net.minecraft.class_2960

class Nature(val name: class_2960, val displayName: String, val increasedStat: Stat?, val decreasedStat: Stat?)
