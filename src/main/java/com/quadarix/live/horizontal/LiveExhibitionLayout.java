/*
 * Absolutely positioned live panel holding a content view, a group background image and an
 * ExhibitionView, all placed against the right edge. setData attaches an ExhibitionAdapter that
 * gets the group image and the presenter. refresh and setSelectedItemView pass through to that
 * adapter, and key events go only to the exhibition view.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.comic.R;
import com.quadarix.live.support.ExhibitionView;

public class LiveExhibitionLayout extends AbsoluteLayout
{   
  private ExhibitionView exhibitionView;
  private View contentView;
  private ImageView groupImage;
  private ExhibitionAdapter exhibitionAdapter;
  
  /**
   * Used as the exhibition view's height; computeLayout fills it in.
   */
  private int exhibitionWidth;
  
  private int imageX,contentX,exhibitionX;

  public LiveExhibitionLayout(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  private void initViews()
  {
	  // Must run before the views are added, because their LayoutParams read the computed
	  // positions and height.
	  computeLayout();
    Context localContext = getContext();
    setBackgroundResource(R.drawable.live_l1);
    contentView = new LiveContentView(localContext);
    addView(contentView, new AbsoluteLayout.LayoutParams(LayoutDimens.contentWidth,LayoutDimens.contentHeight, contentX,0));
    
    groupImage = new ImageView(localContext);
    groupImage.setImageResource(R.drawable.live_group_item_bg);
    groupImage.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(groupImage, new AbsoluteLayout.LayoutParams(LayoutDimens.imageWidth,LayoutDimens.imageHeight, imageX, LayoutDimens.imageTopOffset));
    
    exhibitionView = new ExhibitionView(localContext);
    // The height runs from the top offset down to layoutHeight, so the view reaches the bottom
    // edge.
    addView(exhibitionView, new AbsoluteLayout.LayoutParams(LayoutDimens.exhibitionWidth,exhibitionWidth, exhibitionX, LayoutDimens.exhibitionTopOffset));
  }
  
  // Positions are measured from the right edge of the layout.
  private void computeLayout()
  {
	  contentX = LayoutSizes.layoutWidth - LayoutSizes.rightMargin - LayoutDimens.contentWidth;
	  // Unlike the other two positions, the image's x subtracts imageRightOffset rather than its
	  // own width.
	  imageX = LayoutSizes.layoutWidth - LayoutSizes.rightMargin - LayoutDimens.imageRightOffset;
	  exhibitionX = LayoutSizes.layoutWidth - LayoutSizes.rightMargin - LayoutDimens.exhibitionWidth;
	  exhibitionWidth = LayoutSizes.layoutHeight - LayoutDimens.exhibitionTopOffset;//总高度减去布局距总布局顶部 的高度 =exhibitionhight
  }
  
  public void refresh()
  {
    if (exhibitionAdapter != null)
      exhibitionAdapter.refresh();
  }

  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    // Keys the exhibition view does not consume return false; the content view and the image never
    // receive keys.
    if(this.exhibitionView.dispatchKeyEvent(keyEvent)){
    	return true;
    }
    return false;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Always reports LayoutSizes.layoutWidth by layoutHeight, ignoring the parent's measure specs.
    setMeasuredDimension(LayoutSizes.layoutWidth, LayoutSizes.layoutHeight);
  }
  
  public void setContentVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // 0 is VISIBLE and 4 is INVISIBLE. Hidden views keep their space, and the group image is
      // never hidden here.
      contentView.setVisibility(0);
      exhibitionView.setVisibility(0);
    }
    else
    {
      contentView.setVisibility(4);
      exhibitionView.setVisibility(4);
    }
  }
  
  public void setData(HorizontalLivePresenter presenter)
  {
    // Each call makes a new adapter. Until the first call, refresh and setSelectedItemView do
    // nothing.
    exhibitionAdapter = new ExhibitionAdapter(getContext(), groupImage, presenter);
    exhibitionView.setExhibitionListener(exhibitionAdapter);
  }

  public void setSelectedItemView(int paramInt)
  {
    if (exhibitionAdapter != null)
      exhibitionAdapter.setSelectedItem(paramInt);
  }

  public void setState(boolean flag)
  {
    exhibitionView.setState(flag);
  }
}
