/*
 * Runs a one-screen calculator. Keypad taps build an expression string, which exp4j evaluates when
 * equals is pressed, and each result is logged to a history list shown in a second panel. Every
 * keypad handler edits currentInput and then calls updateDisplay, which renders it with display
 * symbols. isNewInput marks whether the next digit replaces the shown value or extends it.
 * calculateFinal writes the evaluated value back into currentInput in ungrouped form, keeps it in
 * result, and adds a grouped copy to HistoryAdapter. Tapping a history entry loads its result as
 * the new input and switches back to the calculator panel.
 */
package com.example.stashcode

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import net.objecthunter.exp4j.ExpressionBuilder

class MainActivity : AppCompatActivity() {

    private lateinit var displayExpression: TextView
    private lateinit var displayResult: TextView
    private lateinit var tvEmptyHistory: TextView
    private lateinit var layoutCalculator: View
    private lateinit var layoutHistory: View
    private lateinit var btnHistory: ImageButton
    private lateinit var btnBack: ImageButton
    private lateinit var headerTitle: TextView

    private lateinit var historyAdapter: HistoryAdapter

    /**
     * Holds the expression in internal form: operators are stored as "+", "-", "*" and "/", and
     * square root as "sqrt(". updateDisplay is the only place that converts it to display symbols.
     */
    private var currentInput = ""
    /**
     * Last evaluated value. It is set by calculateFinal or by a history pick, and cleared by
     * clear.
     */
    private var result: Double? = null
    private var lastOperator: String? = null
    /**
     * True after equals, clear or a history pick. The next digit, bracket or function then starts
     * a fresh input, while an operator continues from the current value.
     */
    private var isNewInput = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        displayExpression = findViewById(R.id.display_expression)
        displayResult = findViewById(R.id.display_result)

