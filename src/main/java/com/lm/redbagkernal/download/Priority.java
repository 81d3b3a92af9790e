/*
 * Queue order follows declaration order: HIGH runs first, then NORMAL, then LOW.
 */
package com.lm.redbagkernal.download;

public enum Priority {
	LOW, NORMAL, HIGH
}
