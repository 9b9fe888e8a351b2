// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control;

import com.calnolio.base.collection.Update;
import java.util.function.Function;

/** Makes the component shown for one element. */
public interface Projector<T, C> {
    Projection<C> project(T input);

    /** Maps an update of an element to an update of its existing projection; null: keep the row as it is. */
    default Function<Update<T>, Update<Projection<C>>> updateMapper() { return null; }
}
