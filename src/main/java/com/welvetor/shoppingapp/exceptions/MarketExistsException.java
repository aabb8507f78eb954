package com.welvetor.shoppingapp.exceptions;

/**
 * The Class MarketExistsException.
 */
public final class MarketExistsException extends Exception {
}
