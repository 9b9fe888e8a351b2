// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.period;

public enum Moment { START_OF_PERIOD, END_OF_PERIOD }
