package com.veldanix.charges

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import stubs.launcher.Host

/** One host for every test, as the registries are the game's: each test spawns its own Pokémon. */
val host: Host by lazy { Host() }

/** What the host printed (chat and sounds) while [block] ran. */
fun said(block: () -> Unit): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true, Charsets.UTF_8))
    try {
        block()
    } finally {
        System.setOut(out)
    }
    return buffer.toString(Charsets.UTF_8)
}

// Screen coordinates on the 664 x 424 screen, where the canvas maps one to one.
/** The stat row of stat [i] (HP, ATK, DEF, SPA, SPD, SPE). */
fun statRow(i: Int) = 400.0 to 98.0 + i * 47

/** The footer's Cancelar, on both screens. */
val CANCELAR = 560.0 to 385.0

/** The super divine popup's two buttons. */
val APLICAR_NOS_6 = 240.0 to 290.0
val CANCELAR_POPUP = 420.0 to 290.0

/** The nature card in slot [i] of the visible page (five to a row). */
fun natureCard(i: Int) = 90.0 + (i % 5) * 119 to 127.0 + (i / 5) * 51

fun click(at: Pair<Double, Double>) = host.click(at.first, at.second)
