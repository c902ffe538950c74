/*
 * Counts calendar-day differences in the device's default time zone. It compares day-of-year
 * values and adds the length of each whole year between the two dates. So 23:59 on one day to
 * 00:01 on the next counts as 1, not 0.
 */
package sdk.util

import java.util.Calendar

object DateUtils {
    /**
     * 计算当前日期-指定日期的天数差值
     * @param fromDate 指定时间旧时间
     * @return 差值
     */
    fun getDaysSince(fromDate: Long): Int {
        return getDaysBetween(fromDate, System.currentTimeMillis())
    }

    /**
     * 计算两个日期的天数差值，旧时间为 0 时返回 10000
     * @param fromDate 指定时间旧时间
     * @param toDate 指定时间新时间，大于旧时间，否则返回负数
     * @return 差值
     */
    fun getDaysBetween(fromDate: Long, toDate: Long): Int {
        if (fromDate == 0L) {
            return 10000
        }
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = fromDate
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = toDate
        val day1 = cal1[Calendar.DAY_OF_YEAR]
        val day2 = cal2[Calendar.DAY_OF_YEAR]
        val year1 = cal1[Calendar.YEAR]
        val year2 = cal2[Calendar.YEAR]
        if (year1 != year2) {
            var timeDistance = 0
            for (i in year1 until year2) {
                // This is the Gregorian leap-year rule. For example, from 2023-12-31 (day 365) to
                // 2024-01-01 (day 1), 2023 adds 365, and 365 + (1 - 365) gives 1.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366
                } else {
                    timeDistance += 365
                }
            }
            return timeDistance + (day2 - day1)
        } else {
            return day2 - day1
        }
    }
}
