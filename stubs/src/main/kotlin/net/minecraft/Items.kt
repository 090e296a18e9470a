// Stand-in for the host (Minecraft 1.21.1): items, stacks and item groups, under the intermediary
// names that the mod calls.
package net.minecraft

/** Item. */
open class class_1792(settings: class_1793) {
    /** Item.Settings. */
    class class_1793 {
        fun method_7889(maxCount: Int): class_1793 = this
    }

    /** Item.TooltipContext. */
    class class_9635

    /** "item.<namespace>.<path>", from the id this item was registered under. */
    open fun method_7876(): String {
        val id = class_7923.field_41178.method_10221(this)
        return "item.${id.namespace}.${id.path}"
    }

    open fun method_7864(stack: class_1799): class_2561 = class_2561.method_43471(method_7876())

    open fun method_7851(stack: class_1799, context: class_9635, tooltip: MutableList<class_2561>, type: class_1836) {}
}

/** ItemStack: empty once its count is 0. An empty stack has no item. */
class class_1799(private val item: class_1792?, private var count: Int = 1) {
    fun method_7909(): class_1792? = if (method_7960()) null else item

    fun method_7947(): Int = count

    fun method_7960(): Boolean = item == null || count <= 0

    fun method_7934(amount: Int) {
        count -= amount
    }

    companion object {
        @JvmField val field_8037 = class_1799(null, 0)
    }
}

/** TooltipType. */
class class_1836

/** ItemGroup: keeps what its builder was given. */
class class_1761 private constructor(
    val displayName: class_2561,
    private val entries: (class_8128, class_7704) -> Unit,
) {
    /** The stacks that the group's entries add, in order. */
    fun stacks(): List<class_1799> = mutableListOf<class_1799>().also { list -> entries(class_8128()) { list += it } }

    /** ItemGroup.DisplayContext. */
    class class_8128

    /** ItemGroup.Entries. */
    fun interface class_7704 {
        fun method_45420(stack: class_1799)
    }

    /** ItemGroup.Builder. */
    class class_7913 internal constructor() {
        private var displayName: class_2561 = class_2561.method_43470("")
        private var entries: (class_8128, class_7704) -> Unit = { _, _ -> }

        fun method_47320(icon: () -> class_1799): class_7913 = this

        fun method_47321(displayName: class_2561): class_7913 = apply { this.displayName = displayName }

        fun method_47317(entries: (class_8128, class_7704) -> Unit): class_7913 = apply { this.entries = entries }

        fun method_47324(): class_1761 = class_1761(displayName, entries)
    }
}
