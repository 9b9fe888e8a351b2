/*
 * Minimal assistant model for controller tests: a nullable named ref plus a version, serialized
 * with Scotty through the nested Agent. The reading constructor and the Agent's writer lambda both
 * handle ref first and version second, so they must stay in step. validate fails with "no ref"
 * unless a ref is set. collectSovereignRefs reports that ref's identity, and the remaining model
 * hooks return empty or neutral values.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.io.ram.RamTunnels;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.fi_api.common.GenericIdentifiableRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.relation.PeriodShift;
import com.calnolio.fi_app_integration.AssistantConfigurationContext;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.ValidationMessageCallback;
import com.calnolio.fi_app_integration.dto.Settings;
import com.calnolio.fi_app_shared.assistant.dependency.SovereignRefsCollector;

import java.io.IOException;
import java.util.Objects;

/** The tests' assistant model (beam id 901:1): one named ref and a version; valid only with a ref. */
public final class TestModel extends AbstractAssistantModel {
    /**
     * Shared identity: beamId returns it, and the Agent registers and loads only this id.
     */
    public static final BeamInfo<TestModel> BEAM_INFO = BeamInfo.of(TestModel.class, 901, 1);
    public NamedRef<?> ref;
    public long version;
    /**
     * Set only by updateFrom and read by hasChanged; it is not written by the Agent.
     */
    public boolean changed;
    /**
     * Last context handed to validate, kept for inspection; it is not serialized.
     */
    public AssistantConfigurationContext validatedWith;

    public TestModel(NamedRef<?> ref, long version) {
        this.ref = ref;
        this.version = version;
    }

    /**
     * Reads the fields in the order the Agent writes them, then lets reader.validate check the
     * object against BEAM_INFO.
     */
    TestModel(BeamableObjectReader reader) throws IOException {
        ValueReader in = reader.position("ref");
        ref = in.readBeamable(NamedRef.class);
        version = in.readLong();
        reader.validate(this, BEAM_INFO);
    }

    /**
     * Decodes a whole object graph from the bytes via Scotty's materializer, which reaches this
     * class through the Agent's reader.
     */
    public static TestModel read(IByteList bytes) throws IOException {
        return Scotty.newMaterializer(RamTunnels.wrap(bytes)).materializeObjectGraph(TestModel.class);
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @Override
    public AppVersion getModelVersion() {
        // The version is cast to int and used as the major part, so version 4 gives 4.0.0.
        return AppVersion.of((int) version, 0, 0);
    }

    @Override
    public void updateFrom(AssistantModel other) {
        // Unchecked cast: an argument of another model type throws ClassCastException.
        ref = ((TestModel) other).ref;
        version = ((TestModel) other).version;
        changed = true;
    }

    @Override
    public Promise<Void> validate(ValidationMessageCallback callback, AssistantConfigurationContext context) {
        // Recorded before the ref check, so it is set on both outcomes.
        validatedWith = context;
        if (ref != null) {
            return Promise.okVoid();
        }
        // The callback gets the text first; the failed promise then carries the same text as a bad
        // request.
        callback.accept("no ref");
        return Promise.failed(Failure.badRequest("no ref"));
    }

    @Override
    public ISet<GenericIdentifiableRef> collectSovereignRefs() {
        var collector = new SovereignRefsCollector();
        // A null ref adds nothing, so a model without a ref yields an empty set.
        collector.addNotNull(ref);
        return collector.build();
    }

    @Override
    public boolean hasChanged() {
        return changed;
    }

    @Override
    public Promise<Settings> toSettings(AssistantExecutionContext executionContext) {
        return Promise.of(new Settings());
    }

    @Override
    public ISet<Ref> getTargetAdjustmentLevelRefs() {
        return ISet.of();
    }

    @Override
    public PeriodShift getPeriodShift() {
        return PeriodShift.NO_SHIFT;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ref and version only, ignoring changed and validatedWith; hashCode uses version
        // alone, which stays consistent with this.
        return o instanceof TestModel && Objects.equals(((TestModel) o).ref, ref) && ((TestModel) o).version == version;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(version);
    }

    /** Beams TestModel; provided as a ScottysAgent by the test descriptor. */
    public static final class Agent implements ScottysAgent {
        @Override
        public long[] getManagedBeamIds() {
            return new long[] {BEAM_INFO.beamId().value()};
        }

        @Override
        public BeamableDef<?> load(long id) {
            // Any other id gets null; the definition names AbstractAssistantModel as superclass
            // and writes ref then version, mirroring the reading constructor.
            return id != BEAM_INFO.beamId().value() ? null : ScottysAgent.register(BEAM_INFO, "TestModel")
                    .superClass(AbstractAssistantModel.BEAM_INFO.beamId())
                    .read(TestModel::new)
                    .write((model, out) -> out.writeBeamable(model.ref).writeLong(model.version));
        }
    }
}
