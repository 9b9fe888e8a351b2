// Stand-in for the platform module com.calnolio.fi_dependency, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_dependency;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.fi_api.common.GenericIdentifiableRef;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory dependency registry, one per ActorAddress: a set of (sovereign, operation) registrations. */
public final class DependencyManagementStandIn implements DependencyManagementActorApi {
    private static final Map<ActorAddress, DependencyManagementStandIn> REGISTRIES = new ConcurrentHashMap<>();
    private final Set<Map.Entry<GenericIdentifiableRef, VetoableOperation>> registrations = new LinkedHashSet<>();

    private DependencyManagementStandIn() {
    }

    /** The registry at that address, created empty on first use. */
    public static DependencyManagementStandIn at(ActorAddress address) {
        return REGISTRIES.computeIfAbsent(address, a -> new DependencyManagementStandIn());
    }

    /** Host read-back: the sovereigns registered for that operation (dependent and type), in registration order. */
    public IListSet<GenericIdentifiableRef> sovereignsOf(VetoableOperation operation) {
        return IListSet.ofAll(registrations.stream().filter(r -> r.getValue().equals(operation)).map(Map.Entry::getKey).toList());
    }

    @Override
    public Promise<Boolean> isDependentRegistered(GenericIdentifiableRef dependent) {
        return Promise.of(registrations.stream().anyMatch(r -> r.getValue().ref().equals(dependent)));
    }

    @Override
    public Promise<Void> deregisterAllSovereignsFor(GenericIdentifiableRef dependent) {
        registrations.removeIf(r -> r.getValue().ref().equals(dependent));
        return Promise.okVoid();
    }

    @Override
    public Promise<Void> registerAll(ISet<GenericIdentifiableRef> sovereigns, VetoableOperation operation) {
        for (GenericIdentifiableRef sovereign : sovereigns) {
            registrations.add(Map.entry(sovereign, operation));
        }
        return Promise.okVoid();
    }
}
