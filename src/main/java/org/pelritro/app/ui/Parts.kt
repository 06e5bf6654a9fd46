/*
 * Shared Compose building blocks for the app's screens: one font family, a text wrapper, a pill
 * button, a card row and a round back button. T is the base piece. Pill and BackButton draw their
 * labels through it, so they get its font and sp sizing. Pill and BackButton build on the same
 * base: a clipped, coloured, clickable Box with its content centred. Card is a plain styled Row
 * whose children come from the caller.
 */
package org.pelritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import org.pelritro.app.R

/**
 * Three weights are mapped to bundled font files. For any other weight, Compose picks the closest
 * of these three.
 */
val Lexend = FontFamily(
    Font(R.font.lexend_regular, FontWeight.Normal),
    Font(R.font.lexend_medium, FontWeight.Medium),
    Font(R.font.lexend_bold, FontWeight.Bold),
)

// The app's text. The line height is a multiple of the size.
@Composable
fun T(
    text: String,
    size: Int,
    weight: FontWeight = FontWeight.Normal,
    color: Color = C.ink,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    lineHeight: Float? = null,
) {
    // Sizes are in sp, so they follow the user's font-scale setting. The line height is given in
    // em, so it multiplies the font size: size 15 with 1.4 gives a 21sp line. Passing null leaves
    // the line height Unspecified, so the default style applies.
    Text(text, modifier, color, size.sp, fontWeight = weight, fontFamily = Lexend, textAlign = align,
        lineHeight = lineHeight?.em ?: TextUnit.Unspecified)
}

// A dialog's button: maroon when filled, a light chip otherwise.
@Composable
fun Pill(label: String, onClick: () -> Unit, filled: Boolean = true, height: Dp = 52.dp) {
    // Modifier order matters here. clip comes before background, so the fill is rounded. clickable
    // comes after clip, so the ripple stays inside the pill. padding comes last, so the padded
    // margin is still tappable. RoundedCornerShape(50) is a percent, which gives fully round ends.
    // The width follows the label plus 20dp on each side.
    Box(Modifier.height(height).clip(RoundedCornerShape(50)).background(if (filled) C.maroon else C.chip)
        .clickable(role = Role.Button, onClick = onClick).padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center) {
        // The label colour flips with filled so that it stays readable against the fill.
        T(label, size = 15, weight = FontWeight.Bold, color = if (filled) Color.White else C.maroon)
    }
}

// A row of the home screen's list.
@Composable
fun Card(modifier: Modifier, content: @Composable RowScope.() -> Unit) {
    // The caller's modifier is applied first, so any size or weight it sets acts outside the
    // rounded clip and background. Children are then laid out 16dp in from the edges, 12dp apart
    // and centred vertically.
    Row(modifier.clip(RoundedCornerShape(16.dp)).background(C.card).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically,
        content = content)
}

@Composable
fun BackButton(back: () -> Unit) {
    // The circle is 52dp, matching Pill's default height. The arrow is only a glyph, so the "Back"
    // description is what screen readers and tap("Back") find.
    Box(Modifier.size(52.dp).clip(CircleShape).background(C.chip)
        .clickable(role = Role.Button, onClick = back)
        .semantics { contentDescription = "Back" },
        contentAlignment = Alignment.Center) {
        T("←", size = 24, weight = FontWeight.Bold, color = C.maroon)
    }
}
