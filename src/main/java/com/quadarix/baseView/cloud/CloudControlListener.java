/*
 * Callbacks the cloud browsing code uses to update its host: title, list and focus, error, loading
 * state and reset.
 */
package com.quadarix.baseView.cloud;

import java.util.List;

public interface CloudControlListener {
    void showTitle(String title, String number);
    
    void setList(List list, int focusPosition);
    
    void showError();
    
    void setLoading(boolean visible);
    
    void reset();
}
