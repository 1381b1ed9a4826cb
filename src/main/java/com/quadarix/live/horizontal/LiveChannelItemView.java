/*
 * Fixed-size channel row: a title beside a column that holds a scrolling name above a scrolling
 * info line. Focus state is shown through the background, text colours and scroll focus. Sizes
 * come from ItemSizes, and onMeasure forces the item size whatever the parent allows.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;

public class LiveChannelItemView extends LinearLayout
{
  private ScrollingTextView infoView;
  private TextView titleView;
  private ScrollingTextView nameView;

  public LiveChannelItemView(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  private void initViews()
  {
    Context localContext = getContext();
    LinearLayout localLinearLayout1 = new LinearLayout(localContext);
    // Orientation 0 is horizontal, so the title sits left of the text column.
    localLinearLayout1.setOrientation(0);
    LinearLayout localLinearLayout2 = new LinearLayout(localContext);
    localLinearLayout2.setOrientation(1);
    this.titleView = new TextView(localContext);
    // Unit 0 is COMPLEX_UNIT_PX, so the ItemSizes text sizes are applied as raw pixels.
    this.titleView.setTextSize(0, ItemSizes.titleTextSize);
    this.nameView = new ScrollingTextView(localContext);
    this.nameView.setTextSize(0, ItemSizes.nameTextSize);
    this.infoView = new ScrollingTextView(localContext);
    this.infoView.setTextSize(0, ItemSizes.infoTextSize);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLinearLayout2.addView(this.nameView, localLayoutParams1);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.setMargins(ItemSizes.infoMarginStart, 0, 0, 0);
    localLinearLayout2.addView(this.infoView, localLayoutParams2);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
    // Gravity 48 is TOP, which aligns the title with the top of the name and info column.
    localLayoutParams3.gravity = 48;
    localLinearLayout1.addView(this.titleView, localLayoutParams3);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams4.setMargins(ItemSizes.nameMarginStart, 0, 0, 0);
    localLayoutParams4.gravity = 48;
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams4);
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams5.setMargins(ItemSizes.rowMarginStart, 0, 0, 0);
    addView(localLinearLayout1, localLayoutParams5);
    // Gravity 16 is CENTER_VERTICAL, which centres the row's content inside the fixed item height.
    setGravity(16);
    // Starting unfocused sets the default colours before any text arrives.
    setFocused(false, false);
  }

  public void setTexts(String paramString1, String paramString2, String paramString3)
  {
    this.titleView.setText(paramString1);
    this.nameView.setText(paramString2);
    this.infoView.setText(paramString3);
  }

  /**
   * flag marks the row as selected, and flag1 chooses between two selected looks. With flag1 true
   * the background is clear and the text scrolls. With flag1 false the row gets the 917746611 fill
   * and scrolling stays off. Both selected cases use the same text colours.
   */
  public void setFocused(boolean flag, boolean flag1) {
    if(flag)
    {
    	if(flag1)
    		setBackgroundColor(0);
        else
            setBackgroundColor(917746611);
    	nameView.setFocus(flag1);
        infoView.setFocus(flag1);
        titleView.setTextColor(-1052689);
        nameView.setTextColor(-1052689);
        infoView.setTextColor(-2130706433);
    }
    else
    {
      // Deselected: no background, no scrolling, and the second set of text colours.
      setBackgroundColor(0);
      nameView.setFocus(false);
      infoView.setFocus(false);
      titleView.setTextColor(-1292898321);
      nameView.setTextColor(-1292898321);
      infoView.setTextColor(1291845631);
    }
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // super measures the children first; the row's own size is then replaced with
    // ItemSizes.itemWidth by itemHeight.
    setMeasuredDimension(ItemSizes.itemWidth, ItemSizes.itemHeight);
  }
}
