// Stand-in for the admin framework's PlatformException.
package com.ibeetl.admin.core.util;

public class PlatformException extends RuntimeException {

    public PlatformException(String message, Throwable cause) {
        super(message, cause);
    }
}
