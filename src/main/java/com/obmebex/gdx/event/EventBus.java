package com.obmebex.gdx.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Delivers events to registered handlers. A handler receives an event through each of its public
 * one-argument methods named {@code onEvent} whose parameter type accepts the event.
 */
public class EventBus {

    private final List<Object> handlers = new ArrayList<>();

    /** Adds a handler; a handler already registered is kept once. */
    public synchronized void register(Object handler) {
        if (handler == null) {
            return;
        }
        for (Object h : handlers) {
            if (h == handler) {
                return;
            }
        }
        handlers.add(handler);
    }

    /** Removes a handler; unknown handlers are ignored. */
    public synchronized void unregister(Object handler) {
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i) == handler) {
                handlers.remove(i);
                return;
            }
        }
    }

    /**
     * Calls every matching {@code onEvent} method of the handlers registered now. Handlers may
     * (un)register while the event is delivered.
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        List<Object> copy;
        synchronized (this) {
            copy = new ArrayList<>(handlers);
        }
        for (Object handler : copy) {
            deliver(handler, event);
        }
    }

    private static void deliver(Object handler, Object event) {
        Set<Class<?>> done = new HashSet<>();
        for (Method method : handler.getClass().getMethods()) {
            if (!method.getName().equals("onEvent") || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            if (!type.isAssignableFrom(event.getClass()) || !done.add(type)) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(handler, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
