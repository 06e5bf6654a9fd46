/*
 * Keeps all decisions as one JSON array string under key "s" in private shared preferences. Each
 * read parses and sorts the whole array, and each save or delete rewrites it through put. When "s"
 * is absent, all() first runs migrate, which rebuilds decisions from the array under "d".
 */
package org.pelritro.app.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

// All of the user's saved decisions, kept privately on this phone.
class Store(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("decide", Context.MODE_PRIVATE)

    fun all(): List<Decision> {
        if (!prefs.contains("s")) migrate()
        val a = JSONArray(prefs.getString("s", "[]"))
        // Entries that fail to parse are skipped instead of failing the whole list, and higher ids
        // come first.
        return (0 until a.length()).mapNotNull { runCatching { read(a.getJSONObject(it)) }.getOrNull() }
            .sortedByDescending { it.id }
    }

    fun get(id: Long): Decision? = all().find { it.id == id }

    // New or replaces an existing decision.
    fun save(d: Decision) = put(all().filter { it.id != d.id } + d)

    fun delete(id: Long) = put(all().filter { it.id != id })

    private fun put(l: List<Decision>) {
        val a = JSONArray()
        l.forEach { a.put(write(it)) }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString("s", a.toString()).apply()
    }

    private fun write(d: Decision) = JSONObject()
        .put("id", d.id).put("t", d.title)
        .put("p", JSONArray().also { pts -> d.points.forEach { pts.put(JSONObject().put("x", it.text).put("pro", it.pro)) } })

    private fun read(o: JSONObject) = Decision(
        o.getLong("id"), o.getString("t"),
        (o.optJSONArray("p") ?: JSONArray()).let { a ->
            (0 until a.length()).map { a.getJSONObject(it).let { i -> Point(i.getString("x"), i.getBoolean("pro")) } }
        },
    )

    // Moves decisions from the older version of the app, leaving everything else untouched.
    private fun migrate() {
        val migrated = mutableListOf<Decision>()
        // A parse failure stops the loop, but decisions converted before it are still kept.
        runCatching {
            val a = JSONArray(prefs.getString("d", "[]"))
            for (i in 0 until a.length()) {
                val d = a.getJSONObject(i)
                // Points come only from the first object of "o", and without it the decision has
                // none.
                val items = d.getJSONArray("o").optJSONObject(0)?.optJSONArray("i") ?: JSONArray()
                migrated.add(
                    Decision(
                        d.getLong("id"), d.getString("q"),
                        (0 until items.length()).map { items.getJSONObject(it).let { x -> Point(x.getString("t"), x.getBoolean("p")) } },
                    ),
                )
            }
        }
        // Written even when empty, so "s" exists afterwards and migration is not rerun.
        put(migrated)
    }
}
