package com.calveria.android.internal;

public final class EmptyMarker {
}
