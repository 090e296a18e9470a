// Stand-in for the host (Cobblemon): the pose a model is drawn in.
package com.cobblemon.mod.common.entity

enum class PoseType { PROFILE }
