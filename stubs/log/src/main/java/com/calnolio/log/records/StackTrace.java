// Stand-in for the platform module com.calnolio.log, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.log.records;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTrace {
    private final String text;

    private StackTrace(String text) {
        this.text = text;
    }

    public static StackTrace of(Throwable error) {
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return new StackTrace(out.toString().stripTrailing());
    }

    @Override
    public String toString() {
        return text;
    }
}
