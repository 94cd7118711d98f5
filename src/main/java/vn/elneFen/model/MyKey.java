/*
 * Extends Key with a group name and a favourite flag.
 */
package vn.elneFen.model;

public class MyKey extends Key {
    public String Group;
    public boolean Fav;
}
