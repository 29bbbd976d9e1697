/*
 * Runs the mod end to end: each test fills a fresh temporary game folder with the sample slots.txt
 * and groups.txt and, if given, the mod's properties file, then launches a child JVM on the test
 * classpath and pipes it one command per line. The child's merged stdout and stderr come back as
 * one string. That string is checked either line by line in any order (assertShows) or as an exact
 * run of lines (a joined block or startsWith).
 */
package com.telnetro.accessoriesunified;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job as a player meets it: the stand-in launcher, with the mod's own fabric.mod.json and
 * mixin config, starts the stand-in client in a child JVM on a copy of the sample game folder and
 * is fed typed commands.
 */
class ModJobsTest {
    /**
     * Without a basedir property the path starts from the parent of the working directory.
     */
    private static final Path SAMPLE = Path.of(System.getProperty("basedir", ".."), "stubs", "game", "accessories");
    private static final Path CONFIG = Path.of("config", "accessories-unified-fix.properties");

    @TempDir
    Path gameDir;

    /**
     * Call this once per test: Files.copy will not overwrite, so a second call fails on the
     * existing slots.txt. A null config writes no file.
     */
    private String play(String config, String... commands) throws IOException, InterruptedException {
        Files.createDirectories(gameDir.resolve("accessories"));
        for (String file : List.of("slots.txt", "groups.txt")) Files.copy(SAMPLE.resolve(file), gameDir.resolve("accessories").resolve(file));
        if (config != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve(CONFIG), config);
        }
        // The child uses the same java binary and classpath as the test; stderr is merged so log
        // lines reach the returned text through one reader.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString())
                .redirectErrorStream(true).start();
        // Closing the stream after the last newline ends the child's input.
        try (OutputStream input = game.getOutputStream()) {
            input.write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reads until the child closes its output, so the text is whole before the exit checks.
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child's output is the failure message.
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), output);
        assertEquals(0, game.exitValue(), output);
        return output;
    }

    /**
     * Each line must be followed by a separator, so "saved" does not match a line "saved twice";
     * order is not checked.
     */
    private static void assertShows(String output, String... lines) {
        for (String line : lines) assertTrue(output.contains(line + System.lineSeparator()), "missing: " + line + "\n" + output);
    }

    @Test
    void modLoadingCreatesTheModMenuEntrypointAndAppliesBothMixinSides() throws Exception {
        String output = play("slot.amounts=ring=2\n", "config", "slots", "aether");
        assertShows(output, "screen Accessories Unified Fix — Configuração",
                "slot ring amount=2 order=70 translation=accessories.slot.ring", "aether accessories button hidden");
    }

    @Test
    void pluginAppliesTheExperimentalScreenMixinWithMouseTweaksAndThatScreen() throws Exception {
        assertShows(play(null, "open experimental", "wheel"), "wheel tweak skipped");
    }

    @Test
    void slotTypesGetAmountsRemovalsAndAddedSlots() throws Exception {
        // ring takes 3 from the list and belt 2 from its own key; removed face stays listed with
        // amount 0; ns:ear is added at amount 1, order 1000, with its colon turned into a dot.
        String output = play("slot.amounts=ring=3\nslot.belt=2\nslots.remove=face\nslots.add=ns:ear\n", "slots");
        assertShows(output, "slot ring amount=3 order=70 translation=accessories.slot.ring",
                "slot belt amount=2 order=90 translation=accessories.slot.belt",
                "slot face amount=0 order=20 translation=accessories.slot.face",
                "slot hat amount=1 order=10 translation=accessories.slot.hat",
                "slot ns:ear amount=1 order=1000 translation=accessories.slot.ns.ear");
    }

    @Test
    void slotGroupsGetTheLayoutAndOrder() throws Exception {
        // The joined block checks order too: feet moves first at 0, ring leaves arm for misc,
        // charm leaves misc, and neck is new. Misc is expected as [ear, ring] though the layout
        // names ring first.
        String output = play("group.layout=misc=ring,ear;neck=necklace\ngroup.order.feet=0\nslots.remove=charm\n", "groups");
        assertTrue(output.contains(String.join(System.lineSeparator(),
                "group feet order=0 translation=accessories.slot_group.feet slots=[shoes]",
                "group head order=10 translation=accessories.slot_group.head slots=[face, hat]",
                "group neck order=10 translation=accessories.slot_group.neck slots=[necklace]",
                "group chest order=20 translation=accessories.slot_group.chest slots=[back, cape]",
                "group arm order=30 translation=accessories.slot_group.arm slots=[hand, wrist]",
                "group leg order=40 translation=accessories.slot_group.leg slots=[anklet, belt]",
                "group misc order=60 translation=accessories.slot_group.misc slots=[ear, ring]")), output);
    }

    @Test
    void configScreenShowsEveryFieldFilledFromTheStore() throws Exception {
        String output = play("slots.add=ear\nslot.amounts=ring=2\ngroup.order.head=1\ngroup.layout=misc=ear\n", "config");
        // Numbering runs on across both categories.
        assertShows(output, "category Slots", "category Categorias e ordem",
                "3. Adicionar slots personalizados = [ear] default=[]",
                "4. Desativar/remover slots existentes = [] default=[]",
                "5. Quantidade por slot (ID=quantidade) = [ring=2] default=[]",
                "7. Braços — ordem (-1 = padrão) = [-1] (-1 to 10000) default=[-1]",
                "10. Cabeça — ordem (-1 = padrão) = [1] (-1 to 10000) default=[-1]",
                "13. Sem categoria — ordem (-1 = padrão) = [-1] (-1 to 10000) default=[-1]",
                "14. Distribuição manual (grupo=slots) = [misc=ear] default=[]");
    }

    @Test
    void savingWritesTheFileAndTakesEffectWithoutARestart() throws Exception {
        // Entry 7 is the arm order and 5 the amount list; 20000 and -2 are refused, then 0 and
        // ring=3 save together.
        String output = play(null, "config", "set 7 20000", "save", "set 7 -2", "save", "set 7 0", "set 5 ring=3", "save",
                "slots", "groups");
        assertShows(output, "save refused: Braços — ordem (-1 = padrão): too large: the maximum is 10000",
                "save refused: Braços — ordem (-1 = padrão): too small: the minimum is -1", "saved",
                "slot ring amount=3 order=70 translation=accessories.slot.ring");
        // hat comes straight after saved, so nothing is printed between them.
        assertTrue(output.contains("saved" + System.lineSeparator() + "slot hat"), output);
        // The groups listing now opens with arm at its saved order 0.
        assertTrue(output.contains("slot charm amount=1 order=120 translation=accessories.slot.charm"
                + System.lineSeparator() + "group arm order=0"), output);
        String saved = Files.readString(gameDir.resolve(CONFIG));
        // The backslash is how java.util.Properties escapes = inside a value.
        assertTrue(saved.contains("slot.amounts=ring\\=3") && saved.contains("group.order.arm=0"), saved);
    }

    @Test
    void configStoreThatCannotReadItsFileIsLoggedAndStaysUsable() throws Exception {
        // A directory at the file's path makes the read fail.
        Files.createDirectories(gameDir.resolve(CONFIG));
        String output = play(null, "slots", "config", "set 5 ring=2", "save", "slots");
        assertTrue(output.contains("[Accessories Unified Fix] Could not read config"), output);
        assertShows(output, "slot ring amount=1 order=70 translation=accessories.slot.ring",
                "slot ring amount=2 order=70 translation=accessories.slot.ring");
    }

    @Test
    void inventoryProfilesNextScrollingIsCancelledOnlyOnTheAccessoriesScreen() throws Exception {
        String output = play(null, "scroll", "open", "scroll", "close", "scroll");
        // startsWith fixes the first lines, so startup, open and close print nothing of their own.
        assertTrue(output.startsWith(String.join(System.lineSeparator(), "scroll ran", "scroll cancelled", "scroll ran")), output);
    }

    @Test
    void mouseTweaksWheelIsSkippedOnTheAccessoriesScreen() throws Exception {
        String output = play(null, "open", "wheel", "close", "wheel");
        // The first wheel comes while the screen is open.
        assertTrue(output.startsWith(String.join(System.lineSeparator(), "wheel tweak skipped", "wheel tweak runs")), output);
    }

    @Test
    void aetherAccessoriesButtonStaysHidden() throws Exception {
        assertShows(play(null, "aether"), "aether accessories button hidden");
    }
}
