// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

/** Lengths. */
public enum Quantum { PX_1 }
