/*
 * Flattens grouped day-sign data into one row list. The flattened list replaces data.list on the
 * same response object, which is then returned.
 */
package com.welraria.suembroidery.request.impl

import com.welraria.suembroidery.response.DaySignGroupResponse
import com.welraria.suembroidery.response.model.DaySignGroupItem
import io.reactivex.functions.Function

object DaySignGroupMapper : Function<DaySignGroupResponse, DaySignGroupResponse> {
    override fun apply(t: DaySignGroupResponse): DaySignGroupResponse {
        if (t.data?.list.isNullOrEmpty()) {
            return t
        }
        val list = ArrayList<DaySignGroupItem>()

        // Starting at 0 means the first group gets a year header unless its year is 0. Headers
        // appear only when the year changes from one group to the next: groups of 2019, 2019 and
        // 2018 with 2, 1 and 0 infos give header, group, info, info, group, info, header, group,
        // which is 8 rows.
        var year = 0
        for (item in t.data!!.list!!) {
            if (item?.year != year) {
                //第一个或者年份改变
                year = item!!.year
                //添加年份
                val yearItem = DaySignGroupItem(item)
                yearItem.month = DaySignGroupItem.EMPTY_MONTH
                list.add(yearItem)
            }
            //添加月份
            list.add(DaySignGroupItem(item))
            for (info in item!!.infos!!) {
                //添加日签信息
                val infoItem = DaySignGroupItem(item)
                infoItem.item = info
                list.add(infoItem)
            }
        }

        t.data.list = list
        return t
    }
}
