/*
 * Robolectric UI tests that drive MainActivity through the Compose test rule. They seed and
 * inspect the same Store the app reads. Each test may save decisions first, then launches the
 * activity, clicks nodes found by text or content description, and checks both the screen and the
 * Store. The rule is created empty, so no node query works until launch() has started the
 * activity.
 */
package org.pelritro.app

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.pelritro.app.data.Decision
import org.pelritro.app.data.Point
import org.pelritro.app.data.Store
import org.pelritro.app.ui.MainActivity
import org.robolectric.RobolectricTestRunner

// One test a job of shared/JOBS.md, each through MainActivity.
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * An empty compose rule hosts no content itself. It finds the composition of whichever
     * activity launch() started.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Built on the application context, so data saved here before launch is what the tests expect
     * the app to show.
     */
    private val store = Store(context)

    /**
     * Returns the scenario so a test can recreate it, close it with use, or reach the activity.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun tap(description: String) = rule.onNodeWithContentDescription(description).performClick()
    /**
     * onNode expects exactly one match, so this only works while a single editable field is on
     * screen.
     */
    private fun type(text: String) = rule.onNode(hasSetTextAction()).performTextInput(text)
    private fun shown(text: String) = rule.onNodeWithText(text).assertExists()
    private fun gone(text: String) = rule.onAllNodesWithText(text).assertCountEquals(0)
    /**
     * Always saves id 1 titled "Car". resultPromptsThenScores calls it again and relies on the
     * save replacing that entry's points.
     */
    private fun car(vararg points: Point) = Decision(1, "Car", points.toList()).also(store::save)

    @Test fun startShowsTheEmptyList() {
        launch()
        shown("Decisions")
        shown("Tap + to add something you're deciding, then list its pros and cons.")
        rule.onNodeWithContentDescription("Add a decision").assertExists()
    }

    /**
     * The first Add, with an empty field, leaves the dialog open. The typed text loses its leading
     * spaces and is cut to 78 characters: two spaces plus 100 a's becomes 78 a's. After adding,
     * the new decision's screen is shown, hence "Pros  0".
     */
    @Test fun addDecision() {
        launch()
        tap("Add a decision")
        click("Add")
        shown("New decision")
        click("Cancel")
        gone("New decision")
        tap("Add a decision")
        type("  " + "a".repeat(100))
        click("Add")
        assertEquals(listOf("a".repeat(78)), store.all().map { it.title })
        shown("Pros  0")
    }

    @Test fun listIsNewestFirstWithCountsAndBadges() {
        // One pro out of three points is 33%. The decision with no points shows "new" instead of a
        // score.
        store.save(Decision(1, "Old", listOf(Point("a", true), Point("b", false), Point("c", false))))
        store.save(Decision(2, "Fresh"))
        launch()
        shown("1 pro · 2 con")
        shown("33%")
        shown("new")
        // Reads each node's top edge in root coordinates. A smaller value is higher on screen, so
        // higher ids are listed first.
        val top = { t: String -> rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Fresh") < top("Old"))
    }

    @Test fun openDecisionShowsColumnsAndResult() {
        car(Point("Cheap", true), Point("Slow", false), Point("Ugly", false))
        launch()
        click("Car")
        shown("Pros  1")
        shown("Cons  2")
        shown("Cheap")
        shown("Ugly")
        shown("33%")
        shown("Leaning no")
    }

    @Test fun addProAndCon() {
        car()
        launch()
        click("Car")
        tap("Add a pro or con")
        // Pressing "+ Pro" with an empty field keeps the dialog. Pressing it with text saves the
        // text trimmed, and "+ Con" saves the 100 b's cut to 78.
        click("+ Pro")
        shown("What matters here?")
        type("  Cheap  ")
        click("+ Pro")
        gone("What matters here?")
        tap("Add a pro or con")
        type("  " + "b".repeat(100))
        click("+ Con")
        tap("Add a pro or con")
        click("Cancel")
        gone("What matters here?")
        assertEquals(listOf(Point("Cheap", true), Point("b".repeat(78), false)), store.get(1)!!.points)
        shown("Cons  1")
    }

    @Test fun resultPromptsThenScores() {
        car()
        launch()
        click("Car")
        shown("Tap + to add your first pro or con")
        car(Point("a", true), Point("b", true), Point("c", false))
        // The open screen does not follow the re-saved points. Going back and reopening makes it
        // read them from the Store.
        tap("Back")
        click("Car")
        shown("67%")
        shown("Leaning yes")
        car(Point("a", true), Point("c", false))
        tap("Back")
        click("Car")
        shown("50%")
        shown("Even")
    }

    /**
     * Holds two equal "Cheap" pros, so the check proves only one of them is removed. "Keep" closes
     * the prompt without a change.
     */
    @Test fun removePointAsksAndDropsOnlyThatOne() {
        car(Point("Cheap", true), Point("Cheap", true), Point("Slow", false))
        launch()
        click("Car")
        click("Slow")
        shown("Remove this con?")
        click("Keep")
        // Index 1 picks the second node matching "Cheap" in semantics-tree order.
        rule.onAllNodesWithText("Cheap")[1].performClick()
        shown("Remove this pro?")
        click("Remove")
        assertEquals(listOf(Point("Cheap", true), Point("Slow", false)), store.get(1)!!.points)
        shown("Pros  1")
    }

    /**
     * Deletion asks first; "Keep" dismisses the prompt. Confirming empties the Store and returns
     * to the list.
     */
    @Test fun deleteDecisionAsksThenGoesBack() {
        car()
        launch()
        click("Car")
        click("Delete decision")
        click("Keep")
        gone("Delete decision?")
        click("Delete decision")
        click("Delete")
        assertEquals(emptyList<Decision>(), store.all())
        shown("Decisions")
        gone("Car")
    }

    @Test fun backButtonAndSystemBackShowTheEdits() {
        car()
        val scenario = launch()
        click("Car")
        tap("Add a pro or con")
        type("Cheap")
        click("+ Pro")
        tap("Back")
        shown("1 pro · 0 con")
        click("Car")
        shown("Pros  1")
        // Goes through the activity's back dispatcher, the same path a system back gesture takes.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        shown("Decisions")
    }

    @Test fun decisionsSurviveReopening() {
        // use closes the scenario and destroys the activity. The second launch must then read the
        // decision back from storage.
        launch().use {
            tap("Add a decision")
            type("Car")
            click("Add")
            tap("Add a pro or con")
            type("Cheap")
            click("+ Pro")
        }
        launch()
        shown("Car")
        shown("1 pro · 0 con")
    }

    @Test fun olderDataIsMovedOnFirstRead() {
        // Writes the older layout under key "d": q is the title and o is a list of options holding
        // items i. The app is expected to move this into the Store on first read.
        context.getSharedPreferences("decide", Context.MODE_PRIVATE).edit()
            .putString("d", """[{"id":1,"q":"Car","o":[{"i":[{"t":"Cheap","p":true},{"t":"Slow","p":false}]}]}]""")
            .commit()
        launch()
        click("Car")
        shown("Cheap")
        shown("Cons  1")
    }

    @Test fun openDecisionSurvivesRecreation() {
        car(Point("Cheap", true))
        val scenario = launch()
        click("Car")
        // Rebuilds the activity as a configuration change would. The open decision must still be
        // showing afterwards.
        scenario.recreate()
        shown("Pros  1")
        shown("Cheap")
    }
}
