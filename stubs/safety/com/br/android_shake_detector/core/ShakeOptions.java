// Stand-in for the unserved shake detector library: the settings of a ShakeDetector.
package safety.com.br.android_shake_detector.core;

public class ShakeOptions {

    int interval;
    int shakeCount = 1;
    float sensibility;

    /**
     * Whether to keep listening from a background service. The detector here always listens in
     * the app's own process, which is the foreground mode (false) the app asks for.
     */
    public ShakeOptions background(boolean background) {
        return this;
    }

    /** Milliseconds within which shakeCount jolts make one shake. */
    public ShakeOptions interval(int interval) {
        this.interval = interval;
        return this;
    }

    public ShakeOptions shakeCount(int shakeCount) {
        this.shakeCount = shakeCount;
        return this;
    }

    /** A jolt is an acceleration above this many times the earth's gravity. */
    public ShakeOptions sensibility(float sensibility) {
        this.sensibility = sensibility;
        return this;
    }
}
