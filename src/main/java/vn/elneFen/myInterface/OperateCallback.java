/*
 * Callback for an operation that reports success or failure, carrying no data.
 */
package vn.elneFen.myInterface;

public interface OperateCallback {

    void onSuccess();

    void onFailed();
}
