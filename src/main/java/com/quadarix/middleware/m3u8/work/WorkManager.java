/*
 * Schedules an ordered list of Work items and runs at most one at a time. init registers the works
 * and starts run on its own thread. activate stops the current work and refills the pending queue
 * starting at the requested work. run takes the head of the queue, submits it to a cached pool and
 * waits on its Future outside the lock so others can cancel it. The lists and the current work and
 * future are guarded by this object's monitor, and notify wakes the loop.
 */
package com.quadarix.middleware.m3u8.work;

import com.quadarix.middleware.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WorkManager implements Runnable {
    /**
     * Cleared by destroy to end the run loop; volatile because run reads it outside the monitor.
     */
    private volatile boolean running = true;

    private ExecutorService mainExecutor = null;
    private ExecutorService taskExecutor = null;
    private ArrayList works = new ArrayList();
    private HashMap worksByName = new HashMap();
    private ArrayList pendingWorks = new ArrayList();
    private Work currentWork = null;
    private Future currentFuture = null;
    private int windowSize = 0;//滑动窗口大小

    public WorkManager(){
        Logger.log("workManager.Core", "Core =======>");
    }

    //得到当前对象的下一个
    private synchronized Work nextWork(Work curWork){
        Work next = null;
        int index = works.indexOf(curWork);
        if (index != -1 && index + 1 <= works.size() - 1) {
            next = (Work)works.get(index + 1);
        }
        return next;
    }
    //从总的任务列表中删除所有的任务
    private void clearTasks(){
        Logger.log("workManager.Core", "removeAllTask =======>");
        synchronized (this) {
            worksByName.clear();
            works.clear();
            if (currentWork != null)
                currentWork.stop();
            if(currentFuture != null)
                currentFuture.cancel(true);
            pendingWorks.clear();
        }
    }

    //将pendingworks添加为从work开始的任务列表，如果添加的work不存在，则不操作
    private void enqueueFrom(Work work){
        int index = works.indexOf(work);
        if (index >= 0 && index < works.size()-1) {

            pendingWorks.clear();
            // With a window, the unfinished works from index through index + windowSize - 1 are
            // queued, capped at the last entry: 10 works, windowSize 3 and index 8 give end 10,
            // capped to 9.
            if (windowSize > 0){

                int start = index;
                int end = start + windowSize -1;
                if ((works.size()-1) <  end){
                    end = works.size() -1 ;
                }

                for (int i = start; i <= end; i++) {
                    Work w = (Work) works.get(i);
                    if(!w.isFinished()) {
                        pendingWorks.add(w);
                    }
                }
            }else{
                if(!work.isFinished()){
                    pendingWorks.add(work);
                }
            }
        } else if(index ==  works.size()-1){
            pendingWorks.clear();
            if (!work.isFinished()) {
                pendingWorks.add(work);
            }
        }
        notify();
    }

    //停止当前Work和Future
    private void stopCurrent(){
        synchronized(this){
            if (currentWork != null) {
                if (!currentWork.isFinished()) {
                    Logger.log("workManager.Core", "stop a work =======>");
                    currentWork.stop();
                    Logger.log("workManager.Core", "stop end a work =======>");
                }
                if (currentFuture != null) {
                    Logger.log("workManager.Core", "cancel a work =======>");
                    currentFuture.cancel(true);
                    Logger.log("workManager.Core", "cancel end a work =======>");
                }
            }
        }
    }

    /**
     * Resets every work outside positions index through index + windowSize inclusive; with
     * windowSize 0 and index 2, every work but index 2 is reset.
     */
    private void cancelOutsideWindow(Work work){
        int index = works.indexOf(work);
        if (index >= 0){
            int len = works.size();
            for (int i = 0; i < len; i++){
                if (i < index || i > (index + windowSize)){
                    Work w = (Work)works.get(i);
                    w.reset();
                }
            }
        }
    }

    public synchronized Work findWork(String workName){
        return (Work)worksByName.get(workName);
    }

    /**
     * Clears running and notifies so that a run loop parked in wait wakes, sees running false and
     * exits; a later init creates a new main executor.
     */
    public void destroy(){
        Logger.log("workManager.Core", "unInit =======>");

        synchronized(this){
            clearTasks();
            if (taskExecutor != null && !taskExecutor.isShutdown()) {
                Logger.log("workManager.Core", "shutdown =======>");
                taskExecutor.shutdown();
                Logger.log("workManager.Core", "shutdown end =======>");
            }

            taskExecutor = null;
            running = false;

            notify();

            if(mainExecutor != null){
                mainExecutor.shutdown();
            }
            mainExecutor = null;
        }
        Logger.log("workManager.Core", "unInit end=======>");
    }

    public void activate(Work work) {
        Logger.log("workManager.Core", "activeWork =======>");
        synchronized(this) {
            // Runs before the switch, so every work outside the window is reset, possibly
            // including the one currently running.
            cancelOutsideWindow(work);
            switch (work.getState()) {
                case isReady:
                    Logger.log("workManager.Core", "------------------------------Work isReady");
                    stopCurrent();
                    enqueueFrom(work);
                    break;
                case isRunning:
                    Logger.log("workManager.Core", "------------------------------Work isRunning");
                    stopCurrent();
                    enqueueFrom(work);
                    break;
                case isStop:
                    Logger.log("workManager.Core", "------------------------------Work isStop");

                    // A finished work advances to its successor; if that successor is already the
                    // current work, it is left running instead of being stopped and resubmitted.
                    if(work.isFinished()){
                        Work nextWork = nextWork(work);
                        if (nextWork == null) {
                            stopCurrent();
                            Logger.log("workManager.Core", "------------------------------next task is null(self is last one) then do only stop curTask");
                        }else if (nextWork != currentWork){
                            stopCurrent();
                            enqueueFrom(nextWork);
                        }else{
                            Logger.log("workManager.Core", "------------------------------next task is  curTask then do nothing");
                        }

                    }else {

                        // An unfinished stopped work, such as an HttpWork whose session reported
                        // an error, is rerun from itself.
                        stopCurrent();
                        enqueueFrom(work);
                    }
                    break;
                case isCancle:
                    Logger.log("workManager.Core", "------------------------------Work isCancle");
                    stopCurrent();
                    enqueueFrom(work);
                    break;
            }
        }
        Logger.log("workManager.Core", "activeWork end=======>");
    }

    /**
     * run is handed to mainExecutor before the lists are filled, but it blocks on this monitor
     * until init returns. A duplicate name keeps only the last work in the map, while both stay in
     * the list.
     */
    public void init(ArrayList allWork){

        Logger.log("workManager.Core", "init =======>" + allWork.size());
        synchronized(this){
            if(mainExecutor == null){
                mainExecutor = Executors.newSingleThreadExecutor(new MainPoolThreadFactory(this));
            }
            running = true;
            mainExecutor.execute(this);
            clearTasks();


            int start = 0;
            for(int i = start; i < allWork.size(); i++){
                Work w = (Work)allWork.get(i);
                w.setState(WorkState.isReady);
                works.add(w);
                worksByName.put(w.getName(), w);
            }


            //初始化滑动窗口
            if (windowSize > 0){

                start = 0;
                int end = start + windowSize -1;
                if ((works.size()-1) <  end){
                    end = works.size() -1 ;
                }

                for (int i = start; i <= end; i++) {
                    Work w1 = (Work) works.get(i);
                    if (w1 == null) {
                        Logger.log("workManager.Core", "------------------------------Work is null: " + i);
                    }
                    pendingWorks.add(w1);
                }
            }

            if(taskExecutor == null){
                taskExecutor = (ExecutorService)Executors.newCachedThreadPool(new TaskPoolThreadFactory(this));
            }
            notify();
        }

        Logger.log("workManager.Core", "init end=======>");
    }

    public void run(){
        Logger.log("workManager.Core", "run  =======>");

        while(running == true){
            synchronized(this) {
                if(pendingWorks == null || pendingWorks.isEmpty()){
                    try{
                        Logger.log("workManager.Core", "wait =======>");
                        wait();
                        Logger.log("workManager.Core", "wait end =======>");
                        // re-check running after being woken up
                        continue;
                    }catch(InterruptedException ex){
                        ex.printStackTrace();
                    }
                }


                // Re-checked because destroy may have cleared running and taskExecutor before this
                // thread got the monitor back; if nothing is taken, currentWork stays null and get
                // is skipped.
                if (running && taskExecutor != null && pendingWorks != null && pendingWorks.isEmpty() == false) {
                    currentWork = (Work) pendingWorks.remove(0);
                    Logger.log("workManager.Core", "running a work =======>" + pendingWorks.size() +", " +(works.indexOf(currentWork)+1)+"/" + works.size());
                    currentWork.setState(WorkState.isRunning);
                    // reset runs before submit, so each run starts clean, for example with a fresh
                    // download buffer for an HttpWork.
                    currentWork.reset();
                    Logger.log("workManager.Core", "submit a work =======>");
                    currentFuture = taskExecutor.submit(currentWork);
                    Logger.log("workManager.Core", "submit a work end  =======>");
                } else {
                    Logger.log("workManager.Core", "may be main thread is shutdown  =======>");
                }

            }



            if(currentWork != null) {
                try {
                    Logger.log("workManager.Core", "waiting a work =======>");

                    // Blocks outside the monitor so that activate and destroy can take it and
                    // cancel; a cancel makes get throw CancellationException, which is caught
                    // below.
                    currentFuture.get();
                    Logger.log("workManager.Core", "waiting a work end  =======>");

                } catch(InterruptedException ex) {
                    Logger.log("workManager.Core", "we catch a InterruptedException=======>");
                } catch(ExecutionException ex){
                    Logger.log("workManager.Core", "we catch a ExecutionException=======>");
                } catch(CancellationException ex){
                    Logger.log("workManager.Core", "we catch a CancellationException=======>");
                }
            }

            synchronized(this) {
                if(currentFuture != null && currentWork != null){
                    // A cancelled work becomes isCancle and is reset; otherwise it becomes isStop,
                    // which activate uses to decide whether to move on. Nothing here queues the
                    // next work automatically.
                    if(currentFuture.isCancelled() == true){
                        currentWork.setState(WorkState.isCancle);
                        currentWork.reset();
                    }else{
                        currentWork.setState(WorkState.isStop);
                    }
                }
                currentWork = null;
                currentFuture = null;
            }

        }
        Logger.log("workManager.Core", "run  end=======>");
    }


}
