/*
 * Callbacks a detail page raises to request expansion or report a chosen episode.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.data.ItemDetail;

public interface DetailEventListener {
    void onExpandRequested();

    void onEpisodeSelected(ItemDetail itemDetail);
}
