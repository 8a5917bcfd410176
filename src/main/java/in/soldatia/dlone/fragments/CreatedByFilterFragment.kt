/*
 * A filter screen that shows a fixed "All / Me / Others" list through FilterDataAdapter. The list
 * lives in a companion object, so every instance of the fragment, and every recreation of it,
 * shares the same entries.
 */
package `in`.soldatia.dlone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.adapter.FilterDataAdapter
import `in`.soldatia.dlone.models.FilterDataModel

class CreatedByFilterFragment : Fragment() {


    companion object {
        /**
         * Shared by all instances for the life of the process, so the entries and any changes
         * FilterDataAdapter makes to them persist across fragment recreation.
         */
        val list = java.util.ArrayList<FilterDataModel>()
    }
    private var filterDataAdapter: FilterDataAdapter? = null
    private var filterList: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.created_by_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is built over the list before the list is filled on first use. The three
        // entries are then added to that same list object rather than to a copy.
        setFilterDataList(view)
        // The empty check means the three entries are added only once per process, so reopening
        // the fragment does not duplicate them. Each entry gets the same values of 1 and false.
        if (list.isEmpty()) {
            list.add(FilterDataModel(1, "All", false))
            list.add(FilterDataModel(1, "Me", false))
            list.add(FilterDataModel(1, "Others", false))
        }
    }

    private fun setFilterDataList(view: View) {
        filterList = view.findViewById(R.id.filter_data_list)
        filterList?.layoutManager = LinearLayoutManager(activity)
        filterDataAdapter = FilterDataAdapter(list, 1)
        filterList?.adapter = filterDataAdapter

    }
}
