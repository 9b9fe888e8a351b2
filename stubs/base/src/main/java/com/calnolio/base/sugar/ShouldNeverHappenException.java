// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.sugar;

public class ShouldNeverHappenException extends RuntimeException {
    public ShouldNeverHappenException(String message) {
        super(message);
    }
}
