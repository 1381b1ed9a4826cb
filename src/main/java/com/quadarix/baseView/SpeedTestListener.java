/*
 * Speed test callbacks plus setIndex, which sets the source index under test.
 */
package com.quadarix.baseView;

import com.quadarix.middleware.MiddlewareListener;

interface SpeedTestListener extends MiddlewareListener {

    public  abstract void setIndex(int index);

}
