/*
 * Wraps a single identifier value of any type and gives it value semantics: equality and hash code
 * depend only on the wrapped value and the exact runtime class. The same value can be rendered as
 * a web string through Util or as JSON through Gson, and Jackson serializes it under the
 * resourceIdentifier property.
 */
package com.gartatix.android.jesusfilm.legacy.dratevan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.gartatix.android.jesusfilm.util.Util;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResourceIdentifier<T> {

	@JsonProperty
	T resourceIdentifier;

	protected ResourceIdentifier(T resourceIdentifier) {
		this.resourceIdentifier = resourceIdentifier;
	}

	public boolean equals(ResourceIdentifier<T> resourceIdentifier) {
		return (this == resourceIdentifier) || (resourceIdentifier != null && this.resourceIdentifier.equals(resourceIdentifier.resourceIdentifier));
	}

	@Override
	public boolean equals(Object resourceIdentifier) {
		if (resourceIdentifier == this) {
			return true;
		} else if (resourceIdentifier == null) {
			return false;
		} else if (resourceIdentifier.getClass() != this.getClass()) {
			return false;
		}
		return resourceIdentifier instanceof ResourceIdentifier && equals((ResourceIdentifier)resourceIdentifier);
	}

	@Override
	public int hashCode() {
		// Hashes only the wrapped value, which keeps it consistent with equals.
		return new HashCodeBuilder(2052016099, 1309739465).append(resourceIdentifier).toHashCode();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	@JsonIgnore
	public String getAsStringForWeb() {
		return Util.toString(resourceIdentifier);
	}
	
	/**
	 * Gson serializes the wrapped value alone, not the wrapper, so a wrapped String "abc" yields
	 * "\"abc\"" rather than an object.
	 */
	public String serializeToJson() {
		Gson g = new Gson();
		return g.toJson(resourceIdentifier);
	}
}
