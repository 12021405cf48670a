/*
 * Immutable value: the name is set once in the constructor.
 */
package model;

/**
 * One entry of res/xml/drawable: the name of an icon drawable.
 */
public final class DrawableItem {
    public final String name;

    public DrawableItem(String name) {
        this.name = name;
    }
}
