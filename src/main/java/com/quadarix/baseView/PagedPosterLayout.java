/*
 * Shows a list of history items ten per page, with a title and a "page/total" indicator. setDatas
 * must run first: it stores the items, computes the page count, clears the poster list and resets
 * its focus, then shows page 0. showPage then hands the poster list one slice of at most 10 items
 * at a time. Every key event goes to the poster list.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.data.HistoryItem;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class PagedPosterLayout extends RelativeLayout
{
    ArrayList items;
    int currentPage;
    int totalPages;
    ListPosterLayoutView posterListView;
    TextView pageTextView;
    TextView titleView;

    /**
     * Takes items from page*10 up to min(page*10+10, size), end excluded; with 23 items, page 2
     * gives items 20 to 22.
     */
    void showPage(int page) {
        int start = page * 10;
        int end = start + 10;
        int limit;
        if(end >= this.items.size()) {
            limit = this.items.size();
        } else {
            limit = end;
        }

        List list = this.items.subList(start, limit);
        if(this.items != null) {
            this.posterListView.showPageData(page, this.totalPages, list);
        }

    }

    /**
     * The current page is wrapped in colour #dbb634 and the total is left plain, and each is shown
     * as "999+" above 999; page 4 of 12 reads "4/12页".
     */
    void updatePageIndicator(int page, int total) {
        String pageText = String.format("%d", new Object[]{Integer.valueOf(page)});
        String totalText = String.format("%d", new Object[]{Integer.valueOf(total)});
        String html = String.format("<font color=\'#dbb634\'>%s</font>/%s页", new Object[]{page > 999?"999+":pageText, total > 999?"999+":totalText});
        this.pageTextView.setText(Html.fromHtml(html));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.posterListView.dispatchKeyEvent(event);
    }

    public HistoryItem getCollectItem() {
        return this.posterListView != null?this.posterListView.getSelectHistoryItem():null;
    }

    public void setDatas(ArrayList items) {
        this.currentPage = 0;
        this.items = items;
        // Rounds up: 23 items make (23 + 9) / 10 = 3 pages, and an empty list makes 0.
        this.totalPages = (this.items.size() + 10 - 1) / 10;
        this.posterListView.clearData();
        this.updatePageIndicator(this.currentPage + 1, this.totalPages);
        this.posterListView.initFocus();
        this.showPage(0);
    }

    public void setFocus(boolean focus) {
        this.posterListView.setFocus(focus);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Stacks the title, a right-aligned page indicator and the poster list, which sits 80 scaled
     * pixels below the top.
     */
    protected PagedPosterLayout(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
        pageTextView = new TextView(context);
        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(pageTextView, pageParams);
        posterListView = new ListPosterLayoutView(context);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.topMargin = ScreenScaler.scale(80);
        addView(posterListView, listParams);
    }
}
