/*
 * Navigation bar with a left and a right arrow separated by a weighted spacer, designed to sit
 * inside an AbsoluteLayout. setMode takes a width and x pair from NavDimens.modeLayouts, chooses
 * which arrows show, then fades the bar in. Mode 4 hides the bar instead.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadarix.comic.R;

public class LiveNavigationView extends LinearLayout
{
  private ImageView leftArrow;
  private ImageView rightArrow;
  private Animation fadeIn;

  public LiveNavigationView(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  private void initViews()
  {
    Context localContext = getContext();
    this.leftArrow = new ImageView(localContext);
    this.leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
    this.leftArrow.setImageResource(R.drawable.live_nav_left);
    this.rightArrow = new ImageView(localContext);
    this.rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
    this.rightArrow.setImageResource(R.drawable.live_nav_right);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(NavDimens.arrowWidth, NavDimens.arrowHeight);
    addView(this.leftArrow, localLayoutParams1);
    // The spacer has weight 1, which pushes the arrows to the two ends of whatever width setMode
    // applies.
    View localView = new View(localContext);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2, 1.0F);
    addView(localView, localLayoutParams2);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(NavDimens.arrowWidth, NavDimens.arrowHeight);
    addView(this.rightArrow, localLayoutParams3);
    // One animation object, lasting LayoutSizes.animationDuration, is reused on every setMode
    // call.
    this.fadeIn = new AlphaAnimation(0.0F, 1.0F);
    this.fadeIn.setDuration(LayoutSizes.animationDuration);
  }

  public void setMode(int paramInt)
  {
    // The cast needs AbsoluteLayout params. Any other params type throws ClassCastException.
    // Without params, modes 0 to 3 fail on the first field write.
    AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)getLayoutParams();  
    switch(paramInt)
    {
    // Each modeLayouts row is {width, x}. Mode 0 shows only the right arrow, mode 1 both, and
    // modes 2 and 3 only the left. Modes 2 and 3 differ only in the row they use.
    case 0:		
        localLayoutParams.width = NavDimens.modeLayouts[0][0];
      localLayoutParams.x = NavDimens.modeLayouts[0][1];
      leftArrow.setVisibility(View.INVISIBLE);
      rightArrow.setVisibility(View.VISIBLE);
      setLayoutParams(localLayoutParams);
      setVisibility(View.VISIBLE);
    	break;
    case 1:
    	localLayoutParams.width = NavDimens.modeLayouts[1][0];
      localLayoutParams.x = NavDimens.modeLayouts[1][1];
      leftArrow.setVisibility(View.VISIBLE);
      rightArrow.setVisibility(View.VISIBLE);
      setLayoutParams(localLayoutParams);
      setVisibility(View.VISIBLE);
        break;
    case 2:
    	 localLayoutParams.width = NavDimens.modeLayouts[2][0];
        localLayoutParams.x = NavDimens.modeLayouts[2][1];
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        setLayoutParams(localLayoutParams);
        setVisibility(View.VISIBLE);
      		break;
    case 3:
    	localLayoutParams.width = NavDimens.modeLayouts[3][0];
        localLayoutParams.x = NavDimens.modeLayouts[3][1];
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        setLayoutParams(localLayoutParams);
        setVisibility(View.VISIBLE);
        break;
    // Falls through to default: the bar becomes INVISIBLE and the layout params are left
    // unchanged.
    case 4:
    	setVisibility(4);
    default:
    	break;
    }
    // Every value except 4 restarts the fade-in, including unknown modes that change nothing else.
    if(paramInt != 4)
    	startAnimation(this.fadeIn);
  }
}
