/*
 * Six constraint anchors: four edges plus the horizontal and vertical centre.
 */
package com.tuya.smart.uibizcomponents.basecontainer

enum class ConstraintSide {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    CENTERX,
    CENTERY
}
