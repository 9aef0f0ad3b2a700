/*
 * A serializable class with no fields or methods of its own.
 */
package com.valmevan.mPolice.models;

import java.io.Serializable;

public class LoginRequest implements Serializable {
}
