// Stand-in for the host (Fabric Loader): the environment that the launcher sets.
package net.fabricmc.loader.api

import net.fabricmc.api.EnvType

class FabricLoader private constructor() {
    var environmentType = EnvType.CLIENT

    companion object {
        private val INSTANCE = FabricLoader()

        @JvmStatic
        fun getInstance(): FabricLoader = INSTANCE
    }
}
