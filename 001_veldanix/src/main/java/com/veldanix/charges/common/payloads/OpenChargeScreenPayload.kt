/*
 * Carries everything needed to show one entity's charge screen in a single class_8710 payload: the
 * charge value and name, species, shiny flag, gender, form, IV map, aspect strings and an all
 * flag. CODEC writes the fields one after another with no tags, and its reader rebuilds them by
 * position, so the two lambdas must stay in step.
 */
package com.veldanix.charges.common.payloads

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9135
import net.minecraft.class_9139

data class OpenChargeScreenPayload(
    val entityId: Int,
    val chargeValue: Int,
    val chargeName: String,
    val species: String,
    val shiny: Boolean,
    val genderName: String,
    val formName: String,
    val ivs: Map<String, Int>,
    val aspects: List<String> = emptyList(),
    val all: Boolean = false
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<OpenChargeScreenPayload> = ID

    companion object {
        /**
         * Decodes into a LinkedHashMap, so the IV entries come back in the order they were
         * written.
         */
        val IV_MAP_CODEC: class_9139<class_9129, Map<String, Int>> = class_9135.method_56377(
            ::LinkedHashMap,
            class_9135.field_48554,
            class_9135.field_48550
        )

        val CODEC: class_9139<class_9129, OpenChargeScreenPayload> =
            class_9139.method_56438(
                { value, buf ->
                    buf.method_53002(value.entityId)
                    buf.method_53002(value.chargeValue)
                    buf.method_10814(value.chargeName)
                    buf.method_10814(value.species)
                    buf.method_52964(value.shiny)
                    buf.method_10814(value.genderName)
                    buf.method_10814(value.formName)
                    // Both the writer and the reader use IV_MAP_CODEC, so the map's entry layout
                    // is defined in one place.
                    IV_MAP_CODEC.encode(buf, value.ivs)
                    // The aspect count is written as an int ahead of the strings so the reader
                    // knows how many to read. For example, two aspects write 2 and then both
                    // strings, and List(2) reads them back.
                    buf.method_53002(value.aspects.size)
                    value.aspects.forEach { buf.method_10814(it) }
                    buf.method_52964(value.all)
                },
                { buf ->
                    OpenChargeScreenPayload(
                        entityId    = buf.readInt(),
                        chargeValue = buf.readInt(),
                        chargeName  = buf.method_19772(),
                        species     = buf.method_19772(),
                        shiny       = buf.readBoolean(),
                        genderName  = buf.method_19772(),
                        formName    = buf.method_19772(),
                        ivs         = IV_MAP_CODEC.decode(buf),
                        aspects     = List(buf.readInt()) { buf.method_19772() },
                        all         = buf.readBoolean()
                    )
                }
            )

        /**
         * The channel id is veldanix_charges:open_screen, and both sides must register this same
         * id.
         */
        val ID: class_8710.class_9154<OpenChargeScreenPayload> =
            class_8710.class_9154(
                class_2960.method_60655("veldanix_charges", "open_screen")
            )
    }
}
