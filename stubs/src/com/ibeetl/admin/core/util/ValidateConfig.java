// Stand-in for the admin framework's validation groups.
package com.ibeetl.admin.core.util;

public class ValidateConfig {

    public interface ADD {
    }

    public interface UPDATE {
    }
}
