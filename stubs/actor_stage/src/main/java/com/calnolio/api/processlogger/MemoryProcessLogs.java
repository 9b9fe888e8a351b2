// Stand-in for the platform module com.calnolio.actor_stage, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.api.processlogger;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Promise;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-memory process logs, one per key, readable back; a log can also be registered at an actor address. */
public final class MemoryProcessLogs implements ProcessLoggerWriteAccess {
    public record Entry(ProcessLogLevel level, String text, String details) {
    }

    private static final Map<ActorAddress, ProcessLoggerProxy> REGISTERED = new ConcurrentHashMap<>();
    private final Map<String, List<Entry>> logs = new ConcurrentHashMap<>();

    @Override
    public ProcessLoggerProxy getProcessLogger(String key) {
        List<Entry> target = logs.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        return new ProcessLoggerProxy() {
            @Override
            public Promise<Void> log(ProcessLogLevel level, String message) {
                return log(level, message, null);
            }

            @Override
            public Promise<Void> log(ProcessLogLevel level, String message, String details) {
                target.add(new Entry(level, message, details));
                return Promise.okVoid();
            }
        };
    }

    public List<Entry> entries(String key) {
        return List.copyOf(logs.getOrDefault(key, List.of()));
    }

    /** Makes the log under key the process logger reachable at address. */
    public void registerAt(ActorAddress address, String key) {
        REGISTERED.put(address, getProcessLogger(key));
    }

    /** The process logger registered at address, or null. */
    public static ProcessLoggerProxy registeredAt(ActorAddress address) {
        return REGISTERED.get(address);
    }
}
