/*
 * Gathers named references into one set of generic identifiable references, each made from the OID
 * of the reference that the named reference wraps. The three add methods take an optional, a list
 * or a nullable single value, and each feeds the same set builder. The caller calls build() once
 * the adds are done to get the collected set.
 */
package com.calnolio.fi_app_shared.assistant.dependency;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.ISetBuilder;
import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.common.GenericIdentifiableRef;
import com.calnolio.fi_api.common.NamedRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class SovereignRefsCollector {

    private final ISetBuilder<GenericIdentifiableRef> refs = ISetBuilder.of();

    /**
     * An empty optional adds nothing. A present value is converted in the same way as in
     * addNotNull.
     */
    public void addIfPresent(@NotNull ROptional<@Nullable NamedRef> ref) {
        ref.getAsOptional().ifPresent(refItem -> refs.present(GenericIdentifiableRef.of(refItem.getRef().oid)));
    }

    public void addAll(@NotNull RList<@NotNull NamedRef> ref) {
        ref.forEach(refItem -> refs.present(GenericIdentifiableRef.of(refItem.getRef().oid)));
    }

    public void addNotNull(@Nullable NamedRef ref) {
        if (ref != null) {
            refs.present(GenericIdentifiableRef.of(ref.getRef().oid));
        }
    }
    public ISet<GenericIdentifiableRef> build() {
        return refs.build();
    }
}
