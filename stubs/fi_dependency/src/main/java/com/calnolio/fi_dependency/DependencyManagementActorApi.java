// Stand-in for the platform module com.calnolio.fi_dependency, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_dependency;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.fi_api.common.GenericIdentifiableRef;

public interface DependencyManagementActorApi {
    /** A view on the registry stand-in at that address (see DependencyManagementStandIn.at). */
    static DependencyManagementActorApi of(ActorAddress address) {
        return DependencyManagementStandIn.at(address);
    }

    Promise<Boolean> isDependentRegistered(GenericIdentifiableRef dependent);

    Promise<Void> deregisterAllSovereignsFor(GenericIdentifiableRef dependent);

    /** One registration (sovereign, operation) per sovereign; the dependent is the operation's ref. */
    Promise<Void> registerAll(ISet<GenericIdentifiableRef> sovereigns, VetoableOperation operation);
}
