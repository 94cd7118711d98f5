// Stand-in for the unserved shake detector library: told of each shake a ShakeDetector detects.
package safety.com.br.android_shake_detector.core;

public interface ShakeCallback {
    void onShake();
}
