/*
 * Empty implementation of e_2 that adds no members or behavior.
 */
package app.placeholder;

import app.placeholder.e_2;

public final class PlaceholderImpl implements e_2 {}
