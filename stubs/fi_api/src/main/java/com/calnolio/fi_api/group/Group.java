// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.common.Entity;

public final class Group extends Entity<GroupRef> {
    public Group(GroupRef ref, String name) {
        super(ref, name);
    }
}
