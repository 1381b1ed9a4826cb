/*
 * Callbacks the variety right view uses to report a chosen episode or an expand request.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.data.ItemDetail;

public interface VarietyDetailListener {
    void onEpisodeSelected(ItemDetail itemDetail);
    void onExpandRequested();
}
