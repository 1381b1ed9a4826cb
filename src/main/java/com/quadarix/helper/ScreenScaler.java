/*
 * Scales views up for large screens. The first getInstance call builds a singleton that reads the
 * display metrics into static fields: width and height ratios against a 1280x720 base, and one
 * scaleFactor that is 1.5 when the width exceeds 1500 pixels and 1.0 otherwise. scaleView walks a
 * view tree and, for each view, rewrites its layout params according to the parent's layout type,
 * then scales its padding and text size and recurses into its children. With followNormalRule set,
 * some view types are skipped and others are scaled without their children. The static helpers
 * return unscaled sizes until getInstance has run, because the scales start at 1.0.
 */
package com.quadarix.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ControlPanelView;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.HistoryPosterView;
import com.quadarix.baseView.ExitLiveView;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.PanelLayout;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.ShortPauseView;
import com.quadarix.baseView.SortListView;
import com.quadarix.baseView.keyboard.KeyboardView;
import com.quadarix.baseView.play.EpisodeView;
import com.quadarix.baseView.play.PlayInfoView;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.baseView.play.VarietyView;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.live.horizontal.LiveView;

public class ScreenScaler {
  private static ScreenScaler instance = null;
  public static int screenWidth;
  public static int screenHeight;
  /**
   * Ratio of the screen width to a 1280-pixel base; a screen 1920 pixels wide gives 1.5.
   */
  private static float widthScale = 1.0f;
  private static float heightScale = 1.0f;
  /**
   * Has only two possible values, 1.0 or 1.5, and drives scale(), scaleView and scaleAbsoluteView.
   */
  public static float scaleFactor = 1.0f;

  private ScreenScaler(Context ctx) {
    DisplayMetrics dm = new DisplayMetrics();
    dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    // Example: a 1920x1080 screen gives widthScale 1.5, heightScale 1.5 and scaleFactor 1.5; a
    // 1280x720 screen leaves all three at 1.0.
    widthScale = (float)screenWidth/(float)1280;
    heightScale = (float)screenHeight/(float)720;
    scaleFactor = (screenWidth > 1500) ? 1.5f : 1.0f;
  }

  public static float scaleWidth(float size) {
    return widthScale*size;
  }

  /**
   * The cast truncates: at a ratio of 1.5, a size of 33 becomes 49, not 50.
   */
  public static int scaleWidth(int size) {
    return (int)(widthScale*size);
  }

  /**
   * Only the first call uses ctx and runs ScreenConfig.initialize(); later calls return the
   * existing instance and ignore their argument.
   */
  public static ScreenScaler getInstance(Context ctx) {
    if(instance == null) {
      instance = new ScreenScaler(ctx);
      ScreenConfig.initialize();
    }
    return instance;
  }

  /**
   * Uses the stepped scaleFactor, not the width ratio. On a 1600-pixel-wide screen,
   * scaleWidth(100) gives 125, but scale(100) gives 150.
   */
  public static int scale(int size) {
    return (int)(scaleFactor*size);
  }

  /**
   * View types that, under followNormalRule, scaleView leaves untouched along with their whole
   * subtree.
   */
  private boolean isExcludedFromScale(View view) {
    return (view instanceof ExitShortVideoView) || (view instanceof ShortPauseView) || (view instanceof EpisodeView) || (view instanceof PlayInfoView) || (view instanceof VarietyView)
        || (view instanceof PlayMenuView) || (view instanceof HistoryPosterView) || (view instanceof ControlPanelView) || (view instanceof MVPauseView) || (view instanceof PlayProgressView)
        || (view instanceof ExitLiveView) || (view instanceof VolumeControlView) || (view instanceof ExitPageTimeView) || (view instanceof LiveView) || (view instanceof ResourceView);
  }

  public float getScaleFactor() {
      return scaleFactor;
  }

  public void scaleView(View view) {
    scaleView(view, false);
  }

