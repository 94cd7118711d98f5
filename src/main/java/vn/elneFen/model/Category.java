package vn.elneFen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of locks kept by the backend. color is the colour tag as text (e.g. "#ff00ff00" or,
 * when set from the picker, "ff00ff00"); keys are the category's keys, empty until filled.
 */
public class Category {

    private int id;
    private String title;
    private String color;
    private String code;
    private int lockNumber;
    private List<Key> keys = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColorTag() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCode() {
        return code;
    }

    public int getLockNumber() {
        return lockNumber;
    }

    public List<Key> getKeys() {
        return keys;
    }

    public void setKeys(List<Key> keys) {
        this.keys = keys;
    }
}
