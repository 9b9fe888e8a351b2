// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.fi_api.common.Entity;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationScopeRetrievalOptions;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.Group;
import com.calnolio.fi_api.group.GroupHistory;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions;
import com.calnolio.fi_api.group.GroupRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory FiCo server, one per ActorAddress. Hosts fill it through put. */
public final class FiCoStandIn implements FiCoActorApi {
    private static final Map<ActorAddress, FiCoStandIn> SERVERS = new ConcurrentHashMap<>();
    private final Map<Ref, Entity<?>> entities = new LinkedHashMap<>();
    private final Map<List<Ref>, GroupHistory> histories = new LinkedHashMap<>();

    private FiCoStandIn() {
    }

    /** The server registered at that address, created empty on first use. */
    public static FiCoStandIn at(ActorAddress address) {
        return SERVERS.computeIfAbsent(address, a -> new FiCoStandIn());
    }

    /** Stores a Group, ConsolidationScope or ConsolidationUnit. */
    public FiCoStandIn put(Entity<?> entity) {
        entities.put(entity.ref(), entity);
        return this;
    }

    /** Stores the history of a group at a data level. */
    public FiCoStandIn put(GroupRef group, DataLevelRef dataLevel, GroupHistory history) {
        histories.put(Arrays.asList(group, dataLevel), history);
        return this;
    }

    @Override
    public Promise<Group> lookupGroup(GroupRef ref) {
        return find(ref);
    }

    @Override
    public Promise<GroupHistory> groupHistory(GroupHistoryRetrievalOptions options) {
        GroupHistory history = histories.get(Arrays.asList(options.groupRef, options.dataLevelRef));
        return history == null ? Promise.failed(Failure.badRequest("No history for " + options.groupRef + "/" + options.dataLevelRef))
                : Promise.of(history);
    }

    @Override
    public Promise<ConsolidationScope> lookupConsolidationScope(ConsolidationScopeRef ref) {
        return find(ref);
    }

    @Override
    public Promise<IList<ConsolidationUnit>> lookupConsolidationUnits(ConsolidationScopeRef ref) {
        return this.<ConsolidationScope>find(ref).thenAwait(scope -> findAll(scope.allConsolidationUnitRefs));
    }

    @Override
    public Promise<IListSet<ConsolidationScope>> consolidationScopeListSet(ConsolidationScopeRetrievalOptions options) {
        return this.<ConsolidationScope>findAll(options.consolidationScopeRefs).thenMap(scopes -> IListSet.ofAll(scopes));
    }

    private <T> Promise<T> find(Ref ref) {
        return this.<T>findAll(List.of(ref)).thenMap(found -> found.first());
    }

    @SuppressWarnings("unchecked")
    private <T> Promise<IList<T>> findAll(Iterable<? extends Ref> refs) {
        List<T> found = new ArrayList<>();
        for (Ref ref : refs) {
            Entity<?> entity = entities.get(ref);
            if (entity == null) {
                return Promise.failed(Failure.badRequest("Unknown " + ref));
            }
            found.add((T) entity);
        }
        return Promise.of(IList.ofAll(found));
    }
}
