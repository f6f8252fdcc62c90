/*
 * View bindings written by hand. Each class looks up its views by id once, in its constructor, so
 * a view that is missing or of another type makes building the binding throw.
 * FragmentCategoryBinding inflates fragment_category and wraps its failed and no-item parts in
 * IncludeFailedBinding and IncludeNoItemBinding, which search inside the root they are given.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calteto.emisoras.de.guatemala.en.linea.R

/** The views of R.layout.fragment_category, as view binding names them. */
class FragmentCategoryBinding private constructor(val root: View) {
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val failedView: View = root.findViewById(R.id.failed_view)
    val failedLayout = IncludeFailedBinding(root.findViewById(R.id.failed_layout))
    val noItemView: View = root.findViewById(R.id.no_item_view)
    val noItemLayout = IncludeNoItemBinding(root.findViewById(R.id.no_item_layout))

    companion object {
        // With attachToParent true, inflate returns the parent rather than the layout's root, so
        // root and every lookup then refer to the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentCategoryBinding(inflater.inflate(R.layout.fragment_category, parent, attachToParent))
    }
}

class IncludeFailedBinding(val root: View) {
    val failedMessage: TextView = root.findViewById(R.id.failed_message)
    val failedRetry: View = root.findViewById(R.id.failed_retry)
}

class IncludeNoItemBinding(val root: View) {
    val noItemMessage: TextView = root.findViewById(R.id.no_item_message)
}
