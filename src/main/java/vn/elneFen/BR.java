/*
 * Declares one public constant, _all, whose value is zero.
 */
package vn.elneFen;

public class BR {
  public static final int _all = 0;
}