        // Copies the text as displayed, so operators come out as ×, ÷ and − rather than their
        // internal characters.
        displayResult.setOnLongClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Calculator Result", displayResult.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show()
            true
        }

        tvEmptyHistory = findViewById(R.id.tv_empty_history)
        
        layoutCalculator = findViewById(R.id.layout_calculator)
        layoutHistory = findViewById(R.id.layout_history)
        btnHistory = findViewById(R.id.btn_history)
        btnBack = findViewById(R.id.btn_back)
        headerTitle = findViewById(R.id.header_title)

        setupKeypad()
        setupHistory()
    }

    private fun setupKeypad() {
        val numberButtons = listOf(
            R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3,
            R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_dot
        )

        // Each button appends its own label text, so these labels must read "0" to "9" and ".".
        for (id in numberButtons) {
            findViewById<Button>(id).setOnClickListener {
                it.startAnimation(getClickAnimation())
                appendNumber((it as Button).text.toString())
            }
        }

        findViewById<Button>(R.id.btn_plus).setOnClickListener { it.startAnimation(getClickAnimation()); onOperatorClick("+") }
        findViewById<Button>(R.id.btn_minus).setOnClickListener { it.startAnimation(getClickAnimation()); onOperatorClick("−") }
        findViewById<Button>(R.id.btn_multiply).setOnClickListener { it.startAnimation(getClickAnimation()); onOperatorClick("×") }
        findViewById<Button>(R.id.btn_divide).setOnClickListener { it.startAnimation(getClickAnimation()); onOperatorClick("÷") }
        
        findViewById<Button>(R.id.btn_percent).setOnClickListener { it.startAnimation(getClickAnimation()); applyPercent() }
        findViewById<Button>(R.id.btn_sqrt).setOnClickListener { it.startAnimation(getClickAnimation()); appendFunction("sqrt(") }
        findViewById<Button>(R.id.btn_lbracket).setOnClickListener { it.startAnimation(getClickAnimation()); appendText("(") }
        findViewById<Button>(R.id.btn_rbracket).setOnClickListener { it.startAnimation(getClickAnimation()); appendText(")") }
        
        findViewById<Button>(R.id.btn_clear).setOnClickListener { it.startAnimation(getClickAnimation()); clear() }
        findViewById<Button>(R.id.btn_backspace).setOnClickListener { it.startAnimation(getClickAnimation()); backspace() }
        findViewById<Button>(R.id.btn_equals).setOnClickListener { it.startAnimation(getClickAnimation()); calculateFinal() }
    }

    private fun setupHistory() {
        btnHistory.setOnClickListener { showHistory(true) }
        btnBack.setOnClickListener { showHistory(false) }

        findViewById<Button>(R.id.btn_clear_history).setOnClickListener {
            historyAdapter.clear()
            updateEmptyHistoryView()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_history)
        // History results are grouped, for example "1,234.5". Stripping the commas gives "1234.5",
        // which parses to a Double and can be edited further.
        historyAdapter = HistoryAdapter(mutableListOf()) { item ->
            currentInput = item.result.replace(",", "")
            result = currentInput.toDoubleOrNull()
            lastOperator = null
            isNewInput = true
            displayExpression.text = ""
            updateDisplay()
            showHistory(false)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = historyAdapter
        updateEmptyHistoryView()
    }

    private fun showHistory(show: Boolean) {
        if (show) {
            layoutCalculator.visibility = View.GONE
            layoutHistory.visibility = View.VISIBLE
            btnHistory.visibility = View.GONE
            btnBack.visibility = View.VISIBLE
            headerTitle.text = getString(R.string.history)
        } else {
            layoutCalculator.visibility = View.VISIBLE
            layoutHistory.visibility = View.GONE
            btnHistory.visibility = View.VISIBLE
            btnBack.visibility = View.GONE
            headerTitle.text = getString(R.string.app_name)
        }
    }

    private fun updateEmptyHistoryView() {
        // Must run after every change to the adapter's items. The code here calls it after each
        // add and after clearing the history.
        tvEmptyHistory.visibility = if (historyAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Builds a new animation on each call so every button runs its own. It scales the view from
     * 95% to full size around its centre over 100 ms.
     */
    private fun getClickAnimation(): Animation {
        val scaleUp = ScaleAnimation(
            0.95f, 1.0f, 0.95f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleUp.duration = 100
        return scaleUp
    }

    /**
     * Flashes the result line from half to full opacity over 200 ms after evaluate, percent, clear
     * or an error.
     */
    private fun animateDisplay() {
        val fadeIn = AlphaAnimation(0.5f, 1.0f)
        fadeIn.duration = 200
        displayResult.startAnimation(fadeIn)
    }

    private fun appendNumber(number: String) {
        if (isNewInput) {
            // A "." after a result extends that value, so "5" followed by "." gives "5.", while
            // any digit first discards the result.
            if (number != ".") currentInput = ""
            isNewInput = false
        }
        
        if (number == "." && currentInput.endsWith(".")) return
        
        // Only one decimal point per operand
        val lastPart = currentInput.split(Regex("[+\\-−×÷*/()]")).lastOrNull() ?: ""
        if (number == "." && lastPart.contains(".")) return
        
        // Replaces a lone leading zero: "0" then "7" gives "7", but "0" then "." gives "0.".
        currentInput = if (currentInput == "0" && number != ".") {
            number
        } else {
            currentInput + number
        }
        updateDisplay()
    }

    private fun appendText(text: String) {
        // As in appendFunction, typing right after a result discards it, so "(" after a result
        // starts a new expression.
        if (isNewInput) {
            currentInput = ""
            isNewInput = false
        }
        currentInput += text
        updateDisplay()
    }

    private fun appendFunction(func: String) {
        if (isNewInput) {
            currentInput = ""
            isNewInput = false
        }
        currentInput += func
        updateDisplay()
    }

    /**
     * Changes only the text shown and leaves currentInput untouched. An empty input shows "0".
     */
    private fun updateDisplay() {
        if (currentInput.isEmpty()) {
            displayResult.text = "0"
            return
        }
        val displayText = currentInput
            .replace("*", "×")
            .replace("/", "÷")
            .replace("-", "−")
            .replace("sqrt(", "√(")
        
        displayResult.text = displayText
    }

    /**
     * Produces the grouped form used in history, for example 1234.5 becomes "1,234.5", with up to
     * 20 fraction digits. Locale.US fixes the separators as "," and ".".
     */
    private fun formatNumber(value: Double): String {
        if (value.isNaN()) return getString(R.string.error)
        if (value.isInfinite()) return getString(R.string.infinity)
        
        val df = DecimalFormat("#,##0.####################", DecimalFormatSymbols(Locale.US))
        df.isGroupingUsed = true
        return df.format(value)
    }

    /**
     * Gives the ungrouped form that is written back into currentInput, so it can be parsed again.
     * For example 2.0 becomes "2" and 1234.5 becomes "1234.5".
     */
    private fun formatForInput(value: Double): String {
        val df = DecimalFormat("0.####################", DecimalFormatSymbols(Locale.US))
        return df.format(value)
    }

    private fun onOperatorClick(op: String) {
        if (isNewInput && result != null && currentInput.isEmpty()) {
            currentInput = formatForInput(result!!)
            isNewInput = false
        }
        
        // Maps display symbols to the operators exp4j accepts.
        val internalOp = when (op) {
            "×" -> "*"
            "÷" -> "/"
            "−" -> "-"
            else -> op
        }
        
        // An operator on empty input is ignored.
        if (currentInput.isNotEmpty()) {
            val lastChar = currentInput.last()
            // Replace a trailing operator instead of stacking a second one
            if (lastChar in listOf('+', '-', '*', '/')) {
                // For example, "5+" followed by × becomes "5*".
                currentInput = currentInput.dropLast(1) + internalOp
            } else {
                currentInput += internalOp
            }
            updateDisplay()
            isNewInput = false
        }
    }

    private fun calculateFinal() {
        if (currentInput.isEmpty()) return
        
        try {
            // Converts any display symbols still present back into exp4j syntax before evaluating.
            val expr = currentInput
                .replace("×", "*")
                .replace("÷", "/")
                .replace("−", "-")
                .replace("√", "sqrt")
            
            // A malformed expression, such as one with unbalanced brackets, makes exp4j throw, and
            // the catch below handles it.
            val finalResult = ExpressionBuilder(expr).build().evaluate()
            val formattedResult = formatNumber(finalResult)
            
            // Records the input in its internal form, so "2*3" is shown and logged as "2*3 =".
            val fullExpression = "$currentInput ="
            displayExpression.text = fullExpression
            
            // Store the raw result back in currentInput
            currentInput = formatForInput(finalResult)
            updateDisplay()
            
            animateDisplay()
            
            historyAdapter.add(HistoryItem(fullExpression, formattedResult))
            updateEmptyHistoryView()
            
            result = finalResult
            isNewInput = true // Ready for next input (which will overwrite currentInput if a digit is pressed)
        } catch (ex: Exception) {
            displayExpression.text = getString(R.string.error)
            animateDisplay()
        }
    }

    private fun applyPercent() {
        if (currentInput.isNotEmpty()) {
            val cleanInput = currentInput.replace(",", "")
            // Only a bare number converts. Anything that does not parse, such as an expression,
            // counts as 0, so "50" becomes "0.5" and "50+10" becomes "0".
            val value = cleanInput.toDoubleOrNull() ?: 0.0
            val res = value / 100.0
            currentInput = formatForInput(res)
            updateDisplay()
            animateDisplay()
        }
    }

    /**
     * Returns every field and both display lines to their launch state.
     */
    private fun clear() {
        currentInput = ""
        result = null
        lastOperator = null
        displayExpression.text = ""
        displayResult.text = "0"
        isNewInput = true
        animateDisplay()
    }

    private fun backspace() {
        // Disabled while isNewInput is true, so a just-computed result cannot be trimmed. It
        // removes one character at a time, so "sqrt(" takes five presses.
        if (currentInput.isNotEmpty() && !isNewInput) {
            currentInput = currentInput.substring(0, currentInput.length - 1)
            updateDisplay()
        }
    }

    override fun onBackPressed() {
        // The system back action closes the history panel before it leaves the activity.
        if (layoutHistory.visibility == View.VISIBLE) {
            showHistory(false)
        } else {
            super.onBackPressed()
        }
    }
}
