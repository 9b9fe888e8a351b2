// Stand-in for the platform module com.calnolio.fi_dependency, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_dependency;

import com.calnolio.fi_api.common.GenericIdentifiableRef;

/** The dependent (ref) vetoes this operation type on its sovereigns. */
public record VetoableOperation(GenericIdentifiableRef ref, DefaultVetoableOperationType type) {
    public static VetoableOperation of(GenericIdentifiableRef dependent, DefaultVetoableOperationType type) {
        return new VetoableOperation(dependent, type);
    }
}
