package com.veldanix.charges.common

/**
 * RGB colour (0xRRGGBB) of each charge, looked up by its registry path. Any other name is white.
 */
object ChargeColors {
    private val CORES = mapOf(
        "charge_comum" to 0xC8C8C8,
        "charge_raro" to 0x7E7EFF,
        "charge_epico" to 0xE050E0,
        "charge_lendario" to 0xFFAA00,
        "charge_mitico" to 0x55FFFF,
        "charge_divino" to 0xFFD700,
        "charge_super_divino" to 0x7CFFB2,
        "charge_corrompida" to 0xF04646,
    )

    fun getChargeColor(chargeName: String): Int = CORES[chargeName] ?: 0xFFFFFF
}
