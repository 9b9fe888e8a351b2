package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.common.Ref;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a way to update the contents of an object (e.g. a script config object) that
 * holds {@link NamedRef} instances in a safe way, when it is uncertain whether these instances
 * may be outdated. This will be achieved by retrieving up-to-date instances of these
 * named refs from a {@link NamedRefApi}.
 */
@EnhancedBySuperJava
public final class NamedRefUpdater {

    /**
     * Updates are kept in the order they were added, and the callbacks run in that order.
     */
    private final @NotNull NamedRefApi namedRefApi;
    private final WList<PendingRefUpdate> pendingUpdates = WList.of();

    public NamedRefUpdater(final @NotNull NamedRefApi namedRefApi) {
        this.namedRefApi = namedRefApi;
    }

    /**
     * Adds a named ref update task, so that the given callback function will be invoked upon
     * {@link #executeUpdate()}, passing the latest version of the named ref instance which
     * was previously provided via the {@code namedRef} parameter.
     * This method may be called multiple times to add multiple update tasks.
     *
     * @param namedRef The named ref to be updated, if present.
     * @param updateCallback The consumer that will be invoked for the given named ref instance
     *                       upon execution of the updater.
     * @return This instance.
     */
    public NamedRefUpdater addNamedRef(final @Nullable NamedRef namedRef,
                                       final Consumer<NamedRef> updateCallback) {
        // A null named ref is skipped silently, so its callback never runs.
        if (namedRef != null) {
            this.pendingUpdates.inject(new PendingRefUpdate(namedRef.getRef(), updateCallback));
        }
        return this;
    }

    /**
     * Queries an up-to-date state of refs from the {@link NamedRefApi} and invokes all the
     * callback functions that have been added to this instance.
     *
     * @return The result of the named ref update.
     */
    public Promise<Void> executeUpdate() {
        // Without pending updates the API is never called.
        if (this.pendingUpdates.isEmpty()) {
            return Promise.okVoid();
        }
        // Duplicate refs are requested only once, but every callback registered for them still
        // runs.
        final IList<Ref> refsToUpdate = this.pendingUpdates.map(pendingUpdate -> pendingUpdate.ref)
                .distinct()
                .collect(IList.collector());
        return this.namedRefApi.namedRefList(refsToUpdate).thenDontWait(updatedRefs -> {
            // If the API does not return a ref, the map lookup yields null and the callback
            // receives null.
            final IMap<Ref, NamedRef> updatedRefsMap = updatedRefs.collect(
                    IMap.collector(NamedRef::getRef, ref -> ref));
            // Pending updates are not cleared, so calling executeUpdate again queries and invokes
            // every callback again.
            for (final PendingRefUpdate pendingUpdate : this.pendingUpdates) {
                pendingUpdate.consumer.accept(updatedRefsMap.get(pendingUpdate.ref));
            }
        }).comment(NamedRefUpdater.class, "executeUpdate", "NamedRefUpdater.java", 73);
    }

    @EnhancedBySuperJava
    private static final class PendingRefUpdate {
        @NotNull private final Ref ref;
        @NotNull private final Consumer<NamedRef> consumer;

        private PendingRefUpdate(final @NotNull Ref ref,
                                 final @NotNull Consumer<NamedRef> consumer) {
            this.ref = ref;
            this.consumer = consumer;
        }
    }
}
