/*
 * Declares an empty class with no fields or methods.
 */
package com.alroza.ppbe.core.logging;

@SuppressWarnings("unchecked")
public class EventDescriptionSort {
}
