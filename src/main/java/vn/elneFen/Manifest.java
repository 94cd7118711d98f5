/*
 * Declares the application's C2D_MESSAGE permission name as a string constant.
 */
package vn.elneFen;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "vn.elneFen.permission.C2D_MESSAGE";
  }
}
