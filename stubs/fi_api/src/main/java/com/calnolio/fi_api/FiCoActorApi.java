// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationScopeRetrievalOptions;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.Group;
import com.calnolio.fi_api.group.GroupHistory;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions;
import com.calnolio.fi_api.group.GroupRef;

public interface FiCoActorApi {
    ActorAddress ADDRESS = ActorAddress.of("FiCo");

    /** A view on the FiCo stand-in registered at that address (see FiCoStandIn.at). */
    static FiCoActorApi of(ActorAddress address) {
        return FiCoStandIn.at(address);
    }

    Promise<Group> lookupGroup(GroupRef ref);

    Promise<GroupHistory> groupHistory(GroupHistoryRetrievalOptions options);

    Promise<ConsolidationScope> lookupConsolidationScope(ConsolidationScopeRef ref);

    /** The scope's allConsolidationUnitRefs, resolved in that order. */
    Promise<IList<ConsolidationUnit>> lookupConsolidationUnits(ConsolidationScopeRef ref);

    Promise<IListSet<ConsolidationScope>> consolidationScopeListSet(ConsolidationScopeRetrievalOptions options);
}
