// Stand-in for Accessories' data loading (working replacement): reads a plain data file from the
// game folder's accessories/ folder, one entry a line of fields split by white space; blank lines
// and lines starting with # are skipped.
package io.wispforest.accessories.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

final class DataFiles {
    private DataFiles() {}

    static List<String[]> read(String fileName) {
        Path path = FabricLoader.getInstance().getGameDir().resolve("accessories").resolve(fileName);
        try {
            return Files.readAllLines(path).stream()
                    .map(String::trim)
                    .filter(line -> !line.isEmpty() && !line.startsWith("#"))
                    .map(line -> line.split("\\s+"))
                    .toList();
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not read " + path, ex);
        }
    }
}
