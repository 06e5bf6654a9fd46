/*
 * Shows one decision's pros and cons in two side-by-side columns above a score card, and lets the
 * user add or remove points or delete the whole decision. DetailScreen keeps three pieces of local
 * state, and each one opens its own dialog. Every edit saves a modified copy of d through the
 * Store and then calls changed, because the screen never reloads d itself. Side draws one column,
 * and ProConDialog collects the text and reports which side it belongs to through its two Tone
 * buttons.
 */
package org.pelritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.pelritro.app.data.Decision
import org.pelritro.app.data.Point
import org.pelritro.app.data.Store

@Composable
fun DetailScreen(store: Store, d: Decision, changed: () -> Unit, back: () -> Unit) {
    var adding by remember { mutableStateOf(false) }
    var selectedPoint by remember { mutableStateOf<Point?>(null) }
    var confirmDelete by remember { mutableStateOf(false) }
    // A null percent shows the starter hint in place of the score, status and bar.
    val result = d.percent
    Column(Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            BackButton(back)
            T(d.title, 19, FontWeight.Bold, modifier = Modifier.weight(1f))
            PlusButton("Add a pro or con") { adding = true }
        }
        // One scroll state wraps both columns, so they scroll together. weight(1f) gives this row
        // the leftover height, which keeps the score card pinned at the bottom.
        Row(Modifier.weight(1f).verticalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Side("Pros", d.pros, good, goodTint, Modifier.weight(1f)) { selectedPoint = it }
            Side("Cons", d.cons, bad, badTint, Modifier.weight(1f)) { selectedPoint = it }
        }
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(C.card).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (result == null) {
                T("Tap + to add your first pro or con", 15, color = C.soft, align = TextAlign.Center)
            } else {
                T("$result%", 40, FontWeight.Bold, colorFor(result), lineHeight = 1.1f)
                // Exactly 50 reads "Even". For example, 62 gives "Leaning yes" and 40 gives
                // "Leaning no".
                val statusText = if (result > 50) "Leaning yes" else if (result < 50) "Leaning no" else "Even"
                T(statusText, 14, color = C.soft)
                // Bar split by the number of pros and cons
                Row(Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(6.dp))) {
                    // The weights are raw counts, so 3 pros and 1 con split the bar 3:1 and green
                    // fills 75%. An empty side is skipped because Compose rejects a weight of
                    // zero.
                    if (d.pros.isNotEmpty()) Box(Modifier.weight(d.pros.size.toFloat()).fillMaxHeight().background(good))
                    if (d.cons.isNotEmpty()) Box(Modifier.weight(d.cons.size.toFloat()).fillMaxHeight().background(bad))
                }
            }
            // Tapping here only raises the confirmation dialog. The actual delete happens in that
            // dialog's confirm button.
            T("Delete decision", 13, color = C.soft, modifier = Modifier.clickable(role = Role.Button, onClick = { confirmDelete = true }).padding(6.dp))
        }
    }
    if (adding) {
        // The new point is appended to the end of the list on a copy of d, so d stays as it was.
        // The caller must supply the updated decision after changed().
        ProConDialog(
            close = { adding = false },
            done = { text, isPro ->
                store.save(d.copy(points = d.points + Point(text, isPro)))
                adding = false
                changed()
            },
        )
    }
    selectedPoint?.let { point ->
        AlertDialog(
            onDismissRequest = { selectedPoint = null },
            title = { T("Remove this ${if (point.pro) "pro" else "con"}?", 18, FontWeight.Bold) },
            text = { T(point.text, 15) },
            dismissButton = { Pill("Keep", { selectedPoint = null }, filled = false, height = 44.dp) },
            confirmButton = {
                Pill("Remove", {
                    // Identity (===) matches only the tapped instance, so another point with the
                    // same text and side survives. If no match is found, the index is -1 and
                    // filterIndexed keeps every point.
                    val pointIndex = d.points.indexOfFirst { it === point }
                    store.save(d.copy(points = d.points.filterIndexed { index, _ -> index != pointIndex }))
                    selectedPoint = null
                    changed()
                })
            },
            containerColor = C.cream,
        )
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { T("Delete decision?", 18, FontWeight.Bold) },
            text = { T("\"${d.title}\" and its pros and cons will be gone for good.", 15) },
            dismissButton = { Pill("Keep", { confirmDelete = false }, filled = false, height = 44.dp) },
            confirmButton = {
                Pill("Delete", {
                    // After the delete the screen leaves through back() and does not call changed.
                    store.delete(d.id)
                    confirmDelete = false
                    back()
                }, height = 44.dp)
            },
            containerColor = C.cream,
        )
    }
}

@Composable
fun Side(title: String, points: List<Point>, tint: Color, pointTint: Color, modifier: Modifier, tap: (Point) -> Unit) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(tint).padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
            // The header shows the side's name and its point count separated by two spaces, such
            // as "Pros  3".
            T("$title  ${points.size}", 16, FontWeight.Bold, Color.White)
        }
        // Each tap hands back the exact Point object, which DetailScreen later finds by identity.
        points.forEach { point ->
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(pointTint).clickable(role = Role.Button, onClick = { tap(point) }).padding(horizontal = 12.dp, vertical = 10.dp)) {
                T(point.text, 15)
            }
        }
        Spacer(Modifier.height(4.dp))
    }
}

@Composable
fun ProConDialog(close: () -> Unit, done: (String, Boolean) -> Unit) {
    // The text is remembered inside the dialog, so it starts empty each time the dialog opens.
    var text by remember { mutableStateOf("") }
    // confirmButton is left empty. The two Tone buttons act as the confirm step and also choose
    // the side.
    AlertDialog(
        onDismissRequest = close,
        title = { T("What matters here?", 18, FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Input is cut to its first 80 characters, pasted text included. The trim comes
                // later, so the saved text can end up shorter than 80.
                Input(text, "Like: Better gas mileage") { text = it.take(80) }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Tone("+ Pro", good, Modifier.weight(1f)) {
                        // Blank input is ignored and the dialog stays open. Otherwise the text is
                        // trimmed, so "  cheap  " is saved as "cheap".
                        if (text.isNotBlank()) done(text.trim(), true)
                    }
                    Tone("+ Con", bad, Modifier.weight(1f)) {
                        if (text.isNotBlank()) done(text.trim(), false)
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { Pill("Cancel", close, filled = false, height = 44.dp) },
        containerColor = C.cream,
    )
}

@Composable
fun Tone(label: String, tint: Color, modifier: Modifier, onClick: () -> Unit) {
    // RoundedCornerShape(50) means 50 percent corners, which turns the 52dp-high box into a pill.
    Box(modifier.height(52.dp).clip(RoundedCornerShape(50)).background(tint).clickable(role = Role.Button, onClick = onClick), contentAlignment = Alignment.Center) {
        T(label, 17, FontWeight.Bold, Color.White)
    }
}
