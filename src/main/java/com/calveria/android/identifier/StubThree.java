package com.calveria.android.identifier;

public final class StubThree {
}
