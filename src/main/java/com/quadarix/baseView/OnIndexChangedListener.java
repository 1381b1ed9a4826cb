/*
 * Single-method callback that receives one int argument.
 */
package com.quadarix.baseView;

public interface OnIndexChangedListener
{
    void onIndexChanged(int p0);
}
