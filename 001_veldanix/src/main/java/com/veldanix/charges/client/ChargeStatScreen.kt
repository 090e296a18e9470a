package com.veldanix.charges.client

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.Pokemon
import com.veldanix.charges.common.ChargeColors
import com.veldanix.charges.common.payloads.ApplyStatPayload
import com.veldanix.charges.common.payloads.CancelPayload
import com.veldanix.charges.common.payloads.OpenChargeScreenPayload
import kotlin.math.PI
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5251
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * Shows the target's IVs and lets the player set one stat to payload.chargeValue. Any close
 * without a pick sends CancelPayload.
 */
@Environment(EnvType.CLIENT)
class ChargeStatScreen(private val payload: OpenChargeScreenPayload) : class_437(class_2561.method_43470("Turbinar Status")) {
    private var pokemonEntity: PokemonEntity? = null
    /**
     * Set before closing after a stat click, so method_25419 does not also send CancelPayload.
     */
    private var actionTaken = false
    /**
     * Updated on each render, so clicks use the hover state of the last drawn frame.
     */
    private var closeButtonHovered = false

    // Display order of the stat rows
    private val orderedStats = listOf(
        Stats.HP,
        Stats.ATTACK,
        Stats.DEFENCE,
        Stats.SPECIAL_ATTACK,
        Stats.SPECIAL_DEFENCE,
        Stats.SPEED
    )

    /**
     * With these values the rotation in renderPreviewPanel is 0° about Y and 180° about X.
     */
    private var yaw = 180f
    private var pitch = 0f

    override fun method_25426() {
        super.method_25426()
        // Without a world the screen closes at once, which also sends CancelPayload.
        if (field_22787?.field_1687 == null) {
            method_25419()
            return
        }
        pokemonEntity = PokemonEntity(field_22787!!.field_1687!!, Pokemon())
        updatePokemonEntity()
    }

