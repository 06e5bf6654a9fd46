/*
 * Compose screens for a list of decisions, each with pros and cons and an optional percent score.
 * DecideApp holds the open decision's id and a tick counter, and shows HomeScreen or DetailScreen
 * depending on whether the store returns a decision for that id. Every callback that changes or
 * leaves a decision bumps the tick, and the remember blocks keyed on it then re-read the store. An
 * id of 0 means nothing is open.
 */
package org.pelritro.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.pelritro.app.data.Decision
import org.pelritro.app.data.Store

// Yes in green, no in red.
val good = Color(0xFF2F7D4F); val goodTint = Color(0xFFE3F0E6)
val bad  = Color(0xFFB0432C); val badTint  = Color(0xFFF6E1DB)
/**
 * A null percent gets the soft color, 50 or more gets green and anything lower gets red, so 50 is
 * green and 49 is red.
 */
fun colorFor(pct: Int?) = when { pct == null -> C.soft; pct >= 50 -> good; else -> bad }

@Composable
fun DecideApp() {
    val ctx = LocalContext.current
    val store = remember { Store(ctx) }
    // Saveable, so the open decision survives activity recreation; the tick below is not saved and
    // simply restarts at zero.
    var openId by rememberSaveable { mutableLongStateOf(0L) }
    var dataTick by remember { mutableIntStateOf(0) }
    val opened = openId != 0L
    // Only enabled while a decision is open, so on the home list back falls through to the system.
    // Closing also bumps the tick so the list re-reads counts and scores.
    BackHandler(enabled = opened) { openId = 0L; dataTick++ }
    Box(Modifier.fillMaxSize().background(C.cream).systemBarsPadding().imePadding()) {
        // Keyed on both values, so the detail view re-reads its decision after each edit. If the
        // store returns null for the id, the home list is shown instead.
        val d = remember(dataTick, openId) { if (openId != 0L) store.get(openId) else null }
        // Opening bumps the tick too, so a decision saved just before opening is read fresh.
        if (d == null) HomeScreen(store, dataTick) { openId = it; dataTick++ }
        else DetailScreen(store, d, { dataTick++ }) { openId = 0L; dataTick++ }
    }
}

@Composable
fun PlusButton(label: String, onClick: () -> Unit) {
    Box(Modifier.size(52.dp).clip(CircleShape).background(C.maroon)
        .clickable(role = Role.Button, onClick = onClick)
        .semantics { contentDescription = label },
        contentAlignment = Alignment.Center) {
        T("+", size = 30, weight = FontWeight.Bold, color = Color.White, lineHeight = 1f)
    }
}

@Composable
fun Badge(p: Int?) {
    Box(Modifier.widthIn(min = 64.dp).clip(RoundedCornerShape(12.dp)).background(colorFor(p))
        .padding(horizontal = 10.dp, vertical = 6.dp), contentAlignment = Alignment.Center) {
        // A null percent shows "new"; 72 shows "72%".
        T(if (p == null) "new" else "$p%", size = 16, weight = FontWeight.Bold, color = Color.White)
    }
}

// ---- list of decisions ----
@Composable
fun HomeScreen(store: Store, tick: Int, open: (Long) -> Unit) {
    // The list is read once per tick. Saving a new decision does not change the tick here; the
    // open callback in DecideApp does.
    val all = remember(tick) { store.all() }
    var adding by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp), Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            T("Decisions", size = 28, weight = FontWeight.Bold, color = C.maroon, modifier = Modifier.weight(1f))
            PlusButton("Add a decision") { adding = true }
        }
        // The hint only replaces content while the store has no decisions; the empty list below
        // still takes the remaining height.
        if (all.isEmpty()) {
            T("Tap + to add something you're deciding, then list its pros and cons.",
                size = 15, color = C.soft)
        }
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(all, key = { it.id }) { d ->
                Card(Modifier.fillMaxWidth().clickable(role = Role.Button) { open(d.id) }) {
                    Column(Modifier.weight(1f)) {
                        T(d.title, size = 17, weight = FontWeight.Medium)
                        T("${d.pros.size} pro · ${d.cons.size} con", size = 12, color = C.soft)
                    }
                    Badge(d.percent)
                }
            }
        }
    }
    if (adding) TextDialog("New decision", "Like: Buy a new car?",
        close = { adding = false }) {
        // The dialog is closed before opening, and open switches to the detail view for the saved
        // decision.
        val d = Decision(System.currentTimeMillis(), it); store.save(d); adding = false; open(d.id)
    }
}

// ---- dialogs ----
@Composable
fun fieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = C.ink, unfocusedTextColor = C.ink,
    focusedContainerColor = C.card, unfocusedContainerColor = C.card,
    cursorColor = C.maroon, focusedBorderColor = C.maroon, unfocusedBorderColor = C.line)

@Composable
fun Input(value: String, hint: String, set: (String) -> Unit) {
    // Focus this when it appears.
    val focus = remember { FocusRequester() }
    // runCatching swallows the exception requestFocus throws if the requester is not attached to a
    // node yet.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    OutlinedTextField(value, set, Modifier.fillMaxWidth().focusRequester(focus),
        textStyle = TextStyle(color = C.ink, fontSize = 16.sp, fontFamily = Lexend),
        placeholder = { T(hint, size = 15, color = C.soft) },
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
        colors = fieldColors())
}

@Composable
fun TextDialog(title: String, hint: String, close: () -> Unit, done: (String) -> Unit) {
    // Plain remember, so typed text is lost if the dialog's host is recreated.
    var text by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = close,
        confirmButton = { Pill("Add", { if (text.isNotBlank()) done(text.trim()) }, height = 44.dp) },
        dismissButton = { Pill("Cancel", close, filled = false, height = 44.dp) },
        title = { T(title, size = 20, weight = FontWeight.Bold) },
        text = { Input(text, hint) { text = it.take(80) } },
        containerColor = C.cream,
    )
}
