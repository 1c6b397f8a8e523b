// Stand-in for the admin framework's ConvertUtil.
package com.ibeetl.admin.core.util;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtil {

    /**
     * "3,5" -> [3, 5]
     */
    public static List<Long> str2longs(String str) {
        List<Long> list = new ArrayList<>();
        for (String id : str.split(",")) {
            list.add(Long.valueOf(id.trim()));
        }
        return list;
    }
}
