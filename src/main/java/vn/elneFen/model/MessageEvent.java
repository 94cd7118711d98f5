/*
 * Carries one event between parts of the app: a type code, an action code, a text message, two
 * untyped payloads and an optional target view. The fields are public and also reachable through
 * getters and setters, so both styles read and write the same state.
 */
package vn.elneFen.model;

import android.view.View;

public class MessageEvent {

    /**
     * Action codes use -1 and 1 to 7, and type codes use 9 to 12, 22 and 23, so no value belongs
     * to both sets.
     */
    public static final int EVENT_ACTION_LOCK_DISCONNECTED = -1;
    public static final int EVENT_ACTION_LOCK_CONNECTED = 1;
    public static final int EVENT_ACTION_GET_DATA_LOCK = 2;
    public static final int EVENT_ACTION_SEARCH_CARD = 3;
    public static final int EVENT_ACTION_SEARCH_FINGERPRINT = 4;
    public static final int EVENT_ACTION_ADD_CARD = 5;
    public static final int EVENT_ACTION_ADD_FINGERPRINT = 6;
    public static final int EVENT_ACTION_LOCK_DELETED = 7;

    public static final int EVENT_TYPE_LOCK = 9;
    public static final int EVENT_TYPE_UPDATE_LOCK = 10;
    public static final int EVENT_TYPE_UPDATE_MEMBER = 11;
    public static final int EVENT_TYPE_CHANGE_MENU = 12;
    public static final int EVENT_TYPE_GENERATE_NEW_PINCODE = 22;
    public static final int EVENT_TYPE_GENERATE_NEW_CUS_PINCODE = 23;

    public int type;
    public int action;
    public String message;
    public Object payload;
    public Object payload2;
    public View targetView;

    /**
     * Leaves every field at its default: zero codes and null references.
     */
    public MessageEvent(){

    }

    /**
     * payload2 is not set here and stays null until setPayload2 or getPayload2 is called.
     */
    public MessageEvent(int type, int action, String message, Object payload, View targetView) {
        this.type   = type;
        this.action = action;
        this.message = message;
        this.payload = payload;
        this.targetView = targetView;
    }

    public Object getPayload2() {
        // Null is replaced by an empty string and stored back, so this never returns null and
        // later reads of the public field also see the empty string.
        if (payload2 == null) {
            payload2 = "";
        }

        return payload2;
    }

    public void setPayload2(Object payload2) {
        this.payload2 = payload2;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
