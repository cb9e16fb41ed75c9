/*
 * Holds the data of one event in two insertion-ordered maps, one for standard fields and one for
 * custom fields, along with a resource string. The package-level add and addCustom overloads box
 * strings, longs, doubles and booleans into those maps. A later value for an existing key replaces
 * the earlier one and keeps its position. Equality, hash code and toString look only at the
 * standard fields.
 */
package org.dratevan.eventtracker;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class EventReport {

// ------------------------------ FIELDS ------------------------------

    /**
     * Standard fields
     */
    private LinkedHashMap<String, Object> fields;

    /**
     * Custom fields defined by developer
     */
    private LinkedHashMap<String, Object> customFields;

    /**
     * Set at construction and replaceable through setResource; it takes no part in equality.
     */
    private String resource;

// --------------------------- CONSTRUCTORS ---------------------------

    EventReport(String resource) {

        this.resource = resource;

        // Both maps are created here and never reassigned within this class.
        fields = new LinkedHashMap<String, Object>();
        customFields = new LinkedHashMap<String, Object>();
    }

// ------------------------ OVERRIDING METHODS ------------------------

    @Override
    public boolean equals(Object obj) {
        boolean check = false;

        // Reports are equal when their fields maps are equal; customFields and resource are
        // ignored. So two reports with the same fields but different custom values compare equal.
        if (obj instanceof EventReport) {
            EventReport eventReport = (EventReport) obj;

            if (fields == null && eventReport.fields == null) {
                check = true;
            }
            else if (fields == null) {
                check = false;
            }
            else if (eventReport.fields != null) {
                if (eventReport.fields.equals(fields)) {
                    check = true;
                }
            }
        }

        return check;
    }

    @Override
    public int hashCode() {
        // Hashes only fields, matching equals, so equal reports share a hash code.
        return fields == null ? 0 : fields.hashCode();
    }

    @Override
    public String toString() {
        return "EventReport " +
                "- fields: " + fields;
    }

// -------------------------- PACKAGE METHODS --------------------------

    void add(String key, String value) {
        fields.put(key, value);
    }

    void add(String key, long value) {
        fields.put(key, value);
    }

    void add(String key, double value) {
        fields.put(key, value);
    }

    void add(String key, boolean value) {
        fields.put(key, value);
    }

    void addCustom(String key, String value) {
        customFields.put(key, value);
    }

    void addCustom(String key, long value) {
        customFields.put(key, value);
    }

    void addCustom(String key, double value) {
        customFields.put(key, value);
    }

    void addCustom(String key, boolean value) {
        customFields.put(key, value);
    }

// ------------------------ CANONICAL METHODS ------------------------

    /**
     * @return the fields
     */
    final HashMap<String, Object> getFields() {
        // Returns the live map, not a copy, so changes made by callers alter this report's
        // equality and hash code.
        return fields;
    }

    final HashMap<String, Object> getCustomFields() {
        return customFields;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
