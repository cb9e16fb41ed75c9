/*
 * Holds one title's record on top of the group details it extends, and converts it to and from a
 * string-keyed map. The map constructor reads each field under a fixed key, and toHashMap writes
 * the same keys on top of the superclass map, so the two stay paired. The other constructors copy
 * from existing group details or from asset details. The two download sizes are the only numeric
 * fields and travel through the map as decimal text.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import com.gartatix.android.jesusfilm.util.Util;

import java.util.HashMap;

public class JFTitle extends JFGroupDetails {

    public String refId;
    public String parentRefId;
    public String length;
    public String categoryDescription;
    public String languageCount;
    public String subtitleLanguageName;
    public String playerCode;
    public String downloadLowURL;
    public String downloadHighURL;
    public long downloadLowFileSize;
    public long downloadHighFileSize;


    public JFTitle() {
        super();
        refId = "";
        parentRefId = "";
        length = "";
        categoryDescription = "";
        // groupContentCount is a superclass field; it is reset to empty here along with this
        // class's own text fields.
        groupContentCount = "";
        // Unlike the other text fields, which start empty, the language count starts as the text
        // "Not Set", so callers of an untouched instance see that text rather than an empty
        // string.
        languageCount = "Not Set";
        subtitleLanguageName = "";
        playerCode = "";
        downloadLowURL = "";
        downloadHighURL = "";
        downloadLowFileSize = 0;
        downloadHighFileSize = 0;
    }

    public JFTitle(HashMap<String, String> nameValueHashMap) {
        super(nameValueHashMap);
        refId = Util.getValueByName("txtReferenceId", nameValueHashMap);
        parentRefId = Util.getValueByName("txtParentReferenceId", nameValueHashMap);
        length = Util.getValueByName("txtDuration", nameValueHashMap);
        languageCount = Util.getValueByName("txtLanguageCount", nameValueHashMap);
        subtitleLanguageName = Util.getValueByName("subtitle", nameValueHashMap);

        playerCode = Util.getValueByName("txtPlayerCode", nameValueHashMap);
        // The size entries are text turned into a number here, while toHashMap writes them back
        // through Long's decimal form, so a size of 1048576 leaves the map as the text "1048576".
        downloadHighFileSize = Util.toInteger(Util.getValueByName("txtDLHigh", nameValueHashMap));
        downloadHighURL = Util.getValueByName("txtURLHigh", nameValueHashMap);
        downloadLowFileSize = Util.toInteger(Util.getValueByName("txtDLLow", nameValueHashMap));
        downloadLowURL = Util.getValueByName("txtURLLow", nameValueHashMap);
    }

    public JFTitle(JFGroupDetails groupDetails, String refId, String parentRefId,
                   String length, String categoryDescription, String languageCount,
                   String subtitleLanguageName, String playerCode, String downloadLowURL, long downloadLowFileSize,
                   String downloadHighURL, long downloadHighFileSize) {
        super(groupDetails);
        this.refId = refId;
        this.parentRefId = parentRefId;
        this.length = length;
        this.categoryDescription = categoryDescription;
        this.languageCount = languageCount;
        this.subtitleLanguageName = subtitleLanguageName;
        this.playerCode = playerCode;
        this.downloadLowURL = downloadLowURL;
        this.downloadHighURL = downloadHighURL;
        this.downloadLowFileSize = downloadLowFileSize;
        this.downloadHighFileSize = downloadHighFileSize;
    }

    public JFTitle(JFAssetDetails assetDetails, String parentRefId, String languageCount, String thumbnailUrl, String groupContentCount, String languageId) {
        super(assetDetails, groupContentCount, languageId);
        refId = assetDetails.refID;
        this.parentRefId = parentRefId;
        this.thumbnailUrl = assetDetails.thumbnailUrl;
        this.length = assetDetails.length;
        this.groupContentCount = assetDetails.elementCount;
        this.languageCount = languageCount;
        this.subtitleLanguageName = assetDetails.subtitleLanguageName;
        this.playerCode = assetDetails.getPlayerCode();
        this.downloadLowURL = assetDetails.downloadLowURL;
        this.downloadHighURL = assetDetails.downloadHighURL;
        this.downloadLowFileSize = assetDetails.downloadLowFileSize;
        this.downloadHighFileSize = assetDetails.downloadHighFileSize;
    }


    @Override
    public HashMap<String, String> toHashMap() {
        // Starting from the superclass map keeps the group keys and adds this class's keys, which
        // are the same ones the map constructor reads.
        HashMap<String, String> returnMap = super.toHashMap();

        returnMap.put("txtReferenceId", refId);
        returnMap.put("txtParentReferenceId", parentRefId);
        returnMap.put("txtDuration", length);
        returnMap.put("txtLanguageCount", languageCount);
        returnMap.put("subtitle", subtitleLanguageName);
        returnMap.put("txtPlayerCode", playerCode);
        returnMap.put("txtDLHigh", Long.valueOf(downloadHighFileSize).toString());
        returnMap.put("txtURLHigh", downloadHighURL);
        returnMap.put("txtDLLow", Long.valueOf(downloadLowFileSize).toString());
        returnMap.put("txtURLLow", downloadLowURL);


        return returnMap;
    }
}
