// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.combobox;

import com.calnolio.component.control.message.MessageStrip;
import java.util.function.Supplier;

@FunctionalInterface
public interface ComboBoxValidator<T> {
    Result validate(T value, Reason reason);

    /** NEW_VALUE: a value being chosen; CURRENT_VALUE: a re-check of the value already held. */
    enum Reason { NEW_VALUE, CURRENT_VALUE }

    final class Result {
        public static final Result OK = new Result(null);
        private final Supplier<MessageStrip> message;

        private Result(Supplier<MessageStrip> message) { this.message = message; }

        public static Result failed(Supplier<MessageStrip> message) { return new Result(message); }

        public boolean isOk() { return message == null; }

        /** The strip explaining a failure (built on demand), null when ok. */
        public MessageStrip message() { return message == null ? null : message.get(); }
    }
}
