/*
 * Shows a list of DayV2.Timing rows, each with two EditTexts. An edit in either field is reported
 * to a TimingListener as a whole new Timing built from both fields. The view holder is its own
 * TextWatcher on both fields. A binding flag set around onBindViewHolder keeps the setText calls
 * made while binding from being reported as user edits. Row removal is passed on by adapter
 * position; this adapter never changes its own list.
 */
package app.batch.classes

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.days.DayV2
import co.shield.zitdx.R

/**
 * One row per timing of a day: its start and end ("HH:mm") can be typed over, and the row removed.
 */
class TimingAdapter(private val timings: ArrayList<DayV2.Timing>, private val listener: TimingListener) :
    RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {

    override fun getItemCount(): Int = timings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder =
        TimingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timing, parent, false))

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        // Without this flag, the two setText calls would each fire afterTextChanged and send the
        // bound values back as if the user had typed them.
        holder.binding = true
        holder.start.setText(timings[position].dayStartTime)
        holder.end.setText(timings[position].dayEndTime)
        holder.binding = false
    }

    inner class TimingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), TextWatcher {
        val start: EditText = itemView.findViewById(R.id.et_start_time)
        val end: EditText = itemView.findViewById(R.id.et_end_time)
        var binding = false

        init {
            start.addTextChangedListener(this)
            end.addTextChangedListener(this)
            itemView.findViewById<View>(R.id.tv_remove_timing).setOnClickListener { listener.onTimingRemoved(adapterPosition) }
        }

        override fun afterTextChanged(s: Editable?) {
            if (binding) return
            val timing = DayV2.Timing(start.text.toString(), end.text.toString(), true)
            // Takes the hour before the first colon, or 0 when it does not parse. In the first
            // row, "10:30" gives 10 and the flag below is true, while "09:00" gives 9 and the flag
            // is false.
            val startHour = timing.dayStartTime.substringBefore(":").toIntOrNull() ?: 0
            listener.onTimingChanged(timing, adapterPosition, adapterPosition == 0 && startHour > 9)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    interface TimingListener {
        fun onTimingChanged(timing: DayV2.Timing, position: Int, firstTimingMoreThanNine: Boolean)
        fun onTimingRemoved(position: Int)
    }
}
