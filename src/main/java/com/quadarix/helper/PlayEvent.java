/*
 * Public string names for the ways a play can end: finished, user exit and two kinds of error.
 */
package com.quadarix.helper;

public class PlayEvent {
    public static String playEndEvent = "playend";
    public static String userExitEvent = "userexit";
    public static String playErrorEvent = "playerror";
    public static String sourceErrorEvent = "sourceerror";
}
