package it.zenviro.transformer;

/**
 * A structure built from a FUN reply: a table or a tree.
 */
public interface TelbetixDataStructure {
}
