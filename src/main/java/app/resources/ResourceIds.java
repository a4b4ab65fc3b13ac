/*
 * Holds fixed integer tables for reading styled XML attributes on Android. The attrIndex constants
 * are zero-based positions, and the styleable arrays list attribute IDs, so a position names
 * whichever value sits there in a given array. No method runs here: a caller passes one array when
 * it obtains attributes and then reads each result by position, which ties every index to the
 * array it was worked out for, not to an attribute. The literal values are compile-time constants
 * copied into callers, while the aliases at the end come from the generated R.styleable class and
 * follow whatever the resource build assigns.
 */
package app.resources;

/**
 * Styleable attribute arrays and the attribute indices used with them.
 */
public final class ResourceIds {
    /* ── styleable attribute indices. ────── */

    public static final int attrIndexA0 = 15;
    /**
     * Each attrIndex value is a zero-based position, so 37 selects the 38th entry and fits only
     * arrays with at least 38 entries, such as styleableAttrE or styleableR1 below. Nothing in the
     * constant records which array it belongs to; that pairing exists only in the code that reads
     * attributes with it.
     */
    public static final int attrIndexA1 = 37;
    /**
     * These fields are static final ints set from literals, so Java treats them as constant
     * expressions and copies each value into every class that reads it when that class is
     * compiled. After a number is changed here, any class compiled against the old value keeps
     * using it until that class is rebuilt as well.
     */
    public static final int attrIndexA3 = 11;
    public static final int attrIndexA4 = 6;
    public static final int attrIndexA6 = 25;
    /**
     * Shares the value 25 with attrIndexA6 above. Equal values are expected when two constants
     * address the same position in two different arrays, or the same slot under two names. Applied
     * to styleableA, which has 29 entries, position 25 reads its 26th entry, 2130969682.
     */
    public static final int attrIndexA7 = 25;
    public static final int attrIndexA8 = 33;
    public static final int attrIndexA9 = 7;
    public static final int attrIndexB0 = 16;
    public static final int attrIndexB1 = 39;
    /**
     * A value of 0 addresses the first entry, so it is in range for any non-empty array but not
     * for the empty ones, styleableD and styleableZ, where even position 0 lies outside the array.
     */
    public static final int attrIndexB2 = 0;
    public static final int attrIndexB3 = 12;
    public static final int attrIndexB4 = 7;
    public static final int attrIndexB6 = 26;
    public static final int attrIndexB7 = 26;
    public static final int attrIndexB8 = 34;
    public static final int attrIndexB9 = 8;
    public static final int attrIndexC0 = 17;
    public static final int attrIndexC1 = 40;
    public static final int attrIndexC3 = 13;
    public static final int attrIndexC4 = 8;
    public static final int attrIndexC6 = 27;
    public static final int attrIndexC8 = 35;
    public static final int attrIndexD0 = 18;
    public static final int attrIndexD1 = 41;
    public static final int attrIndexD3 = 14;
    public static final int attrIndexD4 = 9;
    public static final int attrIndexD5 = 0;
    public static final int attrIndexD6 = 28;
    public static final int attrIndexD7 = 0;
    public static final int attrIndexD8 = 36;
    public static final int attrIndexE0 = 19;
    public static final int attrIndexE3 = 15;
    public static final int attrIndexE4 = 10;
    public static final int attrIndexE6 = 29;
    public static final int attrIndexE7 = 1;
    public static final int attrIndexE8 = 37;
    public static final int attrIndexF0 = 20;
    public static final int attrIndexF3 = 16;
    public static final int attrIndexF7 = 2;
    public static final int attrIndexF8 = 38;
    /**
     * The one-letter constants from attrIndexG through attrIndexZ run from 0 to 19 without gaps,
     * one step per letter. An array used with attrIndexZ therefore needs at least 20 entries
     * before that index is in range.
     */
    public static final int attrIndexG = 0;
    public static final int attrIndexG0 = 21;
    public static final int attrIndexG2 = 0;
    public static final int attrIndexG3 = 19;
    public static final int attrIndexG5 = 0;
    public static final int attrIndexG7 = 3;
    public static final int attrIndexG8 = 39;
    public static final int attrIndexH = 1;
    public static final int attrIndexH0 = 23;
    public static final int attrIndexH1 = 0;
    public static final int attrIndexH2 = 1;
    public static final int attrIndexH3 = 20;
    public static final int attrIndexH6 = 0;
    public static final int attrIndexH7 = 4;
    public static final int attrIndexH8 = 40;
    public static final int attrIndexI = 2;
    public static final int attrIndexI1 = 1;
    public static final int attrIndexI2 = 2;
    public static final int attrIndexI3 = 21;
    public static final int attrIndexI4 = 0;
    public static final int attrIndexI6 = 1;
    public static final int attrIndexI7 = 5;
    public static final int attrIndexI8 = 41;
    public static final int attrIndexJ = 3;
    public static final int attrIndexJ4 = 1;
    public static final int attrIndexJ6 = 2;
    public static final int attrIndexJ7 = 6;
    public static final int attrIndexJ8 = 42;
    public static final int attrIndexK = 4;
    public static final int attrIndexK1 = 0;
    public static final int attrIndexK3 = 0;
    public static final int attrIndexK5 = 0;
    public static final int attrIndexK6 = 3;
    public static final int attrIndexK7 = 7;
    public static final int attrIndexK8 = 43;
    public static final int attrIndexL = 5;
    public static final int attrIndexL0 = 3;
    public static final int attrIndexL1 = 1;
    public static final int attrIndexL3 = 1;
    public static final int attrIndexL4 = 0;
    public static final int attrIndexL5 = 1;
    public static final int attrIndexL6 = 4;
    public static final int attrIndexL7 = 8;
    public static final int attrIndexL8 = 44;
    public static final int attrIndexM = 6;
    public static final int attrIndexM1 = 2;
    public static final int attrIndexM3 = 2;
    public static final int attrIndexM4 = 1;
    public static final int attrIndexM5 = 2;
    public static final int attrIndexM6 = 5;
    public static final int attrIndexM7 = 9;
    public static final int attrIndexM8 = 45;
    public static final int attrIndexN = 7;
    public static final int attrIndexN0 = 0;
    public static final int attrIndexN3 = 3;
    public static final int attrIndexN5 = 3;
    public static final int attrIndexN6 = 6;
    public static final int attrIndexN7 = 10;
    public static final int attrIndexN8 = 46;
    public static final int attrIndexO = 8;
    public static final int attrIndexO5 = 4;
    public static final int attrIndexO6 = 7;
    public static final int attrIndexO7 = 12;
    public static final int attrIndexO8 = 47;
    public static final int attrIndexP = 9;
    public static final int attrIndexP3 = 1;
    public static final int attrIndexP4 = 0;
    public static final int attrIndexP5 = 5;
    public static final int attrIndexP6 = 8;
    public static final int attrIndexP7 = 14;
    public static final int attrIndexP8 = 48;
    public static final int attrIndexQ = 10;
    public static final int attrIndexQ0 = 0;
    public static final int attrIndexQ3 = 2;
    public static final int attrIndexQ4 = 1;
    public static final int attrIndexQ5 = 6;
    public static final int attrIndexQ6 = 9;
    public static final int attrIndexQ8 = 49;
    public static final int attrIndexR = 11;
    public static final int attrIndexR0 = 1;
    public static final int attrIndexR3 = 3;
    public static final int attrIndexR4 = 2;
    public static final int attrIndexR5 = 7;
    public static final int attrIndexR7 = 0;
    public static final int attrIndexR8 = 50;
    public static final int attrIndexS = 12;
    public static final int attrIndexS0 = 3;
    public static final int attrIndexS3 = 4;
    public static final int attrIndexS5 = 8;
    public static final int attrIndexS8 = 51;
    public static final int attrIndexT = 13;
    public static final int attrIndexT0 = 4;
    public static final int attrIndexT3 = 5;
    public static final int attrIndexT4 = 0;
    public static final int attrIndexT5 = 9;
    public static final int attrIndexT7 = 0;
    public static final int attrIndexT8 = 52;
    public static final int attrIndexU = 14;
    public static final int attrIndexU0 = 5;
    public static final int attrIndexU3 = 7;
    public static final int attrIndexU4 = 1;
    public static final int attrIndexU7 = 1;
    public static final int attrIndexU8 = 53;
    public static final int attrIndexV = 15;
    public static final int attrIndexV0 = 6;
    public static final int attrIndexV3 = 8;
    public static final int attrIndexV4 = 2;
    public static final int attrIndexV7 = 2;
    public static final int attrIndexV8 = 54;
    public static final int attrIndexW = 16;
    public static final int attrIndexW0 = 7;
    public static final int attrIndexW3 = 9;
    public static final int attrIndexW5 = 2;
    public static final int attrIndexW7 = 3;
    public static final int attrIndexW8 = 55;
    public static final int attrIndexX = 17;
    public static final int attrIndexX0 = 8;
    public static final int attrIndexX3 = 10;
    public static final int attrIndexX4 = 0;
    public static final int attrIndexX5 = 3;
    public static final int attrIndexX7 = 4;
    public static final int attrIndexX8 = 56;
    public static final int attrIndexY = 18;
    public static final int attrIndexY0 = 9;
    public static final int attrIndexY4 = 1;
    public static final int attrIndexY5 = 4;
    public static final int attrIndexY6 = 0;
    public static final int attrIndexY7 = 5;
    public static final int attrIndexY8 = 57;
    public static final int attrIndexZ = 19;
    public static final int attrIndexZ0 = 10;
    public static final int attrIndexZ3 = 0;
    public static final int attrIndexZ4 = 2;
    public static final int attrIndexZ5 = 5;
    public static final int attrIndexZ7 = 6;
    public static final int attrIndexZ8 = 58;
    /**
     * Java names are case-sensitive, so attrIndexa0 (20) and attrIndexA0 (15) are separate fields.
     * Typing the wrong case still compiles and quietly reads another position, so the exact
     * spelling has to be checked against the caller.
     */
    public static final int attrIndexa0 = 20;
    public static final int attrIndexa1 = 11;
    public static final int attrIndexa3 = 0;
    public static final int attrIndexa4 = 1;
    public static final int attrIndexa6 = 6;
    /**
     * The suffix-8 constants form one unbroken run of values. attrIndexa8 through attrIndexz8 hold
     * 7 to 32, attrIndexA8 through attrIndexZ8 carry on with 33 to 58, and attrIndexa9 picks up at
     * 59. The uppercase group is listed first, but its values come after the lowercase group, so
     * the order of the listing is no guide to the order of the values.
     */
    public static final int attrIndexa8 = 7;
    public static final int attrIndexa9 = 59;
    public static final int attrIndexb0 = 21;
    public static final int attrIndexb1 = 12;
    public static final int attrIndexb2 = 0;
    public static final int attrIndexb3 = 1;
    public static final int attrIndexb4 = 2;
    public static final int attrIndexb5 = 0;
    public static final int attrIndexb7 = 0;
    public static final int attrIndexb8 = 8;
    public static final int attrIndexb9 = 60;
    public static final int attrIndexc0 = 22;
    public static final int attrIndexc1 = 13;
    public static final int attrIndexc2 = 2;
    public static final int attrIndexc3 = 2;
    public static final int attrIndexc4 = 3;
    public static final int attrIndexc5 = 1;
    public static final int attrIndexc6 = 0;
    public static final int attrIndexc7 = 1;
    public static final int attrIndexc8 = 9;
    public static final int attrIndexc9 = 61;
    public static final int attrIndexd0 = 23;
    public static final int attrIndexd1 = 14;
    public static final int attrIndexd2 = 3;
    public static final int attrIndexd3 = 3;
    public static final int attrIndexd4 = 4;
    public static final int attrIndexd5 = 2;
    public static final int attrIndexd6 = 2;
    public static final int attrIndexd7 = 2;
    public static final int attrIndexd8 = 10;
    public static final int attrIndexd9 = 64;
    public static final int attrIndexe0 = 24;
    public static final int attrIndexe1 = 15;
    public static final int attrIndexe2 = 4;
    public static final int attrIndexe3 = 4;
    public static final int attrIndexe4 = 5;
    public static final int attrIndexe5 = 3;
    public static final int attrIndexe6 = 3;
    public static final int attrIndexe7 = 3;
    public static final int attrIndexe8 = 11;
    public static final int attrIndexe9 = 65;
    public static final int attrIndexf0 = 25;
    public static final int attrIndexf1 = 16;
    public static final int attrIndexf2 = 5;
    public static final int attrIndexf4 = 6;
    public static final int attrIndexf5 = 4;
    public static final int attrIndexf6 = 4;
    public static final int attrIndexf7 = 4;
    public static final int attrIndexf8 = 12;
    public static final int attrIndexf9 = 66;
    public static final int attrIndexg0 = 26;
    public static final int attrIndexg1 = 17;
    public static final int attrIndexg2 = 6;
    public static final int attrIndexg4 = 7;
    public static final int attrIndexg6 = 5;
    public static final int attrIndexg7 = 5;
    public static final int attrIndexg8 = 13;
    public static final int attrIndexg9 = 67;
    public static final int attrIndexh1 = 18;
    public static final int attrIndexh3 = 0;
    public static final int attrIndexh4 = 8;
    public static final int attrIndexh6 = 6;
    public static final int attrIndexh7 = 6;
    public static final int attrIndexh8 = 14;
    public static final int attrIndexh9 = 68;
    public static final int attrIndexi1 = 19;
    public static final int attrIndexi2 = 0;
    public static final int attrIndexi3 = 1;
    public static final int attrIndexi4 = 9;
    public static final int attrIndexi6 = 7;
    public static final int attrIndexi7 = 7;
    public static final int attrIndexi8 = 15;
    public static final int attrIndexi9 = 69;
    public static final int attrIndexj1 = 20;
    public static final int attrIndexj2 = 1;
    public static final int attrIndexj3 = 2;
    public static final int attrIndexj6 = 8;
    public static final int attrIndexj7 = 8;
    public static final int attrIndexj8 = 16;
    public static final int attrIndexj9 = 70;
    public static final int attrIndexk1 = 21;
    public static final int attrIndexk3 = 3;
    public static final int attrIndexk4 = 0;
    public static final int attrIndexk6 = 9;
    public static final int attrIndexk7 = 9;
    public static final int attrIndexk8 = 17;
    public static final int attrIndexk9 = 71;
    /**
     * attrIndexl through attrIndext run from 0 to 8, and each one equals its suffix-0 neighbour:
     * attrIndexl0 through attrIndext0 hold the same 0 to 8. Further down, attrIndexw, attrIndexx
     * and attrIndexy start again at 0, 1 and 2.
     */
    public static final int attrIndexl = 0;
    public static final int attrIndexl0 = 0;
    public static final int attrIndexl1 = 22;
    public static final int attrIndexl2 = 0;
    public static final int attrIndexl3 = 4;
    public static final int attrIndexl4 = 1;
    public static final int attrIndexl6 = 10;
    public static final int attrIndexl7 = 10;
    public static final int attrIndexl8 = 18;
    public static final int attrIndexl9 = 72;
    public static final int attrIndexm = 1;
    public static final int attrIndexm0 = 1;
    public static final int attrIndexm1 = 23;
    public static final int attrIndexm2 = 1;
    public static final int attrIndexm3 = 5;
    public static final int attrIndexm4 = 2;
    public static final int attrIndexm6 = 11;
    public static final int attrIndexm7 = 11;
    public static final int attrIndexm8 = 19;
    /**
     * At 73 this is the largest index in the class, so it needs an array of at least 74 entries.
     * Only the longest arrays below, such as styleableAttrE, are that long. With a shorter array
     * this position would fall outside the values that were read.
     */
    public static final int attrIndexm9 = 73;
    public static final int attrIndexn = 2;
    public static final int attrIndexn0 = 2;
    public static final int attrIndexn1 = 24;
    public static final int attrIndexn2 = 2;
    public static final int attrIndexn3 = 6;
    public static final int attrIndexn4 = 3;
    public static final int attrIndexn6 = 12;
    public static final int attrIndexn7 = 12;
    public static final int attrIndexn8 = 20;
    public static final int attrIndexo = 3;
    public static final int attrIndexo0 = 3;
    public static final int attrIndexo1 = 25;
    public static final int attrIndexo2 = 3;
    public static final int attrIndexo4 = 4;
    public static final int attrIndexo6 = 13;
    public static final int attrIndexo7 = 13;
    public static final int attrIndexo8 = 21;
    /**
     * After attrIndexm9 reaches 73, the suffix-9 constants start again at 0 with this one. That
     * reset is one more sign that the suffix does not name a single target array.
     */
    public static final int attrIndexo9 = 0;
    public static final int attrIndexp = 4;
    public static final int attrIndexp0 = 4;
    public static final int attrIndexp1 = 26;
    public static final int attrIndexp2 = 4;
    public static final int attrIndexp3 = 0;
    public static final int attrIndexp4 = 5;
    public static final int attrIndexp6 = 14;
    public static final int attrIndexp7 = 14;
    public static final int attrIndexp8 = 22;
    public static final int attrIndexp9 = 1;
    public static final int attrIndexq = 5;
    public static final int attrIndexq0 = 5;
    public static final int attrIndexq1 = 27;
    public static final int attrIndexq2 = 5;
    public static final int attrIndexq3 = 1;
    public static final int attrIndexq4 = 6;
    public static final int attrIndexq6 = 15;
    public static final int attrIndexq7 = 15;
    public static final int attrIndexq8 = 23;
    public static final int attrIndexq9 = 2;
    public static final int attrIndexr = 6;
    public static final int attrIndexr0 = 6;
    public static final int attrIndexr1 = 28;
    public static final int attrIndexr2 = 6;
    public static final int attrIndexr3 = 2;
    public static final int attrIndexr4 = 7;
    public static final int attrIndexr6 = 16;
    public static final int attrIndexr7 = 16;
    public static final int attrIndexr8 = 24;
    public static final int attrIndexs = 7;
    public static final int attrIndexs0 = 7;
    public static final int attrIndexs1 = 29;
    public static final int attrIndexs2 = 7;
    public static final int attrIndexs3 = 3;
    public static final int attrIndexs4 = 11;
    public static final int attrIndexs6 = 17;
    public static final int attrIndexs7 = 17;
    public static final int attrIndexs8 = 25;
    public static final int attrIndext = 8;
    public static final int attrIndext0 = 8;
    public static final int attrIndext1 = 30;
    public static final int attrIndext2 = 8;
    public static final int attrIndext3 = 4;
    public static final int attrIndext4 = 12;
    public static final int attrIndext6 = 18;
    public static final int attrIndext7 = 18;
    public static final int attrIndext8 = 26;
    public static final int attrIndext9 = 0;
    public static final int attrIndexu0 = 9;
    public static final int attrIndexu1 = 31;
    public static final int attrIndexu2 = 9;
    public static final int attrIndexu3 = 5;
    public static final int attrIndexu6 = 19;
    public static final int attrIndexu7 = 19;
    public static final int attrIndexu8 = 27;
    public static final int attrIndexu9 = 1;
    public static final int attrIndexv0 = 10;
    public static final int attrIndexv1 = 32;
    public static final int attrIndexv2 = 10;
    public static final int attrIndexv3 = 6;
    public static final int attrIndexv4 = 0;
    public static final int attrIndexv6 = 20;
    public static final int attrIndexv7 = 20;
    public static final int attrIndexv8 = 28;
    public static final int attrIndexv9 = 2;
    public static final int attrIndexw = 0;
    public static final int attrIndexw0 = 11;
    public static final int attrIndexw1 = 33;
    public static final int attrIndexw2 = 11;
    public static final int attrIndexw3 = 7;
    public static final int attrIndexw4 = 1;
    public static final int attrIndexw6 = 21;
    public static final int attrIndexw7 = 21;
    public static final int attrIndexw8 = 29;
    public static final int attrIndexw9 = 3;
    public static final int attrIndexx = 1;
    public static final int attrIndexx0 = 12;
    public static final int attrIndexx1 = 34;
    public static final int attrIndexx2 = 12;
    public static final int attrIndexx3 = 8;
    public static final int attrIndexx4 = 2;
    /**
     * From attrIndexd6/attrIndexd7 through attrIndexB6/attrIndexB7, the suffix-6 and suffix-7
     * constants with the same letter hold equal values; attrIndexx6 and attrIndexx7 are both 22,
     * for example. attrIndexc6 (0) and attrIndexc7 (1) are where the pairs stop matching.
     */
    public static final int attrIndexx6 = 22;
    public static final int attrIndexx7 = 22;
    public static final int attrIndexx8 = 30;
    public static final int attrIndexx9 = 4;
    public static final int attrIndexy = 2;
    public static final int attrIndexy0 = 13;
    public static final int attrIndexy1 = 35;
    public static final int attrIndexy2 = 15;
    public static final int attrIndexy3 = 9;
    public static final int attrIndexy4 = 3;
    public static final int attrIndexy6 = 23;
    public static final int attrIndexy7 = 23;
    public static final int attrIndexy8 = 31;
    public static final int attrIndexy9 = 5;
    public static final int attrIndexz0 = 14;
    public static final int attrIndexz1 = 36;
    public static final int attrIndexz2 = 16;
    public static final int attrIndexz3 = 10;
    public static final int attrIndexz4 = 4;
    public static final int attrIndexz5 = 0;
    public static final int attrIndexz6 = 24;
    public static final int attrIndexz7 = 24;
    public static final int attrIndexz8 = 32;
    /**
     * Last index constant. Across the class the values run from 0 to 73 and none is negative.
     * Whether any one of them is in range depends only on the length of the array it is paired
     * with.
     */
    public static final int attrIndexz9 = 6;


