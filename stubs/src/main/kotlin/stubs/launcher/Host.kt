// Stand-in for the host (Fabric Loader and Minecraft): plays the client and its integrated server
// in one process, as single-player does. It loads the entrypoints that fabric.mod.json names, makes a world
// with one player, and acts as that player would.
package stubs.launcher

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.Pokemon
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_7923

class Host {
    private val loader = Thread.currentThread().contextClassLoader ?: Host::class.java.classLoader
    val world = class_1937()
    val player = class_3222(world, "Jogador")
    private val client: class_310 = class_310.method_1551()

    /** The entrypoints that fabric.mod.json names, created, by kind. */
    val entrypoints: Map<String, List<Any>>

    /** The Pokémon spawned last. */
    var pokemon: PokemonEntity? = null; private set
    private var mouseX = 0.0
    private var mouseY = 0.0

    init {
        FabricLoader.getInstance().environmentType = EnvType.CLIENT
        client.player = player
        val mod = loader.getResourceAsStream("fabric.mod.json")?.reader()?.use { JsonParser.parseReader(it).asJsonObject }
            ?: throw IllegalStateException("No fabric.mod.json on the classpath")
        entrypoints = mod.getAsJsonObject("entrypoints").entrySet().associate { (kind, list) -> kind to list.asJsonArray.map(::create) }
        entrypoints["main"].orEmpty().forEach { (it as ModInitializer).onInitialize() }
        entrypoints["client"].orEmpty().forEach { (it as ClientModInitializer).onInitializeClient() }
    }

    /** A class name, or {"adapter": "kotlin", "value": ...} for a Kotlin object. */
    private fun create(entry: JsonElement): Any {
        val kotlin = entry.isJsonObject && entry.asJsonObject["adapter"]?.asString == "kotlin"
        val type = Class.forName(if (entry.isJsonObject) entry.asJsonObject["value"].asString else entry.asString, true, loader)
        return if (kotlin) type.getField("INSTANCE").get(null) else type.getDeclaredConstructor().newInstance()
    }

    val screen: class_437? get() = client.currentScreen

    /** A Pokémon of the player, or of nobody when [wild], enters the world. */
    fun spawn(species: String, gender: Gender, ivs: List<Int>, shiny: Boolean = false, wild: Boolean = false): PokemonEntity {
        val kind = PokemonSpecies.getByIdentifier(class_2960.method_60655("cobblemon", species))
            ?: throw IllegalArgumentException("Unknown species: $species")
        val pokemon = Pokemon(kind, gender, if (wild) null else player.method_5667())
        pokemon.shiny = shiny
        Stats.PERMANENT.zip(ivs).forEach { (stat, iv) -> pokemon.ivs[stat] = iv }
        return PokemonEntity(world, pokemon).also { this.pokemon = it }
    }

    /** That registered item in the player's main hand ("name" is in the veldanix namespace). */
    fun give(item: String, count: Int = 1): class_1799 {
        val id = class_2960.method_60654(if (':' in item) item else "veldanix:$item")
        val registered = class_7923.field_41178.method_10223(id) ?: throw IllegalArgumentException("Unknown item: $id")
        return class_1799(registered, count).also { player.mainHand = it }
    }

    /** The player uses the main-hand stack on the last Pokémon; true when it was taken. */
    fun use(): Boolean {
        val target = requireNotNull(pokemon) { "No Pokémon spawned" }
        return target.useItem(player, player.mainHand)
    }

    fun info(): String {
        val p = pokemon?.pokemon ?: return "No Pokémon spawned"
        val ivs = Stats.PERMANENT.joinToString(" ") { "${it.name}=${p.ivs[it]}" }
        val hand = player.mainHand
        val held = if (hand.method_7960()) "empty" else "${class_7923.field_41178.method_10221(hand.method_7909()!!)} x${hand.method_7947()}"
        return "${p.species.name} ${p.gender.name.lowercase()} shiny=${p.shiny} nature=${p.nature.name}\n" +
            "IVs: $ivs\nMain hand: $held"
    }

    /** Each item group's title, then each entry's name, name colour and tooltip lines. */
    fun creative(): String = class_7923.field_44687.joinToString("\n") { group ->
        group.displayName.string + group.stacks().joinToString("") { stack ->
            val item: class_1792 = stack.method_7909()!!
            val name = item.method_7864(stack)
            val tooltip = mutableListOf<class_2561>().also { item.method_7851(stack, class_1792.class_9635(), it, class_1836()) }
            val color = name.style.color?.let { "#%06X".format(it) } ?: "default"
            "\n  ${name.string} ($color)" + tooltip.joinToString("") { " | ${it.string}" }
        }
    }

    /** Renders the open screen at the last mouse position: the strings it drew, each once, in order. */
    fun render(): List<String>? {
        val open = screen ?: return null
        val context = class_332()
        open.method_25394(context, mouseX.toInt(), mouseY.toInt(), 0f)
        return context.drawn.distinct()
    }

    fun press(x: Double, y: Double) {
        mouseX = x; mouseY = y
        screen?.method_25402(x, y, 0)
    }

    fun drag(x: Double, y: Double) {
        val dx = x - mouseX
        val dy = y - mouseY
        mouseX = x; mouseY = y
        screen?.method_25403(x, y, 0, dx, dy)
    }

    fun release(x: Double, y: Double) {
        mouseX = x; mouseY = y
        screen?.method_25406(x, y, 0)
    }

    fun click(x: Double, y: Double) {
        press(x, y)
        release(x, y)
    }

    fun scroll(amount: Double) {
        screen?.method_25401(mouseX, mouseY, 0.0, amount)
    }

    /** The Escape key: closes the open screen. */
    fun esc() {
        screen?.method_25419()
    }

    /** Calls the data generator entrypoints, as a data generation run does. */
    fun datagen(): List<String> = entrypoints["fabric-datagen"].orEmpty().map {
        (it as DataGeneratorEntrypoint).onInitializeDataGenerator(FabricDataGenerator())
        it.javaClass.name
    }
}
