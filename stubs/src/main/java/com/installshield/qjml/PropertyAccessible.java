/*
 * Stand-in for the other vendor's installer marker PropertyAccessible, outside code that cannot be
 * had: marks a bean whose properties the installer may read and write.
 */
package com.installshield.qjml;

/** Marker for beans with accessible properties. */
public interface PropertyAccessible {
}
