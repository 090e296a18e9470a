/*
 * Carries an entity id, a stat key string and an int value in one class_8710 payload, sent under
 * the veldanix_charges:apply_stat id.
 */
package com.veldanix.charges.common.payloads

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class ApplyStatPayload(
    val entityId: Int,
    val statKey: String,
    val value: Int
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<ApplyStatPayload> = ID

    companion object {
        val ID: class_8710.class_9154<ApplyStatPayload> =
            class_8710.class_9154(class_2960.method_60655("veldanix_charges", "apply_stat"))
        /**
         * The writes are chained int, string, int and read back in that order. The stream holds no
         * field tags, so reordering or adding a field means changing both lambdas together.
         */
        val CODEC: class_9139<class_9129, ApplyStatPayload> = class_9139.method_56438(
            { value, buf -> buf.method_53002(value.entityId).method_10814(value.statKey).method_53002(value.value) },
            { buf -> ApplyStatPayload(buf.readInt(), buf.method_19772(), buf.readInt()) }
        )
    }
}
