/*
 * Modalities that a Transition's type field can hold.
 */
package dataStructure;

public enum TypeOfTransition {
    MAY,
    MUST,
    BOOLEAN,
    MAYNOT
}
