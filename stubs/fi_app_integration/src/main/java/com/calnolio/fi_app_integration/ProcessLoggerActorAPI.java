// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.api.processlogger.MemoryProcessLogs;
import com.calnolio.api.processlogger.ProcessLogLevel;
import com.calnolio.api.processlogger.ProcessLoggerProxy;
import com.calnolio.log.records.StackTrace;

public interface ProcessLoggerActorAPI {
    /** Forwards each call to the process logger registered at address (looked up per call). */
    static ProcessLoggerActorAPI of(ActorAddress address) {
        return new ProcessLoggerActorAPI() {
            @Override
            public Promise<Void> logInfo(String message) {
                return send(address, ProcessLogLevel.INFO, message, null);
            }

            @Override
            public Promise<Void> logWarning(String message) {
                return send(address, ProcessLogLevel.WARNING, message, null);
            }

            @Override
            public Promise<Void> logError(String message) {
                return send(address, ProcessLogLevel.ERROR, message, null);
            }

            @Override
            public Promise<Void> logError(String message, StackTrace stackTrace) {
                return send(address, ProcessLogLevel.ERROR, message, message + "\n" + stackTrace);
            }
        };
    }

    private static Promise<Void> send(ActorAddress address, ProcessLogLevel level, String message, String details) {
        ProcessLoggerProxy logger = MemoryProcessLogs.registeredAt(address);
        if (logger == null) {
            return Promise.failed(Failure.badRequest("No process logger at " + address));
        }
        return details == null ? logger.log(level, message) : logger.log(level, message, details);
    }

    Promise<Void> logInfo(String message);

    Promise<Void> logWarning(String message);

    Promise<Void> logError(String message);

    Promise<Void> logError(String message, StackTrace stackTrace);
}
