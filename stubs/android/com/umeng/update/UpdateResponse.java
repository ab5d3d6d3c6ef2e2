// Stand-in for Umeng update: the newest release found by UmengUpdateAgent.update.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public String version;
    /** Size of the release file in bytes, as a decimal number. */
    public String target_size;
    public String updateLog;
    public int version_code;
    /** Path of the release file. */
    public String path;
}
