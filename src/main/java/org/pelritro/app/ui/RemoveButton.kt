package org.pelritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import org.pelritro.app.data.Decision
import org.pelritro.app.data.Point
import org.pelritro.app.data.Store

/**
 * Removes a point from a saved decision.
 * Afterwards the pending removal is cleared and [changed] is called.
 */
@Composable
internal fun RemoveButton(d: Decision, p: Point, store: Store, changed: () -> Unit, removing: MutableState<Point?>) {
    Pill("Remove", { removeAndClose(d, p, store, changed, removing) }, height = 44.dp)
}

private fun removeAndClose(
    d: Decision,
    p: Point,
    store: Store,
    changed: () -> Unit,
    removing: MutableState<Point?>,
) {
    // Removing by position drops only the first equal point, not every duplicate, and a point no
    // longer present saves nothing.
    val i = d.points.indexOf(p)
    if (i >= 0) store.save(d.copy(points = d.points.toMutableList().also { l -> l.removeAt(i) }))
    // Cleared even when nothing was removed.
    removing.value = null
    changed()
}
