// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamType;

public final class BeamInfo<T> {
    public final BeamType type;
    private final Class<T> cls;
    private final BeamId id;

    private BeamInfo(Class<T> cls, int packageId, int itemId, String kind) {
        this.cls = cls;
        this.id = new BeamId((long) packageId << 32 | itemId & 0xFFFFFFFFL);
        this.type = new BeamType(kind + cls.getSimpleName());
    }

    public static <T> BeamInfo<T> of(Class<T> cls, int packageId, int itemId) {
        return new BeamInfo<>(cls, packageId, itemId, "");
    }

    public static <T> BeamInfo<T> ofAbstract(Class<T> cls, int packageId, int itemId) {
        return new BeamInfo<>(cls, packageId, itemId, "abstract ");
    }

    public BeamId beamId() {
        return id;
    }

    /** Accepts instances of subclasses too (a superclass constructor validates with its own info). */
    public void validate(T obj) {
        if (!cls.isInstance(obj)) {
            throw new IllegalStateException(obj.getClass().getName() + " is not a " + cls.getName());
        }
    }
}
