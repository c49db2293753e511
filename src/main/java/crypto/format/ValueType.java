/*
 * Lists the kinds of stored preference values, each with a fixed numeric id; fromId maps an id
 * read back from data to its type.
 */
package crypto.format;

import org.jetbrains.annotations.Nullable;

/**
 * The type of a stored preference value; its id is written in front of the encoded value.
 */
public enum ValueType {
    /**
     * The ids are part of written data, so an existing id must keep its number.
     */
    STRING(0),
    STRING_SET(1),
    INT(2),
    LONG(3),
    FLOAT(4),
    BOOLEAN(5);

    private final int id;

    ValueType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public static ValueType fromId(int id) {
        for (ValueType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // An unknown id gives null, which each caller has to handle.
        return null;
    }
}
