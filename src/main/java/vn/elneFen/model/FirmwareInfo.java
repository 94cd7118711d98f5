/*
 * Holds the result of a firmware query in public fields: error code and message, model, revisions,
 * version and upgrade values.
 */
package vn.elneFen.model;

public class FirmwareInfo {

    public int errcode;
    public String errmsg;
    public String modelNum;
    public String hardwareRevision;
    public String firmwareRevision;

    public String version;
    public int needUpgrade;
    public int specialValue;
}
