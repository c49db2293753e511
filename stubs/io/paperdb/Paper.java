/*
 * Stand-in for PaperDB (io.paperdb, not served): a key-value store of named books. Each book is a folder under the
 * app's files dir with one file per key, written with Kryo, so the values need neither Serializable nor a no-arg
 * constructor.
 */
package io.paperdb;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.serializers.CollectionSerializer;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out one cached Book per name under a root folder set by init, and builds a fresh Kryo for
 * every read or write with the added serializers.
 */
public class Paper {

	static final String DEFAULT_BOOK = "io.paperdb";

	private static File root;
	private static final Map<String, Book> books = new HashMap<>();
	private static final Map<Class, Serializer> serializers = new LinkedHashMap<>();

	/** Sets the folder that holds the books: "paperdb" in the app's files dir. */
	public static synchronized void init(Context context) {
		root = new File(context.getApplicationContext().getFilesDir(), "paperdb");
		books.clear();
	}

	/** Adds a Kryo serializer for a class (and its subclasses) to every book. */
	public static synchronized <T> void addSerializer(Class<T> clazz, Serializer<T> serializer) {
		serializers.put(clazz, serializer);
	}

	/** The default book. */
	public static Book book() {
		return book(DEFAULT_BOOK);
	}

	public static synchronized Book book(String name) {
		if (root == null) {
			throw new IllegalStateException("Paper.init(Context) has not been called");
		}
		Book book = books.get(name);
		if (book == null) {
			book = new Book(new File(root, name));
			books.put(name, book);
		}
		return book;
	}

	/**
	 * A Kryo set up for one read or write: classes without a no-arg constructor are made through objenesis, lists
	 * without one (subList and Arrays.asList views, unmodifiable lists) are read back as ArrayList, and the added
	 * serializers take part.
	 */
	static synchronized Kryo newKryo() {
		Kryo kryo = new Kryo();
		kryo.setClassLoader(Paper.class.getClassLoader());
		kryo.setInstantiatorStrategy(new Kryo.DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
		kryo.addDefaultSerializer(List.class, new ListSerializer());
		for (Map.Entry<Class, Serializer> entry : serializers.entrySet()) {
			kryo.addDefaultSerializer(entry.getKey(), entry.getValue());
		}
		return kryo;
	}

	private static class ListSerializer extends CollectionSerializer {
		@Override
		protected Collection create(Kryo kryo, Input input, Class<Collection> type) {
			try {
				type.getConstructor();
				return super.create(kryo, input, type);
			} catch (NoSuchMethodException e) {
				return new ArrayList();
			}
		}
	}
}
