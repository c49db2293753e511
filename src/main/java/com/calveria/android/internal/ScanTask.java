package com.calveria.android.internal;

import java.util.Set;
import java.util.concurrent.Callable;

public abstract class ScanTask implements Callable<Void> {
    public String hostName;
    public boolean enabled;
    public boolean active;
    public String token;
    public Set<String> names;
    public String label;
    public String text;
    public Set<String> entries;
    public Set<String> items;
    public String key;
    public boolean checked;
    public String value;
    public String source;
    public boolean ready;
    public boolean done;
}
