package app.model;

import W5.m_2;

/**
 * Both fields may be null; the tags array is stored and returned as given.
 */
public final class NameTags {

    @m_2
    private final String name;

    @m_2
    private final String[] tags;

    public NameTags(@m_2 String name, @m_2 String[] tags) {
        this.name = name;
        this.tags = tags;
    }

    @m_2
    public final String getName() {
        return this.name;
    }

    @m_2
    public final String[] getTags() {
        return this.tags;
    }
}
