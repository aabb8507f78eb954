package com.welvetor.shoppingapp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a spoken product such as "2 milk": a leading number is the amount, the rest is the name.
 */
final class SpeechParser {
    private static final Pattern AMOUNT_AND_NAME = Pattern.compile("^(\\d+(?:[.,]\\d+)?)\\s+(.+)$");

    private String text;
    private String name;
    private String amount;
    private int unitId;

    SpeechParser(String text) {
        this.text = text;
    }

    /**
     * Without a leading number the whole text is the name and there is no amount.
     */
    final void parse() {
        String trimmed = text.trim();
        Matcher matcher = AMOUNT_AND_NAME.matcher(trimmed);
        if (matcher.matches()) {
            amount = matcher.group(1);
            name = matcher.group(2).trim();
        } else {
            amount = null;
            name = trimmed;
        }
        // Speech gives no unit, so the product gets measure 0 (none).
        unitId = 0;
    }

    final String getName() {
        return name;
    }

    final String getAmount() {
        return amount;
    }

    final int getUnitId() {
        return unitId;
    }
}
