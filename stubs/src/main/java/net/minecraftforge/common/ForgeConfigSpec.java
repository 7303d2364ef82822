// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, ranges and comments, kept in a TOML file (night-config).
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return file != null;
    }

    /** Reads the file, writing it with defaults and comments when it is missing. */
    public void load(Path path) throws java.io.IOException {
        // Forge's spec has no such method; there the config tracker opens the file and hands the
        // config to the spec.
        Files.createDirectories(path.getParent());
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        afterReload();
    }

    /** Reads the file again; a missing or invalid value goes back to its default, and the file is rewritten. */
    public void afterReload() {
        // Here it reads the file from disk, resets invalid values and rewrites the file, unlike
        // Forge, where afterReload only clears cached values.
        file.load();
        for (ConfigValue<?> value : values) {
            value.read(file.get(value.path));
        }
        save();
    }

    private void save() {
        if (file == null) return;
        for (ConfigValue<?> value : values) {
            file.set(value.path, value.get());
            file.setComment(value.path, value.comment);
        }
        file.save();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        public T get() {
            // Before load this gives the default, unlike Forge, which throws when a value is read
            // before its config is loaded.
            return value == null ? defaultValue : value;
        }

        /** Sets the value and writes the file at once. */
        public void set(T newValue) {
            value = newValue;
            spec.save();
        }

        void read(Object raw) {
            value = valid.test(raw) ? convert(raw) : defaultValue;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), takeComment(" Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), takeComment(" Range: " + min + " ~ " + max), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), takeComment(""), defaultSupplier.get(),
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return Pair.of(holder, spec);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private String takeComment(String range) {
            String taken = " " + comment + (range.isEmpty() ? "" : "\n" + range);
            comment = "";
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
