/*
 * Stand-in for Hawk 1.x's LogLevel, not the library's code. The stand-in logs nothing.
 */
package com.orhanobut.hawk;

public enum LogLevel {
    NONE, FULL
}
