package com.calnolio.fi_app_shared.assistant;

import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.collection.list.IByteListBuilder;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.base.scotty.underthehood.PersistentBeamableObject;
import com.calnolio.base.superjava.EnhancedBySuperJava;

import java.util.Arrays;

/**
 * Base class providing convenience when implementing an AssistantModel
 * This base class is not mandatory.
 */
@EnhancedBySuperJava
public abstract class AbstractAssistantModel extends PersistentBeamableObject implements AssistantModel {

    /**
     * Abstract beam registration, so concrete subclasses provide their own BeamInfo.
     */
    public static final BeamInfo<AbstractAssistantModel> BEAM_INFO = BeamInfo.ofAbstract(AbstractAssistantModel.class,
            779, 5469);
    
    /**
     * encapsulates the trivial conversion detail into one place, converting the assistant model into the transport object
     */
    @Override
    public final IByteList toIByteList() {
        // Serializes with a fixed transporter version and binary encoding. Readers must be able to
        // accept that format.
        return IByteListBuilder.of().inject(Scotty.beam(TransporterSettings.Version.V9, TransporterSettings.Encoding.BINARY, this)).build();
    }
    
    @Override
    public AppVersion getModelVersion() {
        // Default version. Subclasses must override it for installation and update to ever store
        // an updated model.
        return AppVersion.DEFAULT_VERSION;
    }
    
    protected final int getModelHash() {
        // Hashes the serialized bytes, so two models with equal content give equal hashes.
        return Arrays.hashCode(toIByteList().toArray());
    }
}
