// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values.posting;

import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.common.Ref;

/** Carries its master (e.g. a GroupRef) and the element it is locked by (e.g. a ConsolidationScopeRef). */
public final class Posting {
    public final MasterCapableRef masterRef;
    public final Ref lockElementRef;
    private final IMap<Integer, PostingBlock> blocks;

    /** Blocks are keyed by their position. */
    public Posting(MasterCapableRef masterRef, Ref lockElementRef, PostingBlock... blocks) {
        this.masterRef = masterRef;
        this.lockElementRef = lockElementRef;
        IMapBuilder<Integer, PostingBlock> builder = IMapBuilder.of();
        for (int i = 0; i < blocks.length; i++) {
            builder.force(i, blocks[i]);
        }
        this.blocks = builder.build();
    }

    public RMap<Integer, PostingBlock> blocks() {
        return blocks;
    }
}