    private fun updatePokemonEntity() {
        // A species "a:b" with form "f" parses as "b f". A species without a colon is used whole.
        val properties = PokemonProperties.parse(
            "${payload.species.substringAfter(":")} ${payload.formName}"
        )
        val pokemon = properties.create()
        pokemon.shiny = payload.shiny
        // Throws if the uppercased gender name is not a Gender constant.
        pokemon.gender = Gender.valueOf(payload.genderName.uppercase())
        pokemon.updateAspects()
        pokemonEntity?.pokemon = pokemon
    }

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Hex literals above 0x7FFFFFFF are Long in Kotlin, hence toInt for the ARGB colors.
        context.method_25296(0, 0, field_22789, field_22790, 0xC0110F40.toInt(), 0xD0101010.toInt())
    }

    @Suppress("DEPRECATION")
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Panel size and centering are repeated in method_25402, so change both together.
        val screenWidth = 340
        val screenHeight = 200
        val startX = (field_22789 - screenWidth) / 2
        val startY = (field_22790 - screenHeight) / 2

        closeButtonHovered = mouseX >= startX + screenWidth - 22 && mouseX <= startX + screenWidth - 10 &&
            mouseY >= startY + 8 && mouseY <= startY + 20

        RenderHelper.drawPanel(context, startX, startY, screenWidth, screenHeight)
        
        val title = class_2561.method_43470("TURBINAR STATUS").method_27694 { it.method_10982(true) }
        context.method_51439(field_22793, title, startX + (screenWidth - field_22793.method_27525(title)) / 2, startY + 10, 0xFFFFFF, true)

        // "my_charge" becomes "My Charge".
        val prettyName = payload.chargeName.split('_').joinToString(" ") { part -> part.replaceFirstChar { it.titlecase() } }
        val chargeColor = ChargeColors.getChargeColor(payload.chargeName)
        
        val infoText = class_2561.method_43473()
            .method_10852(class_2561.method_43470("Use sua ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(prettyName).method_27694 { it.method_27703(class_5251.method_27717(chargeColor)).method_10982(true) })
            .method_10852(class_2561.method_43470(" para definir um IV para ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(payload.chargeValue.toString()).method_27694 { it.method_10977(class_124.field_1065).method_10982(true) })
            .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1080))
            
        context.method_51439(field_22793, infoText, startX + (screenWidth - field_22793.method_27525(infoText)) / 2, startY + 25, 0xFFFFFF, true)

        val leftPanelWidth = 150
        
        // Vertical separator
        context.method_25294(startX + leftPanelWidth, startY + 5, startX + leftPanelWidth + 1, startY + screenHeight - 5, 0xFF3A3A40.toInt())

        renderPreviewPanel(context, startX, startY, leftPanelWidth, screenHeight)
        renderInfoPanel(context, startX + leftPanelWidth + 1, startY, screenWidth - leftPanelWidth - 1, screenHeight, mouseX, mouseY)

        super.method_25394(context, mouseX, mouseY, delta)
        
        RenderHelper.drawCloseButton(context, startX + screenWidth - 22, startY + 8, closeButtonHovered)
    }

    private fun renderPreviewPanel(context: class_332, x: Int, y: Int, width: Int, height: Int) {
        val displayName = payload.species.substringAfter(':').replaceFirstChar { it.titlecase() }
        context.method_27534(field_22793, class_2561.method_43470(displayName).method_27695(class_124.field_1067, class_124.field_1054), x + width / 2, y + 45, 0xFFFFFF)

        val previewSize = 100f
        val centerX = x + width / 2f
        // With height 200 this is y + 120.
        val centerY = y + 60 + (height - 80) / 2f
        val entityScale = 1f
        
        var finalScale = entityScale
        var finalY = centerY
        
        // Fit the entity's largest dimension into the preview box
        pokemonEntity?.let {
            val maxDim = maxOf(it.method_17681(), it.method_17682())
            // The larger dimension fills 90% of 100 pixels, so a 2-block-tall entity gets scale
            // 45. A zero size keeps scale 1.
            if (maxDim > 0) finalScale = (previewSize / maxDim) * 0.9f
            // Shifts the anchor down by half the scaled height, which is 45 pixels in that
            // example.
            finalY = centerY + (it.method_17682() * finalScale) / 2f
        }

        val rotation = Quaternionf()
            .rotateY((180f - yaw) * (PI.toFloat() / 180f))
            .rotateX((pitch + 180f) * (PI.toFloat() / 180f))

        pokemonEntity?.let {
            class_490.method_48472(context, centerX, finalY, finalScale, Vector3f(0f, 0f, 0f), rotation, null, it)
        }
    }

    private fun renderInfoPanel(context: class_332, x: Int, y: Int, width: Int, height: Int, mouseX: Int, mouseY: Int) {
        var currentY = y + 45
        val statX = x + 10
        val rowWidth = width - 20

        orderedStats.forEach { stat ->
            val iv = payload.ivs[stat.toString().lowercase()] ?: 0
            RenderHelper.drawStatRow(context, field_22793, statX, currentY, rowWidth, stat, iv, payload.chargeValue, mouseX, mouseY)
            // The 22-pixel row step is repeated in method_25402.
            currentY += 22
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (closeButtonHovered) {
            method_25419()
            return true
        }

        val screenWidth = 340
        val screenHeight = 200
        val startX = (field_22789 - screenWidth) / 2
        val startY = (field_22790 - screenHeight) / 2
        val infoX = startX + 150 + 1
        
        var currentY = startY + 45
        val buttonSize = 20
        // With width 340 the row is 169 wide, so the 20-pixel button spans startX + 310 to startX
        // + 330.
        val buttonX = infoX + 10 + (screenWidth - 150 - 1 - 20) - buttonSize

        orderedStats.forEach { stat ->
            if (mouseX >= buttonX && mouseX < buttonX + buttonSize && mouseY >= currentY && mouseY < currentY + 20) {
                actionTaken = true
                ClientPlayNetworking.send(ApplyStatPayload(payload.entityId, stat.toString().lowercase(), payload.chargeValue))
                method_25419()
                return true
            }
            currentY += 22
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25419() {
        if (!actionTaken) ClientPlayNetworking.send(CancelPayload())
        super.method_25419()
    }

    override fun method_25421(): Boolean = false
}
