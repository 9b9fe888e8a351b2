// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration.dto;

import java.util.LinkedHashMap;
import java.util.Map;

public class Settings {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Settings inject(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
