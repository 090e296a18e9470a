/*
 * Carries an entity id and a nature identifier in one class_8710 payload. CODEC writes the int and
 * then the identifier, and its reader reads them back in that same order.
 */
package com.veldanix.charges.common.payloads

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class ApplyNaturePayload(
    val entityId: Int,
    val natureId: class_2960
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<ApplyNaturePayload> = ID

    companion object {
        /**
         * The sender and the receiver must both register under veldanix_charges:apply_nature for
         * CODEC to be matched.
         */
        val ID: class_8710.class_9154<ApplyNaturePayload> =
            class_8710.class_9154(class_2960.method_60655("veldanix_charges", "apply_nature"))
        val CODEC: class_9139<class_9129, ApplyNaturePayload> = class_9139.method_56438(
            { value, buf -> buf.method_53002(value.entityId); buf.method_10812(value.natureId) },
            { buf -> ApplyNaturePayload(buf.readInt(), buf.method_10810()) }
        )
    }
}
