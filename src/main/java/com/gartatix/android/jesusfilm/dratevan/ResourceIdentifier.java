/*
 * Base for the typed identifier classes, holding one value of type T. Equality and hashing depend
 * only on that value, and equals(Object) also requires identical runtime classes. The web and JSON
 * string forms both come from passing the value through Util.toString.
 */
package com.gartatix.android.jesusfilm.dratevan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gartatix.common.Util;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Resource identifier is a unique value for a resource.  The generic type is the value to be stored as a unique id.
 */
public class ResourceIdentifier<T> {
    /**
     * Package-private so subclasses here can read it, and marked for Jackson to serialize as a
     * property.
     */
    @JsonProperty
    T resourceIdentifier;

    protected ResourceIdentifier(T resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    /**
     * This overload is chosen at compile time when the argument's static type is
     * ResourceIdentifier. It skips the class check, so ids of two different subclasses holding
     * equal values compare equal here but not through equals(Object). A null stored value throws
     * NullPointerException.
     */
    public boolean equals(ResourceIdentifier<T> mediaComponentId) {
        return this == mediaComponentId || (mediaComponentId != null && this.resourceIdentifier.equals(mediaComponentId.resourceIdentifier));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass() != this.getClass()) {
            return false;
        } else {
            ResourceIdentifier thatId;
            if (obj instanceof ResourceIdentifier) {
                thatId = (ResourceIdentifier) obj;
            } else {
                thatId = null;
            }

            return (thatId != null && this.resourceIdentifier.equals(thatId.resourceIdentifier));
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the stored value, matching what equals compares.
        HashCodeBuilder builder = new HashCodeBuilder(2052016099, 1309739465);
        builder.append(this.resourceIdentifier);
        return builder.toHashCode();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * JsonIgnore keeps Jackson from emitting this getter as an extra property beside the value
     * field.
     */
    @JsonIgnore
    public String getAsStringForWeb() {
        return Util.toString(this.resourceIdentifier);
    }

    public String serializeToJson() {
        return getAsStringForWeb();
    }

}
