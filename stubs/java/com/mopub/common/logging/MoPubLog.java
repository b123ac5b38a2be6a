// Stand-in for MoPub's logging settings: the log levels.
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        DEBUG, NONE
    }
}
