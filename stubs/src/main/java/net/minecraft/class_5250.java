// Stand-in for Minecraft's MutableText (class_5250): a literal or translatable text with appended siblings; no drawing, so formatting is accepted but not shown.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String content;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content, Object[] args) {
        this.content = content;
        this.args = args;
    }

    /**
     * The argument is dropped here, while Minecraft's MutableText stores it in the text's style;
     * getString returns the plain content there as well, so the string results are the same either
     * way.
     */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? content : translate());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private String translate() {
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        return String.format(language().getOrDefault(content, content), resolved);
    }

    // Reads assets/<namespace>/lang/en_us.json from every class path root, as the game's language manager does.
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL url : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    Path assets = "jar".equals(url.getProtocol())
                            ? FileSystems.newFileSystem(url.toURI(), Map.of()).getPath("assets")
                            : Path.of(url.toURI());
                    try (Stream<Path> namespaces = Files.list(assets)) {
                        for (Path file : namespaces.map(dir -> dir.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                                language.putAll(entries);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                throw new IllegalStateException("Could not read the language files", ex);
            }
        }
        return language;
    }
}
