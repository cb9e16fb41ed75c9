/*
 * Maps integer status codes to enum constants. Each constant stores its code, and a static block,
 * which runs after every constant exists, fills a SparseArray keyed by that code.
 */
package com.gartatix.android.jesusfilm.couchbase;

import android.util.SparseArray;

public enum NexusStatus {

    UnknownNexusError(0), Success(-1), IoError(-2), HttpError(-3), Unknown(1), EmailDoesNotPassRegex(2), PasswordDoesNotPassRegex(3), PasswordTooShort(4), FirstNameTooShort(5), LastNameTooShort(6), PasswordTooLong(7), FirstNameTooLong(8), LastNameTooLong(9), UserAlreadyExists(10),
    ItemNotFound(11), InvalidLogin(12), MfaRequired(14), UserNotFound(43), TestError(99);

    public int code;

    NexusStatus(int code) {
        this.code = code;
    }

    private static SparseArray<NexusStatus> map = new SparseArray<NexusStatus>();
    static {
        for (NexusStatus nexusStatus : NexusStatus.values()) {
            map.put(nexusStatus.code, nexusStatus);
        }
    }

    /**
     * An int overload beside the generated valueOf(String); returns null for a code no constant
     * has, such as 13.
     */
    public static NexusStatus valueOf(int nexusStatusCode) {
        return map.get(nexusStatusCode);
    }
}
