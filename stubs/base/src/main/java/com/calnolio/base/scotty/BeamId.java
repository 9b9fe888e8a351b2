// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty;

/** Packed id: package id in the high 32 bits, item id in the low 32 bits. */
public record BeamId(long value) {
}
