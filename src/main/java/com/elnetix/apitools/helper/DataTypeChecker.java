package com.elnetix.apitools.helper;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Static helpers that test or read a JSON node against a declared type.
 */
public class DataTypeChecker {

    // The one pattern that a DATE value is both checked and read with.
    private static final String DATE_PATTERN = "dd-MM-yyyy";

    public enum SupportedTypes {
        INT,
        TEXT,
        BOOL,
        FLOAT,
        DOUBLE,
        NUMBER,
        LONG,
        BIGINT,
        DATE,
        NONE
    }

    /**
     * Matches on the node's exact Jackson type, so INT rejects a long-sized number while NUMBER
     * accepts any numeric node. FLOAT takes any decimal, because JSON text never reads as a float
     * node. NONE always yields false. A null type throws when switched on.
     */
    public static boolean checkFromJsonNode(JsonNode node, SupportedTypes type) {
        switch (type) {
            case INT:
                if (node.isInt()) return true;
                break;

            case TEXT:
                if (node.isTextual()) return true;
                break;

            case BOOL:
                if (node.isBoolean()) return true;
                break;

            case FLOAT:
                if (node.isFloatingPointNumber()) return true;
                break;

            case DOUBLE:
                if (node.isDouble()) return true;
                break;

            case NUMBER:
                if (node.isNumber()) return true;
                break;

            case LONG:
                if (node.isLong()) return true;
                break;

            case BIGINT:
                if (node.isBigInteger()) return true;
                break;

            case DATE:
                if (node.isTextual()) {
                    // A fresh formatter per call, because SimpleDateFormat instances are not
                    // thread-safe. Parsing is lenient and reads only a leading match, so trailing
                    // text and out-of-range days are accepted.
                    SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
                    try {
                        formatter.parse(node.textValue());
                        return true;
                    } catch (ParseException e) {
                        return false;
                    }
                }
                break;

            case NONE:
                break;

            default:
                return false;
        }

        return false;
    }

    /**
     * INT through DATE return the node's value in its Java form, or null when the node's type
     * differs. NONE always yields null.
     */
    public static Object getDataFromJsonNode(JsonNode node, SupportedTypes type) {
        switch (type) {
            case INT:
                if (node.isInt()) return node.intValue();
                return null;

            case TEXT:
                if (node.isTextual()) return node.textValue();
                return null;

            case BOOL:
                if (node.isBoolean()) return node.booleanValue();
                return null;

            case FLOAT:
                if (node.isFloatingPointNumber()) return node.floatValue();
                return null;

            case DOUBLE:
                if (node.isDouble()) return node.doubleValue();
                return null;

            case NUMBER:
                if (node.isNumber()) return node.numberValue();
                return null;

            case LONG:
                if (node.isLong()) return node.longValue();
                return null;

            case BIGINT:
                if (node.isBigInteger()) return node.bigIntegerValue();
                return null;

            case DATE:
                if (node.isTextual()) {
                    SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
                    try {
                        // The parsed Date is midnight in the default time zone.
                        return formatter.parse(node.textValue());
                    } catch (ParseException e) {
                        return null;
                    }
                }
                return null;

            case NONE:
                break;

            default:
                return null;
        }

        return null;
    }
}
