/*
 * Fixed text sizes returned as Float dp, which callers convert with toFontSize. style and baseSize
 * both return 18.
 */
package style

/**
 * Text sizes in dp shared by the appkit screens.
 */
object AppkitTypography {
    fun navigationLabel(): Float = 16f

    fun style(): Float = 18f

    fun baseSize(): Float = 18f

    fun infoTextSize(): Float = 12f

    fun loadingTextSize(): Float = 14f

    fun itemTextSize(): Float = 16f

    fun groupTitleSize(): Float = 14f
}
