package com.tuya.smart.theme.config.type

/**
 * @Description: Theme 类型枚举
 */
enum class ThemeType {
    //Primary
    B1, B1_2,

    //warning
    B2, B2_2,

    //confirm
    B3, B3_2,

    //Info
    B4, B4_2,

    //Error
    B5, B5_2,

    /**
     * B6 and B6_2 carry no label, unlike the other B pairs above them.
     */
    B6, B6_2,

    //主色值
    //PrimaryColor
    M1, M1_1, M1_2,

    //Warning PrimaryColor
    M2, M2_1, M2_2,

    //confirm PrimaryColor
    M3, M3_1, M3_2,

    //Info
    M4, M4_1, M4_2,

    //Error
    M5, M5_1, M5_2,

    //Fonts
    APP_FONT , APP_BOLD_FONT,

    //Text
    N1, N2, N3, N4, N5, N6, N7, N8, N9,
}
