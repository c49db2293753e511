/*
 * Stand-in for PaperDB's Book (io.paperdb, not served): one folder of key files, each value written with Kryo
 * (see Paper.newKryo) to a temporary file and then renamed into place.
 */
package io.paperdb;

import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each key of a book as its own Kryo file in the book's folder, written to a temporary file
 * and then renamed into place.
 */
public class Book {

	private static final String SUFFIX = ".pt";

	private final File dir;

	Book(File dir) {
		this.dir = dir;
	}

	/** The value stored under key, or null. */
	public <T> T read(String key) {
		return read(key, null);
	}

	/** The value stored under key, or defaultValue when there is none. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T read(String key, T defaultValue) {
		File file = fileOf(key);
		if (!file.isFile()) {
			return defaultValue;
		}
		try (Input input = new Input(new FileInputStream(file))) {
			return (T) Paper.newKryo().readClassAndObject(input);
		} catch (IOException | KryoException e) {
			throw new IllegalStateException("Paper: cannot read \"" + key + "\" from " + file, e);
		}
	}

	/** Stores value under key, replacing what was there; a null value removes the key. */
	public synchronized <T> void write(String key, T value) {
		// A null value deletes the key here, unlike PaperDB, which refuses to write a null value
		// and throws.
		if (value == null) {
			delete(key);
			return;
		}
		File file = fileOf(key);
		File temp = new File(dir, key + ".tmp");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IllegalStateException("Paper: cannot make " + dir);
		}
		try {
			try (Output output = new Output(new FileOutputStream(temp))) {
				Paper.newKryo().writeClassAndObject(output, value);
			}
			if (!temp.renameTo(file)) {
				throw new IOException("cannot rename " + temp + " to " + file);
			}
		} catch (IOException | KryoException e) {
			throw new IllegalStateException("Paper: cannot write \"" + key + "\" to " + file, e);
		} finally {
			temp.delete();
		}
	}

	public synchronized void delete(String key) {
		fileOf(key).delete();
	}

	/** Deletes every key of the book, and its folder. */
	public synchronized void destroy() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}

	public synchronized List<String> getAllKeys() {
		List<String> keys = new ArrayList<>();
		String[] names = dir.list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(SUFFIX)) {
					keys.add(name.substring(0, name.length() - SUFFIX.length()));
				}
			}
		}
		return keys;
	}

	private File fileOf(String key) {
		return new File(dir, key + SUFFIX);
	}
}
