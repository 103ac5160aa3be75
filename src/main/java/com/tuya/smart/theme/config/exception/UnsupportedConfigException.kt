package com.tuya.smart.theme.config.exception

/**
 * A theme type asked of a rule that has no value for it.
 */
class UnsupportedConfigException(message: String) : RuntimeException(message)
