/*
 * Checks that a TestModel written with toIByteList and read back is a distinct but equal object
 * with the same model hash. It also checks that the hash changes when the ref's name or the
 * version changes.
 */
package com.calnolio.fi_app_shared.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class AssistantModelTest {

    @Test
    void bytesMaterializeToAnEqualModelAndTheHashFollowsContent() throws IOException {
        var model = new TestModel(NamedRef.of(AccountRef.of(7), "Cash"), 3);

        var back = TestModel.read(model.toIByteList());

        assertNotSame(model, back);
        assertEquals(model, back);
        assertEquals(model.getModelHash(), back.getModelHash());
        back.ref.setName("Bank");
        assertNotEquals(model.getModelHash(), back.getModelHash());
        // The name is restored first, so the next hash difference comes from the version alone.
        back.ref.setName("Cash");
        back.version = 4;
        assertNotEquals(model.getModelHash(), back.getModelHash());
    }
}