  /**
   * When followNormalRule is true, SortListView, variety EpisodeView and the excluded types are
   * not touched at all. PanelLayout, KeyboardView and variety EpisodeView are scaled themselves,
   * but their children are not.
   */
  public void scaleView(View view, boolean followNormalRule) {
    // At 1.0 every multiplication would leave the values unchanged, so the whole tree is skipped.
    if(scaleFactor == 1.0f)
      return;
    if(followNormalRule &&
      ((view instanceof SortListView) ||
       (view instanceof com.quadarix.baseView.variety.EpisodeView)    ||
        isExcludedFromScale(view))){
      return;
    }
    // The parent's layout type decides which LayoutParams class the params are cast to. A view
    // under any other kind of parent keeps its layout params but still gets its padding and text
    // scaled.
    if(view.getParent() instanceof AbsoluteLayout) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
      lp.x = (int)(lp.x*scaleFactor);
      lp.y = (int)(lp.y*scaleFactor);
      // Negative sizes are the MATCH_PARENT and WRAP_CONTENT constants, so they are kept as they
      // are; only explicit pixel sizes are multiplied.
      lp.width = (lp.width < 0) ? lp.width  :(int)(lp.width*scaleFactor);
      lp.height = (lp.height < 0) ?  lp.height: (int)(lp.height*scaleFactor);
      view.setLayoutParams(lp);
    }else if(view.getParent() instanceof RelativeLayout || view.getParent() instanceof com.quadarix.baseView.BaseFocusLayout) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
      if(lp != null) {
        lp.leftMargin = (int)(lp.leftMargin*scaleFactor);
        lp.topMargin = (int)(lp.topMargin*scaleFactor);
        lp.rightMargin = (int)(lp.rightMargin*scaleFactor);
        lp.bottomMargin = (int)(lp.bottomMargin*scaleFactor);
        lp.width = (lp.width < 0) ? lp.width :(int)(lp.width*scaleFactor);
        lp.height = (lp.height  < 0) ? lp.height : (int)(lp.height*scaleFactor);
        view.setLayoutParams(lp);
      }
    }else if(view.getParent() instanceof FrameLayout) {
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
      if(lp != null) {
        lp.leftMargin = (int)(lp.leftMargin*scaleFactor);
        lp.topMargin = (int)(lp.topMargin*scaleFactor);
        lp.rightMargin = (int)(lp.rightMargin*scaleFactor);
        lp.bottomMargin = (int)(lp.bottomMargin*scaleFactor);
        lp.width = (lp.width < 0) ? lp.width :(int)(lp.width*scaleFactor);
        lp.height = (lp.height  < 0) ? lp.height : (int)(lp.height*scaleFactor);
        view.setLayoutParams(lp);
      }
    }else if(view.getParent() instanceof LinearLayout) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
      if(lp != null) {
        lp.leftMargin = (int)(lp.leftMargin*scaleFactor);
        lp.topMargin = (int)(lp.topMargin*scaleFactor);
        lp.rightMargin = (int)(lp.rightMargin*scaleFactor);
        lp.bottomMargin = (int)(lp.bottomMargin*scaleFactor);
        lp.width = (lp.width < 0) ? lp.width :(int)(lp.width*scaleFactor);
        lp.height = (lp.height  < 0) ? lp.height : (int)(lp.height*scaleFactor);
        view.setLayoutParams(lp);
      }
    }
    // Padding is scaled for every view that gets this far, whatever its parent type.
    view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
        scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
    if(view instanceof TextView) {
      // getTextSize returns pixels, so setting the result back in COMPLEX_UNIT_PX keeps the units.
      // A 20px text becomes 30px, while 15px becomes 22px after the int cast.
      int textSize = (int) (((TextView) view).getTextSize()*scaleFactor);
      ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    // These types are scaled themselves above, but the recursion stops here so their children keep
    // their own sizes.
    if(followNormalRule && ((view instanceof PanelLayout)
        || (view instanceof KeyboardView)
        || (view instanceof com.quadarix.baseView.variety.EpisodeView))){
      return ;
    }
    // Each call multiplies again, so putting the same tree through twice at 1.5 makes its sizes
    // 2.25 times larger.
    if(view instanceof ViewGroup) {
        for(int i=0; i<((ViewGroup) view).getChildCount(); i++)
          scaleView(((ViewGroup) view).getChildAt(i), followNormalRule);
    }
  }

  /**
   * Rescales only the position and size of a view placed in an AbsoluteLayout. Its padding, text
   * and children are left as they are, and views under other parents are not changed.
   */
  public void scaleAbsoluteView(View view) {
    if(scaleFactor == 1.0f)
      return;
    if(view.getParent() instanceof AbsoluteLayout) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
      lp.x = (int) (lp.x * scaleFactor);
      lp.y = (int) (lp.y * scaleFactor);
      lp.width = (lp.width < 0) ? lp.width : (int) (lp.width * scaleFactor);
      lp.height = (lp.height < 0) ? lp.height : (int) (lp.height * scaleFactor);
      view.setLayoutParams(lp);
  }
  }
}
