// Stand-in for Minecraft's PersistentStateManager (class_26): one cached state per id, read from and saved to the world's data folder.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loadedStates = new LinkedHashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    // getOrCreate
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        @SuppressWarnings("unchecked")
        T state = (T) loadedStates.computeIfAbsent(id, key -> {
            Path file = file(key);
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try {
                // Registries go in as null and the type's dataFixType is ignored, whereas the game
                // passes its registries and upgrades older data first.
                return type.deserializer().apply(class_2507.method_30613(file).method_10562("data"), null);
            } catch (IOException ex) {
                throw new UncheckedIOException("Could not read " + file, ex);
            }
        });
        return state;
    }

    // save: writes every dirty state
    public void method_125() {
        loadedStates.forEach((id, state) -> {
            if (!state.method_79()) {
                return;
            }
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), null));
            try {
                Files.createDirectories(directory);
                class_2507.method_30614(root, file(id));
            } catch (IOException ex) {
                throw new UncheckedIOException("Could not save " + id, ex);
            }
            state.method_78(false);
        });
    }

    private Path file(String id) {
        return directory.resolve(id + ".dat");
    }
}
