// Stand-in for the admin framework's UUIDUtil.
package com.ibeetl.admin.core.util;

import java.util.UUID;

public class UUIDUtil {

    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
