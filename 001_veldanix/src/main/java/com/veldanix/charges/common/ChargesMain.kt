/*
 * Mod entry point that registers the payload types for both directions, then the charge and patch
 * items, then a creative item group listing them, and finally starts the server handlers through
 * ChargesMod.onStart. registerCharge and registerPatch each register an item under the "veldanix"
 * namespace and append it to CHARGE_ITEMS or PATCH_ITEMS. The item group's icon and entries are
 * built from those lists, so the items have to be registered before the group's lambdas run.
 */
package com.veldanix.charges.common

import com.veldanix.charges.common.payloads.ApplyNaturePayload
import com.veldanix.charges.common.payloads.ApplyStatPayload
import com.veldanix.charges.common.payloads.CancelPayload
import com.veldanix.charges.common.payloads.OpenChargeScreenPayload
import com.veldanix.charges.common.payloads.OpenNatureScreenPayload
import com.veldanix.charges.server.ChargesMod
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924

@Suppress("unused")
class ChargesMain : ModInitializer {

    companion object {
        const val MOD_ID = "veldanix_charges"

        /**
         * These lists are filled only by registerCharge and registerPatch, in call order, and that
         * order decides the icon and the item group's layout.
         */
        val CHARGE_ITEMS = mutableListOf<class_1792>()
        val PATCH_ITEMS = mutableListOf<class_1792>()

        /**
         * Items go under the "veldanix" namespace, not MOD_ID, and stack to 16. The order of
         * registration is the order shown in the item group.
         */
        fun registerCharge(name: String, value: Int, all: Boolean): class_1792 {
            val id = class_2960.method_60655("veldanix", name)
            val settings = class_1792.class_1793().method_7889(16)
            val item = ChargeItem(settings, value, all)
            val registeredItem = class_2378.method_10230(class_7923.field_41178, id, item)
            CHARGE_ITEMS.add(registeredItem)
            return registeredItem
        }

        /**
         * This works like registerCharge, but the tooltip lines go to PatchItem, which appends
         * them below the item's normal tooltip.
         */
        fun registerPatch(name: String, tooltip: List<String>): class_1792 {
            val id = class_2960.method_60655("veldanix", name)
            val settings = class_1792.class_1793().method_7889(16)
            val item = PatchItem(settings, tooltip)
            val registeredItem = class_2378.method_10230(class_7923.field_41178, id, item)
            PATCH_ITEMS.add(registeredItem)
            return registeredItem
        }
    }

    override fun onInitialize() {
        // There are three client-to-server types (apply stat, cancel, apply nature) and two
        // server-to-client types that open the charge and nature screens. All five are registered
        // before any item can send one.
        PayloadTypeRegistry.playC2S().register(ApplyStatPayload.ID, ApplyStatPayload.CODEC)
        PayloadTypeRegistry.playC2S().register(CancelPayload.ID, CancelPayload.CODEC)
        PayloadTypeRegistry.playC2S().register(ApplyNaturePayload.ID, ApplyNaturePayload.CODEC)
        PayloadTypeRegistry.playS2C().register(OpenChargeScreenPayload.ID, OpenChargeScreenPayload.CODEC)
        PayloadTypeRegistry.playS2C().register(OpenNatureScreenPayload.ID, OpenNatureScreenPayload.CODEC)

        // The number becomes the payload's chargeValue on use. Only charge_super_divino sets all
        // to true, and charge_corrompida passes 0.
        registerCharge("charge_comum", 5, false)
        registerCharge("charge_raro", 10, false)
        registerCharge("charge_epico", 15, false)
        registerCharge("charge_lendario", 20, false)
        registerCharge("charge_mitico", 25, false)
        registerCharge("charge_divino", 31, false)
        registerCharge("charge_super_divino", 31, true)
        registerCharge("charge_corrompida", 0, false)

        // PatchItem.onUse compares these exact names against the registry path, so renaming one
        // makes that patch do nothing and return false.
        registerPatch("gender_patch", listOf("Use em um Pokémon para", "trocar seu gênero."))
        registerPatch("nature_patch", listOf("Use em um Pokémon para", "escolher uma nova Nature."))
        registerPatch("shiny_patch", listOf("Use em um Pokémon para", "torná-lo Shiny."))

        val groupKey = class_5321.method_29179(class_7924.field_44688, class_2960.method_60655("veldanix", "charges"))
        val group = FabricItemGroup.builder()
            .method_47320 {
                // The icon is the first registered charge item, charge_comum with the calls above.
                // If the list is empty when the icon is built, this throws.
                class_1799(CHARGE_ITEMS.firstOrNull() ?: throw IllegalStateException("Nenhum item de charge registrado"))
            }
            .method_47321(class_2561.method_43470("Charges & Patches"))
            .method_47317 { _, entries ->
                CHARGE_ITEMS.forEach { entries.method_45420(class_1799(it)) }
                // Patches come after all charges, and each group appears in registration order.
                PATCH_ITEMS.forEach { entries.method_45420(class_1799(it)) }
            }
            .method_47324()
        // The group is stored under the key veldanix:charges built above.
        class_2378.method_39197(class_7923.field_44687, groupKey, group)

        // The server's receivers are needed on a dedicated server and on the client's integrated
        // server alike, so onStart runs in every environment.
        ChargesMod.onStart()
    }
}
