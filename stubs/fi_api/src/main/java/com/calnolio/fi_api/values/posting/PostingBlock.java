// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values.posting;

import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;

public final class PostingBlock {
    private final IMap<PostingLine.Key, PostingLine> lines;

    /** Lines keyed by their key; a later line with an equal key replaces the earlier one. */
    public PostingBlock(PostingLine... lines) {
        IMapBuilder<PostingLine.Key, PostingLine> builder = IMapBuilder.of();
        for (PostingLine line : lines) {
            builder.force(line.key, line);
        }
        this.lines = builder.build();
    }

    public RMap<PostingLine.Key, PostingLine> lineLookup() {
        return lines;
    }
}
