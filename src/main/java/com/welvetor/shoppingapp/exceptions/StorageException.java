package com.welvetor.shoppingapp.exceptions;

/**
 * The Class StorageException.
 */
public final class StorageException extends Exception {
}