    /* ── styleable attribute arrays. ── */

    public static final int[] styleableA = {2130968655, 2130968662, 2130968663, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968976, 2130968996, 2130968997, 2130969032, 2130969165, 2130969173, 2130969179, 2130969180, 2130969185, 2130969205, 2130969231, 2130969367, 2130969500, 2130969550, 2130969557, 2130969558, 2130969682, 2130969686, 2130969822, 2130969836};
    /**
     * A one-entry array, so 0 is its only valid index. The same value also opens styleableW1,
     * styleableW2 and styleables5, where it likewise sits at position 0 because every later value
     * in those arrays is larger.
     */
    public static final int[] styleableB = {16842931};
    /**
     * final fixes only the reference. Code elsewhere could still store into styleableC[0], and
     * because every reader shares this one array object, such a write would reach all of them.
     */
    public static final int[] styleableC = {16843071};
    /**
     * Empty, so obtaining attributes with it requests none, and no attrIndex constant, not even 0,
     * addresses a slot in the result.
     */
    public static final int[] styleableD = {};
    /**
     * Holds six entries, the first two shared with styleableA. The value 2130969165 shows how
     * positions differ between arrays: it is at index 3 here but at index 13 in styleableA. The
     * same number therefore cannot serve as its index in both.
     */
    public static final int[] styleableE = {2130968655, 2130968662, 2130968817, 2130969165, 2130969686, 2130969836};
    public static final int[] styleableF = {2130969059, 2130969212};
    /**
     * Entries run in ascending numeric order, and that order fixes each value's position.
     * Inserting a value in the middle would shift every later entry by one; 2130969633 would move
     * from index 7 to index 8, and an index written for the old layout would then read the
     * neighbouring attribute.
     */
    public static final int[] styleableG = {16842994, 2130968731, 2130968734, 2130969356, 2130969357, 2130969496, 2130969625, 2130969633};
    public static final int[] styleableH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableI = {16842960, 16843161};
    /**
     * The value 16843161 is at index 0 here but at index 1 in styleableI above, because styleableI
     * has a smaller value in front of it. It is also the only entry of styleableU6.
     */
    public static final int[] styleableJ = {16843161, 16843849, 16843850, 16843851};
    /**
     * 2130969032 turns up in many arrays at different positions: index 3 here, 12 in styleableA, 0
     * in styleableZ1, 1 in styleablea2, 2 in styleablei0 and 4 in styleablek2. An index is bound
     * to one array, not to the attribute it reads.
     */
    public static final int[] styleableK = {16842964, 16843919, 16844096, 2130969032, 2130969060, 2130969345, 2130969346, 2130969347, 2130969672};
    /**
     * Four entries, so positions 0 to 3 are the only ones in range for it.
     */
    public static final int[] styleableU = {2130969663, 2130969664, 2130969668, 2130969669};
    public static final int[] styleableV = {2130969340, 2130969341, 2130969342};
    /**
     * Empty like styleableD, but a separate array object, so a reference comparison with == tells
     * the two apart even though both have length 0.
     */
    public static final int[] styleableZ = {};
    public static final int[] styleableAttrA = {16843033, 2130969651, 2130969819, 2130969820};
    public static final int[] styleableAttrB = {16843074, 2130969813, 2130969814, 2130969815};
    public static final int[] styleableAttrC = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] styleableAttrD = {16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130969012, 2130969013, 2130969014, 2130969015, 2130969017, 2130969018, 2130969019, 2130969020, 2130969036, 2130969092, 2130969130, 2130969140, 2130969260, 2130969349, 2130969728, 2130969783};
    /**
     * One of the longest arrays here, with well over 74 entries. Every index value in this class,
     * up to the largest of 73, is therefore in range for it. The two smallest values come first,
     * followed by the large ones in ascending order.
     */
    public static final int[] styleableAttrE = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968617, 2130968618, 2130968619, 2130968620, 2130968646, 2130968703, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968736, 2130968737, 2130968764, 2130968775, 2130968830, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838, 2130968843, 2130968877, 2130968879, 2130968908, 2130968945, 2130968992, 2130968993, 2130968994, 2130969002, 2130969007, 2130969025, 2130969026, 2130969029, 2130969030, 2130969031, 2130969179, 2130969199, 2130969352, 2130969353, 2130969354, 2130969355, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969527, 2130969528, 2130969529, 2130969549, 2130969551, 2130969565, 2130969567, 2130969568, 2130969569, 2130969594, 2130969595, 2130969596, 2130969597, 2130969643, 2130969644, 2130969693, 2130969751, 2130969753, 2130969754, 2130969755, 2130969757, 2130969758, 2130969759, 2130969760, 2130969771, 2130969772, 2130969839, 2130969840, 2130969842, 2130969843, 2130969883, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909};
    public static final int[] styleableAttrF = {2130968644, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130969182, 2130969183, 2130969259, 2130969425, 2130969431, 2130969506, 2130969508, 2130969881, 2130969882};
    public static final int[] styleableh0 = {16843065, 2130969170, 2130969206, 2130969211, 2130969440, 2130969614, 2130969616, 2130969853, 2130969856, 2130969863};
    public static final int[] styleablei0 = {2130968616, 2130968664, 2130969032, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969174, 2130969436, 2130969499, 2130969519, 2130969521, 2130969522, 2130969579};
    public static final int[] styleablej0 = {16843072, 2130968920, 2130969225, 2130969601, 2130969609};
    public static final int[] styleablek0 = {16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969147, 2130969372, 2130969373, 2130969374, 2130969519, 2130969521, 2130969522, 2130969526, 2130969601, 2130969609, 2130969613};
    /**
     * Java treats styleableI0 and styleablei0 as different fields, as it does styleableJ0 and
     * styleablej0, and styleableK0 and styleablek0. This one has a single entry, while styleablei0
     * has seventeen, so picking the wrong case changes which positions exist.
     */
    public static final int[] styleableI0 = {2130968624};
    public static final int[] styleableJ0 = {2130969564, 2130969612};
    public static final int[] styleableK0 = {16843071, 16843072, 2130968740, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746, 2130968936, 2130968937, 2130968939, 2130968940, 2130968942};
    public static final int[] styleableM0 = {2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758};
    public static final int[] styleableO0 = {16843016, 2130968761, 2130968762, 2130968763};
    /**
     * Forty-two entries ending in ascending order. Its last two values, 2130969773 and 2130969788,
     * are not shared with styleablek0, although both arrays contain 2130969601 and 2130969609.
     */
    public static final int[] styleableP0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968767, 2130968768, 2130968772, 2130968773, 2130968776, 2130968777, 2130968778, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968791, 2130968792, 2130968793, 2130968795, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130969048, 2130969171, 2130969186, 2130969190, 2130969581, 2130969601, 2130969609, 2130969622, 2130969773, 2130969788};
    public static final int[] styleableE1 = {2130968766, 2130968787, 2130968788, 2130968789, 2130969598, 2130969634, 2130969635};
    public static final int[] styleableF1 = {2130969207, 2130969209, 2130969210};
    public static final int[] styleableG1 = {2130968806, 2130968809};
    public static final int[] styleableJ1 = {2130968807, 2130969403, 2130969599};
    public static final int[] styleableN1 = {2130968821, 2130968822, 2130968823, 2130968943, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969077, 2130969142, 2130969430, 2130969588, 2130969590, 2130969673, 2130969822, 2130969824, 2130969825, 2130969832, 2130969835, 2130969838};
    public static final int[] styleableO1 = {2130969270, 2130969271};
    public static final int[] styleableP1 = {16843173, 16843551, 16844359, 2130968625, 2130969255};
    public static final int[] styleableQ1 = {16843015, 2130968728, 2130968738, 2130968739};
    public static final int[] styleableR1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968632, 2130968684, 2130968685, 2130968686, 2130968760, 2130968925, 2130968926, 2130969011, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969160, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969344, 2130969490, 2130969491, 2130969535, 2130969542, 2130969547, 2130969559, 2130969560, 2130969561, 2130969866, 2130969868, 2130969870, 2130969888};
    public static final int[] styleableS1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968760, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968922, 2130968925, 2130968926, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969160, 2130969263, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969338, 2130969344};
    public static final int[] styleableT1 = {2130968928, 2130969546};
    /**
     * Shares a long run of values with styleableR1, styleableS1 and styleableU2, but the two extra
     * entries 16843189 and 16843190 shift everything after them. For example, 2130968628 is at
     * index 27 in styleableR1 and at index 29 here, so an index taken from one of these arrays
     * reads a different attribute in another.
     */
    public static final int[] styleableU1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968632, 2130968684, 2130968685, 2130968686, 2130968760, 2130968921, 2130968925, 2130968926, 2130968991, 2130969011, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969160, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969344, 2130969490, 2130969491, 2130969535, 2130969542, 2130969547, 2130969561, 2130969661, 2130969868, 2130969870};
    public static final int[] styleableV1 = {2130969254, 2130969671};
    public static final int[] styleableW1 = {16842931, 2130969267, 2130969268, 2130969269, 2130969318, 2130969331, 2130969332};
    public static final int[] styleableX1 = {2130968643, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968977, 2130968978, 2130968979, 2130969438};
    public static final int[] styleableY1 = {2130968639, 2130968640, 2130968683, 2130968829, 2130969016, 2130969146, 2130969642, 2130969794};
    /**
     * Single entry, so only index 0 is in range. That index reads 2130969032, which sits at other
     * positions in the larger arrays that contain it.
     */
    public static final int[] styleableZ1 = {2130969032};
    public static final int[] styleablea2 = {2130968820, 2130969032, 2130969070, 2130969071, 2130969171, 2130969622, 2130969626};
    public static final int[] styleableh2 = {2130968687, 2130968688};
    public static final int[] styleablek2 = {16842766, 2130968664, 2130968665, 2130968702, 2130969032, 2130969048, 2130969085, 2130969086, 2130969171, 2130969184, 2130969428, 2130969556, 2130969581, 2130969601, 2130969609, 2130969622, 2130969877};
    /**
     * Holds only the first value of styleableh2. Index 0 reads the same attribute in both arrays,
     * while index 1 exists only in styleableh2.
     */
    public static final int[] styleableA2 = {2130968687};
    public static final int[] styleableC2 = {2130969242, 2130969350};
    public static final int[] styleableD2 = {2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138};
    public static final int[] styleableE2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969129, 2130969139, 2130969140, 2130969141, 2130969875};
    public static final int[] styleableF2 = {16843017, 16843264, 2130969144};
    public static final int[] styleableJ2 = {16842755, 16842960, 16842961};
    /**
     * Drops the middle value of styleableJ2, so 16842961 is at index 1 here but at index 2 in
     * styleableJ2. Index 0 reads 16842755 in both.
     */
    public static final int[] styleableK2 = {16842755, 16842961};
    public static final int[] styleableL2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleableM2 = {16843173, 16844052};
    public static final int[] styleableN2 = {2130968627, 2130968699, 2130968722, 2130968944, 2130968965, 2130969200, 2130969201, 2130969202, 2130969203, 2130969517, 2130969583, 2130969584, 2130969585, 2130969890};
    public static final int[] styleableO2 = {2130969372, 2130969373, 2130969374, 2130969519, 2130969521, 2130969522, 2130969524, 2130969526};
    public static final int[] styleableP2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968969, 2130969145, 2130969490, 2130969492, 2130969866, 2130969868, 2130969870};
    /**
     * Lacks 16843552 and 16843553, which styleableP2 has. Every later entry is therefore two
     * places earlier: 2130968969 is at index 10 here and at index 12 in styleableP2.
     */
    public static final int[] styleableQ2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968969, 2130969145, 2130969490, 2130969492, 2130969868, 2130969870, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896};
    public static final int[] styleableR2 = {2130968969, 2130969011, 2130969145, 2130969252, 2130969492, 2130969535, 2130969537, 2130969538, 2130969539, 2130969540, 2130969636, 2130969868};
    /**
     * Agrees with styleableQ2 at positions 0 to 15 and then inserts 2130969891. From there the
     * arrays part ways: 2130969892 is at index 16 in styleableQ2 but at index 17 here, though both
     * arrays have 21 entries.
     */
    public static final int[] styleableS2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968969, 2130969145, 2130969490, 2130969492, 2130969868, 2130969870, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895};
    public static final int[] styleableT2 = {2130969145, 2130969492, 2130969493, 2130969494, 2130969509, 2130969511, 2130969512, 2130969872, 2130969873, 2130969874, 2130969885, 2130969886, 2130969887};
    public static final int[] styleableU2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968760, 2130968925, 2130968926, 2130969160, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969344, 2130969426, 2130969433, 2130969439, 2130969443};
    public static final int[] styleableV2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968997, 2130969005, 2130969434, 2130969620};
    public static final int[] styleableW2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableX2 = {2130969204, 2130969208, 2130969862};
    public static final int[] styleableY2 = {16843436, 16843437};
    public static final int[] styleableZ2 = {2130968657, 2130968658, 2130968659, 2130968660, 2130968664};
    public static final int[] styleablef3 = {2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380};
    public static final int[] styleableg3 = {16843296, 16843916, 2130969024, 2130969629, 2130969630, 2130969631, 2130969632};
    public static final int[] styleableo3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968953, 2130969032, 2130969185, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969581, 2130969601, 2130969609, 2130969674, 2130969675, 2130969837};
    public static final int[] styleableJ3 = {16842766, 2130968765, 2130969598, 2130969635};
    /**
     * Its last entry, 2130969912, is still below Integer.MAX_VALUE (2147483647), as is every value
     * in these arrays, so the literals fit a plain int with no long suffix.
     */
    public static final int[] styleableO3 = {16843277, 2130968664, 2130968980, 2130968981, 2130968982, 2130968983, 2130969505, 2130969566, 2130969910, 2130969911, 2130969912};
    public static final int[] styleableY3 = {16843191, 16843192, 16843193, 16843194, 2130969223, 2130969235, 2130969236, 2130969243, 2130969244, 2130969249};
    public static final int[] styleablej4 = {16843237, 2130968743, 2130968767, 2130968769, 2130968770, 2130968771, 2130968772, 2130969581, 2130969601, 2130969609, 2130969665, 2130969674, 2130969675};
    public static final int[] styleableu4 = {16843015, 2130968728, 2130968730, 2130968732, 2130968733, 2130968738, 2130968759, 2130968774, 2130969049, 2130969056, 2130969879};
    public static final int[] styleableF4 = {2130969666, 2130969667};
    public static final int[] styleableG4 = {2130968998, 2130969003, 2130969004, 2130969006, 2130969261};
    /**
     * Both values also appear in styleableu4, at index 5 and index 10. Here they sit at index 0
     * and index 1, and styleableX6 holds the second value alone at index 0.
     */
    public static final int[] styleableH4 = {2130968738, 2130969879};
    /**
     * This pair of values recurs across many arrays, including styleableP0, styleablek0,
     * styleableU5 and styleableS7. In each it lands at a different position, decided by how many
     * smaller values come before it.
     */
    public static final int[] styleableK4 = {2130969601, 2130969609};
    public static final int[] styleableN4 = {2130969798, 2130969799, 2130969800, 2130969801, 2130969857, 2130969858, 2130969859};
    /**
     * Same length as styleableS4 and the same last two values, with a different first entry.
     * Indices 1 and 2 therefore read the same attributes with either array, while index 0 does
     * not.
     */
    public static final int[] styleableO4 = {16843958, 16844159, 2130969349};
    public static final int[] styleableS4 = {16842804, 16844159, 2130969349};
    public static final int[] styleableW4 = {2130968664, 2130968808, 2130969253};
    public static final int[] styleablea5 = {2130969368, 2130969370, 2130969499, 2130969683, 2130969823};
    public static final int[] styleableg5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleableh5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968929, 2130969191, 2130969192, 2130969507, 2130969615, 2130969845};
    public static final int[] styleablei5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969555, 2130969676};
    public static final int[] styleablej5 = {2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449};
    public static final int[] styleablek5 = {2130968628, 2130968632, 2130969011, 2130969489, 2130969491, 2130969535, 2130969559, 2130969560, 2130969561, 2130969868};
    public static final int[] styleablel5 = {2130969510, 2130969513};
    public static final int[] styleablem5 = {2130968636, 2130968966, 2130969263, 2130969450, 2130969490, 2130969623};
    public static final int[] styleablen5 = {2130968984, 2130969264};
    public static final int[] styleableo5 = {2130969725, 2130969726, 2130969727};
    public static final int[] styleablep5 = {16843093, 16843097, 16843173, 2130969371, 2130969601};
    public static final int[] styleableq5 = {2130968614, 2130968664, 2130969032, 2130969221, 2130969222, 2130969227, 2130969228, 2130969232, 2130969233, 2130969234, 2130969246, 2130969247, 2130969248, 2130969249, 2130969258, 2130969435};
    public static final int[] styleabler5 = {2130969164, 2130969230, 2130969437, 2130969519, 2130969524, 2130969526, 2130969601, 2130969609};
    public static final int[] styleables5 = {16842931, 16842964, 16842973, 16843039, 2130968705, 2130969003, 2130969004, 2130969022, 2130969032, 2130969164, 2130969222, 2130969224, 2130969226, 2130969227, 2130969228, 2130969229, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969245, 2130969247, 2130969249, 2130969250, 2130969435, 2130969601, 2130969609, 2130969677, 2130969678, 2130969679, 2130969680, 2130969847};
    public static final int[] styleablet5 = {2130968805, 2130969724};
    public static final int[] styleableu5 = {2130968645, 2130969008, 2130969009, 2130969010, 2130969348, 2130969422, 2130969432, 2130969495, 2130969503, 2130969515, 2130969582, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969849, 2130969850, 2130969851};
    public static final int[] styleablev5 = {16843126, 16843465, 2130969516};
    public static final int[] styleablew5 = {2130969662};
    public static final int[] styleablex5 = {16842972, 16843551, 2130969306, 2130969490, 2130969888};
    public static final int[] styleabley5 = {2130969403};
    public static final int[] styleableA5 = {2130969441, 2130969880};
    public static final int[] styleableB5 = {2130969518, 2130969525};
    public static final int[] styleableC5 = {16842948, 16842987, 16842993, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969265, 2130969580, 2130969641, 2130969652};
    public static final int[] styleableE5 = {2130969213};
    public static final int[] styleableF5 = {2130968694};
    public static final int[] styleableH5 = {16842804, 16843087, 16843088, 2130968664, 2130968985, 2130968987, 2130969032, 2130969143, 2130969172, 2130969499, 2130969674, 2130969675, 2130969821};
    public static final int[] styleableI5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629, 2130968630, 2130968647, 2130968654, 2130968664, 2130968810, 2130968919, 2130968986, 2130969148, 2130969164, 2130969172, 2130969193, 2130969262, 2130969562, 2130969563, 2130969591, 2130969592, 2130969593, 2130969681, 2130969690, 2130969878, 2130969889};
    public static final int[] styleableJ5 = {2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958};
    public static final int[] styleableU5 = {2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969601, 2130969609, 2130969674, 2130969675};
    public static final int[] styleableV5 = {16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968947, 2130969601, 2130969609};
    public static final int[] styleableb6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969161, 2130969162, 2130969256, 2130969257, 2130969442, 2130969795, 2130969796, 2130969797, 2130969802, 2130969803, 2130969804, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969816, 2130969817, 2130969818, 2130969853, 2130969854, 2130969855, 2130969860, 2130969861, 2130969862};
    public static final int[] styleableF6 = {2130969638, 2130969639, 2130969640};
    public static final int[] styleableG6 = {16843039, 2130968612, 2130968633, 2130968661, 2130968664, 2130968665, 2130969032, 2130969423, 2130969601, 2130969609};
    public static final int[] styleableR6 = {16842930, 16843126, 16843131, 16843362, 2130969550};
    public static final int[] styleableS6 = {16842960, 2130968927};
    /**
     * Has the same six values, in the same order, as styleableH. It is still a separate array
     * object, so the indices line up between the two, but == between them is false.
     */
    public static final int[] styleableT6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableU6 = {16843161};
    public static final int[] styleableV6 = {2130968988};
    public static final int[] styleableW6 = {16843044, 16843045, 16843074, 2130969624, 2130969645, 2130969691, 2130969692, 2130969694, 2130969805, 2130969806, 2130969807, 2130969852, 2130969864, 2130969865};
    public static final int[] styleableX6 = {2130969879};
    public static final int[] styleableZ6 = {16842754, 16842994, 16843087};
    /**
     * Runs upward with gaps: 2130969717 and 2130969720 are absent. A position is not the offset
     * from the first value: 2130969718 sits at index 22, not 23. Twenty-seven entries in all.
     */
    public static final int[] styleablea7 = {2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969718, 2130969719, 2130969721, 2130969722, 2130969723};
    /**
     * Its last four values also close styleableAttrD, but at other positions; 2130969728 is at
     * index 14 here and at index 20 in styleableAttrD, because the twelve small values in front
     * differ in number between the two arrays.
     */
    public static final int[] styleableC7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969130, 2130969140, 2130969728, 2130969783};
    public static final int[] styleableQ7 = {2130969778};
    public static final int[] styleableS7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968967, 2130968968, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969057, 2130969058, 2130969061, 2130969166, 2130969167, 2130969168, 2130969169, 2130969175, 2130969176, 2130969177, 2130969178, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969543, 2130969544, 2130969545, 2130969552, 2130969553, 2130969554, 2130969601, 2130969609, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969687, 2130969688, 2130969689};
    public static final int[] styleablen9 = {16842804, 2130969046, 2130969047};
    /**
     * Includes the run from 2130968930 to 2130968935 that styleableA also holds. Here the run
     * starts at index 5, and in styleableA at index 3, because this array has two larger leading
     * entries ahead of it.
     */
    public static final int[] styleabler9 = {16842927, 16843072, 2130968729, 2130968818, 2130968819, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969367, 2130969369, 2130969424, 2130969435, 2130969497, 2130969498, 2130969550, 2130969682, 2130969684, 2130969685, 2130969822, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969833, 2130969834};
    public static final int[] styleables9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969621};
    public static final int[] styleableC9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969866};
    public static final int[] styleableD9 = {16842960, 2130968653, 2130968923, 2130968924, 2130969027, 2130969264, 2130969487, 2130969535, 2130969653, 2130969867, 2130969869};
    public static final int[] styleableE9 = {2130968927, 2130969575, 2130969576, 2130969577, 2130969578};
    public static final int[] styleableF9 = {16842752, 16842970, 2130969520, 2130969523, 2130969793};
    public static final int[] styleableG9 = {16842964, 2130968664, 2130968665};
    /**
     * A single value, which is the first entry of styleableR1, styleableS1, styleableU1,
     * styleableU2 and styleableC5. In styleableV2 it is at index 1 instead, because a smaller
     * value comes before it.
     */
    public static final int[] styleableH9 = {16842948};
    /**
     * 16842960 is at index 0 here, as in styleableI, styleableS6 and styleableD9, but at index 1
     * in styleableJ2. The last array in the literal tables.
     */
    public static final int[] styleableI9 = {16842960, 16842994, 16842995};

    /* ── styleables read by ThemedCheckBox and LineHeightTextView (the Material library's). ── */

    public static final int[] themedCheckBox = de.weldaro.ixvilin.R.styleable.MaterialCheckBox;
    /**
     * Unlike the literal indices above, this value is read from the generated R.styleable class,
     * so it follows whatever position the resource build assigns. It belongs with themedCheckBox,
     * which is the generated array object itself and not a copy, because the position is computed
     * for that array alone.
     */
    public static final int themedCheckBoxTint = de.weldaro.ixvilin.R.styleable.MaterialCheckBox_buttonTint;
    /**
     * A second position in the same themedCheckBox array, taken from the generated class like the
     * one above, so the two stay consistent with each other whenever the resources are rebuilt.
     */
    public static final int themedCheckBoxUseMaterialThemeColors = de.weldaro.ixvilin.R.styleable.MaterialCheckBox_useMaterialThemeColors;
    /**
     * Assigning the generated array shares the same object, so viewStyleable and the generated
     * field always hold identical contents, and a write through either would be seen through both.
     */
    public static final int[] viewStyleable = de.weldaro.ixvilin.R.styleable.MaterialTextView;
    /**
     * The generated name marks the android-namespace line height. The constant below holds the
     * position of the plain lineHeight entry in the same array, so one read of viewStyleable can
     * yield both values. Which of the two wins is decided by the classes that read them.
     */
    public static final int viewLineHeight = de.weldaro.ixvilin.R.styleable.MaterialTextView_android_lineHeight;
    public static final int viewFallbackLineHeight = de.weldaro.ixvilin.R.styleable.MaterialTextView_lineHeight;
    /**
     * Position of the android text appearance entry inside viewStyleable. It is generated
     * alongside the two line-height positions above and must be used with the same array.
     */
    public static final int viewTextAppearance = de.weldaro.ixvilin.R.styleable.MaterialTextView_android_textAppearance;
    /**
     * A separate generated array from viewStyleable. The two line-height positions below index
     * into this array and are unrelated to the positions above, even though they name the same
     * attributes.
     */
    public static final int[] textAppearanceStyleable = de.weldaro.ixvilin.R.styleable.MaterialTextAppearance;
    /**
     * Position of the android-namespace line height within textAppearanceStyleable. Using it with
     * viewStyleable instead would read whatever that array holds at the same number.
     */
    public static final int textAppearanceLineHeight = de.weldaro.ixvilin.R.styleable.MaterialTextAppearance_android_lineHeight;
    /**
     * The plain lineHeight counterpart inside textAppearanceStyleable, generated together with the
     * position above so that both address the same array.
     */
    public static final int textAppearanceFallbackLineHeight = de.weldaro.ixvilin.R.styleable.MaterialTextAppearance_lineHeight;
}
