/*
 * Loads categories from the server into a RecyclerView and opens CategoryDetails for the tapped
 * item. onCreateView builds the list and adapter, then calls requestCategories, which resets the
 * status views, starts the spinner and calls fetchCategories 250 ms later. fetchCategories queues
 * a Volley JSON array request. A success goes to parseCategories, which fills radioList and passes
 * it to the adapter through updateCategoryList. An error goes to onFetchError, which shows the
 * failed view and its retry button. Pull-to-refresh clears the adapter and repeats the request,
 * and the options-menu search view filters the adapter as the text changes.
 */
package com.calteto.emisoras.de.guatemala.en.linea.fragments

import android.app.ActionBar
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.calteto.emisoras.de.guatemala.en.linea.MyApplication
import com.calteto.emisoras.de.guatemala.en.linea.R
import com.calteto.emisoras.de.guatemala.en.linea.activities.CategoryDetails
import com.calteto.emisoras.de.guatemala.en.linea.models.Radio
import com.calteto.emisoras.de.guatemala.en.linea.utilities.GridSpacingItemDecoration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.CategoryAdapter
import unnamed.FragmentCategoryBinding
import unnamed.TextDecoder

class FragmentCategory : Fragment() {
    /**
     * Set to a new empty list at the start of each fetch and filled by parseCategories. The search
     * listener reads its size to decide whether to filter.
     */
    private var radioList: ArrayList<Radio>? = null
    private var _binding: FragmentCategoryBinding? = null
    private var adapterRadio: CategoryAdapter? = null
    /**
     * Intent extra key under which the tapped Radio is passed to CategoryDetails.
     */
    private val extraKey: String = "key.EXTRA_OBJC"
    /**
     * Valid only after onCreateView has assigned _binding. Nothing in this class sets _binding
     * back to null.
     */
    private val binding get() = this._binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoryBinding.inflate(inflater, container, false)
        try {
            this.setHasOptionsMenu(true)
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue)
            binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
            binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 12, true))
            val activity: FragmentActivity = this.requireActivity()
            adapterRadio = CategoryAdapter(activity, ArrayList())
            binding.recyclerView.adapter = adapterRadio
            adapterRadio?.let {
                it.setOnItemClickListener(object : CategoryAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, obj: Radio?, pos: Int) {
                        try {
                            val i  = Intent(activity, CategoryDetails::class.java)
                            // The tapped item is put in the intent as it is, even when null.
                            i.putExtra(this@FragmentCategory.extraKey, obj)
                            this@FragmentCategory.startActivity(i)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }
                })
            }
            binding.swipeRefreshLayout.setOnRefreshListener {
                // The adapter is emptied first and refilled by updateCategoryList when the new
                // response arrives.
                this@FragmentCategory.adapterRadio!!.resetListData()
                this@FragmentCategory.requestCategories()
            }
            // The first load follows the same path as a refresh: clear the adapter, then request.
            adapterRadio!!.resetListData()
            requestCategories()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        return binding.root
    }

    private fun requestCategories() {
        try {
            // Each attempt hides the failed and empty views and shows the list, so a retry starts
            // from a plain screen.
            this.showStatusMessage(false, "")
            this.swipeProgress(true)
            this.showEmptyState(false)
            // The spinner is already on when the fetch starts 250 ms later.
            AppUtils.runDelayed(250L) {
                this@FragmentCategory.fetchCategories()
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun fetchCategories() {
        try {
            // The server base and the API key are both decoded from AppConfig for each request,
            // and the key is sent as a query parameter.
            val url = TextDecoder.decode(AppConfig.getServerUrl()) + "index.php/endpoint/categories/get?X-API-KEY=" + TextDecoder.decode(AppConfig.getApiKey())
            // Only the text before the key parameter is logged, so the key does not appear in the
            // log.
            AppLogger.log("TTT", url.substringBefore("?X-API-KEY="))
            // A new list for each request keeps a previous fetch's items from building up.
            this.radioList = ArrayList()
            val jsonArrayRequest = JsonArrayRequest(
                url,
                { response -> this.parseCategories(response) },
                { error -> this.onFetchError(error) }
            )
            // The request goes on the application's shared Volley queue, and Volley delivers its
            // response and error callbacks on the main thread.
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Each element must be an object with id, name, url_covercat and file strings. A missing key
     * throws JSONException and drops the whole batch: the adapter gets nothing, the spinner stops
     * and the error text is shown in a toast.
     */
    private fun parseCategories(response: JSONArray) {
        try {
            val length: Int = response.length()
            for (i in 0 until length) {
                val obj: JSONObject = response.get(i) as JSONObject
                val id: String = obj.getString("id")
                val name: String = obj.getString("name")
                val img: String = obj.getString("url_covercat")
                val url: String = obj.getString("file")
                // Fields are given by position: id, name, an empty string, the cover image value
                // and the file value.
                this.radioList!!.add(Radio(id, name, "", img, url))
            }
            this.updateCategoryList(this.radioList!!)
        } catch (e: JSONException) {
            AppLogger.logException(e)
            swipeProgress(false)
            Toast.makeText(activity, "Error: " + e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A null error is ignored. Otherwise a toast is shown, the spinner stops and the failed view
     * offers a retry.
     */
    private fun onFetchError(error: VolleyError?) {
        if (error != null) {
            com.android.volley.VolleyLog.d("VVV", "Error: " + error.message)
            // The message falls back to the error's toString, so the toast and the failed view
            // always get text.
            val message = error.message ?: error.toString()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            swipeProgress(false)
            showStatusMessage(true, message)
        }
    }

    private fun updateCategoryList(items: ArrayList<Radio>?) {
        // The only caller passes radioList, which fetchCategories has already set to a list.
        adapterRadio!!.insertData(items!!)
        swipeProgress(false)
        // For an empty response the adapter gets an empty list and the no-item view takes the
        // recycler's place.
        if (items.size == 0) {
            showEmptyState(true)
        }
    }

    private fun showStatusMessage(isErrorMessage: Boolean, msg: String?) {
        try {
            binding.failedLayout.failedMessage.text = msg
            if (isErrorMessage) {
                binding.recyclerView.visibility = View.GONE
                binding.failedView.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.failedView.visibility = View.GONE
            }
            // The retry listener is set again on every call, including when the failed view is
            // being hidden, so retry always runs requestCategories.
            binding.failedLayout.failedRetry.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    this@FragmentCategory.requestCategories()
                }
            })
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun showEmptyState(empty: Boolean) {
        try {
            // The no-category text is set on every call, whether the empty view is shown or
            // hidden.
            binding.noItemLayout.noItemMessage.setText(R.string.no_category_found)
            if (empty) {
                binding.recyclerView.visibility = View.GONE
                binding.noItemView.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.noItemView.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun swipeProgress(refreshing: Boolean) {
        // Turning the spinner off takes effect at once. Turning it on is posted to the layout's
        // message queue and runs after the work already queued.
        if (!refreshing) {
            binding.swipeRefreshLayout.isRefreshing = refreshing
        } else {
            binding.swipeRefreshLayout.post(object : Runnable {
                override fun run() {
                    this@FragmentCategory.binding.swipeRefreshLayout.isRefreshing = refreshing
                }
            })
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.search)
        // If the framework action bar or its themed context is null, searchView stays null, the
        // menu item has no action view and nothing is filtered.
        val actionBar: ActionBar? = requireActivity().actionBar
        var searchView: SearchView? = null
        val themedContext = actionBar?.themedContext
        if (themedContext != null) {
            searchView = SearchView(themedContext)
        }
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        searchItem.actionView = searchView
        searchView?.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                println("search query submit")
                // Returning false leaves the submit to SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                println("tap")
                // Filtering is skipped while radioList is empty, as it is before a response has
                // filled it.
                if (radioList!!.size != 0) {
                    adapterRadio!!.filter(newText)
                }
                return false
            }
        })

    }

    override fun onDestroy() {
        // Stops the spinner before the fragment goes away. The binding is still set here because
        // nothing clears it.
        this.swipeProgress(false)
        super.onDestroy()
    }
}
