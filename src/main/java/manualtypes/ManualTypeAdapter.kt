/*
 * Shows a searchable list of device types. filter narrows shown, the list the rows are drawn from.
 * Clicks are mapped back to positions in the unfiltered items.
 */
package manualtypes

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.model.DeviceTypeItem
import com.quaretix.pairdevice.R

/**
 * Lists device types by name. A tap reports the type's index in the full list, also while the
 * list is filtered.
 */
class ManualTypeAdapter(
    private val items: List<DeviceTypeItem>,
    private val onClick: (Any?) -> Any?,
) : RecyclerView.Adapter<ManualTypeAdapter.Holder>() {
    /**
     * Starts as the full list, so every type shows before any search. An empty query also matches
     * every name.
     */
    private var shown = items

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.typeName)
    }

    /** Shows the types whose name contains [query], ignoring case. */
    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String) {
        shown = items.filter { it.name.contains(query, ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_manual_type, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        holder.name.text = item.name
        // items.indexOf maps the row back to the full list. With items A, B and C and the query c,
        // only C shows, at row 0, and a tap on it reports 2. Equal items report the first match.
        holder.itemView.setOnClickListener { onClick(items.indexOf(item)) }
    }

    override fun getItemCount() = shown.size
}
