// Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_report;

/** PERIOD stands for "every other timeframe" (the configured interval as it is). */
public enum Timeframe { YTD, CONSOLIDATION, PERIOD }
