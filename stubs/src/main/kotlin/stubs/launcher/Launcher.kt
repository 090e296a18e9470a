// Stand-in for the host: the launcher. It starts the host with the mod loaded, then reads a
// player's commands from standard input, one a line, and prints what each brings.
package stubs.launcher

import com.cobblemon.mod.common.pokemon.Gender

/**
 * Builds a Host, prints each loaded entrypoint's class grouped by kind, then reads
 * whitespace-split commands from standard input until it ends and sends each to the matching Host
 * call. A malformed command, unknown word or bad number throws IllegalArgumentException, which
 * prints its message and the usage text, and the loop continues.
 */
object Launcher {
    private const val USAGE = """Commands:
  spawn <species> <male|female|genderless> <hp> <atk> <def> <spa> <spd> <spe> [shiny] [wild]
  give <item> [count]    use    info    creative    screen    datagen
  click x y    press x y    drag x y    release x y    scroll <amount>    wait <ms>    esc"""

    @JvmStatic
    fun main(args: Array<String>) {
        val host = Host()
        println("Loaded: " + host.entrypoints.entries.joinToString("; ") { (kind, list) ->
            "$kind " + list.joinToString(", ") { it.javaClass.name }
        })
        println(USAGE)
        while (true) {
            val line = readlnOrNull() ?: break
            val words = line.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            if (words.isEmpty()) continue
            try {
                run(host, words)
            } catch (e: IllegalArgumentException) {
                println(e.message ?: "Bad command")
                println(USAGE)
            }
        }
    }

    private fun run(host: Host, words: List<String>) {
        val args = words.drop(1)
        fun number(i: Int) = args.getOrNull(i)?.toDoubleOrNull() ?: throw IllegalArgumentException("Bad number: ${args.getOrNull(i)}")
        when (words[0]) {
            "spawn" -> {
                require(args.size >= 8) { "spawn takes a species, a gender and six IVs" }
                val gender = Gender.entries.firstOrNull { it.name.equals(args[1], true) }
                    ?: throw IllegalArgumentException("Bad gender: ${args[1]}")
                val ivs = (2..7).map { number(it).toInt() }
                val spawned = host.spawn(args[0], gender, ivs, "shiny" in args.drop(8), "wild" in args.drop(8))
                println("Spawned ${spawned.pokemon.species.name} (entity ${spawned.method_5628()})")
            }
            "give" -> {
                require(args.isNotEmpty()) { "give takes an item" }
                val stack = host.give(args[0], if (args.size > 1) number(1).toInt() else 1)
                println("Main hand: ${args[0]} x${stack.method_7947()}")
            }
            "use" -> println(if (host.use()) "Taken" else "Not taken")
            "info" -> println(host.info())
            "creative" -> println(host.creative())
            "screen" -> println(host.render()?.joinToString("\n") ?: "No screen is open")
            "click" -> host.click(number(0), number(1))
            "press" -> host.press(number(0), number(1))
            "drag" -> host.drag(number(0), number(1))
            "release" -> host.release(number(0), number(1))
            "scroll" -> host.scroll(number(0))
            "wait" -> Thread.sleep(number(0).toLong())
            "esc" -> host.esc()
            "datagen" -> println("Data generation ran: " + host.datagen().joinToString(", "))
            else -> throw IllegalArgumentException("Unknown command: ${words[0]}")
        }
    }
}
