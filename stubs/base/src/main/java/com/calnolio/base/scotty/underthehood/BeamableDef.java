// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;

import java.io.IOException;

/** Reader and writer of one beamable class; superClass and field(s) are schema notes only. */
public final class BeamableDef<T> {
    public interface BeamReader<T> {
        T read(BeamableObjectReader reader) throws IOException;
    }

    public interface BeamWriter<T> {
        void write(T obj, ValueWriter out) throws IOException;
    }

    private final String name;
    private BeamReader<? extends T> reader;
    private BeamWriter<? super T> writer;

    BeamableDef(String name) {
        this.name = name;
    }

    public BeamableDef<T> superClass(BeamId superClass) {
        return this;
    }

    public BeamableDef<T> field(int version, String fieldName, BeamType type) {
        return this;
    }

    public BeamableDef<T> transientField(String fieldName) {
        return this;
    }

    public BeamableDef<T> read(BeamReader<? extends T> reader) {
        this.reader = reader;
        return this;
    }

    public BeamableDef<T> write(BeamWriter<? super T> writer) {
        this.writer = writer;
        return this;
    }

    /** Serializer entry: builds an instance from the reader (IOException for an abstract def). */
    public T newInstance(BeamableObjectReader objectReader) throws IOException {
        if (reader == null) {
            throw new IOException(name + " is abstract");
        }
        return reader.read(objectReader);
    }

    /** Serializer entry: writes the fields of obj, which must be a T. */
    @SuppressWarnings("unchecked")
    public void writeFields(Object obj, ValueWriter out) throws IOException {
        if (writer == null) {
            throw new IOException(name + " is abstract");
        }
        ((BeamWriter<Object>) writer).write(obj, out);
    }
}
