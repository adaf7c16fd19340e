/*
 * Empty final class; it declares no fields, methods or constructors at all.
 */
package com.talvetor.imagemodule;

public final class Placeholder {}
