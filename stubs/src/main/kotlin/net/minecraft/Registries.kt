// Stand-in for the host (Minecraft 1.21.1): identifiers, registries and registry keys, under the
// intermediary names that the mod calls. A registry keeps each entry under its id.
package net.minecraft

/** Identifier. */
data class class_2960(val namespace: String, val path: String) {
    init {
        require(namespace.matches(Regex("[a-z0-9_.-]+")) && path.matches(Regex("[a-z0-9_./-]+"))) {
            "Non [a-z0-9_.-] character in identifier: $namespace:$path"
        }
    }

    fun method_12832(): String = path

    override fun toString(): String = "$namespace:$path"

    companion object {
        @JvmStatic
        fun method_60655(namespace: String, path: String): class_2960 = class_2960(namespace, path)

        /** "ns:path", or "path" in the minecraft namespace. */
        @JvmStatic
        fun method_60654(id: String): class_2960 =
            if (':' in id) class_2960(id.substringBefore(':'), id.substringAfter(':')) else class_2960("minecraft", id)
    }
}

/** RegistryKey: the id of a value inside the registry named by [registry]. */
class class_5321<T : Any> private constructor(val registry: class_2960, val value: class_2960) {
    companion object {
        @JvmStatic
        fun <T : Any> method_29179(registry: class_5321<out class_2378<T>>, value: class_2960): class_5321<T> =
            class_5321(registry.value, value)

        internal fun <T : Any> root(name: String): class_5321<class_2378<T>> =
            class_5321(class_2960("minecraft", "root"), class_2960("minecraft", name))
    }
}

/** Registry: entries in the order they were registered. */
class class_2378<T : Any> : Iterable<T> {
    private val byId = LinkedHashMap<class_2960, T>()
    private val ids = HashMap<T, class_2960>()

    fun method_10221(entry: T): class_2960 = ids[entry] ?: throw IllegalArgumentException("Not registered: $entry")

    /** The entry registered under [id], or null. */
    fun method_10223(id: class_2960): T? = byId[id]

    override fun iterator(): Iterator<T> = byId.values.iterator()

    companion object {
        @JvmStatic
        fun <V : Any, T : V> method_10230(registry: class_2378<V>, id: class_2960, entry: T): T {
            registry.byId[id] = entry
            registry.ids[entry] = id
            return entry
        }

        @JvmStatic
        fun <V : Any, T : V> method_39197(registry: class_2378<V>, key: class_5321<V>, entry: T): T =
            method_10230(registry, key.value, entry)
    }
}

/** Registries. */
object class_7923 {
    @JvmField val field_41178 = class_2378<class_1792>()
    @JvmField val field_44687 = class_2378<class_1761>()
}

/** RegistryKeys. */
object class_7924 {
    @JvmField val field_44688: class_5321<class_2378<class_1761>> = class_5321.root("item_group")
}
