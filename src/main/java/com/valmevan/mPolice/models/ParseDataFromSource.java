/*
 * Declares an empty public class with no fields or methods.
 */
package com.valmevan.mPolice.models;

public class ParseDataFromSource {
}
