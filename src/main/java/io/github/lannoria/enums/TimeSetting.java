package io.github.lannoria.enums;

/**
 * A unit of time.
 */
public enum TimeSetting {

    /**
     * Units are listed smallest to largest, so ordinal order follows size.
     */
    MILLISECONDS,

    SECONDS,

    MINUTES,

    HOURS
}
