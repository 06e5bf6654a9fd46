/*
 * Holds fixed Compose colour constants in one object. Each value's 0xFF top byte makes it fully
 * opaque, and the lines group warm light tones, accents and darker night shades.
 */
package org.pelritro.app.ui

import androidx.compose.ui.graphics.Color

object C {
    val cream = Color(0xFFF6EFE4); val card = Color(0xFFFFFBF5); val chip = Color(0xFFEFE3D2)
    val line = Color(0xFFE3D3BD)
    val maroon = Color(0xFF7A1F2B); val ink = Color(0xFF2A1A1C); val soft = Color(0xFF6B5A57)
    val rose = Color(0xFFEBD3CC); val rose2 = Color(0xFFDDB3AA); val rose3 = Color(0xFFF1D9D3)
    val saffron = Color(0xFFC9822B); val glow = Color(0xFFF4D58D)
    val night = Color(0xFF1E1012); val night2 = Color(0xFF2E1A1C); val night3 = Color(0xFF3A2226)
    val nightLine = Color(0xFF5A3A3E); val nightSoft = Color(0xFFC9B8AE)
}
