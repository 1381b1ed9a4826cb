/*
 * List row view that inflates the source_item layout into itself and caches its order label, speed
 * label, image, arrow and progress bar. setItem fills only the order label and the image; the
 * other children keep whatever the layout or other code gives them.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;

public class SourceItemView extends RelativeLayout {
    TextView orderText;
    TextView speedText;
    ImageView imageView;
    ImageView arrowView;
    ProgressBar progressBar;
    private Context context = null;

    public SourceItemView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        initViews();
    }

    private void initViews() {
    	
        LayoutInflater.from(this.context).inflate(R.layout.source_item, this, true);
        this.orderText = ((TextView)findViewById(R.id.source_item_order));
        this.speedText = ((TextView)findViewById(R.id.source_item_speed));
        this.imageView = ((ImageView)findViewById(R.id.source_item_img));
        this.arrowView = ((ImageView)findViewById(R.id.source_item_arrow));
        this.progressBar = ((ProgressBar)findViewById(R.id.source_item_progressbar));
    }

    /**
     * paramInt1 is the number shown and paramInt2 is a drawable resource id. Example: 7 becomes "
     * 7." and 12 becomes "12."; every value below 10, negatives included, gets the two-space
     * prefix.
     */
    public void setItem(int paramInt1, int paramInt2) {
        // single-digit numbers are padded so the dots line up
        if (paramInt1 < 10)
            this.orderText.setText("  " + paramInt1 + ".");
        else
        	this.orderText.setText(new StringBuilder(String.valueOf(paramInt1)).append(".").toString());
        this.imageView.setImageResource(paramInt2);
    }
}
