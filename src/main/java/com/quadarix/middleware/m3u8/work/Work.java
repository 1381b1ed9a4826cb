/*
 * Abstract unit run by WorkManager: call delegates to execute, which runs doWork on the executor
 * thread and returns the Work itself, so the Future yields the same object. The state field starts
 * at isReady and is updated by the manager.
 */
package com.quadarix.middleware.m3u8.work;

import java.util.concurrent.Callable;

public abstract class Work implements Callable {

    WorkState state = WorkState.isReady;
    private String name = "";

    public void setState(WorkState state){
        this.state = state;
    }

    public void setName(String name){
        this.name = name;
    }

    public Object call(){
        return execute();

    }

    public abstract void stop();

    public abstract void reset();

    public abstract boolean isFinished();

    public abstract void doWork();

    public String getName(){
        return name;
    }

    public WorkState getState(){
        return state;
    }

    public Work execute(){
        doWork();
        return this;
    }

}
