/*
 * Backs a list of categories with two lists. allItems keeps everything inserted, and items, the
 * list handed in by the caller, holds what is shown and is changed in place. Every change redraws
 * all rows, and a tap on a row goes to the registered listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calteto.emisoras.de.guatemala.en.linea.models.Radio

/** One row a category, showing its name; [filter] narrows the rows to the names that match. */
class CategoryAdapter(private val context: Context, private val items: MutableList<Radio>) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    /**
     * filter only reads this list, so clearing the search can restore every row.
     */
    private val allItems = ArrayList<Radio>()
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, obj: Radio?, pos: Int)
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val name = TextView(context)
        name.setPadding(32, 32, 32, 32)
        return ViewHolder(name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val radio = items[position]
        holder.name.text = radio.name
        // The listener is read at click time, so one set after binding still gets the tap;
        // position is the one this row was bound at.
        holder.name.setOnClickListener { onItemClickListener?.onItemClick(it, radio, position) }
    }

    override fun getItemCount(): Int = items.size

    fun resetListData() {
        allItems.clear()
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to what is already there; callers that want a replacement call resetListData first.
     */
    fun insertData(list: List<Radio>) {
        allItems.addAll(list)
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * filter("DEP") keeps only Deportes, because case is ignored; filter("") matches every name
     * and restores the full list.
     */
    fun filter(text: String) {
        items.clear()
        allItems.filterTo(items) { it.name.contains(text, ignoreCase = true) }
        notifyDataSetChanged()
    }
}
