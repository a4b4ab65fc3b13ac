/*
 * Defines two fixed color scales for animation layers as ColorScaleInfo values, each built from a
 * leading float and an ordered list of ColorScaleBucket thresholds paired with colors parsed from
 * hex strings. Both lists are written in strictly ascending threshold order, so a new bucket has
 * to be placed by its value. The fields are built together when the object is first touched.
 * Because every parse result is forced with !!, a single string that ColorParser rejects would
 * make that first access throw.
 */
package de.weldaro.ixvilin.animationen

import io.ralmetra.layer.animation.animation.ColorScaleBucket
import io.ralmetra.layer.animation.animation.ColorScaleInfo
import color.ColorParser

/**
 * Holds no other state and no methods; each field is a val evaluated once, so repeated reads
 * return the same ColorScaleInfo instance rather than parsing the colors again.
 */
object AnimationColorScaleInfos {
    /**
     * Eighteen buckets: thresholds 0 and 1, then steps of 5 from 5 up to 75, then a final jump of
     * 10 to 85. A value of 80 therefore falls between the 75 and 85 entries rather than on one.
     * The same hex string is used at 0, 1 and 85, so both ends of the scale share one color.
     */
    val PRECIPITATION = ColorScaleInfo(
        128f,
        arrayListOf(
            ColorScaleBucket(0f, ColorParser.parse("#FFFFFF")!!),
            ColorScaleBucket(1f, ColorParser.parse("#FFFFFF")!!),
            ColorScaleBucket(5f, ColorParser.parse("#33FFFF")!!),
            ColorScaleBucket(10f, ColorParser.parse("#1ACC9A")!!),
            ColorScaleBucket(15f, ColorParser.parse("#019934")!!),
            ColorScaleBucket(20f, ColorParser.parse("#4DB31B")!!),
            ColorScaleBucket(25f, ColorParser.parse("#99CC01")!!),
            ColorScaleBucket(30f, ColorParser.parse("#CCE601")!!),
            ColorScaleBucket(35f, ColorParser.parse("#FFFF01")!!),
            ColorScaleBucket(40f, ColorParser.parse("#FFC401")!!),
            ColorScaleBucket(45f, ColorParser.parse("#FF8901")!!),
            ColorScaleBucket(50f, ColorParser.parse("#FF4501")!!),
            ColorScaleBucket(55f, ColorParser.parse("#FE0000")!!),
            ColorScaleBucket(60f, ColorParser.parse("#E5004C")!!),
            ColorScaleBucket(65f, ColorParser.parse("#CC0098")!!),
            ColorScaleBucket(70f, ColorParser.parse("#6600CB")!!),
            ColorScaleBucket(75f, ColorParser.parse("#0000FE")!!),
            ColorScaleBucket(85f, ColorParser.parse("#FFFFFF")!!)
        )
    )

