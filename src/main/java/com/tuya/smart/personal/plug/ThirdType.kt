/*
 * A plain enum with no fields or methods. Each constant stands for one layout of the third-party
 * services row.
 */
package com.tuya.smart.personal.plug

/**
 * How the third-party services row shows its services: not at all, one large entry, a row of
 * entries, or a row with a "more" link to the full list.
 */
enum class ThirdType {
    NONE,
    SINGLE,
    MULTIPLY,
    MORE
}
