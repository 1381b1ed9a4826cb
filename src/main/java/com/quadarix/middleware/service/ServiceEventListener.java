/*
 * Callback contract with one method that receives an integer event code.
 */
package com.quadarix.middleware.service;

public interface ServiceEventListener {
    void onEvent(int i);
}
