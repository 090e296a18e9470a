// Stand-in for the host (Cobblemon's client): there is no renderer, so the model draws nothing.
package com.cobblemon.mod.common.client.gui

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState
import com.cobblemon.mod.common.entity.PoseType
import net.minecraft.class_2960
import net.minecraft.class_4587
import org.joml.Quaternionf

fun drawProfilePokemon(
    species: class_2960, matrixStack: class_4587, rotation: Quaternionf, poseType: PoseType,
    state: FloatingState, partialTicks: Float, scale: Float, applyProfileTransform: Boolean, applyBaseScale: Boolean,
) {}
