/*
 * Robolectric tests of the Store's reading and migration, plus the score rules. They write raw
 * JSON into the "decide" preferences and read it back through a fresh Store. Key "s" holds the
 * current list and "d" the older layout. The last test checks percent rounding and where colorFor
 * switches colour.
 */
package org.pelritro.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.pelritro.app.data.Decision
import org.pelritro.app.data.Point
import org.pelritro.app.data.Store
import org.pelritro.app.ui.bad
import org.pelritro.app.ui.colorFor
import org.pelritro.app.ui.good
import org.robolectric.RobolectricTestRunner

// The rules that the jobs rest on: the Store's reading and migration, the score and its colour.
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * These are the same preferences file and keys the Store reads, so these writes skip the
     * Store's own encoding.
     */
    private val prefs = context.getSharedPreferences("decide", Context.MODE_PRIVATE)

    @Test fun storeListsHighestIdFirstAndDropsWhatFailsToParse() {
        prefs.edit().putString("s", """[{"id":1,"t":"a"},{"t":"no id"},{"id":5,"t":"b","p":[{"x":"y","pro":true}]}]""").commit()
        // The entry without an id is dropped. The entry with id 5 is still kept despite its
        // point's unfamiliar fields. Results come back as highest id first.
        assertEquals(listOf(5L, 1L), Store(context).all().map { it.id })
    }

    @Test fun migrationTakesTheFirstOptionAndStopsAtAMalformedEntry() {
        prefs.edit().putString("d", """[
            {"id":1,"q":"Car","o":[{"i":[{"t":"Cheap","p":true}]},{"i":[{"t":"Later","p":false}]}]},
            {"id":2,"q":"Bike","o":[]},
            {"id":3},
            {"id":4,"q":"Boat","o":[]}]""").commit()
        // Only the first option's items become points, so "Later" is dropped. Migration stops at
        // entry 3, which lacks q and o, so Boat (id 4) is lost while Car and Bike are moved.
        assertEquals(
            listOf(Decision(2, "Bike"), Decision(1, "Car", listOf(Point("Cheap", true)))),
            Store(context).all(),
        )
    }

    @Test fun migrationRunsOnceEvenWhenNothingMoved() {
        val store = Store(context)
        // This read finds nothing, yet it still marks migration as done. Data written under "d"
        // afterwards is never moved.
        assertEquals(emptyList<Decision>(), store.all())
        prefs.edit().putString("d", """[{"id":1,"q":"Car","o":[]}]""").commit()
        assertEquals(emptyList<Decision>(), store.all())
    }

    @Test fun percentRoundsAndIsNullWithoutPoints() {
        // Two of three pros is 66.67%, which rounds to 67. No points gives null. colorFor puts the
        // boundary at 50: 50 is good and 49 is bad.
        assertEquals(67, Decision(1, "a", listOf(Point("x", true), Point("y", true), Point("z", false))).percent)
        assertNull(Decision(1, "a").percent)
        assertEquals(good, colorFor(50))
        assertEquals(bad, colorFor(49))
    }
}
