/*
 * Implements ScriptConfig by forwarding every accessor and the per-value validation helpers to a
 * wrapped AssistantScriptConfig, leaving only validate for subclasses to write. Because the
 * forwarding methods are final, subclasses cannot change how the group, data level, period,
 * master-capable ref, node name or named values are resolved.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.base.string.Name;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_app_integration.ScriptConfig;
import com.calnolio.fi_app_integration.dto.AssistantScriptConfig;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public abstract class AbstractDelegatingScriptConfig implements ScriptConfig {
    private final AssistantScriptConfig delegate;
    /**
     * The delegate is stored without a null check, so a null delegate only surfaces as a
     * NullPointerException when a forwarding method is first called.
     */
    public AbstractDelegatingScriptConfig(AssistantScriptConfig delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final GroupRef groupRef() {
        return delegate.groupRef();
    }
    
    @Override
    public final DataLevelRef dataLevelRef() {
        return delegate.dataLevelRef();
    }
    
    @Override
    public final MonthOfYearInterval periodInterval() {
        return delegate.periodInterval();
    }
    
    @Override
    public final MasterCapableRef masterCapableRef() {
        return delegate.masterCapableRef();
    }
    
    @NotNull
    @Override
    public final Name assistantNodeName() {
        return delegate.assistantNodeName();
    }

    @Override
    public final void validateGroupSettings(Supplier<String> errorMessageSupplier) {
        delegate.validateGroupSettings(errorMessageSupplier);
    }
    
    @Override
    public final <T> T value(String name) {
        return delegate.value(name);
    }
    
    @Override
    public final <T> T valueOrDefault(String name, Supplier<T> defaultSupplier) {
        return delegate.valueOrDefault(name, defaultSupplier);
    }
    
    @Override
    public final void validateNotNullValue(String name, Supplier<String> errorMessageSupplier) {
        delegate.validateNotNullValue(name, errorMessageSupplier);
    }
    
    /**
     * Redeclared abstract so each subclass must supply its own whole-configuration validation,
     * which can build on the final helpers above.
     */
    @Override
    public abstract void validate(Supplier<String> errorMessageSupplier);
}
