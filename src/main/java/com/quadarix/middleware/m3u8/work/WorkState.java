/*
 * States WorkManager assigns: ready at init, running on submit, then stopped or cancelled.
 */
package com.quadarix.middleware.m3u8.work;

public enum WorkState {
    isReady, //准备ok可以工作
    isRunning,
    isStop,
    isCancle,
}