  /**
   * Fifty-seven buckets, one at every whole number from 0 through 56. Each integer in that range
   * lands exactly on its own entry; for example, 37 maps directly to the color at threshold 37.
   * Any change to the bucket count or spacing has to keep the thresholds ascending and gap-free
   * for this one-per-integer layout to hold.
   */
  val TEMPERATURE = ColorScaleInfo(
    64f,
    arrayListOf(

    ColorScaleBucket(  0f, ColorParser.parse("#FFFFFF")!!),
    ColorScaleBucket(  1f, ColorParser.parse("#FFE6FF")!!),

    ColorScaleBucket(  2f, ColorParser.parse("#FFCDFE")!!),
    ColorScaleBucket(  3f, ColorParser.parse("#FFB3FE")!!),
    ColorScaleBucket(  4f, ColorParser.parse("#FF98FE")!!),
    ColorScaleBucket(  5f, ColorParser.parse("#FF80FD")!!),
    ColorScaleBucket(  6f, ColorParser.parse("#FF66FD")!!),
    ColorScaleBucket(  7f, ColorParser.parse("#FF4DFD")!!),
    ColorScaleBucket(  8f, ColorParser.parse("#FF33FC")!!),
    ColorScaleBucket(  9f, ColorParser.parse("#FF1AFC")!!),
    ColorScaleBucket( 10f, ColorParser.parse("#FF00FB")!!),
    ColorScaleBucket( 11f, ColorParser.parse("#D800FF")!!),
    ColorScaleBucket( 12f, ColorParser.parse("#CB00F5")!!),
    ColorScaleBucket( 13f, ColorParser.parse("#BF00EB")!!),
    ColorScaleBucket( 14f, ColorParser.parse("#B300E0")!!),
    ColorScaleBucket( 15f, ColorParser.parse("#A700D6")!!),
    ColorScaleBucket( 16f, ColorParser.parse("#9D00CD")!!),
    ColorScaleBucket( 17f, ColorParser.parse("#9100C2")!!),
    ColorScaleBucket( 18f, ColorParser.parse("#8600B8")!!),
    ColorScaleBucket( 19f, ColorParser.parse("#7C00AD")!!),
    ColorScaleBucket( 20f, ColorParser.parse("#680099")!!),
    ColorScaleBucket( 21f, ColorParser.parse("#000199")!!),
    ColorScaleBucket( 22f, ColorParser.parse("#0001B3")!!),
    ColorScaleBucket( 23f, ColorParser.parse("#0001CC")!!),
    ColorScaleBucket( 24f, ColorParser.parse("#0001E6")!!),
    ColorScaleBucket( 25f, ColorParser.parse("#0001FF")!!),
    ColorScaleBucket( 26f, ColorParser.parse("#0052FF")!!),
    ColorScaleBucket( 27f, ColorParser.parse("#007DFF")!!),
    ColorScaleBucket( 28f, ColorParser.parse("#00A8FF")!!),
    ColorScaleBucket( 29f, ColorParser.parse("#00D2FF")!!),
    ColorScaleBucket( 30f, ColorParser.parse("#B3E8FF")!!),
    ColorScaleBucket( 31f, ColorParser.parse("#00CC01")!!),
    ColorScaleBucket( 32f, ColorParser.parse("#00D901")!!),
    ColorScaleBucket( 33f, ColorParser.parse("#29F218")!!),
    ColorScaleBucket( 34f, ColorParser.parse("#69FF00")!!),
    ColorScaleBucket( 35f, ColorParser.parse("#A9FF00")!!),
    ColorScaleBucket( 36f, ColorParser.parse("#FEFF00")!!),
    ColorScaleBucket( 37f, ColorParser.parse("#FEE500")!!),
    ColorScaleBucket( 38f, ColorParser.parse("#FFCD00")!!),
    ColorScaleBucket( 39f, ColorParser.parse("#FFB300")!!),
    ColorScaleBucket( 40f, ColorParser.parse("#FF9900")!!),
    ColorScaleBucket( 41f, ColorParser.parse("#FF8000")!!),
    ColorScaleBucket( 42f, ColorParser.parse("#FF6600")!!),
    ColorScaleBucket( 43f, ColorParser.parse("#FF4D00")!!),
    ColorScaleBucket( 44f, ColorParser.parse("#FF0000")!!),
    ColorScaleBucket( 45f, ColorParser.parse("#E60000")!!),
    ColorScaleBucket( 46f, ColorParser.parse("#CC0000")!!),
    ColorScaleBucket( 47f, ColorParser.parse("#B30000")!!),
    ColorScaleBucket( 48f, ColorParser.parse("#990000")!!),
    ColorScaleBucket( 49f, ColorParser.parse("#800000")!!),
    ColorScaleBucket( 50f, ColorParser.parse("#660000")!!),
    ColorScaleBucket( 51f, ColorParser.parse("#4D0000")!!),
    ColorScaleBucket( 52f, ColorParser.parse("#400000")!!),
    ColorScaleBucket( 53f, ColorParser.parse("#330000")!!),
    ColorScaleBucket( 54f, ColorParser.parse("#260000")!!),
    ColorScaleBucket( 55f, ColorParser.parse("#1A0000")!!),
    ColorScaleBucket( 56f, ColorParser.parse("#000000")!!)
    )
  )
}
