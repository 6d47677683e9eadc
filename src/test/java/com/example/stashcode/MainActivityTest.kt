/*
 * Checks the calculator's behaviour from the outside, with each case starting a new activity
 * through Launch. Each case presses keys and compares the text lines that Launch.screen produces.
 * Because every case starts afresh, no history or input carries over between cases. assertShows
 * only checks that each expected line appears somewhere, while the assertEquals cases pin down the
 * exact lines and their order.
 */
package com.example.stashcode

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each case starts the app as the host does, presses the keys and reads the screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * On the result line this sequence shows display symbols, and after equals the expression line
     * shows the ASCII form.
     */
    private val mixedKeys = "btn_7 btn_plus btn_lbracket btn_8 btn_minus btn_sqrt btn_9 btn_rbracket btn_rbracket btn_multiply btn_2 btn_divide btn_4"
    /**
     * Two evaluations followed by the history key, which leaves two rows on the history panel.
     */
    private val twoCalculations = "btn_7 btn_multiply btn_6 btn_equals btn_1 btn_2 btn_3 btn_4 btn_dot btn_5 btn_plus btn_0 btn_equals btn_history"

    private fun screen(keys: String): List<String> {
        val activity = Launch.start()
        Launch.press(activity, keys)
        return Launch.screen(activity).lines()
    }

    private fun assertShows(keys: String, vararg expected: String) {
        val screen = screen(keys)
        // Checks membership only, so order and any extra lines such as toast or clipboard are not
        // checked.
        for (line in expected) assertTrue("'$line' not shown after '$keys':\n$screen", line in screen)
    }

    private fun assertResult(keys: String, result: String) = assertShows(keys, "result: $result")

    @Test
    fun startShowsTheKeypad() {
        val activity = Launch.start()
        // An exact list means a new start shows no history, toast or clipboard lines.
        assertEquals(listOf("header: StashCODE", "expression: ", "result: 0", "panel: keypad"), Launch.screen(activity).lines())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_history).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_back).visibility)
    }

    @Test
    fun keysEnterTheExpressionWithDisplaySymbols() {
        assertResult(mixedKeys, "7+(8−√(9))×2÷4")
    }

    @Test
    fun editingRules() {
        // A second dot in the same number is ignored. Here "1.", then "5", then the dot is ignored
        // again, which gives 1.5, then +2.5.
        assertResult("btn_1 btn_dot btn_dot btn_5 btn_dot btn_plus btn_2 btn_dot btn_5", "1.5+2.5")
        assertResult("btn_0 btn_7", "7")
        assertResult("btn_0 btn_dot btn_5", "0.5")
        // A second operator replaces the first instead of stacking.
        assertResult("btn_8 btn_plus btn_multiply", "8×")
        // An operator pressed on the initial 0 is ignored.
        assertResult("btn_plus", "0")
        // Percent divides the current number by 100, so 50 becomes 0.5.
        assertResult("btn_5 btn_0 btn_percent", "0.5")
        assertResult("btn_2 btn_plus btn_3 btn_percent", "0")
        assertShows("btn_9 btn_plus btn_equals btn_clear", "expression: ", "result: 0")
        assertResult("btn_1 btn_2 btn_backspace", "1")
        // Backspace after equals leaves the shown result untouched.
        assertResult("btn_1 btn_2 btn_equals btn_backspace", "12")
    }

    @Test
    fun equalsEvaluatesAndAddsToHistory() {
        val activity = Launch.start()
        Launch.press(activity, "$mixedKeys btn_equals")
        val screen = Launch.screen(activity).lines()
        // sqrt(9)=3, so 7+(8-3)*2/4 = 7+10/4 = 9.5.
        assertTrue(screen.toString(), "expression: 7+(8-sqrt(9))*2/4 =" in screen && "result: 9.5" in screen)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recycler_history).adapter!!.itemCount)
    }

    @Test
    fun malformedInputShowsErrorAndKeepsInput() {
        // On failure the expression line shows Error and the result line keeps the input, so it
        // can be edited.
        assertShows("btn_5 btn_plus btn_equals", "expression: Error", "result: 5+")
        assertShows("btn_lbracket btn_2 btn_equals", "expression: Error", "result: (2")
        assertShows("btn_1 btn_divide btn_0 btn_equals", "expression: Error", "result: 1÷0")
        // The failed "5+" never reaches history, and the later successful "5+2" becomes row 0.
        assertShows("btn_5 btn_plus btn_equals btn_2 btn_equals btn_history", "row 0: 5+2 = | 7")
        assertFalse(screen("btn_5 btn_plus btn_equals btn_history").any { it.startsWith("row") })
    }

    @Test
    fun afterResultOperatorContinuesAndDigitStartsAfresh() {
        // 7×6 gives 42, and the + continues from it, so 42+1 = 43.
        assertResult("btn_7 btn_multiply btn_6 btn_equals btn_plus btn_1 btn_equals", "43")
        assertResult("btn_7 btn_multiply btn_6 btn_equals btn_9", "9")
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun resultsStayParseableWhereTheLocaleUsesDecimalCommas() {
        // Under de-DE the results still use a dot, 1.5+1 = 2.5 and 1.5% = 0.015, so they parse
        // again as input.
        assertResult("btn_1 btn_dot btn_5 btn_equals btn_plus btn_1 btn_equals", "2.5")
        assertResult("btn_1 btn_dot btn_5 btn_equals btn_percent", "0.015")
        // The recalled result has no grouping separator, even though the history row shows
        // "1,234.5".
        assertShows("$twoCalculations row:1", "result: 1234.5")
    }

    @Test
    fun longPressCopiesTheResult() {
        assertShows("btn_7 btn_multiply btn_6 btn_equals long:display_result", "toast: Copied to clipboard", "clipboard: 42")
    }

    @Test
    fun historyPanelListsCalculations() {
        assertShows("btn_history", "header: History", "panel: history", "empty: No calculations yet")
        val screen = screen(twoCalculations)
        // drop(3) skips the header, expression and result lines, leaving only the panel and its
        // rows.
        assertEquals(listOf("panel: history", "row 0: 7*6 = | 42", "row 1: 1234.5+0 = | 1,234.5"), screen.drop(3))
        assertShows("btn_history btn_back", "header: StashCODE", "panel: keypad")
        assertShows("btn_history back", "header: StashCODE", "panel: keypad")
        // On the keypad, back leaves the app. From history it only returns to the keypad.
        assertShows("back", "app: left")
        assertFalse("app: left" in screen("btn_history back"))
    }

    @Test
    fun tappingAnEntryRecallsItsResult() {
        val keys = "$twoCalculations row:1"
        assertShows(keys, "header: StashCODE", "expression: ", "result: 1234.5", "panel: keypad")
        // The recalled 1234.5 can be continued like any other entry, so 1234.5+1 = 1235.5.
        assertResult("$keys btn_plus btn_1 btn_equals", "1235.5")
    }

    @Test
    fun clearHistoryEmptiesTheList() {
        assertEquals(
            listOf("panel: history", "empty: No calculations yet"),
            screen("btn_7 btn_equals btn_history btn_clear_history").drop(3)
        )
    }
}
