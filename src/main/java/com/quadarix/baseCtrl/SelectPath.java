/*
 * Direction values that HorizontalPosterView stores and returns, defaulting to NONE.
 */
package com.quadarix.baseCtrl;

public enum SelectPath {
    NONE,
    LEFT,
    RIGHT,
}
