/*
 * One tile of the cloud grid, built from an inflated layout with a thumbnail, an icon shown
 * instead when the item's f is true, a frame that scales on focus and a focus background. setData
 * picks thumbnail or icon. For a thumbnail it shows a default bitmap until
 * CloudManager.loadThumbnail answers through BitmapResultCallback. setFocus animates the frame up
 * to about 1.17 times its size, with FocusAnimatorListener attached, and back again. onMeasure
 * takes the size the parent offers, and onLayout places each child at its margins multiplied by
 * the ScreenScaler factor.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.comic.R;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class CloudItemView extends ViewGroup {
    ImageView picView;
    private ImageView folderIcon;
    private View scaleFrame;
    private View focusBackground;
    private com.baidu.a.d itemData;
    boolean focused = false;
    private Drawable placeholderDrawable = null;
    private Context context;
    /**
     * Decoded once per tile at construction; every thumbnail load starts from this image.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.pic_default);
    Handler handler = new ImageUpdateHandler(this);
    private Animator.AnimatorListener animatorListener = new FocusAnimatorListener(this);
    private Animation.AnimationListener animationListener = new HideAnimationListener(this);
    com.baidu.a.i imageLoader;

    public CloudItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cloud_album_item, null);
        scaleFrame = view.findViewById(R.id.screamFrame);
        focusBackground = view.findViewById(R.id.view_cloud_video_background);
        picView = ((ImageView) view.findViewById(R.id.view_cloud_video_pic));
        folderIcon = ((ImageView) view.findViewById(R.id.view_cloud_folder));

        // The focus background starts hidden; setFocus(false) hides it again.
        setBackgroundVisible(false);
        // onLayout reads the margins as RelativeLayout.LayoutParams
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        placeholderDrawable = context.getResources().getDrawable(R.drawable.view_cloud_folder);
    }

    final void setBackgroundVisible(boolean visible) {
        if (visible) {
            focusBackground.setVisibility(VISIBLE);
        } else {
            focusBackground.setVisibility(INVISIBLE);
        }
    }

    public boolean getFocus() {
        return focused;
    }

    public com.baidu.a.d getItemData() {
        return itemData;
    }

    /**
     * Each child spans from its margins to its margins plus its measured size, with every edge
     * multiplied by the scale factor; with leftMargin 10, width 100 and factor 1.5 the child runs
     * from 15 to 165 horizontally.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);

            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A child added with any other LayoutParams type would make this cast throw
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;

            int paddingLeft = layoutParams.leftMargin;
            int paddingTop = layoutParams.topMargin;
            int paddingRight = layoutParams.leftMargin + childWidth;
            int paddingBottom = layoutParams.topMargin + childHeight;

            child.layout((int) (paddingLeft * ScreenScaler.getInstance(context).getScaleFactor()), (int) (paddingTop * ScreenScaler.getInstance(context).getScaleFactor()),
                    (int) (paddingRight * ScreenScaler.getInstance(context).getScaleFactor()), (int) (paddingBottom * ScreenScaler.getInstance(context).getScaleFactor()));
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec mode is ignored, so under AT_MOST the tile fills the whole limit and under
        // UNSPECIFIED it takes the spec's size value; children are then measured with the same
        // specs.
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(com.baidu.a.d data) {
        itemData = data;
        // A null item changes nothing, so the views keep showing whatever the previous item set.
        if (itemData != null) {
            if (data.f) {
                picView.setVisibility(INVISIBLE);
                folderIcon.setVisibility(VISIBLE);
            } else {
                picView.setVisibility(VISIBLE);
                folderIcon.setVisibility(INVISIBLE);
                // The default bitmap goes in before the asynchronous load so the tile does not
                // keep the previous item's picture until the new thumbnail arrives.
                picView.setImageBitmap(defaultBitmap);

                CloudManager.getInstance(context).loadThumbnail(data.a, new BitmapResultCallback(this));
            }
        }
    }

    public void setFocus(boolean hasFocus) {
        // focused is updated before the 100 ms animation starts, so getFocus reports the new state
        // at once.
        scaleFrame.clearAnimation();
        focused = hasFocus;
        if (hasFocus) {
            // The x and y factors differ slightly, about 17.5% and 17.7% growth. Only the focus-in
            // animation carries the listener; losing focus sets the listener to null and hides the
            // background at once.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.1748633f)
                    .scaleY(1.1767956f).setListener(animatorListener).setDuration(100l)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();

        } else {
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1f)
                    .scaleY(1f).setListener(null).setDuration(100l)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            setBackgroundVisible(false);
        }
    }
}
