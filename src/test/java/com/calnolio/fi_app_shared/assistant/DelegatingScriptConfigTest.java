/*
 * Checks that AbstractDelegatingScriptConfig answers each ScriptConfig accessor from the wrapped
 * AssistantScriptConfig. It also checks that the validations throw IllegalStateException with the
 * supplied message when the group or a value is missing.
 */
package com.calnolio.fi_app_shared.assistant;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.base.string.Name;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_app_integration.ScriptConfig;
import com.calnolio.fi_app_integration.dto.AssistantScriptConfig;

import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class DelegatingScriptConfigTest {

    @Test
    void everyAccessorAnswersTheWrappedConfig() {
        var interval = MonthOfYearInterval.of(MonthOfYear.of(2024, 1), MonthOfYear.of(2024, 12));
        // Arguments in order: group 1, data level 2, the interval, master-capable group 3, the
        // node name and one value, "rate" = 5.
        ScriptConfig config = delegatingTo(new AssistantScriptConfig(GroupRef.of(1), DataLevelRef.of(2), interval,
                GroupRef.of(3), Name.of("Node"), Map.of("rate", 5)));

        assertEquals(GroupRef.of(1), config.groupRef());
        assertEquals(DataLevelRef.of(2), config.dataLevelRef());
        assertSame(interval, config.periodInterval());
        assertEquals(GroupRef.of(3), config.masterCapableRef());
        assertEquals(Name.of("Node"), config.assistantNodeName());
        // The type witness makes value return the stored entry as an Integer.
        assertEquals(5, config.<Integer>value("rate"));
        // The default supplier is used only for an absent key: "rate" gives 5 and "missing" gives
        // 9.
        assertEquals(5, config.valueOrDefault("rate", () -> 9));
        assertEquals(9, config.valueOrDefault("missing", () -> 9));
        assertDoesNotThrow(() -> config.validateGroupSettings(() -> "no group"));
        assertDoesNotThrow(() -> config.validateNotNullValue("rate", () -> "no rate"));

        // All refs are null and there are no values, so both validations throw.
        ScriptConfig empty = delegatingTo(new AssistantScriptConfig(null, null, null, null, Name.of("Node"), Map.of()));
        assertEquals("no group", assertThrows(IllegalStateException.class,
                () -> empty.validateGroupSettings(() -> "no group")).getMessage());
        assertEquals("no rate", assertThrows(IllegalStateException.class,
                () -> empty.validateNotNullValue("rate", () -> "no rate")).getMessage());
    }

    private static ScriptConfig delegatingTo(AssistantScriptConfig wrapped) {
        // validate is a no-op so that the abstract class can be instantiated.
        return new AbstractDelegatingScriptConfig(wrapped) {
            @Override
            public void validate(Supplier<String> errorMessageSupplier) {
            }
        };
    }
}
