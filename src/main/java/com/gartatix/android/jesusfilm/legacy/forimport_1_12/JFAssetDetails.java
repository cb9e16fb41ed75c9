/*
 * Holds one video asset as a serializable record: text metadata, source and download URLs with
 * file sizes, image and link URLs, and a private list of player codes whose first element acts as
 * the asset's player code. Instances are stored as Java-serialized blobs in the asset-detail table
 * and read back by the clip listing. The fixed serialVersionUID and the field layout therefore
 * decide whether stored rows still deserialize. Equality and hashing compare field values.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

	class JFAssetDetails implements Serializable
	{
		/**
		 * Must match the value used when existing blobs were written; changing it makes readObject
		 * reject them with an InvalidClassException.
		 */
		private static final long serialVersionUID = 2689141448327803885L;
		
		public String			name;
		public String			shortDescription;
		public String			longDescription;
		public String			type;
		public String			refID;
		public String			languageName;
		public String			subtitleLanguageName;
		public String 			length;
		public String			sourceUrl;
		/**
		 * Only the first entry is exposed, through getPlayerCode and setPlayerCode.
		 */
		private List<String>	playerCodes;
		/**
		 * Has no accessor in this class and is carried only through serialization.
		 */
		private List<Integer>	bitRates;		
		public String			downloadLowURL;
		public String			downloadHighURL;
		public long				downloadLowFileSize;
		public long				downloadHighFileSize;		
		public String			thumbnailUrl;
		public String 			videoStillUrl;
		public List<String>		boxArtUrls;
		public String			linkUrl;
		public String			linkText;
		public String			shareUrl;
		public String 			elementCount;
	    
		
		/**
		 * Every string starts as "", every list starts empty and both sizes start at 0, so a fresh
		 * instance has no null fields.
		 */
		public JFAssetDetails()
		{

			name			= "";
			shortDescription= "";
			longDescription	= "";
			type			= "";
			refID			= "";
			languageName	= "";
			subtitleLanguageName	= "";
			length			= "";
			
			playerCodes		= new ArrayList<String>();
			bitRates		= new ArrayList<Integer>();
			
			downloadLowURL		= "";
			downloadHighURL		= "";
			downloadLowFileSize	= 0;
			downloadHighFileSize= 0;
			
			thumbnailUrl	= "";
			videoStillUrl	= "";
			boxArtUrls		= new ArrayList<String>();
			
			linkUrl			= "";
			linkText		= "";
			shareUrl		= "";
			elementCount	= "";
			
		}
		
		public String getPlayerCode(){
			
			// Falls back to "" when the list is null or empty; for example, codes ["A1","B2"] give
			// "A1".
			if( playerCodes != null && !playerCodes.isEmpty() ){
				return playerCodes.get(0);
			}
			else {
				return "";
			}
		}
		
		public void setPlayerCode( String playerCode ){
			
			// Recreates the list when it is null so that the set or add below cannot throw.
			if( playerCodes == null ){
				playerCodes = new ArrayList<String>(1);
			}
			
			// Replaces only the first entry and keeps the rest: ["A1","B2"] with "C3" becomes
			// ["C3","B2"], while an empty list becomes ["C3"].
			if( !playerCodes.isEmpty() ){
				playerCodes.set(0, playerCode);
			}
			else {
				playerCodes.add(playerCode);
			}			
		}
				
		
		/**
		 * Folds each field's hash in with the usual multiply-by-31 step, following the same field
		 * order as equals. sourceUrl and bitRates are left out of both methods, so assets that
		 * differ only in those fields are equal and share a hash. Each long size is folded by XOR
		 * of its halves: 4294967301 (2^32+5) XOR its upper word 1 gives 4294967300, which casts to
		 * int 4.
		 */
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;

			result = prime * result
					+ ((boxArtUrls == null) ? 0 : boxArtUrls.hashCode());
			result = prime
					* result
					+ (int) (downloadHighFileSize ^ (downloadHighFileSize >>> 32));
			result = prime * result
					+ ((downloadHighURL == null) ? 0 : downloadHighURL.hashCode());
			result = prime
					* result
					+ (int) (downloadLowFileSize ^ (downloadLowFileSize >>> 32));
			result = prime * result
					+ ((downloadLowURL == null) ? 0 : downloadLowURL.hashCode());
			result = prime * result
					+ ((elementCount == null) ? 0 : elementCount.hashCode());
			result = prime * result
					+ ((languageName == null) ? 0 : languageName.hashCode());
			result = prime * result + ((length == null) ? 0 : length.hashCode());
			result = prime * result
					+ ((linkText == null) ? 0 : linkText.hashCode());
			result = prime * result + ((linkUrl == null) ? 0 : linkUrl.hashCode());
			result = prime * result
					+ ((longDescription == null) ? 0 : longDescription.hashCode());
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result
					+ ((playerCodes == null) ? 0 : playerCodes.hashCode());
			result = prime * result + ((refID == null) ? 0 : refID.hashCode());
			result = prime * result + ((shareUrl == null) ? 0 : shareUrl.hashCode());
			result = prime
					* result
					+ ((shortDescription == null) ? 0 : shortDescription.hashCode());
			result = prime
					* result
					+ ((subtitleLanguageName == null) ? 0 : subtitleLanguageName
							.hashCode());
			result = prime * result
					+ ((thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode());
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			result = prime * result
					+ ((videoStillUrl == null) ? 0 : videoStillUrl.hashCode());
			return result;
		}


		/**
		 * Requires the exact same runtime class, then compares the fields one by one; two nulls
		 * count as equal, a null against a non-null counts as different, and list fields compare
		 * element by element in order.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			JFAssetDetails other = (JFAssetDetails) obj;
			if (boxArtUrls == null)
			{
				if (other.boxArtUrls != null)
					return false;
			}
			else if (!boxArtUrls.equals(other.boxArtUrls))
				return false;
			if (downloadHighFileSize != other.downloadHighFileSize)
				return false;
			if (downloadHighURL == null)
			{
				if (other.downloadHighURL != null)
					return false;
			}
			else if (!downloadHighURL.equals(other.downloadHighURL))
				return false;
			if (downloadLowFileSize != other.downloadLowFileSize)
				return false;
			if (downloadLowURL == null)
			{
				if (other.downloadLowURL != null)
					return false;
			}
			else if (!downloadLowURL.equals(other.downloadLowURL))
				return false;
			if (elementCount == null)
			{
				if (other.elementCount != null)
					return false;
			}
			else if (!elementCount.equals(other.elementCount))
				return false;
			if (languageName == null)
			{
				if (other.languageName != null)
					return false;
			}
			else if (!languageName.equals(other.languageName))
				return false;
			if (length == null)
			{
				if (other.length != null)
					return false;
			}
			else if (!length.equals(other.length))
				return false;
			if (linkText == null)
			{
				if (other.linkText != null)
					return false;
			}
			else if (!linkText.equals(other.linkText))
				return false;
			if (linkUrl == null)
			{
				if (other.linkUrl != null)
					return false;
			}
			else if (!linkUrl.equals(other.linkUrl))
				return false;
			if (longDescription == null)
			{
				if (other.longDescription != null)
					return false;
			}
			else if (!longDescription.equals(other.longDescription))
				return false;
			if (name == null)
			{
				if (other.name != null)
					return false;
			}
			else if (!name.equals(other.name))
				return false;
			if (playerCodes == null)
			{
				if (other.playerCodes != null)
					return false;
			}
			else if (!playerCodes.equals(other.playerCodes))
				return false;
			if (refID == null)
			{
				if (other.refID != null)
					return false;
			}
			else if (!refID.equals(other.refID))
				return false;
			if (shareUrl == null)
			{
				if (other.shareUrl != null)
					return false;
			}
			else if (!shareUrl.equals(other.shareUrl))
				return false;
			if (shortDescription == null)
			{
				if (other.shortDescription != null)
					return false;
			}
			else if (!shortDescription.equals(other.shortDescription))
				return false;
			if (subtitleLanguageName == null)
			{
				if (other.subtitleLanguageName != null)
					return false;
			}
			else if (!subtitleLanguageName.equals(other.subtitleLanguageName))
				return false;
			if (thumbnailUrl == null)
			{
				if (other.thumbnailUrl != null)
					return false;
			}
			else if (!thumbnailUrl.equals(other.thumbnailUrl))
				return false;
			if (type == null)
			{
				if (other.type != null)
					return false;
			}
			else if (!type.equals(other.type))
				return false;
			if (videoStillUrl == null)
			{
				if (other.videoStillUrl != null)
					return false;
			}
			else if (!videoStillUrl.equals(other.videoStillUrl))
				return false;
			return true;
		} 			
	}
