/*
 * Tests how ConfigStore reads its properties file, normalises values in its setters, counts
 * changes and writes the file back. Methods run in name order, so the loading test sees the file
 * written here before the setters test alters the shared settings.
 */
package com.telnetro.accessoriesunified.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs in its own JVM, in target/: the store reads target/config/ on first use; the setters run last. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ConfigStoreTest {
    private static final Path FILE = Path.of("config", "accessories-unified-fix.properties");

    @BeforeAll
    static void writeConfig() throws IOException {
        Files.createDirectories(FILE.getParent());
        // Each slot.amounts pair is split on =; the four pairs cover capping, a negative, a
        // non-number and case.
        Files.writeString(FILE, "slot.amounts=ring=99,belt=-2,x=abc,Bad=3\nslot.ring=5\nslot.hand=7\ngroup.order.arm=3\n");
    }

    @Test
    void loadsTheFileWithAmountsListBeforePerSlotKeys() {
        // The id is trimmed and lower-cased; the list's 99 wins over slot.ring=5 and is capped to
        // 64.
        assertEquals(64, ConfigStore.slotAmount("Ring "));
        // -2 is raised to 0.
        assertEquals(0, ConfigStore.slotAmount("belt"));
        assertEquals(7, ConfigStore.slotAmount("hand"));
        // A non-number is dropped, leaving -1.
        assertEquals(-1, ConfigStore.slotAmount("x"));
        assertEquals(3, ConfigStore.slotAmount("bad"));
        // Group names are case-insensitive too.
        assertEquals(3, ConfigStore.groupOrder("ARM"));
        assertEquals(-1, ConfigStore.groupOrder("head"));
    }

    @Test
    void settersBumpTheRevisionCapClearAndDropInvalidIds() throws IOException {
        long revision = ConfigStore.revision();
        ConfigStore.setSlotAmount("Wrist", 100);
        assertEquals(revision + 1, ConfigStore.revision());
        assertEquals(64, ConfigStore.slotAmount("wrist"));
        ConfigStore.setSlotAmount("wrist", -1);
        assertEquals(-1, ConfigStore.slotAmount("wrist"));

        ConfigStore.setSlotsToRemoveText(" wrist, ring ,bad id!, Face, ring");
        // The ids are trimmed and lower-cased, the invalid id and the second ring are dropped, and
        // the rest are joined without spaces.
        assertEquals("wrist,ring,face", ConfigStore.slotsToRemoveText());
        assertEquals(Set.of("wrist", "ring", "face"), ConfigStore.slotsToRemove());
        ConfigStore.setSlotsToAddText("  ");
        assertEquals("", ConfigStore.slotsToAddText());
        ConfigStore.setGroupOrder("arm", -5);
        assertEquals(-1, ConfigStore.groupOrder("arm"));
        ConfigStore.setGroupLayout("  head=hat  ");
        ConfigStore.setSlotAmountOverridesText("belt=2");
        assertEquals(2, ConfigStore.slotAmount("belt"));
        // With ring gone from the list, its own slot.ring=5 key applies.
        assertEquals(5, ConfigStore.slotAmount("ring"));
        // Seven setter calls, one bump each, including the ones that clear a value.
        assertEquals(revision + 7, ConfigStore.revision());

        ConfigStore.save();
        Properties saved = new Properties();
        try (InputStream input = Files.newInputStream(FILE)) {
            saved.load(input);
        }
        assertEquals("wrist,ring,face", saved.getProperty("slots.remove"));
        assertEquals("head=hat", saved.getProperty("group.layout"));
        assertEquals("belt=2", saved.getProperty("slot.amounts"));
        // -5 cleared arm's order, so the key is left out of the file.
        assertEquals(null, saved.getProperty("group.order.arm"));
    }
}
