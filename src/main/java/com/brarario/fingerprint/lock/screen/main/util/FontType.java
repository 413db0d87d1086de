/*
 * Lists the typefaces that TextUtil.createTypeface can be asked to load.
 */
package com.brarario.fingerprint.lock.screen.main.util;

public enum FontType {
	ROBOTO_THIN,
	ROBOTO_LIGHT,
	ROBOTO_CONDENSED_LIGHT,
	ROBOTO_MEDIUM,
	WEATHERICONS
}
