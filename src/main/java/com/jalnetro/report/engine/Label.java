/*
 * Makes a label a kind of Layout, without adding any members of its own.
 */
package com.jalnetro.report.engine;

public interface Label extends Layout {
}
