// Stand-in for the host (Minecraft 1.21.1): the world, its entities, the server-side player and
// sounds, under the intermediary names that the mod calls. Messages and sounds print.
package net.minecraft

import java.util.UUID

/** Entity: its world gives it an id and finds it by that id. */
open class class_1297(private val world: class_1937) {
    private val id = world.add(this)

    fun method_5628(): Int = id

    fun method_37908(): class_1937 = world
}

/** World. */
class class_1937 {
    private val entities = HashMap<Int, class_1297>()

    internal fun add(entity: class_1297): Int = (entities.size + 1).also { entities[it] = entity }

    fun method_8469(id: Int): class_1297? = entities[id]
}

/** ServerPlayerEntity, with a stack in each hand. */
class class_3222(world: class_1937, val name: String) : class_1297(world) {
    private val uuid = UUID.randomUUID()
    var mainHand = class_1799.field_8037
    var offHand = class_1799.field_8037

    fun method_5667(): UUID = uuid

    fun method_6047(): class_1799 = mainHand

    fun method_6079(): class_1799 = offHand

    fun method_7353(message: class_2561, overlay: Boolean) = println("[chat] ${message.string}")

    fun method_5783(sound: class_3414, volume: Float, pitch: Float) = println("[sound] ${sound.id}")
}

/** SoundEvent. */
class class_3414(val id: class_2960)

/** SoundEvents. */
object class_3417 {
    @JvmField val field_14709 = class_3414(class_2960("minecraft", "entity.player.levelup"))
    @JvmField val field_15015 = class_3414(class_2960("minecraft", "ui.button.click"))
}

/** PositionedSoundInstance. */
class class_1109 private constructor(val sound: class_3414) {
    companion object {
        @JvmStatic
        fun method_47978(sound: class_3414, pitch: Float): class_1109 = class_1109(sound)
    }
}

/** SoundManager: plays a sound by printing it. */
class class_1144 {
    fun method_4873(sound: class_1109) = println("[sound] ${sound.sound.id}")
}
