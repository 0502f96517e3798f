package co.classplus.app.data.model.days

import java.io.Serializable

/** A day of the week (1 = Monday) with the class timings on it, in "HH:mm". */
class DayV2(var dayNumber: Int, var dayText: String, var timingList: ArrayList<Timing> = ArrayList()) : Serializable {

    /** edited is set once the user has changed the timing. */
    class Timing(var dayStartTime: String, var dayEndTime: String, var edited: Boolean) : Serializable {
        constructor() : this("09:00", "10:00", false)
    }
}
