/*
 * Declares no attribute IDs, so no custom attribute resource can be referenced through this class.
 */
package com.quatavio.photoage;

public final class R$attr {
}
