// Stand-in for the Bukkit API, not Bukkit: only what VoteKick calls, so that it builds and runs here.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file of settings, read and written with SnakeYAML. */
public class Configuration {
	private final File file;
	private Map<String, Object> values = new LinkedHashMap<>();
	private String header;

	public Configuration(File file) {
		this.file = file;
	}

	/** Reads the file; a missing file leaves no values. */
	public void load() {
		try (Reader in = new FileReader(file)) {
			Map<String, Object> read = new Yaml().load(in);
			values = read == null ? new LinkedHashMap<>() : read;
		} catch (IOException e) {
			values = new LinkedHashMap<>();
		}
	}

	/** The number under path; where there is none, def is stored there and returned. */
	public int getInt(String path, int def) {
		// path is one top-level key here; Bukkit's Configuration follows a dotted path through
		// nested nodes.
		Object value = values.get(path);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		values.put(path, def);
		return def;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			if (header != null) {
				out.write(header + "\n");
			}
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
