// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor;

import java.util.Objects;

public final class ActorAddress {
    private final String name;
    private final String alias;

    private ActorAddress(String name, String alias) {
        this.name = Objects.requireNonNull(name);
        this.alias = alias;
    }

    public static ActorAddress of(String name) {
        return new ActorAddress(name, null);
    }

    public ActorAddress withRemoteStageAlias(String alias) {
        return new ActorAddress(name, alias);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ActorAddress && ((ActorAddress) o).name.equals(name) && Objects.equals(((ActorAddress) o).alias, alias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, alias);
    }

    @Override
    public String toString() {
        return alias == null ? name : name + "@" + alias;
    }
}
