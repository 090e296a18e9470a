/*
 * Carries a single entity id under the veldanix_charges:open_nature_screen id. CODEC writes it as
 * an int and reads it back with readInt.
 */
package com.veldanix.charges.common.payloads

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class OpenNatureScreenPayload(
    val entityId: Int
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<OpenNatureScreenPayload> = ID

    companion object {
        val ID: class_8710.class_9154<OpenNatureScreenPayload> =
            class_8710.class_9154(class_2960.method_60655("veldanix_charges", "open_nature_screen"))
        /**
         * With one field there is no order to keep, but any added field must go into both lambdas.
         */
        val CODEC: class_9139<class_9129, OpenNatureScreenPayload> = class_9139.method_56438(
            { value, buf -> buf.method_53002(value.entityId) },
            { buf -> OpenNatureScreenPayload(buf.readInt()) }
        )
    }
}
