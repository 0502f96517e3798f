/*
 * Shows a list of days, each with its own nested list of class timings. Each bound row gets a
 * TimingAdapter over that day's timingList. Its TimingChangeListener writes edits back into the
 * DayV2 and reports them to the DayAdapterListener. The add button appends a timing in place.
 * updateDays first copies the current first day's timings as a template, and binding seeds any day
 * with an empty timing list from it, so new days start with the previous first day's slots.
 */
package app.batch.classes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.utils.DateUtils
import co.classplus.app.data.model.days.DayV2
import co.shield.zitdx.R

/**
 * days is cleared, refilled and replaced in place, so the list passed to the constructor changes
 * along with the adapter.
 */
class DayAdapter(private var days: ArrayList<DayV2>, private var listener: DayAdapterListener) : RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

    /**
     * Template for empty days. It is filled only by updateDays, so before that call it is empty
     * and empty days stay empty when bound.
     */
    private val timings = ArrayList<DayV2.Timing>()

    override fun getItemCount(): Int {
        return getDays().size
    }

    fun getListener(): DayAdapterListener {
        return listener
    }

    fun getDays(): ArrayList<DayV2> {
        return days
    }

    override fun onBindViewHolder(dayHolder: DayViewHolder, position: Int) {
        val day = days[position]
        dayHolder.getDayContainer().visibility = View.VISIBLE
        dayHolder.getDayName().text = day.dayText
        // Seeding changes the DayV2 itself, so the seeded timings stay after the row is recycled
        // and are later read by whoever holds the days list.
        if (day.timingList.size <= 0){
            day.timingList.addAll(timings)
        }
        // A fresh TimingAdapter is made on every bind over the day's live list, so its edits and
        // removals write straight into this DayV2.
        val adapter = TimingAdapter(day.timingList, TimingChangeListener(day, this, position))
        dayHolder.getTimingRecycler().apply {
            layoutManager = LinearLayoutManager(dayHolder.itemView.context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }

        dayHolder.getAddButton().setOnClickListener {
            onAddTimingClick(day, adapter, it)
        }
        // The remove button only reports the day's number and text to the listener; this adapter
        // removes nothing itself.
        dayHolder.getRemoveButton().setOnClickListener {
            onDayViewClicked(this, day, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_day_new, parent, false)
        return DayViewHolder(item)
    }

    /**
     * The template is taken before the list is cleared. Each timing of the current first day is
     * copied with its start and end and a false third argument. With no days yet, the template is
     * one default Timing. For example, an old first day with two slots gives every incoming empty
     * day those two slots.
     */
    fun updateDays(days: Collection<DayV2>) {
        if (this.days.size > 0) {
            timings.clear()
            this.days[0].timingList.forEach {
                timings.add(DayV2.Timing(it.dayStartTime,it.dayEndTime, false))
            }
        }else{
            timings.clear()
            timings.add(DayV2.Timing())
        }
        this.days.clear()
        this.days.addAll(days)
        notifyDataSetChanged()
    }

    /**
     * Replaces one day but refreshes the whole list.
     */
    fun updateDay(day: DayV2, position: Int) {
        this.days[position] = day
        notifyDataSetChanged()
    }


    private fun onDayViewClicked(adapter: DayAdapter, data: DayV2, view: View) {
        adapter.getListener().onDayClicked(data.dayNumber,data.dayText)
    }


    /**
     * A new slot starts where the last one ends and runs one hour later via DateUtils.addHours.
     * For example, a last slot ending at E adds E to E plus one hour. An empty day instead gets a
     * default Timing.
     */
    private fun onAddTimingClick(data: DayV2, adapter: TimingAdapter, view: View) {
        if (data.timingList.size <= 0) {
            data.timingList.add(DayV2.Timing())
        } else {
            val lastTiming = data.timingList.last()
            data.timingList.add(
                DayV2.Timing(
                    lastTiming.dayEndTime,
                    DateUtils.addHours(lastTiming.dayEndTime, 1),
                    false
                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dayName: TextView = itemView.findViewById(ResourceIds.tv_day_name)
        private val timingRecycler: RecyclerView = itemView.findViewById(ResourceIds.rv_timing)
        private val addButton: TextView = itemView.findViewById(ResourceIds.tv_add_new)
        private val dayContainer: RelativeLayout = itemView.findViewById(ResourceIds.ll_day)
        private val removeButton: TextView =  itemView.findViewById(ResourceIds.tv_remove_day)
        fun getAddButton(): TextView {
            return addButton
        }

        fun getTimingRecycler(): RecyclerView {
            return timingRecycler
        }
        fun getDayContainer(): RelativeLayout {
            return dayContainer
        }
        fun getRemoveButton(): TextView {
            return removeButton
        }
        fun getDayName(): TextView {
            return dayName
        }
    }

    /**
     * Bound to one DayV2 and the row position at bind time. A changed timing replaces its entry in
     * place and is passed up with that position. A removal drops the entry.
     */
    private inner class TimingChangeListener(
        private val dayData: DayV2,
        private val adapter: DayAdapter,
        private val dayPosition: Int
    ) : TimingAdapter.TimingListener {

        override fun onTimingChanged(timing: DayV2.Timing, position: Int, firstTimingMoreThanNine: Boolean) {
            dayData.timingList[position] = timing
            adapter.getListener().onDayTimingChanged(dayData, position, dayPosition, firstTimingMoreThanNine)
        }

        override fun onTimingRemoved(position: Int) {
            dayData.timingList.removeAt(position)
            // The outer adapter is refreshed so the row rebinds and builds a new TimingAdapter
            // over the shortened list.
            adapter.notifyDataSetChanged()
        }
    }

    interface DayAdapterListener {
        fun onDayTimingChanged(dayData: DayV2, timingPosition: Int, dayPosition: Int, firstTimingMoreThanNine: Boolean)
        fun onDayClicked(dayNumber: Int,dayName:String)

    }
}
