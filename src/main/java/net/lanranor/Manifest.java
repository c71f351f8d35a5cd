/*
 * Holds the package's custom cloud-to-device messaging permission name.
 */
package net.lanranor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.lanranor.neodent.permission.C2D_MESSAGE";
  }
}
