// Stand-in for the host (Fabric Loader): the entrypoint interfaces and the environment marker.
package net.fabricmc.api

enum class EnvType { CLIENT, SERVER }

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Environment(val value: EnvType)

/** A "main" entrypoint. */
fun interface ModInitializer {
    fun onInitialize()
}

/** A "client" entrypoint. */
fun interface ClientModInitializer {
    fun onInitializeClient()
}
