// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.fi_app_ui.UIContext;

public class AssistantUIContext implements UIContext {
    private final AssistantConfigurationContext configurationContext;
    private final AppContext appContext;

    public AssistantUIContext(AssistantConfigurationContext configurationContext, AppContext appContext) {
        this.configurationContext = configurationContext;
        this.appContext = appContext;
    }

    public AssistantConfigurationContext configurationContext() {
        return configurationContext;
    }

    public AppContext appContext() {
        return appContext;
    }
}
