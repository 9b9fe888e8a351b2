// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.common;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

import java.util.Objects;

@SuppressWarnings("rawtypes")
public final class NamedRef<R extends Ref> implements Beamable {
    public static final BeamInfo<NamedRef> BEAM_INFO = BeamInfo.of(NamedRef.class, 780, 1);
    private final R ref;
    private String name;
    private String iconSource;
    private String rowFormatID;

    private NamedRef(R ref, String name) {
        this.ref = Objects.requireNonNull(ref);
        this.name = name;
    }

    public static <R extends Ref> NamedRef<R> of(R ref, String name) {
        return new NamedRef<>(ref, name);
    }

    public R getRef() {
        return ref;
    }

    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String iconSource() {
        return iconSource;
    }

    public void setIconSource(String iconSource) {
        this.iconSource = iconSource;
    }

    public String rowFormatID() {
        return rowFormatID;
    }

    public void setRowFormatID(String rowFormatID) {
        this.rowFormatID = rowFormatID;
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamedRef && ((NamedRef<?>) o).ref.equals(ref) && Objects.equals(((NamedRef<?>) o).name, name);
    }

    @Override
    public int hashCode() {
        return ref.hashCode();
    }

    @Override
    public String toString() {
        return name + " " + ref;
    }
}
