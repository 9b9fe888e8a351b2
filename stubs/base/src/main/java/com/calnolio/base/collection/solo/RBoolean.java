// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

public interface RBoolean {
    boolean get();

    void onChanged(Consumer<? super Change<Boolean>> listener);
}
