/*
 * Abstract actor base for consolidation scripts that work directly against a basis actor and read
 * group data from a co actor. The constructor turns the two given addresses into API handles and
 * takes the posting and query APIs from the basis handle. afterStart then requests the configured
 * group and its history at the configured data level, and stores both promises in fields for
 * subclasses to await.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.Actor;
import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.group.Group;
import com.calnolio.fi_api.group.GroupHistory;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions;
import com.calnolio.fi_api.values.posting.PostingApi;
import com.calnolio.fi_api.values.query.QueryApi;
import com.calnolio.fi_app_integration.AssistantActorAPI;
import com.calnolio.fi_app_integration.ScriptConfig;

/**
 * <p>The base class for consolidation scripts.</p>
 *
 * <p>An implementation of this class can directly interact with a FiBasis actor.</p>
 *
 * @param <T> The concrete type of the config object used by this script instance.
 */
@EnhancedBySuperJava
public abstract class ConsolidationScript<T extends ScriptConfig> extends Actor implements AssistantActorAPI {

    protected final T config;
    protected final FiBasisActorApi fiBasisActorApi;
    protected final PostingApi postingApi;
    protected final QueryApi queryApi;

    /** The FiCo actor */
    protected final FiCoActorApi fiCoActorApi;

    /**
     * Both promises are null until afterStart runs, so subclasses may read them only from code
     * that runs after start.
     */
    protected Promise<Group> groupPromise;
    protected Promise<GroupHistory> historyPromise;

    protected ConsolidationScript(final ActorAddress me, final String key,
                                  final ActorAddress fiBasisActorAdress, final ActorAddress fiCoActorAdress, final T config) {
        super(me, key);
        this.fiBasisActorApi = FiBasisActorApi.of(fiBasisActorAdress);
        this.fiCoActorApi = FiCoActorApi.of(fiCoActorAdress);
        // These two APIs come from the basis handle, so they must be assigned after it.
        this.postingApi = this.fiBasisActorApi.postingApi();
        this.queryApi = this.fiBasisActorApi.queryApi();
        this.config = config;
    }

    @Override
    protected Promise<Void> afterStart() {
        super.afterStart();
        this.groupPromise = fiCoActorApi.lookupGroup(this.config.groupRef());
        final GroupHistoryRetrievalOptions options = new GroupHistoryRetrievalOptions.GroupHistoryRetrievalOptionsBuilder().groupRef(this.config.groupRef())
                .dataLevelRef(this.config.dataLevelRef()).build();
        this.historyPromise = fiCoActorApi.groupHistory(options);
        // Returns without waiting for either lookup; a failed lookup only shows up when a subclass
        // awaits the stored promise.
        return Promise.okVoid();
    }
}
