// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty;

import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.io.ram.RamTunnel;
import com.calnolio.base.io.ram.RamTunnels;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binary format: header (version name, encoding name), then one value. A beamable value is a tag:
 * NULL; REF + int ref id; or NEW + long beam id + the fields its def writes. Ref ids count NEW tags in order.
 */
public final class Scotty {
    private static final byte NULL = 0, REF = 1, NEW = 2;
    private static final Map<Long, ScottysAgent> AGENTS = new HashMap<>();
    private static final Map<Long, BeamableDef<?>> DEFS = new ConcurrentHashMap<>();

    static {
        for (ScottysAgent agent : ServiceLoader.load(ScottysAgent.class)) {
            for (long id : agent.getManagedBeamIds()) {
                ScottysAgent old = AGENTS.putIfAbsent(id, agent);
                if (old != null) {
                    throw new IllegalStateException("beam id " + id + " claimed by " + old.getClass().getName()
                            + " and " + agent.getClass().getName());
                }
            }
        }
    }

    private Scotty() {
    }

    public static IByteList beam(TransporterSettings.Version version, TransporterSettings.Encoding encoding, Beamable root) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            Writer writer = new Writer(new DataOutputStream(bytes));
            writer.out.writeUTF(version.name());
            writer.out.writeUTF(encoding.name());
            writer.writeBeamable(root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return IByteList.of(bytes.toByteArray());
    }

    public static SafeMaterializer newMaterializer(RamTunnel tunnel) {
        return new SafeMaterializer(tunnel);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Beamable> T replicate(T original) {
        try {
            return (T) newMaterializer(RamTunnels.wrap(beam(TransporterSettings.Version.V9, TransporterSettings.Encoding.BINARY,
                    original))).materializeObjectGraph(original.getClass());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static <T> T materialize(InputStream source, AbstractMaterializerReferenceHandler handler, Class<T> cls) throws IOException {
        handler.objects.clear();
        try {
            DataInputStream in = new DataInputStream(source);
            TransporterSettings.Version.valueOf(in.readUTF());
            TransporterSettings.Encoding.valueOf(in.readUTF());
            T root = new Reader(in, handler).readBeamable(cls);
            if (in.read() != -1) {
                throw new IOException("trailing bytes after the object graph");
            }
            return root;
        } catch (RuntimeException e) {
            throw new IOException("bad beam data: " + e.getMessage(), e);
        }
    }

    private static BeamableDef<?> def(long id) throws IOException {
        BeamableDef<?> def = DEFS.computeIfAbsent(id, k -> AGENTS.containsKey(k) ? AGENTS.get(k).load(k) : null);
        if (def == null) {
            throw new IOException("unknown beam id " + id);
        }
        return def;
    }

    private static final class Writer implements ValueWriter {
        private final DataOutputStream out;
        private final Map<Beamable, Integer> refs = new IdentityHashMap<>();

        Writer(DataOutputStream out) {
            this.out = out;
        }

        @Override
        public ValueWriter writeBeamable(Beamable value) throws IOException {
            Integer ref = value == null ? null : refs.get(value);
            if (value == null) {
                out.writeByte(NULL);
            } else if (ref != null) {
                out.writeByte(REF);
                out.writeInt(ref);
            } else {
                long id = value.beamId().value();
                BeamableDef<?> def = def(id);
                out.writeByte(NEW);
                out.writeLong(id);
                refs.put(value, refs.size());
                def.writeFields(value, this);
            }
            return this;
        }

        @Override
        public ValueWriter writeLong(long value) throws IOException {
            out.writeLong(value);
            return this;
        }

        @Override
        public ValueWriter writeDouble(double value) throws IOException {
            out.writeDouble(value);
            return this;
        }

        @Override
        public ValueWriter writeString(String value) throws IOException {
            byte[] utf8 = value == null ? null : value.getBytes(StandardCharsets.UTF_8);
            out.writeInt(utf8 == null ? -1 : utf8.length);
            if (utf8 != null) {
                out.write(utf8);
            }
            return this;
        }
    }

    private static final class Reader implements ValueReader, BeamableObjectReader {
        private final DataInputStream in;
        private final AbstractMaterializerReferenceHandler handler;
        private int nextRef;

        Reader(DataInputStream in, AbstractMaterializerReferenceHandler handler) {
            this.in = in;
            this.handler = handler;
        }

        @Override
        public <T> T readBeamable(Class<T> cls) throws IOException {
            Beamable value;
            byte tag = in.readByte();
            if (tag == NULL) {
                return null;
            } else if (tag == REF) {
                int ref = in.readInt();
                value = handler.objects.get(ref);
                if (value == null) {
                    throw new IOException("reference to unknown or unfinished object " + ref);
                }
            } else if (tag == NEW) {
                BeamableDef<?> def = def(in.readLong());
                int ref = nextRef++;
                value = (Beamable) def.newInstance(this);
                handler.injectBeamable(value, ref);
            } else {
                throw new IOException("bad tag " + tag);
            }
            if (!cls.isInstance(value)) {
                throw new IOException(value.getClass().getName() + " is not a " + cls.getName());
            }
            return cls.cast(value);
        }

        @Override
        public long readLong() throws IOException {
            return in.readLong();
        }

        @Override
        public double readDouble() throws IOException {
            return in.readDouble();
        }

        @Override
        public String readString() throws IOException {
            int length = in.readInt();
            if (length < -1 || length > in.available()) {
                throw new IOException("bad string length " + length);
            }
            return length < 0 ? null : new String(in.readNBytes(length), StandardCharsets.UTF_8);
        }

        @Override
        public ValueReader position(String fieldName) {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void validate(Object obj, BeamInfo<?> info) {
            ((BeamInfo<Object>) info).validate(obj);
        }
    }
}
