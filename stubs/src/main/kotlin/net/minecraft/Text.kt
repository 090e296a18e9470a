// Stand-in for the host (Minecraft 1.21.1): text and its style, under the intermediary names that
// the mod calls. A translatable text reads its value from the assets/<namespace>/lang/en_us.json
// files on the classpath, and is its key where none has it.
package net.minecraft

import com.google.gson.JsonParser
import java.io.File
import java.net.JarURLConnection

/** Text. */
abstract class class_2561 {
    /** The plain text (getString). */
    abstract val string: String
    abstract val style: class_2583

    companion object {
        @JvmStatic
        fun method_43470(text: String): class_5250 = class_5250(text, null)

        @JvmStatic
        fun method_43471(key: String): class_5250 = class_5250(null, key)
    }
}

/** MutableText. */
class class_5250 internal constructor(private val literal: String?, private val key: String?) : class_2561() {
    override var style = class_2583(); private set
    override val string: String get() = literal ?: Language.get(key!!)

    fun method_27694(styler: (class_2583) -> class_2583): class_5250 = apply { style = styler(style) }

    fun method_27692(formatting: class_124): class_5250 = apply { style = style.method_36139(formatting.rgb) }
}

/** Style: a colour (0xRRGGBB) and a font. */
data class class_2583(val color: Int? = null, val font: class_2960? = null) {
    fun method_36139(rgb: Int): class_2583 = copy(color = rgb and 0xFFFFFF)

    fun method_27704(font: class_2960): class_2583 = copy(font = font)
}

/** Formatting. */
enum class class_124(val rgb: Int) {
    field_1080(0xAAAAAA),
}

internal object Language {
    private val values: Map<String, String> by lazy {
        val out = HashMap<String, String>()
        val loader = Thread.currentThread().contextClassLoader ?: Language::class.java.classLoader
        val file = Regex("assets/[^/]+/lang/en_us\\.json")
        for (url in loader.getResources("assets")) {
            val names = when (url.protocol) {
                "file" -> File(url.toURI()).listFiles().orEmpty().map { "assets/${it.name}/lang/en_us.json" }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList().map { it.name }
                else -> emptyList()
            }
            names.filter { file.matches(it) }.forEach { name ->
                loader.getResources(name).toList().forEach { lang ->
                    lang.openStream().reader(Charsets.UTF_8).use { reader ->
                        JsonParser.parseReader(reader).asJsonObject.entrySet().forEach { (k, v) -> out[k] = v.asString }
                    }
                }
            }
        }
        out
    }

    fun get(key: String): String = values[key] ?: key
}
