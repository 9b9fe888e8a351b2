// Stand-in for the platform module com.calnolio.actor_stage, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.api.propertystore;

import com.calnolio.actor.async.Promise;

public interface PropertyStore {
    Promise<Object> getProperty(String key);

    Promise<Void> setProperty(String key, Object value);
}
