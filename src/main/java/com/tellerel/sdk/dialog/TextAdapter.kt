/*
 * The SDK's list adapters. One generic base turns each item, through a lambda, into Android's
 * two-line list row, and the subclasses only fix the item type and that mapping. The data starts
 * empty and is replaced as a whole by setData, which also redraws the list.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.tellerel.sdk.beans.Coupon
import com.tellerel.sdk.beans.Exercise
import com.tellerel.sdk.beans.ExerciseBean
import com.tellerel.sdk.beans.Gift
import com.tellerel.sdk.beans.KaiFu

/**
 * A list of items shown as two lines of text each.
 */
open class TextAdapter<T>(private val context: Context, private val lines: (T) -> Pair<String, String>) :
    BaseAdapter() {
    private var data: List<T> = listOf()

    /**
     * Replaces the whole list instead of adding to it; an empty list shows no rows.
     */
    fun setData(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    /**
     * Ids are just positions, so they change when the data changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused as they are, and both texts are reset below, so no old text
        // stays.
        val view = convertView ?: View.inflate(context, android.R.layout.simple_list_item_2, null)
        val (first, second) = lines(data[position])
        view.findViewById<TextView>(android.R.id.text1).text = first
        view.findViewById<TextView>(android.R.id.text2).text = second
        return view
    }
}

class AdapterCoupon(context: Context) : TextAdapter<Coupon>(context, { it.name to "¥" + it.money })

class AdapterGift(context: Context) : TextAdapter<Gift>(context, { it.name to it.content })

class AdapterKaiFu(context: Context) : TextAdapter<KaiFu>(context, { it.server_name to it.start_time })

// A tap on an announcement opens its page and closes the list.
class AdapterExercise(private val activity: Activity) : TextAdapter<Exercise>(activity, { it.title to "" }) {
    // Takes the data list out of the answer and passes it to the base setData.
    fun setData(bean: ExerciseBean) = setData(bean.data)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        super.getView(position, convertView, parent).apply {
            // The listener is set again on every bind, so a recycled row opens the url of its
            // current position.
            setOnClickListener {
                activity.showExerciseContentDialog(activity, getItem(position).url)
                dismissExerciseDialog()
            }
        }
}
