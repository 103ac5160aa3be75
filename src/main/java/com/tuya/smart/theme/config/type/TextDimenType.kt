package com.tuya.smart.theme.config.type

/**
 * @Description: Dimen 类型枚举
 */
enum class TextDimenType {
    //Text Dimen type
    F,
    //Text Dimen type
    P,
    //Text Dimen type
    H
}
