package com.veldanix.charges.server

import com.cobblemon.mod.common.api.pokemon.Natures
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.veldanix.charges.common.ChargeItem
import com.veldanix.charges.common.PatchItem
import com.veldanix.charges.common.payloads.ApplyNaturePayload
import com.veldanix.charges.common.payloads.ApplyStatPayload
import com.veldanix.charges.common.payloads.CancelPayload
import java.util.UUID
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_7923

/**
 * Server half of the charge and nature flows. Items record which Pokémon the player picked before a
 * screen opens on the client; a choice from the client acts only on that Pokémon, once.
 */
object ChargesMod {
    private val pendingCharges = HashMap<UUID, Int>()
    private val pendingNatures = HashMap<UUID, Int>()

    fun addPendingChargeSelection(playerUuid: UUID, entityId: Int) {
        pendingCharges[playerUuid] = entityId
    }

    fun addPendingNatureSelection(playerUuid: UUID, entityId: Int) {
        pendingNatures[playerUuid] = entityId
    }

    fun onStart() {
        ServerPlayNetworking.registerGlobalReceiver(ApplyStatPayload.ID) { payload, context -> applyStat(context.player(), payload) }
        ServerPlayNetworking.registerGlobalReceiver(ApplyNaturePayload.ID) { payload, context -> applyNature(context.player(), payload) }
        ServerPlayNetworking.registerGlobalReceiver(CancelPayload.ID) { _, context ->
            pendingCharges.remove(context.player().method_5667())
            pendingNatures.remove(context.player().method_5667())
        }
    }

    private fun applyStat(player: class_3222, payload: ApplyStatPayload) {
        if (!pendingCharges.remove(player.method_5667(), payload.entityId)) return
        val target = player.method_37908().method_8469(payload.entityId) as? PokemonEntity ?: return
        // "all" is the super divine charge; any other key is one stat's lower-case name.
        val stats = Stats.PERMANENT.filter { payload.statKey == "all" || it.toString().lowercase() == payload.statKey }
        if (stats.isEmpty()) return
        val stack = heldStack(player) { it is ChargeItem && it.value == payload.value } ?: return
        stats.forEach { target.pokemon.ivs[it] = payload.value }
        stack.method_7934(1)
        val mensagem = if (payload.statKey == "all") "Todos os IVs definidos para ${payload.value}!"
        else "IV de ${payload.statKey.uppercase()} definido para ${payload.value}!"
        player.method_7353(class_2561.method_43470("§a§l✔ $mensagem"), false)
    }

    private fun applyNature(player: class_3222, payload: ApplyNaturePayload) {
        if (!pendingNatures.remove(player.method_5667(), payload.entityId)) return
        val target = player.method_37908().method_8469(payload.entityId) as? PokemonEntity ?: return
        val nature = Natures.getNature(payload.natureId) ?: return
        // PatchItem leaves the nature patch in the hand until a nature is picked.
        val stack = heldStack(player) { it is PatchItem && class_7923.field_41178.method_10221(it).method_12832() == "nature_patch" } ?: return
        target.pokemon.nature = nature
        stack.method_7934(1)
        val nome = class_2561.method_43471(nature.displayName).string
        player.method_7353(class_2561.method_43470("§a§l✔ Nature do Pokémon alterada para $nome!"), false)
    }

    /** The main-hand stack when it holds a matching item, else the off-hand one. */
    private fun heldStack(player: class_3222, matches: (class_1792) -> Boolean): class_1799? =
        listOf(player.method_6047(), player.method_6079()).firstOrNull { stack -> stack.method_7909()?.let(matches) == true }
}
