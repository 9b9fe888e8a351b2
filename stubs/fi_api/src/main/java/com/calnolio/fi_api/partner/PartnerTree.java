// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.partner;

import com.calnolio.base.collection.list.IList;
import com.calnolio.fi_api.common.NamedRef;

/** Every node payload of the tree, in order. */
public record PartnerTree(IList<NamedRef<?>> payloads) {
}
