/*
 * Delivers TimeServer's clock changes to listeners on the thread that owns this handler. Messages
 * 1, 2 and 3, sent by compareAndNotify, select the minute, hour and day listener lists. Each list
 * holds weak references, so a listener whose object has been garbage-collected is dropped during
 * delivery and needs no explicit removal.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class TimeHandler extends Handler {
    final TimeServer server;


    TimeHandler(TimeServer timeserver) {
        server = timeserver;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // Removal goes through the iterator because removing from the list during this loop
            // would throw ConcurrentModificationException.
            Iterator iterator = server.minuteListeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                MinuteChangeListener minutechangelistener = (MinuteChangeListener)
                    ((WeakReference)iterator.next()).get();
                if (minutechangelistener != null) {
                    minutechangelistener.onChange();
                } else {
                    iterator.remove();
                }
            } while (true);
            break;

        case 2:
            Iterator iterator1 = server.hourListeners.iterator();
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                HourChangeListener hourchangelistener = (HourChangeListener) ((WeakReference) iterator1.next()).get();
                if (null != hourchangelistener) {
                    hourchangelistener.onChange();
                } else {
                    iterator1.remove();
                }
            } while (true);
            break;

        case 3:
            Iterator iterator2 = server.dayListeners.iterator();
            do {
                if (!iterator2.hasNext()) {
                    break;
                }
                DayChangeListener daychangelistener = (DayChangeListener) ((WeakReference) iterator2.next()).get();
                if (null != daychangelistener) {
                    daychangelistener.onChange();
                }else {
                    iterator2.remove();
                }
            } while (true);
            break;

         default:
            // Unknown message codes fall through to the default Handler behaviour.
            super.handleMessage(message);
            break;
        }
    }
}
