/*
 * Checks that ResourceLoader.find, given the module name, yields this module's own
 * _ResourceLoader. It also checks that the loader opens a text file packaged beside that class,
 * whose trimmed UTF-8 content is compared, and that opening a name with no resource returns null
 * rather than throwing.
 */
package com.calnolio.fi_app_shared.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnolio.base.io.resource.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ResourceLoaderTest {

    @Test
    void hostFindsTheModulesLoaderAndOpensAResourceOfItsPackage() throws IOException {
        ResourceLoader loader = ResourceLoader.find("com.calnolio.fi_app_shared").orElseThrow();

        assertInstanceOf(_ResourceLoader.class, loader);
        try (InputStream in = loader.open("loader-check.txt")) {
            assertEquals("packaged beside _ResourceLoader", new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        }
        assertNull(loader.open("missing.txt"));
    }
}
