// Stand-in for the platform module com.calnolio.actor_stage, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.api.processlogger;

import com.calnolio.actor.async.Promise;

public interface ProcessLoggerProxy {
    Promise<Void> log(ProcessLogLevel level, String message);

    Promise<Void> log(ProcessLogLevel level, String message, String details);
}
