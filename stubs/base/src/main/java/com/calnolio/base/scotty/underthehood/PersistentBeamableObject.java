// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** Fields are numbered from 0 along the class chain; subclasses implement _get/_setFieldValue. */
public abstract class PersistentBeamableObject implements Beamable {
    public static final BeamInfo<PersistentBeamableObject> BEAM_INFO = BeamInfo.ofAbstract(PersistentBeamableObject.class, 1, 1);

    protected PersistentBeamableObject() {
    }

    /** Reads nothing: this class has no persisted fields. */
    protected PersistentBeamableObject(BeamableObjectReader reader) {
    }

    protected static int _txn_staticFieldCount() {
        return 0;
    }

    protected final Object txn_get(int index) {
        return _getFieldValue(index);
    }

    protected final void txn_set(Object value, int index) {
        _setFieldValue(index, value);
    }

    public Object _getFieldValue(int index) {
        throw new IllegalStateException("no field " + index);
    }

    public void _setFieldValue(int index, Object value) {
        throw new IllegalStateException("no field " + index);
    }
}
