/*
 * Holds the summary of a group of clips as plain strings: title, descriptions, language name and
 * ID, type, thumbnail and a content count. A group can be built empty, copied from another group,
 * read from or written to a string map under fixed keys, or derived from a JFAssetDetails plus a
 * child count and a language ID. Equality and hashing cover only some of the fields.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import com.gartatix.android.jesusfilm.util.Util;

import java.io.Serializable;
import java.util.HashMap;

	class JFGroupDetails implements Serializable
	{		
		/**
		 * Fixes the stream identity of serialized instances; data written under a different value
		 * no longer deserializes.
		 */
		private static final long serialVersionUID = 827136895395534663L;
		public String		 	titleName;
		public String	 		shortDescription;
		public String 			longDescription;
		public String			languageName;
		public String			languageId;
		public String			type;
		public String 			thumbnailUrl;
		public String 			groupContentCount;
		
		/**
		 * Starts every field as "" so that no field is null until a caller assigns one.
		 */
		public JFGroupDetails()
		{
			titleName 			= "";
			shortDescription 	= "";
			longDescription		= "";
			languageName 		= "";
			languageId			= "";
			type 				= "";
			thumbnailUrl 		= "";
			groupContentCount 	= "";	
		}
		
		/**
		 * Copies each field reference; because the fields are immutable Strings, later
		 * reassignments on one instance do not show in the other.
		 */
		public JFGroupDetails( JFGroupDetails jfGroupDetails )
		{
			
			titleName 			= jfGroupDetails.titleName;
			shortDescription 	= jfGroupDetails.shortDescription;
			longDescription		= jfGroupDetails.longDescription;
			languageName 		= jfGroupDetails.languageName;
			languageId			= jfGroupDetails.languageId;
			type 				= jfGroupDetails.type;
			thumbnailUrl 		= jfGroupDetails.thumbnailUrl;
			groupContentCount 	= jfGroupDetails.groupContentCount;
			
		}
		
		/**
		 * Uses the same keys that toHashMap writes, for example titleName from txtTitle and
		 * languageId from langid.
		 */
		public JFGroupDetails( HashMap<String, String> hashmap )
		{
			
			titleName 			= Util.getValueByName( "txtTitle", hashmap );
			shortDescription 	= Util.getValueByName( "shortDescription", hashmap );
			longDescription		= Util.getValueByName( "longDescription", hashmap );
			languageName 		= Util.getValueByName( "txtLanguageName", hashmap );
			languageId 			= Util.getValueByName( "langid", hashmap );
			type 				= Util.getValueByName( "txtType", hashmap );
			thumbnailUrl 		= Util.getValueByName( "txtThumbNail", hashmap );
			groupContentCount 	= Util.getValueByName( "groupContentCount", hashmap );
		
		}
		
		/**
		 * Takes the name, descriptions, language name, type and thumbnail from the asset, while
		 * the language ID and count come from the arguments; for example, an asset named X with
		 * childCount "5" gives titleName X and groupContentCount "5".
		 */
		public JFGroupDetails( JFAssetDetails assetDetail, String childCount, String languageID ){
			
			titleName 			= assetDetail.name;
			shortDescription 	= assetDetail.shortDescription;
			longDescription		= assetDetail.longDescription;
			languageName 		= assetDetail.languageName;
			languageId			= languageID;
			type 				= assetDetail.type;
			thumbnailUrl 		= assetDetail.thumbnailUrl;
			groupContentCount 	= childCount;			
		}

		/**
		 * Returns a new map holding all eight fields under their fixed keys; a null field is
		 * stored as a null value, which HashMap allows.
		 */
		public HashMap<String, String> toHashMap(){
			
			HashMap<String, String> assetDetail = new HashMap<String, String>();
			assetDetail.put( "txtTitle", titleName );
			assetDetail.put( "shortDescription", shortDescription );
			assetDetail.put( "longDescription", longDescription );
			assetDetail.put( "txtLanguageName", languageName );
			assetDetail.put( "langid", languageId );
			assetDetail.put( "txtType", type );
			assetDetail.put( "txtThumbNail", thumbnailUrl );
			assetDetail.put( "groupContentCount", groupContentCount );

			return assetDetail;				
		}
		
		/**
		 * Hashes six fields; languageName and languageId are not included, matching equals.
		 */
		@Override
	    public int hashCode() {
	        final int prime = 31;
	        int result = 1;
	        result = prime
	                * result
	                + ((groupContentCount == null) ? 0 : groupContentCount.hashCode());
	        result = prime * result
	                + ((longDescription == null) ? 0 : longDescription.hashCode());
	        result = prime * result
	                + ((titleName == null) ? 0 : titleName.hashCode());
	        result = prime
	                * result
	                + ((shortDescription == null) ? 0 : shortDescription
	                        .hashCode());
	        result = prime * result
	                + ((thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode());
	        result = prime * result + ((type == null) ? 0 : type.hashCode());
	        return result;
	    }

	    /**
	     * Compares the same six fields as hashCode, so two groups that differ only in language
	     * name or language ID are equal, such as one title saved for two languages with identical
	     * text.
	     */
	    @Override
	    public boolean equals(Object obj) {
	        if (this == obj)
	            return true;
	        if (obj == null)
	            return false;
	        if (getClass() != obj.getClass())
	            return false;
	        JFGroupDetails other = (JFGroupDetails) obj;
	        if (groupContentCount == null) {
	            if (other.groupContentCount != null)
	                return false;
	        } else if (!groupContentCount.equals(other.groupContentCount))
	            return false;
	        if (longDescription == null) {
	            if (other.longDescription != null)
	                return false;
	        } else if (!longDescription.equals(other.longDescription))
	            return false;
	        if (titleName == null) {
	            if (other.titleName != null)
	                return false;
	        } else if (!titleName.equals(other.titleName))
	            return false;
	        if (shortDescription == null) {
	            if (other.shortDescription != null)
	                return false;
	        } else if (!shortDescription.equals(other.shortDescription))
	            return false;
	        if (thumbnailUrl == null) {
	            if (other.thumbnailUrl != null)
	                return false;
	        } else if (!thumbnailUrl.equals(other.thumbnailUrl))
	            return false;
	        if (type == null) {
	            if (other.type != null)
	                return false;
	        } else if (!type.equals(other.type))
	            return false;
	        return true;
	    }		
	}
