/*
 * Shared key names for assistant code; the installation and update components read and write the
 * model under ASSISTANT_MODEL in the property store for INITIALIZATION_NAMESPACE.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.base.superjava.EnhancedBySuperJava;

@EnhancedBySuperJava
public final class AssistantConstants {

    private AssistantConstants() {
    }

    public static final String ASSISTANT_MODEL = "AssistantModel";

    public static final String GROUP_REF = "GroupRef";

    public static final String DATA_LEVEL_REF = "DataLevelRef";

    public static final String PERIOD_INTERVAL = "PeriodInterval";

    public static final String NUMBER_FORMAT_SETTING = "NumberFormatSetting";

    public static final String INITIALIZATION_NAMESPACE = "AssistantInitialization";

}
