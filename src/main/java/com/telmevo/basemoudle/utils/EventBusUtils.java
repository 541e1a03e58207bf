/*
 * Static wrappers that route subscriber registration, unregistration and event posting through the
 * default EventBus instance, so every caller shares one bus.
 */
package com.telmevo.basemoudle.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
