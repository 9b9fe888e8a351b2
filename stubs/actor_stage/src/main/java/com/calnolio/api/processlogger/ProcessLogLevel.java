// Stand-in for the platform module com.calnolio.actor_stage, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.api.processlogger;

public enum ProcessLogLevel {
    INFO, WARNING, ERROR
}
