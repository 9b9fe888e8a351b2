// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.document.element.component.Component;

public interface AssistantConfigurationComponent {
    Promise<Void> loadData(IByteList data);

    Promise<IByteList> saveData(ValidationMessageCallback validationMessageCallback);

    Promise<Void> validateData(ValidationMessageCallback validationMessageCallback);

    boolean hasChanged();

    Component createUIComponent(AppContext appContext);
}
