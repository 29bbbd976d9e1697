// Stand-in for Fabric Loader's API (plain stand-in): the folders and entrypoints of the game that
// the stand-in launcher started.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.launch.Launcher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Launcher.gameDir(); }

    /** The game folder's config/. */
    public Path getConfigDir() { return getGameDir().resolve("config"); }

    /** A new instance of each class that fabric.mod.json names under this entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (String className : Launcher.entrypoints(key)) {
            try {
                Class<?> entrypoint = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
                entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not create entrypoint " + className, ex);
            }
        }
        return entrypoints;
    }
}
