/*
 * An empty model type with no fields or behaviour.
 */
package com.weldavex.dr.modle;

public class Advice {
}
