// Stand-in for the host (Minecraft 1.21.1): the client, its screens and drawing, under the
// intermediary names that the mod calls. There is no renderer: a DrawContext draws nothing but
// keeps the strings drawn, in order.
package net.minecraft

/** MinecraftClient: one instance, with the open screen. */
class class_310 private constructor() {
    var currentScreen: class_437? = null; private set
    val width = 664
    val height = 424

    /** The server-side player that this client plays as: one process plays server and client. */
    var player: class_3222? = null
    private val soundManager = class_1144()

    fun method_1483(): class_1144 = soundManager

    /** Gives the screen this client, its size and a text renderer, then calls its init. */
    fun method_1507(screen: class_437?) {
        currentScreen = screen
        screen?.attach(this, width, height)
    }

    fun execute(task: Runnable) = task.run()

    companion object {
        private val INSTANCE = class_310()

        @JvmStatic
        fun method_1551(): class_310 = INSTANCE
    }
}

/** Screen. */
open class class_437(title: class_2561) {
    @JvmField protected var field_22787: class_310? = null
    @JvmField protected var field_22789 = 0
    @JvmField protected var field_22790 = 0
    protected lateinit var field_22793: class_327

    internal fun attach(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22789 = width
        field_22790 = height
        field_22793 = class_327()
        method_25426()
    }

    open fun method_25426() {}

    open fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {}

    open fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {}

    open fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean = false

    open fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean = false

    open fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean = false

    open fun method_25401(mouseX: Double, mouseY: Double, horizontal: Double, vertical: Double): Boolean = false

    open fun method_25421(): Boolean = true

    open fun method_25419() {
        field_22787?.method_1507(null)
    }
}

/** TextRenderer: 6 wide per character. */
class class_327 {
    fun method_27525(text: class_2561): Int = text.string.length * 6
}

/** DrawContext. */
class class_332 {
    /** Each string drawn with drawText, in order. */
    val drawn = mutableListOf<String>()
    private val matrices = class_4587()

    fun method_51448(): class_4587 = matrices

    fun method_51439(renderer: class_327, text: class_2561, x: Int, y: Int, color: Int, shadow: Boolean): Int {
        drawn += text.string
        return x + renderer.method_27525(text)
    }

    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {}

    fun method_44379(x1: Int, y1: Int, x2: Int, y2: Int) {}

    fun method_44380() {}

    fun method_25293(texture: class_2960, x: Int, y: Int, width: Int, height: Int, u: Float, v: Float,
                     regionWidth: Int, regionHeight: Int, textureWidth: Int, textureHeight: Int) {}

    fun method_25290(texture: class_2960, x: Int, y: Int, u: Float, v: Float, width: Int, height: Int,
                     textureWidth: Int, textureHeight: Int) {}

    fun method_51452() {}
}

/** MatrixStack. */
class class_4587 {
    fun method_22903() {}

    fun method_22909() {}

    fun method_22904(x: Double, y: Double, z: Double) {}

    fun method_46416(x: Float, y: Float, z: Float) {}

    fun method_22905(x: Float, y: Float, z: Float) {}
}
