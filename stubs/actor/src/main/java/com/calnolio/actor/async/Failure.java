// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor.async;

public final class Failure {
    public enum BasicReason { ABORTED, BAD_REQUEST, ERROR }

    private final BasicReason reason;
    private final String message;

    private Failure(BasicReason reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public static Failure error(Throwable error) {
        return new Failure(BasicReason.ERROR, error.getMessage() != null ? error.getMessage() : error.toString());
    }

    public static Failure ofReason(BasicReason reason, String message) {
        return new Failure(reason, message);
    }

    public static Failure badRequest(String message) {
        return new Failure(BasicReason.BAD_REQUEST, message);
    }

    public String message() {
        return message;
    }

    public BasicReason reason() {
        return reason;
    }

    @Override
    public String toString() {
        return reason + ": " + message;
    }
}
