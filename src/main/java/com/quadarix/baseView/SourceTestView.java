/*
 * Shows up to ten video sources in two columns of five, measures each one's speed in turn and
 * saves the resulting order to AppSettings. Enter on the left button starts a test: a SpeedTester
 * runs for source 0, and SourceTestCallback with its UI tasks advances the index until the last
 * source, then sorts. Enter on the right button switches to reorder mode (finished), where the
 * arrow keys move selectedIndex and Enter moves that source to the front; Enter on the button
 * again saves. sources and itemViews are parallel lists matched by index.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.middleware.speedtest.SpeedTester;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SourceTestView extends RelativeLayout {

    /**
     * True in reorder mode, from Enter on the right button until Enter again, reset or stopTest.
     */
    boolean finished;
    /**
     * True while a speed test is in progress; SourceTestCallback reads it to decide whether to go
     * on or stop.
     */
    boolean running;

    /**
     * -1 means focus is on the bottom buttons; otherwise it is an item index from 1 to 9, because
     * moveSelection turns 0 into 1.
     */
    int selectedIndex = -1;//选中索引

    SpeedTester speedTester;//真正测试网络速度的类

    /**
     * The same object is handed to every SpeedTester of a run and carries the index of the source
     * under test.
     */
    SpeedTestListener callback = new SourceTestCallback(this);

    /**
     * Which bottom button has focus: the left one starts or stops a test, the right one enters
     * reorder mode.
     */
    private boolean focusLeft = true;

    /**
     * Views and SourceInfo entries share indices; reordering changes sources and rewrites the
     * views' icons rather than moving the views.
     */
    ArrayList itemViews = new ArrayList();
    ArrayList sources = new ArrayList();

    private ImageView bottomBgView;
    private TextView stopView;
    TextView titleView;

    private ViewGroup itemContainer = null;
    ImageView focusView;


    Context context = null;

    private RelativeLayout bottomLayout;


    public SourceTestView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 相应左键
     *
     * @param event
     */
    private boolean onLeftKey(KeyEvent event) {
        boolean flag = true;
        // With a selection, the right column (indices 5 to 9) jumps back by five, e.g. 7 to 2,
        // while 5 lands on 1; with no selection and the view idle, focus moves to the left button
        // and false is returned.
        if (selectedIndex != -1) {//如果有选中项，向左切换
            if (selectedIndex + 1 > 5) {
                moveSelection(-5);
            }
        } else {
            if (!finished && !running) { //焦点在按钮上时，向左移动焦点，不再分发事件
                focusLeft = true;
                ViewHelper.setTranslationX(focusView, 0);
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 相应右键
     *
     * @param event
     */
    private boolean onRightKey(KeyEvent event) {
        boolean flag = true;
        // Left-column indices below 5 jump right by five, e.g. 3 to 8; with no selection and the
        // view idle, focus slides to the right button at 224 scaled pixels and false is returned.
        if (selectedIndex != -1) {
            // 切换到右侧列
            if (selectedIndex + 1 < 6) {
                moveSelection(5);
            }
        } else {
            //切换到右侧的按钮，并不再分发事件
            if (!finished && !running) {
                focusLeft = false;
                ViewHelper.setTranslationX(focusView, 224 * ScreenScaler.scaleFactor);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 相应上键
     *
     * @param event
     */
    private boolean onUpKey(KeyEvent event) {
        boolean flag = true;

        // Up acts only in reorder mode; at any other time nothing happens and false is returned.
        if (finished) {
            if (selectedIndex == -1) {
                //焦点消失，最后一个源显示箭头
                focusView.setVisibility(INVISIBLE);
                // The first Up selects index 9, the bottom of the right column, so itemViews must
                // hold at least ten entries.
                selectedIndex = 9;
                ((SourceItemView) itemViews.get(selectedIndex)).arrowView.setImageResource(R.drawable.source_arrow_f);
            } else {
                // Index 5, the top of the right column, stays put; from index 1 the move to 0 is
                // turned back into 1 by moveSelection.
                if ((selectedIndex + 1) % 5 == 1) {
                    return flag;   //是列首项，不处理
                } else {
                    moveSelection(-1);
                }
            }
        }

        // Consumed in reorder mode; otherwise the key is passed on.
        return finished;
    }


    private void init() {
        // The stored list is comma-separated; leshi and kankan are renamed to letv and xunlei
        // before splitting, so only the newer names are kept and later saved.
        String source = AppSettings.getInstance().getSourceListString();
        source = source.replace("leshi", "letv");
        source = source.replace("kankan", "xunlei");
        String[] sourceArray = source.split("\\,");
        List sourceList = new ArrayList(Arrays.asList(sourceArray));
        String defaultSource = "letv,sohu,qiyi,youku,xunlei,pptv,pps,fengxing,qq,tudou";
        String[] defaultArrays = defaultSource.split("\\,");
        //源个数不是10个时，追加缺少的默认源，直到个数为10
        if (sourceList.size() != 10) {
            for (int i = 0; i < defaultArrays.length; i++) {
                if (!sourceList.contains(defaultArrays[i])) {
                    sourceList.add(defaultArrays[i]);
                    if (sourceList.size() == 10)
                        break;
                }
            }
        }
        // Each known name maps to an icon, the URL later passed to SpeedTester and a saved name;
        // unknown names add nothing, so sources can be shorter than the name list.
        for (int i = 0; i < sourceList.size(); i++) {
            String sourceName = (String) sourceList.get(i);
            if (sourceName.equals("leshi") || sourceName.equals("letv"))
                sources.add(new SourceInfo(this, R.drawable.leshi,
                        "http://v.youku.com/v_show/id_XNTQxOTIzNjU2.html", "letv"));
            else if (sourceName.equals("qiyi"))
                sources.add(new SourceInfo(this, R.drawable.qiyi,
                        "http://www.iqiyi.com/dianshiju/20130506/0f19acf79956a91f.html", "qiyi"));
            else if (sourceName.equals("sohu"))
                sources.add(new SourceInfo(this, R.drawable.sohu,
                        "http://tv.sohu.com/20130302/n367600509.shtml", "sohu"));
            else if (sourceName.equals("youku"))
                sources.add(new SourceInfo(this, R.drawable.youku, "http://v.youku.com/v_show/id_XNTQxOTIzNjU2.html",
                        "youku"));
            else if (sourceName.equals("kankan") || sourceName.equals("xunlei"))
                sources.add(new SourceInfo(this, R.drawable.kankan,
                        "http://vod.kankan.com/v/69/69535.shtml?subid=336688&quality=2", "xunlei"));
            else if (sourceName.equals("pptv"))
                sources.add(new SourceInfo(this, R.drawable.pptv,
                        "http://v.pptv.com/show/wTswrhZ87CqNC3M.html", "pptv"));
            else if (sourceName.equals("pps"))
                sources.add(new SourceInfo(this, R.drawable.pps,
                        "http://v.pps.tv/play_35EKJB.html", "pps"));
            else if (sourceName.equals("fengxing"))
                sources.add(new SourceInfo(this, R.drawable.fengxing,
                        "http://www.funshion.com/subject/play/104824/1", "fengxing"));
            else if (sourceName.equals("qq"))
                sources.add(new SourceInfo(this, R.drawable.qq,
                        "http://v.qq.com/zt/detail/ccrs/index.html", "qq"));
            else if (sourceName.equals("tudou"))
                sources.add(new SourceInfo(this, R.drawable.tudou,
                        "http://www.tudou.com/albumplay/VQWx6e8JlmI/4HZxE4SVbFE.html", "tudou"));
        }


        // The layout is inflated into this view and also serves as the container that the item
        // views are added to.
        itemContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_source, this, true);

        for (int i = 0; i < sources.size(); i++) {
            SourceItemView item = new SourceItemView(context);
            itemViews.add(item);
            itemContainer.addView(item);
            item.setItem(i + 1, ((SourceInfo) sources.get(i)).iconRes);

            LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.leftMargin = 262;

            // The first five items go in the left column and the rest in the right; rows are 70
            // pixels apart starting at 170, e.g. item 7 sits at left 710, top 310.
            if (i / 5 == 0) {
                layoutParams.leftMargin = 262;
            } else {
                layoutParams.leftMargin = 710;
            }
            layoutParams.topMargin = (int) (170+ (i % 5) * 70);

            item.setLayoutParams(layoutParams);
        }

        //选框
        focusView = (ImageView) findViewById(R.id.button_focus);
        //停止优化按钮背景
        bottomBgView = (ImageView) findViewById(R.id.source_btn_bg_center);
        //停止优化按钮
        stopView = (TextView) findViewById(R.id.source_stop);
        //提示文字
        titleView = (TextView) findViewById(R.id.source_title);
        //底部按钮容器
        bottomLayout = (RelativeLayout) findViewById(R.id.source_bottom);
    }

    /**
     * 相应下键
     *
     * @param event
     */
    private boolean onDownKey(KeyEvent event) {
        // Down acts only with a selection: at the bottom of a column (index 4 or 9) it drops the
        // selection and shows the button focus again, otherwise it moves down one; with no
        // selection, false is returned.
        boolean flag = false;
        if (selectedIndex != -1) {
            if ((selectedIndex + 1) % 5 == 0) {
                focusView.setVisibility(VISIBLE);
                ((SourceItemView) itemViews.get(selectedIndex)).arrowView.setImageResource(R.drawable.source_arrow_n);
                selectedIndex = -1;
            } else {
                moveSelection(1);
            }
            flag = true;
        }

        return flag;
    }

    /**
     * 相应OK键
     *
     * @param event
     */
    private boolean onEnterKey(KeyEvent event) {
        boolean flag = true;
        if (selectedIndex != -1) {
            // Moves the selected source to the front and shifts the ones before it down, e.g. [a,
            // b, c, d] with index 2 gives [c, a, b, d]; the views keep their places and get their
            // icons rewritten.
            sources.add(0, sources.remove(selectedIndex));
            for (int i = 0; i < itemViews.size(); i++) {
                ((SourceItemView) itemViews.get(i)).imageView.setImageResource(((SourceInfo) sources.get(i)).iconRes);
                // Speed text is rewritten only where a test already wrote one, so an untested list
                // stays blank.
                if(((SourceItemView) itemViews.get(i)).speedText.getText().length()>0) {
                    ((SourceItemView) itemViews.get(i)).speedText.setText(String.format("%.2fMb/s",((SourceInfo) sources.get(i)).speed / 10000f));
                }
            }
        } else {
            // Enter on the button in reorder mode saves the current order and returns to idle;
            // index 0 never shows an arrow, so arrows are hidden from index 1 on.
            if (finished) {
                //点了“完成优化”
                titleView.setTextColor(Color.parseColor("#ffcc00"));
                titleView.setText("优化已完成！");
                //保存信息
                saveSources();
                focusLeft = true;
                setVisibleStop(false);
                running = false;
                ViewHelper.setTranslationX(focusView, 0);
                finished = false;
                for (int i = 1; i < itemViews.size(); i++) {
                    ((SourceItemView) itemViews.get(i)).arrowView.setVisibility(INVISIBLE);
                }

            } else {
                // The left button toggles the test: starting resets every item and tests source 0
                // first, and pressing it again while running stops the tester and resets through
                // stopTest.
                if (focusLeft) {
                    //点了“开始优化”
                    setVisibleStop(true);
                    stopView.setText("停止优化");
                    focusView.setVisibility(VISIBLE);
                    ViewHelper.setTranslationX(focusView, 112 * ScreenScaler.scaleFactor);
                    if (!running) {
                        //开始测试
                        running = true;
                        callback.setIndex(0);
                        for (int i = 0; i < itemViews.size(); i++) {
                            ((SourceItemView) itemViews.get(i)).progressBar.setProgress(0);
                            ((SourceItemView) itemViews.get(i)).speedText.setText("");
                            ((SourceInfo) sources.get(i)).speed = 0;
                        }
                        titleView.setTextColor(Color.parseColor("#b2ffffff"));
                        speedTester = new SpeedTester(((SourceInfo) sources.get(0)).url, callback);
                        speedTester.start3();
                    } else {
                        speedTester.stop();
                        stopTest();
                   }
                    // Both start and stop return false.
                    flag = false;
                } else {
                    // The right button enters reorder mode and shows arrows on items 1 onward,
                    // since the first item cannot be selected.
                    finished = true;
                    //显示“完成优化”按钮，可手动调整顺序
                    stopView.setText("完成优化");
                    setVisibleStop(true);
                    focusView.setVisibility(VISIBLE);
                    ViewHelper.setTranslationX(focusView, 112 * ScreenScaler.scaleFactor);
                    for (int i = 1; i < itemViews.size(); i++) {
                        ((SourceItemView) itemViews.get(i)).arrowView.setVisibility(VISIBLE);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 保存当前的片源排列
     */
    void saveSources() {
        // Joins the names in their current order with commas and no trailing comma, e.g.
        // "qiyi,letv,sohu".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sources.size(); i++) {
            sb.append(((SourceInfo) sources.get(i)).name);
            if (i != sources.size() - 1) {
                sb.append(",");
            }
        }
        AppSettings.getInstance().setSourceList(sb.toString());
    }

    /**
     * 移动选中项
     *
     * @param moveSize
     */
    void moveSelection(int moveSize) {
        ((SourceItemView) itemViews.get(selectedIndex)).arrowView.setImageResource(R.drawable.source_arrow_n);
        // Callers keep the result within 1 to 9; the check below only catches a move onto index 0,
        // which cannot be selected.
        selectedIndex += moveSize;
        if (selectedIndex == 0)
            selectedIndex = 1;
        ((SourceItemView) itemViews.get(selectedIndex)).arrowView.setImageResource(R.drawable.source_arrow_f);
    }

    public void reset() {
        // Leaves reorder mode first, clearing speeds, the selection and the arrows.
        if (finished) {
            //完成测试，或主动终止测试的恢复状态
            titleView.setTextColor(Color.parseColor("#b2ffffff"));
            titleView.setText("按如下顺序为您提供合适的片源：");
            for (int i = 0; i < itemViews.size(); i++) {
                ((SourceItemView) itemViews.get(i)).speedText.setText("");
                ((SourceInfo) sources.get(i)).speed = 0;
            }
            selectedIndex = -1;
            focusLeft = true;
            setVisibleStop(false);
            running = false;
            ViewHelper.setTranslationX(focusView, 0);
            finished = false;
            for (int i = 1; i < itemViews.size(); i++) {
                ((SourceItemView) itemViews.get(i)).arrowView.setVisibility(INVISIBLE);
            }
        }

        // A running test is stopped here, because stopTest only resets the view.
        if (running) {
            speedTester.stop();
            for (int i = 0; i < itemViews.size(); i++) {
                ((SourceItemView) itemViews.get(i)).progressBar.setProgress(0);
                ((SourceItemView) itemViews.get(i)).speedText.setText("");
                ((SourceInfo) sources.get(i)).speed = 0;
            }
        }
        // stopTest runs in every case, so reset always ends with both finished and running false.
        stopTest();
    }

    /**
     * 停止测试
     */
    void stopTest() {
        // Returns the view to idle with the default title, the bottom buttons back and the focus
        // frame at the left, and clears all bars and speeds; it does not stop the SpeedTester.
        Log.d("speedtest", "stop");
        titleView.setTextColor(Color.parseColor("#b2ffffff"));
        titleView.setText("按如下顺序为您提供合适的片源：");
        setVisibleStop(false);
        ViewHelper.setTranslationX(focusView, 0);
        finished = false;
        running = false;
        for (int i = 0; i < itemViews.size(); i++) {
            ((SourceItemView) itemViews.get(i)).progressBar.setProgress(0);
            ((SourceItemView) itemViews.get(i)).progressBar.setSecondaryProgress(0);
            ((SourceItemView) itemViews.get(i)).speedText.setText("");
            ((SourceInfo) sources.get(i)).speed = 0;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;

        // Key-up events are swallowed by returning true; keys other than the arrows and Enter
        // return false.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    flag = onLeftKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    flag = onRightKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    flag = onUpKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    flag = onDownKey(event);
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    flag = onEnterKey(event);
                    break;
                default:
                    flag = false;
                    break;
            }
        }

        return flag;
    }

    /**
     * SourceTestCallback casts this context to Activity to post UI work, so it must be an
     * Activity.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 按钮状态切换
     *
     * @param bean
     */
    void setVisibleStop(boolean bean) {
        // The two stop views are shown after the hide loop, so they stay visible even if they are
        // children of bottomLayout.
        if (bean) {
            for (int i = 0; i < bottomLayout.getChildCount(); i++) {
                bottomLayout.getChildAt(i).setVisibility(INVISIBLE);
            }

            bottomBgView.setVisibility(View.VISIBLE);
            stopView.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < bottomLayout.getChildCount(); i++) {
                bottomLayout.getChildAt(i).setVisibility(VISIBLE);
            }
            bottomBgView.setVisibility(INVISIBLE);
            stopView.setVisibility(INVISIBLE);
        }
    }
}
