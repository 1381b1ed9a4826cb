/*
 * Fixed-size live list row: a scrolling title above a subtitle, with a status icon on the right
 * that depends on the item's ItemType. setItem only stores the type, and the icon is redrawn by
 * setState. setState must therefore follow setItem for the icon to match a new type.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.comic.R;
import com.quadarix.live.support.ItemType;

public class LiveItemView extends LinearLayout
{
  private ImageView statusIcon;
  private TextView subtitleView;
  private ScrollingTextView titleView;
  private ItemType liveType;

  public LiveItemView(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  private void initViews()
  {
    Context localContext = getContext();
    LinearLayout localLinearLayout1 = new LinearLayout(localContext);
    localLinearLayout1.setOrientation(0);
    LinearLayout localLinearLayout2 = new LinearLayout(localContext);
    localLinearLayout2.setOrientation(1);
    this.titleView = new ScrollingTextView(localContext);
    // Unit 0 is pixels, so the Dimens text sizes are used as raw pixel values.
    this.titleView.setTextSize(0, Dimens.titleTextSize);
    this.subtitleView = new TextView(localContext);
    this.subtitleView.setTextSize(0, Dimens.subtitleTextSize);
    this.statusIcon = new ImageView(localContext);
    this.statusIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    this.statusIcon.setImageResource(R.drawable.live_living_ing);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLinearLayout2.addView(this.titleView, localLayoutParams1);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLinearLayout2.addView(this.subtitleView, localLayoutParams2);
    // Width -1 with weight 1 lets the text column take all the space the icon leaves.
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2, 1.0F);
    localLayoutParams3.setMargins(Dimens.textMarginStart, 0, 0, 0);
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams3);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(Dimens.iconWidth, Dimens.iconHeight);
    // The icon is pushed down by iconMarginTop and kept iconMarginEnd away from the right edge.
    localLayoutParams4.setMargins(0, Dimens.iconMarginTop, Dimens.iconMarginEnd, 0);
    localLinearLayout1.addView(this.statusIcon, localLayoutParams4);
    addView(localLinearLayout1, new LinearLayout.LayoutParams(-1, -2));
    // Gravity 17 is CENTER, which centres the row's content both ways inside the fixed item size.
    setGravity(17);
    // The PREVUE default makes the initial setState hide the icon.
    this.liveType = ItemType.PREVUE;
    setState(false, false, false);
  }

  /**
   * The arguments do not follow field order: the first string becomes the subtitle and the third
   * the title.
   */
  public void setItem(String paramString1, ItemType paramItemType, String paramString2)
  {
    this.titleView.setText(paramString2);
    this.subtitleView.setText(paramString1);
    this.liveType = paramItemType;
  }

  /**
   * paramBoolean2 marks the row as selected, and paramBoolean3 chooses the selected look. A clear
   * background with a scrolling title, or the 917746611 fill without scrolling. When not selected,
   * the background is cleared and the second colour set is used.
   */
  public void setState(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    if (paramBoolean2)
    {
    	if(paramBoolean3)
    		setBackgroundColor(0);
        else
            setBackgroundColor(917746611);
    	    	
      this.titleView.setFocus(paramBoolean3);
      this.titleView.setTextColor(-1052689);
      this.subtitleView.setTextColor(-2130706433);
    }
    else
    {
      this.titleView.setFocus(false);
      setBackgroundColor(0);
      this.titleView.setTextColor(-1292898321);
      this.subtitleView.setTextColor(1291845631);
    }
    // paramBoolean1 chooses the "_ing" drawables when true and the plain ones when false. LIVE and
    // RECORD show an icon; PREVUE and RECORD_EMPTY hide it but keep its space.
    if (paramBoolean1)
      switch ( liveType)
      {
      // Any other ItemType leaves the icon as it was.
      default:
    	  break;
      
      case LIVE:
          this.statusIcon.setImageResource(R.drawable.live_living_ing);
          this.statusIcon.setVisibility(0);
          break;
      case RECORD:
          this.statusIcon.setImageResource(R.drawable.live_record_ing);
          this.statusIcon.setVisibility(0);
          break;
      	
      case  PREVUE:
      case  RECORD_EMPTY:
          this.statusIcon.setVisibility(4);
          break;
      }
    else
      switch ( liveType)
      {
      default:
    	  break;
      case LIVE:
          this.statusIcon.setImageResource(R.drawable.live_living);
          this.statusIcon.setVisibility(0);
          break;
      case RECORD:
          this.statusIcon.setImageResource(R.drawable.live_record);
          this.statusIcon.setVisibility(0);
          break;
      case  PREVUE:
      case  RECORD_EMPTY:
          this.statusIcon.setVisibility(4);
          break;
      
      
      }
  }

  /**
   * Returns the type from the last setItem call, or PREVUE if setItem has not been called.
   */
  public ItemType getType()
  {
    return liveType;
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // Reports Dimens.itemWidth by itemHeight, whatever specs the parent passes.
    setMeasuredDimension(Dimens.itemWidth, Dimens.itemHeight);
  }
}
