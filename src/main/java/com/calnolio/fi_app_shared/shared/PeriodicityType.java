/*
 * Declares the two periodicity values, Monthly and LastMonth.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.superjava.EnhancedBySuperJava;

@EnhancedBySuperJava
public enum PeriodicityType {
    Monthly,
    LastMonth,
}
