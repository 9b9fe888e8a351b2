// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

public final class Types {
    private Types() {
    }

    public static BeamType ofInterface(String simpleName) {
        return new BeamType("interface " + simpleName);
    }

    public static BeamType nullable(BeamType type) {
        return new BeamType("nullable " + type.name());
    }
}
