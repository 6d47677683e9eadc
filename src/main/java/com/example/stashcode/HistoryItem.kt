package com.example.stashcode

/** One past calculation: its expression line ("7*6 =") and its grouped result ("1,234.5"). */
data class HistoryItem(val expression: String, val result: String)
