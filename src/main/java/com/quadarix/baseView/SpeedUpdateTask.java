/*
 * Applies one speed sample to the source under test, on the UI thread.
 */
package com.quadarix.baseView;

class SpeedUpdateTask implements Runnable {

    final SourceTestCallback callback;
    private final String speed;

    SpeedUpdateTask(SourceTestCallback sourcetestcallback,String speed) {
        this.callback = sourcetestcallback;
        this.speed = speed;
    }

    @Override
    public void run() {
        SourceInfo sourceinfo = (SourceInfo) callback.view.sources.get(callback.index);
        // Samples are summed into speed, which TestFinishTask later shows over 10000; secondary
        // progress uses the count before the increment, so the first sample shows 0 and the fifth
        // 40.
        sourceinfo.speed = sourceinfo.speed.intValue() + Integer.valueOf(speed).intValue();

        ((SourceItemView) callback.view.itemViews.get(callback.index)).progressBar.setSecondaryProgress(10 * callback.sampleCount++);

        // The text shows this one sample over 1000, e.g. "2500" gives 2.50Mb/s.
        int speed1 = Integer.valueOf(speed);

        ((SourceItemView) callback.view.itemViews.get(callback.index)).speedText.setText(String.format("%.2fMb/s", speed1 / 1000f));

    }
}
