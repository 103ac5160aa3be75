/*
 * Two modes only; SPLIT is declared first, so its ordinal is 0 and MERGE's is 1.
 */
package com.tuya.reactnativesweeper.bean;

/** What picking a room on the map does: pick the one room to split, or the rooms to merge. */
public enum MapSplitEnum {
    SPLIT,
    MERGE
}
