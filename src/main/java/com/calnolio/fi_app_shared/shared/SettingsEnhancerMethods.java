/*
 * Resolves a list of optional named references into a set of consolidation-unit references and
 * stores it in Settings under a key chosen by the caller. Unit references are taken as they are.
 * Scope references are expanded by asking the FiCo actor for those scopes and adding each scope's
 * units. The result arrives asynchronously through a Promise, and the Settings instance passed in
 * is the one that is mutated and returned.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.ISetBuilder;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationScopeRetrievalOptions;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.dto.Settings;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class SettingsEnhancerMethods {

    private SettingsEnhancerMethods() {}

    public static Promise<Settings> addAllConsolidationUnitsToSettings(@NotNull final Settings self,
                                                                       @NotNull final String key,
                                                                       @NotNull final AssistantExecutionContext context,
                                                                       @NotNull final RList<WOptional<NamedRef>> initialValue) {
        // The Settings are only written once the promise completes, so callers must chain on the
        // returned promise rather than read self right away. The set is handed to IList.ofAll in
        // its iteration order.
        return collectConsolidationUnitRefs(context, initialValue)
                .thenMap(consolidationUnitRefs -> {
                    self.inject(key, IList.ofAll(consolidationUnitRefs));
                    return self;
                });
    }

    private static Promise<ISet<ConsolidationUnitRef>> collectConsolidationUnitRefs(@NotNull final AssistantExecutionContext context,
                                                                                    @NotNull final RList<WOptional<NamedRef>> refs) {

        final ISetBuilder<ConsolidationScopeRef> consolidationScopeRefs = ISetBuilder.of();
        final ISetBuilder<ConsolidationUnitRef> targetSet = ISetBuilder.of();

        // Find all consolidation-units and -scopes
        for (final WOptional<NamedRef> wNamedRef : refs) {
            // Empty optionals are skipped, and references that are neither units nor scopes are
            // silently ignored.
            if (!wNamedRef.isPresent()) continue;

            final Ref ref = wNamedRef.get().getRef();
            if (ref instanceof ConsolidationUnitRef) {
                targetSet.present((ConsolidationUnitRef) ref);
            } else if (ref instanceof ConsolidationScopeRef) {
                consolidationScopeRefs.present((ConsolidationScopeRef) ref);
            }
        }

        // With no scopes to expand, no remote call is needed, so Promise.of carries just the units
        // that were named directly.
        if (consolidationScopeRefs.isEmpty()) {
            // Directly return the consolidation-units provided
            return Promise.of(targetSet.build())
                    .comment(SettingsEnhancerMethods.class, "getAllConsolidationUnits", "SettingsEnhancerMethods.java", 85);
        }

        // Obtain all consolidation-units in each consolidation-scope
        final ConsolidationScopeRetrievalOptions options = new ConsolidationScopeRetrievalOptions.ConsolidationScopeRetrievalOptionsBuilder()
                .consolidationScopeRefs(consolidationScopeRefs.build())
                .filterMode(ConsolidationScopeRetrievalOptions.FilterMode.INDIVIDUAL)
                .build();

        // The collected scope refs are passed along with the INDIVIDUAL filter mode. The callback
        // keeps adding to targetSet, the same builder that already holds the direct units, so the
        // result is their union. A unit named both directly and through a scope appears once.
        return FiCoActorApi.of(context.getFiCoActorAddress())
                .consolidationScopeListSet(options)
                .thenMap(scopes -> {
                    for (final ConsolidationScope scope : scopes) {
                        targetSet.presentAll(scope.allConsolidationUnitRefs);
                    }
                    return targetSet.build();
                });
    }
}
