package app.nav;

import androidx.fragment.app.o_2;

/**
 * Declares no members of its own; all behaviour comes from o_2.
 */
public final class FinishNavEvent extends o_2 {}
