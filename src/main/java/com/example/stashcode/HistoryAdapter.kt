/*
 * Displays past calculations in a RecyclerView, with each row bound to one HistoryItem from a list
 * that the adapter shares with its caller. Tapping a row passes that row's item to onItemClick.
 * add and clear change the shared list first and then send the matching notify call, so the list
 * and the view stay in step.
 */
package com.example.stashcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HistoryAdapter(
    private val items: MutableList<HistoryItem>,
    private val onItemClick: (HistoryItem) -> Unit
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val expression: TextView = view.findViewById(R.id.history_expression)
        val result: TextView = view.findViewById(R.id.history_result)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.expression.text = item.expression
        holder.result.text = item.result
        // The listener captures the item bound at this moment, so when a holder is rebound its
        // listener is replaced and always reports the current row.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

    fun add(item: HistoryItem) {
        items.add(item)
        // The new item sits at the last index, so after the append that index is size - 1.
        notifyItemInserted(items.size - 1)
    }

    fun clear() {
        val count = items.size
        items.clear()
        // The size is read before clearing, because clear drops it to zero. On an empty list count
        // is 0 and the range notify changes nothing.
        notifyItemRangeRemoved(0, count)
    }
}
