// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.common.Ref;

public final class ConsolidationScopeRef extends Ref {
    private ConsolidationScopeRef(long oid) {
        super(oid);
    }

    public static ConsolidationScopeRef of(long oid) {
        return new ConsolidationScopeRef(oid);
    }
}
