// Stand-in for the host (Fabric API data generation): the entrypoint and the generator it is given.
package net.fabricmc.fabric.api.datagen.v1

/** A "fabric-datagen" entrypoint. */
fun interface DataGeneratorEntrypoint {
    fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator)
}

/** What a data generation run gives each data generator entrypoint. */
class FabricDataGenerator
