package com.weldavex.dr.modle;

import java.io.Serializable;

/**
 * Serializable type with no fields besides its serialVersionUID.
 */
public class HealthNote2 implements Serializable {
	private static final long serialVersionUID = 1L;
}
