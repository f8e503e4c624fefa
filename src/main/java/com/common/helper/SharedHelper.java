/*
 * Delivers events to attached objects by reflection. attach and detach edit one shared list under
 * the instance lock. post moves delivery onto the main thread. deliver copies the list and calls
 * every public onEvent method on each target that accepts the event.
 */
package com.common.helper;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands events to attached objects: each attached object that has a public method
 * onEvent(T) for the event's type T (or a supertype of it) gets the event, on the main thread.
 */
public class SharedHelper {

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void attach(Object subscriber) {
        // The contains check, which uses equals, keeps an object from being listed twice, so it
        // gets each event once.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void detach(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // On the main thread the subscribers have all run by the time post returns; from any other
        // thread delivery is queued and post returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Copying under the lock lets a subscriber attach or detach during delivery without
            // disturbing the loop; such changes take effect from the next event.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // getMethods includes inherited public methods, and every match is called: a target
            // with onEvent(Object) and onEvent(String) gets a String event twice.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        // The subscriber's own exception is wrapped, and throwing it ends delivery
                        // to the remaining targets.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
