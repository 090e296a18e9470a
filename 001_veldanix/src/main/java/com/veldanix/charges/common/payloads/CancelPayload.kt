package com.veldanix.charges.common.payloads

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class CancelPayload(
    val value: Boolean = true
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<CancelPayload> = ID

    companion object {
        /**
         * Registered as "veldanix_charges:cancel". Both sides must register this same ID for the
         * payload to be matched to CODEC.
         */
        val ID: class_8710.class_9154<CancelPayload> =
            class_8710.class_9154(class_2960.method_60655("veldanix_charges", "cancel"))
        val CODEC: class_9139<class_9129, CancelPayload> = class_9139.method_56438(
            { _, buf -> buf.method_52964(true) },
            { buf -> CancelPayload(buf.readBoolean()) }
        )
    }
}
