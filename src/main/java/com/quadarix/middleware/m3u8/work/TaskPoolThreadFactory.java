/*
 * Creates the threads of WorkManager's cached task pool, naming each with a TaskPool prefix plus
 * the runnable's hash code.
 */
package com.quadarix.middleware.m3u8.work;

import java.util.concurrent.ThreadFactory;

class TaskPoolThreadFactory implements ThreadFactory{
    final WorkManager manager;

    TaskPoolThreadFactory(WorkManager manager){
        this.manager = manager;
    }

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "workManager_TaskPool_" + runnable.hashCode());
    }

}
