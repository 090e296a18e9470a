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
    val ivs: Map<String, Int>
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<OpenChargeScreenPayload> = ID

    companion object {
        val ID: class_8710.class_9154<OpenChargeScreenPayload> =
            class_8710.class_9154(class_2960.method_60655("veldanix_charges", "open_screen"))

        /**
         * Decodes into a LinkedHashMap, so entries keep the order they were written in. The key
         * and value codecs must fit the String and Int types of ivs.
         */
        val IV_MAP_CODEC: class_9139<class_9129, Map<String, Int>> =
            class_9135.method_56377(::LinkedHashMap, class_9135.field_48554, class_9135.field_48550)

        /**
         * The write and read sequences must line up field for field. Swapping species and
         * chargeName on one side alone swaps their values without any error, since both are
         * strings.
         */
        val CODEC: class_9139<class_9129, OpenChargeScreenPayload> = class_9139.method_56438(
            { value, buf ->
                buf.method_53002(value.entityId)
                buf.method_53002(value.chargeValue)
                buf.method_10814(value.chargeName)
                buf.method_10814(value.species)
                buf.method_52964(value.shiny)
                buf.method_10814(value.genderName)
                buf.method_10814(value.formName)
                // The IV map is written last. A field appended after it must also be read after
                // the map is decoded.
                IV_MAP_CODEC.encode(buf, value.ivs)
            },
            { buf ->
                OpenChargeScreenPayload(
                    entityId = buf.readInt(),
                    chargeValue = buf.readInt(),
                    chargeName = buf.method_19772(),
                    species = buf.method_19772(),
                    shiny = buf.readBoolean(),
                    genderName = buf.method_19772(),
                    formName = buf.method_19772(),
                    ivs = IV_MAP_CODEC.decode(buf)
                )
            }
        )
    }
}
