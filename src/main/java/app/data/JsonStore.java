/*
 * Declares a string-keyed store that holds arbitrary values and returns them either raw, through
 * get and getAll, or as typed values. Each scalar type has two getters: one returns a nullable
 * boxed value, the other returns a primitive or non-null String and takes a defValue argument.
 * Every getter except get, getAll and getMap, plus putJSONObject, lists ClassCastException in its
 * throws clause. That exception is unchecked, so callers are not forced to catch it.
 */
package app.data;

import app.contract.NonNull;
import app.contract.Nullable;

import java.util.Map;

import org.json.JSONObject;

public interface JsonStore {

    @Nullable
    Object get(@NonNull final String key);

    @NonNull
    Map<String, Object> getAll();

    void putObject(@NonNull final String key, @NonNull final Object value);

    /**
     * The caller chooses T and S. The argument may hold any subtype of S, and the non-null result
     * is typed Map<T, S>.
     */
    @NonNull
    <T, S> Map<T, S> putMap(@NonNull final String key, @NonNull final Map<T, ? extends S> value);

    @NonNull
    JSONObject putJSONObject(@NonNull final String key, @NonNull final JSONObject value) throws ClassCastException;

    void putAll(@NonNull final Map<String, ? extends Object> map);

    @Nullable
    Boolean getBoolean(@NonNull final String key) throws ClassCastException;

    boolean getBoolean(@NonNull final String key, final boolean defValue) throws ClassCastException;

    @Nullable
    Integer getInt(@NonNull final String key) throws ClassCastException;

    int getInt(@NonNull final String key, final int defValue) throws ClassCastException;

    @Nullable
    Long getLong(@NonNull final String key) throws ClassCastException;

    long getLong(@NonNull final String key, final long defValue) throws ClassCastException;

    @Nullable
    Double getDouble(@NonNull final String key) throws ClassCastException;

    double getDouble(@NonNull final String key, final double defValue) throws ClassCastException;

    @Nullable
    String getString(@NonNull final String key) throws ClassCastException;

    @NonNull
    String getString(@NonNull final String key, @NonNull final String defValue) throws ClassCastException;

    @Nullable
    <T, S> Map<T, S> getMap(@NonNull final String key);

    @Nullable
    JSONObject getJSONObject(@NonNull final String key) throws ClassCastException;

    void remove(@NonNull final String key);
}
