// Stand-in for the host (Cobblemon's client): the state of a model drawn outside the world.
package com.cobblemon.mod.common.client.render.models.blockbench

class FloatingState {
    private var aspects: Set<String> = emptySet()

    fun setCurrentAspects(aspects: Set<String>) {
        this.aspects = aspects
    }
}
