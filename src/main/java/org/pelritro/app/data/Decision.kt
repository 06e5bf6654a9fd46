/*
 * Derives pros, cons and a rounded pro percentage (null when there are no points) from a
 * decision's points.
 */
package org.pelritro.app.data

// A saved decision.
data class Decision(val id: Long, val title: String, val points: List<Point> = emptyList()) {
    val pros get() = points.filter { it.pro }
    val cons get() = points.filter { !it.pro }
    val percent get() = if (points.isEmpty()) null else Math.round(100f * pros.size / points.size)
}
