/*
 * Defines three shapes and maps ints to them; fromOrdinal indexes values() unchecked, so ints
 * outside isValidOrdinal's range throw ArrayIndexOutOfBoundsException.
 */
package com.weltaren.model;

public enum ShapeType
{
    LONG, WIDE, SQUARE;

    public static boolean isValidOrdinal(int ordinalValue)
    {
        if (ordinalValue >= 0 && ordinalValue < values().length)
            return true;
        else
            return false;
    }

    public static ShapeType fromOrdinal(int ordinalValue)
    {
        return values()[ordinalValue];
    }
}
