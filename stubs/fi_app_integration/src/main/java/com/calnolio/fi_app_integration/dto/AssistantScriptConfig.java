// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration.dto;

import com.calnolio.base.string.Name;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.GroupRef;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

public class AssistantScriptConfig {
    private final GroupRef groupRef;
    private final DataLevelRef dataLevelRef;
    private final MonthOfYearInterval periodInterval;
    private final MasterCapableRef masterCapableRef;
    private final Name assistantNodeName;
    private final Map<String, Object> values;

    public AssistantScriptConfig(GroupRef groupRef, DataLevelRef dataLevelRef, MonthOfYearInterval periodInterval,
            MasterCapableRef masterCapableRef, Name assistantNodeName, Map<String, ?> values) {
        this.groupRef = groupRef;
        this.dataLevelRef = dataLevelRef;
        this.periodInterval = periodInterval;
        this.masterCapableRef = masterCapableRef;
        this.assistantNodeName = Objects.requireNonNull(assistantNodeName, "assistantNodeName");
        this.values = new HashMap<>(values);
    }

    public GroupRef groupRef() {
        return groupRef;
    }

    public DataLevelRef dataLevelRef() {
        return dataLevelRef;
    }

    public MonthOfYearInterval periodInterval() {
        return periodInterval;
    }

    public MasterCapableRef masterCapableRef() {
        return masterCapableRef;
    }

    public Name assistantNodeName() {
        return assistantNodeName;
    }

    /** The group settings are the group, its data level and the period. */
    public void validateGroupSettings(Supplier<String> errorMessageSupplier) {
        if (groupRef == null || dataLevelRef == null || periodInterval == null) {
            throw new IllegalStateException(errorMessageSupplier.get());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T value(String name) {
        return (T) values.get(name);
    }

    public <T> T valueOrDefault(String name, Supplier<T> defaultSupplier) {
        T value = value(name);
        return value != null ? value : defaultSupplier.get();
    }

    public void validateNotNullValue(String name, Supplier<String> errorMessageSupplier) {
        if (value(name) == null) {
            throw new IllegalStateException(errorMessageSupplier.get());
        }
    }
}
