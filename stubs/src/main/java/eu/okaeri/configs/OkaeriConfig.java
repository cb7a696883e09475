// Replacement for okaeri-configs (eu.okaeri.configs.OkaeriConfig): a config whose fields are its
// keys. saveDefaults writes a missing file from the fields (header and comments from the
// annotations); load reads the file back into the fields (keys missing from the file keep the
// field's value), and load(true) then writes the file again so it lists every key.
package eu.okaeri.configs;

import eu.okaeri.configs.annotation.Comment;
import eu.okaeri.configs.annotation.Header;
import eu.okaeri.configs.configurer.Configurer;
import eu.okaeri.configs.exception.OkaeriException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class OkaeriConfig {

    private Configurer configurer;
    private File bindFile;

    public OkaeriConfig withConfigurer(Configurer configurer) {
        this.configurer = configurer;
        return this;
    }

    public OkaeriConfig withBindFile(File bindFile) {
        this.bindFile = bindFile;
        return this;
    }

    /** Writes the file from the fields when it does not exist yet. */
    public OkaeriConfig saveDefaults() {
        if (!requireBindFile().exists()) save();
        return this;
    }

    public OkaeriConfig save() {
        File file = requireBindFile();
        LinkedHashMap<String, Object> values = ConfigMapper.toMap(this);
        Map<String, List<String>> comments = new LinkedHashMap<>();
        for (Field field : ConfigMapper.fields(getClass())) {
            Comment comment = field.getAnnotation(Comment.class);
            if (comment != null) comments.put(field.getName(), Arrays.asList(comment.value()));
        }
        String text = requireConfigurer().write(header(), values, comments);
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) Files.createDirectories(parent.toPath());
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new OkaeriException("Cannot write " + file, e);
        }
        return this;
    }

    public OkaeriConfig load() {
        File file = requireBindFile();
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new OkaeriException("Cannot read " + file, e);
        }
        ConfigMapper.fromMap(this, requireConfigurer().read(text));
        return this;
    }

    /** Loads, then (update) writes the file back with every key. */
    public OkaeriConfig load(boolean update) {
        load();
        if (update) save();
        return this;
    }

    private List<String> header() {
        List<String> lines = new ArrayList<>();
        for (Header header : getClass().getAnnotationsByType(Header.class)) {
            lines.addAll(Arrays.asList(header.value()));
        }
        return lines;
    }

    private File requireBindFile() {
        if (bindFile == null) throw new OkaeriException(getClass().getName() + " has no bind file");
        return bindFile;
    }

    private Configurer requireConfigurer() {
        if (configurer == null) throw new OkaeriException(getClass().getName() + " has no configurer");
        return configurer;
    }
}
