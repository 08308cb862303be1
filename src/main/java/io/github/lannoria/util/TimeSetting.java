/*
 * Names three time units, ordered from smallest to largest.
 */
package io.github.lannoria.util;

public enum TimeSetting {
    MILLISECONDS, SECONDS, MINUTES;
}
