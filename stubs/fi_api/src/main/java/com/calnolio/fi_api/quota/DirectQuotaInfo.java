// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.quota;

/** A direct quota (e.g. 0.8 for 80 %). */
public record DirectQuotaInfo(double quota) {
}
