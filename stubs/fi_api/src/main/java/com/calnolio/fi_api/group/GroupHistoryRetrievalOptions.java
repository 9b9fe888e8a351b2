// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.datalevel.DataLevelRef;

public final class GroupHistoryRetrievalOptions {
    public final GroupRef groupRef;
    public final DataLevelRef dataLevelRef;

    private GroupHistoryRetrievalOptions(GroupRef groupRef, DataLevelRef dataLevelRef) {
        this.groupRef = groupRef;
        this.dataLevelRef = dataLevelRef;
    }

    public enum FilterMode { ALL, INDIVIDUAL, EXCLUDE }

    public static final class GroupHistoryRetrievalOptionsBuilder {
        private GroupRef groupRef;
        private DataLevelRef dataLevelRef;

        public GroupHistoryRetrievalOptionsBuilder groupRef(GroupRef groupRef) {
            this.groupRef = groupRef;
            return this;
        }

        public GroupHistoryRetrievalOptionsBuilder dataLevelRef(DataLevelRef dataLevelRef) {
            this.dataLevelRef = dataLevelRef;
            return this;
        }

        public GroupHistoryRetrievalOptions build() {
            return new GroupHistoryRetrievalOptions(groupRef, dataLevelRef);
        }
    }
}
