/*
 * Sets up the Compose theme and the colour and type helpers its screens read. AppTheme picks
 * DarkPalette when the system reports dark mode and LightPalette otherwise, always with
 * AppTypography, and provides them to its content. The composable getters in ThemeColors,
 * ThemeTypography and the top-level screen colour functions read MaterialTheme, so they follow
 * that choice only when called inside AppTheme. The plain vals and the non-composable functions
 * are fixed colours and styles that stay the same in light and dark mode.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The Compose theme of the app's Compose screens (search, measurement stations, forecast pager).
 * Light or dark follows the night mode the app sets from its theme setting
 * (`StorageManager.getAppTheme`, `db.AppTheme`), which Compose reads from the configuration.
 */

private val DwdBlue = Color(0xFF005EA8)
/**
 * Both palettes use it as primaryVariant, and appBackgroundPrimary uses it as the dark-mode
 * background.
 */
private val DwdBlueDark = Color(0xFF003F72)
/**
 * Primary in dark mode only: a lighter blue that stays visible on the near-black background.
 */
private val DwdBlueLight = Color(0xFF5FA8E0)
private val Accent = Color(0xFFE8A000)

val TextWhite = Color(0xFFFFFFFF)

private val LightPalette = lightColors(
    primary = DwdBlue,
    primaryVariant = DwdBlueDark,
    secondary = Accent,
    background = Color(0xFFF2F2F2),
    surface = Color(0xFFFFFFFF),
    error = Color(0xFFC62828),
    onPrimary = TextWhite,
    onSecondary = Color(0xFF000000),
    onBackground = Color(0xFF1A1A1A),
    onSurface = Color(0xFF1A1A1A),
)

private val DarkPalette = darkColors(
    primary = DwdBlueLight,
    primaryVariant = DwdBlueDark,
    secondary = Accent,
    background = Color(0xFF121212),
    surface = Color(0xFF1E1E1E),
    error = Color(0xFFEF9A9A),
    onPrimary = TextWhite,
    onSecondary = Color(0xFF000000),
    onBackground = Color(0xFFEDEDED),
    onSurface = Color(0xFFEDEDED),
)

/**
 * Only these four styles are set; the other Typography slots keep Material's defaults.
 */
private val AppTypography = Typography(
    body1 = TextStyle(fontSize = 16.sp),
    body2 = TextStyle(fontSize = 14.sp),
    button = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    caption = TextStyle(fontSize = 12.sp),
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme reads the night mode from the configuration, so the app's theme setting
    // decides which palette is used here.
    MaterialTheme(
        colors = if (isSystemInDarkTheme()) DarkPalette else LightPalette,
        typography = AppTypography,
        content = content
    )
}

/** A surface in the theme's surface colour, for rows drawn on their own background. */
@Composable
fun ThemeSurface(content: @Composable () -> Unit) {
    Surface(color = MaterialTheme.colors.surface, content = content)
}

/**
 * Shortcut for the palette that AppTheme provides; ReadOnlyComposable fits because it only reads a
 * composition local.
 */
private val colors: Colors
    @Composable @ReadOnlyComposable get() = MaterialTheme.colors

object ThemeColors {
    val primary: Color @Composable @ReadOnlyComposable get() = colors.primary
    /**
     * The iconTint property gives onPrimary, which is white in both palettes, while iconTint()
     * below gives primary, so the two return different colours.
     */
    val iconTint: Color @Composable @ReadOnlyComposable get() = colors.onPrimary

    @Composable @ReadOnlyComposable fun primary(): Color = colors.primary
    @Composable @ReadOnlyComposable fun background(): Color = colors.background
    @Composable @ReadOnlyComposable fun surfaceColor(): Color = colors.surface
    @Composable @ReadOnlyComposable fun cardBackground(): Color = colors.surface
    @Composable @ReadOnlyComposable fun accentColor(): Color = colors.secondary
    @Composable @ReadOnlyComposable fun primaryTextColor(): Color = colors.onSurface
    /**
     * Secondary, caption and subtitle text share one colour: onSurface at 60% opacity, for example
     * 0xFF1A1A1A at alpha 0.6 in light mode.
     */
    @Composable @ReadOnlyComposable fun secondaryTextColor(): Color = colors.onSurface.copy(alpha = 0.6f)
    @Composable @ReadOnlyComposable fun captionTextColor(): Color = colors.onSurface.copy(alpha = 0.6f)
    @Composable @ReadOnlyComposable fun titleColor(): Color = colors.onSurface
    @Composable @ReadOnlyComposable fun subtitleColor(): Color = colors.onSurface.copy(alpha = 0.6f)
    @Composable @ReadOnlyComposable fun iconTint(): Color = colors.primary

    // Read outside composition (forecast day wrappers are built in plain code): fixed colours.
    fun precipitationHighlight(): Color = Color(0xFF1E88E5)
    fun sunshineHighlight(): Color = Color(0xFFF9A825)
    fun neutral(): Color = Color(0xFF8A8A8A)
}

object ThemeTypography {
    val button: TextStyle @Composable @ReadOnlyComposable get() = MaterialTheme.typography.button

    @Composable @ReadOnlyComposable fun body(): TextStyle = MaterialTheme.typography.body1

    /**
     * SemiBold, one step lighter than bold() further down, which uses Bold.
     */
    fun emphasized(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.SemiBold)
}

// Screen colours

@Composable @ReadOnlyComposable fun screenBackgroundColor(): Color = colors.background

/**
 * isLight is true for lightColors and false for darkColors, so light mode gets DwdBlue and dark
 * mode gets DwdBlueDark.
 */
@Composable @ReadOnlyComposable fun appBackgroundPrimary(): Color = if (colors.isLight) DwdBlue else DwdBlueDark

@Composable @ReadOnlyComposable fun secondaryTextColor(): Color = ThemeColors.secondaryTextColor()

/**
 * The search bar follows the app background, while searchBarContentColor stays white in both
 * modes.
 */
@Composable @ReadOnlyComposable fun searchBarBackgroundColor(): Color = appBackgroundPrimary()

val searchBarContentColor: Color = TextWhite

@Composable @ReadOnlyComposable fun errorBannerBackgroundColor(): Color = colors.error

val errorBannerContentColor: Color = TextWhite

// Forecast day pager

val loadingIndicatorColor: Color = DwdBlue
val progressBarColor: Color = DwdBlue
val dividerColor: Color = Color(0xFFD5D5D5)
/**
 * The day backgrounds and text colours are fixed values rather than palette colours, so they stay
 * light in dark mode.
 */
val dayBackgroundColor: Color = Color(0xFFFFFFFF)
val pastDayBackgroundColor: Color = Color(0xFFECECEC)
val selectedDayBackgroundColor: Color = DwdBlue
val defaultTextColor: Color = Color(0xFF1A1A1A)
val selectedTextColor: Color = TextWhite

val bodyTextStyle: TextStyle = TextStyle(fontSize = 14.sp)
val smallTextStyle: TextStyle = TextStyle(fontSize = 12.sp)
val titleTextStyle: TextStyle = TextStyle(fontSize = 16.sp)

fun bold(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.Bold)

/** A size given in dp as a font size that does not grow with the user's font scale. */
@Composable @ReadOnlyComposable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }
