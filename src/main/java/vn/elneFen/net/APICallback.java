/*
 * Callback that hands back a response object, a success flag and an error message.
 */
package vn.elneFen.net;

public interface APICallback {

    void onResponse(Object response, boolean isSuccess, String error);
}
