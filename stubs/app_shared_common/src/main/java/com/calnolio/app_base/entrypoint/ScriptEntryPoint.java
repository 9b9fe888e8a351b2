// Stand-in for the platform module com.calnolio.app_shared_common, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.app_base.entrypoint;

import com.calnolio.actor.async.Promise;

public interface ScriptEntryPoint {
    Promise<Void> run();
}
