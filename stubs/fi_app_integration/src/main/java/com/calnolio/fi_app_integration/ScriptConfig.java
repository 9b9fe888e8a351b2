// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.base.string.Name;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.GroupRef;

import java.util.function.Supplier;

public interface ScriptConfig {
    GroupRef groupRef();

    DataLevelRef dataLevelRef();

    MonthOfYearInterval periodInterval();

    MasterCapableRef masterCapableRef();

    Name assistantNodeName();

    void validateGroupSettings(Supplier<String> errorMessageSupplier);

    <T> T value(String name);

    <T> T valueOrDefault(String name, Supplier<T> defaultSupplier);

    void validateNotNullValue(String name, Supplier<String> errorMessageSupplier);

    void validate(Supplier<String> errorMessageSupplier);
}
